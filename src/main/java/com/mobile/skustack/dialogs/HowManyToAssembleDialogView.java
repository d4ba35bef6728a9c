/*
 * Asks how many kits to assemble for one kit parent product and, on Go, starts the web-service
 * call that fits the screen that opened it. init binds the quantity field and arrow buttons, keeps
 * input at 1 or more, and loads the product ID, quantity and shipment or work-order IDs from the
 * extras. show wraps the view in an AlertDialog. go checks the product ID, then chooses by the
 * context's activity type: update a session's quantity, create a prep session, or look up active
 * assemblies. The keyboard is opened in init and closed whenever the dialog is dismissed.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.FindKitAssemblyPrepSessionsActivity;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyWorkOrderPickListActivity;
import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IMEOptionPressed;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.InputFilterMinMax;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.ButtonArrowClickListener;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.Map;

public class HowManyToAssembleDialogView extends DialogView
{
	/**
	 * Keys init reads from the extras map; callers put their values under these names.
	 */
	public static final String KEY_KitParentProductId = "KitParentProductId";
	public static final String KEY_AssemblyUserID = "AssemblyUserID";
	public static final String KEY_QtyToCreate = "QtyToCreate";
	public static final String KEY_FBAShipmentID = "FBAShipmentID";
	public static final String KEY_WFSShipmentID = "WFSShipmentID";
	public static final String KEY_WorkOrderID = "WorkOrderID";


	private EditText qtyToCreateField;
	private ImageView upArrow;
	private ImageView downArrow;
	
	private int assemblyUserID = -1;

	private String kitParentProductId = "";

	/**
	 * 0 means no shipment or work order; init overwrites these only with positive extras.
	 */
	private long fbaShipmentID = 0;
	private long workOrderID = 0;

	
	public HowManyToAssembleDialogView(Context context)
	{
		// Passes an empty extras map, so every extra takes its default: an empty product ID, user
		// -1 and quantity 1.
		this(context, new HashMap<String, Object>());
	}

	public HowManyToAssembleDialogView(Context context, Map<String, Object> extras)
	{
		
		super(context, R.layout.dialog_kit_assembly_how_many_to_assemble, extras);
		init(view);
	}
	
	@Override
	protected void init(View view)
	{
		this.qtyToCreateField = (EditText) view.findViewById(R.id.qtyToCreateField);
		this.upArrow = (ImageView) view.findViewById(R.id.up);
		this.downArrow = (ImageView) view.findViewById(R.id.down);
		
		// On the kit-definition screen the current quantity is selected on focus so that typing
		// replaces it; on other screens the field just takes focus.
		if(getContext() instanceof KitDefinitionActivity)
		{
			qtyToCreateField.setSelectAllOnFocus(true);
		}
		else
		{
			qtyToCreateField.requestFocus();
		}
		if(getContext() instanceof Activity)
		{
			AndroidUtils.openKeyboard((Activity) getContext());
		}

		
		// The keyboard's Go action behaves like the Go button: the dialog is dismissed first, then
		// go() runs.
		EditTextUtils.setEditTextImeOptionListener_New(qtyToCreateField, EditorInfo.IME_ACTION_GO, new IMEOptionPressed()
		{
			@Override
			public void IMEoptionPressed()
			{
				dismiss();
				go();
			}
		});



		// The up and down arrows change the field's number, held between 1 and Integer.MAX_VALUE.
		ButtonArrowClickListener buttonArrowClickListener = 
				new ButtonArrowClickListener(qtyToCreateField, Integer.MAX_VALUE, 1);

		buttonArrowClickListener.setMaxValue(Integer.MAX_VALUE);
		buttonArrowClickListener.setMinValue(1);

		upArrow.setOnClickListener(buttonArrowClickListener);
		downArrow.setOnClickListener(buttonArrowClickListener);

		InputFilterMinMax filter = new InputFilterMinMax(1, Integer.MAX_VALUE);
		// setFilters replaces any filters declared in the layout, leaving this min–max filter as
		// the only one.
		qtyToCreateField.setFilters(new InputFilter[] { filter });
		

		this.kitParentProductId = getStringExtra(KEY_KitParentProductId, "");
		this.assemblyUserID = getIntExtra(KEY_AssemblyUserID, -1);
		int qtyToCreate = getIntExtra(KEY_QtyToCreate, 1);
		
		// A quantity extra of zero or less leaves the layout's text as it is; the default of 1 is
		// written as "1".
		if(qtyToCreate > 0)
		{
			qtyToCreateField.setText(String.valueOf(qtyToCreate));
		}
		
		long fbaShipmentID = getLongExtra(KEY_FBAShipmentID, 0);
		if(fbaShipmentID > 0)
		{
			this.fbaShipmentID = fbaShipmentID;
		}

		// A WFS shipment ID is stored in the same field as the FBA one
		long wfsShipmentID = getLongExtra(KEY_WFSShipmentID, 0);
		// This is read after the FBA extra, so a positive WFS ID wins when both are given: FBA 10
		// and WFS 20 leave 20.
		if(wfsShipmentID > 0)
		{
			this.fbaShipmentID = wfsShipmentID;
		}

		long workOrderID = getLongExtra(KEY_WorkOrderID, 0);
		if(workOrderID > 0)
		{
			this.workOrderID = workOrderID;
		}
	}


	private void go()
	{
		// Without a product ID no request can be built, so the error is shown and logged and
		// nothing else happens.
		if(kitParentProductId.length() == 0)
		{
			ToastMaker.genericErrorCheckLogFiles("We can not continue to the KitAssembly activity because we cannot find the Kit Parent ProductID.");
			Trace.logErrorWithMethodName(context, "Error, kitParentProductId.length() == 0 " +
					"so we could not continue to the KitAssembly activity. ", new Object() {});
			return;
		}

		// The branches are tested in order and at most one runs; a context of none of these types
		// does nothing.
		if(context instanceof KitAssemblyActivity)
		{
			KitAssemblyActivity activity = (KitAssemblyActivity) context;
		}
		else if(context instanceof KitAssemblyPrepSessionActivity)
		{
			updateQtyToAssemble((KitAssemblyPrepSessionActivity) context);
		}
		else if
		(
				context instanceof FBAInboundShipmentsPickActivity ||
				context instanceof WFSInboundShipmentsPickActivity ||
				context instanceof KitAssemblyWorkOrderPickListActivity
		)
		{
			createPrepSession();
		}
		else if(context instanceof FindKitAssemblyPrepSessionsActivity)
		{
			createPrepSession();
		}
		else if(context instanceof KitDefinitionActivity)
		{
			// The two-argument overload sends -1 as the shipment ID, so the stored fbaShipmentID
			// is not used on this path.
			getActiveAssemblies((KitDefinitionActivity) context, workOrderID);
		}
	}
	
	private void getActiveAssemblies(Activity activity)
	{
		getActiveAssemblies(activity, -1, -1);
	}
	
	private void getActiveAssemblies(Activity activity, long workOrderID)
	{
		getActiveAssemblies(activity, workOrderID, -1);
	}
	
	/**
	 * Reads the quantity and asks the web service for an active assembly of this product; any
	 * exception from the read or the call is logged and swallowed.
	 */
	private void getActiveAssemblies(Activity activity, long workOrderID, long fbaShipmentID)
	{
		try
		{
			int qtyToAssemble = EditTextUtils.getIntValueFromEditText(qtyToCreateField);

			WebServiceCaller.kitAssemblyPrep_GetActiveAssembly(activity, kitParentProductId, qtyToAssemble, 
					workOrderID, fbaShipmentID);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}
	
	/**
	 * Queries open prep sessions for the product and carries the quantity, shipment ID and
	 * work-order ID along in a map keyed by plain names.
	 */
	private void getActivePrepSessions()
	{
		try
		{
			int qtyToAssemble = EditTextUtils.getIntValueFromEditText(qtyToCreateField);
			
			WebServiceCaller.kitAssemblyPrepSessionGetAll(context, 
					kitParentProductId, 
					KitAssemblyPrepSessionStatus.Open, 
					new HashMapBuilder()
							.add("qtyToAssemble", qtyToAssemble)
							.add("fbaShipmentID", fbaShipmentID)
							.add("workOrderID", workOrderID)
							.build());
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	/**
	 * Sends the current quantity with the stored shipment and work-order IDs, which are 0 when
	 * none were given, to create a new prep session.
	 */
	private void createPrepSession()
	{
		int qtyToAssemble = EditTextUtils.getIntValueFromEditText(qtyToCreateField);

		WebServiceCaller.kitAssemblyPrepSessionCreate(context, 
				kitParentProductId, 
				qtyToAssemble, 
				fbaShipmentID, 
				workOrderID);
	}
	
	private void updateQtyToAssemble(KitAssemblyPrepSessionActivity activity)
	{
		try
		{
			int qty = EditTextUtils.getIntValueFromEditText(qtyToCreateField);
			
			// A quantity of zero or less is rejected with a toast and is never sent.
			if(qty <= 0)
			{
				Trace.logErrorAndErrorConsoleWithMethodName(context, 
						"qty <= 0. Could not update total quantity to assemble. Qty must be " +
						"greater than 0 ", new Object() {});
				ToastMaker.error(context.getString(R.string.qty_less_than_0_error));
				return;
			}
			
			dismiss();
			
			// The session ID comes from the hosting activity, which is why this path takes the
			// cast activity.
			WebServiceCaller.kitAssemblyPrepSession_UpdateQtyToAssemble(context, activity.getSessionID(), 
					qty);
		}
		catch(Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	
	@Override
	public void show()
	{
		DialogClickListener listener = new DialogClickListener()
		{
			@Override
			public void listenForPositiveClick(DialogInterface dialog)
			{
				// Dismissing first also fires the dismiss listener set in show, which closes the
				// keyboard before go() starts its request.
				dialog.dismiss();
				ConsoleLogger.infoConsole(getClass(), "listenForPositiveClick");
				go();
			}

			@Override
			public void listenForNeutralClick(DialogInterface dialog)
			{
				dialog.dismiss();
				ConsoleLogger.infoConsole(getClass(), "listenForNeutralClick");
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog)
			{
				dialog.dismiss();
				ConsoleLogger.infoConsole(getClass(), "listenForNegativeClick");
			}
		};

		AlertDialog.Builder builder =
			new AlertDialog.Builder(context, R.style.AppCompatAlertDialogStyle);

		// With an empty product ID the dialog has no title.
		if(kitParentProductId.length() > 0)
		{
			builder.setTitle(kitParentProductId);
		}
		
		
		builder.setPositiveButton(context.getString(R.string.Go), listener);
		builder.setNegativeButton(context.getString(R.string.Cancel), listener);
		builder.setIcon(Skustack.getTintedDrawableFromResourcesCompat(context,
				R.drawable.action_wrench,
				ResourceUtils.getColor(R.color.colorPrimary)));
				
		builder.setView(view);
		this.dialog = builder.create();
		dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;
		// Pairs with the openKeyboard call in init. The keyboard is closed on every dismissal,
		// whether from Go, Cancel or the keyboard's Go action.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
		{
			@Override
			public void onDismiss(DialogInterface arg0)
			{
				ConsoleLogger.infoConsole(getClass(), "onDismiss");
				if(getContext() instanceof Activity)
				{
					AndroidUtils.closeKeyboard((Activity) getContext());	
				}
			}
			
		});
		dialog.show();
	}
}
