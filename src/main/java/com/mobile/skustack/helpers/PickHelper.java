/*
 * Turns a pick or unpick request from one of the pick screens into a web-service call on that
 * screen's activity. Order-based picks are checked against the product's picked and required
 * counts, packed into a property map and sent through pickProduct_Single. FBA and WFS picks pass
 * through three overloads: the product-level one chooses between one package, all packages at
 * their remaining quantities, or a confirm-packages dialog, and for negative quantities it
 * requests package details from the server first; the item-level one wraps one package in a list;
 * the list-level one turns that list into csv strings and calls pickProduct. AWD picks call
 * pickProduct directly. A static flag set through setHasPreviousContext switches which pickProduct
 * overload the next list-level FBA pick uses.
 */
package com.mobile.skustack.helpers;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.AWDInboundOrdersPickActivity;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.WFSnboundShipmentsPickActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.PickProductDialog;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.awd.AWDInboundOrderProduct;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentPackageItemList;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.products.picklist.PickListProductOrderDataItem;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentPackageItemList;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentProduct;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ArrayUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickHelper {

	/**
	 * Read only by the list-level fbaPick. When true, that call uses the pickProduct overload that
	 * also takes the activity and then clears the flag, so one setHasPreviousContext(true) affects
	 * a single FBA pick. Being static, it is shared by every activity and every caller.
	 */
	private static boolean hasPreviousContext;

	/**
	 * Builds the property map for one order-based pick or unpick and checks the quantity against
	 * the PickListProduct's client-side counts. If the checks pass, it dismisses the dialog and
	 * hands the map to activity.pickProduct_Single. Only a PickListProduct is accepted; any other
	 * Product logs an error and shows a generic toast without calling the service.
	 */
	public static void orderBasedPick(PickListOrderBasedActivityPageThree activity, 
			Product product, String binName, int qtyToPick, PickProductDialog dialog, 
			List<String> serialsList, DateTime expiryDate, String lotNumber){

		// The destination bin is the user's pick bin from CurrentUser, not a value taken from the
		// dialog.
		int binIDDestination = CurrentUser.getInstance().getPickBinID();
		int warehouseID = CurrentUser.getInstance().getWarehouseID();
		final long pickListID = activity.getPickListID();
		final String sku = product.getSku();

		Map<String, Object> mapProperties = new HashMap<String, Object>();
		mapProperties.put("PickListID", pickListID);
		mapProperties.put("ProductID", sku);
		mapProperties.put("BinIDDestination", binIDDestination);
		mapProperties.put("WarehouseID", warehouseID);
		// binName is trimmed before any check runs, so a null binName throws here.
		mapProperties.put("BinNameOriginal", binName.trim());
		mapProperties.put("QtyToPick", qtyToPick);
		
		// ExpiryDate and LotNumber are sent only when expiryDate is set. LotNumber takes
		// lotNumber as given.
		if(expiryDate != null){
			mapProperties.put("ExpiryDate",expiryDate.toStringForVB_NET());
			String expiryDateFinal = expiryDate.toStringForVB_NET();
			
			ConsoleLogger.infoConsole(PickListOrderBasedActivityPageThree.class,"ExpiryDate = "+expiryDateFinal);
			mapProperties.put("LotNumber",lotNumber);
			ConsoleLogger.infoConsole(PickListOrderBasedActivityPageThree.class,"LotNumber = "+lotNumber);

		}

		// ReplacementProductID is always present in the map: it holds the replacement's SKU when
		// the activity has one, and an empty string otherwise.
		if(activity.getReplacementProduct() != null){
			mapProperties.put("ReplacementProductID", activity.getReplacementProduct().getSku());
		}
		else{
			mapProperties.put("ReplacementProductID", "");
		}

		if(product instanceof PickListProduct){
			PickListProduct plp = (PickListProduct) product;

			final int orderID = activity.getOrderID();
			String shippingCarrier = activity.getShippingCarrier();
			final long orderItemID = plp.getOrderItemID();
			final long orderItemBundleItemID = plp.getOrderItemBundleItemID();

			// create PickListOrderDataItem object, for webservice PickProduct_Single
			PickListProductOrderDataItem orderDataItem = new PickListProductOrderDataItem();

			orderDataItem.setOrderID(orderID);
			orderDataItem.setOrderItemID(orderItemID);
			orderDataItem.setOrderItemBundleItemID(orderItemBundleItemID);
			orderDataItem.setProductId(plp.getSku());
			orderDataItem.setQtyPicked(plp.getQtyPicked());
			orderDataItem.setQtyRequired(plp.getQtyRequired());
			orderDataItem.setShippingCarrier(shippingCarrier);
			orderDataItem.setUpc(plp.getUPC());	
			
			ConsoleLogger.infoConsole(PickListOrderBasedActivityPageThree.class,"shippingCarrier = "+shippingCarrier);

			// The SOAP form is stored at this point, before the product name and order totals
			// below are set on orderDataItem. The object itself is also passed on to
			// pickProduct_Single.
			mapProperties.put("OrderDataItem", orderDataItem.toSOAP());

			// set additional properties to be used by "OnUploadPickItemFinished"
			orderDataItem.setProductName(plp.getName());
			// Order-wide totals are read from the current progress and max of the activity's
			// progress bar, and each is cast to int.
			final int totalOrderQtyPicked = (int) activity.getProgressBar().getProgress();
			final int totalOrderQtyReq = (int) activity.getProgressBar().getMax();
			orderDataItem.setTotalOrderQtyPicked(totalOrderQtyPicked);
			orderDataItem.setTotalOrderQtyReq(totalOrderQtyReq);

			try {

				// The sign of qtyToPick alone decides the type, before any validation runs; zero
				// counts as Pick.
				PickType pickType = qtyToPick >= 0 ? PickType.Pick : PickType.Unpick;
				String errorLogString = null;

				if(qtyToPick > 0){

					// detect overpicks
					if(plp.getQtyPicked()+qtyToPick > plp.getQtyRequired()){
						// Example: picked 3, required 5 and qtyToPick 3 give 6 > 5, so the pick is
						// logged and refused with a toast. The dialog stays open because this
						// return comes before the dismiss.
						errorLogString = 
								"Pick method canceled b/c we detected an over-pick using the client-side data. plp.getQtyPicked() + "
										+ "qtyToMove > plp.getQtyRequired()"
										+"\n\nplp.getQtyPicked() = "+plp.getQtyPicked()
										+", plp.getQtyRequired() = "+plp.getQtyRequired()
										+", qtyToMove = "+qtyToPick;

						Trace.logError(activity, errorLogString);

						ToastMaker.error(activity, Skustack.getContext().getString(R.string.overpicking_error));
						return;
					}
				}

				// Detect over-unpicking
				else if(plp.getQtyPicked()+qtyToPick < 0){
					// This branch runs for qtyToPick <= 0. Example: picked 2 and qtyToPick -3 give
					// -1 < 0, so the unpick is refused; picked 2 and qtyToPick -2 give 0, so it
					// goes through.
					errorLogString =
							"Pick method canceled b/c we detected an over-unpick using the client-side data. plp.getQtyPicked() "
									+ "+ qtyToMove < 0"
									+"\n\nplp.getQtyPicked() = "+plp.getQtyPicked()
									+", plp.getQtyRequired() = "+plp.getQtyRequired()
									+", qtyToMove = "+qtyToPick;

					Trace.logError(activity, errorLogString);

					ToastMaker.error(activity, Skustack.getContext().getString(R.string.over_unpicking_error));
					return;
				}

				// if we reached this point in the code, no "error" messages were generated.  Continue....


				if(dialog != null){
					// The dialog is dismissed only after both checks pass, so a rejected quantity
					// leaves it open for correction.
					dialog.dismiss();
				}


				List<String> serialsListFinal;

				// A null serials list is replaced by an empty list, so neither the join below nor
				// the list later handed to pickProduct_Single is null.
				if(serialsList == null){
					serialsListFinal = new ArrayList<String>();
				}
				else{
					serialsListFinal = serialsList;
				}

				// Serials travel to the service as one comma-joined string under the SerialsList
				// key.
				String serialsString = ArrayUtils.listToDelimiterSeparatedString(serialsListFinal, ",");

				mapProperties.put("SerialsList",serialsString);

				// log the serials String
				if(!serialsString.isEmpty()){

					// Written to both the trace log and the console, and only when the joined
					// serials string is non-empty.
					final String serialsLogString = "Attempting to pick product "+orderDataItem.getProductId()
							+". This product requires serial scanning. Serials scanned during this pick session are:\n"
							+serialsString
							;

					Trace.logAction(activity, serialsLogString);

					ConsoleLogger.infoConsole(WebService.class, serialsLogString);

				}

				// dialogExtras holds the expiry date under the key expiry, and only when one was
				// given; otherwise it is empty.
				Map<String, Object> dialogExtras = new HashMap<String, Object>();
				
				if(expiryDate != null){
					dialogExtras.put("expiry",expiryDate);
				}


				// CALL WEB-SERVICE
				activity.pickProduct_Single(mapProperties, plp, pickType, orderDataItem, serialsListFinal, dialogExtras);

			} catch (ClassCastException e) {
				Trace.printStackTrace(PickHelper.class,activity, e);
			}

		}

		// if (product instanceof PickListProduct)
		else{
			final String errorLogString = "Picking failed. Did not call web-service because the dialog's product was not instance of PickListProduct.";
			Trace.logError(activity, errorLogString);
			ToastMaker.genericErrorCheckLogFiles(activity);
		}

	}

	/**
	 * Entry point for an FBA pick. For qtyToPick >= 0 it needs an FBAInboundShipmentProduct with
	 * packages to pick: none gives an error toast and a log entry, and one goes to the
	 * single-package overload. Several are either all picked at their remaining quantities or sent
	 * to the confirm-packages dialog. A negative qtyToPick instead requests package details from
	 * the server, with the pick parameters carried in a map. On the positive path, a product of
	 * any other type leads to no action.
	 */
	public static void fbaPick(FBAInboundShipmentsPickActivity activity, 
			Product product, String binName,int qtyToPick, DateTime expiryDate, String lotNumber, 
			String... serials){
		
		// Only a positive quantity becomes Pick here; zero yields Unpick.
		PickType pickType = qtyToPick > 0 ? PickType.Pick : PickType.Unpick;
		
		if(qtyToPick >= 0){
			
			if (product instanceof FBAInboundShipmentProduct) {
				
				final FBAInboundShipmentProduct fisp = (FBAInboundShipmentProduct) product;				
				// The number of packages this product returns for picking decides which branch
				// runs below.
				final FBAInboundShipmentPackageItemList packageItemsArray = fisp.getPackageDetailsToPick();
				final int pdnSize = packageItemsArray.size();
				
				if(pdnSize == 0){
					ToastMaker.error(activity, Skustack.getContext().getString(R.string.pkgs_not_found));
					final String errorString = "Sorry we could not find the packages needed to be picked for Product "
							+product.getSku()+". The PackageDetails array size = 0";


					Trace.logError(activity,errorString);
					ConsoleLogger.errorConsole(activity.getClass(),errorString);

				}

				else{

					// many if statements in this method. set result to a variable to keep this organized
					int sumOfRemainingQtysToPrepare = 0;

					if(pdnSize == 1){

						// With exactly one package, the single-package overload decides between
						// picking it in full and picking it in part.
						fbaPick(activity, fisp, packageItemsArray.get(0), binName, qtyToPick, PickType.Pick, expiryDate, lotNumber, serials);

					}

					// if there is more than one package
					else{

						// check if user pressed pick all to prepare
						for(FBAInboundShipmentPackageItem fbaSPU : packageItemsArray){
							// Example: packages with 4 and 6 remaining sum to 10. A qtyToPick of
							// 10 is read as pick-all, while 7 opens the confirm dialog so the user
							// can choose the packages.
							sumOfRemainingQtysToPrepare += fbaSPU.getQtyRemainingToPrepare();
						}

						// user pressed pick all to prepare (we can calculate their intent b/c their input qtyToPrepare is the sum of remaining qty's to prepare
						// 		Here we dectect their intent by checking if the sum equals the input qty-to-prepare from the user.
						if(sumOfRemainingQtysToPrepare == qtyToPick){

							// send each item in array with their qty remaining to prepare as their qtyToPick property

							FBAInboundShipmentPackageItemList
							   castedPackageDetailsToPickItemList = new FBAInboundShipmentPackageItemList();

							// iterate all packages to pick
							for(FBAInboundShipmentPackageItem fbaSPU : packageItemsArray){

								// Each package is copied into a new item, so the product's own
								// package list is left unchanged. The copy is set to pick its
								// whole remaining quantity and is marked prepared up to its total.
								FBAInboundShipmentPackageItem castedFbaSPU = new FBAInboundShipmentPackageItem();
																
								castedFbaSPU.copy(fbaSPU);

								castedFbaSPU.setQtyToPick(castedFbaSPU.getQtyRemainingToPrepare());
								castedFbaSPU.setQtyPrepared(castedFbaSPU.getTotalQty());

								castedPackageDetailsToPickItemList.add(castedFbaSPU);
							}


							// there is more than one package because neither of the if statements above executed
							fbaPick(activity, fisp, castedPackageDetailsToPickItemList, binName, qtyToPick, pickType, expiryDate, lotNumber, serials);

						}

						// the user did not press pick all to prepare
						else{				

							// there is more than one package. display dialog prompting to confirm packages to pick
							openConfirmPackagesDialog(activity, activity.getShipmentID(), binName, qtyToPick, pickType, expiryDate, lotNumber, serials);							
						}
					}
				}				
			}	
		}


		else{
			
			ConsoleLogger.infoConsole(PickHelper.class, "openConfirmPackagesDialog for unpicking");

			// The shipment-ID filter is read from the FBA activity singleton and passed along with
			// the package-details request.
			final String amazonShipmentIDFilter =
					FBAInboundShipmentsPickActivityInstance.getInstance().getAmazonShipmentIDFilter();

			// The map uses the same keys that openConfirmPackagesDialog builds (ShipmentID,
			// BinNameOriginal, QtyToPick, type, serials, ExpiryDate, LotNumber), so the pick
			// parameters travel with the package-details request.
			Map<String,Object> mapProperties = new HashMap<String,Object>();

			mapProperties.put("ShipmentID",activity.getShipmentID());
			mapProperties.put("BinNameOriginal",binName);
			mapProperties.put("QtyToPick",qtyToPick);
			mapProperties.put("type",pickType);
			mapProperties.put("serials",serials);
			mapProperties.put("ExpiryDate",expiryDate);
			mapProperties.put("LotNumber",lotNumber);
			
			
			// get package details to unpick
			WebServiceCaller.fbaInboundShipmentGetPackageDetails(activity, 
					activity.getShipmentID(), product.getSku(), amazonShipmentIDFilter, false, mapProperties);	
		}


	}

	/**
	 * Wraps one package in a one-item list for the list-level overload. If qtyToPick equals the
	 * package's remaining quantity, it sends a copy set to that quantity and marked prepared to
	 * its total. Otherwise it sets qtyToPick on the package itself, which changes the caller's
	 * item. Example: with 5 remaining, qtyToPick 5 sends a copy, while qtyToPick 3 sets 3 on the
	 * original.
	 */
	public static void fbaPick(FBAInboundShipmentsPickActivity activity, FBAInboundShipmentProduct fisp,
			final FBAInboundShipmentPackageItem fbaSPU, String binName,int qtyToPick, PickType pickType,
			DateTime expiryDate, String lotNumber, 
			String... serials){

		if(fbaSPU.getQtyRemainingToPrepare() == qtyToPick){

			FBAInboundShipmentPackageItemList castedPackageDetailsToPickItemList = new FBAInboundShipmentPackageItemList();

			FBAInboundShipmentPackageItem castedFbaSPU = new FBAInboundShipmentPackageItem();

			castedFbaSPU.copy(fbaSPU);

			castedFbaSPU.setQtyToPick(fbaSPU.getQtyRemainingToPrepare());
			castedFbaSPU.setQtyPrepared(fbaSPU.getTotalQty());

			castedPackageDetailsToPickItemList.add(castedFbaSPU);


			fbaPick(activity, fisp, castedPackageDetailsToPickItemList, binName, 
					qtyToPick, pickType, expiryDate, lotNumber, serials);
		}

		else{

			final int qtyRemainingToPrepare = fbaSPU.getQtyRemainingToPrepare();

			ConsoleLogger.infoConsole(PickHelper.class,"packageDetailItem.getQtyRemainingToPrepare() = "+qtyRemainingToPrepare);
			ConsoleLogger.infoConsole(PickHelper.class, "qtyToPick = "+qtyToPick);

			FBAInboundShipmentPackageItemList castedPackageDetailsToPickItemList = new FBAInboundShipmentPackageItemList();

			castedPackageDetailsToPickItemList.add(fbaSPU);

			fbaSPU.setQtyToPick(qtyToPick);

			fbaPick(activity, fisp, castedPackageDetailsToPickItemList, binName,
					qtyToPick, pickType, expiryDate, lotNumber, serials);
		}

	}

	/**
	 * Final FBA step. It turns the package list into csv item-id and quantity strings through
	 * getInfoMap and calls the activity's pickProduct. dialogExtras holds the product, pick type,
	 * list and expiry date for use when the service returns. Any exception is caught and logged
	 * through Trace, so the caller gets no failure signal.
	 */
	public static void fbaPick(FBAInboundShipmentsPickActivity activity, 
			FBAInboundShipmentProduct fisp,
			FBAInboundShipmentPackageItemList castedPackageDetailsToPickItemList, 
			String binNameOriginal,int qtyToPick, PickType pickType, 
			DateTime expiryDate, String lotNumber, 
			String... serials){

		Map<String, Object> dialogExtras = new HashMap<String,Object>();

		try{

			final String sku = fisp.getSku();
			final Map<String,Object> map = castedPackageDetailsToPickItemList.getInfoMap();

			// map holds csv strings keyed ItemIDList, QtyPickedList and QtyToPickList

			final String itemIDList = map.get("ItemIDList") != null ? map.get("ItemIDList").toString() : ""; 
			// qtyPickedList is used only in the log message below and is never sent to
			// pickProduct.
			final String qtyPickedList = map.get("QtyPickedList") != null ? map.get("QtyPickedList").toString() : ""; 
			final String qtyToPickList = map.get("QtyToPickList") != null ? map.get("QtyToPickList").toString() : "";

			// With no item ids or no quantities to pick, nothing is sent: the problem is logged
			// and the method returns.
			if(itemIDList.isEmpty() || qtyToPickList.isEmpty()){

				Trace.logErrorWithMethodName(activity, "\n"+
						"itemIDList.length() == 0 || qtyPickedList.length() == 0"
						+"\n\n"+"itemIDList = "+itemIDList+"\nqtyToPicklist = "+qtyPickedList, new Object() {});
				
				return;
			}

			// on web-service return we need these objects
			dialogExtras.put("product", fisp);
			dialogExtras.put("PickType",pickType);
			dialogExtras.put("packageDetailsList", castedPackageDetailsToPickItemList);
			dialogExtras.put("ExpiryDate",expiryDate);

			// The flag picks the pickProduct overload that also receives the activity. It is
			// cleared after that call, so the next pick uses the plain overload.
			if(hasPreviousContext){
				
				activity.pickProduct(activity, sku, itemIDList, qtyToPickList, binNameOriginal, qtyToPick, 
						expiryDate,lotNumber,dialogExtras,serials);
				
				hasPreviousContext = false;
			}else{				
				activity.pickProduct(sku, itemIDList, qtyToPickList, binNameOriginal, qtyToPick, 
						expiryDate,lotNumber,dialogExtras,serials);
			}
		}
		catch(Exception e){
			Trace.printStackTrace(activity.getClass(),activity, e);
		}
	}
	
	
	/**
	 * AWD picks skip package handling. The product's AWD order item id goes straight to
	 * pickProduct, and dialogExtras carries the product, pick type and expiry date. Zero and
	 * negative quantities both become Unpick, and exceptions are caught and logged.
	 */
	public static void awdPick(AWDInboundOrdersPickActivity activity, 
			AWDInboundOrderProduct product, String binName,int qtyToPick,
			DateTime expiryDate, String lotNumber, 
			String... serials){
		
		PickType pickType = qtyToPick > 0 ? PickType.Pick : PickType.Unpick;

		Map<String, Object> dialogExtras = new HashMap<String,Object>();
		try{
			final String sku = product.getSku();
			
			dialogExtras.put("product", product);
			dialogExtras.put("PickType",pickType);
			dialogExtras.put("ExpiryDate",expiryDate);
			
			activity.pickProduct(sku,product.getAWDOrderItemID(),binName,qtyToPick,
					expiryDate,lotNumber,dialogExtras,serials);
			
		}
		catch(Exception e){
			Trace.printStackTrace(activity.getClass(),activity, e);
		}
	}
	
	/**
	 * WFS counterpart of the single-package fbaPick. A quantity equal to the package's remaining
	 * quantity sends a prepared copy, and any other quantity is set on wfsSPU itself. In both
	 * cases a one-item list goes to the list-level wfsPick.
	 */
	public static void wfsPick(WFSInboundShipmentsPickActivity activity, 
			WFSInboundShipmentProduct product, WFSInboundShipmentPackageItem wfsSPU, String binName,int qtyToPick, PickType pickType,
			DateTime expiryDate, String lotNumber, 
			String... serials){

		if(wfsSPU.getQtyRemainingToPrepare() == qtyToPick){

			WFSInboundShipmentPackageItemList castedPackageDetailsToPickItemList = new WFSInboundShipmentPackageItemList();

			WFSInboundShipmentPackageItem castedwfsSPU = new WFSInboundShipmentPackageItem();

			castedwfsSPU.copy(wfsSPU);

			castedwfsSPU.setQtyToPick(wfsSPU.getQtyRemainingToPrepare());
			castedwfsSPU.setQtyPrepared(wfsSPU.getTotalQty());

			castedPackageDetailsToPickItemList.add(castedwfsSPU);


			wfsPick(activity, product, castedPackageDetailsToPickItemList, binName, 
					qtyToPick, pickType, expiryDate, lotNumber, serials);
		}

		else{

			final int qtyRemainingToPrepare = wfsSPU.getQtyRemainingToPrepare();

			ConsoleLogger.infoConsole(PickHelper.class,"packageDetailItem.getQtyRemainingToPrepare() = "+qtyRemainingToPrepare);
			ConsoleLogger.infoConsole(PickHelper.class, "qtyToPick = "+qtyToPick);

			WFSInboundShipmentPackageItemList castedPackageDetailsToPickItemList = new WFSInboundShipmentPackageItemList();

			castedPackageDetailsToPickItemList.add(wfsSPU);

			wfsSPU.setQtyToPick(qtyToPick);

			wfsPick(activity, product, castedPackageDetailsToPickItemList, binName,
					qtyToPick, pickType, expiryDate, lotNumber, serials);
		}

	}

	/**
	 * WFS entry point with the same branching as the product-level fbaPick. For qtyToPick >= 0 it
	 * works on the packages of a WFSInboundShipmentProduct; for a negative quantity it sends a
	 * package-details request. On the positive path, other product types lead to no action.
	 */
	public static void wfsPick(WFSInboundShipmentsPickActivity activity, Product product, String binName,int qtyToPick, DateTime expiryDate, String lotNumber, 
			String... serials){

		PickType pickType = qtyToPick > 0 ? PickType.Pick : PickType.Unpick;

		if(qtyToPick >= 0){

			if (product instanceof WFSInboundShipmentProduct) {


				final WFSInboundShipmentProduct fisp = (WFSInboundShipmentProduct) product;

				final WFSInboundShipmentPackageItemList packageItemsArray = fisp.getPackageDetailsToPick();
				final int pdnSize = packageItemsArray.size();

				if(pdnSize == 0){
					ToastMaker.error(activity, Skustack.getContext().getString(R.string.pkgs_not_found));
					final String errorString = "Sorry we could not find the packages needed to be picked for Product "
							+product.getSku()+". The PackageDetails array size = 0";


					Trace.logError(activity,errorString);
					ConsoleLogger.errorConsole(activity.getClass(),errorString);

				}

				else{

					// many if statements in this method. set result to a variable to keep this organized
					int sumOfRemainingQtysToPrepare = 0;

					if(pdnSize == 1){

						wfsPick(activity, fisp, packageItemsArray.get(0), binName, qtyToPick, PickType.Pick,
								expiryDate, lotNumber, serials);

					}

					// if there is more than one package
					else{

						// check if user pressed pick all to prepare
						for(WFSInboundShipmentPackageItem wfsSPU : packageItemsArray){
							// Same pick-all test as for FBA: the sum of remaining quantities must
							// equal qtyToPick exactly. Any other total opens the confirm dialog.
							sumOfRemainingQtysToPrepare += wfsSPU.getQtyRemainingToPrepare();
						}

						// user pressed pick all to prepare (we can calculate their intent b/c their input qtyToPrepare is the sum of remaining qty's to prepare
						// 		Here we dectect their intent by checking if the sum equals the input qty-to-prepare from the user.
						if(sumOfRemainingQtysToPrepare == qtyToPick){

							// send each item in array with their qty remaining to prepare as their qtyToPick property

							WFSInboundShipmentPackageItemList
							castedPackageDetailsToPickItemList = new WFSInboundShipmentPackageItemList();

							// iterate all packages to pick
							for(WFSInboundShipmentPackageItem wfsSPU : packageItemsArray){

								// Working on copies leaves the product's own package items
								// unchanged.
								WFSInboundShipmentPackageItem castedWFSSPU = new WFSInboundShipmentPackageItem();

								castedWFSSPU.copy(wfsSPU);

								castedWFSSPU.setQtyToPick(castedWFSSPU.getQtyRemainingToPrepare());
								castedWFSSPU.setQtyPrepared(castedWFSSPU.getTotalQty());

								castedPackageDetailsToPickItemList.add(castedWFSSPU);
							}


							// there is more than one package because neither of the if statements above executed
							wfsPick(activity, fisp, castedPackageDetailsToPickItemList, binName, qtyToPick, pickType, expiryDate, lotNumber, serials);

						}

						// the user did not press pick all to prepare
						else{

							// there is more than one package. display dialog prompting to confirm packages to pick
							openConfirmPackagesDialog(activity, activity.getShipmentID(), binName, qtyToPick, pickType, expiryDate, lotNumber, serials);

						}
					}
				}

			}	
		}


		else{
			ConsoleLogger.infoConsole(PickHelper.class, "openConfirmPackagesDialog for unpicking");

			// The filter is read from the WFS activity singleton and passed with the
			// package-details request; the map keys match those of the FBA unpick path.
			final String amazonShipmentIDFilter =
					WFSnboundShipmentsPickActivityInstance.getInstance().getWalmartShipmentIDFilter();

			Map<String,Object> mapProperties = new HashMap<String,Object>();

			mapProperties.put("ShipmentID",activity.getShipmentID());
			mapProperties.put("BinNameOriginal",binName);
			mapProperties.put("QtyToPick",qtyToPick);
			mapProperties.put("type",pickType);
			mapProperties.put("serials",serials);
			mapProperties.put("ExpiryDate",expiryDate);
			mapProperties.put("LotNumber",lotNumber);  

			// get package details to unpick
			WebServiceCaller.wfsInboundShipmentGetPackageDetails(activity,
					activity.getShipmentID(), product.getSku(), amazonShipmentIDFilter, false, mapProperties);	
		}


	}

	/**
	 * Final WFS step, the same as the list-level fbaPick except that it always calls the
	 * pickProduct overload without the activity. It never reads or clears hasPreviousContext.
	 */
	public static void wfsPick(WFSInboundShipmentsPickActivity activity, 
			WFSInboundShipmentProduct fisp,
			WFSInboundShipmentPackageItemList castedPackageDetailsToPickItemList, 
			String binNameOriginal,int qtyToPick, PickType pickType,
			DateTime expiryDate, String lotNumber, 
			String... serials){

		Map<String, Object> dialogExtras = new HashMap<String,Object>();

		try{

			final String sku = fisp.getSku();
			final Map<String,Object> map = castedPackageDetailsToPickItemList.getInfoMap();

			// map holds csv strings keyed ItemIDList, QtyPickedList and QtyToPickList

			final String itemIDList = map.get("ItemIDList") != null ? map.get("ItemIDList").toString() : ""; 
			final String qtyPickedList = map.get("QtyPickedList") != null ? map.get("QtyPickedList").toString() : ""; 
			final String qtyToPickList = map.get("QtyToPickList") != null ? map.get("QtyToPickList").toString() : "";

			// As on the FBA path, empty item ids or empty quantities to pick stop the call after
			// logging.
			if(itemIDList.isEmpty() || qtyToPickList.isEmpty()){

				Trace.logErrorWithMethodName(activity, "\n"+
						"itemIDList.length() == 0 || qtyPickedList.length() == 0"
						+"\n\n"+"itemIDList = "+itemIDList+"\nqtyToPicklist = "+qtyPickedList, new Object() {});

				return;
			}

			// on web-service return we need these objects
			dialogExtras.put("product", fisp);
			dialogExtras.put("PickType",pickType);
			dialogExtras.put("packageDetailsList", castedPackageDetailsToPickItemList);
			dialogExtras.put("ExpiryDate",expiryDate);

			activity.pickProduct(sku, itemIDList, qtyToPickList, binNameOriginal, qtyToPick, 
					expiryDate,lotNumber,dialogExtras,serials);

		}
		catch(Exception e){
			Trace.printStackTrace(activity.getClass(),activity, e);
		}
	}
	
	/**
	 * Packs the pick parameters into a map under ShipmentID, BinNameOriginal, QtyToPick, type,
	 * serials, ExpiryDate and LotNumber, then forwards it to the map overload, which shows the
	 * dialog. The serials varargs are stored as the String array itself, not as a list.
	 */
	public static void openConfirmPackagesDialog(final CommonActivity activity,
			final long shipmentID, final String binName, 
			final int qtyToPick, final PickType pickType,
			DateTime expiryDate, String lotNumber, 
			String... serials){

		ConsoleLogger.infoConsole(PickHelper.class,"openConfirmPackagesDialog(activity,shipmentID,binName,qtyToPick,pickType) called");

		Map<String,Object> mapDialog = new HashMap<String,Object>();

		// add map properties
		mapDialog.put("ShipmentID",shipmentID);
		mapDialog.put("BinNameOriginal",binName);
		mapDialog.put("QtyToPick",qtyToPick);
		mapDialog.put("type",pickType);
		
		if(activity instanceof WFSInboundShipmentsPickActivity){						
			mapDialog.put("serials",serials);
			mapDialog.put("ExpiryDate",expiryDate);
			mapDialog.put("LotNumber",lotNumber);
		}
		else{
			mapDialog.put("serials",serials);
			mapDialog.put("ExpiryDate",expiryDate);
			mapDialog.put("LotNumber",lotNumber);
		}

		ConsoleLogger.infoConsole(PickHelper.class,"shipmentID = "+shipmentID);

		PickHelper.openConfirmPackagesDialog(activity, mapDialog);	
	}
	
	/**
	 * Chooses the confirm-packages dialog by activity type. A WFSInboundShipmentsPickActivity gets
	 * one dialog id and every other CommonActivity gets the other, and dialogExtras is passed to
	 * DialogManager unchanged.
	 */
	public static void openConfirmPackagesDialog(final CommonActivity activity, 
			final Map<String,Object> dialogExtras){
		
		
		if(activity instanceof WFSInboundShipmentsPickActivity){
			
			ConsoleLogger.infoConsole(PickHelper.class,
					"openConfirmPackagesDialog(activity,dialogExtras) called");
			
			// Walmart inbound shipment confirm-packages dialog
			DialogManager.getInstance().show(activity, 110, dialogExtras);
		}
		else{
			ConsoleLogger.infoConsole(PickHelper.class,
					"openConfirmPackagesDialog(activity,dialogExtras) called");
			// Amazon inbound shipment confirm-packages dialog
			DialogManager.getInstance().show(activity, 41, dialogExtras);
		}
		
	}

	/**
	 * Callers set this to true when the next list-level fbaPick should use the pickProduct
	 * overload that takes the activity; that call clears it again.
	 */
	public static void setHasPreviousContext(boolean hasPreviousContext) {
		PickHelper.hasPreviousContext = hasPreviousContext;
	}

}
