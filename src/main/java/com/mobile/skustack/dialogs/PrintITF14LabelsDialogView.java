/*
 * Prints ITF-14 barcode labels for the barcode list held by the ManageITFBarcodesActivityInstance
 * singleton, using the copy count typed here. The copies field starts at 1, and onSubmit validates
 * it before handing the list and the count to PrinterManager.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.ManageITFBarcodesActivityInstance;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.ui.ToastMaker;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Prints a label of each ITF-14 barcode of the product shown, in the number of copies entered.
 */
public class PrintITF14LabelsDialogView extends FieldsDialogView
{
    private EditText copiesField;

    public PrintITF14LabelsDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public PrintITF14LabelsDialogView(Context context, Map<String, Object> extras)
    {
        super(context, extras);
        title = context.getString(R.string.print_itf14_labels);
        positiveButtonText = context.getString(R.string.print);
        init(view);
    }

    @Override
    protected void init(View view)
    {
        copiesField = addNumberField(context.getString(R.string.copies_per_product));
        copiesField.setText("1");
    }

    @Override
    protected boolean onSubmit()
    {
        // A count of 0 or less, which includes the fallback 0 given to intValue, keeps the dialog
        // open.
        int copies = intValue(copiesField, 0);
        List<ProductITF14> barcodes = ManageITFBarcodesActivityInstance.getInstance().getBarcodes();
        if (copies <= 0)
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return false;
        }
        // With no barcodes there is nothing to print, so the error toast shows but the dialog
        // still closes (true), unlike the copies error.
        if (barcodes == null || barcodes.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.no_products_to_print));
            return true;
        }
        PrinterManager.getInstance().printITF14Label(barcodes, copies);
        return true;
    }
}
