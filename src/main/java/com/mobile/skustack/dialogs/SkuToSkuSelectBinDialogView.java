/*
 * Builds a vertical layout of a text block over a bin entry field with a camera scan button, then
 * shows both in an AlertDialog. The product is read from the extras in the constructor before init
 * runs, because init needs it to build the text and prefill the field. On OK the trimmed field
 * text, if not blank, goes to the transfer activity together with that product.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.SkuToSkuTransferActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.ui.EditTextWithButton;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog 33 on the SKU to SKU transfer screen: the bin of the product found by the product search
 * (extra "product"), for the side the screen is setting. It lists the product's bins with their
 * quantities and starts with the first of them; OK hands the bin to
 * SkuToSkuTransferActivity.setProductData.
 */
public class SkuToSkuSelectBinDialogView extends DialogView
{
    /**
     * Null when the "product" extra is missing or is not a Product. In that case init shows an
     * empty message and an empty field, and OK hands nothing on.
     */
    private final Product product;

    protected EditTextWithButton binField;
    protected TextView messageView;

    public SkuToSkuSelectBinDialogView(Context context)
    {
        this(context, new HashMap<String, Object>());
    }

    public SkuToSkuSelectBinDialogView(Context context, Map<String, Object> extras)
    {
        // The view passed to the base is a bare LinearLayout, and init casts it back, so the two
        // must stay in step.
        super(context, new LinearLayout(context), extras);

        Object p = this.extras.get("product");
        this.product = p instanceof Product ? (Product) p : null;

        this.title = context.getString(R.string.choose_bin);
        this.positiveButtonText = context.getString(R.string.OK);
        this.negativeButtonText = context.getString(R.string.Cancel);

        // Runs only after product, title and button texts are set, because init reads product.
        init(view);
    }

    @Override
    protected void init(View view)
    {
        LinearLayout layout = (LinearLayout) view;
        layout.setOrientation(LinearLayout.VERTICAL);
        // Twenty dp converted to pixels: the full amount on the sides, half on top and none at the
        // bottom.
        int padding = ViewUtils.convertDpToPixelScaled(context, 20);
        layout.setPadding(padding, padding / 2, padding, 0);

        // the SKU, then one line per bin: "A-01-01 (25)"
        StringBuilder text = new StringBuilder();
        // Stays empty until a bin with a non-empty name is seen, so the field is prefilled with
        // the first such bin. With no bins it stays blank and the hint shows.
        String firstBin = "";
        if (product != null)
        {
            text.append(product.getSku());
            for (ProductWarehouseBin bin : product.getBinSuggestions())
            {
                text.append('\n').append(bin.getBinName()).append(" (").append(bin.getQtyAvailable()).append(')');
                if (firstBin.isEmpty())
                {
                    firstBin = bin.getBinName();
                }
            }
        }
        // The text is stored in the base class's message field as well as shown in messageView.
        message = text.toString();

        messageView = new TextView(context);
        messageView.setText(message);
        layout.addView(messageView);

        binField = new EditTextWithButton(context);
        binField.getEditText().setId(R.id.binField);
        binField.getEditText().setHint(context.getString(R.string.enter_bin_name));
        binField.getEditText().setText(firstBin);
        binField.getButton().setImageResource(android.R.drawable.ic_menu_camera);
        // The camera button starts a scan through the base class's scanBarcodeWithCamera.
        binField.getButton().setOnClickListener(v -> scanBarcodeWithCamera());
        layout.addView(binField);
    }

    @Override
    public void show()
    {
        // Positive runs onPositiveClick, while negative and neutral just dismiss. Only positive
        // and negative buttons are added to the builder, so the neutral callback is not reached
        // from this dialog.
        DialogClickListener listener = new DialogClickListener()
        {
            @Override
            public void listenForPositiveClick(DialogInterface dialog)
            {
                onPositiveClick();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog)
            {
                dialog.dismiss();
            }
        };

        dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(view)
                .setPositiveButton(positiveButtonText, listener)
                .setNegativeButton(negativeButtonText, listener)
                .create();
        dialog.show();
    }

    /**
     * Hands the entered bin to the SKU to SKU screen for the product
     */
    protected void onPositiveClick()
    {
        // The text is trimmed, so a field of only spaces counts as empty: the error toast shows
        // and nothing is handed on.
        String bin = EditTextUtils.getStringFromEditText(binField.getEditText()).trim();
        if (bin.isEmpty())
        {
            ToastMaker.error(context, context.getString(R.string.enter_a_value));
            return;
        }

        // The dialog is dismissed before the hand-off. Without a product, or when the context is
        // not a SkuToSkuTransferActivity, OK only closes it.
        dismiss();

        if (product != null && context instanceof SkuToSkuTransferActivity)
        {
            ((SkuToSkuTransferActivity) context).setProductData(product, bin);
        }
    }
}
