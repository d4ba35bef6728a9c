package com.mobile.skustack.ui.cards;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.ProductAttributesActivity;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.EditTextUtils;

/**
 * Builds a form for a product's name, SKU, UPC and location notes, prefilled from the extras under
 * the KEY_ constants. The SKU field is always read-only. When product-info editing is off in
 * settings, UPC, notes and Save are disabled and the name field cannot take touch focus. Save
 * sends the values to the host ProductAttributesActivity, passing null for each value that matches
 * what the activity already holds; Close calls the activity's back handling.
 */
public class ProductAttributesEditInfoCard extends CardLayout {
    /**
     * Extras keys read by the constructor; a missing key leaves the matching field with its layout
     * text.
     */
    public static final String KEY_Name     = "name";
    public static final String KEY_Sku      = "sku";
    public static final String KEY_Upc      = "upc";
    public static final String KEY_LocNotes = "locNotes";

    private final EditText nameField;
    private final EditText skuField;
    private final EditText upcField;
    private final EditText locNotesField;

    private final RelativeLayout editInfoLayout;

    public ProductAttributesEditInfoCard(Context context, Bundle extras)
    {
        super(context, extras);

        editInfoLayout = (RelativeLayout) LayoutInflater.from(context)
                .inflate(R.layout.product_attrs_action_layout_info, null);

        nameField = (EditText)editInfoLayout.findViewById(R.id.nameField);
        skuField  = (EditText)editInfoLayout.findViewById(R.id.skuField);
        upcField  = (EditText)editInfoLayout.findViewById(R.id.upcField);
        locNotesField  = (EditText)editInfoLayout.findViewById(R.id.locNotesField);

        Button saveInfoButton = (Button)editInfoLayout.findViewById(R.id.saveInfoButton);
        Button closeButton = (Button)editInfoLayout.findViewById(R.id.closeButton);

        // The name field stays enabled but cannot take focus from touch, while the others are
        // disabled outright; the SKU is disabled again below in every case.
        if(AppSettings.isAllowProductEditInfo() == false) {
            nameField.setFocusableInTouchMode(false);
            nameField.clearFocus();
            skuField.setEnabled(false);
            upcField.setEnabled(false);
            locNotesField.setEnabled(false);
            saveInfoButton.setEnabled(false);
        }

        // A key that is present but maps to null fills the field with an empty string instead of
        // leaving the layout text.
        if(extras.containsKey(KEY_Name))
        {
            String name = extras.getString(KEY_Name);
            if(name == null) {
                name = "";
            }
            nameField.setText(name);
        }

        if(extras.containsKey(KEY_Sku))
        {
            String sku = extras.getString(KEY_Sku);
            if(sku == null) {
                sku = "";
            }
            skuField.setText(sku);
        }
        // Runs whatever the settings say, so the SKU shown always comes from the extras and cannot
        // be edited.
        skuField.setEnabled(false);
        skuField.setClickable(false);

        if(extras.containsKey(KEY_Upc))
        {
            String upc = extras.getString(KEY_Upc);
            if(upc == null) {
                upc = "";
            }
            upcField.setText(upc);
        }

        if(extras.containsKey(KEY_LocNotes))
        {
            String locNotes = extras.getString(KEY_LocNotes);
            if(locNotes == null) {
                locNotes = "";
            }
            locNotesField.setText(locNotes);
        }

        saveInfoButton.setOnClickListener(view -> save());
        closeButton.setOnClickListener(view -> {
            // Close does nothing when the card's context is not a ProductAttributesActivity.
            if(getContext() instanceof ProductAttributesActivity)
            {
                ((ProductAttributesActivity)getContext()).onBackPressed();
            }
        });
    }

    /**
     * Does nothing unless the context is a ProductAttributesActivity. Because the SKU field is
     * read-only, an empty SKU from the extras blocks every save.
     */
    private void save()
    {
        try {
            if(this.context instanceof ProductAttributesActivity) {
                ProductAttributesActivity productAttributesActivity = (ProductAttributesActivity) this.context;

                String sku = EditTextUtils.getStringFromEditText(skuField);

                if (sku.length() == 0) {
                    ToastMaker.error(getContext(), this.context.getString(R.string.productID_field_empty));
                    return;
                }
                String name = EditTextUtils.getStringFromEditText(nameField);
                String upc = EditTextUtils.getStringFromEditTextAndTrimAll(upcField);
                String locNotes = EditTextUtils.getStringFromEditText(locNotesField);

                // unchanged values are passed as null
                if (name.equals(productAttributesActivity.getProductName())) {
                    // Matching is case-sensitive, so an edit that only changes letter case is kept.
                    name = null;
                }
                // Example: a UPC field of "012345" when the activity's UPC is also "012345" sends
                // null; if the activity's value is null, equals is false and the field text is
                // sent.
                if (upc.equals(productAttributesActivity.getProductUPC())) {
                    upc = null;
                }
                if (locNotes.equals(productAttributesActivity.getLocationNotes())) {
                    locNotes = null;
                }

                // Receives null for each unchanged value, so the activity can tell unchanged
                // values from new ones.
                productAttributesActivity.saveProductInfo(name, upc, locNotes);
            }
        } catch (NullPointerException e) {
            // A missing field or a null from the activity's getters ends the save with only a
            // stack trace and no message to the user.
            e.printStackTrace();
        }
    }

    public RelativeLayout getEditInfoLayout() { return this.editInfoLayout; }
}
