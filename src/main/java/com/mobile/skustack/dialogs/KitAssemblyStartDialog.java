package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.kit.KitDisAssembly_GetKitParentAndBins;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a kit assembly or (extra "IsDisassemble" true) a disassembly: asks for the kit SKU
 * (given and locked with "ProductID" and "LockSkuField") and, to disassemble, the qty.
 * Assembling goes on in the how-many-to-assemble dialog; disassembling looks up the kit's bins.
 */
public class KitAssemblyStartDialog extends FieldsDialogView
{
    public static final String KEY_IsDisassemble = "IsDisassemble";

    private EditText skuField;
    private EditText qtyField;

    public KitAssemblyStartDialog(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public KitAssemblyStartDialog(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(isDisassemble() ? R.string.disassemble_kit : R.string.assemble_kit);
        positiveButtonText = context.getString(R.string.start);
        init(view);
    }

    public boolean isDisassemble()
    {
        return getBooleanExtra(KEY_IsDisassemble, false);
    }

    @Override
    protected void init(View view)
    {
        skuField = addTextField(context.getString(R.string.kit_sku));
        String productID = getStringExtra("ProductID", "");
        if (productID != null && !productID.isEmpty())
        {
            skuField.setText(productID);
            skuField.setEnabled(!getBooleanExtra("LockSkuField", false));
        }

        if (isDisassemble())
        {
            qtyField = addNumberField(context.getString(R.string.qty_to_disassemble));
            qtyField.setText("1");
        }
    }

    @Override
    protected boolean onSubmit()
    {
        String sku = text(skuField);
        if (sku.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        if (!isDisassemble())
        {
            Map<String, Object> params = new HashMap<>();
            params.put("KitParentProductId", sku);
            dismiss();
            DialogManager.getInstance().show(context, 35, params);
            return false;
        }

        int qty = intValue(qtyField, 0);
        if (qty <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("KitParentProductID", sku);
        params.put("MaxSuggestions", 2);
        Map<String, Object> callExtras = new HashMap<>();
        callExtras.put("CallingClass", KitAssemblyStartDialog.class);
        callExtras.put("QtyToDisassemble", qty);
        WebServiceHelper.getInstance().makeSCServicesCall(context, new KitDisAssembly_GetKitParentAndBins(context, params, callExtras));
        return true;
    }
}
