/*
 * Lets the user search receiving containers in one of three modes picked in the first spinner: by
 * container id, by PO id, or search all. In search-all mode a second spinner picks product id or
 * container name, and a third spinner supplies a received filter for product searches. init binds
 * the views and loads the last-used mode from preferences into savedMode. show builds the
 * AlertDialog, applies savedMode through toggleUI, and only then attaches the mode spinner's
 * listener. onPositiveButtonClicked reads the live spinner positions and the text and makes the
 * matching WebServiceCaller request; the IME Go key and a successful camera scan also lead there.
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
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.filters.ReceivedFilter;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IMEOptionPressed;
import com.mobile.skustack.manager.EditTextTextWatcherManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class ReceiveContainerSearchDialogView extends DialogView {

	
	/**
	 * These indices are positions in the searchBy_ReceiveContainer array loaded into the first
	 * spinner. toggleUI and onPositiveButtonClicked compare selected positions against them, so
	 * reordering that array changes which search runs.
	 */
	final int INDEX_SEARCH_ID = 0;
	final int INDEX_SEARCH_POID = 1;
	final int INDEX_SEARCH_ALL = 2;
	
	/**
	 * These are positions in spinnerTwo's searchAll_Filter_ReceiveContainer array and are only
	 * consulted while the first spinner is on INDEX_SEARCH_ALL.
	 */
	final int INDEX_SEARCH_ALL_BY_PRODUCT_ID = 0;
	final int INDEX_SEARCH_ALL_BY_CONTAINER_NAME = 1;
	
	
	private TextView spinnerLabel = null;
	private Spinner spinner;
	private TextView spinnerTwoLabel = null;
	private Spinner spinnerTwo;
	private TextView spinnerThreeLabel = null;
	private Spinner spinnerThree;
	private LinearLayout spinnerLayout;
	private LinearLayout spinnerTwoLayout;
	private LinearLayout spinnerThreeLayout;
	
	private TextInputLayout textInputLayout;
	private EditText editText;
	private EditTextTextWatcherManager editTextTextWatcherManager;
	private ImageView scanButton;
	/**
	 * This is the mode applied when show runs. init overwrites it with the stored preference,
	 * which defaults to INDEX_SEARCH_ID.
	 */
	protected int savedMode = INDEX_SEARCH_ID;
	
	
	public ReceiveContainerSearchDialogView(
			final Context context,
			Map<String, Object> extras) {
		
		super(context, R.layout.dialog_edit_text_w_3_spinners);
		
		this.extras = extras;
		
		// init must run here so every widget field is bound before show or onPositiveButtonClicked
		// touch them.
		this.init(view);
	}
	
	@Override
	protected void init(View view) {
		
		setTitle(context.getString(R.string.receive_container));
		setIconResource(R.drawable.action_receiving);
		
		// The keyboard is opened only when the host is a WarehouseManagementActivity; any other
		// context skips it.
		if (this.getContext() instanceof Activity) {
			final Activity activity = (Activity) this.getContext();
			if (activity instanceof WarehouseManagementActivity) {
				AndroidUtils.openKeyboard(activity);
			}
		}
		
		spinnerLabel = (TextView) view.findViewById(R.id.spinnerLabel);
		spinner = (Spinner) view.findViewById(R.id.spinner);
		spinnerTwoLabel = (TextView) view.findViewById(R.id.spinnerTwoLabel);
		spinnerTwo = (Spinner) view.findViewById(R.id.spinnerTwo);
		spinnerThreeLabel = (TextView) view.findViewById(R.id.spinnerThreeLabel);
		spinnerThree = (Spinner) view.findViewById(R.id.spinnerThree);
		spinnerLayout = (LinearLayout) view.findViewById(R.id.spinnerLayout);
		spinnerTwoLayout = (LinearLayout) view.findViewById(R.id.spinnerTwoLayout);
		spinnerThreeLayout = (LinearLayout) view.findViewById(R.id.spinnerThreeLayout);
		
		textInputLayout = (TextInputLayout) view.findViewById(R.id.textInputLayout);
		editText = (EditText) view.findViewById(R.id.editText);
		scanButton = (ImageView) view.findViewById(R.id.scanButton);
		
		// set the button color
		int color = context.getResources().getColor(R.color.colorPrimary);
		ViewUtils.setImageViewColorTint(scanButton, color, PorterDuff.Mode.SRC_ATOP);
		
		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The options tag the scan as a product field, matching the only mode where the
				// button is visible: search all by product id.
				Map<String, Object> options = new HashMap<String, Object>();
				options.put("TextFieldType", "Product");
				
				scanBarcodeWithCamera(options);
			}
		});
		
		// The scan button starts hidden and disabled. Only spinnerTwo's listener in toggleUI
		// re-enables it, when product id is chosen.
		scanButton.setEnabled(false);
		scanButton.setVisibility(View.GONE);
		
		// Pressing Go on the keyboard dismisses the dialog and runs the same search as the
		// positive button.
		EditTextUtils.setEditTextImeOptionListener_New(
				editText,
				EditorInfo.IME_ACTION_GO,
				new IMEOptionPressed() {
			@Override
			public void IMEoptionPressed() {

				ReceiveContainerSearchDialogView.this.dismiss();
				ReceiveContainerSearchDialogView.this.onPositiveButtonClicked();
			}
		});
		
		// The manager holds the ready watchers that toggleUI adds in the numeric modes, and it
		// clears them again on entering search all.
		editTextTextWatcherManager = new EditTextTextWatcherManager(editText);
		
		textInputLayout.setHint(context.getString(R.string.enter_container));
		
		spinnerLabel.setText(context.getString(R.string.mode));
		spinnerTwoLabel.setText(context.getString(R.string.search_by));
		spinnerThreeLabel.setText(context.getString(R.string.received_filter));
		
		ViewUtils.setSpinnerFromStringArray(
				context,
				spinner,
				R.array.searchBy_ReceiveContainer);
		
		// Both secondary rows start hidden; toggleUI shows them only for INDEX_SEARCH_ALL.
		spinnerTwoLayout.setVisibility(View.GONE);
		spinnerThreeLayout.setVisibility(View.GONE);
		
		ViewUtils.setSpinnerFromStringArray(
				context,
				spinnerTwo,
				R.array.searchAll_Filter_ReceiveContainer);
		
		ViewUtils.setSpinnerFromStringArray(
				context,
				spinnerThree,
				R.array.receivedFilter);
		
		// load the old preference
		final int mode = Skustack.getPreferenceInt("RECEIVING_CONTAINER_SEARCH_MODE", INDEX_SEARCH_ID);
		// Only the value is stored here. The UI is not reshaped until show calls toggleUI after
		// the dialog exists.
		this.setSavedMode(mode);
	}
	

	
	public void onPositiveButtonClicked() {
		
		// The search uses the spinner's current position, not savedMode.
		final int mode = spinner.getSelectedItemPosition();
		
		switch(mode) {
		case INDEX_SEARCH_ID: {
			// The id is parsed as a long from a field that toggleUI restricts to numeric input in
			// this mode.
			final long id = EditTextUtils.getLongValueFromEditText(editText);
			WebServiceCaller.getReceivingContainerInfo(
					context,
					id,
					APITask.CallType.Initial);
			break;
		}
		case INDEX_SEARCH_POID: {
			
			final int poid = EditTextUtils.getIntValueFromEditText(editText);
			WebServiceCaller.poContainerGetAllForPOID(
					context,
					1,
					poid,
					APITask.CallType.Initial);
			
			break;
		}
		case INDEX_SEARCH_ALL: {
			
			final int searchAllMode = spinnerTwo.getSelectedItemPosition();
			
			switch(searchAllMode) {
			
			case INDEX_SEARCH_ALL_BY_PRODUCT_ID: {
				
				final String productID = EditTextUtils.getStringFromEditText(editText);
				// The third spinner's position is converted directly by ReceivedFilter.fromValue,
				// so the receivedFilter array order must line up with the enum's values.
				final ReceivedFilter receivedFilter = ReceivedFilter.fromValue(spinnerThree.getSelectedItemPosition());
				WebServiceCaller.poContainerGetAll(
						context,
						1,
						receivedFilter,
						productID,
						APITask.CallType.Initial);
				
				break;
			}
			case INDEX_SEARCH_ALL_BY_CONTAINER_NAME: {
				
				final String name = EditTextUtils.getStringFromEditText(editText);
				WebServiceCaller.poContainerGetAll_ByContainerName(
						context,
						1,
						name,
						APITask.CallType.Initial);
				break;
			}
			}
			
			break;
		}
		
		}//end switch(mode)
	}
	
	/**
	 * Reshapes the input for a mode and persists it. The numeric modes reset the text, register a
	 * ready watcher and disable the positive button until that watcher allows it. Search all uses
	 * text input, removes the watchers and enables the button outright.
	 */
	private void toggleUI(final int newMode) {
		
		switch(newMode) {
		
		case INDEX_SEARCH_ID: {
			
			spinnerTwoLayout.setVisibility(View.GONE);
			spinnerThreeLayout.setVisibility(View.GONE);
			EditTextUtils.setInputType(editText, InputType.TYPE_CLASS_NUMBER);
			textInputLayout.setHint(context.getString(R.string.enter_container));
			editText.setText("");
			
			TextWatcher textWatcher = this.initEditTextReadyListener(editText, "");
			if (textWatcher != null) {
				editTextTextWatcherManager.addTextWatcher(textWatcher);
			}
			
			setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
			scanButton.setEnabled(false);
			scanButton.setVisibility(View.GONE);
			
			break;
		}
		case INDEX_SEARCH_POID: {
			
			spinnerTwoLayout.setVisibility(View.GONE);
			spinnerThreeLayout.setVisibility(View.GONE);
			EditTextUtils.setInputType(editText, InputType.TYPE_CLASS_NUMBER);
			textInputLayout.setHint(context.getString(R.string.enter_po));
			editText.setText("");
			
			TextWatcher textWatcher = this.initEditTextReadyListener(editText, "");
			if (textWatcher != null) {
				editTextTextWatcherManager.addTextWatcher(textWatcher);
			}
			
			setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);
			scanButton.setEnabled(false);
			scanButton.setVisibility(View.GONE);
			
			break;
		}
		case INDEX_SEARCH_ALL: {
			
			spinnerTwoLayout.setVisibility(View.VISIBLE);
			// The received-filter row is shown only if spinnerTwo is already on product id, since
			// the listener below only reacts to later selections.
			spinnerThreeLayout.setVisibility(spinnerTwo.getSelectedItemPosition() == INDEX_SEARCH_ALL_BY_PRODUCT_ID ? View.VISIBLE : View.GONE);
			EditTextUtils.setInputType(editText, InputType.TYPE_CLASS_TEXT);
			
			// The listener is replaced each time search all is entered. The hint and the scan
			// button are set only from here, and each choice clears the text.
			spinnerTwo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> adapterView, View view, int mode, long l) {
					
					switch(mode) {
					case INDEX_SEARCH_ALL_BY_PRODUCT_ID: {
						spinnerThreeLayout.setVisibility(View.VISIBLE);
						textInputLayout.setHint(context.getString(R.string.enterProductSearchAll));
						scanButton.setEnabled(true);
						scanButton.setVisibility(View.VISIBLE);
						editText.setText("");
						break;
					}
					case INDEX_SEARCH_ALL_BY_CONTAINER_NAME: {
						spinnerThreeLayout.setVisibility(View.GONE);
						textInputLayout.setHint(context.getString(R.string.enter_container_name));
						scanButton.setEnabled(false);
						scanButton.setVisibility(View.GONE);
						editText.setText("");
						break;
					}
					}
				}
				@Override
				public void onNothingSelected(AdapterView<?> adapterView) { return; }
			});
			
			// Watchers from the numeric modes are removed here so they no longer gate the
			// free-text search. The positive button is then enabled unconditionally.
			editTextTextWatcherManager.clearEditTextTextChangedListeners();
			
			setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
			
			break;
		}//end case INDEX_SEARCH_ALL
		
		}//end switch(newMode)
		
		// The mode is saved on every switch, so the next dialog that is constructed opens in it.
		Skustack.postPref("RECEIVING_CONTAINER_SEARCH_MODE", newMode);
	}
	
	@Override
	public void show() {
		
		final DialogClickListener dialogClickListener = new DialogClickListener() {
			@Override
			public void listenForPositiveClick(DialogInterface dialogInterface) {
				// The search is started before the dialog is dismissed.
				onPositiveButtonClicked();
				dialogInterface.dismiss();
			}
			@Override
			public void listenForNeutralClick(DialogInterface dialogInterface) { dialogInterface.dismiss(); }
			@Override
			public void listenForNegativeClick(DialogInterface dialogInterface) { dialogInterface.dismiss(); }
		};
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this.context, R.style.AppCompatAlertDialogStyle);
		
		builder.setTitle(getTitle());
		
		// An empty custom label falls back to the Go string; the negative button falls back to
		// Cancel the same way.
		if (getPositiveButtonText().length() > 0) {
			builder.setPositiveButton(getPositiveButtonText(), dialogClickListener);
		} else {
			builder.setPositiveButton(context.getString(R.string.Go), dialogClickListener);
		}
		
		if (getNegativeButtonText().length() > 0) {
			builder.setNegativeButton(getNegativeButtonText(), dialogClickListener);
		} else {
			builder.setNegativeButton(context.getString(R.string.Cancel), dialogClickListener);
		}
		
		// Integer.MIN_VALUE marks that no icon was set, so the builder gets no icon.
		if (getIconResource() != Integer.MIN_VALUE) {
			
			final int resourceID = getIconResource();
			final int color = context.getResources().getColor(R.color.colorPrimary);
			builder.setIcon(Skustack.getTintedDrawableFromResourcesCompat(
					this.getContext(),
					resourceID,
					color));
		}

		builder.setView(view);
		
		this.dialog = builder.create();
		this.dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
		
		// Every dismissal, whether by a button, the Go key or a scan, closes the keyboard if the
		// context is an Activity.
		this.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				
				if (ReceiveContainerSearchDialogView.this.getContext() instanceof Activity) {
					AndroidUtils.closeKeyboard((Activity) ReceiveContainerSearchDialogView.this.getContext());
				}
			}
		});
		
		this.dialog.show();

		// set the correct mode
		spinner.setSelection(savedMode);
		toggleUI(savedMode);
		
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int mode, long l) {
				toggleUI(mode);
			}
			@Override
			public void onNothingSelected(AdapterView<?> adapterView) { return; }
		});
	}
	
	public void setSavedMode(final int savedMode) {
		this.savedMode = savedMode;
	}
	
	/**
	 * A non-empty scan result fills the field, dismisses the dialog and runs the search for the
	 * current mode. An empty result shows an error toast and leaves the dialog open. newString
	 * must not be null, because length() is called on it directly.
	 */
	public void onReturnFromCameraScanner(final String newString) {
		
		if (newString.length() > 0) {
			
			editText.setText(newString);
			this.dismiss();
			onPositiveButtonClicked();
			
		} else {

			ToastMaker.errorAndTrace(
					this.getContext(),
					"Barcode length was 0. Try scanning again!");
		}
	}
}
