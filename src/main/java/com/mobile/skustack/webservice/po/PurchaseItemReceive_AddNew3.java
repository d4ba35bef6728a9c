package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.ManageSerialActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.singletons.FindPurchaseOrdersInstance;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.ReceivingMode;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.LotExpiry;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.po.PurchaseItemReceive;
import com.mobile.skustack.models.po.PurchaseItemReceiveSerial;
import com.mobile.skustack.models.po.PurchaseOrderInfoSummary;
import com.mobile.skustack.models.po.PurchaseOrderProduct;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.ValueParser;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

public class PurchaseItemReceive_AddNew3 extends WebService
{
	// --------------------------------------------------------------------------------
	// region Member Variables

	private POReceiveActivity poReceiveActivity;
	private ManageSerialActivity manageSerialActivity;

	// for single
	private PurchaseOrderProduct product;
	private String binName;
    private String[] serialNumbers;

	// for bulk
    private Set<PurchaseOrderProduct> pendingProgressProducts = new HashSet<>();

	// Both
	private ReceivingMode receivingMode;

	public static boolean wasCancelled;

	// endregion Member Variables
	// --------------------------------------------------------------------------------


	// --------------------------------------------------------------------------------
	// region Constructors

	public PurchaseItemReceive_AddNew3(Context mContext, Map<String, Object> propertiesMap)
	{
		this(mContext, propertiesMap, new HashMap<String, Object>());
	}


	/**<pre>
	 * BEHAVIOR:
	 * 	* If extras contains key "ReceivingMode" and ReceivingMode == ReceivingMode.Bulk then we call WebMethod
	 * 	* "PurchaseItemReceive_AddNew_Bulk". Else we call WebMethod "PurchaseItemReceive_AddNew_Single".
	 */
	public PurchaseItemReceive_AddNew3(Context mContext, Map<String, Object> propertiesMap, Map<String, Object> extras)
	{
		// Only the exact ReceivingMode.Bulk value selects the bulk method. A missing key, a null,
		// or any other mode calls the single method.
		this(mContext,
				(extras.containsKey("ReceivingMode") && extras.get("ReceivingMode") == ReceivingMode.Bulk) ?
						"PurchaseItemReceive_AddNew_Bulk"
						:
						"PurchaseItemReceive_AddNew_Single",
				propertiesMap,
				extras);
	}


	public PurchaseItemReceive_AddNew3(Context mContext, String methodName, Map<String, Object> propertiesMap, Map<String, Object> extras)
	{
		super(mContext, methodName, propertiesMap, extras);

		// The call type defaults to Initial when the caller passes none.
		this.callType = this.extras.containsKey("CallType") ? (APITask.CallType) this.extras.get("CallType") : APITask.CallType.Initial;

		// At most one of the two activity fields is set. Both stay null when the context is
		// neither activity.
		if(getContext() instanceof POReceiveActivity)
			this.poReceiveActivity = morphContextToPOReceiveActivity();
		else if(getContext() instanceof ManageSerialActivity)
			this.manageSerialActivity = morphContextToManageSerialActivity();

		// **** Before anything else first grab the passed in receiving mode, if we can't grab it, we will need to fail all together ****
		this.receivingMode = this.extras.containsKey("ReceivingMode") ? (ReceivingMode) this.extras.get("ReceivingMode") : null;
		// Without a receiving mode the task cancels itself during construction, so onCancelled
		// sets wasCancelled and no request is made.
		if(this.receivingMode == null)
		{
			this.cancel(true);
			dismissLoadingDialog();
			ToastMaker.genericErrorCheckLogFiles(mContext.getString(R.string.receiving_mode_not_found));

			Trace.logErrorWithMethodName(getContext(), "Could not find the receiving mode. " +
					"this.receivingMode == null. it should have been passed into the " +
					"WebService extras", new Object(){});
		}
	}

	// endregion Constructors
	// --------------------------------------------------------------------------------


	// --------------------------------------------------------------------------------
	// region Overridden Methods

	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		initLoadingDialog((getContext().getString(R.string.receiving_product)));
		// The dialog cannot be dismissed while the receive is in flight, so the user cannot act on
		// stale quantities.
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}


	@Override
	protected Object doInBackground(Object... params)
	{
		// for single receive
		if(this.receivingMode == ReceivingMode.Normal)
		{
			// Normal mode reads params by position: [0] product, [1] serial numbers, [2] bin name.
			// Bulk mode reads [0] a product Set and [1] a bin name. Fewer entries than that
			// throws. An entry of the wrong type leaves its field unchanged.
			if(params[0] instanceof PurchaseOrderProduct) // 0 for Products - required
				this.product = (PurchaseOrderProduct) params[0];

            if(params[1] instanceof String[]) // 1 for SerialNumbers
                this.serialNumbers = (String[]) params[1];

			if(params[2] instanceof String) // 2 for BinName
				this.binName = (String) params[2];
		}
		else if(this.receivingMode == ReceivingMode.Bulk) // for bulk
		{
			if(params[0] instanceof Set<?>) // 0 for Set<PurchaseOrderProduct> - required
			{
				// The cast is unchecked, so every element must be a PurchaseOrderProduct. The
				// caller's Set replaces the default empty one.
				this.pendingProgressProducts = (Set<PurchaseOrderProduct>) params[0];

				// **** Log the size of pendingProgressProducts Set ****
				ConsoleLogger.infoConsole(getClass(), "pendingProgressProducts.size(): " + pendingProgressProducts.size());
			}

			if(params[1] instanceof String) // 1 for BinName
				this.binName = (String) params[1];
		}

		// The fields above must be set before this call, because it performs the request and
		// parseResponse reads them.
		return super.doInBackground(params); // Calling super returns our response
	}


	@Override
	@SuppressWarnings("StringConcatenationMissingWhitespace")
	protected void parseResponse(Object response)
	{
		// **** Log the size of pendingProgressProducts Set ****
		ConsoleLogger.infoConsole(getClass(), "pendingProgressProducts.size(): " + pendingProgressProducts.size());

		if(response instanceof SoapObject)
		{
			SoapObject rootSoap = (SoapObject) response;
			int count = rootSoap.getPropertyCount();
			ConsoleLogger.infoConsole(getClass(), "count: " + count);

			// An empty response changes nothing and is only logged.
			if(count > 0)
			{
				// **** Clear this global singleton before it is used ****
				ProductProgressQtyDialogInstance.clear();

				POReceiveInstance.getInstance().setCurrentFocusedLot(null);

				StringBuilder successStringBuilder = new StringBuilder();
				StringBuilder toastStringBuilder = new StringBuilder();
				int qtyReceived = 0;
				int totalUnitsReceived = 0;
				// Single mode reads only the first property. Any further properties are ignored.
				if(this.receivingMode == ReceivingMode.Normal)
				{
					SoapObject pirSOAP = (SoapObject) rootSoap.getProperty(0); // PirSOAP stands for Purchase Item Receive Soap Object

					if(pirSOAP != null)
					{
						try
						{
							// ************* START STRING BUILDER CODE *************
							// only show qty received prop if the webMethod was able to send it back
							if(pirSOAP.hasProperty("QtyReceived"))
							{
								String qtyReceivedStr = pirSOAP.getPropertyAsString("QtyReceived");
								qtyReceived = ValueParser.parseInt(qtyReceivedStr);
								product.incrementQtyReceived(qtyReceived);
								totalUnitsReceived = qtyReceived;

								product.addBinSuggestionIfRequired(binName, qtyReceived);

								// making the message that shows when a PO is received
								successStringBuilder.append("Successfully received ").append(qtyReceived).append(" units");
								if(!product.getSku().isEmpty())
									successStringBuilder.append(" of Product ").append(product.getSku()).append(".");
								toastStringBuilder.append(successStringBuilder);
							}
							// ************* END STRING BUILDER CODE *************
						}
						catch (Exception e)
						{
							// Parse errors are only logged, so the UI update below still runs with
							// whatever was set.
							Trace.printStackTrace(getClass(), e);
						}

						// Updating UI
						Context forContext = getContext();
						if(forContext instanceof IProductsListActivity)
						{
							IProductsListActivity productsListActivity = (IProductsListActivity) forContext;
							if(forContext instanceof ISwipeMenuListViewActivity)
							{
								ISwipeMenuListViewActivity swipeMenuActivity = (ISwipeMenuListViewActivity) forContext;
								SwipeMenuListView lv = swipeMenuActivity.getListView();

								// The list scrolls to the first row whose SKU matches
								// case-insensitively.
								for (int i = 0; i < productsListActivity.getProducts().size(); i++)
								{
									if(productsListActivity.getProducts().get(i).getSku().equalsIgnoreCase(product.getSku()))
									{
										ListViewUtils.setSelection(lv, i);
										break;
									}
								}

								productsListActivity.highlightRow(product);
								swipeMenuActivity.getAdapter().notifyDataSetChanged();
							}
						}
						// Updating UI END

						PurchaseItemReceive purchaseItemReceive = new PurchaseItemReceive();
						purchaseItemReceive.convertFromSOAP(pirSOAP);

						if(poReceiveActivity != null)
						{
							poReceiveActivity.incrementTotalReceivedCount(qtyReceived);
							poReceiveActivity.addPurchaseItemReceive(purchaseItemReceive);
						}

						// qty received according to the returned PurchaseItemReceive
						int receiveQty = purchaseItemReceive.getQtyReceived();

						// Sending over Serial Numbers for receipt of this PO, if there are any
						if(product.isRequireSerialScan() && serialNumbers.length > 0)
						{
							int purchaseID = purchaseItemReceive.getPurchaseID();
							int purchaseItemReceiveID = purchaseItemReceive.getPurchaseItemReceiveID();
							int warehouseID = purchaseItemReceive.getWarehouseID();
							int locationBinID = purchaseItemReceive.getLocationBinID();

							// A positive quantity attaches the scanned serials to the new receive
							// record. A negative one is an unreceive, so the same serials are
							// deleted. Zero does nothing.
							if(receiveQty > 0)
							{
								if (purchaseItemReceiveID > -1)
								{
									LinkedList<PurchaseItemReceiveSerial> purchaseItemReceiveSerials = new LinkedList<>();

									for (String serialNo : serialNumbers)
									{
										PurchaseItemReceiveSerial serial = new PurchaseItemReceiveSerial(purchaseItemReceiveID, product.getSku(), serialNo);
										serial.setPurchaseID(purchaseID);
										serial.setWarehouseID(warehouseID);
										serial.setBinID(locationBinID);
										purchaseItemReceiveSerials.add(serial);
									}

									ConsoleLogger.infoConsole(getClass(), purchaseItemReceiveSerials.toString());

									// POReceiveActivity takes priority. ManageSerialActivity is
									// used only when the task did not start from a PO receive
									// screen.
									if(poReceiveActivity != null)
										poReceiveActivity.purchaseItemReceiveAddSerialsMultiple(purchaseItemReceiveSerials);
									else if(manageSerialActivity != null)
										manageSerialActivity.purchaseItemReceiveAddSerialsMultiple(purchaseItemReceiveSerials);
									else
									{
										Trace.logError(forContext,
												"Could not make call to " +
														"this.poReceiveActivity.purchaseItemReceiveAddSerialsMultiple(purchaseItemReceiveSerials) " +
														"b/c poReceiveActivity == null. " +
														"We should be initializing poReceiveActivity in constructor. ");
									}
								}
							}
							else if(receiveQty < 0)
							{
								WebServiceCaller.purchaseItemDeleteSerials(getContext(), product.getSku(), purchaseID, locationBinID, serialNumbers);
							}

						}

						// get LotExpiry from extras (if passed in)
						LotExpiry lotExpiry = null;
						if(extras.containsKey("LotExpiry"))
							lotExpiry = (LotExpiry) extras.get("LotExpiry");



						// after a product is received sometimes this will automatically print labels
						// the settings below is used to auto print
						if(receiveQty > 0)
						{
							if(AppSettings.isDefaultAutoPrintLabelsOnReceivePO())
							{
								String expiryDateString = "";
								// The expiry date is printed only when the setting is on and a
								// LotExpiry extra exists. Otherwise it is empty.
								if(AppSettings.isDefaultPrintExpirationDatesOnAutoPrintLabelsPo() && lotExpiry != null)
									expiryDateString = lotExpiry.getExpiryDate().toString();

								printLabels(product, receiveQty, expiryDateString);
							}

							// keep track of the previous bin values for prefilling bin asap.
							if(AppSettings.prefillPreviousReceivedIntoBin())
								POReceiveInstance.getInstance().addReceivedIntoBinForSKU(product.getSku(), binName);
						}

						// ********************************
						// START LOT STUFF HERE.
						// ********************************

						// update lot (if lot number matches)
						if(lotExpiry != null && lotExpiry.getLotNumber() != null)
						{
							for (WarehouseLot lot : POReceiveInstance.getInstance().getLots())
							{
								// if lot number matches the passed in lot number, then update total units received
								if(lot.getLotNumber().equalsIgnoreCase(lotExpiry.getLotNumber()))
								{
									int currentTotalReceivedUnitsForLot = lot.getTotalUnitsReceived();
									lot.setTotalUnitsReceived(currentTotalReceivedUnitsForLot + totalUnitsReceived);


									// if this lot exists in the lotsReceivedForPo ArrayList, then remove it
									for (WarehouseLot receivedLot : POReceiveInstance.getInstance().getLotsReceivedForPO())
									{
										// The break right after remove stops the for-each at once,
										// so it never advances over the list it just changed.
										if(lot.equals(receivedLot))
										{
											POReceiveInstance.getInstance().getLotsReceivedForPO().remove(receivedLot);
											break;
										}
									}

									// now we know it doesn't exist in lotsReceivedForPO, so add it
									// add it to top on the list, because it was recently received
									POReceiveInstance.getInstance().getLotsReceivedForPO().add(0, lot);
									break; // matching lot was found and in this.lots, now break out of loop
								}
							}

							// The lot label prints whenever a lot number was supplied, whatever
							// the sign of receiveQty. receiveQty is used as the label count.
							String productIDStr = product.getSku();
							String lotNumberStr = lotExpiry.getLotNumber();
							String expirationDateStr = lotExpiry.getExpiryDate().toFormattedString();

							PrinterManager printer = PrinterManager.getInstance();
							printer.printLotNumberLabel(productIDStr, lotNumberStr, expirationDateStr, receiveQty);



						}

						// ********************************
						// END LOT STUFF
						// ********************************

						// SEND REQUEST TO AUTOPICK INTO PICKLIST IF A PICKLIST ID EXISTS
						if(POReceiveInstance.getInstance().getPickListIDForCrossDock() > 0 && receiveQty > 0)
						{
							Trace.logResponseSuccess(getContext(), toastStringBuilder.toString());
							ToastMaker.success(getContext(), successStringBuilder.toString());
							updatePreviousFindMoreListActivity(totalUnitsReceived);

							Map<String, Object> extrasMap = new HashMap<>();
							extrasMap.put("PickListProduct", product);
							extrasMap.put("Serials", serialNumbers);
							dismissLoadingDialog();
							WebServiceCaller.autoPickForCrossDock(
									forContext,
									product.getSku(),
									purchaseItemReceive.getPurchaseItemID(),
									totalUnitsReceived,
									POReceiveInstance.getInstance().getPickListIDForCrossDock(),
									getStringExtra("BinName"),
									CurrentUser.getInstance().getPickBinName(),
									lotExpiry,
									extrasMap);
							return;
						}
					}
				}
				else if(this.receivingMode == ReceivingMode.Bulk)
				{
					// The bulk toast is always this fixed text. The per-product lines go only to
					// the success log.
					successStringBuilder.append("Bulk receive success");

					for(int i = 0; i < count; i++)
					{
						SoapObject pirSOAP = (SoapObject) rootSoap.getProperty(i); // pirSOAP stands for purchase item receive soap object
						if(pirSOAP != null)
						{
							ConsoleLogger.infoConsole(getClass(), "pirSOAP != null");

							PurchaseItemReceive purchaseItemReceive = new PurchaseItemReceive();
							purchaseItemReceive.convertFromSOAP(pirSOAP);

							// only show qty received prop if the webMethod was able to send it back
							if(pirSOAP.hasProperty("QtyReceived"))
							{
								// **** Assuming the call was successful, we can try to parse the Qty Received from the "pirSOAP" object ****
								ConsoleLogger.infoConsole(getClass(), "pirSOAP.hasProperty(\"QtyReceived\")");

								try
								{
									// Get the QtyReceived returned by the web service in the pirSOAP object, if we can't then we need to log an error b/c we can't update the UI properly
									int qtyToReceive = SoapUtils.getPropertyAsInteger(pirSOAP, "QtyReceived", Integer.MIN_VALUE);

									if (qtyToReceive == Integer.MIN_VALUE)
									{
										Trace.logErrorAndErrorConsoleWithMethodName(getContext(),
												"Failed to update UI for " + purchaseItemReceive.getProductID() + ". " +
														"qtyToReceive == Integer.MIN_VALUE. " +
														"Failure to parse QtyReceived from pirSOAP " +
														"object in response. " +
														"Continuing loop tp next product.", new Object(){});
										continue;
									}

									ConsoleLogger.infoConsole(getClass(), "qtyToReceive: " + qtyToReceive);

									// **** Loop through each product contained in pendingProgressProducts Set to see if there is a product with ProductID that matches the ProductID from the datasource of purchaseItemReceive ****
									for(PurchaseOrderProduct purchaseOrderProduct : pendingProgressProducts)
									{
										// *********** COMPARE PRODUCT IDS *************
										if(purchaseOrderProduct.getSku().equalsIgnoreCase(purchaseItemReceive.getProductID()))
										{
											// The quantity applied is read from
											// purchaseItemReceive. qtyToReceive only proves that
											// QtyReceived was present and parsed.
											qtyReceived = purchaseItemReceive.getQtyReceived();

											ConsoleLogger.infoConsole(getClass(), "qtyReceived: " + qtyReceived);

											// - Setting datasource quantities
											purchaseOrderProduct.incrementQtyReceived(qtyReceived);

											// decrement the bulk progress by the received qty
											purchaseOrderProduct.incrementBulkProgress(-(qtyReceived)); // multiply by -1

											toastStringBuilder.append("Successfully received ").append(qtyReceived).append(" units");
											toastStringBuilder.append(" of Product ").append(purchaseOrderProduct.getSku()).append("\n\n");

											if(AppSettings.isDefaultAutoPrintLabelsOnReceivePO())
												printLabels(purchaseOrderProduct, qtyReceived);

											// - Add the purchaseItemReceive to "purchaseItemReceives"
											poReceiveActivity.addPurchaseItemReceive(purchaseItemReceive);

											// increment total received count
											totalUnitsReceived += qtyReceived;

											break; // move on to next PurchaseItemReceive object returned from web service.
										}
									}
								}
								catch (Exception e)
								{
									Trace.printStackTrace(getClass(), e);
								}
							}

							if(poReceiveActivity != null)
							{
								poReceiveActivity.incrementTotalReceivedCount(totalUnitsReceived);
								poReceiveActivity.addPurchaseItemReceive(purchaseItemReceive);

								// **** In the bulk case, we need call incrementTotalBulkProgress (make it negative) because a product was finally received ****
								poReceiveActivity.incrementTotalBulkProgress(-(totalUnitsReceived));

								// Notify adapter of datasource changes
								poReceiveActivity.getAdapter().notifyDataSetChanged();
							}
						}
					}
				}

				Trace.logResponseSuccess(getContext(), toastStringBuilder.toString());
				ToastMaker.success(getContext(), successStringBuilder.toString());
				updatePreviousFindMoreListActivity(totalUnitsReceived);

				// if on the poReceiveActivity, if the auto close setting is enabled and it is fully received, then automatically navigate back
				if(poReceiveActivity != null && AppSettings.isAutoCloseReceiving() && poReceiveActivity.isPOFullyReceived())
				{
					poReceiveActivity.onBackPressed();
				}

			}
			else
			{
				Trace.logErrorWithMethodName(getContext(), "Error while receiving PO. " +
                        "response count = " + count +
                        ". count should be > 0", new Object(){});
			}

		}
	}

	private POReceiveActivity morphContextToPOReceiveActivity()
	{
		if(getContext() instanceof POReceiveActivity)
			return (POReceiveActivity) getContext();
		else
			return null;
	}

	private ManageSerialActivity morphContextToManageSerialActivity()
	{
		if(getContext() instanceof ManageSerialActivity)
			return (ManageSerialActivity) getContext();
		else
			return null;
	}

	@Override
	protected void parseException(Exception exception)
	{
		ConsoleLogger.infoConsole(getClass(), "PARSESOAPEXCEPTION");

		String error = String.valueOf(exception);

		// The picklist hint is added only when a cross-dock picklist is active. The message is
		// matched by substring. parseExceptionForReceive runs in every case.
		if(error.contains("Sorry, not enough quantity available to unreceive.")
				&& POReceiveInstance.getInstance().getPickListIDForCrossDock() > 0)
		{
			error += " Try unpicking units from Picklist #" + POReceiveInstance.getInstance().getPickListIDForCrossDock() + ".";
			ToastMaker.error(error);
		}

		parseExceptionForReceive(exception);
	}

	@Override
	protected void parseSoapFault(SoapFault soapFault)
	{
		ConsoleLogger.infoConsole(getClass(), "PARSESOAPFAULT");

		String error = String.valueOf(soapFault);

		// The bin-not-found check wins over the unreceive hint. The base handler always runs
		// afterwards.
		if(error.contains("ERROR:1001 Bin with name"))
		{
			ToastMaker.error(getContext().getString(R.string.bin_mane_not_found));
		}
		else if(error.contains("Sorry, not enough quantity available to unreceive.")
				&& POReceiveInstance.getInstance().getPickListIDForCrossDock() > 0)
		{
			error += " Try unpicking units from Picklist #" + POReceiveInstance.getInstance().getPickListIDForCrossDock() + ".";
			ToastMaker.error(error);
		}

		super.parseSoapFault(soapFault);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		// wasCancelled is static, so it is shared by all instances, and this class never resets
		// it.
		wasCancelled = true;
	}

	// endregion Overridden Methods
	// --------------------------------------------------------------------------------


	// --------------------------------------------------------------------------------
	// region Helper Methods

	private void printLabels(Product identifierObj, int labelCount)
	{
		// An empty expiration date means none is printed.
		printLabels(identifierObj, labelCount, ""); // expiration date
	}

	private void printLabels(Product identifierObj, int labelCount, String expirationDate)
	{

		// Labels print only from POReceiveActivity. From any other context this does nothing.
		if(getContext() instanceof POReceiveActivity)
		{
			POReceiveActivity poReceive = (POReceiveActivity) getContext();
			boolean enableQtyPerCase = poReceive.isEnableQtyPerCase();
			ProductCasePack productCasePack = new ProductCasePack();
			// Qty-per-case forces identifier 5, a case-pack label, whatever the setting says.
			// Identifiers 0 to 4 select SKU, UPC, ASIN, FNSKU, FNSKU. Any other value leaves the
			// text empty.
			int identifier = enableQtyPerCase ? 5 : AppSettings.getAutoPrintLabelsOnReceivePOValue();
			String labelText = "";
			switch(identifier)
			{
				case 0:
				{
					labelText = identifierObj.getSku();
					break;
				}
				case 1:
				{
					labelText = identifierObj.getUPC();
					break;
				}
				case 2:
				{
					labelText = identifierObj.getASIN();
					break;
				}
				case 3:
				case 4:
				{
					labelText = identifierObj.getFNSKU();
					break;
				}
				case 5:
				{
					productCasePack = new ProductCasePack(identifierObj, poReceive.getPoNumber());
					try
					{
						labelText = productCasePack.toJSON().toString();
					}
					catch (JSONException e)
					{
						// A JSON failure leaves labelText empty, so the empty check below reports
						// it.
						e.printStackTrace();
					}
					ConsoleLogger.infoConsole(getClass(), " labelText = " + labelText);
				}
			}

			if(labelText.isEmpty())
			{
				ToastMaker.makeToastTopError(getContext(), "Auto print labels on receive PO unsuccessful! The selected product identifier type was not set on the product.");
				Trace.logErrorWithMethodName(getContext(), "labelText.length() == 0. We could not match the AutoPrintLabelsOnReceivePOValue", new Object(){});
				return;
			}

			// The case-pack label call takes no expiration date.
			if(identifier == 5)
				PrinterManager.getInstance().printProductCasePackLabel(productCasePack, labelCount, false);
			else
				PrinterManager.getInstance().printProductLabel(identifierObj, identifier, true, labelCount, expirationDate);
		}
	}

	// endregion Helper Methods
	// --------------------------------------------------------------------------------


	// --------------------------------------------------------------------------------
	// region Helper Methods

	@SuppressWarnings("StringConcatenationMissingWhitespace")
	/**
	 * Helper method that tries to update the total units received of the matching purchase order summary
	 * in FindPurchaseOrdersInstance, if it exists.
	 * */
	private void updatePreviousFindMoreListActivity(int totalUnitsReceived)
	{
		ConsoleLogger.infoConsole(getClass(), "updatePreviousFindMoreListActivity called. " +
				"totalUnitsReceived = " + totalUnitsReceived);

		try
		{
			if(getContext() instanceof IProgressQtyListActivity)
			{
				if(!FindPurchaseOrdersInstance.isNull())
				{
					int purchaseID = getIntExtra("PurchaseID");
					// The summary is updated only for a positive PurchaseID extra and a non-zero
					// unit total, and only when the context is an IProgressQtyListActivity. Any
					// exception is logged and swallowed.
					if(purchaseID > 0)
					{
						PurchaseOrderInfoSummary purchaseOrderSummary = FindPurchaseOrdersInstance.getInstance().getItem(purchaseID);
						// A negative total lowers the summary count. Example: 20 received, then
						// -3, leaves 17.
						if(purchaseOrderSummary != null && totalUnitsReceived != 0) // we only want to update the label if units were actually received
						{
							purchaseOrderSummary.setNumberOfUnitsReceived(purchaseOrderSummary.getNumberOfUnitsReceived() + totalUnitsReceived);
							FindPurchaseOrdersInstance.getInstance().notifyAllItemsChanged();
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			Trace.printStackTrace(getClass(), e);
		}
	}

	// endregion Helper Methods
	// --------------------------------------------------------------------------------
}
