package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.singletons.ProductBundleActivityInstance;
import com.mobile.skustack.ui.ToastMaker;

import java.util.Map;

/**
 * Changes how many of a component a kit holds (dialog 63, from a row's qty on
 * KitDefinitionActivity). Extras: "MainProductId" (the kit), "KitProductId" (the component),
 * "IsMainItem", "ItemPosition" (the row) and "Qty" (the qty now). The new qty is saved with
 * ProductKit_AddKitItem, which sets the qty of a component already in the kit, and shown on the
 * row (KitDefinitionActivity.editKitQty).
 */
public class KitComponentQtyDialogView extends FieldsDialogView
{
    private EditText qtyField;

    public KitComponentQtyDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        title = getStringExtra("KitProductId");
        positiveButtonText = context.getString(R.string.update);
        qtyField = addNumberField(context.getString(R.string.Qty));
        qtyField.setText(String.valueOf(getIntExtra("Qty", 1)));
        qtyField.selectAll();
    }

    @Override
    protected boolean onSubmit()
    {
        int qty = intValue(qtyField, 0);
        if (qty <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        if (context instanceof Activity)
        {
            ProductBundleActivityInstance.getInstance().addProductKit(
                    (Activity) context,
                    getStringExtra("MainProductId"),
                    getStringExtra("KitProductId"),
                    qty,
                    getBooleanExtra("IsMainItem"),
                    0);
        }
        if (context instanceof KitDefinitionActivity)
        {
            ((KitDefinitionActivity) context).editKitQty(getIntExtra("ItemPosition", 0), qty);
        }
        return true;
    }
}
