/*
 * Asks the server to create a package box on an FBA inbound shipment and builds an
 * FBAInboundShipmentPackageBox from the SoapObject reply. The same success text goes to the trace
 * log and to a toast. When the call came from FBAInboundShipmentsManageBoxesActivity, the new box
 * is added to that screen's list. The progress dialog cannot be dismissed while the request runs.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_CreatePackageBox extends WebService {

    public FBA_InboundShipment_CreatePackageBox(final Context context, final Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }
    public FBA_InboundShipment_CreatePackageBox(final Context context, final Map<String, Object> params,
                                                final Map<String, Object> extras)
    {
        // The server method called is FBA_InboundShipment_CreatePackageBox2.
        super(context, "FBA_InboundShipment_CreatePackageBox2", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.creating_box));

        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(final Object response)
    {
        // Replies of any other type are ignored, with no message and no list change.
        if(response instanceof SoapObject)
        {
            final SoapObject object =  (SoapObject)response;
            final FBAInboundShipmentPackageBox box = new FBAInboundShipmentPackageBox(object);

            final StringBuilder builder = new StringBuilder();
            // The message is the fixed literal followed directly by the box name, with no
            // separator between them.
            builder.append("2131757683").append(box.getBoxName());
            Trace.logResponseSuccess(getContext(), builder.toString());
            ToastMaker.success(getContext(), builder.toString());

            // From any other context, only the log entry and the toast happen.
            if(getContext() instanceof FBAInboundShipmentsManageBoxesActivity)
            {
                final FBAInboundShipmentsManageBoxesActivity activity = (FBAInboundShipmentsManageBoxesActivity)getContext();
                activity.addBoxToList(box);
            }
        }
    }
}
