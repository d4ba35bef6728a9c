package com.mobile.skustack.scanners;

import android.content.Context;
import android.widget.EditText;

import com.mobile.skustack.utils.objects.TrackingNumberParser;

/**
 * A text field scanner that can take shipping labels: while it is using tracking numbers, each
 * scan is parsed with TrackingNumberParser, so lastScannedUpc holds the bare tracking number
 * (e.g. of a USPS "420..." or FedEx label barcode) rather than the raw barcode.
 */
public abstract class TrackingNumberCompatibleScanner extends TextFieldScanner {

    protected boolean isUsingTrackingNumber = true;

    public TrackingNumberCompatibleScanner(Context context, EditText scanField) {
        super(context, scanField);
    }

    @Override
    public void finish() {
        super.finish();
        if (isUsingTrackingNumber && lastScannedUpc != null && lastScannedUpc.length() > 1) {
            lastScannedUpc = new TrackingNumberParser(lastScannedUpc).getTrackingNumber();
        }
    }

    public void setUsingTrackingNumber(boolean usingTrackingNumber) {
        this.isUsingTrackingNumber = usingTrackingNumber;
    }
}
