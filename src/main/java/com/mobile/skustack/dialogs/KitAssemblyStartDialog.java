package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.webservice.kit.KitDisAssembly_GetKitParentAndBins;

import java.util.HashMap;
import java.util.Map;

/**
 * Starts a kit assembly or (extra "IsDisassemble" true) a disassembly: asks for the kit SKU
 * (given and locked with "ProductID" and "LockSkuField") and the qty.
 * Assembling looks up the kit's open prep sessions (resume one or create a new one);
 * disassembling looks up the kit's bins.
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

        qtyField = addNumberField(context.getString(isDisassemble() ? R.string.qty_to_disassemble : R.string.qty_to_assemble));
        qtyField.setText("1");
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

        int qty = intValue(qtyField, 0);
        if (qty <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }

        if (!isDisassemble())
        {
            // KitAssemblyPrepSession_GetAll, from the home screen with a start qty: creates a session
            // when none is open, else asks whether to resume the open ones
            Map<String, Object> extras = new HashMap<>();
            extras.put("KitAssemblyStartQty", qty);
            WebServiceCaller.kitAssemblyPrepSessionGetAll(context, sku, KitAssemblyPrepSessionStatus.Open, extras);
            return true;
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
