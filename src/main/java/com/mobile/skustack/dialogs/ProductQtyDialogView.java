package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;

import java.util.Map;

/**
 * Base of the qty dialogs on the product bin qty layout (adjust qty, bin transfer, pallet item
 * qty): the product's SKU and UPC above a qty that starts at 0 and steps with the arrows, no
 * action menu, and one action button (with Cancel) that runs onPositiveClick() and closes.
 */
public abstract class ProductQtyDialogView extends ProductActionScanToAddQtyDialog
{
    protected TextView skuView;
    protected TextView upcView;

    public ProductQtyDialogView(Context context, Map<String, Object> extras)
    {
        super(context, R.layout.dialog_product_bin_qty, extras);
    }

    /**
     * Binds the SKU and UPC views and sets the qty arrows, which step down to minQty at least
     */
    protected void initProductViews(View view, int minQty)
    {
        skuView = view.findViewById(R.id.skuView);
        upcView = view.findViewById(R.id.upcView);

        ButtonArrowClickListener listener = new ButtonArrowClickListener(qtyField, Integer.MAX_VALUE, minQty);
        upArrow.setOnClickListener(listener);
        downArrow.setOnClickListener(listener);
    }

    /**
     * Hides the bin field and its bubbles (the bin is the product's own, not entered here)
     */
    protected void hideBinLayout(View view)
    {
        View binLayout = view.findViewById(R.id.binFieldAndBubblesLayout);
        if (binLayout != null)
        {
            binLayout.setVisibility(View.GONE);
        }
        view.findViewById(R.id.binField).setVisibility(View.GONE);
    }

    /**
     * Shows the product's SKU and UPC and the title (when not null), and starts the qty at 0
     */
    protected void setupProductViews(Product p, String title)
    {
        if (skuView != null)
        {
            skuView.setText(context.getString(R.string.sku4) + p.getSku());
        }
        if (upcView != null)
        {
            upcView.setText(context.getString(R.string.upc) + p.getUPC());
        }
        if (title != null && mainLayoutTitle != null)
        {
            mainLayoutTitle.setText(title);
        }
        qtyField.setText("0");
    }

    /**
     * @return the text of the action button
     */
    protected abstract String getActionButtonText();

    /**
     * Runs the action of the dialog; the dialog closes after it
     */
    protected abstract void onPositiveClick();

    @Override
    protected void instantiateActionMenuChoices()
    {
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        return true;
    }

    @Override
    public void show()
    {
        DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface)
            {
                onPositiveClick();
                dialogInterface.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialogInterface)
            {
                dialogInterface.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialogInterface)
            {
                dialogInterface.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setPositiveButton(getActionButtonText(), listener);
        builder.setNegativeButton(context.getString(R.string.Cancel), listener);
        builder.setView(view);

        dialog = builder.create();
        dialog.show();
    }
}
