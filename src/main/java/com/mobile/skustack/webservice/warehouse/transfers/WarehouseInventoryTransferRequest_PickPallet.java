/*
 * Asks the web service to pick a whole pallet for a warehouse inventory transfer request, then
 * applies the result to the progress screen and the find-requests screen. parseResponse builds a
 * Pallet from the SoapObject response. For each pallet item, the first product line with a
 * matching sku gets the item's picked qty and serials. Each lot on the item is then moved out of
 * the source bin named by the BinNameOriginal param and into the user's picking bin in that line's
 * lot list. The sum of all item quantities is then added to the activity's progress, and the
 * request status and list are refreshed. updateFindWarehouseInventoryTransferRequestActivity
 * copies each line's picked qty into the matching cached request and sets that request's status
 * from its progress.
 */
package com.mobile.skustack.webservice.warehouse.transfers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.WarehouseInventoryTransferRequestProgressActivity;
import com.mobile.skustack.activities.singletons.FindWarehouseInventoryTransferRequestActivityInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Pallet;
import com.mobile.skustack.models.products.PalletItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.WarehouseInventoryTransferRequestProduct;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest;
import com.mobile.skustack.models.warehouse.WarehouseInventoryTransferRequest.InventoryTransferRequestStatusType;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseInventoryTransferRequest_PickPallet extends WebService {

	/**
	 * Passes an empty extras map; this class reads only params.
	 */
	public WarehouseInventoryTransferRequest_PickPallet(Context context, Map<String, Object> params) {
		this(context, params, new HashMap<String, Object>());
	}

	public WarehouseInventoryTransferRequest_PickPallet(Context context, Map<String, Object> params, Map<String, Object> extras) {
		super(context, "WarehouseInventoryTransferRequest_PickPallet", params, extras);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The dialog cannot be dismissed by touch or the back key, so input stays blocked until
		// the response arrives.
		initLoadingDialog(getContext().getString(R.string.picking_pallet));
		MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
		MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
	}

	@Override
	protected void parseResponse(Object response) {
		// Dismissed before any branch, so the dialog closes for both a SoapObject response and any
		// other response.
		dismissLoadingDialog();

		if(response instanceof SoapObject) {
			SoapObject result = (SoapObject) response;
			// This is created before the try block, so an exception thrown while reading the
			// pallet from the response is not handled by the catch below.
			Pallet pallet = new Pallet(result);

			try {

				// Clears the shared dialog state so values from an earlier pick are not shown.
				ProductProgressQtyDialogInstance.clear();

                // In any other context the pallet is parsed but nothing is applied and no toast is
                // shown.
                if (getContext() instanceof WarehouseInventoryTransferRequestProgressActivity) {

                    WarehouseInventoryTransferRequestProgressActivity activity = (WarehouseInventoryTransferRequestProgressActivity) getContext();

                    // The TransferRequestID param is 0 when absent. BinNameOriginal is the source
                    // bin name used to match and create lot entries below.
                    int transferRequestID = getIntParam("TransferRequestID", 0);
                    String binNameOriginal = getStringParam("BinNameOriginal");
                    // totalPalletQty sums the qty of every pallet item, including items whose sku
                    // matches no product on screen. It is added to total progress once, after the
                    // loop.
                    int totalPalletQty = 0;
                    // For each pallet item the inner loop scans the screen's products. The break
                    // after a sku match stops the scan, so only the first product with that sku is
                    // updated.
                    for (PalletItem palletItem : pallet.getItems()) {

                        for (Product p : activity.getProducts()) {

                            String sku = palletItem.getSku();
                            int qtyPicked = palletItem.getQty();

                            if (p.skuEquals(sku)) {
                                //we found the line item corresponding to the sku that has been picked

                                if (p instanceof WarehouseInventoryTransferRequestProduct) {
                                    WarehouseInventoryTransferRequestProduct witpr = (WarehouseInventoryTransferRequestProduct) p;

                                    // Adds the item's whole qty to this line's picked qty.
                                    witpr.incrementQtyPicked(qtyPicked);

                                    //add serial to list
                                    if(palletItem.getSerials().size() > 0) {
                                        try {
                                            witpr.getSerials().addAll(palletItem.getSerials());
                                        } catch(Exception ex) {
                                            Trace.printStackTrace(getClass(), ex, "Failed to add serials picked to the WarehouseInventoryTransferRequestProduct serials list");
                                        }
                                    }

                                    //then, add lot to the list
                                    for(ProductWarehouseBinLotExpiry lotNumberPicked : palletItem.getLotExpirys()) {

                                        String lotNumber = lotNumberPicked.getLotNumber();
                                        // The expiry is kept as formatted text because both lot
                                        // searches compare expiries by this string, ignoring case.
                                        String expiryDate = lotNumberPicked.getExpiryDate().toStringForVB_NET();

                                        // The picked lot's qtyAvailable is the amount moved. It is
                                        // taken from the source bin entry and added to the picking
                                        // bin entry.
                                        int qtyAvailable = lotNumberPicked.getQtyAvailable();

                                        WarehouseBin pickingBin;

                                        // When module-specific bins are enabled, the
                                        // getWitrPickingBin bin is the destination. Otherwise the
                                        // general picking bin is used.
                                        if (CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins()) {
                                            pickingBin = CurrentUser.getInstance().getWitrPickingBin();
                                        } else {
                                            pickingBin = CurrentUser.getInstance().getPickingBin();
                                        }

                                        boolean didFind = false;

                                        // A source entry matches on lot number, expiry as
                                        // formatted text and bin name binNameOriginal, all
                                        // ignoring case. An entry whose qty reaches exactly 0 is
                                        // removed. The break right after stops the index loop
                                        // from running on the shortened list.
                                        for (int j = 0; j < witpr.getLotExpirys().size(); j++) {

                                            ProductWarehouseBinLotExpiry lotNumberMatch = witpr.getLotExpirys().get(j);

                                            if (lotNumberMatch.getLotNumber().equalsIgnoreCase(lotNumber) &&
                                                    lotNumberMatch.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
                                                    lotNumberMatch.getBinName().equalsIgnoreCase(binNameOriginal)) {
                                                //binName,expiryDate as String,lotNumber

                                                //adjust qty available
                                                lotNumberMatch.setQtyAvailable(lotNumberMatch.getQtyAvailable() - qtyAvailable);
                                                // Example: a source entry holding 10 with
                                                // qtyAvailable 10 drops to 0 and is removed, while
                                                // with qtyAvailable 4 it drops to 6 and stays.
                                                if (lotNumberMatch.getQtyAvailable() == 0) {
                                                    witpr.getLotExpirys().remove(lotNumberMatch);
                                                }

                                                didFind = true;
                                                break;
                                            }

                                        }

                                        // When no source entry matched, one is added with bin ID 0
                                        // holding the decrease. For example, a qtyAvailable of 4
                                        // is stored as -4.
                                        if(!didFind) {

                                            // The expiry for this entry is parsed back from the
                                            // formatted text. The picking bin entry below reuses
                                            // the picked lot's DateTime object instead.
                                            DateTime expiryDateObj = new DateTime(expiryDate);

                                            ProductWarehouseBinLotExpiry newLotNumber = new ProductWarehouseBinLotExpiry(
                                                    witpr.getSku(),
                                                    witpr.getUPC(),
                                                    0, //binID is not known here
                                                    binNameOriginal,
                                                    CurrentUser.getInstance().getWarehouseID(),
                                                    expiryDateObj,
                                                    lotNumber,
                                                    -qtyAvailable);

                                            witpr.getLotExpirys().add(newLotNumber);

                                        }

                                        //now do the same for the destination of the picking bin, which is defined in current user
                                        didFind = false;

                                        // This second search runs on the list as changed by the
                                        // first one and matches on the picking bin's name.
                                        // Example: a picking bin entry at -3 that receives
                                        // qtyAvailable 3 reaches 0 and is removed.
                                        for (int j = 0; j < witpr.getLotExpirys().size(); j++) {

                                            ProductWarehouseBinLotExpiry lotNumberMatch = witpr.getLotExpirys().get(j);

                                            if (lotNumberMatch.getLotNumber().equalsIgnoreCase(lotNumber) &&
                                                    lotNumberMatch.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
                                                    lotNumberMatch.getBinName().equalsIgnoreCase(pickingBin.getBinName())) {
                                                //binName,expiryDate as String,lotNumber

                                                //adjust qty available
                                                lotNumberMatch.setQtyAvailable(lotNumberMatch.getQtyAvailable() + qtyAvailable);
                                                if (lotNumberMatch.getQtyAvailable() == 0) {
                                                    witpr.getLotExpirys().remove(lotNumberMatch);
                                                }

                                                didFind = true;
                                                break;
                                            }

                                        }

                                        // With no matching picking bin entry, the new entry takes
                                        // the picking bin's ID, name and warehouse ID, unlike the
                                        // source entry, whose bin ID is 0 and whose warehouse
                                        // comes from the current user.
                                        if(!didFind) {

                                            // This entry takes its expiry from the picked lot. It
                                            // stores qtyAvailable unchanged.
                                            ProductWarehouseBinLotExpiry newLotNumber = new ProductWarehouseBinLotExpiry(
                                                    witpr.getSku(),
                                                    witpr.getUPC(),
                                                    pickingBin.getBinID(),
                                                    pickingBin.getBinName(),
                                                    pickingBin.getWarehouseID(),
                                                    lotNumberPicked.getExpiryDate(),
                                                    lotNumber,
                                                    qtyAvailable);

                                            witpr.getLotExpirys().add(newLotNumber);

                                        }

                                    }
                                }

                                // The scan stops at the first sku match even when that product is
                                // not a WarehouseInventoryTransferRequestProduct, in which case
                                // nothing is applied for this item.
                                break;
                            }
                        }

                        // Counted for every item, matched or not. Example: items of 3 and 5 add 8
                        // to progress even if only the first sku is on screen.
                        totalPalletQty += palletItem.getQty();
                    }


                    activity.incrementTotalProgress(totalPalletQty);
                    activity.updateRequestStatus();
                    // The adapter is refreshed after progress and status change, so the list
                    // redraws with the new quantities.
                    activity.getAdapter().notifyDataSetChanged();


                    ToastMaker.makeToastTopSuccess(activity, getContext().getString(R.string.pick_pallet_success));

                    // transferRequestID is the request ID used to find the matching row in the
                    // find-requests screen.
                    updateFindWarehouseInventoryTransferRequestActivity(transferRequestID);

                }
			} catch (Exception ex) {
				// Any exception while applying the pallet is only traced: no error toast is shown,
				// and the changes made before it stay in place.
				Trace.printStackTrace(getClass(), ex);
			}
		} else {
			// Any response other than a SoapObject is reported as a failed pallet pick.
			ToastMaker.errorAndTrace(getContext(), getContext().getString(R.string.pallet_pick_failed));
		}
	}

    /**
     * Copies each product line's picked qty into the cached request with this id, then sets that
     * request's status from its progress. It acts only when the context is an
     * IProgressQtyListActivity, the find-requests singleton is set and the id is above 0.
     */
    private void updateFindWarehouseInventoryTransferRequestActivity(int id) {
        ConsoleLogger.infoConsole(getClass(), "updateFindWarehouseInventoryTransferRequestActivity() called!");
        try {
            if(getContext() instanceof IProgressQtyListActivity) {
                IProgressQtyListActivity activity = (IProgressQtyListActivity) getContext();
            /*
             * A record in the transfer details table has just had its qty picked successfully
             * now we must modify the InventoryTransferRequest obj that corresponds to that record
             * in the FindTRactivity
             */
                if (!FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()) {
                    ConsoleLogger.infoConsole(getClass(), "!FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()");

                        // An id of 0, which is what an absent TransferRequestID param gives, skips
                        // the update.
                        if (id > 0) {

                            WarehouseInventoryTransferRequest request = FindWarehouseInventoryTransferRequestActivityInstance.getInstance().getItem(id);

                            if (request != null) {
                                ConsoleLogger.infoConsole(getClass(), "item != null");

                                for(Product product : activity.getProducts()) {

                                    // A product of another type throws ClassCastException here.
                                    // The catch at the end then leaves the later products and the
                                    // request status unchanged.
                                    WarehouseInventoryTransferRequestProduct witpr = (WarehouseInventoryTransferRequestProduct) product;

                                    // The line's picked qty replaces the request product's value
                                    // rather than being added to it.
                                    request.getProduct(witpr.getSku()).setQtyPicked(witpr.getQtyPicked());
                                }

                                int progress = request.getTotalProgress();
                                int max = request.getTotalQtyRequired();

                                // Example with max 10: progress 0 gives Requested, 4 gives
                                // PartiallyPicked and 10 gives FullyPicked. A progress below 0 or
                                // above 10 leaves the status unchanged.
                                if(progress == 0) {
                                    request.setStatus(InventoryTransferRequestStatusType.Requested);
                                } else if(progress > 0 && progress < max) {
                                    request.setStatus(InventoryTransferRequestStatusType.PartiallyPicked);
                                } else if(progress == max) {
                                    request.setStatus(InventoryTransferRequestStatusType.FullyPicked);
                                }

                                // Notifies the singleton's items first, then its adapter, so the
                                // find-requests list redraws with the new quantities and status.
                                FindWarehouseInventoryTransferRequestActivityInstance.getInstance().notifyAllItemsChanged();

                                //notify the adapter of the change to the dataset
                                FindWarehouseInventoryTransferRequestActivityInstance.getInstance().getAdapter().notifyDataSetChanged();

                                ConsoleLogger.infoConsole(getClass(), "updateFindWarehouseInventoryTransferRequestActivity() success!");

                            } else {
                                ConsoleLogger.infoConsole(getClass(), "item == null");
                            }

                        } else {
                            ConsoleLogger.infoConsole(getClass(), "id < 0");
                        }

                } else {
                    ConsoleLogger.infoConsole(getClass(), "FindWarehouseInventoryTransferRequestActivityInstance.getInstance().isNull()");
                }
            }
        } catch (Exception ex) {
            Trace.printStackTrace(getClass(), ex);
        }
    }

	@Override
	protected void parseException(Exception e) {
		// Web call exceptions get the shared pick handling rather than this class's own handling.
		parseExceptionForPick(e);
	}
}
