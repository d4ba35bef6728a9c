/*
 * Runs a ship-verification screen where the user scans tracking numbers or order IDs into one text
 * field and a selected action is applied to each scan. Two spinners choose the scan mode and the
 * action, and handleSpinnerSelection pushes the mode into both the activity and its inner scanner.
 * The scanner restarts a timer on each non-blank input, cleans the field's text in finish, and in
 * performOnFinish identifies the carrier label by prefix or length, trims the code, and dispatches
 * on the action. The activity holds the shared state (order ID, package list, last tracking
 * number) that the scanner and the list adapter read. Results appear newest-first in a scrolling
 * log.
 */
package com.mobile.skustack.unused;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatSpinner;

import com.google.android.material.textfield.TextInputLayout;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.activities.settings.SettingsActivity;
import com.mobile.skustack.date.DateObjectOld;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.helpers.SupportActionBarHelper;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.shipverify.ShipVerifyPackage;
import com.mobile.skustack.scanners.ScannerSettings;
import com.mobile.skustack.scanners.TextFieldScanner;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.LayoutParamsUtils;
import com.mobile.skustack.utils.ScreenManager;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.utils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class ShipVerifyActivityOld extends CommonActivity
{
	/**
	 * These values match the action spinner's positions, because handleSpinnerSelection stores the
	 * selected position directly as actionType and performOnFinish switches on it.
	 */
	public static final int VERIFY = 0;
	public static final int UNVERIFY = 1;
	public static final int CHECK = 2;

	/**
	 * Hints shown on the scan field's layout, swapped by toggleScanner when the scan mode changes.
	 */
	private final String hintTracking = "Scan Tracking Number";
	private final String hintOrder = "Scan Order Number";

	/**
	 * Holds the action spinner's position. Any position other than 0, 1 or 2 reaches the default
	 * branch in performOnFinish, which only logs an error.
	 */
	private int actionType = VERIFY;

	private TextView isMultiLabel;
	private AppCompatCheckBox isMultiBox;
	/**
	 * Built in onCreate with tracking-number mode on. It listens to shipVerifyScanField for its
	 * own input.
	 */
	private ShipVerifyScanner_Old scanner = null;
	private EditText shipVerifyScanField = null;
	private TextInputLayout shipVerifyScanFieldLayout = null;
	private StringBuilder logBuilder = new StringBuilder();
	private LinearLayout shipVerifyLogField = null;

	private boolean isMultiPackage = false;
	private boolean usingTrackingNumber = false;

	private AppCompatSpinner shipVerifyScanTypeSpinner = null;
	private AppCompatSpinner shipVerifyActionSpinner = null;

	/**
	 * Stays -1 until a scan in order-ID mode parses as an integer.
	 */
	private int orderID = -1;
	/**
	 * Shared with the adapter and cleared in place by the UNVERIFY action through getShipPackages.
	 */
	private ArrayList<ShipVerifyPackage> shipPackages = new ArrayList<>();

	private ShipVerifyMultiPackageAdapter multiPackageAdapter = null;

	/**
	 * Set after setLabelType has run, so it holds the trimmed form of a recognised carrier code.
	 * showMultiPackageDialog matches package tracking numbers against it.
	 */
	private String lastScannedTrackingNumber = "";

	private ImageView shipVerifyClearLogButton = null;


	@Override
	protected void onCreate(final Bundle savedInstance)
	{
		super.onCreate(savedInstance);
		setContentView(R.layout.activity_ship_verify);
		SupportActionBarHelper.init(this);

		// The multi-package flag persists across launches under the "shipVerifyMulti" preference
		// and defaults to false.
		this.isMultiPackage = Skustack.getPreferenceBoolean("shipVerifyMulti", false);

		ConsoleLogger.debugConsole(this.getClass(), "IS MULTI PACKAGE: " + this.isMultiPackage);

		this.isMultiBox = (AppCompatCheckBox) this.findViewById(R.id.reprintPrompt);

		this.isMultiLabel = (TextView) this.findViewById(R.id.label);
		ViewUtils.setTextViewTextSizeByDimen(this, this.isMultiLabel, R.dimen.textsize_standard);
		this.isMultiLabel.setTextColor(this.getResources().getColor(R.color.colorPrimary));
		this.isMultiLabel.setVisibility(View.VISIBLE);
		this.isMultiLabel.setText(" IsMulti");

		// The box is checked before the listener is attached, so this initial state does not write
		// the preference back.
		this.isMultiBox.setChecked(this.isMultiPackage);

		// Every toggle saves the preference and updates the in-memory flag that setOrderID reads.
		this.isMultiBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
			{
				Skustack.postPref("shipVerifyMulti", isChecked);
				isMultiPackage = isChecked;
			}
		});


		this.shipVerifyScanField = (EditText) this.findViewById(R.id.shipVerifyScanField);
		this.shipVerifyScanFieldLayout = (TextInputLayout) this.findViewById(R.id.shipVerifyScanFieldLayout);
		this.scanner = new ShipVerifyScanner_Old(this, this.shipVerifyScanField, true);

		this.shipVerifyLogField = (LinearLayout) this.findViewById(R.id.shipVerifyLogField);

		// One listener serves both spinners. The tags set below let handleSpinnerSelection tell
		// them apart.
		ShipVerifySpinnerListener spinnerListener = new ShipVerifySpinnerListener();
		this.shipVerifyScanTypeSpinner = (AppCompatSpinner) this.findViewById(R.id.shipVerifyScanTypeSpinner);
		this.shipVerifyActionSpinner = (AppCompatSpinner) this.findViewById(R.id.shipVerifyActionSpinner);

		this.shipVerifyScanTypeSpinner.setTag("type");
		this.shipVerifyActionSpinner.setTag("action");

		this.shipVerifyScanTypeSpinner.setOnItemSelectedListener(spinnerListener);
		this.shipVerifyActionSpinner.setOnItemSelectedListener(spinnerListener);

		this.shipVerifyClearLogButton = (ImageView) this.findViewById(R.id.shipVerifyClearLogButton);
		// Only the on-screen log views are removed. Package and order state are left as they are.
		this.shipVerifyClearLogButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(final View v)
			{
				shipVerifyLogField.removeAllViews();
			}
		});

		try
		{
			// Position 0 of the type spinner means tracking-number mode and any other position
			// means order-ID mode. Exceptions are logged and the default of false is kept.
			this.usingTrackingNumber = (this.shipVerifyScanTypeSpinner.getSelectedItemPosition() == 0) ? true : false;
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), this, e);
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.settings_icon, menu);
		return true;
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		super.onOptionsItemSelected(item);
		// Only the settings item is handled here. It opens SettingsActivity and reports the event
		// as consumed, and every other item returns false.
		switch (item.getItemId())
		{
			case R.id.settings:
				this.startNewActivityWithSlideTransition(SettingsActivity.class);
				return true;
		}
		return false;
	}


	/**
	 * Adds one coloured line to the log. The color argument is the string form of an integer color
	 * value, passed to StringUtils.changeColor. Exceptions are logged and swallowed, so a failed
	 * entry never interrupts a scan.
	 */
	public void logResults(String results, String color)
	{
		try
		{
			Spanned html = StringUtils.changeColor(results, color);
			TextView text = new TextView(this);
			// Tablets get a larger text size than phones.
			int sizeDimen = (ScreenManager.getInstance().isTablet()) ? R.dimen.textsize_med2 : R.dimen.textsize_small;
			ViewUtils.setTextViewTextSizeByDimen(this, text, sizeDimen);
			text.setText(html);
			LinearLayout.LayoutParams params = LayoutParamsUtils.getLinearLayoutParamsMatchAndWrap();
			params.bottomMargin = ViewUtils.convertDpToPixelScaled(this, 10.0f);
			// Inserting at index 0 keeps the newest entry at the top of the log.
			this.shipVerifyLogField.addView(text, 0, params);
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), this, e);
		}
	}


	/**
	 * Util method for switching the scanner to TRACKING NUMBER or ORDER ID
	 * modes. In {@code TRACKING NUMBER} mode the scan field accepts text,
	 * in {@code ORDER ID} mode it accepts only numbers.
	 */
	private void toggleScanner(boolean usingTrackingNumber)
	{
		// The field is cleared before the mode switches, so leftover text from the other mode is
		// not kept under the new input type.
		this.shipVerifyScanField.setText("");
		this.scanner.setUsingTrackingNumber(usingTrackingNumber);

		String prompt = (usingTrackingNumber) ? this.hintTracking : this.hintOrder;
		this.shipVerifyScanFieldLayout.setHint(prompt);

		ConsoleLogger.infoConsole(this.getClass(), "Scanner On == " + usingTrackingNumber);
		// Tracking numbers can contain letters, for example codes starting with "1Z", while order
		// IDs are parsed as integers, so the keyboard is narrowed to numbers in order-ID mode.
		int inputType = (usingTrackingNumber) ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_NUMBER;
		ViewUtils.setEditTextInputType(this.shipVerifyScanField, inputType);

	}


	/**
	 * Routes a spinner selection by the tag set in onCreate. The "type" spinner updates the
	 * activity flag and the scanner together through toggleScanner. The "action" spinner only
	 * records the position. Any failure, such as a missing tag, is logged and ignored.
	 */
	private void handleSpinnerSelection(AdapterView<?> parent, final int position, final long id)
	{
		try
		{
			final String tag = parent.getTag().toString();
			if (tag.equalsIgnoreCase("type"))
			{
				final boolean usingTrackingNumber = (position == 0) ? true : false;
				this.usingTrackingNumber = usingTrackingNumber;
				this.toggleScanner(usingTrackingNumber);
			}
			else if (tag.equalsIgnoreCase("action"))
			{
				this.actionType = position;
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(this.getClass(), e);
		}
	}


	/*
	* GETTERS AND SETTERS:
	*/


	public boolean isMultiPackage()
	{
		return this.isMultiPackage;
	}


	public boolean isUsingTrackingNumber()
	{
		return this.usingTrackingNumber;
	}


	public int getOrderID()
	{
		return this.orderID;
	}


	/**
	 * Besides storing the ID, this asks the web service for all packages of the order, but only
	 * when the multi-package box is checked and the activity is in tracking-number mode.
	 */
	public void setOrderID(int orderID)
	{
		this.orderID = orderID;
		ConsoleLogger.debugConsole(this.getClass(), "The OrderID was set to " + orderID);

		// MAKE CALL HERE TO FILL LISTVIEW
		if (this.isMultiPackage && this.usingTrackingNumber)
		{
			WebServiceCaller.shipVerifyListAllForOrder(this, orderID);
		}
	}


	public ArrayList<ShipVerifyPackage> getShipPackages()
	{
		return this.shipPackages;
	}


	/**
	 * Replaces the list and builds a new adapter over it, so getMultiPackageAdapter reflects the
	 * list passed here.
	 */
	public void setShipPackages(ArrayList<ShipVerifyPackage> shipPackages)
	{
		this.shipPackages = shipPackages;
		this.multiPackageAdapter = new ShipVerifyMultiPackageAdapter(
				this,
				R.layout.row_ship_verify_multi_package,
				this.shipPackages
		);
	}


	/**
	 * Takes the package list returned for the current order, marks the package whose tracking
	 * number equals the last scan as verified, rebuilds the adapter and shows dialog 34.
	 */
	public void showMultiPackageDialog(ArrayList<ShipVerifyPackage> packages)
	{
		// set the updated package list for this activity
		this.shipPackages = packages;
		// mark the last scanned package as verified if it is not already:
		for (ShipVerifyPackage shipPackage : this.shipPackages)
		{
			final String trackingNumber = shipPackage.getTrackingNumber();
			// The comparison ignores case, so "1zabc" matches "1ZABC". Every package with a
			// matching tracking number is checked.
			if (trackingNumber.equalsIgnoreCase(this.getLastScannedTrackingNumber()))
			{
				// The log entry is written only when the state actually changes, so rescanning an
				// already-verified package adds no line.
				if (!shipPackage.isVerified())
				{
					shipPackage.setVerified(true);
					String results = new DateTime().toMDYStringWithMilitaryTime() + " : Package " + trackingNumber + " has been is now verified !";
					int greenDark = this.getResources().getColor(R.color.greenMedium);
					final String color = String.valueOf(greenDark);
					this.logResults(results, color);
				}
			}
		}

		ConsoleLogger.debugConsole(this.getClass(), "this.shipPackages.size(): " + this.shipPackages.size());

		// The adapter is rebuilt before the dialog is requested, so getMultiPackageAdapter already
		// returns one backed by the updated list.
		this.multiPackageAdapter = new ShipVerifyMultiPackageAdapter(
				this,
				R.layout.row_ship_verify_multi_package,
				this.shipPackages
		);

		DialogManager.getInstance().show(this, 34);
	}


	public int getActionType()
	{
		return this.actionType;
	}


	public ShipVerifyMultiPackageAdapter getMultiPackageAdapter()
	{
		return this.multiPackageAdapter;
	}


	public String getLastScannedTrackingNumber()
	{
		return this.lastScannedTrackingNumber;
	}


	public void setLastScannedTrackingNumber(String lastScannedTrackingNumber)
	{
		this.lastScannedTrackingNumber = lastScannedTrackingNumber;
	}


	public ShipVerifyScanner_Old getScanner()
	{
		return this.scanner;
	}


	/**
	 * Forwards selections from both spinners to handleSpinnerSelection. An empty selection is
	 * ignored.
	 */
	private class ShipVerifySpinnerListener implements AppCompatSpinner.OnItemSelectedListener
	{
		@Override
		public void onItemSelected(final AdapterView<?> parent, final View view, final int pos, final long id)
		{
			ShipVerifyActivityOld.this.handleSpinnerSelection(parent, pos, id);
		}


		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {}
	}


	/**
	 * TextFieldScanner implementation used exclusively by {@link ShipVerifyActivityOld}
	 */
	private class ShipVerifyScanner_Old extends TextFieldScanner
	{
		/**
		 * Kept in step with the activity's own flag by toggleScanner. It decides the timer speeds,
		 * label detection and which branch performOnFinish takes.
		 */
		private boolean usingTrackingNumber = false;

		/**
		 * Reset to UNIDENTIFIED at the end of every performOnFinish, so each scan is classified
		 * from scratch.
		 */
		private byte labelType = UNIDENTIFIED;
		public static final byte UNIDENTIFIED = -1;
		public static final byte UPS = 0;
		public static final byte USPS = 1;
		public static final byte FEDEX_GROUND = 2;
		public static final byte FEDEX_EXPRESS = 3;


		/**
		 * Class constructor which takes the scan field and the initial scanner mode
		 *
		 * @param context
		 * @param scanField
		 * @param usingTrackingNumber
		 */
		public ShipVerifyScanner_Old(final Context context, final EditText scanField, final boolean usingTrackingNumber)
		{
			super(context, scanField);
			this.usingTrackingNumber = usingTrackingNumber;
		}


		/**
		 * Starts (or restarts) the scan timer whenever the scan field holds non-blank text
		 *
		 * @param charSequence
		 */
		public void scan(Editable charSequence)
		{
			// Whitespace-only text, including the empty text left after finish clears the field,
			// does not start a timer.
			int length = charSequence.toString().trim().length();

			// only react to non-blank input
			if (length > 0)
			{
				if (this.usingTrackingNumber)
				{
					this.initScannerSettings();
				}
				else
				{
					// Order-ID mode always uses the manual-input timer speeds. Tracking-number
					// mode takes its speeds from initScannerSettings.
					this.timerSpeeds = ScannerSettings.MANUAL_INPUT_SPEED;
				}

				// before the scan operation takes place cancel the existing timer if it is already running
				if (this.timer != null)
				{
					// Each new character cancels the running timer and starts a fresh one below,
					// so the countdown restarts on every keystroke.
					this.timer.cancel();
					this.timer = null;
					this.productScanInProgress = false;
				}

				// The two timerSpeeds values are passed to the parent class's ScanTimer, and
				// productScanInProgress stays true until finish runs.
				this.timer = new TextFieldScanner.ScanTimer(this.timerSpeeds[0], this.timerSpeeds[1]);
				this.timer.start();
				this.productScanInProgress = true;
			}
		}


		/**
		 * Overrides the parent method
		 * <p/>
		 * Reads and cleans the scanned barcode string from the scan field,
		 * then clears the field
		 */
		@Override
		public void finish()
		{
			// if the scan field is not null, store its cleaned value as the
			// last scanned barcode and clear the field's contents
			if (this.scanField != null)
			{
				String s1, s2;
				// The text is trimmed, stripped of barcode space characters, and trimmed again.
				// The result becomes lastScannedUpc for performOnFinish.
				s1 = StringUtils.trimAll2(this.scanField.getText().toString());
				ConsoleLogger.errorConsole(this.getClass(),
						"s1: " + s1);
				s2 = StringUtils.stripBarcodeSpaceChars(s1);
				this.lastScannedUpc = StringUtils.trimAll2(s2);
				ConsoleLogger.errorConsole(this.getClass(),
						"lastScannedUpc after StringUtils.trimAll2(s2): " + this.lastScannedUpc);
				// The listener is removed around setText("") because clearing the field would
				// otherwise send a text change back into this scanner.
				this.scanField.removeTextChangedListener(this);
				this.scanField.setText("");
				this.scanField.addTextChangedListener(this);

				// signify that the product scan operation has just ended and set
				// the value of the product scan status to 'false':
				this.productScanInProgress = false;
			}
			else
			{
				Trace.logErrorAndErrorConsole("Error inside CustomScanner.finish(): upcEditText == null ");
			}
		}


		/**
		 * Overrides the parent's method; handles the scanned value according
		 * to the scanner mode and the selected action
		 */
		@Override
		public void performOnFinish()
		{

			try
			{
				// The mode is read once into a local variable so that the label handling, the log
				// line and the action branch all use the same mode.
				boolean usingTrackingNumber = this.usingTrackingNumber;
				ConsoleLogger.infoConsole(this.getClass(),
						"isUsingTrackingNumber = " + usingTrackingNumber);
				if (usingTrackingNumber)
				{
					// setLabelType may shorten lastScannedUpc, so the tracking number stored next
					// is the trimmed code.
					this.setLabelType(this.lastScannedUpc);

					ShipVerifyActivityOld.this.setLastScannedTrackingNumber(this.lastScannedUpc);
				}
				else
				{
					int orderID = -1;
					try
					{
						// A scan that is not an integer leaves the order ID unchanged. The
						// exception is only printed and the action still runs.
						orderID = Integer.parseInt(this.lastScannedUpc);
						ShipVerifyActivityOld.this.setOrderID(orderID);
					}
					catch (NumberFormatException e)
					{
						e.printStackTrace();
					}
				}

				this.printLabelType(usingTrackingNumber);


				// The action comes from the activity at finish time, so changing the action
				// spinner mid-scan affects the scan being finished.
				int actionType = ShipVerifyActivityOld.this.getActionType();
				switch (actionType)
				{
					case ShipVerifyActivityOld.VERIFY:
					{
						if (usingTrackingNumber)
						{
							ConsoleLogger.infoConsole(this.getClass(),
									"VERIFY case 1");

							ConsoleLogger.infoConsole(this.getClass(),
									"lastScannedUpc: " + this.lastScannedUpc);

							ConsoleLogger.infoConsole(this.getClass(),
									"lastScannedUpc: " + this.lastScannedUpc);
							ConsoleLogger.infoConsole(this.getClass(),
									"lastScannedUpc: " + this.lastScannedUpc);
						}
						else
						{
							ConsoleLogger.infoConsole(this.getClass(),
									"VERIFY case 2");
						}
						break;
					}


					case ShipVerifyActivityOld.UNVERIFY:
					{
						// The shared package list is emptied in place before the status update is
						// sent.
						ShipVerifyActivityOld.this.getShipPackages().clear();
						if (usingTrackingNumber)
						{
							WebServiceCaller.shipVerifyUpdateStatus((Activity) context, lastScannedUpc, false);
						}
						else
						{
							// In order-ID mode the raw scan is parsed again with a default of -1,
							// so non-numeric text is sent as -1.
							WebServiceCaller.shipVerifyUpdateStatus((Activity) context,
									ValueParser.parseInt(lastScannedUpc, -1).intValue(), false);
						}
						break;
					}

					case ShipVerifyActivityOld.CHECK:
					{
						if (usingTrackingNumber)
						{
							ConsoleLogger.infoConsole(this.getClass(),
									"CHECK case 1");
						}
						else
						{
							ConsoleLogger.infoConsole(this.getClass(),
									"CHECK case 2");
						}
						break;
					}

					default:
					{
						ConsoleLogger.errorConsole(this.getClass(),
								"Invalid Action Type !");
						break;
					}
				}
			}
			catch (Exception e)
			{
				Trace.printStackTrace(this.getClass(), this.context, e);
			}

			ConsoleLogger.debugConsole(this.getClass(), "FINAL UPC : " + this.lastScannedUpc);

			// printLabelType has already read the label type above, so resetting it here does not
			// affect this scan's log.
			this.labelType = UNIDENTIFIED;
		}


		/**
		 * Helper method that takes a {@code boolean} value, {@code isUsingTrackingNumber}
		 * which adds the appropriate (according to the user's selected scanner mode) text
		 * to the log.
		 *
		 * @param isUsingTrackingNumber
		 */
		private void printLabelType(boolean isUsingTrackingNumber)
		{
			// Builds a local message that names the scan mode and the cleaned code, then logs
			// which label type was found. Order-ID scans always reach the "could not be
			// identified" branch, because labelType is set only in tracking-number mode.
			StringBuilder logBuilder = new StringBuilder();
			// create string for findings using tracking number and order id:
			if (isUsingTrackingNumber)
			{
				logBuilder.append("Package with Tracking Number ");
			}
			else
			{
				logBuilder.append("Package with OrderID ");
			}
			logBuilder.append(this.lastScannedUpc)
					.append(" was scanned in the ShipVerify module.");
			Trace.logActionAndInfoConsole(this.context,
					logBuilder.toString());
			// now add a statement to signify which label type was identified:
			switch (this.labelType)
			{
				case UPS:
				{
					Trace.logInfoAndInfoConsole(this.context, "Label identified as UPS LABEL!");
					break;
				}

				case USPS:
				{
					Trace.logInfoAndInfoConsole(this.context, "Label identified as USPS LABEL!");
					break;
				}


				case FEDEX_GROUND:
				{
					Trace.logInfoAndInfoConsole(this.context, "Label identified as FEDEX_GROUND LABEL!");
					break;
				}


				case FEDEX_EXPRESS:
				{
					Trace.logInfoAndInfoConsole(this.context, "Label identified as FEDEX_EXPRESS LABEL!");
					break;
				}


				default:
				{
					ConsoleLogger.errorConsole(this.getClass(), "LABEL NOT IDENTIFIED");
					Trace.logErrorAndErrorConsole(this.context,
							"Label could not be identified!");
					break;
				}
			}
		}


		/**
		 * Maps the byte label type to a name for console messages. Any unknown value reads as
		 * "UNIDENTIFIED".
		 */
		private String getLabelTypeAsString()
		{
			String labelTypeStr;
			switch (this.labelType)
			{
				case UPS:
					labelTypeStr = "UPS";
					break;

				case USPS:
					labelTypeStr = "USPS";
					break;


				case FEDEX_GROUND:
					labelTypeStr = "FEDEX_GROUND";
					break;


				case FEDEX_EXPRESS:
					labelTypeStr = "FEDEX_EXPRESS";
					break;

				default:
					labelTypeStr = "UNIDENTIFIED";
					break;
			}
			return labelTypeStr;
		}


		/**
		 * Classifies a tracking code by its first two characters or its length, and may trim
		 * lastScannedUpc. A null or one-character code throws, the exception is logged, and the
		 * type stays UNIDENTIFIED.
		 */
		private void setLabelType(String UPC)
		{
			try
			{
				ConsoleLogger.infoConsole(this.getClass(),
						"lastScannedUpc: " + lastScannedUpc);

				ConsoleLogger.infoConsole(this.getClass(),
						"setLabelType(String UPC) called!");
				// Only the first two characters are compared, so "1Z999" and "1z..." both count as
				// UPS, and "91".."95" count as USPS.
				String startsWith = UPC.substring(0, 2);
				boolean isUPS = (startsWith.equalsIgnoreCase("1z")) ? true : false;
				boolean isUSPS = (startsWith.equalsIgnoreCase("91")
						|| startsWith.equalsIgnoreCase("92")
						|| startsWith.equalsIgnoreCase("93")
						|| startsWith.equalsIgnoreCase("94")
						|| startsWith.equalsIgnoreCase("95")
				) ? true : false;
				boolean isUPS_Freight = (startsWith.equalsIgnoreCase("42")) ? true : false;

				// FedEx Ground needs both the "96" prefix and exactly 22 characters. A
				// 20-character code starting with "96" matches nothing here.
				boolean isFedexGround = (startsWith.startsWith("96") && UPC.length() == 22) ? true : false;
				// FedEx Express is decided by length alone, but it is checked last, so a
				// 34-character code starting with "92" is classed as USPS.
				boolean isFedexExpress = (UPC.length() == 34) ? true : false;


				// The checks run in this order and the first match wins. UPS and USPS codes keep
				// their full text, and the remaining three branches trim it.
				if (isUPS)
				{
					this.labelType = ShipVerifyScanner_Old.UPS;
				}
				else if (isUSPS)
				{
					this.labelType = ShipVerifyScanner_Old.USPS;
				}

				else if (isUPS_Freight)
				{
					// Codes starting with "42" get the USPS label type and then lose their first
					// eight characters in truncateUSPS.
					this.labelType = ShipVerifyScanner_Old.USPS;
					this.truncateUSPS();
				}

				else if (isFedexGround)
				{
					this.labelType = ShipVerifyScanner_Old.FEDEX_GROUND;
					this.truncateFedExGround();
				}
				else if (isFedexExpress)
				{
					this.labelType = ShipVerifyScanner_Old.FEDEX_EXPRESS;
					this.truncateFedExExpress();
				}

				ConsoleLogger.infoConsole(this.getClass(),
						"LABEL TYPE SET TO: " + this.getLabelTypeAsString());

				ConsoleLogger.infoConsole(this.getClass(),
						"lastScannedUpc: " + lastScannedUpc);
			}
			catch (NullPointerException e)
			{
				Trace.printStackTrace(this.getClass(), context, e);
			}
			catch (StringIndexOutOfBoundsException e)
			{
				Trace.printStackTrace(this.getClass(), context, e);
			}
			catch (Exception e)
			{
				Trace.printStackTrace(this.getClass(), context, e);
			}
		}


		private void truncateUSPS()
		{
			// drop the first 8 characters of the barcode
			String tempString = StringUtils.trimAll(this.lastScannedUpc);
			// Drops the first eight characters, so "42012345XYZ" becomes "XYZ". Input shorter than
			// eight characters throws, and setLabelType's catch handles it.
			String replace = tempString.substring(8, tempString.length());
			this.lastScannedUpc = StringUtils.trimAll(replace);
		}


		private void truncateFedExGround()
		{
			// keep only the last 15 characters of the barcode
			String reversedString = new StringBuilder(this.lastScannedUpc).reverse().toString();
			StringBuilder builder = new StringBuilder();
			// Reading the reversed string from index 14 down to 0 rebuilds the last 15 characters
			// in their original order. For a 22-character code "ABCDEFGHIJKLMNOPQRSTUV" the result
			// is "HIJKLMNOPQRSTUV".
			for (int i = 14; i >= 0; i--)
			{
				builder.append(reversedString.charAt(i));
			}
			String tempText = builder.toString();
			this.lastScannedUpc = StringUtils.trimAll(tempText);
		}


		private void truncateFedExExpress()
		{
			// keep only the last 12 characters of the barcode
			String reversedString = new StringBuilder(this.lastScannedUpc).reverse().toString();
			StringBuilder builder = new StringBuilder();
			// Same technique as truncateFedExGround with 12 characters, so a 34-character code
			// keeps characters 22 through 33.
			for (int i = 11; i >= 0; i--)
			{
				builder.append(reversedString.charAt(i));
			}
			String tempText = builder.toString();
			this.lastScannedUpc = StringUtils.trimAll(tempText);
		}


		/**
		 * Writes a time-stamped green "verified" line to the activity log for the current code, in
		 * the same color as showMultiPackageDialog uses.
		 */
		private void logResult()
		{
			DateObjectOld time = new DateObjectOld();
			String resultText = time.getFormattedTime() + " : Package " + this.lastScannedUpc + " has been verified !";
			int greenDark = ShipVerifyActivityOld.this.getResources().getColor(R.color.greenMedium);
			final String color = String.valueOf(greenDark);
			ShipVerifyActivityOld.this.logResults(resultText, color);
		}


		public void setUsingTrackingNumber(boolean usingTrackingNumber)
		{
			this.usingTrackingNumber = usingTrackingNumber;
		}
	}


	public class ShipVerifyMultiPackageAdapter extends ArrayAdapter<ShipVerifyPackage>
	{
		private ShipVerifyActivityOld activity = null;


		/**
		 * The context must be a ShipVerifyActivityOld, because the cast here throws
		 * ClassCastException for any other context.
		 */
		public ShipVerifyMultiPackageAdapter(Context context, int resource, List<ShipVerifyPackage> objects)
		{
			super(context, resource, objects);
			this.activity = (ShipVerifyActivityOld) context;
		}


		/**
		 * Each row shows a package's tracking number and a badge whose visibility follows the
		 * package's verified state.
		 */
		@Override
		public View getView(final int position, final View convertView, final ViewGroup parent)
		{
			final ShipVerifyPackage singlePackage = this.getItem(position);
			final RowHolder holder = new RowHolder();
			View rowView = convertView;

			// A recycled row is reused as it is. A new one is inflated only when none is supplied.
			if (rowView == null)
			{
				LayoutInflater inflater = LayoutInflater.from(this.getContext());
				rowView = inflater.inflate(R.layout.row_ship_verify_multi_package, parent, false);
			}

			holder.trackingNumber = (TextView) rowView.findViewById(R.id.shipVerifyMultiRowProductID);
			holder.shipVerifyBadge = (ImageView) rowView.findViewById(R.id.shipVerifyMultiRowBadge);

			holder.trackingNumber.setText(singlePackage.getTrackingNumber());

			// Tablets use a medium text size and other devices a small one, read from resources on
			// each call.
			float textSize = (ScreenManager.getInstance().isTablet())
					? Skustack.getDimensionFromResources(R.dimen.textsize_med)
					: Skustack.getDimensionFromResources(R.dimen.textsize_small);
			holder.trackingNumber.setTextSize(textSize);

			// INVISIBLE rather than GONE keeps the badge's space, so tracking numbers stay aligned
			// whether or not a package is verified.
			if (singlePackage.isVerified())
			{
				holder.shipVerifyBadge.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.shipVerifyBadge.setVisibility(View.INVISIBLE);
			}

			return rowView;
		}


		/**
		 * Holds the two views looked up for one row while getView fills them in.
		 */
		private class RowHolder
		{
			public TextView trackingNumber;
			public ImageView shipVerifyBadge;
		}
	}
}
