/*
 * Shows a dialog for entering serial numbers by hand for one product. Serials collected through
 * the inherited scan-to-add field are appended to the serials list, and Add sends them to
 * WebServiceCaller.product_AddManualSerial_New with the product ID, a bin name and an increment
 * flag. It relies on inherited members qtyField, scanToAddQtyField, scanFieldDirectionButton,
 * scanner and serials, locks the quantity field, and shows the bin field only when the current
 * user has warehouse bins enabled. ProductProgressQtyDialogInstance carries a previous bin name
 * into init and is cleared on Cancel or Back. saveInstance runs before the serial list opens and
 * before Add sends.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.ManageSerialActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.scanners.AddToQtyProductSerialScanner;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;

import java.util.Map;

public class AddManualSerialDialogView extends ProductActionScanToAddQtyDialog {

    public static final String KEY_ProductName = "ProductName";
    /**
     * The value under this key is the product ID sent by add.
     */
    public static final String KEY_ProductId = "ProductID";

    private EditText binNameField;
    private AppCompatCheckBox disableInventoryCountCheckBox;

    /**
     * init runs after super so that the inherited view and fields exist.
     */
    public AddManualSerialDialogView(Context context, Map<String, Object> extras) {
        super(context, R.layout.dialog_add_manual_serial, extras);
        init(view);
    }

    protected void init(View view) {
        // The parent's init runs first because the following lines change views it sets up, such
        // as qtyField and the direction button.
        super.init(view);
        TextView binNameTxt = (TextView)view.findViewById(R.id.binLabel);
        binNameField = (EditText)view.findViewById(R.id.binField);
        LinearLayout binNameLayout = (LinearLayout)view.findViewById(R.id.binLayout);
        // The quantity cannot be typed here; the watcher and the initial button state only read
        // it.
        qtyField.setClickable(false);
        qtyField.setEnabled(false);
        // add sends the negation of this box's checked state as IncrementInventoryCount.
        disableInventoryCountCheckBox = (AppCompatCheckBox)view.findViewById(R.id.reprintPrompt);
        if(CurrentUser.getInstance().isWarehouseBinEnabled()) {
            disableInventoryCountCheckBox.setText(R.string.Increment_Bin_Quantity);
        } else {
            disableInventoryCountCheckBox.setText(R.string.Increment_Quantity);
        }

        ImageView iconTwo = (ImageView)view.findViewById(R.id.iconTwo);
        // Saves the dialog state before opening the serials list, so the current input can be
        // restored afterwards.
        iconTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConsoleLogger.infoConsole(getClass(), "iconTwo.onClick");
                saveInstance();
                openSerialsListDialog();
            }
        });
        scanFieldDirectionButton.setVisibility(View.GONE);
        if(CurrentUser.getInstance().isWarehouseBinEnabled()) {
            binNameTxt.setVisibility(View.VISIBLE);
            binNameField.setVisibility(View.VISIBLE);
            binNameField.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            if(getContext() instanceof ManageSerialActivity) {
                AndroidUtils.openKeyboard((ManageSerialActivity)getContext());
            }
            // Pressing Next on the bin field closes the keyboard instead of moving focus on.
            EditTextUtils.setEditTextImeOptionListener(binNameField, EditorInfo.IME_ACTION_NEXT, () -> {
                if(getContext() instanceof Activity) {
                    AndroidUtils.closeKeyboard((Activity)getContext());
                }
            });
        } else {
            // Without bins the whole bin row is hidden and focus goes straight to the scan field.
            binNameLayout.setVisibility(View.GONE);
            binNameTxt.setVisibility(View.GONE);
            binNameField.setVisibility(View.GONE);
            scanToAddQtyField.requestFocus();
        }
        setupForSerialScanningIfRequired();
        // A bin name left by an earlier dialog is restored only when the singleton exists and the
        // name is non-empty.
        if(!ProductProgressQtyDialogInstance.isNull()) {
            String previousBinName = ProductProgressQtyDialogInstance.getInstance().getBinNameInField();
            if(!previousBinName.isEmpty()) {
                binNameField.setText(previousBinName);
            }
        }
    }

    /**
     * The parent's action menu and product setup are not used here; menu clicks report unhandled.
     */
    @Override
    protected void instantiateActionMenuChoices() {/** NO_OP */}

    @Override
    protected void setup(Product product) {/** NO_OP */}

    @Override
    public boolean onMenuItemClick(MenuItem item) {return false;}

    /**
     * The flag is only updated after the scanner accepts the change, so the two stay in step; with
     * no scanner, only an error is logged.
     */
    public void setScanFieldDirectionUp(boolean isScanSerialsDirectionUp) {
        if(scanner != null) {
            try {
                scanner.setScanFieldDirectionUp(isScanSerialsDirectionUp);
                this.isScanFieldDirectionUp = isScanSerialsDirectionUp;
            } catch(Exception e) {
                Trace.printStackTrace(getClass(), e,
                        "Failed to toggle scanner.isScanFieldDirectionUp");
            }
        } else {
            Trace.logErrorWithMethodName(context,
                    "Failed to toggle scanner.isScanFieldDirectionUp because this.scanner == null",
                    new Object(){});
        }
    }

    /**
     * Appends the serial without checking for duplicates, then hands the whole list to the scanner
     * when it is an AddToQtyProductSerialScanner.
     */
    @Override
    public void addSerialToList(String serial) {
        serials.add(serial);
        try {
            if(scanner != null && scanner instanceof AddToQtyProductSerialScanner) {
                ((AddToQtyProductSerialScanner)scanner).setSerials(serials);
            }
        } catch(ClassCastException cce) {
            Trace.printStackTrace(getClass(), cce,
                    "It's possible that this.scanner is not of class type AddToQtyProductSerialScanner");
        } catch(NullPointerException npe) {
            Trace.printStackTrace(getClass(), npe, "It's possible that this.scanner is NULL!");
        }
    }

    /**
     * Nothing is sent when no serials were collected or when the host is not a
     * ManageSerialActivity.
     */
    private void add() {
        if(!serials.isEmpty()) {
            final String ProductID = getStringExtra(KEY_ProductId);
            final boolean IncrementInventoryCount = !disableInventoryCountCheckBox.isChecked();
            // When the bin row is hidden the field still supplies whatever text it holds, which
            // can be a restored previous name.
            final String BinName = EditTextUtils.getStringFromEditText(binNameField);
            if(getContext() instanceof ManageSerialActivity) {
                WebServiceCaller.product_AddManualSerial_New(
                        (ManageSerialActivity)getContext(),
                        ProductID,
                        IncrementInventoryCount,
                        BinName,
                        serials.toArray(new String[serials.size()])
                );
            }
        }
    }

    public void show() {
        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface) {
                // State is saved before add so it survives the dismissal that follows.
                saveInstance();
                add();
                dialogInterface.dismiss();
            }
            @Override
            public void listenForNeutralClick(DialogInterface dialogInterface) {
                // Cancel, and Back below, clear the saved state so the next dialog starts fresh.
                ProductProgressQtyDialogInstance.clear();
                dialogInterface.dismiss();
            }
            @Override
            public void listenForNegativeClick(DialogInterface dialogInterface) {
                ProductProgressQtyDialogInstance.clear();
                dialogInterface.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context,
                R.style.AppCompatAlertDialogStyle);
        builder.setTitle(context.getString(R.string.Add_Manual_Serial));
        builder.setPositiveButton(context.getString(R.string.Add), dialogClickListener);
        builder.setNegativeButton(context.getString(R.string.Cancel), dialogClickListener);
        builder.setIcon(R.drawable.modal_create);
        builder.setView(view);
        dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
        // Touches outside do not close the dialog, so only the buttons or Back close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if(getContext() instanceof Activity) {
                    AndroidUtils.closeKeyboard((Activity)getContext());
                }
                ConsoleLogger.infoConsole(getClass(), "onDismiss");
            }
        });
        dialog.show();
        // The starting state needs both bin and quantity to have text, but the watcher later
        // checks only the quantity. So with bins disabled and the bin field empty, Add starts
        // disabled and turns on after the first quantity change to a non-zero value.
        Boolean add_btn_enabled = binNameField.length() > 0 && qtyField.length() > 0;
        setButtonEnabled(DialogInterface.BUTTON_POSITIVE, add_btn_enabled);
        AddManualSerialDialogTextChangeListener addManualSerialDialogTextChangeListener =
                new AddManualSerialDialogTextChangeListener();
        qtyField.addTextChangedListener(addManualSerialDialogTextChangeListener);
        binNameField.addTextChangedListener(addManualSerialDialogTextChangeListener);
        // Back clears the saved state before dismissing, the same as Cancel.
        setOnBackKeyListener(new OnBackKeyListener() {
            @Override
            public void onBack() {
                try {
                    System.out.println("OnBackKeyListener.onBack");
                    ProductProgressQtyDialogInstance.clear();
                    dismiss();
                } catch (Exception e) {
                    Trace.printStackTrace(getClass(), e);
                }
            }
        });
    }

    public class AddManualSerialDialogTextChangeListener implements TextWatcher{
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {/** NO_OPERATION */}
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {/** NO_OPERATION */}
        @Override
        public void afterTextChanged(Editable s) {
            if(s == null) {
                setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                return;
            }
            if(EditTextUtils.getIntValueFromEditText(qtyField) == 0) {
                setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
                return;
            }
            setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
        }
    }

    /**
     * Exposes the bin field so other code can read or set the bin name.
     */
    public EditText getBinNameField() {
        return binNameField;
    }
}
