/*
 * Asks the server to create a package box for a WFS inbound shipment and adds the returned box to
 * the box management screen. The SoapObject reply is parsed into a WFSInboundShipmentPackageBox
 * and announced by toast and log. It is then appended to that screen's list when that screen is
 * the context.
 */
package com.mobile.skustack.webservice.wfs;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WFS_InboundShipment_CreatePackageBox
        extends WebService {

    public WFS_InboundShipment_CreatePackageBox(Context context,
            Map<String, Object> writeableParamList) {
        this(context, writeableParamList, new HashMap<String, Object>());
    }

    public WFS_InboundShipment_CreatePackageBox(Context context,
            Map<String, Object> field_writeable_parameter_list,
            Map<String, Object> field_readable_parameter_list) {
        super(context,
                "WFS_InboundShipment_CreatePackageBox",
                field_writeable_parameter_list,
                field_readable_parameter_list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Back presses and touches outside cannot dismiss the progress dialog while the box is
        // being created.
        initLoadingDialog(getContext().getString(R.string.creating_box));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(Object response) {

        if (response instanceof SoapObject) {
            SoapObject soap = (SoapObject) response;

            // Any SoapObject reply is taken as the new box with no success flag checked; other
            // reply types are ignored without a message.
            WFSInboundShipmentPackageBox box = new WFSInboundShipmentPackageBox(soap);
            /**
             * Now append the name of the new box so
             * that the response will be helpful.
             */
            final String successMsg = "2131757683" +
                box.getBoxName();

            // The message is the fixed literal followed directly by the box name, with no
            // separator added.
            Trace.logResponseSuccess(getContext(), successMsg);
            ToastMaker.success(getContext(), successMsg);

            if(getContext() instanceof WFSInboundShipmentsManageBoxesActivity)
            {
                WFSInboundShipmentsManageBoxesActivity activity =
                        (WFSInboundShipmentsManageBoxesActivity) getContext();
                // Other contexts still get the toast, but no list is updated.
                activity.addBoxToList(box);
            }

        }
    }

}
