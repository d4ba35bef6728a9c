/*
 * Matches a finished scan against the products the host screen offers and tells that screen
 * whether it found one. The base class's scan() reads the field into lastScannedUpc and then calls
 * performOnFinish, which first hands pick-list replacement scans elsewhere and otherwise calls
 * matchFromProductList. That method turns the scan into a product ID by trying an ITF14 case-pack
 * barcode, then a JSON 2D case pack, then the raw value, and stores any case pack it finds in the
 * casePack and casePackITF14 fields. performOnFinish reads those fields right afterwards to choose
 * which screen callback gets the case-pack data.
 */
package com.mobile.skustack.scanners;

import android.content.Context;
import android.util.Log;
import android.widget.EditText;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CycleCountBinAuditActivity;
import com.mobile.skustack.activities.KitAssemblyActivity;
import com.mobile.skustack.activities.KitAssemblyAssembleActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionActivity;
import com.mobile.skustack.activities.KitAssemblyPrepSessionPickByComponentActivity;
import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.activities.PickListActivity;
import com.mobile.skustack.activities.PutAwayListActivity;
import com.mobile.skustack.activities.RMAReceiveActivity;
import com.mobile.skustack.enums.Barcode2DCategory;
import com.mobile.skustack.interfaces.IProgressQtyProduct;
import com.mobile.skustack.interfaces.IScanAndSearchProductList;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.barcode2d.ProductCasePack;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.JsonUtils;

import org.json.JSONObject;

public class SimpleProductListScanner extends TextFieldScannerWithEnter
{
    //region FIELDS
    private ProductCasePack casePack = null;
    /**
     * Rewritten by each matchFromProductList call and read by performOnFinish right after it. At
     * most one of casePack and casePackITF14 is non-null after a match, because the JSON lookup
     * runs only when no ITF14 was found and the DataBar step runs only when no JSON case pack was
     * found.
     */
    private ProductITF14 casePackITF14 = null;

    /**
     * Supplies the scannable products for both lookups and receives the match or miss for screens
     * that have no typed branch below; matchFromProductList and getProductITF14 call it without a
     * null check.
     */
    private final IScanAndSearchProductList iScanAndSearchProductList;
    /**
     * When false, performOnFinish never searches the list and reports every scan as not found.
     */
    private boolean tryMatchFromListFirst;
    //endregion FIELDS



    //region CONSTRUCTORS
    public SimpleProductListScanner(Context context, EditText scanField, IScanAndSearchProductList iScanAndSearchProductList, boolean tryMatchFromListFirst)
    {
        // The superclass attaches this as the field's text watcher and routes the keyboard Go
        // action to scan(), which ends up in performOnFinish.
        super(context, scanField);
        this.iScanAndSearchProductList = iScanAndSearchProductList;
        this.tryMatchFromListFirst = tryMatchFromListFirst;
    }

    public SimpleProductListScanner(Context context, EditText scanField, IScanAndSearchProductList iScanAndSearchProductList) {
        // Defaults to searching the product list before reporting a miss.
        this(context, scanField, iScanAndSearchProductList, true);
    }
    //endregion CONSTRUCTORS



    //region METHODS
    @Override
    public void performOnFinish()
    {
        ConsoleLogger.infoConsole(getClass(), "performOnFinish()");
        // On a pick list in replacement mode, the scan goes to findScannedReplacement and the mode
        // is toggled off, bypassing list matching and the null-pointer handler below.
        if (context instanceof PickListActivity) {
            ConsoleLogger.infoConsole(getClass(),"instance of PickListActivity");
            PickListActivity test = ((PickListActivity) context);
            if (test.isScanningReplacement) {
                ConsoleLogger.infoConsole(getClass(),"isScanningReplacement");
                test.findScannedReplacement(lastScannedUpc);
                ConsoleLogger.infoConsole(getClass(),"finished ws find scanned replacement");
                test.toggleScanningReplacement();
                return;
            }
        }
        try
        {
            if(tryMatchFromListFirst)
            {
                ConsoleLogger.infoConsole(getClass(), "this.tryMatchFromListFirst");
                // Besides returning the product, this call refreshes casePack and casePackITF14,
                // which the branches below read.
                Product productFromList = matchFromProductList();

                if(productFromList != null)
                {
                    Trace.logInfoWithMethodName(context, "onScanProductMatchFoundInList", new Object() {});

                    // Order matters here: the cycle-count screen always gets the case-pack
                    // arguments, even when both are null. Any other scan with no case pack goes
                    // through the interface before any screen type is checked, so the typed
                    // screens below get their three-argument method only for case-pack scans.
                    if (context instanceof CycleCountBinAuditActivity) {
                        ((CycleCountBinAuditActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (casePack == null && casePackITF14 == null) {
                        iScanAndSearchProductList.onScanProductMatchFoundInList(productFromList);
                    } else if (context instanceof PickListActivity) {
                        ((PickListActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (context instanceof RMAReceiveActivity) {
                        ((RMAReceiveActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (context instanceof POReceiveActivity) {
                        ((POReceiveActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (context instanceof POReceiveContainerActivity) {
                        ((POReceiveContainerActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (context instanceof PutAwayListActivity) {
                        ((PutAwayListActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (context instanceof KitAssemblyPrepSessionPickByComponentActivity) {
                        ((KitAssemblyPrepSessionPickByComponentActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (context instanceof KitAssemblyPrepSessionActivity) {
                        ((KitAssemblyPrepSessionActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (context instanceof KitAssemblyAssembleActivity) {
                        ((KitAssemblyAssembleActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else if (context instanceof KitAssemblyActivity) {
                        ((KitAssemblyActivity) context).onScanProductMatchFoundInList(productFromList, casePack, casePackITF14);
                    } else {
                        // A case-pack scan on a screen not listed above passes just the product,
                        // and the case-pack quantities are not forwarded.
                        iScanAndSearchProductList.onScanProductMatchFoundInList(productFromList);
                    }

                } else {

                    Trace.logInfoWithMethodName(context, "onScanProductMatchNotFoundInList", new Object() {});
                    Log.i("scantomatch", "set");
                    // casePack can be non-null on a miss when a JSON case pack decoded but its SKU
                    // matched no scannable product, so the cycle-count screen can still see it.
                    if (context instanceof CycleCountBinAuditActivity) {
                        ((CycleCountBinAuditActivity) context).onScanProductMatchNotFoundInList(lastScannedUpc, casePack);
                    } else {
                        iScanAndSearchProductList.onScanProductMatchNotFoundInList(lastScannedUpc);
                        Log.i("else", "set");
                    }

                }
            }
            else
            {
                // This branch does not refresh casePack, so the cycle-count screen receives
                // whatever a previous matchFromProductList call left there, or null if none has
                // run.
                Log.i("secondelse", "set");
                Trace.logInfoWithMethodName(context, "onScanProductMatchNotFoundInList", new Object() {});
                if (context instanceof CycleCountBinAuditActivity) {
                    ((CycleCountBinAuditActivity)context).onScanProductMatchNotFoundInList(lastScannedUpc, casePack);
                } else
                    iScanAndSearchProductList.onScanProductMatchNotFoundInList(lastScannedUpc);
            }
        }
        catch (NullPointerException e)
        {
            // Prefers the interface object as the logging context when it is an Activity or other
            // Context, then the application-wide context, then standard error.
            if(iScanAndSearchProductList instanceof Context) {
                Trace.printStackTrace(getClass(), (Context) iScanAndSearchProductList, e);
            } else if(Skustack.context != null){
                Trace.printStackTrace(getClass(), Skustack.context, e);
            } else {
                e.printStackTrace();
            }

        }
    }

    /**
     * Returns the scannable product whose UPC or SKU equals the resolved ID, or null. The ID comes
     * from an ITF14 match's product ID, else a JSON case pack's SKU, else the raw scan.
     */
    protected Product matchFromProductList()
    {
        // Both fields are reset on every scan so a previous scan's case pack never carries over.
        this.casePackITF14 = getProductITF14(lastScannedUpc);
        this.casePack = null;
        if(this.casePackITF14 == null) {
            this.casePack = getProductCasePack(lastScannedUpc);
        }

        // A DataBar Expanded scan can start with 01 followed by the ITF14
        if (this.casePack == null && lastScannedUpc.length() >= 16 && lastScannedUpc.startsWith("01")) {
            ConsoleLogger.infoConsole(getClass(), "trying to parse ITF14 from DataBar Expanded!");
            this.casePackITF14 = getProductITF14(lastScannedUpc.substring(2, 16));
        }

        String productID;
        if(this.casePackITF14 != null){
            productID = this.casePackITF14.getProductID();
        } else if(this.casePack != null) {
            productID = this.casePack.getSku();
        } else {
            productID = lastScannedUpc;
        }

        // Logs how many products are available to match against.
        ConsoleLogger.infoConsole(getClass(), "this.iScanAndSearchProductList.getScannableProducts().size = "+ this.iScanAndSearchProductList.getScannableProducts().size());

        Product returnValue = null;

        // Worked example with three products sharing a UPC at progress/total 5/5, 2/4 and 0/3: the
        // first is kept as a fallback and the loop continues, then the second is returned. With
        // only 5/5 and 3/3, the last complete one (3/3) is returned. A product that does not
        // implement IProgressQtyProduct ends the search at its first match.
        for(Product product : this.iScanAndSearchProductList.getScannableProducts())
        {
            ConsoleLogger.infoConsole(getClass(),"matchFromProductList, ProductID = "+ product.getSku());
            if(product.upcOrSkuEquals(productID))
            {
                // For instances of IProgressQtyProduct, a product whose qty is already met is only
                // kept as a fallback while the search goes on for one that is not yet complete.
                if(product instanceof IProgressQtyProduct) {
                    IProgressQtyProduct my_product = (IProgressQtyProduct)product;
                    if (my_product.getProgress() >= my_product.getTotal()) {
                        returnValue = product;
                        continue;
                    }
                }
                returnValue = product;
                break;
            }
        }
        // null when the list is empty or no product's UPC or SKU equals productID.
        return returnValue;
    }

    /**
     * Any valid JSON passes this check, not only case-pack JSON, so getProductCasePack checks the
     * TYPE key afterwards.
     */
    public boolean isCasePackScan(String scannedString)
    {
        // Check first to see if the scan is a JSON string, which indicates that it came from a 2D barcode.
        return JsonUtils.isJSONValid(scannedString);
    }


    // Use this method to create a new {ProductCasePack} object if the scannedString parameter is
    // of JSON type and can be converted into a valid {ProductCasePack} object.
    public ProductCasePack getProductCasePack(String scannedString)
    {
        // Check first to see if the scan is a JSON string, which indicates that it came from a 2D barcode.
        if(!this.isCasePackScan(scannedString))
        {
            // Plain 1D barcodes end here, so matchFromProductList falls back to the ITF14 or
            // raw-value lookup.
            return null;
        }

        // the @scannedString is a valid JSON object so now lets see if we can decode it.
        try
        {
            // A string that is not a JSON object, such as a JSON array, makes this constructor
            // throw, and the catch below returns null.
            JSONObject scannedStringObject = new JSONObject(scannedString);

            // Determine if the JSONObject has a key named "TYPE"
            if(!JsonUtils.hasKey(scannedStringObject, "TYPE"))
            {
                // We cannot parse this type of 2D Barcode without knowing which type it is.
                return null;
            }
            else
            {
                // The {scannedStringObject} holds a key named "TYPE" which specifies the
                // Barcode2DCategory the barcode is meant to be associated with. That category
                // decides how to parse it.
                int category_value = JsonUtils.getInt(scannedStringObject, "TYPE", -1);
                // A missing or unreadable TYPE yields the -1 fallback, which fromValue then
                // resolves or rejects.
                Barcode2DCategory category = Barcode2DCategory.fromValue(category_value);

                // fromValue returns null when the saved value does not match any Barcode2DCategory.
                if(category == null)
                {
                    Trace.logErrorAndErrorConsoleWithMethodName(
                        "(category == null) Error while trying to parse the "+
                        "Barcode2DHolder.KEY_CATEGORY value. "+
                        "Barcode2DCategory.fromValue(categoryValue) returned NULL, meaning whatever value "+
                        "was saved inside the JSON is not a valid value of any of our "+
                        "Barcode2DCategory options. "+
                        "categoryValue = " + category_value, new Object(){}
                    );
                    return null;
                }

                // The saved category may not be of type ProductCasePack. We only want to decode this
                // scan if it is of type ProductCasePack.
                if (category == Barcode2DCategory.ProductCasePack)
                {
                    // The constructor is given a newly parsed JSONObject of the same string, not
                    // scannedStringObject.
                    ProductCasePack decodedObj = new ProductCasePack(new JSONObject(scannedString));
                    return decodedObj;
                } else {
                    Trace.logErrorAndErrorConsoleWithMethodName(
                        "Error while trying to parse the "+
                        "Barcode2DHolder.KEY_CATEGORY value. "+
                        "category != Barcode2DCategory.ProductCasePack. The category "+
                        "found saved under the Barcode2DHolder.KEY_CATEGORY is not of type ProductCasePack. "+
                        "Only ProductCasePack type is accepted here. "+
                        "category = " + category.name(), new Object(){}
                    );
                    // A valid 2D barcode of another category is treated as no case pack, and its
                    // raw JSON becomes the match key in matchFromProductList.
                    return null;
                }
            }
        }
        catch (Exception ex)
        {
            // Occurs if the JSON logic fails to parse the string or the ProductCasePack cannot be built from it.
            Trace.printStackTrace(getClass(), ex,
                    "Failed to parse the @scannedString and convert it to JSONObject"
            );
            // Every failure path returns null, so callers only have to handle a null result.
            return null;
        }
    }

    //region GET PRODUCT ITF14 METHODS
    public ProductITF14 getProductITF14(String scannedString)
    {
        // Walks every scannable product's ITF14 list in order and returns the first entry whose
        // code equals the scan, ignoring case. That entry's own product ID, not the enclosing
        // product, becomes the match key. Any exception while walking the lists is logged and
        // treated as no match.
        ConsoleLogger.infoConsole(getClass(), "getProductITF14("+scannedString+") called");

        try
        {
            for(Product product : this.iScanAndSearchProductList.getScannableProducts())
            {
                ConsoleLogger.infoConsole(getClass(), "getProductITF14 ProductID = "+product.getSku());
                for (ProductITF14 itf14 : product.getCasePackBarcodesITF14())
                {
                    ConsoleLogger.infoConsole(getClass(), "itf14 = "+ itf14 + ", ScannedString = "+scannedString);
                    if(itf14.getITF14().equalsIgnoreCase(scannedString))
                    {
                        ConsoleLogger.infoConsole(getClass(), "Found a matching ITF14, ITF14 = "+itf14.getITF14() + ", qty = "+itf14.getQty() + ", ProductID = "+itf14.getProductID());
                        return itf14;
                    }
                }
            }
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e, "Failed to parse the product's casePackBarcodesITF14 array properly to find a match during scanning inside the ProductScanner class.");
        }

        // Returned when nothing matched or the walk threw.
        return null;
    }

    //endregion

    //endregion METHODS
}
