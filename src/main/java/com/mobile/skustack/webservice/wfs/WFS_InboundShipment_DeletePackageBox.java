/*
 * Asks the server to delete a WFS inbound shipment package box. On a true reply it reports the
 * deletion and removes the box from the box management screen. The box name comes from
 * getStringExtra and only decorates the message. The id comes from the BoxID parameter and is
 * needed to remove the row. When the id is missing, the success toast is still shown, an error is
 * logged and the list update is skipped.
 */
package com.mobile.skustack.webservice.wfs;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class WFS_InboundShipment_DeletePackageBox
        extends WebService {

    /**
     * BoxID is read with getLongParam and BoxName with getStringExtra in parseResponse.
     */
    public static final String KEY_BoxID = "BoxID";
    public static final String KEY_BoxName = "BoxName";

    public WFS_InboundShipment_DeletePackageBox(Context context,
            Map<String, Object> writeableParamList) {
        this(context, writeableParamList, new HashMap<String, Object>());
    }

    public WFS_InboundShipment_DeletePackageBox(Context context,
            Map<String, Object> field_writeable_parameter_list,
            Map<String, Object> field_readable_parameter_list) {
        super(context, "WFS_InboundShipment_DeletePackageBox", field_writeable_parameter_list,
                field_readable_parameter_list);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The user cannot dismiss the dialog while the delete runs.
        initLoadingDialog(getContext().getString(R.string.deleting_box));
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }


    @Override
    protected void parseResponse(Object response) {
        if (response instanceof SoapPrimitive) {
            SoapPrimitive soapPrimitive = (SoapPrimitive) response;
            boolean inT = SoapUtils.convertPrimitiveToBool(soapPrimitive);
            if (inT) {

                // (optional) the name of the deleted box
                String boxName = getStringExtra(KEY_BoxName, "");

                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(getContext().getString(R.string.successfully_deleted_box));
                // An empty name adds nothing, so the message is just the resource text; a name
                // such as "Box 3" gives that text, a space, then "Box 3".
                if (boxName.length() > 0) {
                    stringBuilder.append(" ");
                    stringBuilder.append(boxName);
                }
                Trace.logResponseSuccess(getContext(), stringBuilder.toString());
                ToastMaker.success(getContext(), stringBuilder.toString());

                // Integer.MIN_VALUE, widened to long, marks a missing id; a stored id equal to
                // -2147483648 would be treated the same way.
                long boxToDeleteID = getLongParam(KEY_BoxID, Integer.MIN_VALUE);
                if (boxToDeleteID == Integer.MIN_VALUE) {
                    // The builder is reused for the error text after the success message has
                    // already been logged and shown.
                    StringUtils.clearStringBuilder(stringBuilder);
                    stringBuilder.append("Error. Failed to try to update " +
                            "the UI and remove the box from the ListView. We did not successfully get the @");
                    stringBuilder.append(KEY_BoxID);
                    stringBuilder.append(" value from this WebService's params map. boxID" +
                            " == Integer.MIN_VALUE. We need the id of the box so that" +
                            " we can find it in the boxes array attached to the ListView and remove it.");

                    Trace.logErrorWithMethodName(getContext(), stringBuilder.toString(), new Object() {});
                    return;
                }
                if(getContext() instanceof WFSInboundShipmentsManageBoxesActivity)
                {
                    WFSInboundShipmentsManageBoxesActivity activity =
                            (WFSInboundShipmentsManageBoxesActivity) getContext();
                    // The activity receives the box id, not a list position; other contexts get
                    // only the toast.
                    activity.removeBoxFromList(boxToDeleteID);
                }
            } else {
                // A false reply shows an error toast and logs it; the list is left unchanged.
                ToastMaker.error(getContext(), "2131755530");
                Trace.logErrorWithMethodName(getContext(), "2131755530 The Warning-service response was FALSE. ",
                        new Object() {});
            }
        }
    }

}
