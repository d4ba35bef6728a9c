package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.objects.TrackingNumberParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds packages to the shipping container shown by scanning their tracking numbers one after the
 * other (dialog 113, the container screen's add button). Each tracking number goes to the carrier
 * check, which adds its package to the container; the field is cleared for the next scan.
 */
public class ScanTrackingNumberDialogView extends FieldsDialogView
{
    private EditText trackingNumberField;

    public ScanTrackingNumberDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ScanTrackingNumberDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.scan_tracking_number);
        positiveButtonText = context.getString(R.string.Add);
        negativeButtonText = context.getString(R.string.Done);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        trackingNumberField = addTextField(context.getString(R.string.tracking_number));
    }

    @Override
    protected boolean onSubmit()
    {
        String scanned = text(trackingNumberField);
        if (scanned.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.forgot_tracking_number));
            return false;
        }

        String trackingNumber = new TrackingNumberParser(scanned).getTrackingNumber();
        WebServiceCaller.containerShipVerifyGetShippingCarrierFromTrackingNumber(context, trackingNumber);
        trackingNumberField.setText("");
        trackingNumberField.requestFocus();
        // stays open for the next scan
        return false;
    }
}
