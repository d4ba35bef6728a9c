/*
 * Dialog that asks how many copies of an inbound shipment box to make, and whether to copy only
 * its dimensions or its dimensions and contents, then sends a duplicate request through
 * WebServiceCaller. The box arrives in extras under "box"; the type of the hosting activity
 * decides whether it is read as an FBA or a WFS box and which web call runs. The constructor
 * inflates the layout and runs init at once, so extras must hold the box before construction. show
 * returns without building the dialog when the expected box is missing; otherwise the positive
 * button dismisses, parses the count and makes the call for that activity type.
 */
package com.mobile.skustack.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.FBAInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsManageBoxesActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageBox;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageBox;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;

import java.util.HashMap;
import java.util.Map;

public class DuplicateFBABoxDialogView extends DialogView {

	/**
	 * Extras key under which the caller puts the box to duplicate.
	 */
	public static final String KEY_Extras_Box = "box";


	/**
	 * Set only when the context is an FBAInboundShipmentsManageBoxesActivity.
	 */
	private FBAInboundShipmentPackageBox box;

	private EditText howManyBoxesField;
	private ImageView howManyBoxesDownArrow;
	private ImageView howManyBoxesUpArrow;
	private RadioButton btnDimens;
	private RadioButton btnDimensContent;


	// Only used for WFS.
	private WFSInboundShipmentPackageBox wfsBox;
	// ========================================================================
	//                              Constructors
	// ========================================================================
	// ```````````````````````````````````````
	//  Constructors to Share Data among Dialogs
	// ```````````````````````````````````````
	public DuplicateFBABoxDialogView(final Context context)
	{
		this(context, new HashMap<String, Object>());
	}



	public DuplicateFBABoxDialogView(final Context context,
									 final Map<String, Object> extras)
	{
		super(context, R.layout.dialog_duplicate_fba_box, extras);
		
		init(view);
	}


	// ========================================================================
	//                           	 	Methods
	// ========================================================================
	@Override
	protected void init(View view)
	{
		try
		{
			// dialog is still null during init, so the dismiss calls here only log through
			// DialogView.dismiss; what actually keeps the dialog closed is show's null-box check.
			if(!extras.containsKey(KEY_Extras_Box))
			{
				ConsoleLogger.errorConsole(
						getClass(),
						"extras does not contain key for [FBA/WFSInboundShipmentPackageBox]"
				);

				ToastMaker.genericErrorCheckLogFiles();
				dismiss();
			}
			else
			{
				ConsoleLogger.infoConsole(
						getClass(),
						"extras does contain key for [FBA/WFSInboundShipmentPackageBox]"
				);
			}

			// A value of the wrong box type throws ClassCastException, which the catch below turns
			// into an error toast. For any other context, neither box is set and show goes on to
			// open the dialog.
			if (context instanceof FBAInboundShipmentsManageBoxesActivity) {
				box = (FBAInboundShipmentPackageBox) extras.get(KEY_Extras_Box);

				ConsoleLogger.infoConsole(
						getClass(),
						(box != null) ? box.toString() : "box == NULL!"
				);

				if (box == null) {
					ToastMaker.genericErrorCheckLogFiles();
					dismiss();
				}
			}

			else if (context instanceof WFSInboundShipmentsManageBoxesActivity) {
				wfsBox = (WFSInboundShipmentPackageBox) extras.get(KEY_Extras_Box);

				ConsoleLogger.infoConsole(
						getClass(),
						(wfsBox != null) ? wfsBox.toString() : "box == NULL!"
				);

				if (wfsBox == null) {
					ToastMaker.genericErrorCheckLogFiles();
					dismiss();
				}
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(
					getClass(),
					e,
					"Error getting FBA/WFSInboundShipmentPackageBox from extras. Closed dialog"
			);

			ToastMaker.genericErrorCheckLogFiles();
			dismiss();
		}

		// The widget lookup runs even after a failed box read, so the layout must hold these views
		// whatever the extras contain.
		btnDimens = (RadioButton) view.findViewById(R.id.btnDimens);
		btnDimensContent = (RadioButton) view.findViewById(R.id.btnDimensContent);
		// Starts with "dimensions only" selected, so the contents are copied only when the user
		// picks the other option.
		btnDimens.setChecked(true);
		btnDimensContent.setChecked(false);

		// the dialog shows a [EditText] to grab the number of boxes they want to add
		howManyBoxesField = (EditText) view.findViewById(R.id.howManyBoxesField);

		// these are the UpArrow and DownArrow buttons below, that on click will dec or inc the number in the above EditText
		howManyBoxesUpArrow	= (ImageView) view.findViewById(R.id.howManyBoxesUpArrow);
		howManyBoxesDownArrow = (ImageView) view.findViewById(R.id.howManyBoxesDownArrow);

		// One listener instance is shared by both arrows and changes howManyBoxesField.
		ButtonArrowClickListener buttonArrowClickListener = new ButtonArrowClickListener(
				howManyBoxesField,
				Integer.MAX_VALUE,
				1
		);

		howManyBoxesUpArrow.setOnClickListener(buttonArrowClickListener);
		howManyBoxesDownArrow.setOnClickListener(buttonArrowClickListener);
	}

	@Override
	public void show()
	{
		// && binds tighter than ||, so this returns only when the box required by the current
		// activity type is null.
		if (context instanceof FBAInboundShipmentsManageBoxesActivity && box == null
				|| context instanceof WFSInboundShipmentsManageBoxesActivity && wfsBox == null)
			return;

		DialogClickListener positiveButtonClickListener = new DialogClickListener() {
			@Override
			public void listenForPositiveClick(DialogInterface dialog) {
				// The dialog is dismissed before parsing, so a bad count closes it with only an
				// error toast and no request.
				dialog.dismiss();
				if (context instanceof FBAInboundShipmentsManageBoxesActivity) {
					FBAInboundShipmentsManageBoxesActivity ctx = (FBAInboundShipmentsManageBoxesActivity) context;
					int numBoxes;
					try {
						// For example, "3" gives 3, while an empty field or "2.5" throws
						// NumberFormatException and skips the request.
						numBoxes = Integer.parseInt(howManyBoxesField.getText().toString());
					} catch (NumberFormatException e) {
						ToastMaker.genericErrorCheckLogFiles();
						return;
					}

					// The dimensions-and-contents choice turns on copying the box contents as
					// well.
					boolean copyBoxContentsToBox = btnDimensContent.isChecked();

					String packageAmazonId;
					// For example, with an empty amazon id and packing group name id "A", the
					// label sent is the pack_group string followed by " A".
					if(ctx.getPackageAmazonId().equals(""))
						// There is no package amazon id, so fall back to the packing group name
						packageAmazonId = ResourceUtils.getString(R.string.pack_group) + " "
								+ ctx.getPackingGroupNameId();
					else
						// Use the known package amazon id value
						packageAmazonId = ctx.getPackageAmazonId();

					WebServiceCaller.fbaInboundShipmentDuplicatePackageBox(
								ctx,
								box.getId(),
								numBoxes,
								copyBoxContentsToBox,
								box.getPackingOptionGroupID(),
								packageAmazonId
					);
				}

				else if (context instanceof WFSInboundShipmentsManageBoxesActivity) {
					WFSInboundShipmentsManageBoxesActivity ctx = (WFSInboundShipmentsManageBoxesActivity) context;
					int numBoxes;
					try {
						// Same parsing and failure rule as the FBA branch; the WFS request carries
						// no packing group or package label.
						numBoxes = Integer.valueOf(howManyBoxesField.getText().toString());
					} catch (NumberFormatException e) {
						ToastMaker.genericErrorCheckLogFiles();
						return;
					}
					boolean copyBoxContentsToBox = btnDimensContent.isChecked();

					WebServiceCaller.wfsInboundShipmentDuplicatePackageBox(
							ctx,
							wfsBox.getId(),
							numBoxes,
							copyBoxContentsToBox
					);
				}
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



		AlertDialog.Builder builder = new AlertDialog.Builder(
				context,
				R.style.AppCompatAlertDialogStyle
		);

		builder.setTitle(context.getString(R.string.copy_box));
		builder.setPositiveButton(R.string.copy, positiveButtonClickListener);
		// Cancel is given the same listener object as Copy.
		builder.setNegativeButton(R.string.Cancel, positiveButtonClickListener);
		builder.setIcon(
				Skustack.getTintedDrawableFromResourcesCompat(
						getContext(),
						R.drawable.ic_copy,
						context.getResources().getColor(R.color.colorPrimary)
				)
		);

		// Uses the view inflated and set up in the constructor and init.
		builder.setView(view);

		dialog = builder.create();
		// The animation is set on the window attributes after create and before show, so it
		// applies when the dialog opens.
		dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(final DialogInterface ignored) {
				// Only logs; the dismiss listener does no cleanup.
				ConsoleLogger.infoConsole(getClass(), "onDismiss");
			}

		});

		dialog.show();
	}


}
