/*
 * Sends a lot-deletion request and acts on its yes/no reply. onPreExecute shows a progress dialog
 * that cannot be dismissed. parseResponse turns a true reply into a success toast and, on the
 * lot-picking screen, removes the matching lot from its list. The lot to remove is found through
 * the LotID request parameter, not through anything in the reply.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveSetWarehouseLotActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WarehouseLot_Delete extends WebService
{

    public WarehouseLot_Delete(
            final Context context,
            final Map<String, Object> parameters)
    {
        this(context, parameters, new HashMap<>());
    }


    public WarehouseLot_Delete(
            final Context context,
            final Map<String, Object> parameters,
            final Map<String, Object> extendedProperties)
    {
        // The literal is the remote method name passed to the base web call.
        super(context, "WarehouseLot_Delete", parameters, extendedProperties);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        initLoadingDialog(getContext().
                getString(R.string.deleting_lot));

        MaterialDialogManager.indeterminateProgressDialog.
                setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog
                .setCancelable(false);
    }



    @Override
    protected void parseResponse(Object input)
    {
        if(input instanceof SoapPrimitive)
        {
            SoapPrimitive primitive = (SoapPrimitive)input;
            // The reply carries only a success flag. lotID is read from the request, with -1 as
            // the fallback, so both outcomes can name the lot in the log.
            boolean isSuccess = SoapUtils.convertPrimitiveToBool(primitive);
            long lotID = getLongParam("LotID", -1L);

            if(isSuccess)
            {
                ToastMaker.success(getContext(), getContext().getString(R.string.lot_deleted));
                Trace.logResponseSuccess(getContext(), "Successfully deleted lot (ID = " + lotID + ")");

                // Other screens get only the toast and the log line.
                if(getContext() instanceof POReceiveSetWarehouseLotActivity)
                {
                    POReceiveSetWarehouseLotActivity context =
                            (POReceiveSetWarehouseLotActivity) getContext();

                    // The first lot whose ID equals lotID is removed and the method returns at
                    // once, so the loop never goes on over a list it just changed; if no lot
                    // matches, the list stays as it is.
                    for(WarehouseLot lot : context.getList())
                    {
                        if(lot.getId() == lotID)
                        {
                            context.removeItem(lot);
                            return;
                        }
                    }
                }


            }

            else
            {
                ToastMaker.error(getContext(), getContext().
                        getString(R.string.lot_not_deleted));
                Trace.logResponseSuccess(getContext(), "Failed to delete lot (ID = " + lotID + ")");
            }
        }
    }
}
