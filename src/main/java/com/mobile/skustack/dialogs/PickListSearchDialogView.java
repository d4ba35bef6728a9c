/*
 * Shows a search dialog for opening pick lists. The user picks a search mode in a spinner and
 * types or scans a value, and the dialog then calls a fetch helper or web service chosen by pick
 * list type and mode. The constructor reads the type from the extras, init wires the views, and
 * setupBasedOnType sets the title, hint and spinner entries. show() builds the AlertDialog,
 * restores the last saved mode and applies it through toggleUI, which reconfigures the field and
 * buttons for that mode and saves it. The Go button, the keyboard Go action and a camera scan all
 * end in search(), which dispatches on the spinner position.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.PickListType;
import com.mobile.skustack.helpers.PickListFetchHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.EditTextTextWatcherManager;
import com.mobile.skustack.models.PickToLight.WallWithSummary;
import com.mobile.skustack.models.picklist.PickListFilters;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.OnItemSelectedListenerWithCounter;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.objects.TrackingNumberParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Search dialog over the dialog_edit_text_w_spinner layout. The view fields are filled in init and
 * used by toggleUI, search and the fetch methods, so init must run before any of them.
 */
public class PickListSearchDialogView extends DialogView {

    private TextInputLayout textInputLayout;
    private EditText editText;
    private AppCompatCheckBox checkBox;
    private Spinner spinner;
    private ImageView scanButton;
    /**
     * Tracks the text watchers that toggleUI attaches to editText, so that a mode switch can clear
     * them before new ones are added.
     */
    private EditTextTextWatcherManager editTextTextWatcherManager;
    /**
     * Switched on by setupBasedOnType, toggleUI and fetchPickList. It is null when the extras have
     * no "PickListType" key, and a switch on a null enum throws NullPointerException, so callers
     * must supply that key.
     */
    private final PickListType pickListType;

    /**
     * These initializers run after the DialogView constructor returns, so they depend on
     * this.context already being set there.
     */
    private final String HINT_ENTER_PICKLIST_ID = this.context.getString(R.string.picklist_id);
    private final String HINT_ENTER_SKU = this.context.getString(R.string.enterProductSearchAll);
    private final String HINT_ENTER_TRACKING = this.context.getString(R.string.enter_tracking);
    private final String HINT_ENTER_ORDER_ID = this.context.getString(R.string.order_id);
    private final String HINT_ENTER_FBA_ID = this.context.getString(R.string.fbashipment_id);
    private final String HINT_ENTER_PICKLIST_NAME = this.context.getString(R.string.picklist_name);

    /**
     * Spinner index to select when the dialog opens. It is loaded from a preference only for
     * ProductBased, KitBased, PickToLight and OrderBased, and stays 0 for the other types.
     */
    private int savedMode = 0;

    public PickListSearchDialogView(Context context, Map<String, Object> extras) {
        super(context, R.layout.dialog_edit_text_w_spinner);

        // Extras must be stored before pickListType is read and before init runs, because
        // setupBasedOnType switches on the type and pickToLight and the list searches read
        // "WallSelected" from this map.
        this.extras = extras;
        this.pickListType = this.extras.containsKey("PickListType") ? (PickListType) this.extras.get("PickListType") : null;
        init(view);
    }

    @Override
    protected void init(View view) {

        final TextView textView_SpinnerLabel = view.findViewById(R.id.spinnerLabel);

        this.spinner = view.findViewById(R.id.spinner);
        this.textInputLayout = view.findViewById(R.id.textInputLayout);
        this.editText = view.findViewById(R.id.editText);
        this.checkBox = view.findViewById(R.id.checkBox);
        // Checked means the stored preference is 0. search() writes 0 back when checked and 1 when
        // unchecked, so the box keeps its state between openings.
        this.checkBox.setChecked (Skustack.getPreferenceInt("ORDER_PICKLIST_DONT_DISMISS_DIALOG") == 0);

        this.textInputLayout.setHint(HINT_ENTER_PICKLIST_ID);

        // Must run after the four views above are found, because it sets the hint and input type
        // on them and fills the spinner.
        setupBasedOnType(this.context, this.spinner, this.pickListType);

        // The keyboard is opened only when the host is a WarehouseManagementActivity. Other hosts
        // leave it closed until the field is tapped.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity instanceof WarehouseManagementActivity) {
                AndroidUtils.openKeyboard(activity);
            }
        }

        textView_SpinnerLabel.setText(this.context.getString(R.string.mode3));

        this.scanButton = view.findViewById(R.id.scanButton);
        ViewUtils.setImageViewColorTint(this.scanButton, this.context.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.SRC_ATOP);

        // The params map marks the scan as a product field for scanBarcodeWithCamera. The scanned
        // value can come back through onReturnFromCameraScanner, which fills the field and
        // searches.
        this.scanButton.setOnClickListener((view1) -> {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("TextFieldType", "Product");
            scanBarcodeWithCamera(params);
        });

        // Hidden and disabled at start because the default mode is a numeric pick list ID.
        // toggleUI shows the button only for SKU and order ID modes.
        this.scanButton.setVisibility(View.GONE);
        this.scanButton.setEnabled(false);

        // Pressing Go on the keyboard dismisses the dialog and searches, the same way the positive
        // button does.
        EditTextUtils.setEditTextImeOptionListener_New(this.editText, EditorInfo.IME_ACTION_GO, () -> {
            dismiss();
            search();
        });

        // Created last in init. toggleUI uses it, and toggleUI only runs from show(), after
        // construction.
        this.editTextTextWatcherManager = new EditTextTextWatcherManager(this.editText);
    }

    /**
     * Reconfigures hint, input type, scan button, checkbox and positive button for the spinner
     * position, then stores the position as the saved mode for that type family. Each branch
     * clears the text with setText(""), so switching modes discards whatever was typed.
     */
    private void toggleUI(int position) {

        switch (pickListType) {

            case ProductBased:
            case KitBased:
            case PickToLight: {

                // For ProductBased, KitBased and PickToLight, position 0 is a numeric pick list
                // ID, 1 is a pick list name, and anything else is a SKU search. The positive
                // button starts disabled for the ID and name modes but is enabled at once for SKU.
                if (position == 0) {
                    this.textInputLayout.setHint(HINT_ENTER_PICKLIST_ID);
                    this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.editText.setEnabled(true);
                    this.editText.setText("");
                    this.scanButton.setVisibility(View.GONE);
                    this.scanButton.setEnabled(false);

                    TextWatcher textWatcher = initEditTextReadyListener(this.editText, "");
                    if (textWatcher != null)
                        this.editTextTextWatcherManager.addTextWatcher(textWatcher);

                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);

                } else if (position == 1) {
                    this.textInputLayout.setHint(HINT_ENTER_PICKLIST_NAME);
                    this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    this.editText.setEnabled(true);
                    this.editText.setText("");
                    this.scanButton.setVisibility(View.GONE);
                    this.scanButton.setEnabled(false);

                    this.editTextTextWatcherManager.clearEditTextTextChangedListeners();

                    TextWatcher textWatcher = initEditTextReadyListener(this.editText, "");
                    if (textWatcher != null)
                        this.editTextTextWatcherManager.addTextWatcher(textWatcher);

                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);

                } else {
                    this.textInputLayout.setHint(HINT_ENTER_SKU);
                    this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    this.editText.setEnabled(true);
                    this.editText.setText("");

                    this.editTextTextWatcherManager.clearEditTextTextChangedListeners();

                    this.scanButton.setVisibility(View.VISIBLE);
                    this.scanButton.setEnabled(true);

                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, true);
                }

                // All three types share this key, so a mode chosen in one of them is restored for
                // the others. The checkbox is hidden for all of them.
                Skustack.postPref("PICKLIST_PB_KB_SEARCH_MODE", position);
                this.checkBox.setVisibility(View.GONE);
                break;
            }
            // For OrderBased, positions are 0 pick list ID, 1 pick list name, 2 order ID and 3
            // SKU. Only the order ID mode shows the checkbox.
            case OrderBased:
                if (position == 0) {

                    this.textInputLayout.setHint(HINT_ENTER_PICKLIST_ID);
                    this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.editText.setEnabled(true);
                    this.editText.setText("");
                    this.editText.requestFocus();
                    this.scanButton.setVisibility(View.GONE);
                    this.scanButton.setEnabled(false);

                    // The size check adds a ready watcher only when the manager holds none, which
                    // keeps repeated selections of this mode from stacking watchers.
                    if (this.editTextTextWatcherManager.size() == 0) {
                        TextWatcher textWatcher = initEditTextReadyListener(this.editText, "");
                        if (textWatcher != null)
                            this.editTextTextWatcherManager.addTextWatcher(textWatcher);
                    }

                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);

                    this.checkBox.setVisibility(View.GONE);

                } else if (position == 1) {
                    this.textInputLayout.setHint(HINT_ENTER_PICKLIST_NAME);
                    this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    this.scanButton.setVisibility(View.GONE);
                    this.scanButton.setEnabled(false);
                    this.editText.setEnabled(true);
                    this.editText.setText("");
                    this.editText.requestFocus();

                    this.editTextTextWatcherManager.clearEditTextTextChangedListeners();

                    if (this.editTextTextWatcherManager.size() == 0) {
                        TextWatcher textWatcher = initEditTextReadyListener(this.editText, "");
                        if (textWatcher != null)
                            this.editTextTextWatcherManager.addTextWatcher(textWatcher);
                    }

                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);

                    this.checkBox.setVisibility(View.GONE);

                } else if (position == 2) {
                    this.textInputLayout.setHint(HINT_ENTER_ORDER_ID);
                    this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                    this.scanButton.setVisibility(View.VISIBLE);
                    this.scanButton.setEnabled(true);
                    this.editText.setEnabled(true);
                    this.editText.setText("");

                    if (this.editTextTextWatcherManager.size() == 0) {
                        TextWatcher textWatcher = initEditTextReadyListener(this.editText, "");
                        if (textWatcher != null)
                            this.editTextTextWatcherManager.addTextWatcher(textWatcher);
                    }

                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, false);

                    this.checkBox.setVisibility(View.VISIBLE);

                    // When the restrict setting is on, the order ID mode is still selected and
                    // saved, but the field and scan button are disabled and a warning toast is
                    // shown, so no order ID can be entered.
                    if (AppSettings.isRestrictPickingOrderNotOnPicklist()) {
                        ToastMaker.warning(getContext(), "Restrict picking an order not on a picklist is enabled. You can only open an order through a picklist!");
                        this.editText.setEnabled(false);
                        this.scanButton.setVisibility(View.GONE);
                        this.scanButton.setEnabled(false);
                    }

                } else if (position == 3) {
                    this.textInputLayout.setHint(HINT_ENTER_SKU);
                    this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    this.editText.setEnabled(true);
                    this.editText.setText("");
                    this.editText.requestFocus();

                    this.editTextTextWatcherManager.clearEditTextTextChangedListeners();

                    this.scanButton.setVisibility(View.VISIBLE);
                    this.scanButton.setEnabled(true);

                    setButtonEnabled(AlertDialog.BUTTON_POSITIVE, true);

                    this.checkBox.setVisibility(View.GONE);
                }

                // Saved under its own key, separate from the product, kit and pick-to-light modes.
                Skustack.postPref("PICKLIST_OB_SEARCH_MODE", position);
                break;
            // Ship verify by order only hides the checkbox. The spinner was disabled in
            // setupBasedOnType, so the tracking mode set there stays as it is. The default branch
            // saves no mode.
            case OrderBased_ShipVerify:
                this.checkBox.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    /**
     * Sets the title, initial hint and input type for the pick list type, reads the saved mode
     * where one applies, and fills the spinner from the matching string array.
     */
    private void setupBasedOnType(Context context, Spinner spinner, PickListType pickListType) {
        // Ship verify types keep the tracking entries
        int spinnerEntriesResId = R.array.pickListSearchByTracking;

        // The two ship verify types keep the tracking array, disable the spinner and switch to
        // text input for tracking numbers. FBAPicklist gets the ID-or-all array and no saved mode.
        switch (pickListType) {

            case ProductBased:
                setTitle(this.context.getString(R.string.product_based));
                this.textInputLayout.setHint(HINT_ENTER_PICKLIST_ID);
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                savedMode = Skustack.getPreferenceInt("PICKLIST_PB_KB_SEARCH_MODE");
                spinnerEntriesResId = R.array.pickListSearchBy3;
                break;

            case KitBased:
                setTitle(this.context.getString(R.string.kit_based));
                this.textInputLayout.setHint(HINT_ENTER_PICKLIST_ID);
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                savedMode = Skustack.getPreferenceInt("PICKLIST_PB_KB_SEARCH_MODE");
                spinnerEntriesResId = R.array.pickListSearchBy3;
                break;

            case PickToLight:
                setTitle(this.context.getString(R.string.pick_to_light));
                this.textInputLayout.setHint(HINT_ENTER_PICKLIST_ID);
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                savedMode = Skustack.getPreferenceInt("PICKLIST_PB_KB_SEARCH_MODE");
                spinnerEntriesResId = R.array.pickListSearchBy3;
                break;

            case OrderBased:
                setTitle(this.context.getString(R.string.order_based));
                this.textInputLayout.setHint(HINT_ENTER_PICKLIST_ID);
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                savedMode = Skustack.getPreferenceInt("PICKLIST_OB_SEARCH_MODE");
                spinnerEntriesResId = R.array.pickListOrderBasedSearchBy;
                break;

            case OrderBased_ShipVerify:
                setTitle(this.context.getString(R.string.order_based));
                this.textInputLayout.setHint(HINT_ENTER_TRACKING);
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                this.spinner.setEnabled(false);
                break;

            case FBAPicklist:
                setTitle(this.context.getString(R.string.fBAPicklist_pickList));
                this.textInputLayout.setHint(HINT_ENTER_PICKLIST_ID);
                this.editText.setInputType(InputType.TYPE_CLASS_NUMBER);

                spinnerEntriesResId = R.array.searchByIdOrAll;
                break;

            case PackageBased_ShipVerify:
                setTitle(this.context.getString(R.string.package_based));
                this.textInputLayout.setHint(HINT_ENTER_TRACKING);
                this.editText.setInputType(InputType.TYPE_CLASS_TEXT);
                this.spinner.setEnabled(false);
                break;

            default:
                spinnerEntriesResId = -1;
                break;
        }

        // A type that matches no case leaves -1. In that case the error is logged to the console
        // and the trace, a generic error toast is shown, and the spinner is left without entries.
        if (spinnerEntriesResId == -1) {

            String message = "An error occurred when trying to setup the spinner for PickListSearchDialogView. " +
                    "The pickListType supplied as a @param to this method did not match any case, so we left " +
                    "spinnerEntriesResId = -1, and therefore did not populate the spinner with the correct entries. " +
                    "PickListType = " + pickListType.name();

            ConsoleLogger.errorConsole(getClass(), message);
            Trace.logErrorWithMethodName(getContext(), message, new Object() {});
            ToastMaker.genericErrorCheckLogFiles(getContext());
            return;
        }

        ViewUtils.setSpinnerFromStringArray(context, spinner, spinnerEntriesResId);
    }

    /**
     * Stores the checkbox state first, then dispatches on the spinner position. The position means
     * different things per type, so each branch is checked against pickListType. Any exception is
     * only traced, so a failed search leaves no dialog open.
     */
    private void search() {
        try {
            if (this.checkBox.isChecked()) {
                Skustack.postPrefInt("ORDER_PICKLIST_DONT_DISMISS_DIALOG", 0);
            } else {
                Skustack.postPrefInt("ORDER_PICKLIST_DONT_DISMISS_DIALOG", 1);
            }

            int spinnerPosition = this.spinner.getSelectedItemPosition();

            // Position 0 opens a single pick list by ID, or by tracking number for the ship verify
            // types, through fetchPickList. Position 1 searches by pick list name.
            if (spinnerPosition == 0) {

                fetchPickList();

            } else if (spinnerPosition == 1) {

                pickLists_GetListByPicklistName();

            } else if (spinnerPosition == 2) {

                // Position 2 is the order ID mode only for OrderBased. It sends the parsed order
                // ID with -1 and CallType.Initial. For ProductBased, KitBased and PickToLight,
                // position 2 is the SKU mode, which runs a list search with the field text.
                if (this.pickListType == PickListType.OrderBased) {
                    if (this.context instanceof Activity) {
                        int orderID = EditTextUtils.getIntValueFromEditText(this.editText);
                        WebServiceCaller.pickListFetchOrderBasedPageThree((Activity) this.context, orderID, -1, APITask.CallType.Initial);
                    }
                } else {
                    pickLists_GetList();
                }

            } else if (spinnerPosition == 3) {

                // Position 3 exists only in the OrderBased spinner, where it is the SKU search.
                if (this.pickListType == PickListType.OrderBased)
                    pickLists_GetList();
            }

        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * Runs only when the context is an Activity, and routes to the per-type fetch. Types without a
     * case here fetch nothing.
     */
    private void fetchPickList() {
        if (this.context instanceof Activity) {
            Activity activity = (Activity) this.context;
            switch (this.pickListType) {
                case ProductBased:
                    productBased();
                    break;
                case KitBased:
                    kitBased();
                    break;
                case PickToLight:
                    pickToLight();
                    break;
                case OrderBased:
                    orderBased();
                    break;
                case OrderBased_ShipVerify:
                    orderBased_ShipVerify(activity);
                    break;
                case PackageBased_ShipVerify:
                    packageBased_ShipVerify(activity);
                    break;
            }
        }
    }

    /**
     * Requests page 1 of the pick list search with the field text as the filter, defaulting to an
     * empty string, and PickListFilters.pickedFilter. If the extras hold a selected wall, it is
     * copied into a fresh map and passed along with CallType.Initial.
     */
    private void pickLists_GetList() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            String filterProperty = EditTextUtils.getStringFromEditText(this.editText, "");
            if (this.extras.containsKey("WallSelected")) {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("WallSelected", getExtra("WallSelected"));
                WebServiceCaller.pickLists_GetList(activity, 1, filterProperty, this.pickListType, PickListFilters.pickedFilter, APITask.CallType.Initial, extras);
            } else {
                WebServiceCaller.pickLists_GetList(activity, 1, filterProperty, this.pickListType, PickListFilters.pickedFilter);
            }
        }
    }

    private void pickLists_GetListByPicklistName() {
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            String filterProperty = EditTextUtils.getStringFromEditText(this.editText, "");
            // Each single quote is doubled before the name is sent as the filter. For example,
            // Bob's list becomes Bob''s list.
            filterProperty = filterProperty.replace("'", "''");
            if (this.extras.containsKey("WallSelected")) {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("WallSelected", getExtra("WallSelected"));
                WebServiceCaller.pickLists_GetListByPicklistName(activity, 1, filterProperty, this.pickListType, PickListFilters.pickedFilter, APITask.CallType.Initial, extras);
            } else {
                WebServiceCaller.pickLists_GetListByPicklistName(activity, 1, filterProperty, this.pickListType, PickListFilters.pickedFilter, APITask.CallType.Initial);
            }
        }
    }

    /**
     * Opens page 1 of the product-based pick list with an empty product filter. Any ID of zero or
     * below shows the error toast and logs the error, and no call is made.
     */
    private void productBased() {
        int pickListID = EditTextUtils.getIntValueFromEditText(this.editText);
        if (pickListID > 0) {
            PickListFetchHelper.productBased(this.context, 1, pickListID, "");
        } else {
            ToastMaker.error(this.context, this.context.getString(R.string.picklist_id_too_high));
            String error = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            String errorAlt = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            Trace.logErrorWithMethodName(this.context, error, new Object() {});
            ConsoleLogger.errorConsole(getClass(), errorAlt);
        }
    }

    /**
     * The "WallSelected" extra is cast to WallWithSummary and handed to the helper with the pick
     * list ID. A missing extra gives null, and a value of another type would throw
     * ClassCastException, which search() catches and traces.
     */
    private void pickToLight() {
        WallWithSummary wallWithSummary = (WallWithSummary) getExtra("WallSelected");
        int pickListID = EditTextUtils.getIntValueFromEditText(this.editText);
        if (pickListID > 0) {
            PickListFetchHelper.pickToLight(this.context, 1, pickListID, "", wallWithSummary);
        } else {
            ToastMaker.error(this.context, this.context.getString(R.string.picklist_id_too_high));
            String error = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            String errorAlt = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            Trace.logErrorWithMethodName(this.context, error, new Object() {});
            ConsoleLogger.errorConsole(getClass(), errorAlt);
        }
    }

    private void productBasedMakeCall() {
        int pickListID = EditTextUtils.getIntValueFromEditText(this.editText);
        if (pickListID > 0) {
            PickListFetchHelper.productBased(this.context, 1, pickListID, "");
        } else {
            ToastMaker.error(this.context, this.context.getString(R.string.picklist_id_too_high));
            String error = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            String errorAlt = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            Trace.logErrorWithMethodName(this.context, error, new Object() {});
            ConsoleLogger.errorConsole(getClass(), errorAlt);
        }
    }

    /**
     * Kit-based fetch of page 1 with an empty filter, false for the flag argument and
     * CallType.Initial. It uses the same ID above zero rule as productBased.
     */
    private void kitBased() {
        int pickListID = EditTextUtils.getIntValueFromEditText(this.editText);
        if (pickListID > 0) {
            PickListFetchHelper.kitBasedPageOne(this.context, 1, pickListID, "", false, APITask.CallType.Initial);
        } else {
            ToastMaker.error(this.context, this.context.getString(R.string.picklist_id_too_high));
            String error = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            String errorAlt = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            Trace.logErrorWithMethodName(this.context, error, new Object() {});
            ConsoleLogger.errorConsole(getClass(), errorAlt);
        }
    }

    /**
     * Order-based page one fetch for the typed pick list ID. It uses the same ID above zero rule
     * and the same error handling.
     */
    private void orderBased() {
        int pickListID = EditTextUtils.getIntValueFromEditText(this.editText);
        if (pickListID > 0) {
            PickListFetchHelper.orderBasedPageOne(this.context, 1, pickListID, "");
        } else {
            ToastMaker.error(this.context, this.context.getString(R.string.picklist_id_too_high));
            String error = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            String errorAlt = "Error getting PickListId from text field. Invalid PickListID. Value is greater than an int.";
            Trace.logErrorWithMethodName(this.context, error, new Object() {});
            ConsoleLogger.errorConsole(getClass(), errorAlt);
        }
    }

    /**
     * Trims the field text, extracts a tracking number with TrackingNumberParser, and only when
     * one is found dismisses the dialog and fetches the order-based ship verify pick list. An
     * empty result shows the forgot tracking number toast and logs an error.
     */
    private void orderBased_ShipVerify(Activity activity) {
        ConsoleLogger.infoConsole(getClass(), "Order based ship verify");
        ConsoleLogger.infoConsole(getClass(), "editText.getText().toString()=" + this.editText.getText().toString());
        String exitTextText = EditTextUtils.getStringFromEditTextAndTrimAll(this.editText);
        ConsoleLogger.infoConsole(getClass(), "exitTextText=" + exitTextText);
        TrackingNumberParser t = new TrackingNumberParser(exitTextText);
        String trackingNumber = t.getTrackingNumber();
        ConsoleLogger.infoConsole(getClass(), "trackingNumber=" + trackingNumber);
        if (trackingNumber.length() > 0) {
            dismiss();
            WebServiceCaller.pickListFetchOrderBased_WithShipVerify(activity, trackingNumber);
        } else {
            ToastMaker.error(this.context.getString(R.string.forgot_tracking_number));
            String error = "Error getting trackingNumber from text field. Invalid trackingNumber. trackingNumber.length = 0";
            String errorAlt = "Error getting trackingNumber from text field. Invalid trackingNumber. trackingNumber.length = 0";
            Trace.logErrorWithMethodName(this.context, error, new Object() {});
            ConsoleLogger.errorConsole(getClass(), errorAlt);
        }
    }

    /**
     * Follows the same tracking number steps as orderBased_ShipVerify, but calls the package-based
     * ship verify fetch and writes less console logging.
     */
    private void packageBased_ShipVerify(Activity activity) {
        ConsoleLogger.infoConsole(getClass(), "package based ship verify");
        String exitTextText = EditTextUtils.getStringFromEditTextAndTrimAll(this.editText);
        TrackingNumberParser t = new TrackingNumberParser(exitTextText);
        String trackingNumber = t.getTrackingNumber();
        if (trackingNumber.length() > 0) {
            dismiss();
            WebServiceCaller.pickListFetchPackageBased_WithShipVerify(activity, trackingNumber);
        } else {
            ToastMaker.error(this.context.getString(R.string.forgot_tracking_number));
            String error = "Error getting trackingNumber from text field. Invalid trackingNumber. trackingNumber.length = 0";
            String errorAlt = "Error getting trackingNumber from text field. Invalid trackingNumber. trackingNumber.length = 0";
            Trace.logErrorWithMethodName(this.context, error, new Object() {});
            ConsoleLogger.errorConsole(getClass(), errorAlt);
        }
    }

    private void multiOrder(HashMap<String, Object> params) {
        if (!params.containsKey("ProductIDFilter")) {
            params.put("ProductIDFilter", "");
        }
    }

    private Map<String, Object> getProductBasedParamsSingle(EditText editText) {
        int pickListID = EditTextUtils.getIntValueFromEditText(editText);
        Map<String, Object> params = new HashMap<>();
        params.put("PickListID", pickListID);
        params.put("PageNumber", 1);
        params.put("ProductIDFilter", "");
        return params;
    }

    private Map<String, Object> getProductBasedParamsMulti(EditText editText) {
        String productSKU = EditTextUtils.getStringFromEditText(editText);
        Map<String, Object> params = new HashMap<>();
        params.put("PickListID", -1);
        params.put("PageNumber", 1);
        params.put("ProductIDFilter", productSKU);
        return params;
    }

    private Map<String, Object> getKitBasedPageOneParams(EditText editText) {
        int pickListId = EditTextUtils.getIntValueFromEditText(editText);
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("PickListID", pickListId);
        params.put("PageNumber", 1);
        params.put("ProductIDFilter", "");
        params.put("IsOnlyLookupItems", false);
        return params;
    }

    /**
     * Builds and shows the AlertDialog with Go and Cancel buttons. It then restores the saved mode
     * and checkbox and attaches the spinner listener, in that order.
     */
    @Override
    public void show() {
        DialogClickListener dialogClickListener = new DialogClickListener() {
            @Override
            public void listenForPositiveClick(DialogInterface dialogInterface) {
                // The dialog is dismissed before search() runs, so the search proceeds with the
                // dialog already closed.
                dialogInterface.dismiss();
                search();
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

        AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
        builder.setTitle(getTitle());
        builder.setPositiveButton(this.context.getString(R.string.Go), dialogClickListener);
        builder.setNegativeButton(this.context.getString(R.string.Cancel), dialogClickListener);
        builder.setIcon(R.drawable.modal_search);
        builder.setView(this.view);
        this.dialog = builder.create();
        this.dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;

        // Closes the soft keyboard on every dismissal, whether it comes from a button, the IME
        // action, a scan or a successful ship verify lookup.
        this.dialog.setOnDismissListener((d) -> {
            if (getContext() instanceof Activity) {
                AndroidUtils.closeKeyboard((Activity) getContext());
            }
        });

        // Showing happens before the mode is applied, so this.dialog, created just above, is
        // already on screen when toggleUI enables or disables its positive button.
        this.dialog.show();

        ConsoleLogger.infoConsole(getClass(), "this.savedMode = " + this.savedMode);

        // Selecting the saved index and calling toggleUI directly applies the restored mode at
        // once instead of waiting for a selection callback. For example, a saved OrderBased mode
        // of 2 opens straight into order ID entry.
        this.spinner.setSelection(savedMode);

        int dontDismissDialog = Skustack.getPreferenceInt("ORDER_PICKLIST_DONT_DISMISS_DIALOG");
        // Re-reads the preference so the checkbox matches the value the last search stored, the
        // same rule as in init: 0 means checked.
        this.checkBox.setChecked(dontDismissDialog == 0);

        toggleUI(this.savedMode);

        // Attached after the manual setup, so later selections reconfigure the UI through
        // toggleUI, which also saves the chosen position.
        this.spinner.setOnItemSelectedListener(new OnItemSelectedListenerWithCounter() {
            @Override
            public void onItemSelectedWithCounter(AdapterView<?> adapterView, View view, int position, long id) {
                toggleUI(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) { }
        });
    }

    /**
     * The barcode must be written into editText before search() runs, because every search path
     * reads its value from that field. An empty barcode leaves the dialog open and shows an error
     * with a trace.
     */
    public void onReturnFromCameraScanner(String barcode) {
        if (barcode.length() > 0) {
            this.editText.setText(barcode);
            dismiss();
            search();
        } else {
            ToastMaker.errorAndTrace(getContext(), "Barcode length was 0. Try scanning again!");
        }
    }
}
