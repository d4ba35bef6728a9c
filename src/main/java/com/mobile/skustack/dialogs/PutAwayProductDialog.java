/*
 * Put-away quantity dialog built on ProductProgressQtyDialog, acting for a PutAwayListActivity or
 * RestockListActivity host. init relabels the base fields and watches the quantity so the
 * lot/expiry spinner is rebuilt for putting stock away (positive) or taking it back out
 * (negative). The positive button runs putAwayProduct, which checks the quantity, bin and selected
 * lot against each other and against the host's data, then hands the put-away to the host
 * activity. flagButtonClicked looks for client flag types that match the host's picking kind and,
 * if there are any, closes the dialog and asks the web service for existing problem flags on the
 * product.
 */
package com.mobile.skustack.dialogs;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentPickPackagesActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.RestockListActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IPickActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.problem.ClientFlagTypes;
import com.mobile.skustack.models.products.problem.ProductProblem.ProductProblemTypeID;
import com.mobile.skustack.models.products.problem.ProductProblemFlag;
import com.mobile.skustack.models.putawaylist.PutAwayListProduct;
import com.mobile.skustack.models.putawaylist.PutAwayListProductLotExpiryData;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.Map;

public class PutAwayProductDialog extends ProductProgressQtyDialog
{
	public PutAwayProductDialog(Context context)
	{
		// Starts with an empty extras map.
		this(context, new HashMap<String, Object>());
	}

	public PutAwayProductDialog(Context context, Map<String, Object> extras)
	{
		super(context, extras);
	}

	@Override
	protected void init(View view)
	{
		setPositiveButtonText(context.getString(R.string.putAway));
		// The empty neutral text goes with onNeutralAction doing nothing.
		setNeutralButtonText("");
		
		super.init(view);
		// binLabel, qtyLabel and qtyField come from super.init, so they are used only after it.
		binLabel.setText(context.getString(R.string.bin_to));
		qtyLabel.setText(context.getString(R.string.putAway_qty));
		
		qtyField.addTextChangedListener(new TextWatcher()
		{
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{

			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				
			}
			
			public void afterTextChanged(Editable s)
			{
				// An empty field or a lone "-", which appears while a negative number is being
				// typed, counts as 0, and so does text that fails to parse, such as a number too
				// large for an int.
				String qty = EditTextUtils.getStringFromEditText(qtyField);
				int qtyInt = 0;
				
				if(qty.equals("") == false && qty.equals("-") == false)
				{
					try
					{
						qtyInt = Integer.parseInt(qty);
					}
					catch (NumberFormatException e)
					{
						qtyInt = 0;
					}
				}
				
				// Only with warehouse bins enabled: a positive qty rebuilds the lot spinner with
				// false, a negative one with true, and 0 leaves it as it is. Typing "-5" makes no
				// change at "-" and passes true at "-5".
				if (CurrentUser.getInstance().isWarehouseBinEnabled())
				{
					if (qtyInt > 0)
						initLotExpSpinner(product, false);
					else if (qtyInt < 0)
						initLotExpSpinner(product, true);
				}
			}
		});
	}

	@Override
	protected void onPositiveAction()
	{
		putAwayProduct();
	}
	
	@Override
	protected void onNeutralAction()
	{
		
	}

	public void flagButtonClicked()
	{
		// Picking is the default, so a host outside both branches below, such as a put-away list,
		// keeps hasPickingFlags false and gets the "no flags" toast.
		String flagType = ProductProblemTypeID.Picking.toString();
		
		boolean hasPickingFlags = false;
		if (context instanceof PickListProductBasedActivity || context instanceof PickListOrderBasedActivityPageThree 
		 || context instanceof PickListKitBasedActivityTwo)
		{
			flagType = ProductProblemTypeID.Picking.toString();
			
			// One client flag of the matching problem type is enough to go on.
			for (ProductProblemFlag flag : ClientFlagTypes.getInstance())
			{
				if (flag.getProductProblemType() == ProductProblemTypeID.Picking)
				{
					hasPickingFlags = true;
					break;
				}
			}
		}
		else if (context instanceof FBAInboundShipmentsPickActivity || context instanceof FBAInboundShipmentPickPackagesActivity)
		{
			flagType = ProductProblemTypeID.FBAPicking.toString();
			
			for (ProductProblemFlag flag : ClientFlagTypes.getInstance())
			{
				if (flag.getProductProblemType() == ProductProblemTypeID.FBAPicking)
				{
					hasPickingFlags = true;
					break;
				}
			}
		}
		
		if (hasPickingFlags)
		{
			showProblemDialog();
		}
		else
		{
			Trace.logErrorAndErrorConsole(getContext(), "PickProductDialog.showProblemDialog() could not be executed! hasPickingFlags = false. No " + flagType + context.getString(R.string.no_flags_exist));
			ToastMaker.makeToastTopError(getContext(), context.getString(R.string.sorry_no) + flagType + context.getString(R.string.no_flags_exist));
		}
	}
	
	private void showProblemDialog()
	{
		try
		{
			// The dialog is closed before the flag request; the problem filters use the product's
			// SKU as ProductID, the host's pick list ID as ReferenceID or -1 when the host is not
			// an IPickActivity, and IsFixed false.
			dismiss();
			
			
			ProductProblemTypeID problemType = ProductProblemTypeID.Picking;
			
			// Same choice of problem type as flagButtonClicked: FBA picking hosts get FBAPicking,
			// every other host Picking.
			if (context instanceof FBAInboundShipmentsPickActivity || context instanceof FBAInboundShipmentPickPackagesActivity)
				problemType = ProductProblemTypeID.FBAPicking;
			
			
			//initialize flag parameters
			HashMap<String, Object> paramFilters = new HashMapBuilder<String, Object>()
					.add("ProductID", product.getSku())
					.add("ReferenceID", context instanceof IPickActivity ? ((IPickActivity)context).getPickListID() : -1)
					.add("ProblemType", problemType.toString())
					.add("IsFixed", false)
					.build();
			
			
			//initialize flag arguments
			Map<String, Object> jSonCallBackArguments = new HashMap<String, Object>();
			
			//pass along the product's bin suggestions
			jSonCallBackArguments.put("Bins", product.getBinSuggestions());
			
			//ask the web service for any existing flags for the currently viewed product
			if (context instanceof Activity)
				WebServiceCaller.productProblemGet((Activity) context, paramFilters, jSonCallBackArguments);
		}
		catch (Exception e)
		{
			// Any failure while building or sending the request is logged and shown as a generic
			// error toast.
			Trace.printStackTrace(getClass(), e);
			ToastMaker.makeToastTopError(getContext(), context.getString(R.string.error_check_log));
		}
	}
	
	private void putAwayProduct()
	{
		try
		{	
			// An empty lotNumber and a null le mean no lot was picked in the spinner.
			String lotNumber = "";
			DateTime expiryDate = null;
			ProductWarehouseBinLotExpiry le = null;
			
			// A positive qty puts stock away into bin; a negative one takes it back out.
			int qty = EditTextUtils.getIntValueFromEditText(qtyField);
			String bin = StringUtils.getStringFromEditText(binField);
			
			if (lotExpSpinner.getSelectedItem() != null && lotExpSpinner.getSelectedItem() instanceof ProductWarehouseBinLotExpiry)
			{
				le = (ProductWarehouseBinLotExpiry) lotExpSpinner.getSelectedItem();
				expiryDate = le.getExpiryDate();
				lotNumber = le.getLotNumber();
				
				// Removing stock must come from the selected lot's own bin, compared without case.
				if (qty < 0 && !le.getBinName().equalsIgnoreCase(bin))
				{
					ToastMaker.error(getContext(), context.getString(R.string.bins_must_match));
					return;
				}
				
				// For example, a lot with 5 available and a qty of 8 is rejected with the amount
				// asked and the amount available.
				if (qty > 0 && le.getQtyAvailable() < qty)
				{
					ToastMaker.error(getContext(), context.getString(R.string.too_much_putAway) + qty + context.getString(R.string.But_Only) + le.getQtyAvailable() + context.getString(R.string.Is_Available));
					return;
				}
					
				// A removal of -3 from a lot with only 2 available is rejected.
				if (qty < 0 && le.getQtyAvailable() < Math.abs(qty))
				{
					ToastMaker.error(getContext(), context.getString(R.string.too_much_removal) + le.getBinName());
					return;
				}
			}
			
			// An unselected lot is passed on as null rather than "".
			if(lotNumber.equalsIgnoreCase(""))
				lotNumber = null;
			
			if (context instanceof PutAwayListActivity)
			{
				PutAwayListActivity activity = (PutAwayListActivity) context;
				
				String[] strSerials = CollectionConversion.listToStringArray(serials);
				
				// Lot/expiry tracking applies only when the product is expirable and the workflow
				// flag is on; otherwise the lot and expiry are sent as null.
				if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{
					if (le != null)
					{
						PutAwayListProduct p = (PutAwayListProduct) product;
						ConsoleLogger.infoConsole(getClass(), "p.getPutAwayListProductLotExpiryInfos().size(): " + p.getPutAwayListProductLotExpiryInfos().size());
						ConsoleLogger.infoConsole(getClass(), "Bin to put away from: " + le.getBinName() 
								+ ", lotNumber: " + le.getLotNumber() + ", qty to put away now: " + qty);
						
						boolean lotNumberFound = false;
						// The selected lot is matched, without case, against the list's own lot
						// records to check that the running total stays between 0 and the lot's
						// target.
						for (PutAwayListProductLotExpiryData pale : p.getPutAwayListProductLotExpiryInfos())
						{
							ConsoleLogger.infoConsole(getClass(), "leData.getLotNumber() " + pale.getLotNumber());
							if (pale.getLotNumber().equalsIgnoreCase(le.getLotNumber()))
							{
								ConsoleLogger.infoConsole(getClass(), "leData: lotNumber: " + pale.getLotNumber() + ", qtyAlreadyPutAway: " + pale.getQtyAlreadyPutAway() + ", leQtyToPutAway: " + pale.getQtyToPutAway() + ", qtyToPutAway: " + qty);
								// With 4 already put away, a qty of -5 gives -1 and is refused;
								// with a target of 10, a qty of 7 gives 11 and is refused as well.
								if(pale.getQtyAlreadyPutAway() + qty < 0)
								{
									ToastMaker.error(getContext(), context.getString(R.string.too_much_removal2));
									return;
								}
								else if(pale.getQtyAlreadyPutAway() + qty > pale.getQtyToPutAway())
								{
									ToastMaker.error(getContext(), context.getString(R.string.too_much_removal3));
									return;
								}
								lotNumberFound = true;
								break;
							}
						}
						
						
						// A lot that is not on the put-away list is rejected even when it passed
						// the checks above.
						if (!lotNumberFound)
						{
							ConsoleLogger.infoConsole(getClass(), "Lot number, qty, or bin is not valid.");
							ToastMaker.error(getContext(), context.getString(R.string.lot_qty_bin_invalid));
							return;
						}
						
						
						activity.putAwayProduct(qty, bin, expiryDate, lotNumber, strSerials);
					}
					else
					{
						ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new Object(){});
						return;
					}
				}
				else
				{
					activity.putAwayProduct(qty, bin, null, null, strSerials);
				}
				
				// Reached only when the activity was handed the put-away; every early return above
				// leaves the dialog open so the entry can be corrected.
				dismiss();
			}
			else if (context instanceof RestockListActivity)
			{
				RestockListActivity activity = (RestockListActivity) context;
				
				if (AppSettings.isEnforceRestockIntoBin())
				{
					// With restock-into-bin enforced, the bin must equal the first bin suggestion
					// of the activity's focused product, compared without case; a product with no
					// suggestions accepts any bin.
					if (!activity.getCurrentFocusedProduct().getBinSuggestions().isEmpty() && !bin.equalsIgnoreCase(activity.getCurrentFocusedProduct().getBinSuggestions().get(0).getBinName()))
					{
						ToastMaker.error(getContext(), "The bin you entered doesn't match the restock-into bin!");
						return;
					}
				}
				if (product.isExpirable() && isEnableLotExpiryWorkflowInSkustack)
				{
					if (le != null)
					{
						// The restock activity takes the lot number before the expiry date, the
						// reverse of the put-away list call.
						activity.putAwayProduct(product, qty, bin, lotNumber, expiryDate);
					}
					else
					{
						ToastMaker.error(getContext(), context.getString(R.string.Forgot_Expiry_Date_Error));
						Trace.logErrorAndErrorConsoleWithMethodName(getClass(), "This product has possible lot/expiration choices (product.getLotExpirys() != null && product.getLotExpirys().size() > 0) and none were selected! Cannot continue with this transfer.", new Object(){});
						return;
					}
				}
				else
				{
					activity.putAwayProduct(product, qty, bin, null, null);
				}
			}
		}
		catch(NullPointerException e)
		{
			// Only null pointer failures are caught and logged here; any other exception leaves
			// this method.
			Trace.printStackTrace(getClass(), getContext(), e);
		}
	}
}
