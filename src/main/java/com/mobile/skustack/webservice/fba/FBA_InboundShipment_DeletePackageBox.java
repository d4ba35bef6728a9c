/*
 * Asks the server to delete an FBA package box. On a true reply it reports the deletion and
 * removes the box from FBAInboundShipmentsManageBoxesActivity's list. The box name is read from
 * extras for the message, and the box id is read from params to find the entry to remove. A false
 * reply shows and logs an error built from a fixed literal, and the list is not touched.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapPrimitive;

public class FBA_InboundShipment_DeletePackageBox extends WebService {

    /* extra and param keys */
    public static final String KEY_BoxName = "BoxName";
    /**
     * Read from params with getLongParam, while KEY_BoxName above is read from extras.
     */
    public static final String KEY_BoxID = "BoxID";

    public FBA_InboundShipment_DeletePackageBox(final Context context, final Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }
    public FBA_InboundShipment_DeletePackageBox(final Context context, final Map<String, Object> params,
                                                final Map<String, Object> extras)
    {
        super(context, "FBA_InboundShipment_DeletePackageBox", params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.deleting_box));

        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    @Override
    protected void parseResponse(final Object response)
    {
        if(response instanceof SoapPrimitive)
        {
            final SoapPrimitive soapPrimitive =  (SoapPrimitive)response;
            final boolean boxDeleted = SoapUtils.convertPrimitiveToBool(soapPrimitive);
            if(boxDeleted)
            {
                // A missing name defaults to an empty string, and then nothing is appended to the
                // message.
                final String boxName = this.getStringExtra(KEY_BoxName, "");

                final StringBuilder builder = new StringBuilder();
                builder.append(getContext().getString(R.string.successfully_deleted_box));
                // A name of "Box 3", for example, gives the deleted-box text followed by " Box 3".
                if(boxName.length() > 0)
                    builder.append(" ").append(boxName);

                Trace.logResponseSuccess(getContext(), builder.toString());
                ToastMaker.success(getContext(), builder.toString());

                // Integer.MIN_VALUE, widened to long, is the default for a missing id. The success
                // toast has already been shown by this point, so only the list update is skipped.
                final long boxID = this.getLongParam(KEY_BoxID, Integer.MIN_VALUE);
                if(boxID == Integer.MIN_VALUE)
                {
                    // The builder is cleared and reused for the error text. The toast and log
                    // above have already taken its earlier content.
                    StringUtils.clearStringBuilder(builder);
                    final StringBuilder errorBuilder = builder
                            .append("Error. Failed to try to update the UI and remove the box from the ListView. ")
                            .append("We did not successfully get the @BoxID value from this WebService's params map. ")
                            .append("boxID == Integer.MIN_VALUE. ")
                            .append("We need the id of the box so that we can find it in the boxes array attached to the ListView and remove it.");
                    Trace.logErrorWithMethodName(getContext(), errorBuilder.toString(), new Object(){});
                    return;
                }
                if(getContext() instanceof FBAInboundShipmentsManageBoxesActivity)
                {
                    final FBAInboundShipmentsManageBoxesActivity activity = (FBAInboundShipmentsManageBoxesActivity)getContext();
                    // Removal is by id, so the screen must find the entry whose id matches the one
                    // sent to the server.
                    activity.removeBoxFromList(boxID);
                }
            }
            else
            {
                // The same fixed literal is used as the toast text and at the start of the log
                // entry.
                ToastMaker.error(getContext(), "2131755530");
                Trace.logErrorWithMethodName(getContext(), "2131755530 The Warning-service response was FALSE. ",
                        new Object(){});
            }
        }
    }
}
