/*
 * Asks for a kit SKU and a session status, then looks up the kit's prep sessions through
 * WebServiceCaller.kitAssemblyPrepSessionGetAll, passing empty call extras. The spinner shows
 * STATUSES by enum name in array order, so the selected position indexes straight back into that
 * array.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.mobile.skustack.R;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Searches the kit assembly prep sessions of a kit by status (dialog 80, the kit screen's menu
 * "search assemblies"; the kit SKU given and locked with "ProductID" and "LockSkuField").
 * One session opens, several show the sessions list.
 */
public class KitAssemblySessionsSearchDialogView extends FieldsDialogView
{
    /**
     * The array order is the spinner order, so moving an entry changes which status a position
     * means; as written, position 3 is All.
     */
    private static final KitAssemblyPrepSessionStatus[] STATUSES = {
            KitAssemblyPrepSessionStatus.Open, KitAssemblyPrepSessionStatus.Completed,
            KitAssemblyPrepSessionStatus.Canceled, KitAssemblyPrepSessionStatus.All};

    private EditText skuField;
    private Spinner statusSpinner;

    public KitAssemblySessionsSearchDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public KitAssemblySessionsSearchDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.kitting);
        positiveButtonText = context.getString(R.string.search);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        skuField = addTextField(context.getString(R.string.kit_sku));
        String productID = getStringExtra("ProductID", "");
        // Only a non-empty ProductID fills the field, and only then can LockSkuField disable it.
        // Without a ProductID the field starts empty and stays editable.
        if (productID != null && !productID.isEmpty())
        {
            skuField.setText(productID);
            skuField.setEnabled(!getBooleanExtra("LockSkuField", false));
        }
        List<String> names = new ArrayList<>();
        for (KitAssemblyPrepSessionStatus status : STATUSES)
        {
            names.add(status.name());
        }
        statusSpinner = addSpinner(context.getString(R.string.status), names);
    }

    @Override
    protected boolean onSubmit()
    {
        // Only an empty SKU is refused; a prefilled, locked field passes through the same check.
        String sku = text(skuField);
        if (sku.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }
        // The selected position is used as an index into STATUSES, which lines up because the
        // names were added in array order.
        WebServiceCaller.kitAssemblyPrepSessionGetAll(context, sku, STATUSES[statusSpinner.getSelectedItemPosition()],
                new HashMap<String, Object>());
        return true;
    }
}
