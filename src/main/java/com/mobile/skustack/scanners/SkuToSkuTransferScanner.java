package com.mobile.skustack.scanners;

import android.content.Context;
import android.widget.EditText;

import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.log.Trace;

/**
 * Scanner for the SKU-to-SKU transfer screen. A scan does nothing when the context is any other
 * activity.
 */
public class SkuToSkuTransferScanner extends TextFieldScanner
{

    public SkuToSkuTransferScanner(Context context, EditText scanField) {
        super(context, scanField);
    }

    @Override
    public void performOnFinish()
    {
        try
        {
            if(context instanceof SkuToSkuTransferActivity)
            {
                SkuToSkuTransferActivity activity = ((SkuToSkuTransferActivity) context);

                // Keep the scan field focused so further scans are detected.
                activity.getScanField().requestFocus();

                // With no product set yet the scan sets the "from" product (0); once the
                // "from" product is set, the scan sets the "to" product (1).
                if(activity.getFromProduct() == null && activity.getToProduct() == null) // both null
                {
                    activity.setProductSetType((byte) 0);
                } else if(activity.getFromProduct() != null && activity.getToProduct() == null) // from not null, to null
                {
                    activity.setProductSetType((byte) 1);
                } else if(activity.getFromProduct() != null && activity.getToProduct() != null) // from not null, to not null
                {
                    // With both products set, the next scan replaces the "to" product. If "to" is
                    // set while "from" is null, no branch matches and the previous type is kept.
                    activity.setProductSetType((byte) 1);
                }

                // Get the product details after scan
                activity.getBasicProductInfo(lastScannedUpc);
            }
        }
        catch (NullPointerException e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }
}
