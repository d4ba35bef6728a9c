/*
 * Sends a LogWarehouseEvent request and reports the boolean reply with a success or error toast.
 * Nothing else is updated on either outcome.
 */
package com.mobile.skustack.webservice.warehouse;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class LogWarehouseEvent extends WebService
{
    public LogWarehouseEvent(Context context, Map<String, Object> params)
    {
        super(context,"LogWarehouseEvent", params);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // The loading message is set after the base pre-execute step. The two flags below then act
        // on the shared static dialog field, so the user cannot close it by tapping outside or
        // pressing back while the request runs.
        initLoadingDialog(getContext().getString(R.string.logging_warehouse_event));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response)
    {
        // Replies of any other type are ignored and no toast is shown.
        if(response instanceof SoapPrimitive)
        {
            SoapPrimitive p = (SoapPrimitive) response;
            boolean logged = SoapUtils.convertPrimitiveToBool(p);

            if(logged)
            {
                ToastMaker.success(getContext(), "Warehouse event successfully logged.");
            }
            else
            {
                ToastMaker.error(getContext(), "Logging warehouse event failed.");
            }
        }
    }
}
