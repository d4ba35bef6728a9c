/*
 * Fetches the package-level details of a WFS product that is being unpicked and turns them into a
 * package list for `PickHelper.wfsPick`. `parseResponse` acts only when the context is
 * `WFSInboundShipmentsPickActivity` and the "type" extra is `PickType.Unpick`. It saves the
 * returned packages on the activity's focused product and reads the bin, quantity, serials, expiry
 * and lot from the extras. It then branches on the package count: with none it shows an error;
 * with one it picks the requested quantity from that package. With several it picks each package
 * in full, but only when their remaining quantities add up to the request; otherwise it shows a
 * dialog.
 */
package com.mobile.skustack.webservice.wfs;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.WFSInboundShipmentsPickActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.PickHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentPackageItemList;
import com.mobile.skustack.models.products.wfs.WFSInboundShipmentProduct;
import com.mobile.skustack.models.responses.wfs.WFSInboundShipmentGetPackageDetailsResponse;
import com.mobile.skustack.models.wfs.WFSInboundShipmentPackageItem;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * get the Package-Level details of a WFS Product when Unpicking it
 */
public class WFS_InboundShipment_GetPackageDetails extends WebService {


    public WFS_InboundShipment_GetPackageDetails(final Context context,
                                                 final Map<String, Object> extraRequestParams) {
        // Delegates with an empty map of response extras.
        this(context, extraRequestParams, new HashMap<String, Object>());
    }


    public WFS_InboundShipment_GetPackageDetails(final Context context,
                                                 final Map<String, Object> extraRequestParams,
                                                 final Map<String, Object> extraResponseParams) {
        super(context, "WFS_InboundShipment_GetPackageDetails",
                extraRequestParams, extraResponseParams);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // The same loading message is used for every call type.
        this.initLoadingDialog(getContext().getString(R.string.fetching_package_items));
    }


    @Override
    protected void parseResponse(final Object result) {
        if (result instanceof SoapObject) {
            final SoapObject soapResponse = (SoapObject) result;



            DateTime expiryDate = null;
            PickType type = null;
            try {
                // A missing "type" extra or one of another class leaves `type` null, which skips
                // the whole unpick branch below.
                type = (PickType) this.getExtra("type");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (getContext() instanceof WFSInboundShipmentsPickActivity) {
                final WFSInboundShipmentsPickActivity context =
                        (WFSInboundShipmentsPickActivity) this.getContext();

                if (type == PickType.Unpick) {

                    final WFSInboundShipmentGetPackageDetailsResponse response =
                            new WFSInboundShipmentGetPackageDetailsResponse(soapResponse);

                    final Product currentProduct = context.getCurrentFocusedProduct();
                    if (currentProduct instanceof WFSInboundShipmentProduct) {
                        final WFSInboundShipmentProduct product =
                                (WFSInboundShipmentProduct) currentProduct;

                        // The count and items used below are read back from the product after this
                        // setter, not taken from the response directly.
                        product.setPackageDetailsToUnPick(response.getItems());
                        final WFSInboundShipmentPackageItemList packageDetailsToUnPick =
                                product.getPackageDetailsToUnPick();
                        final int packageToUnPickCount = packageDetailsToUnPick.size();

                        String lotNumber = "";

                        // Missing extras fall back to defaults: the bin to "", the quantity to 0
                        // and the serials to an empty array.
                        final String location = this.extras
                                .containsKey("BinNameOriginal") ?
                                (String) this.extras.get("BinNameOriginal") : "";

                        final int qtyToUnPick = this.extras
                                .containsKey("QtyToPick") ?
                                (Integer) this.extras.get("QtyToPick") : 0;

                        final String[] serials = this.extras
                                .containsKey("serials") ?
                                (String[]) this.extras.get("serials") :
                                new String[0];
                        // A failed cast inside this block is logged, and `expiryDate` stays null
                        // or `lotNumber` keeps its value so far, so the pick still proceeds.
                        try {
                            if (this.extras
                                    .containsKey("ExpiryDate")) {
                                ConsoleLogger.infoConsole(getClass(),
                                        "this.extras.containsKey(KEY_ExpiryDate) == true");
                                // The lot number is read only inside this branch, so without an
                                // expiry date it stays "".
                                expiryDate = (DateTime) this.extras.get("ExpiryDate");

                                // the lot number is only used together with an expiry date
                                if (this.extras.containsKey("LotNumber")) {
                                    final String lotNumberExtra = (String) this.extras.get("LotNumber");
                                    if (lotNumberExtra != null) {
                                        lotNumber = lotNumberExtra;
                                    }
                                }
                            }
                            else
                            {
                               ConsoleLogger.errorConsole(getClass(),
                                       "this.extras.containsKey(KEY_ExpiryDate) == false");
                            }
                        } catch (final Exception e) {
                            Trace.printStackTrace(getClass(), e);
                        }

                        // With no packages nothing is picked; the user gets a toast and the error
                        // is logged to both trace and console.
                        if (packageToUnPickCount == 0) {
                            final String message = getContext()
                                    .getString(R.string.unpick_packages_not_found);
                            ToastMaker.error(context, message);

                            final String errorMessage = "Sorry we could not find the packages " +
                                    "needed to be unPicked for Product " + product.getSku() + ". " +
                                    "The PackageDetails array size = 0";

                            Trace.logError(context, errorMessage);
                            ConsoleLogger.errorConsole(context.getClass(), errorMessage);

                        } else if (packageToUnPickCount == 1) {
                            // Single package: the full requested quantity is taken from it,
                            // whatever its remaining quantity. For example, with `QtyPrepared` 3
                            // and a request of 2, the copy gets `QtyToPick` 2 and `QtyPrepared` 5.
                            final WFSInboundShipmentPackageItemList newPackageDetails =
                                    new WFSInboundShipmentPackageItemList();

                            final WFSInboundShipmentPackageItem item =
                                    packageDetailsToUnPick.get(0);

                            // this copies all the package data, which we will need
                            final WFSInboundShipmentPackageItem newItem =
                                    new WFSInboundShipmentPackageItem();

                            // The setters that follow act on `newItem`, so the entry held by the
                            // product is not changed by them.
                            newItem.copy(item);

                            newItem.setQtyToPick(qtyToUnPick);

                            final int totalQtyPrepared = newItem.getQtyPrepared();
                            final int totalTempQtyPrepared = totalQtyPrepared + qtyToUnPick;
                            newItem.setQtyPrepared(totalTempQtyPrepared);

                            newPackageDetails.add(newItem);
                            PickHelper.wfsPick(context, product, newPackageDetails,
                                    location, qtyToUnPick, type, expiryDate, lotNumber, serials);
                        }

                        else {
                            // Despite its name, the total sums each package's remaining quantity
                            // to prepare. For example, remainders of 2 and 3 give 5: a request of
                            // 5 goes ahead, while a request of 4 opens dialog 110 with the same
                            // extras instead of picking.
                            int totalQtyPrepared = 0;
                            for (final WFSInboundShipmentPackageItem item : packageDetailsToUnPick) {
                                totalQtyPrepared += item.getQtyRemainingToPrepare();
                            }

                            if (totalQtyPrepared != qtyToUnPick) {
                                DialogManager.getInstance().show(getContext(),
                                        110, this.extras);
                            } else {
                                final WFSInboundShipmentPackageItemList newPackageDetails =
                                        new WFSInboundShipmentPackageItemList();

                                for (final WFSInboundShipmentPackageItem item : packageDetailsToUnPick) {
                                    final WFSInboundShipmentPackageItem newItem =
                                            new WFSInboundShipmentPackageItem();

                                    // this copies all the package data, which we will need
                                    newItem.copy(item);

                                    // Each copy picks its whole remainder and is marked as fully
                                    // prepared. For example, with a total of 10 and a remainder of
                                    // 4, it gets `QtyToPick` 4 and `QtyPrepared` 10.
                                    newItem.setQtyToPick(newItem.getQtyRemainingToPrepare());

                                    final int qtyTotal = newItem.getTotalQty();

                                    newItem.setQtyPrepared(qtyTotal);

                                    newPackageDetails.add(newItem);
                                }
                                // By the check above, `qtyToUnPick` equals the sum of the copies'
                                // `QtyToPick` values.
                                PickHelper.wfsPick(context, product, newPackageDetails,
                                        location, qtyToUnPick, type, expiryDate, lotNumber, serials);
                            }
                        }
                    }
                }
            }
        }
    }

}
