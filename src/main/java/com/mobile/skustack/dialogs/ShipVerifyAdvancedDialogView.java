package com.mobile.skustack.dialogs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The pick dialog of the advanced ship verify screen: verifying a product's qty is picking it
 * against the order (PickProductDialog's ship verify path).
 */
public class ShipVerifyAdvancedDialogView extends PickProductDialog
{
    public ShipVerifyAdvancedDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public ShipVerifyAdvancedDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
    }
}
