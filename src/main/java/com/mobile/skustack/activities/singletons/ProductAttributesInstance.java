/*
 * Holds one shared, lazily created set of server responses and details for the product currently
 * being inspected: details, shadows, aliases, replacement SKUs, serials, product information,
 * ITF-14 barcodes, bin lot expiry entries and a dimension type. Most getters unwrap the stored
 * responses and fall back to an empty string, an empty list, 0, 1 or false when a response is
 * absent, so callers need no null checks. Setters that write into a stored response do nothing
 * when it is missing, so the matching response must be set before them. clear() discards the whole
 * instance together with two other activity holders.
 */
package com.mobile.skustack.activities.singletons;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.enums.DimensionType;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.models.products.ProductITF14;
import com.mobile.skustack.models.products.info.ProductInformation;
import com.mobile.skustack.models.products.info.PurchaseItemReceiveSerial_All_Item;
import com.mobile.skustack.models.responses.product.GetProductDetails_Response;
import com.mobile.skustack.models.responses.product.info.GetProductAliasesResponse;
import com.mobile.skustack.models.responses.product.info.GetProductShadowsResponse;
import com.mobile.skustack.models.responses.product.info.ProductReplacement_ListALLResponse;
import com.mobile.skustack.models.responses.product.info.PurchaseItemReceiveSerial_All_Response;

import java.util.ArrayList;
import java.util.List;

/**
 * this is used to store Product Information temporarily across certain activities.
 */

public class ProductAttributesInstance {

    /**
     * The single shared instance: getInstance() creates it on first use and clear() sets it back
     * to null.
     */
    private static ProductAttributesInstance instance;

    private GetProductDetails_Response productDetailsResponse;
    private GetProductShadowsResponse productShadowsResponse;
    private GetProductAliasesResponse productAliasesResponse;
    private ProductReplacement_ListALLResponse productReplacement_ListALLResponse;

    private PurchaseItemReceiveSerial_All_Response purchaseItemReceiveSerial_all_response;
    private List<ProductITF14> itfBarcodes;
    /**
     * Starts as DimensionType.Product on every new instance, so after clear() and getInstance()
     * the type returns to Product until setDimensionType is called.
     */
    private DimensionType dimensionType = DimensionType.Product;
    /**
     * Backs getSerials() and isRequireSerialScan(); both treat a null value as "no serials, no
     * scan required".
     */
    private PurchaseItemReceiveSerial_All_Response productSerialsResponse;
    private ProductInformation productInformation;
    private ArrayList<ProductWarehouseBinLotExpiry> productWarehouseBinLotExpiryList;

    /**
     * Lazy creation: after clear(), the next call returns a fresh instance whose responses are all
     * null.
     */
    public static ProductAttributesInstance getInstance() {
        if (instance == null) {
            instance = new ProductAttributesInstance();
        }
        return instance;
    }

    /**
     * Returns true only when an aliases response exists and the alias is not already in its list;
     * a second add of "ABC" returns false and logs. With no response, the error goes to the error
     * console and false is returned. The null check on the response comes first because
     * getProductAliases() would otherwise hand back a throwaway empty list.
     */
    public boolean addProductAlias(String alias) {
        if (productAliasesResponse != null) {
            // contains relies on String.equals, so the check is case-sensitive: "abc" and "ABC"
            // are both accepted as separate aliases.
            if (!getProductAliases().contains(alias)) {
                return getProductAliases().add(alias);
            } else {
                Trace.logErrorWithMethodName("Error adding new alias. This alias already exists inside productAliasesResponse.getProductAliases()", new Object() { });
            }
        } else {
            Trace.logErrorAndErrorConsole(Skustack.context, "Could not set ProductAttributesInstance.productAliasesResponse.aliases because productAliasesResponse == null!");
        }
        return false;
    }

    /**
     * Unlike aliases and shadows, there is no duplicate check here: adding the same SKU twice
     * returns true both times. The list is also checked for null separately, because
     * getReplacementSkus() on the response is used directly.
     */
    public boolean addProductReplacementSku(String replacementSku) {
        if (productReplacement_ListALLResponse != null) {
            if (productReplacement_ListALLResponse.getReplacementSkus() != null) {
                return productReplacement_ListALLResponse.getReplacementSkus().add(replacementSku);
            } else {
                Trace.logErrorAndErrorConsole(Skustack.context, "Could not add the replacementSku to ProductAttributesInstance.productReplacement_ListALLResponse.replacementSkus because productReplacement_ListALLResponse.getReplacementSkus() == null!");

            }
        } else {
            Trace.logErrorAndErrorConsole(Skustack.context, "Could not set ProductAttributesInstance.productReplacement_ListALLResponse.replacementSkus because productReplacement_ListALLResponse == null!");
        }
        return false;
    }


    /**
     * Follows the same rules as addProductAlias: duplicates are rejected and logged, a missing
     * response is reported to the error console, and true means the shadow was appended.
     */
    public boolean addProductShadow(String shadow) {
        if (productShadowsResponse != null) {
            if (!getProductShadows().contains(shadow)) {
                return getProductShadows().add(shadow);
            } else {
                Trace.logErrorWithMethodName("Error adding new shadow. This shadow already exists inside productShadowsResponse.getProductShadows()", new Object() { });
            }
        } else {
            Trace.logErrorAndErrorConsole(Skustack.context, "Could not set ProductAttributesInstance.productShadowsResponse.shadows because productShadowsResponse == null!");
        }
        return false;
    }

    /**
     * Returns true only when the alias was present and removed; List.remove(Object) drops just the
     * first matching entry.
     */
    public boolean removeProductAlias(String alias) {
        if (productAliasesResponse != null) {
            if (getProductAliases().contains(alias)) {
                return getProductAliases().remove(alias);
            } else {
                Trace.logErrorWithMethodName("Error removing new alias. This alias doesn't exists inside productAliasesResponse.getProductAliases()", new Object() { });
            }
        } else {
            Trace.logErrorAndErrorConsole(Skustack.context, "Could not set ProductAttributesInstance.productAliasesResponse.aliases because productAliasesResponse == null!");
        }
        return false;
    }

    /**
     * Removes the given shadow from the shadows list and returns true, or returns false and logs
     * when it is absent or no shadows response is held.
     */
    public boolean updateProductShadow(String shadow) {
        if (productShadowsResponse != null) {
            if (getProductShadows().contains(shadow)) {
                return getProductShadows().remove(shadow);
            } else {
                Trace.logErrorWithMethodName("Error deleting new shadow. This shadow doesn't exists inside productShadowsResponse.getProductShadows()", new Object() { });
            }
        } else {
            Trace.logErrorAndErrorConsole(Skustack.context, "Could not set ProductAttributesInstance.productShadowsResponse.shadows because productShadowsResponse == null!");
        }
        return false;
    }

    /**
     * Removes the given replacement SKU when it is present; false is returned when it is absent or
     * when no replacement response is held.
     */
    public boolean updateProductReplacement(String replacement) {
        if (productReplacement_ListALLResponse != null) {
            if (getReplacementSkus().contains(replacement)) {
                return getReplacementSkus().remove(replacement);
            } else {
                Trace.logErrorWithMethodName("Error deleting new Replacement. This replacement doesn't exists inside productShadowsResponse.getProductShadows()", new Object() { });
            }
        } else {
            Trace.logErrorAndErrorConsole(Skustack.context, "Could not set ProductAttributesInstance.productShadowsResponse.shadows because productShadowsResponse == null!");
        }
        return false;
    }

    /**
     * Lets callers check for an existing instance without creating one, which getInstance() would
     * do.
     */
    public static boolean isNull() {
        return ProductAttributesInstance.instance == null;
    }

    /**
     * Also clears ManageITFBarcodesActivityInstance and ManageSerialActivityInstance, so one call
     * resets all three holders.
     */
    public static void clear() {
        instance = null;
        ManageITFBarcodesActivityInstance.clear();
        ManageSerialActivityInstance.clear();
    }

    /**
     * Passes null for the three quantities, which the full overload treats as "leave unchanged",
     * so the stored quantities stay as they are.
     */
    public void updateData(String upc, String productName, String locationNotes, String base64, String logoURL) {
        updateData(upc, productName, locationNotes, base64, logoURL, null, null, null);
    }

    /**
     * A null argument means "keep the current value"; an empty string is not null and does
     * overwrite. For example, updateData(null, "Widget", null, null, null, 5, null, null) changes
     * only the name and the on-hand quantity. Each setter called here is itself a no-op while
     * productDetailsResponse (or its basic info, for the text fields) is null.
     */
    public void updateData(String upc, String productName, String locationNotes, String base64, String logoURL, Integer qtyOnHand, Integer qtyReserved, Integer totalBins) {
        if (upc != null) {
            setProductUPC(upc);
        }
        if (productName != null) {
            setProductName(productName);
        }
        if (base64 != null) {
            setBase64(base64);
        }
        if (logoURL != null) {
            setLogoURL(logoURL);
        }
        if (locationNotes != null) {
            setLocationNotes(locationNotes);
        }
        if (qtyOnHand != null) {
            setQtyOnHand(qtyOnHand);
        }
        if (qtyReserved != null) {
            setQtyReserved(qtyReserved);
        }
        if (totalBins != null) {
            setTotalBins(totalBins);
        }
    }

    /**
     * use this to retrieve the shadows associated with the current product being inspected
     */
    public GetProductShadowsResponse getProductShadowsResponse() {
        return productShadowsResponse;
    }

    /**
     * use this to set the shadows associated with the current product being inspected
     */
    public void setProductShadowsResponse(GetProductShadowsResponse productShadowsResponse) {
        this.productShadowsResponse = productShadowsResponse;
    }

    /**
     * With no shadows response, a new empty list is returned; anything added to it is not stored
     * anywhere.
     */
    public ArrayList<String> getProductShadows() {
        if (productShadowsResponse != null) {
            return productShadowsResponse.getShadows();
        }
        return new ArrayList<>();
    }

    /**
     * use this to retrieve the aliases associated with the current product being inspected
     */
    public GetProductAliasesResponse getProductAliasesResponse() {
        return productAliasesResponse;
    }


    public void setProductAliasesResponse(GetProductAliasesResponse productAliasesResponse) {
        this.productAliasesResponse = productAliasesResponse;
    }

    /**
     * Same fallback as getProductShadows(): with no aliases response, edits to the returned empty
     * list are lost.
     */
    public ArrayList<String> getProductAliases() {
        if (productAliasesResponse != null) {
            return productAliasesResponse.getAliases();
        }
        return new ArrayList<>();
    }

    public void setProductReplacement_ListALLResponse(ProductReplacement_ListALLResponse productReplacement_ListALLResponse) {
        this.productReplacement_ListALLResponse = productReplacement_ListALLResponse;
    }

    public ProductReplacement_ListALLResponse getProductReplacement_ListALLResponse() {
        return productReplacement_ListALLResponse;
    }

    /**
     * With no response, an empty list comes back; when a response is held, whatever its
     * getReplacementSkus() returns is passed through, null included.
     */
    public ArrayList<String> getReplacementSkus() {
        if (productReplacement_ListALLResponse != null) {
            return productReplacement_ListALLResponse.getReplacementSkus();
        }
        return new ArrayList<>();
    }

    /**
     * Source for the dimension, weight, case and pallet quantity and verification getters below.
     */
    public ProductInformation getProductInformation() {
        return productInformation;
    }

    public void setProductInformation(ProductInformation productInformation) {
        this.productInformation = productInformation;
    }

    // --------------------- Dimensions ---------------------

    public double getLength() {
        // This dimension getter and the ones below it return 0 when no product information is
        // held, so a missing value reads the same as a measured zero.
        if (productInformation != null)
            return productInformation.getLength();
        return 0;
    }

    public double getHeight() {
        if (productInformation != null)
            return productInformation.getHeight();
        return 0;
    }

    public double getWidth() {
        if (productInformation != null)
            return productInformation.getWidth();
        return 0;
    }

    public double getShipLength() {
        if (productInformation != null)
            return productInformation.getShipLength();
        return 0;
    }

    public double getShipHeight() {
        if (productInformation != null)
            return productInformation.getShipHeight();
        return 0;
    }

    public double getShipWidth() {
        if (productInformation != null)
            return productInformation.getShipWidth();
        return 0;
    }

    public double getCaseLength() {
        if (productInformation != null)
            return productInformation.getCaseLength();
        return 0;
    }

    public double getCaseHeight() {
        if (productInformation != null)
            return productInformation.getCaseHeight();
        return 0;
    }

    public double getCaseWidth() {
        if (productInformation != null)
            return productInformation.getCaseWidth();
        return 0;
    }

    // --------------------- Weights ---------------------

    public double getProductWeight() {
        // Weights follow the same rule as the dimensions: 0 when product information is absent.
        if (productInformation != null)
            return productInformation.getProductWeight();
        return 0;
    }

    public double getShipWeight() {
        if (productInformation != null)
            return productInformation.getShipWeight();
        return 0;
    }

    public double getCaseWeight() {
        if (productInformation != null)
            return productInformation.getCaseWeight();
        return 0;
    }

    /**
     * Falls back to 1 rather than 0, unlike the other numeric getters here.
     */
    public int getCaseQty() {
        if (productInformation != null) {
            return productInformation.getCaseQty();
        }
        return 1;
    }

    /**
     * When no product information exists, a new empty ProductInformation is created so the case
     * quantity is kept. From then on the dimension and weight getters read from that object
     * instead of using their 0 fallback.
     */
    public void setCaseQty(int caseQty) {
        if (productInformation != null) {
            productInformation.setCaseQty(caseQty);
        } else {
            productInformation = new ProductInformation();
            productInformation.setCaseQty(caseQty);
        }
    }

    /**
     * Falls back to 0, unlike getCaseQty().
     */
    public int getPalletQty() {
        if (productInformation != null) {
            return productInformation.getPalletQty();
        }
        return 0;
    }

    public PurchaseItemReceiveSerial_All_Response getProductSerialsResponse() {
        return productSerialsResponse;
    }

    public void setProductSerialsResponse(PurchaseItemReceiveSerial_All_Response productSerialsResponse) {
        this.productSerialsResponse = productSerialsResponse;
    }

    /**
     * An empty list is returned when no serials response is held.
     */
    public ArrayList<PurchaseItemReceiveSerial_All_Item> getSerials() {
        if (productSerialsResponse != null) {
            return productSerialsResponse.getSerials();
        }
        return new ArrayList<>();
    }

    /**
     * False when no serials response has been set.
     */
    public boolean isRequireSerialScan() {
        return productSerialsResponse != null && productSerialsResponse.isRequireSerialScan();
    }

    /**
     * Returns "" when the details response, its basic info or the ID itself is null, so callers
     * can test with isEmpty().
     */
    public String getProductID() {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null && productDetailsResponse.getBasicProductInfo().getProductID() != null) {
            return productDetailsResponse.getBasicProductInfo().getProductID();
        }
        return "";
    }

    /**
     * This setter and the other basic-info setters below drop the value silently when the details
     * response or its basic info is missing; setProductDetailsResponse must be called first.
     */
    public void setProductID(String productID) {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null) {
            productDetailsResponse.getBasicProductInfo().setProductID(productID);
        }
    }

    public String getProductUPC() {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null && productDetailsResponse.getBasicProductInfo().getUPC() != null) {
            return productDetailsResponse.getBasicProductInfo().getUPC();
        }
        return "";
    }

    public void setProductUPC(String upc) {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null) {
            productDetailsResponse.getBasicProductInfo().setUPC(upc);
        }
    }

    public String getProductName() {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null && productDetailsResponse.getBasicProductInfo().getProductName() != null) {
            return productDetailsResponse.getBasicProductInfo().getProductName();
        }
        return "";
    }

    public void setProductName(String productName) {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null) {
            productDetailsResponse.getBasicProductInfo().setProductName(productName);
        }
    }

    public String getLocationNotes() {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null && productDetailsResponse.getBasicProductInfo().getLocationNotes() != null) {
            return productDetailsResponse.getBasicProductInfo().getLocationNotes();
        }
        return "";
    }

    public void setLocationNotes(String locationNotes) {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null) {
            productDetailsResponse.getBasicProductInfo().setLocationNotes(locationNotes);
        }
    }


    /**
     * Besides null, the literal text "anyType{}" (in any case) is treated as no logo, so "" is
     * returned.
     */
    public String getBase64() {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null && productDetailsResponse.getBasicProductInfo().getLogoBytes() != null && !productDetailsResponse.getBasicProductInfo().getLogoBytes().equalsIgnoreCase("anyType{}")) {
            return productDetailsResponse.getBasicProductInfo().getLogoBytes();
        }
        return "";
    }


    public void setBase64(String base64) {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null) {
            productDetailsResponse.getBasicProductInfo().setLogoBytes(base64);
        }
    }

    /**
     * Applies the same "anyType{}" rule as getBase64() to the logo URL.
     */
    public String getLogoURL() {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null && productDetailsResponse.getBasicProductInfo().getLogoURL() != null && !productDetailsResponse.getBasicProductInfo().getLogoURL().equalsIgnoreCase("anyType{}")) {
            return productDetailsResponse.getBasicProductInfo().getLogoURL();
        }
        return "";
    }

    public void setLogoURL(String logoURL) {
        if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null) {
            productDetailsResponse.getBasicProductInfo().setLogoURL(logoURL);
        }
    }


    /**
     * This quantity and the two below it fall back to 0 without a details response, and their
     * setters then do nothing.
     */
    public int getQtyOnHand() {
        if (productDetailsResponse != null) {
            return productDetailsResponse.getQtyOnHand();
        }
        return 0;
    }

    public void setQtyOnHand(int qtyOnHand) {
        if (productDetailsResponse != null) {
            productDetailsResponse.setQtyOnHand(qtyOnHand);
        }
    }

    public int getQtyReserved() {
        if (productDetailsResponse != null) {
            return productDetailsResponse.getQtyReserved();
        }
        return 0;
    }

    public void setQtyReserved(int qtyReserved) {
        if (productDetailsResponse != null) {
            productDetailsResponse.setQtyReserved(qtyReserved);
        }
    }

    public int getTotalBins() {
        if (productDetailsResponse != null) {
            return productDetailsResponse.getTotalBins();
        }
        return 0;
    }

    public void setTotalBins(int totalBins) {
        if (productDetailsResponse != null) {
            productDetailsResponse.setTotalBins(totalBins);
        }
    }


    /**
     * The details response feeds the ID, UPC, name, location notes, logo, quantity getters and
     * getProduct().
     */
    public GetProductDetails_Response getProductDetailsResponse() {
        return productDetailsResponse;
    }

    public void setProductDetailsResponse(GetProductDetails_Response productDetailsResponse) {
        this.productDetailsResponse = productDetailsResponse;
    }

    /**
     * May be null until set; unlike the other list getters here, there is no empty-list fallback.
     */
    public List<ProductITF14> getItfBarcodes() {
        return itfBarcodes;
    }

    public void setItfBarcodes(List<ProductITF14> itfBarcodes) {
        this.itfBarcodes = itfBarcodes;
    }

    /**
     * Builds a new Product from the basic info on each call. Any exception thrown while building
     * it is logged, and null is returned, as it is when the details or basic info are missing.
     */
    public Product getProduct() {
        try {
            if (productDetailsResponse != null && productDetailsResponse.getBasicProductInfo() != null) {
                return new Product(productDetailsResponse.getBasicProductInfo());
            }
        } catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
        return null;
    }

    /**
     * May be null until set; there is no empty-list fallback.
     */
    public ArrayList<ProductWarehouseBinLotExpiry> getProductWarehouseBinLotExpiryList() {
        return productWarehouseBinLotExpiryList;
    }

    public void setProductWarehouseBinLotExpiryList(ArrayList<ProductWarehouseBinLotExpiry> productWarehouseBinLotExpiryList) {
        this.productWarehouseBinLotExpiryList = productWarehouseBinLotExpiryList;
    }

    public DimensionType getDimensionType() {
        return dimensionType;
    }

    public void setDimensionType(DimensionType dimensionType) {
        this.dimensionType = dimensionType;
    }

    // --------------------- Verification ---------------------

    public boolean isProductWeightVerified() {
        // Each verification flag here is false when no product information is held.
        return productInformation != null && productInformation.isProductWeightVerified();
    }

    public boolean isProductDimensionsVerified() {
        return productInformation != null && productInformation.isProductDimensionsVerified();
    }

    public boolean isPackageWeightVerified() {
        return productInformation != null && productInformation.isPackageWeightVerified();
    }

    public boolean isPackageDimensionsVerified() {
        return productInformation != null && productInformation.isPackageDimensionsVerified();
    }

    public boolean isCaseWeightVerified() {
        return productInformation != null && productInformation.isCaseWeightVerified();
    }

    public boolean isCaseDimensionsVerified() {
        return productInformation != null && productInformation.isCaseDimensionsVerified();
    }
}
