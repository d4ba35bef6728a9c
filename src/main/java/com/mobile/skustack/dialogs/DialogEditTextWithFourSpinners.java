/*
 * Provides an abstract dialog with a text field, four spinners and a check box, where subclasses
 * decide how each spinner choice changes the form and what confirming does. The constructor
 * inflates the layout and runs init, which binds every view and wires the keyboard Go action. show
 * then builds the AlertDialog around that view. Only after the dialog is displayed does it restore
 * the spinner selections and attach the selection listeners. Each spinner change goes to its own
 * toggleUISpinner hook, and both the positive button and the Go key end in
 * onPositiveButtonClicked.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.manager.EditTextTextWatcherManager;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.EditTextUtils;

import java.util.Map;

public abstract class DialogEditTextWithFourSpinners extends DialogView {
    protected EditText editText = null;
    protected TextInputLayout textInputLayout = null;
    protected EditTextTextWatcherManager editTextTextWatcherManager = null;

    protected LinearLayout spinnerFourLayout = null;
    protected TextView spinnerFourLabel = null;
    protected Spinner spinnerFour = null;
    protected LinearLayout spinnerThreeLayout = null;
    protected TextView spinnerThreeLabel = null;
    protected Spinner spinnerThree = null;
    protected LinearLayout spinnerTwoLayout = null;
    protected TextView spinnerTwoLabel = null;
    protected Spinner spinnerTwo = null;
    protected LinearLayout spinnerLayout = null;
    protected TextView spinnerLabel = null;
    protected Spinner spinner = null;

    protected AppCompatCheckBox checkBox = null;

    /**
     * Each toggle hook receives the selected position of its spinner: show first calls the one and
     * two hooks with the saved modes and the three and four hooks with 0, then calls each again on
     * every later selection.
     */
    public abstract void toggleUISpinnerFour(final int index);

    public abstract void toggleUISpinnerThree(final int index);

    public abstract void toggleUISpinnerOne(final int index);

    public abstract void toggleUISpinnerTwo(final int index);

    /**
     * Runs the dialog's action; it is reached from the positive button, before the dialog is
     * dismissed, and from the keyboard Go action, after it is dismissed.
     */
    public abstract void onPositiveButtonClicked();

    public DialogEditTextWithFourSpinners(final Context context, final Map<String, Object> map) {
        // Inflates dialog_edit_text_w_4_spinners; init then binds the views from it, so every view
        // field below is null until this constructor has finished.
        super(context, R.layout.dialog_edit_text_w_4_spinners, map);
        init(view);
    }

    @Override
    protected void init(final View view) {
        // Open the keyboard
        if (getContext() instanceof Activity) {
            Activity context = (Activity) getContext();
            if (context instanceof WarehouseManagementActivity) {
                AndroidUtils.openKeyboard(context);
            }
        }
        spinnerLabel = view.findViewById(R.id.spinnerLabel);
        spinnerTwoLabel = view.findViewById(R.id.spinnerTwoLabel);
        spinnerThreeLabel = view.findViewById(R.id.spinnerThreeLabel);
        spinnerFourLabel = view.findViewById(R.id.spinnerFourLabel);
        spinner = view.findViewById(R.id.spinner);
        spinnerTwo = view.findViewById(R.id.spinnerTwo);
        spinnerThree = view.findViewById(R.id.spinnerThree);
        spinnerFour = view.findViewById(R.id.spinnerFour);
        spinnerLayout = view.findViewById(R.id.spinnerLayout);
        spinnerTwoLayout = view.findViewById(R.id.spinnerTwoLayout);
        spinnerThreeLayout = view.findViewById(R.id.spinnerThreeLayout);
        spinnerFourLayout = view.findViewById(R.id.spinnerFourLayout);
        // Get the TextInputLayout
        textInputLayout = view.findViewById(R.id.textInputLayout);
        // Get the EditText
        editText = view.findViewById(R.id.editText);
        // Allow going straight to next step from the EditText field
        EditTextUtils.setEditTextImeOptionListener_New(editText, EditorInfo.IME_ACTION_GO, () -> {
            dismiss();
            onPositiveButtonClicked();
        });
        editTextTextWatcherManager = new EditTextTextWatcherManager(editText);
        checkBox = view.findViewById(R.id.checkBox);
        // The check box label is fixed here for every subclass that uses this dialog.
        checkBox.setText("Show Empty Work Orders");
    }

    /**
     * Positions restored by show for the first and second spinners; both default to 0, the first
     * item.
     */
    protected int savedMode = 0;
    protected int savedMode2 = 0;

    @Override
    public void show() {
        DialogClickListener listener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialog) {
                onPositiveButtonClicked();
                dialog.dismiss();
            }

            @Override
            public void listenForNeutralClick(DialogInterface dialog) {
                dialog.dismiss();
            }

            @Override
            public void listenForNegativeClick(DialogInterface dialog) {
                dialog.dismiss();
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getTitle());
        // An empty button text falls back to the Go and Cancel strings, so the dialog always gets
        // a positive and a negative button.
        if (getPositiveButtonText().length() > 0) {
            builder.setPositiveButton(getPositiveButtonText(), listener);
        } else {
            builder.setPositiveButton(context.getString(R.string.Go), listener);
        }
        if (getNegativeButtonText().length()>0) {
            builder.setNegativeButton(getNegativeButtonText(), listener);
        } else{
            builder.setNegativeButton(context.getString(R.string.Cancel), listener);
        }
        // Integer.MIN_VALUE means no icon was set; any other resource is tinted with colorPrimary
        // before use.
        if (getIconResource() != Integer.MIN_VALUE) {
            builder.setIcon(
                    Skustack.getTintedDrawableFromResourcesCompat(
                            getContext(),
                            getIconResource(),
                            context.getResources().getColor(R.color.colorPrimary)
                    )
            );
        }
        builder.setView(view);
        dialog = builder.create();
        // The window exists only once create has run, so the zoom animation is set between create
        // and show.
        dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
        // Close the keyboard on dismiss
        dialog.setOnDismissListener(dialog -> {
            if (getContext() instanceof Activity) {
                AndroidUtils.closeKeyboard((Activity) getContext());
            }
        });
        dialog.show();

        // Selections are restored only after dialog.show, and the hook is called directly so the
        // form matches the saved mode before any listener exists; for example, setSavedMode(2)
        // selects item 2 and runs toggleUISpinnerOne(2).
        spinner.setSelection(savedMode);
        toggleUISpinnerOne(savedMode);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                toggleUISpinnerOne(position);

            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
        spinnerTwo.setSelection(savedMode2);
        toggleUISpinnerTwo(savedMode2);
        spinnerTwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                toggleUISpinnerTwo(position);

            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
        // The third and fourth spinners have no saved mode; their hooks start at 0 whatever those
        // spinners currently show.
        toggleUISpinnerThree(0);
        spinnerThree.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                toggleUISpinnerThree(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });

        toggleUISpinnerFour(0);
        spinnerFour.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                toggleUISpinnerFour(position);
            }

            @Override
            public void onNothingSelected(final AdapterView<?> parent) {

            }
        });
    }

    /**
     * Takes effect only if called before show, which reads the value once.
     */
    public void setSavedMode(int savedMode) {
        this.savedMode = savedMode;
    }

    public void setSavedMode2(final int savedMode2) {
        this.savedMode2 = savedMode2;
    }
}
