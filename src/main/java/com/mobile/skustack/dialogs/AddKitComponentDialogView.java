/*
 * Shows a dialog for adding a component product to a kit. The user types or camera-scans a
 * component product ID and a quantity, can tick a checkbox, and presses Add to pass them to
 * ProductBundleActivityInstance.addProductKit. The extras constructor inflates the layout and runs
 * init, which wires the fields and the scan button. show then builds the AlertDialog and disables
 * Add until the text watcher finds the input valid. The extras map must hold the main product ID
 * and the kit's current bundle items, which add uses to reject a component that is already in the
 * kit.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.singletons.ProductBundleActivityInstance;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.ProductBundle;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddKitComponentDialogView extends DialogView  {

    /**
     * Keys into the extras map; KEY_BundleItems must map to a List<ProductBundle>, because add
     * casts it unchecked and iterates it.
     */
    public static final String KEY_BundleItems = "BundleItems";
    public static final String KEY_MainProductId = "MainProductId";

    private AppCompatCheckBox checkBox;
    private EditText kitComponentField,
                     kitQtyField;

    private ImageView scanButton;

    /**
     * This constructor does not call init, so the checkbox, fields and scan button stay unset.
     */
    public AddKitComponentDialogView(Context context) {
        super(context);
    }

    public AddKitComponentDialogView(Context context, Map<String, Object> extras) {
        super(context, R.layout.dialog_add_kit_component, extras);
        // init must run after super, which supplies the inflated view that the field lookups
        // search.
        init(view);
    }

    protected void init(View view) {
        // The checked state of this box is sent as IsConfigurableProduct in add.
        checkBox = (AppCompatCheckBox)view.findViewById(R.id.reprintPrompt);
        kitComponentField = (EditText)view.findViewById(R.id.kitComponentField);
        kitQtyField = (EditText)view.findViewById(R.id.kitQtyField);
        // The keyboard is only opened automatically when the host is a KitDefinitionActivity.
        if(getContext() instanceof Activity) {
            Activity activity = (Activity)getContext();
            if(activity instanceof KitDefinitionActivity) {
                AndroidUtils.openKeyboard(activity);
            }
        }
        scanButton = (ImageView)view.findViewById(R.id.scanButton);
        ViewUtils.setImageViewColorTint(scanButton, context.getResources().getColor(R.color.colorPrimary),
                PorterDuff.Mode.SRC_ATOP);
        scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Extras for the camera scan tell it which kind of text field the scan is for.
                Map<String, Object> extras = new HashMap<>();
                extras.put("TextFieldType", "Product");
                scanBarcodeWithCamera(extras);
            }
        });
    }

    /**
     * Reads the extras and both fields, rejects an empty or duplicate component, and asks the
     * singleton to add the component to the main product.
     */
    private void add() {
        if(kitComponentField != null) {
            final String MainProductId = getStringExtra(KEY_MainProductId);
            final List<ProductBundle> bundleItems = (List<ProductBundle>)getExtra(KEY_BundleItems);
            final boolean IsConfigurableProduct = checkBox.isChecked();
            final String kitProductID = EditTextUtils.getStringFromEditText(kitComponentField, "");
            // 1 is passed as the fallback value for the quantity.
            final int QtyInKitComponent = EditTextUtils.getIntValueFromEditText(kitQtyField, 1);
            if(kitProductID.length() == 0) {
                ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
                Trace.logError("KitDefinitionActivity.add(): kitProductID.length() == 0: " +
                        "StringUtils.getStringFromTextView(addNewField) returned an empty String.");
                return;
            }
            boolean contains = false;
            // The duplicate check ignores case, so typing "abc-1" when "ABC-1" is already a child
            // product shows the error and adds nothing.
            for(ProductBundle productBundle : bundleItems) {
                if(kitProductID.equalsIgnoreCase(productBundle.getChildProductID())) {
                    ToastMaker.error(getContext(), kitProductID + context.getString(R.string.kitProductID_Already_Exists));
                    contains = true;
                    break;
                }
            }
            // With no Activity context nothing is sent and no message is shown.
            if(!contains && getContext() instanceof Activity) {
                Activity activity = (Activity)getContext();
                ProductBundleActivityInstance.getInstance().addProductKit(
                        activity,
                        MainProductId,
                        kitProductID,
                        QtyInKitComponent,
                        IsConfigurableProduct,
                        0
                );
            }
        } else {
            Trace.logErrorAndErrorConsole(getContext(), "AddKitComponentDialogView.add() failed because " +
                    "(@view)kitComponentField == null!");
            ToastMaker.makeToastTopGenericErrorCheckLogFiles(getContext());
        }
    }

    public void show() {
        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface) {
                add();
                // Dismisses after add whatever its outcome, so a rejected entry still closes the
                // dialog, leaving only the toast.
                dialogInterface.dismiss();
            }
            @Override
            public void listenForNeutralClick(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
            @Override
            public void listenForNegativeClick(DialogInterface dialogInterface) {
                dialogInterface.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.AppCompatAlertDialogStyle);
        builder.setTitle(context.getString(R.string.Add_Kit_Component));
        builder.setPositiveButton(context.getString(R.string.Add), dialogClickListener);
        builder.setNegativeButton(context.getString(R.string.Cancel), dialogClickListener);
        builder.setIcon(R.drawable.modal_create);
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
        // Closes the keyboard on every way the dialog can close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ConsoleLogger.infoConsole(getClass(), "onDismiss");
                if(getContext() instanceof Activity) {
                    AndroidUtils.closeKeyboard((Activity)getContext());
                }
            }
        });
        dialog.show();
        // Called after dialog.show(), since AlertDialog creates its buttons when shown; Add stays
        // disabled until a field is edited.
        setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
        AddKitComponentDialogTextChangeListener addKitComponentDialogTextChangeListener =
                new AddKitComponentDialogTextChangeListener();
        // One watcher serves both fields, so editing either one re-checks both.
        kitComponentField.addTextChangedListener(addKitComponentDialogTextChangeListener);
        kitQtyField.addTextChangedListener(addKitComponentDialogTextChangeListener);
    }

    public void onReturnFromCameraScanner(String barcode) {
        // An empty scan leaves the component field unchanged.
        if(barcode.length() > 0) {
            kitComponentField.setText(barcode);
        } else {
            ToastMaker.errorAndTrace(getContext(),
                    "Barcode length was 0. Try scanning again!");
        }
    }

    private class AddKitComponentDialogTextChangeListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {/** NO-OP */}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {/** NO-OP */}
        /**
         * Add is enabled only when the component field has text and the quantity is above 0. With
         * ID "X", an empty quantity enables Add because the fallback is 1, while "0" disables it.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if(s == null) {
                setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                return;
            }
            // Checks the component field itself rather than s, because s is whichever field just
            // changed.
            if(kitComponentField.length() == 0) {
                setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                return;
            }
            if(EditTextUtils.getIntValueFromEditText(kitQtyField, 1) <= 0) {
                setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                return;
            }
            setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
        }
    }
}
