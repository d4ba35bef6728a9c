/*
 * Handles the list of packages found for a product so that product can be unpicked on the pick
 * screen. It acts only when the context is the pick screen, the "type" extra is Unpick and the
 * focused product is an FBA shipment product, and it stores the package items on that product.
 * Quantity, bin, serials, expiry date and lot number come from the extras. No package ends in an
 * error. One package, or remaining quantities that do not sum to the quantity to pick, open a
 * dialog. Otherwise, full-quantity copies of the packages go to the pick helper.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.PickHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentPackageItemList;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentGetPackageDetailsResponse;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class FBA_InboundShipment_GetPackageDetails extends WebService
{
    public FBA_InboundShipment_GetPackageDetails(Context context, Map<String, Object> params){
        this(context, params, new HashMap<String, Object>());
    }

    public FBA_InboundShipment_GetPackageDetails(Context context, Map<String, Object> params, Map<String, Object> extras) {
        super(context, "FBA_InboundShipment_GetPackageDetails", params, extras);
    }

    @Override protected void onPreExecute() {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.fetching_package_items));
    }

    @Override
    protected void parseResponse(Object response) {
        if (response instanceof SoapObject) {

            SoapObject object = (SoapObject)response;

            // Declared outside the extras block so it stays null when no ExpiryDate extra was
            // given.
            DateTime expiryDate = null;
            PickType type = null;

            // A "type" extra of another class throws on the cast; the error is printed and type
            // stays null, so no unpick takes place.
            try {
                type = (PickType) getExtra("type");
            }catch (Exception e){
                e.printStackTrace();
            }

            if (getContext() instanceof FBAInboundShipmentsPickActivity) {
                FBAInboundShipmentsPickActivity context = (FBAInboundShipmentsPickActivity) getContext();
                // Any type other than Unpick leaves the reply unused.
                if(type == PickType.Unpick) {

                    FBAInboundShipmentGetPackageDetailsResponse fbaResponse = new FBAInboundShipmentGetPackageDetailsResponse(object);
                    Product product = context.getCurrentFocusedProduct();

                    if((product instanceof FBAInboundShipmentProduct)){
                        FBAInboundShipmentProduct fbaProduct = (FBAInboundShipmentProduct) product;
                        fbaProduct.setPackageDetailsToUnPick(fbaResponse.getItems());

                        // The list is read back from the product after being set, so the rest of
                        // the method works on what the product now holds.
                        FBAInboundShipmentPackageItemList originalItems = fbaProduct.getPackageDetailsToUnPick();
                        int count = originalItems.size();
                        int qtyRemainingToPrepare = 0;

                        String binNameOriginal = "";
                        if (extras.containsKey("BinNameOriginal")) {
                            binNameOriginal = (String) extras.get("BinNameOriginal");
                        }

                        // Missing extras fall back to an empty bin name, a quantity of 0 and no
                        // serials.
                        int qtyToPick = 0;
                        if (extras.containsKey("QtyToPick")) {
                            qtyToPick = (Integer) extras.get("QtyToPick");
                        }

                        String[] serials = new String[0];
                        if(extras.containsKey("serials")){
                             serials = (String[])extras.get("serials");
                        }
                        String lotNumber = "";
                        // The lot number is only read when an ExpiryDate extra exists, and a null
                        // lot becomes an empty string; a failed cast here is logged and leaves the
                        // values set so far.
                        try {
                            if (extras.containsKey("ExpiryDate")) {
                                ConsoleLogger.infoConsole(getClass(), "this.extras.containsKey(KEY_ExpiryDate) == true");
                                expiryDate = (DateTime) extras.get("ExpiryDate");
                                if (extras.containsKey("LotNumber")) {
                                    lotNumber = (String) extras.get("LotNumber");
                                    if (lotNumber == null) {
                                        lotNumber = "";
                                    }
                                }
                            }
                            else {
                                ConsoleLogger.errorConsole(getClass(), "this.extras.containsKey(KEY_ExpiryDate) == false");
                            }
                        }catch (Exception e){
                            Trace.printStackTrace(getClass(), e);
                        }

                        if(count == 0){
                            ToastMaker.error(context, context.getString(R.string.unPick_packages_not_found_error));
                            String error = "Sorry we could not find the packages needed to be unPicked for Product " + fbaProduct.getSku() + ". The PackageDetails array size = " + count;
                            Trace.logError(context, error);
                            ConsoleLogger.errorConsole(context.getClass(), error);
                            // Returning here ends handling with the package list already stored on
                            // the product but no pick made.
                            return;
                        }

                        else if(count == 1){
                            // 41: dialog asking to resubmit the pick after the product listing changed
                            DialogManager.getInstance().show(getContext(),
                                    41,
                                    extras);
                        }
                        else {
                            // Example: packages with 3 and 2 remaining sum to 5; a quantity to
                            // pick of 5 goes on to the unpick, while 4 shows the dialog instead.
                            for(FBAInboundShipmentPackageItem item : originalItems){
                                qtyRemainingToPrepare += item.getQtyRemainingToPrepare();
                            }


                            if(qtyRemainingToPrepare != qtyToPick){
                                DialogManager.getInstance().show(getContext(),
                                        41,
                                        extras);
                            }
                            else {
                                // Changes are made on new items filled by copy, so the items kept
                                // on the product are not altered by the setters below.
                                FBAInboundShipmentPackageItemList copyList = new FBAInboundShipmentPackageItemList();

                                for (FBAInboundShipmentPackageItem item : originalItems) {
                                    FBAInboundShipmentPackageItem copyItem = new FBAInboundShipmentPackageItem();
                                    copyItem.copy(item);
                                    // Each copy is set to pick its whole remaining quantity and to
                                    // count its total quantity as prepared.
                                    copyItem.setQtyToPick(copyItem.getQtyRemainingToPrepare());
                                    copyItem.setQtyPrepared(copyItem.getTotalQty());
                                    copyList.add(copyItem);
                                }
                                // Every value read from the extras above, plus the Unpick type, is
                                // passed on here.
                                PickHelper.fbaPick(context, fbaProduct, copyList, binNameOriginal, qtyToPick, type, expiryDate, lotNumber, serials);

                            }
                        }
                    }
                }
            }
        }
    }


}
