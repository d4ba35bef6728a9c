/*
 * Calls the FBA_InboundShipment_PickProduct_ByBinName_WithResponse service to pick or un-pick a
 * quantity of one product for an FBA inbound shipment, then mirrors the server change in the open
 * screen's in-memory data. The product, pick type and package items of the session come from the
 * extras map, while the quantity, original bin, lot and expiry come from the params map. On a
 * successful response parseResponse reads those params and hands off to handleResponse.
 * handleResponse adjusts the focused product's picked quantity, serials, lot/expiry entries and
 * package details, refreshes the list, shows a summary toast, may request box labels and pushes
 * the new total to the shipment list singleton. parseResponse may then print FNSKU labels from the
 * response's label data, and throughout a negative quantity means an un-pick.
 */
package com.mobile.skustack.webservice.fba;

import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.IProgressQtyListActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.FindFBAInboundShipmentsListInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.enums.PickType;
import com.mobile.skustack.helpers.ExceptionThrowAndCatch;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.fba.FBAInboundShipmentListItem;
import com.mobile.skustack.models.fba.FBAInboundShipmentPackageItem;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentPackageItemList;
import com.mobile.skustack.models.products.fba.FBAInboundShipmentProduct;
import com.mobile.skustack.models.responses.fba.FBAInboundShipmentPickResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBin;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.CollectionConversion;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ListViewUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Each instance serves one pick call; its fields are fixed from extras at construction and read
 * again when the response arrives.
 */
public class FBA_InboundShipment_PickProduct_ByBinName extends WebService
{
    /**
     * Extras key for the FBAInboundShipmentProduct being picked; the constructor substitutes an
     * empty product when it is missing or null.
     */
    public static final String KEY_Product = "product";
    public static final String KEY_PickType = "PickType";
    public static final String KEY_packageDetailsList = "packageDetailsList";

    /**
     * Field initializers run after the superclass constructor returns, so these reads see the
     * extras it left in place; a value of the wrong type fails the cast during construction. A
     * missing pick type falls back to Pick, and only updatePackageDetails branches on it, while
     * serial and lot handling go by the sign of the moved quantity.
     */
    private FBAInboundShipmentProduct pickListProduct = this.extras.containsKey(KEY_Product) ?
            (FBAInboundShipmentProduct) extras.get(KEY_Product) : null;
    /**
     * Specifies whether picking or unpicking.
     */
    private final PickType pickType = this.extras.containsKey(KEY_PickType) ?
            (PickType) extras.get(KEY_PickType) : PickType.Pick;

    /**
     * Package items this pick touches: updatePackageDetails walks them against the product's pick
     * list, and the success toast and box-label request list their shipment and item IDs.
     */
    private final FBAInboundShipmentPackageItemList packageDetailsListForThisPickSession =
            this.extras.containsKey(KEY_packageDetailsList) ?
                    (FBAInboundShipmentPackageItemList) extras.get(KEY_packageDetailsList) : null;


    public FBA_InboundShipment_PickProduct_ByBinName(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }


    public FBA_InboundShipment_PickProduct_ByBinName(Context context,
                                           Map<String, Object> params, Map<String, Object> extras)
    {
        // Passes the service method name; the extras-based fields above are initialised only after
        // this call returns.
        super(context,
                "FBA_InboundShipment_PickProduct_ByBinName_WithResponse",
                params, extras);

        // A missing product is logged, replaced with an empty product so later reads of the field
        // do not meet null, and then reported through ExceptionThrowAndCatch.
        if(pickListProduct == null)
        {
            final String errorMsg = "Error @ FBA_InboundShipment_PickProduct_ByBinName Constructor: " +
                    "pickListProduct property was NOT set correctly. It is currently set to a " +
                    "blank product with no value. Check which product you passed into the extras map. " +
                    "This is the product we need! extras map key = "+KEY_Product;

            ConsoleLogger.errorConsole(getClass(), errorMsg);

            pickListProduct = new FBAInboundShipmentProduct();

            ExceptionThrowAndCatch.throwExceptionWithMethodName(errorMsg, new Object(){});
        }



    }// END OF CONSTRUCTOR



    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();

        this.initLoadingDialog(getContext().getString(R.string.picking_product));

        // The loading dialog is made non-dismissable both by an outside touch and by the back key,
        // so the user cannot leave while the pick is in flight.
        MaterialDialogManager.indeterminateProgressDialog
                .setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog
                .setCancelable(false);

    }



    @Override
    protected void parseResponse(Object result)
    {

        // Any result other than a SoapObject returns here without a toast or log.
        if(!(result instanceof SoapObject))
            return;

        SoapObject soapResponse = (SoapObject) result;

        FBAInboundShipmentPickResponse response = new FBAInboundShipmentPickResponse(soapResponse);

        if (response.isSuccess())
        {
            ProductProgressQtyDialogInstance.clear();

            // The local follow-up work runs only when the context is the FBA pick activity;
            // otherwise a success changes nothing on screen.
            if (getContext() instanceof FBAInboundShipmentsPickActivity)
            {
                FBAInboundShipmentsPickActivity activity = (FBAInboundShipmentsPickActivity) getContext();

                // QtyPicked must be an Integer; null params or a missing key give 0, which still
                // runs handleResponse but skips label printing.
                final int qtyPicked = this.params != null && this.params.containsKey("QtyPicked") ?
                        (Integer) this.params.get("QtyPicked") : 0;

                // Bin the stock came from, used to find the original lot/expiry entry; the empty
                // default matches only entries with an empty bin name.
                final String originalBinName = this.params != null && this.params.containsKey("BinNameOriginal") ?
                        (String) this.params.get("BinNameOriginal") : "";

                handleResponse(activity, qtyPicked, originalBinName);

                // Labels print only for positive quantities, so un-picks print none; each label
                // entry in the response gives a copy of the product its own FNSKU and SKU and
                // passes that entry's picked quantity.
                if (qtyPicked > 0 && AppSettings.isAutoPrintFNSKULabel())
                {
                    for (int i = 0; i < response.getLabelInfos().size(); i++)
                    {
                        // This pickListProduct is the field from extras, not the focused product
                        // that handleResponse updated.
                        Product product = new Product(pickListProduct);
                        product.setFNSKU(response.getLabelInfos().get(i).getFnsku());
                        product.setSku(response.getLabelInfos().get(i).getProductID());

                        PrinterManager.getInstance().printProductLabel(product,
                                4, true,
                                response.getLabelInfos().get(i).getQtyPicked());
                    }

                }

            }

        } else
        {
            // A false success flag only toasts and logs; no local data changes.
            ToastMaker.error(getContext(), getContext().getString(R.string.pick_failed));
            Trace.logResponseError(getContext(), "Pick failed. Warning-service response = FALSE");
        }
    }



    /**
     * qtyMoved is the signed QtyPicked param: positive moves stock into the picking bin, negative
     * returns it to originalBinName. All work sits in one try, so a failure part-way leaves the
     * earlier updates in place and shows a warning toast.
     */
    private void handleResponse(final FBAInboundShipmentsPickActivity activity, final int qtyMoved,
                                final String originalBinName)
    {
        ConsoleLogger.infoConsole(getClass(),
                "handleIPickActivity()");

        if (pickListProduct == null)
        {
            final String line = Trace.getLineNumberAsString();
            Trace.logError(getContext(),
                    "Error @ Line " + line + ", " + "PickList_PickAndTransfer_Bulk_ByName(iPickActivity,qtyToMove,orderIdsToRemove,pickListProduct)" +
                            "" +
                            ":  pickListProduct == null. We should be passing the pickListProduct into the WebService's extras map. Then on response we need to update this pickListProduct and notify the " +
                            "adapter to update to ListView."
            );
            return;
        }



        try
        {
            final Context notifiedContext = getContext();

            // Nothing is updated unless the context is a product list screen, and then the focused
            // product, not the extras product, is the one changed.
            if (notifiedContext instanceof IProductsListActivity)
            {
                IProductsListActivity productInterface = (IProductsListActivity) notifiedContext;

                Product currentProduct = productInterface.getCurrentFocusedProduct();
                if (currentProduct != null)
                {
                    // We are adding qty moved / adding or removing serials on the FBAInboundShipmentProduct
                    if (currentProduct instanceof FBAInboundShipmentProduct)
                    {
                        // This local shadows the field of the same name up to the end of the
                        // instanceof block; later uses such as the qty-per-case read below go back
                        // to the extras product.
                        FBAInboundShipmentProduct pickListProduct = (FBAInboundShipmentProduct) currentProduct;

                        // Example: 5 already picked and qtyMoved 3 gives 8; qtyMoved -2 gives 3.
                        pickListProduct.setQtyPicked(pickListProduct.getQtyPicked() + qtyMoved);

                        updateProductSerialsArray(pickListProduct, qtyMoved);

                        int qtyPick = qtyMoved;

                        String lotNumber = null;
                        String expiryDate = null;

                        // Without LotNumber, lotNumber stays null and equalsIgnoreCase(null) is
                        // false, so no existing lot/expiry entry can match and new entries are
                        // added instead.
                        final boolean containsLotNumber = params.containsKey("LotNumber");

                        final boolean containsExpiryDate = params.containsKey("ExpiryDate");

                        if (containsLotNumber)
                        {
                            lotNumber = getStringParam("LotNumber");
                        }
                        if (containsExpiryDate)
                        {
                            expiryDate = getStringParam("ExpiryDate");
                        }

                        WarehouseBin warehouseBin;

                        // With module-specific bins on, the FBA picking bin receives the stock,
                        // otherwise the general picking bin; its name is what the second
                        // lot/expiry pass matches.
                        if (CurrentUser.getInstance().getCWAUserSettings().isEnableModuleSpecificBins())
                        {
                            warehouseBin = CurrentUser.getInstance().getFbaPickingBin();
                        } else
                        {
                            warehouseBin = CurrentUser.getInstance().getPickingBin();
                        }


                            /*
                             * Take the moved qty out of the lot/expiry entry of the original bin,
                             * then add it to the lot/expiry entry of the picking bin.
                             * A missing entry is created.
                             */

                        if (expiryDate != null)
                        {
                            // Lot/expiry entries change only when an ExpiryDate param was sent; a
                            // lot number alone changes none.
                            boolean migrated = false;

                            // look for the lot/date in the original bin
                            for (int i = 0; i < pickListProduct.getLotExpirys().size(); i++)
                            {
                                // A match needs the same lot, the expiry date as formatted by
                                // toStringForVB_NET and the original bin name, all ignoring case;
                                // null entries are skipped.
                                final ProductWarehouseBinLotExpiry lotExpiry = pickListProduct.getLotExpirys().get(i);
                                if (lotExpiry != null)
                                {
                                    if (lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber) &&
                                            lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
                                            lotExpiry.getBinName().equalsIgnoreCase(originalBinName)
                                    )
                                    {
                                        // found a match, migrate the qty
                                        lotExpiry.setQtyAvailable(lotExpiry.getQtyAvailable() - qtyMoved);
                                        // Example: 10 available and 4 picked leaves 6, picking all
                                        // 10 leaves 0 and drops the entry, and an un-pick of -3
                                        // raises it to 13. Removing inside the indexed loop does
                                        // not skip elements because the loop breaks right after.
                                        if (lotExpiry.getQtyAvailable() == 0)
                                            pickListProduct.getLotExpirys().remove(lotExpiry);
                                        migrated = true;
                                        break;
                                    }

                                }

                            }

                            // When no entry matches on an un-pick, an entry for the original bin
                            // is added with bin ID 0 and the absolute qty, so qtyMoved -3 stores 3.
                            // Its date comes from the ExpiryDate extra, which must be a DateTime; a
                            // missing extra gives new DateTime().
                            if (!migrated && qtyMoved < 0)
                            {
                                DateTime dateTime = (DateTime) getExtra("ExpiryDate", new DateTime());
                                ProductWarehouseBinLotExpiry lotExpiry;
                                lotExpiry = new ProductWarehouseBinLotExpiry(pickListProduct.getSku(),
                                        pickListProduct.getUPC(),
                                        0,
                                        originalBinName,
                                        CurrentUser.getInstance().getWarehouseID(),
                                        dateTime,
                                        lotNumber,
                                        qtyPick > 0 ? qtyPick : qtyPick * -1);

                                pickListProduct.getLotExpirys().add(lotExpiry);

                            }

                                /*
                                 * Migrate the lot/expiry of the picking bin.
                                 */
                            migrated = false;

                            // This pass adds qtyMoved to the picking bin's matching entry, so a
                            // pick of 4 raises it by 4 and an un-pick of -3 lowers it by 3,
                            // dropping the entry when it reaches 0.
                            for (int i = 0; i < pickListProduct.getLotExpirys().size(); i++)
                            {
                                final ProductWarehouseBinLotExpiry lotExpiry = pickListProduct.getLotExpirys().get(i);
                                if (lotExpiry.getLotNumber().equalsIgnoreCase(lotNumber) &&
                                        lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(expiryDate) &&
                                        lotExpiry.getBinName().equalsIgnoreCase(warehouseBin.getBinName())
                                )
                                {
                                    // found a match, migrate the qty
                                    lotExpiry.setQtyAvailable(lotExpiry.getQtyAvailable() + qtyMoved);
                                    if (lotExpiry.getQtyAvailable() == 0)
                                        pickListProduct.getLotExpirys().remove(lotExpiry);
                                    migrated = true;
                                    break;
                                }

                            }
                            // With no picking-bin entry a new one is built from the bin's ID, name
                            // and warehouse, holding qtyMoved unchanged rather than its absolute
                            // value, and dated from the ExpiryDate extra as above.
                            if (!migrated)
                            {
                                DateTime dateTime = (DateTime) getExtra("ExpiryDate",
                                        new DateTime());
                                ProductWarehouseBinLotExpiry lotExpiry;

                                lotExpiry = new ProductWarehouseBinLotExpiry(
                                        pickListProduct.getSku(),
                                        pickListProduct.getUPC(),
                                        warehouseBin.getBinID(),
                                        warehouseBin.getBinName(),
                                        warehouseBin.getWarehouseID(),
                                        dateTime,
                                        lotNumber,
                                        qtyMoved);

                                pickListProduct.getLotExpirys().add(lotExpiry);

                            }

                        }// end of if expiryDate != null

                    }// end of if FBAInbound product instance

                    // List selection, refresh, toast, box labels and the running total all need a
                    // swipe-list screen; without one only the product data above and the shipment
                    // list below are updated.
                    if(notifiedContext instanceof ISwipeMenuListViewActivity)
                    {
                        ISwipeMenuListViewActivity activityInterface = (ISwipeMenuListViewActivity) notifiedContext;
                        SwipeMenuListView swipeList = activityInterface.getListView();
                        // Selects the first row whose SKU matches the focused product ignoring
                        // case; with no match the selection stays as it was.
                        for (int i = 0; i < productInterface.getProducts().size(); i++)
                        {

                                // find the position of the product we just picked
                            if (productInterface.getProducts().get(i).getSku().equalsIgnoreCase(currentProduct.getSku()))
                            {

                                ListViewUtils.setSelection(swipeList, i);

                                break;
                            }
                        }

                        // Package details are reconciled before the adapter is notified, so the
                        // redraw already shows them.
                        updatePackageDetails(currentProduct);

                        productInterface.highlightRow(currentProduct);

                        activityInterface.getAdapter().notifyDataSetChanged();

                        // The package list must be non-null here, as a null list throws into the
                        // catch below after the adapter refresh; an empty list gives the singular
                        // word and a toast with no shipment IDs.
                        String packageWord = packageDetailsListForThisPickSession.size() > 1 ?
                                "Shipments" : "Shipment";

                        // Message order: the picked text resource, the signed quantity, the
                        // units-of resource, the SKU, the four resource, the shipment word, then
                        // each Amazon shipment ID, with a comma and a space between IDs.
                        final StringBuilder builder = new StringBuilder();
                        builder.append(getContext().getString(R.string.successfully_Picked));
                        builder.append(qtyMoved);
                        builder.append(getContext().getString(R.string.units_of));
                        builder.append(currentProduct.getSku());
                        builder.append(getContext().getString(R.string.four));
                        builder.append(packageWord);

                        for(int i = 0; i < packageDetailsListForThisPickSession.size(); i++)
                        {
                            final FBAInboundShipmentPackageItem packageItem = packageDetailsListForThisPickSession.get(i);

                            if(i > 0)
                                builder.append(",");

                            builder.append(" ").append(packageItem.getAmazonShipmentID());
                        }

                        ToastMaker.success(getContext(), builder.toString());


                        // if case quantities are enabled, print box labels
                        // for the number of cases picked
                        if (AppSettings.isAutoPrintFBABoxLabel() &&
                                FBAInboundShipmentsPickActivityInstance.getInstance().getResponse().getEnableCaseQty()
                        )
                        {
                            // get the number of cases picked

                            int qtyPicked = qtyMoved;
                            // casesPicked stays the raw quantity when qtyPerCase is 1 or less;
                            // otherwise integer division drops partial cases, so 25 units at 12
                            // per case give 2 and 11 units give 0.
                            int casesPicked = qtyPicked;

                            if (pickListProduct.getQtyPerCase() > 1)
                            {
                                casesPicked = qtyPicked / pickListProduct.getQtyPerCase();
                            }

                            // Joins every session package item ID with commas and no spaces, for
                            // example 11,12, the form passed to the box-label call.
                            StringBuilder packageItemIDs = new StringBuilder();

                            for(FBAInboundShipmentPackageItem packageItem : packageDetailsListForThisPickSession)
                            {
                                final long itemID = packageItem.getShipmentPackageItemID();

                                if(packageItemIDs.length() == 0)
                                {
                                    packageItemIDs.append(itemID);
                                }
                                else
                                {
                                    packageItemIDs.append(",");
                                    packageItemIDs.append(itemID);
                                }
                            }//END for

                            // Zero or negative case counts, which include every un-pick, skip the
                            // box-label request.
                            if (casesPicked > 0)
                            {
                                WebServiceCaller.fbaInboundShipmentGetBoxLabelsForCasesPicked(getContext(),
                                                casesPicked,
                                                packageItemIDs.toString(),
                                                pickListProduct);
                            }

                        }//END if(isAutoPrintFBABoxLabel && enableCaseQty)

                        // Adds the signed quantity, so an un-pick lowers the activity's running
                        // total.
                        activity.incrementTotalPickedCount(qtyMoved);
                    }// END if(context instanceOf ISwipeMenuListViewActivity)

                }//END if(currentProduct != null)

                // Runs for any product list screen, even with no focused product, so the shipment
                // list total is refreshed either way.
                updateFindFBAInboundShipmentsActivity();

            }// END if(context instanceof IProductsListActivity)

        }// END of try
        catch (Exception e)
        {
            // Any exception from the updates above lands here; the warning toast uses the activity
            // passed in rather than getContext().
            Trace.logErrorWithMethodName(getContext(), "An error occurred client side while parsing data from the response. StackTrace below", new Object(){});
            Trace.printStackTrace(getClass(), e);

            this.toastWarning(activity.getString(R.string.error_occurred));
        }


    }// END OF handleResponse()





    /**
     * Reconciles the product's pick list with the session's package items using the quantities
     * those items carry; only FBAInboundShipmentProduct products are touched.
     */
    private void updatePackageDetails(Product currentProduct)
    {
        if (currentProduct != null && currentProduct instanceof FBAInboundShipmentProduct)
        {
            FBAInboundShipmentProduct product = (FBAInboundShipmentProduct) currentProduct;

            FBAInboundShipmentPackageItemList pickList = product.getPackageDetailsToPick();
            product.getPackageDetailsToUnPick();

            // For a pick, an item with prepared below total stays in the list with its prepared
            // quantity updated and its qtyToPick reset to 0, and an item at total is removed;
            // total 10 with prepared 6 keeps it, prepared 10 drops it.
            if (pickType == PickType.Pick)
            {
                for (FBAInboundShipmentPackageItem packageItemFromPickResponse : this.packageDetailsListForThisPickSession)
                {
                    final int qtyPrepared = packageItemFromPickResponse.getQtyPrepared();
                    final int qtyReq = packageItemFromPickResponse.getTotalQty();

                    if (qtyPrepared < qtyReq)
                    {
                        pickList.updateQtyPrepared(packageItemFromPickResponse);
                        packageItemFromPickResponse.setQtyToPick(0);
                    }
                    else if (qtyPrepared == qtyReq)
                        pickList.remove(packageItemFromPickResponse);

                    else// qtyPrep > QtyReq, remove it anyway
                    {
                        // Prepared above total is removed as well, so the pick list keeps no
                        // over-filled item, and the two counts are logged.
                        pickList.remove(packageItemFromPickResponse);

                        // should never get in here

                        final String sku = packageItemFromPickResponse.getProductID();
                        final long packageID = packageItemFromPickResponse.getShipmentPackageItemID();

                        String message = "Somehow we made a mistake calculating the QtyPrepared on this package item with Sku " +
                                sku + ", PackageItemID = " + packageID + "The qtyPrep > qtyReq and we should have prevented this before hand, before the " +
                                "WebService call was submitted! This will likely cause behavior issues in the way the picking / unpicking performs " +
                                "from here on out while still inside the module, this session.";

                        Trace.logErrorWithMethodName(getContext(), message + " QtyPrepared = " + qtyPrepared + ", TotalQty = " + qtyReq, new Object(){});
                    }

                }
            }
            else// unpicking
            {
                // An un-pick puts items below total back, adding them when absent and otherwise
                // updating their prepared quantity; an item still at or above total is only logged
                // and the pick list is left as it is.
                for (FBAInboundShipmentPackageItem packageItem : this.packageDetailsListForThisPickSession)
                {
                    final int qtyPrepared = packageItem.getQtyPrepared();
                    final int qtyReq = packageItem.getTotalQty();

                    if (qtyPrepared < qtyReq)// add back to pickList
                    {
                        if (!pickList.contains(packageItem))
                            pickList.add(packageItem);
                        else
                            pickList.updateQtyPrepared(packageItem);
                    }
                    else
                    {
                        final String sku = packageItem.getProductID();
                        final long packageID = packageItem.getShipmentPackageItemID();

                        String message = "Somehow we made a mistake calculating the QtyPrepared on this package item with Sku " +
                                sku + ", PackageItemID = " + packageID + "The qtyPrep >= qtyReq and we should have prevented this before hand, before the " +
                                "WebService call was submitted! This will likely cause behavior issues in the way the picking / unpicking performs " +
                                "from here on out while still inside the module, this session.";

                        Trace.logErrorWithMethodName(getContext(), message + " QtyPrepared = " + qtyPrepared + ", TotalQty = " + qtyReq, new Object(){});
                    }

                }// END for

            }// END of unpicking

        }//end of if FBAInboundShipmentProduct

    }// end of updatePackageDetails(Product)




    /**
     * Adds the picked serials to the product, or removes the unpicked ones.
     *
     * @param product
     * @param qtyMoved
     *
     */
    private void updateProductSerialsArray(final FBAInboundShipmentProduct product, final int qtyMoved)
    {
        // Serials come only from a String[] under the serials extra; any other type, a missing key
        // or an empty array leaves the product's serials untouched.
        String [] serials = this.extras.containsKey("serials") && this.extras.get("serials") instanceof String[] ?
                (String[]) this.extras.get("serials") : null;

        if(serials != null && serials.length > 0)
        {
            // A positive quantity adds the serials; zero or negative removes them, matching the
            // sign rule for picks and un-picks.
            if(qtyMoved > 0)
            {
                // List failures are logged and swallowed, so the rest of handleResponse still
                // runs.
                try
                {
                    product.getSerials().addAll(CollectionConversion.arrayToStringList(serials));
                }
                catch (Exception e)
                {
                    Trace.printStackTrace(
                            getClass(), e,
                            "Failed to add serials picked to the FBAInboundShipmentProduct serials list");
                }
            }
            else// unpick
            {
                // The list will contain the serials that were unpicked
                // so we can remove these from the list
                try
                {
                    product.getSerials().removeAll(CollectionConversion.arrayToStringList(serials));
                }
                catch (Exception e)
                {
                    Trace.printStackTrace(
                            getClass(), e,
                            "Failed to remove serials unpicked from the FBAInboundShipmentProduct serials list");
                }
            }


        }// end of if() adding serials to product outside list

    }// END of updateProductSerialsArray(FBAInboundShipmentProduct, int)






    /**
     * Copies the pick screen's total progress into the matching row of the shipment list
     * singleton; each missing piece along the way only logs and stops.
     */
    private void updateFindFBAInboundShipmentsActivity()
    {
        ConsoleLogger.infoConsole(getClass(),
                "updateFindFBAInboundShipmentsActivity() called!");

        try
        {
            if (getContext() instanceof IProgressQtyListActivity)
            {
                IProgressQtyListActivity iBenchmark = (IProgressQtyListActivity) getContext();

                if (!FindFBAInboundShipmentsListInstance.getInstance().isNull())
                {

                    ConsoleLogger.infoConsole(getClass(),
                            "!FindFBAInboundShipmentsListInstance.getInstance().isNull()");

                    // The shipment ID comes from the pick activity singleton; an ID of 0 or below
                    // skips the update.
                    long shipmentID = FBAInboundShipmentsPickActivityInstance.getInstance().getShipmentID();


                    if (shipmentID > 0L)
                    {
                        // The ID is narrowed to int for the lookup, so an ID beyond the int range
                        // would wrap to a different key.
                        FBAInboundShipmentListItem listItem = FindFBAInboundShipmentsListInstance
                                .getInstance().getItem((int) shipmentID);


                        if (listItem != null)
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "item != null");

                            int qtyScannedTotal = iBenchmark.getTotalProgress();

                            // A total of 0 is written too, so an un-pick of every unit shows 0.
                            listItem.setNumUnitsPicked(qtyScannedTotal);

                            FindFBAInboundShipmentsListInstance.getInstance().getAdapter()
                                    .notifyDataSetChanged();

                            ConsoleLogger.infoConsole(getClass(),
                                    "updateFindFBAInboundShipmentsActivity() success!");
                        }
                        else
                        {
                            ConsoleLogger.infoConsole(getClass(),
                                    "item == null");
                        }
                    }
                    else
                    {
                        ConsoleLogger.infoConsole(getClass(),
                                "id < 0");
                    }

                }
                else
                {
                    ConsoleLogger.infoConsole(getClass(),
                            "FindFBAInboundShipmentsListInstance.getInstance().isNull()");
                }

            }// END if

        }// END try
        catch (Exception e)
        {
            // Errors here are only logged; a failed list update does not undo the pick already
            // handled.
            Trace.printStackTrace(getClass(), e);
        }

    }// END OF updateFindFBAInboundShipmentsActivity()





    /**
     * Call failures are handed to parseExceptionForPick.
     */
    @Override
    protected void parseException(Exception e)
    {
        this.parseExceptionForPick(e);
    }


}// END OF OUTER CLASS
