/*
 * Runs the "GetCurrentUserInfoForLogin2" web call to switch the current user to another warehouse.
 * The target warehouse comes from the "Warehouse" extra. The warehouse previously saved by
 * WarehouseSelectionManager is captured first so that it can be put back if anything goes wrong.
 * The SOAP reply is loaded into the CurrentUser singleton only when the calling screen is
 * WarehouseManagementActivity and CurrentUser accepts the new warehouse. After that the screen is
 * refreshed, its warehouse name is updated and a success toast is shown. A reply that is not a
 * SoapObject is ignored without any message.
 */
package com.mobile.skustack.webservice.user;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.WarehouseSelectionManager;
import com.mobile.skustack.models.warehouse.Warehouse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class GetCurrentUserInfoForLogin extends WebService {


    /**
     * Passes an empty extras map to the three-argument constructor.
     */
    public GetCurrentUserInfoForLogin(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());

    }

    public GetCurrentUserInfoForLogin(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, "GetCurrentUserInfoForLogin2", params, extras);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        String message = "";
        // The loading dialog is started with an empty message.
        initLoadingDialog(message);
    }

    protected void parseResponse(Object response)
    {
        if(response instanceof SoapObject)
        {
            SoapObject soapObject = (SoapObject) response;
            // This is read before any change so that the wrong-context branch and the catch block
            // can restore it.
            Warehouse oldWarehouse = WarehouseSelectionManager.getSavedWarehouse();

            try
            {
                if(getContext() instanceof WarehouseManagementActivity)
                {
                    WarehouseManagementActivity context = (WarehouseManagementActivity) getContext();
                    Warehouse newWarehouse = (Warehouse) getExtra("Warehouse");

                    // setWarehouse reports success as a boolean. The user data is loaded from the
                    // reply only after the warehouse change has been accepted. When it is refused,
                    // only an error is logged and the old warehouse is not restored.
                    if(CurrentUser.getInstance().setWarehouse(newWarehouse))
                    {
                        CurrentUser.getInstance().setCurrentUserFromGetCurrentUserInfoSoapResponse(soapObject);
                        // The screen refresh runs after CurrentUser holds the new data, so the
                        // screen redraws from the updated user.
                        context.refresh();
                        String warehouse_traceLog = newWarehouse.toStringForTraceLog();
                        String currentUser = CurrentUser.getInstance().toString();
                        Trace.logInfo(getContext(), "New Warehouse Set by user:\n" + warehouse_traceLog + "\n\n" + currentUser);

                        WarehouseManagementActivity activity = (WarehouseManagementActivity) getContext();
                        activity.setWarehouseNameView(CurrentUser.getInstance().getWarehouseName());
                        ToastMaker.success(getContext(), getContext().getString(R.string.warehouse_set_msg));
                    }
                    else
                    {
                        Trace.logErrorWithMethodName(getContext(), "Failed to save CurrentUser warehouse via CurrentUser.getInstance().setWarehouse(warehouse)", new Object(){});
                    }
                }
                else
                {
                    ToastMaker.error(getContext(), getContext().getString(R.string.set_warehouse_error));
                    Trace.logErrorWithMethodName(getContext(), "Error. Could not init data via GetCurrentUserInfoForLogin. (context instanceof WarehouseManagementActivity == false)", new Object(){});

                    // When another screen made the call, the user is reset to the warehouse that
                    // was saved before this call.
                    CurrentUser.getInstance().setWarehouse(oldWarehouse);
                }
            }
            catch (Exception e)
            {
                // Any exception inside the block, such as a failed cast of the extra or a failure
                // while loading the reply, puts the earlier warehouse back on the user.
                Trace.printStackTrace(getClass(), e);
                CurrentUser.getInstance().setWarehouse(oldWarehouse);

            }
        }
    }
}
