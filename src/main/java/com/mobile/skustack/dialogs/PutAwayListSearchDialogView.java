/*
 * Lets the user find put-away lists either by one numeric list ID or by a free-text search with a
 * status filter, and sends the lookup through WebServiceCaller. The constructor stores the hint
 * strings and then runs init, which binds the views and wires the keyboard Go action and the scan
 * button. show builds and shows the AlertDialog, restores the last mode from the
 * "PUTAWAY_SEARCH_MODE" preference, and only then attaches the mode spinner listener. toggleUI
 * reshapes the input for the chosen mode and saves it, and search branches on the mode spinner's
 * position.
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
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IMEOptionPressed;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.EditTextTextWatcherManager;
import com.mobile.skustack.models.putawaylist.PutAwayList;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.OnItemSelectedListenerWithCounter;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public class PutAwayListSearchDialogView extends DialogView
{
	// constant inputs
	private final String HINT_ENTER_PUTAWAY_LIST_ID;
	private final String HINT_ENTER_SKU;
	
	/**
	 * Positions in the mode spinner, and the values saved under the "PUTAWAY_SEARCH_MODE"
	 * preference; search treats any position other than INDEX_MODE_SINGLE as the multi-list
	 * search.
	 */
	private final int INDEX_MODE_SINGLE = 0; // enter putaway list id
	private final int INDEX_MODE_MULTI = 1; // enter product sku

	private final int POS_STATUS_ALL = 0; 
	private final int POS_STATUS_OPEN = 1;
	private final int POS_STATUS_PENDING = 2;
	private final int POS_STATUS_COMPLETE = 3;
	
	// fields
	private EditText editText;
	private Spinner spinner;
	private Spinner spinnerTwo;
	private LinearLayout spinnerLayout;
	private LinearLayout spinnerTwoLayout;
	private TextView spinnerLabel;
	private TextView spinnerTwoLabel;
	private ImageView scanButton;
	private TextInputLayout textInputLayout;

	// TextWatcher manager
	private EditTextTextWatcherManager editTextTextWatcherManager;

	// ctor
	public PutAwayListSearchDialogView(Context context, Map<String, Object> extras)
	{
		super(context, R.layout.dialog_edit_text_w_2_spinners);
		this.HINT_ENTER_PUTAWAY_LIST_ID = context.getString(R.string.putAwayListId);
		this.HINT_ENTER_SKU = context.getString(R.string.enterProductSearchAll);
		this.extras = extras;
		// init runs only after both hint strings are assigned, because init and setup read
		// HINT_ENTER_PUTAWAY_LIST_ID.
		init(view);
	}
	
	@Override
	protected void init(View view)
	{
		// The keyboard is opened up front only when the host is a WarehouseManagementActivity;
		// other hosts open it themselves or not at all.
		if (getContext() instanceof Activity)
		{
			Activity activity = (Activity) getContext();
			if (activity instanceof WarehouseManagementActivity)
			{
				AndroidUtils.openKeyboard(activity);
			}
		}
		
		spinnerLayout = view.findViewById(R.id.spinnerLayout);
		spinnerTwoLayout = view.findViewById(R.id.spinnerTwoLayout);
		spinner = view.findViewById(R.id.spinner);
		spinnerTwo = view.findViewById(R.id.spinnerTwo);
		spinnerLabel = view.findViewById(R.id.spinnerLabel);
		spinnerTwoLabel = view.findViewById(R.id.spinnerTwoLabel);
		textInputLayout = view.findViewById(R.id.textInputLayout);
		editText = view.findViewById(R.id.editText);
		textInputLayout.setHint(HINT_ENTER_PUTAWAY_LIST_ID);
		spinnerLabel.setText(context.getString(R.string.mode2));
		spinnerTwoLabel.setText(context.getString(R.string.status3));
		scanButton = (ImageView) view.findViewById(R.id.scanButton);
		ViewUtils.setImageViewColorTint(
				scanButton,
				context.getResources().getColor(R.color.colorPrimary),
				PorterDuff.Mode.SRC_ATOP
		);
		scanButton.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				// The "TextFieldType" extra marks the scan as a product value, which only makes
				// sense in the text search mode where the scan button is shown.
				final Map<String, Object> extras = new HashMap<>();
				extras.put("TextFieldType", "Product");
				scanBarcodeWithCamera(extras);
			}
		});

		// Scanning starts hidden and disabled because the dialog starts in single-ID mode, whose
		// field accepts numbers only.
		scanButton.setEnabled(false);
		scanButton.setVisibility(View.GONE);

		setup(context, spinner, spinnerTwo);

		// Pressing Go on the keyboard runs the search without dismissing the dialog, unlike the
		// positive button in show.
		EditTextUtils.setEditTextImeOptionListener_New(editText, EditorInfo.IME_ACTION_GO, new IMEOptionPressed()
		{
			public void IMEoptionPressed()
			{
				search();
			}
		});

		// manages the TextWatchers attached to the EditText
		editTextTextWatcherManager = new EditTextTextWatcherManager(editText);
	}

	/**
	 * Called only from show, after init has created editTextTextWatcherManager, which both
	 * branches use. Indexes other than the two modes change no UI but are still saved to the
	 * preference.
	 */
	private void toggleUI(int selectedIndex)
	{
		if (selectedIndex == INDEX_MODE_SINGLE)
		{
			// show single putaway list UI
			spinnerTwoLayout.setVisibility(View.GONE);
			// Single mode takes a numeric list ID, so the keyboard is limited to numbers and the
			// text is cleared before the ready listener is attached.
			EditTextUtils.setInputType(editText, InputType.TYPE_CLASS_NUMBER);
			textInputLayout.setHint(HINT_ENTER_PUTAWAY_LIST_ID);
			editText.setText("");

			// attach a ready listener to the editText, if one could be created
			TextWatcher editTextReadyListener = initEditTextReadyListener(editText, "");
			// initEditTextReadyListener may return null, in which case no watcher is added and the
			// Go button simply stays disabled as set below.
			if (editTextReadyListener != null)
			{
				editTextTextWatcherManager.addTextWatcher(editTextReadyListener);
			}

			// disable the search button since the text field that is viewable is empty.
			setButtonEnabled(DialogInterface.BUTTON_POSITIVE, false);

			// Scanning is only offered in the text search mode, so it is hidden again here.
			scanButton.setEnabled(false);
			scanButton.setVisibility(View.GONE);
		}
		else if (selectedIndex == INDEX_MODE_MULTI)
		{
			// show multi putaway list UI
			spinnerTwoLayout.setVisibility(View.VISIBLE);
			// Text mode removes the ID watchers so an empty field no longer disables Go; an empty
			// search is sent as "" and is allowed here.
			EditTextUtils.setInputType(editText, InputType.TYPE_CLASS_TEXT);
			textInputLayout.setHint(HINT_ENTER_SKU);
			editText.setText("");
			editTextTextWatcherManager.clearEditTextTextChangedListeners();

			// enable search button since it is possible to search without any text
			setButtonEnabled(DialogInterface.BUTTON_POSITIVE, true);
			scanButton.setEnabled(true);
			scanButton.setVisibility(View.VISIBLE);
		}

		// Saved on every switch so the next show reopens in the same mode.
		Skustack.postPref("PUTAWAY_SEARCH_MODE", selectedIndex);
	}

	/**
	 * Puts the UI in single-ID mode before any preference is read, then fills the mode and status
	 * spinners from their string arrays.
	 */
	private void setup(Context context, Spinner modeSpinner, Spinner statusSpinner)
	{
		textInputLayout.setHint(HINT_ENTER_PUTAWAY_LIST_ID);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER);

		ViewUtils.setSpinnerFromStringArray(context, modeSpinner, R.array.searchByIdOrAll);
		ViewUtils.setSpinnerFromStringArray(context, statusSpinner, R.array.putAwaySearchByStatus);
	}

	// call this method from onPositive (via the DialogInterface.OnClickListener)
	private void search()
	{
		// Failures are only logged; the caller still dismisses the dialog afterwards.
		try
		{
			// get the selected index. If 0, that means search for single putaway list by ID.
			// Otherwise, search for multiple putaway lists by SKU
			int selectedIndex = spinner.getSelectedItemPosition();

			// Every other position runs the multi-list search.
			if (selectedIndex == INDEX_MODE_SINGLE)
			{
				fetchPutAwayList();
			}
			else
			{
				putAwayLists_GetList();
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	private void fetchPutAwayList()
	{
		if (context instanceof Activity)
		{
			Activity activity = (Activity) context;
			// Only IDs above zero are sent; anything else shows an error toast and writes the same
			// message to the trace and the console.
			int putAwayID = EditTextUtils.getIntValueFromEditText(editText);
			if (putAwayID > 0)
			{
				WebServiceCaller.putAwayList_GetDetails(activity, 1, putAwayID);
			}
			else
			{
				ToastMaker.error(context, context.getString(R.string.putawaylist_id_too_high));
				Trace.logErrorWithMethodName(context, "Error getting putAwayListID from text field. " +
						"Invalid putAwayListID. Value is greater than an int.", new Object(){});
				ConsoleLogger.errorConsole(getClass(), "Error getting putAwayListID from text field. " +
						"Invalid putAwayListID. Value is greater than an int.");
			}
		}
	}
	
	private void putAwayLists_GetList()
	{
		if (getContext() instanceof Activity)
		{
			// The status spinner position is shifted down by one before conversion, so position 1
			// becomes status value 0 and position 0 becomes -1; what -1 means is decided by
			// PutAwayListStatus.fromValue.
			WebServiceCaller.putAwayList_GetAllLists(
					(Activity) getContext(),
					1,
					EditTextUtils.getStringFromEditText(editText, ""),
					PutAwayList.PutAwayListStatus.fromValue(spinnerTwo.getSelectedItemPosition() - 1)
			);
		}
	}

	@Override
	public void show()
	{
		/*
		 *  listen for button clicks
		 */
		DialogClickListener dialogClickListener = new DialogClickListener()
		{
			@Override
			public void listenForPositiveClick(DialogInterface dialogInterface)
			{
				// The search request is sent first and the dialog is closed right after, whatever
				// the search did.
				search();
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

		/*
		 *  build dialog
		 */
		AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);
		builder.setTitle(R.string.putAwayList);
		builder.setPositiveButton(context.getString(R.string.Go), dialogClickListener);
		builder.setNegativeButton(context.getString(R.string.Cancel), dialogClickListener);
		Skustack.getTintedDrawableFromResourcesCompat(
				getContext(), 
				R.drawable.action_search, 
				context.getResources().getColor(R.color.colorPrimary)
		);    			
		builder.setIcon(R.drawable.modal_search);
		builder.setView(view);
		builder.setTitle("Putaway List");
		dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
		// Closing the dialog by any button, by the scanner return or by back also closes the soft
		// keyboard.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface dialog)
			{
				// close the keyboard when the dialog is dismissed
				if (getContext() instanceof Activity) {
					AndroidUtils.closeKeyboard((Activity) getContext());
				}
			}
		});
		// The dialog is shown before toggleUI runs because toggleUI enables or disables the
		// positive button, which an AlertDialog only has once it is shown.
		dialog.show();

		// Get the previously used putaway dialog mode. The default is SINGLE (index 0).
		// Will either be SINGLE/MULTI (index 0 or index 1)
		int selectedSearchModeIndex = Skustack.getPreferenceInt("PUTAWAY_SEARCH_MODE", INDEX_MODE_SINGLE);
		// An out-of-range saved index would throw in setSelection; it is caught and logged,
		// leaving the mode UI from setup.
		try
		{
			spinner.setSelection(selectedSearchModeIndex);
			toggleUI(selectedSearchModeIndex);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}

		// The listener is attached after the restored selection is applied, so restoring the mode
		// does not go through it; toggleUI was called directly above instead.
		spinner.setOnItemSelectedListener(new OnItemSelectedListenerWithCounter()
		{
			@Override
			public void onItemSelectedWithCounter(AdapterView<?> adapterView, View view, int selectedIndex, long selectedId)
			{
				toggleUI(selectedIndex);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView)
			{
				// do nothing here
			}
		});
	}

	// Receives the barcode scanned with the camera
	public void onReturnFromCameraScanner(String barcode)
	{
		// An empty scan only shows an error and leaves the dialog open for another try.
		if (barcode.length() > 0)
		{
			editText.setText(barcode);
			dismiss();

			// The search runs after dismiss and uses whatever mode the spinner still holds,
			// normally text mode since only that mode shows the scan button.
			search();
		}
		else
		{
			ToastMaker.errorAndTrace(getContext(), "Barcode length was 0. Try scanning again!");
		}
	}
}
