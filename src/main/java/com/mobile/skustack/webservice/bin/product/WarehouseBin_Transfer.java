/*
 * Handles the server reply to a bin-to-bin inventory transfer and repeats the move in the
 * in-memory lists of the screen that started it. parseResponse reads the request params QtyToMove,
 * BinNameOriginal, BinNameDestination, ExpiryDate and LotNumber. On success it first adjusts the
 * bin suggestions for the focused product's SKU. It then edits either the focused product and its
 * lot entries on ManageBinActivity or the bin rows on ProductWarehouseBinsActivity, and both of
 * those paths call showSuccessDialog. When warehouse bins are enabled,
 * checkLastActivityToUpdatePossibleBinSuggestions takes the activity on top of ActivityLauncher's
 * stack and passes its product list to updateBinSuggestions. A failed reply only shows and logs
 * the server's error message.
 */
package com.mobile.skustack.webservice.bin.product;

import android.app.Activity;
import android.content.Context;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.FBAInboundShipmentsPickActivity;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.activities.ManageBinActivity;
import com.mobile.skustack.activities.PickListKitBasedActivityTwo;
import com.mobile.skustack.activities.PickListOrderBasedActivityPageThree;
import com.mobile.skustack.activities.PickListProductBasedActivity;
import com.mobile.skustack.activities.ProductWarehouseBinsActivity;
import com.mobile.skustack.activities.SerialInfoActivity;
import com.mobile.skustack.activities.singletons.FBAInboundShipmentsPickActivityInstance;
import com.mobile.skustack.activities.singletons.KitAssemblyInstance;
import com.mobile.skustack.activities.singletons.PickListKitBasedPageTwoInstance;
import com.mobile.skustack.activities.singletons.PickListOrderBasedModule;
import com.mobile.skustack.activities.singletons.PickListProductBasedInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.ProductTransferSuccessDialog;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.dialogs.singletons.ProductProgressQtyDialogInstance;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.interfaces.IProductsListActivity;
import com.mobile.skustack.interfaces.ISwipeMenuListViewActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBin;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.bin.WarehouseBin_TransferByNameResult;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.sorts.ProductWarehouseBinMultiSort;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.WebService;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Runs as a WebService request whose params map carries the transfer inputs; params,
 * getStringParam, getIntParam, getBooleanExtra and getExtra used below are inherited, not defined
 * here.
 */
public class WarehouseBin_Transfer extends WebService
{

    /**
     * Static, so one value is shared by every instance and outlives this request; in this class it
     * is set only in the ProductWarehouseBinsActivity path, to the name of the destination row
     * that was updated, and it is never reset here.
     */
    public static String binToHighlightTransferredTo = "";

    /**
     * Passes the SOAP method name, request params and extras straight to WebService; no state of
     * its own is set up.
     */
    public WarehouseBin_Transfer(Context context, String methodName, Map<String, Object> params, Map<String, Object> extrasMap)
    {
        super(context, methodName, params, extrasMap);

    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.transferring_inventory));
        // The loading dialog is made non-cancellable so neither a touch outside it nor the back
        // key dismisses it while the transfer request is running.
        MaterialDialogManager.indeterminateProgressDialog.setCanceledOnTouchOutside(false);
        MaterialDialogManager.indeterminateProgressDialog.setCancelable(false);
    }

    /**
     * Applies the transfer to in-memory lists in a fixed order: suggestion quantities, then row
     * scrolling, the screen-specific edits and dialog, the adapter refresh, the top activity's
     * suggestions, and finally any serial refresh.
     */
    @Override
    protected void parseResponse(Object response)
    {
        // A response that is not a SoapObject is ignored entirely, so neither list changes nor an
        // error toast happen for it.
        if (response instanceof SoapObject)
        {
            SoapObject result = (SoapObject) response;

            // Wraps the SOAP reply; its success flag, its error message and the two post-transfer
            // bin quantities reported by the server are all read from this object.
            WarehouseBin_TransferByNameResult WarehouseBin_TransferByNameResult = new WarehouseBin_TransferByNameResult(result);

            if (WarehouseBin_TransferByNameResult.isSuccess())
            {
                // The ProductProgressQtyDialogInstance singleton is cleared only on success; on
                // failure it is left as it was.
                ProductProgressQtyDialogInstance.clear();

                // Read once here and checked after all list edits, to decide whether the top
                // activity's suggestions are updated.
                boolean isWarehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
                ConsoleLogger.infoConsole(getClass(), "response.isSuccess()");

                int qtyToMove;

                // A missing QtyToMove leaves qtyToMove at 0, so the quantity adjustments below add
                // or subtract nothing; when present, the stored value must be an Integer for the
                // unboxing cast to succeed.
                if (params.containsKey("QtyToMove"))
                {
                    qtyToMove = (int) params.get("QtyToMove");
                }
                else
                {
                    qtyToMove = 0;

                }

                // Bin names, expiry and lot are read with an empty default; the bin names are
                // trimmed only at comparison time, while ExpiryDate and LotNumber are compared
                // exactly as given.
                String BinNameDestination = getStringParam("BinNameDestination", "");
                String BinNameOriginal = getStringParam("BinNameOriginal", "");
                String ExpiryDate = getStringParam("ExpiryDate", "");
                String LotNumber = getStringParam("LotNumber", "");
                // These server quantities are used only for a newly added original row and for the
                // success dialog; the in-place adjustments all apply qtyToMove locally instead.
                int fromBinNewQty = WarehouseBin_TransferByNameResult.getOriginalBinNewQty();
                int toBinNewQty = WarehouseBin_TransferByNameResult.getDestinationBinNewQty();

                ConsoleLogger.infoConsole(getClass(), "fromBinNewQty: " + fromBinNewQty);
                ConsoleLogger.infoConsole(getClass(), "toBinNewQty: " + toBinNewQty);

                // isBinFieldSwapped reverses the direction of the local adjustments: when true,
                // the suggestion loop adds units to BinNameOriginal and takes them from
                // BinNameDestination, and ManageBinActivity adds them to the focused product.
                boolean isBinFieldSwapped = getBooleanExtra("isBinFieldSwapped", false);

                // Only screens implementing IProductsListActivity get list updates; any other
                // context skips straight to the serial check further down.
                if (getContext() instanceof IProductsListActivity)
                {
                    IProductsListActivity listActivity = (IProductsListActivity) getContext();

                    // Captured once and used as the SKU key for every step below and, on
                    // ProductWarehouseBinsActivity, as the template for any rows that have to be
                    // added.
                    Product productFocusedOnBeforeRemovalAndReAdd = listActivity.getCurrentFocusedProduct();

                    if (productFocusedOnBeforeRemovalAndReAdd != null)
                    {
                        // Bin suggestions are adjusted on every product in the list that has the
                        // focused product's SKU. Names are compared case-insensitively against the
                        // trimmed param.
                        for (Product listProduct : listActivity.getProducts())
                        {
                            // skuEquals decides the match; products with any other SKU are left
                            // untouched.
                            if (!listProduct.skuEquals(productFocusedOnBeforeRemovalAndReAdd.getSku()))
                            {
                                continue;
                            }
                            List<ProductWarehouseBin> binsForEntry = listProduct.getBinSuggestions();
                            for (ProductWarehouseBin bin : binsForEntry)
                            {
                                // Because of the else-if, a bin whose name equals both trimmed
                                // params counts only as the original. Example: qtyToMove 5, not
                                // swapped, suggestions A=10 and B=2 for a move from A to B give
                                // A=5 and B=7; swapped instead adds 5 to A and takes 5 from B.
                                if (bin.getBinName().equalsIgnoreCase(BinNameOriginal.trim()))
                                {
                                    if (!isBinFieldSwapped)
                                    {
                                        bin.adjustQtyAvailable(-1 * qtyToMove);
                                    }
                                    else
                                    {
                                        bin.adjustQtyAvailable(qtyToMove);
                                    }
                                }
                                else if (bin.getBinName().equalsIgnoreCase(BinNameDestination.trim()))
                                {
                                    if (!isBinFieldSwapped)
                                    {
                                        bin.adjustQtyAvailable(qtyToMove);
                                    }
                                    else
                                    {
                                        bin.adjustQtyAvailable(-1 * qtyToMove);
                                    }
                                }
                            }
                        }

                        // Ends up holding the row shown in the success dialog on
                        // ProductWarehouseBinsActivity; the ManageBinActivity path passes the
                        // focused product to the dialog instead.
                        Product newBin = null;

                        // List-view work needs ISwipeMenuListViewActivity; a screen with only
                        // IProductsListActivity keeps the suggestion changes above but gets no
                        // scrolling, dialog or adapter refresh.
                        if (getContext() instanceof ISwipeMenuListViewActivity)
                        {
                            ISwipeMenuListViewActivity activeActivity = (ISwipeMenuListViewActivity) getContext();
                            SwipeMenuListView swipeMenuListView = activeActivity.getListView();

                            for (int i = 0; i < listActivity.getProducts().size(); i++)
                            {
                                Product product = listActivity.getProducts().get(i);
                                // Only the first row whose SKU matches, ignoring case, is
                                // selected; if none matches, the list position is left unchanged.
                                if (product.getSku().equalsIgnoreCase(productFocusedOnBeforeRemovalAndReAdd.getSku()))
                                {
                                    // scroll to the row of the focused product
                                    try
                                    {
                                        // A failure to select the row is logged and does not stop
                                        // the rest of the update.
                                        swipeMenuListView.setSelection(i);
                                    }
                                    catch (Exception e)
                                    {
                                        Trace.printStackTrace(getClass(), e);
                                    }
                                    break;
                                }
                            }

                            // On ManageBinActivity the focused product's own quantity is adjusted:
                            // when not swapped it loses qtyToMove, and when swapped it gains it.
                            if (activeActivity instanceof ManageBinActivity)
                            {
                                listActivity.highlightRow(productFocusedOnBeforeRemovalAndReAdd);

                                if (!isBinFieldSwapped)
                                {
                                    productFocusedOnBeforeRemovalAndReAdd.adjustQtyAvailable(qtyToMove * -1);

                                    // Lot entries are touched only when an expiry or a lot was
                                    // sent; a match needs both the expiry formatted by
                                    // toStringForVB_NET and the lot number to equal the params,
                                    // ignoring case.
                                    if (!ExpiryDate.isEmpty() || !LotNumber.isEmpty())
                                    {
                                        List<ProductWarehouseBinLotExpiry> lotExpirys = productFocusedOnBeforeRemovalAndReAdd.getLotExpirys();

                                        for (ProductWarehouseBinLotExpiry lotExpiry : lotExpirys)
                                        {
                                            if (lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(ExpiryDate) && lotExpiry.getLotNumber().equalsIgnoreCase(LotNumber))
                                            {
                                                lotExpiry.adjustQtyAvailable(qtyToMove * -1);

                                                if (lotExpiry.getQtyAvailable() == 0)
                                                {
                                                    // Removing an entry whose quantity falls to exactly
                                                    // 0 inside the for-each works only because the break
                                                    // right after ends the iteration before the iterator
                                                    // is used again.
                                                    lotExpirys.remove(lotExpiry);
                                                }
                                                break;
                                            }
                                        }

                                        // The list returned by getLotExpirys, with the edits
                                        // above, is set back on the product.
                                        productFocusedOnBeforeRemovalAndReAdd.setLotExpirys(lotExpirys);
                                    }
                                }
                                else
                                {
                                    productFocusedOnBeforeRemovalAndReAdd.adjustQtyAvailable(qtyToMove);

                                    if (!ExpiryDate.isEmpty() || !LotNumber.isEmpty())
                                    {
                                        List<ProductWarehouseBinLotExpiry> lotExpirys = productFocusedOnBeforeRemovalAndReAdd.getLotExpirys();
                                        // When swapped, units come back into this bin, so a
                                        // missing lot entry is created rather than an existing one
                                        // being removed.
                                        boolean found = false;

                                        for (ProductWarehouseBinLotExpiry lotExpiry : lotExpirys)
                                        {
                                            if (lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(ExpiryDate) && lotExpiry.getLotNumber().equalsIgnoreCase(LotNumber))
                                            {
                                                lotExpiry.adjustQtyAvailable(qtyToMove);
                                                found = true;
                                                break;
                                            }
                                        }

                                        if (!found)
                                        {
                                            // Example: with an ExpiryDate sent, LotNumber L1 and
                                            // no matching entry, one new entry for L1 holding
                                            // qtyToMove units is added, using the focused
                                            // product's SKU, UPC, bin ID, bin name and warehouse
                                            // ID.
                                            ProductWarehouseBinLotExpiry lotExpiry = new ProductWarehouseBinLotExpiry(
                                                    productFocusedOnBeforeRemovalAndReAdd.getSku(),
                                                    productFocusedOnBeforeRemovalAndReAdd.getUPC(),
                                                    productFocusedOnBeforeRemovalAndReAdd.getBinID(),
                                                    productFocusedOnBeforeRemovalAndReAdd.getBinName(),
                                                    productFocusedOnBeforeRemovalAndReAdd.getWarehouseID(),
                                                    new DateTime(ExpiryDate),
                                                    LotNumber,
                                                    qtyToMove);
                                            lotExpirys.add(lotExpiry);
                                        }

                                        productFocusedOnBeforeRemovalAndReAdd.setLotExpirys(lotExpirys);
                                    }

                                }

                                ConsoleLogger.infoConsole(getClass(), "before showSuccessDialog");
                                // The dialog gets the focused product together with the server's
                                // new quantities for the original and destination bins.
                                showSuccessDialog(productFocusedOnBeforeRemovalAndReAdd, BinNameDestination, qtyToMove, fromBinNewQty, toBinNewQty);
                            }
                            else if (activeActivity instanceof ProductWarehouseBinsActivity)
                            {
                                ConsoleLogger.infoConsole(getClass(), "context instanceof ProductWarehouseBinsActivity");
                                // Here each list row is one bin of the product; the original and
                                // destination rows are found by bin name, ignoring case, against
                                // the trimmed params.
                                ProductWarehouseBinsActivity productWarehouseBinsActivity = (ProductWarehouseBinsActivity) getContext();

                                //Check if BinNameOriginal is the one currently available in the fragment, modify it's qty if so
                                boolean originalBinWasUpdated = false;
                                boolean destinationBinWasUpdated = false;

                                // An empty original name skips the search and logs an error;
                                // originalBinWasUpdated then stays false, so a row for it is added
                                // further down.
                                if (BinNameOriginal != null && BinNameOriginal.length() > 0)
                                {
                                    List<Product> binListEntrys = productWarehouseBinsActivity.getProducts();
                                    for (Product product : binListEntrys)
                                    {
                                        String binName = product.getBinName();

                                        List<ProductWarehouseBinLotExpiry> lotExpirys = product.getLotExpirys();

                                        // Only the first matching row is highlighted, reduced and
                                        // stored as newBin; the break stops the search there.
                                        if (binName.equalsIgnoreCase(BinNameOriginal.trim()))
                                        {
                                            originalBinWasUpdated = true;
                                            newBin = product;

                                            listActivity.highlightRow(product);

                                            product.adjustQtyAvailable(-1 * qtyToMove);

                                            //update lot info
                                            for (ProductWarehouseBinLotExpiry lotExpiry : lotExpirys)
                                            {
                                                // Unlike the ManageBinActivity path, this lot search
                                                // runs even when ExpiryDate and LotNumber are both
                                                // empty, and then matches only an entry whose
                                                // formatted expiry and lot number are also empty.
                                                if (lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(ExpiryDate) && lotExpiry.getLotNumber().equalsIgnoreCase(LotNumber))
                                                {
                                                    lotExpiry.adjustQtyAvailable(-1 * qtyToMove);
                                                    if (lotExpiry.getQtyAvailable() == 0)
                                                    {
                                                        lotExpirys.remove(lotExpiry);
                                                    }
                                                    break;
                                                }
                                            }

                                            product.setLotExpirys(lotExpirys);

                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    String errorMessage = "Error updating UI. Couldn't find the BinNameOriginal in the params Map, so we couldn't update the Qty of that bin in the list";
                                    ConsoleLogger.errorConsole(getClass(), errorMessage);
                                    Trace.logErrorWithMethodName(getContext(), errorMessage, new Object()
                                    {
                                    });
                                }

                                // The destination row gains qtyToMove and its name is stored in
                                // binToHighlightTransferredTo; this row is not highlighted here.
                                if (BinNameDestination != null && BinNameDestination.length() > 0)
                                {
                                    List<Product> binListEntrys = productWarehouseBinsActivity.getProducts();
                                    for (Product product : binListEntrys)
                                    {
                                        String binName = product.getBinName();
                                        List<ProductWarehouseBinLotExpiry> lotExpirys = product.getLotExpirys();
                                        if (binName.equalsIgnoreCase(BinNameDestination.trim()))
                                        {
                                            destinationBinWasUpdated = true;
                                            product.adjustQtyAvailable(qtyToMove);
                                            binToHighlightTransferredTo = product.getBinName();

                                            boolean found = false;
                                            for (ProductWarehouseBinLotExpiry lotExpiry : lotExpirys)
                                            {
                                                // Uses the same expiry-and-lot rule as the original
                                                // bin; on a match the entry gains qtyToMove.
                                                if (lotExpiry.getExpiryDate().toStringForVB_NET().equalsIgnoreCase(ExpiryDate) && lotExpiry.getLotNumber().equalsIgnoreCase(LotNumber))
                                                {
                                                    lotExpiry.adjustQtyAvailable(qtyToMove);
                                                    found = true;
                                                    break;
                                                }
                                            }

                                            // When the destination has no matching lot entry and a
                                            // lot or expiry was given, a new entry is created that
                                            // holds only the moved units.
                                            if (!found && (!ExpiryDate.isEmpty() || !LotNumber.isEmpty()))
                                            {
                                                ProductWarehouseBinLotExpiry lotExpiry = new ProductWarehouseBinLotExpiry(
                                                        product.getSku(),
                                                        product.getUPC(),
                                                        product.getBinID(),
                                                        product.getBinName(),
                                                        product.getWarehouseID(),
                                                        new DateTime(ExpiryDate),
                                                        LotNumber,
                                                        qtyToMove);
                                                lotExpirys.add(lotExpiry);
                                            }

                                            product.setLotExpirys(lotExpirys);
                                            break;
                                        }
                                    }
                                }
                                else
                                {
                                    String errorMessage = "Error updating UI. Couldn't find the BinNameDestination in the params Map, so we couldn't update the Qty of that bin in the list";
                                    ConsoleLogger.errorConsole(getClass(), errorMessage);
                                    Trace.logErrorWithMethodName(getContext(), errorMessage, new Object()
                                    {
                                    });
                                }

                                // If no row matches the original bin, a row is added for it with
                                // the new qty the server returned, copied from the focused product.
                                if (!originalBinWasUpdated)
                                {
                                    // Copies the focused product into a ProductWarehouseBin, then
                                    // sets the original name and the server's fromBinNewQty.
                                    // Example: moving 3 units from a bin the server now reports at
                                    // 7 adds a row holding 7.
                                    ProductWarehouseBin originalBin = new ProductWarehouseBin(productFocusedOnBeforeRemovalAndReAdd);
                                    originalBin.setQtyAvailable(fromBinNewQty);
                                    originalBin.setBinName(BinNameOriginal);
                                    productWarehouseBinsActivity.addBinToList(originalBin);
                                    newBin = originalBin;
                                }

                                if (!destinationBinWasUpdated)
                                {
                                    ProductWarehouseBin destinationBin = new ProductWarehouseBin(productFocusedOnBeforeRemovalAndReAdd);
                                    // A missing destination row is added with only qtyToMove, not
                                    // the server's toBinNewQty. Example: moving 3 units into a bin
                                    // that is not listed adds a row holding 3.
                                    destinationBin.setQtyAvailable(qtyToMove);
                                    destinationBin.setBinName(BinNameDestination);
                                    productWarehouseBinsActivity.addBinToList(destinationBin);
                                }

                                ConsoleLogger.infoConsole(getClass(), " before showSuccessDialog");
                                // newBin is never null here: it is either the matched original row
                                // or the row that was just added.
                                showSuccessDialog(newBin, BinNameDestination, qtyToMove, fromBinNewQty, toBinNewQty);
                            }

                            // The adapter is notified once after all the edits, whichever branch
                            // ran, including on screens that are neither of the two types above.
                            activeActivity.getAdapter().notifyDataSetChanged();
                            ConsoleLogger.infoConsole(getClass(), "adapter notified");
                        }

                        // Gated on the warehouse-bin setting read before the edits began.
                        if (isWarehouseBinEnabled)
                        {
                            // update the bin suggestions of this product in the previous screen's list
                            checkLastActivityToUpdatePossibleBinSuggestions(productFocusedOnBeforeRemovalAndReAdd.getSku());
                        }
                    }
                }

                // Runs separately from the list branch, after any successful transfer started from
                // a SerialInfoActivity.
                if (getContext() instanceof SerialInfoActivity)
                {
                    SerialInfoActivity activity = (SerialInfoActivity) getContext();
                    // The extra must be a String[] for this cast to succeed; only the first serial
                    // is used to request the info again.
                    final String[] serialsArr = (String[]) getExtra("serials");

                    if (serialsArr != null && serialsArr.length > 0)
                    {
                        // refresh the serial info
                        activity.setRefreshManageSerialActivity(true);
                        WebServiceCaller.purchaseItemReceiveSerial_GetInfo(getContext(), serialsArr[0], APITask.CallType.Refresh);
                    }
                }
            }
            else
            {
                // On failure the server's error message is shown as a toast and logged; no list or
                // dialog state is changed.
                com.mobile.skustack.ui.ToastMaker.error(getContext(), WarehouseBin_TransferByNameResult.getErrorMessage());
                Trace.logResponseError(getContext(), WarehouseBin_TransferByNameResult.getErrorMessage());
            }
        }
    }

    /**
     * Builds the transfer-success dialog from a message, quantity labels with their tooltips, and
     * bin names. oldBinQtyIfNotDeleted and newBinQty are the server's post-transfer quantities of
     * the original and destination bins, and qtyChanged is the amount moved.
     */
    private void showSuccessDialog(Product productToShow, String binNameNew, int qtyChanged, int oldBinQtyIfNotDeleted, int newBinQty)
    {
        ConsoleLogger.infoConsole(getClass(), "showSuccessDialog called");

        String productLabelText = productToShow.getSku();

        String BinNameOriginal = getStringParam("BinNameOriginal", "");

        // When the param is empty, the product's bin name is used instead; if that is empty too,
        // the method returns and no dialog is shown.
        if (BinNameOriginal == null || BinNameOriginal.length() == 0)
        {
            StringBuilder sb = new StringBuilder();
            sb.append("originalBinName == null || originalBinName.length() == 0. Try to get from fromProduct object instead. ");
            ConsoleLogger.errorConsole(getClass(), sb.toString());
            Trace.logWarningWithMethodName(getContext(), sb.toString(), new Object()
            {
            });

            BinNameOriginal = productToShow.getBinName();

            if (BinNameOriginal == null || BinNameOriginal.length() == 0)
            {
                StringUtils.clearStringBuilder(sb);
                sb.append("originalBinName == null || originalBinName.length() == 0. We failed to get from the bin name from the fromProduct object. Terminated method!");
                ConsoleLogger.errorConsole(getClass(), sb.toString());
                Trace.logWarningWithMethodName(getContext(), sb.toString(), new Object()
                {
                });
                return;
            }
        }

        // The message is the localized success text, then the quantity, the localized units text,
        // the SKU, and finally the two bin names.
        StringBuilder messageBuilder = new StringBuilder()
                .append(getContext().getString(R.string.successfully_transferred))
                .append(qtyChanged)
                .append(getContext().getString(R.string.units_of))
                .append(productLabelText)
                .append(" from ")
                .append(BinNameOriginal)
                .append(" to ")
                .append(binNameNew);

        boolean isWarehouseBinEnabled = CurrentUser.getInstance().isWarehouseBinEnabled();
        String leftLabelText = String.valueOf(oldBinQtyIfNotDeleted);
        String rightLabelText = String.valueOf(newBinQty);

        // The tooltips rebuild the pre-transfer quantities. Example: qtyChanged 5, original now 7
        // and destination now 8 give a left label of 7 with tooltip 12, a right label of 8 with
        // tooltip 3, and an arrow tooltip of +5.
        String leftLabelTooltipText = String.valueOf(oldBinQtyIfNotDeleted + qtyChanged);
        String rightLabelTooltipText = Integer.toString(newBinQty - qtyChanged);
        String arrowToolTipText = String.valueOf(qtyChanged);
        // Only a positive amount gets a plus sign; zero or a negative amount keeps its plain form.
        if (qtyChanged > 0)
        {
            arrowToolTipText = new StringBuilder(arrowToolTipText).insert(0, "+").toString();
        }

        // With warehouse bins disabled, both bin names and both sub-texts are blank, while the
        // quantity labels and tooltips still show.
        if (!isWarehouseBinEnabled)
        {
            BinNameOriginal = "";
        }

        String rightNewBinName = binNameNew;

        if (!isWarehouseBinEnabled)
        {
            rightNewBinName = "";
        }

        String leftBinSubText = "";
        if (isWarehouseBinEnabled)
        {
            // The sub-texts show the change on each side, for example -5 on the left and +5 on the
            // right for a move of 5 units.
            leftBinSubText = String.valueOf(qtyChanged * -1);
        }

        String rightBinSubText = "";
        if (isWarehouseBinEnabled)
        {
            rightBinSubText = arrowToolTipText;
        }

        ConsoleLogger.infoConsole(getClass(), "leftLabelText: " + leftLabelText);
        ConsoleLogger.infoConsole(getClass(), "leftLabelTooltipText: " + leftLabelTooltipText);
        ConsoleLogger.infoConsole(getClass(), "rightLabelText: " + rightLabelText);
        ConsoleLogger.infoConsole(getClass(), "rightLabelTooltipText: " + rightLabelTooltipText);
        ConsoleLogger.infoConsole(getClass(), "arrowToolTipText: " + arrowToolTipText);

        ConsoleLogger.infoConsole(getClass(), "leftBinName: " +BinNameOriginal);
        ConsoleLogger.infoConsole(getClass(), "rightBinName: " +rightNewBinName);

        ConsoleLogger.infoConsole(getClass(), "leftBinSubText: " + leftBinSubText);
        ConsoleLogger.infoConsole(getClass(), "rightBinSubText: " + rightBinSubText);

        // The same product object fills both the left and the right slot; only the labels,
        // tooltips and bin names tell the two bins apart.
        Map<String, Object> paramsMap = new HashMapBuilder()
                .add("title", "Transfer Success")
                .add("SuccessType", ProductTransferSuccessDialog.SuccessType.Transfer)
                .add("msg", messageBuilder.toString())
                .add("leftProduct", productToShow)
                .add("rightProduct", productToShow)
                .add("leftLabelText", leftLabelText)
                .add("rightLabelText", rightLabelText)
                .add("leftLabelTooltipText", leftLabelTooltipText)
                .add("rightLabelTooltipText", rightLabelTooltipText)
                .add("arrowToolTipText", arrowToolTipText)
                .add("leftBinName", BinNameOriginal) //left bin name
                .add("rightBinName", rightNewBinName) //right bin name
                .add("leftBinSubText", leftBinSubText)
                .add("rightBinSubText", rightBinSubText)
                .add("SuccessType", ProductTransferSuccessDialog.SuccessType.Transfer)
                .build();

        // The dialog is shown through DialogManager with identifier 40 and this params map.
        DialogManager.getInstance().show(getContext(), 40, paramsMap);
    }

    /**
     * Looks only at the activity on top of ActivityLauncher.activityStack; for the five screen
     * types checked below it updates the product list held by that screen's shared instance and
     * notifies its adapter, and for any other type it does nothing.
     */
    private void checkLastActivityToUpdatePossibleBinSuggestions(String sku)
    {
        try
        {
            Activity lastActivity = ActivityLauncher.activityStack.top();

            if (lastActivity instanceof PickListProductBasedActivity)
            {
                ConsoleLogger.infoConsole(getClass(), "lastActivity instanceof PickListProductBasedActivity");
                if (!PickListProductBasedInstance.getInstance().isNull())
                {
                    // The raw List cast lets each screen's list pass as List<Product>; an element
                    // that is not a Product fails only when it is read inside
                    // updateBinSuggestions, which catches ClassCastException.
                    updateBinSuggestions((List) PickListProductBasedInstance.getInstance().getProducts(), sku);
                    PickListProductBasedInstance.getInstance().getAdapter().notifyDataSetChanged();
                }
            }
            else if (lastActivity instanceof PickListOrderBasedActivityPageThree)
            {
                ConsoleLogger.infoConsole(getClass(), "lastActivity instanceof PickListOrderBasedActivityPageThree");
                // The products and the adapter both come from the page-three instance of the
                // order-based module.
                updateBinSuggestions((List) PickListOrderBasedModule.getInstance().getPageThreeInstance().getProducts(), sku);
                PickListOrderBasedModule.getInstance().getPageThreeInstance().getAdapter().notifyDataSetChanged();
            }
            else if (lastActivity instanceof FBAInboundShipmentsPickActivity)
            {
                ConsoleLogger.infoConsole(getClass(), "lastActivity instanceof FBAInboundShipmentsPickActivity");
                FBAInboundShipmentsPickActivityInstance.getInstance();
                if (!FBAInboundShipmentsPickActivityInstance.isNull())
                {
                    updateBinSuggestions((List) FBAInboundShipmentsPickActivityInstance.getInstance().getProducts(), sku);
                    FBAInboundShipmentsPickActivityInstance.getInstance().getAdapter().notifyDataSetChanged();
                }
            }
            else if (lastActivity instanceof KitAssemblyActivity)
            {
                ConsoleLogger.infoConsole(getClass(), "lastActivity instanceof KitAssemblyActivity");
                if (!KitAssemblyInstance.getInstance().isNull())
                {
                    // For kit assembly the kit parent object is cast to List and passed as the
                    // product list; if it is not a List, the ClassCastException is caught below.
                    updateBinSuggestions((List) KitAssemblyInstance.getInstance().getKitParent(), sku);
                    KitAssemblyInstance.getInstance().getAdapter().notifyDataSetChanged();
                }
            }
            else if (lastActivity instanceof PickListKitBasedActivityTwo)
            {
                ConsoleLogger.infoConsole(getClass(), "lastActivity instanceof PickListKitBasedActivityTwo");
                if (!PickListKitBasedPageTwoInstance.getInstance().isNull())
                {
                    updateBinSuggestions((List) PickListKitBasedPageTwoInstance.getInstance().getProducts(), sku);
                    PickListKitBasedPageTwoInstance.getInstance().getAdapter().notifyDataSetChanged();
                }
            }
        }
        catch (ClassCastException e)
        {
            // Only ClassCastException is caught here; any other exception from these lookups
            // propagates to parseResponse.
            Trace.printStackTrace(getClass(), e);
        }
    }

    /**
     * By default the update stops after the first product with the SKU.
     */
    private void updateBinSuggestions(List<Product> products, String sku)
    {
        updateBinSuggestions(products, sku, true);//if you want to update all list items, set to false
    }

    /**
     * For each product with the SKU, subtracts QtyToMove from the first suggestion named
     * BinNameOriginal and adds it to the first one named BinNameDestination, appending a new
     * suggestion when no destination matches, and then re-sorts the suggestions.
     */
    private void updateBinSuggestions(List<Product> products, String sku, boolean isOnlyUpdateFirstMatchingSku)
    {
        try
        {
            // These defaults are non-empty placeholder texts rather than the empty strings used in
            // parseResponse.
            String BinNameOriginal = this.getStringParam("BinNameOriginal", "Didn't find the BinNameOriginal");
            String BinNameDestination = this.getStringParam("BinNameDestination", "Didn't find the BinNameDestination");
            // Reads QtyToMove through getIntParam with 0 as the default argument, rather than the
            // direct cast used in parseResponse.
            int QtyToMove = this.getIntParam("QtyToMove", 0);
            int qtyAvailableOriginalBinSubtracted = QtyToMove * -1;
            boolean wasFoundDestinationBinName = false;

            for (Product product : products)
            {
                if (product.skuEquals(sku))
                {
                    for (ProductWarehouseBin pwb : product.getBinSuggestions())
                    {
                        // Original and destination are matched in separate loops, each stopping at
                        // its first match, so a bin name equal to both params is adjusted down and
                        // then up, ending where it started.
                        if (pwb.getBinName().equalsIgnoreCase(BinNameOriginal.trim()))
                        {
                            pwb.adjustQtyAvailable(qtyAvailableOriginalBinSubtracted);
                            break;
                        }
                    }

                    for (ProductWarehouseBin pwb : product.getBinSuggestions())
                    {
                        if (pwb.getBinName().equalsIgnoreCase(BinNameDestination.trim()))
                        {
                            pwb.adjustQtyAvailable(QtyToMove);
                            wasFoundDestinationBinName = true;
                            break;
                        }
                    }

                    // Example: QtyToMove 5 with suggestions A=10 and B=2 for a move from A to B
                    // gives A=5 and B=7; with no B suggestion, B=5 is appended instead.
                    if (!wasFoundDestinationBinName)
                    {
                        // The appended suggestion takes the current user's warehouse name and ID,
                        // the SKU and primary status; any other fields keep the values given by
                        // the no-argument constructor.
                        ProductWarehouseBin newBin = new ProductWarehouseBin();
                        newBin.setBinName(BinNameDestination);
                        newBin.setQtyAvailable(QtyToMove);
                        newBin.setWarehouseName(CurrentUser.getInstance().getWarehouseName());
                        newBin.setWarehouseID(CurrentUser.getInstance().getWarehouseID());
                        newBin.setSku(sku);
                        newBin.setPrimary(true);
                        product.getBinSuggestions().add(newBin);
                    }

                    try
                    {
                        // Re-sorts so that changed and new entries take their place in
                        // ProductWarehouseBinMultiSort order; a comparator failure is logged and
                        // the update carries on.
                        Collections.sort(product.getBinSuggestions(), new ProductWarehouseBinMultiSort());
                    }
                    catch (Exception e)
                    {
                        Trace.printStackTrace(getClass(), e);
                    }

                    // With the default of true, later products with the same SKU keep their old
                    // suggestions.
                    if (isOnlyUpdateFirstMatchingSku)
                    {
                        break;
                    }
                }
            }
        }
        catch (NullPointerException | ArrayIndexOutOfBoundsException | IllegalArgumentException | ClassCastException e)
        {
            // Null, index, argument and cast errors are logged with the context and end the update
            // early; any changes made before the error stay applied.
            Trace.printStackTrace(getClass(), getContext(), e);
        }
    }
}
