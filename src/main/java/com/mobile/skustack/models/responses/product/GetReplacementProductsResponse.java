/*
 * Builds a list of replacement Product objects from a SOAP response in which each top-level
 * property is one product. For every child it reads the ID, available quantity, UPC, logo, flags,
 * aliases, bin suggestions and lot/expiry entries, falling back to defaults where properties are
 * missing. The lot/expiry entries are parsed by the private helper populateLotExpirys. The
 * constructor logs any exception rather than throwing. Products parsed before a failure stay in
 * the list.
 */
package com.mobile.skustack.models.responses.product;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.bin.ProductWarehouseBinLotExpiry;
import com.mobile.skustack.models.products.Product;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetReplacementProductsResponse implements ISoapConvertable
{
    public static final String KEY_ProductID = "ProductID";
    public static final String KEY_InventoryAvailableQty = "InventoryAvailableQty";
    public static final String KEY_UPC = "UPC";
    public static final String KEY_Aliases = "Aliases";
    public static final String KEY_LogoURL = "LogoURL";
    public static final String KEY_LogoBytes = "LogoBytes";
    public static final String KEY_IsExpirable = "IsExpirable";
    public static final String KEY_RequireSerialScan = "RequireSerialScan";
    public static final String KEY_LotExpirys = "LotExpirys";

    /**
     * Never null after construction unless setReplacements(null) is called. getReplacements
     * returns this same list object, so changes a caller makes are visible here.
     */
    private ArrayList<Product> replacements = new ArrayList<Product>();

    public GetReplacementProductsResponse(SoapObject respSoap)
    {
        try {
            convertFromSOAP(respSoap);
        }
        catch (Exception e) {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject soapObj)
    {
        // Clearing first means calling convertFromSOAP again replaces the list instead of
        // appending duplicates.
        replacements.clear();
        int propCount = soapObj.getPropertyCount();

        for(int i=0; i<propCount; i++) {

            // Each child is cast to SoapObject. A child of another type throws ClassCastException,
            // which ends the loop and is logged by the constructor, leaving the products added so
            // far.
            SoapObject o = (SoapObject)soapObj.getProperty(i);

            Product product = new Product();

            // Missing properties default to an empty string, 0 or false, so a partly filled child
            // still yields a Product.
            String productId = SoapUtils.getPropertyAsString(o, KEY_ProductID, "");
            int inventoryAvailableQty = SoapUtils.getPropertyAsInteger(o, KEY_InventoryAvailableQty, 0);
            ConsoleLogger.infoConsole(getClass(), "inventoryAvailableQty = " + inventoryAvailableQty);
            String upc = SoapUtils.getPropertyAsString(o, KEY_UPC, "");
            String logoBytes = SoapUtils.getPropertyAsString(o, KEY_LogoBytes, "");
            String logoURL = SoapUtils.getPropertyAsString(o, KEY_LogoURL, "");

            ArrayList<String> aliases = new ArrayList<String>();
            Boolean isExpirable = SoapUtils.getPropertyAsBoolean(o, KEY_IsExpirable, false);
            Boolean requireSerialScan = SoapUtils.getPropertyAsBoolean(o, KEY_RequireSerialScan, false);
            List<ProductWarehouseBinLotExpiry> lotExpirys = populateLotExpirys(SoapUtils.getPropertyAsSoapObject(o, KEY_LotExpirys));

            // populate aliases list
            try {
                // Alias children are read as strings in their index order. For example, an Aliases
                // node holding two entries gives a two-item list. A null-pointer error partway
                // through keeps the aliases collected up to that point.
                if (o.hasProperty(KEY_Aliases)) {
                    SoapObject aliasesSoapObj = (SoapObject) o.getProperty(KEY_Aliases);
                    int aliasesPropCount = aliasesSoapObj.getPropertyCount();

                    if (aliasesPropCount > 0) {
                        for (int j = 0; j < aliasesPropCount; j++) {
                            aliases.add(aliasesSoapObj.getPropertyAsString(j));
                        }
                    }
                }
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }

            product.setSku(productId);
            product.setQtyAvailable(inventoryAvailableQty);
            product.setUPC(upc);
            product.setLogoBase64(logoBytes);
            product.setLogoURL(logoURL);
            product.setAliases(aliases);
            // Bin suggestions are read by Product itself from the same child SoapObject, not from
            // a separately extracted property.
            product.populatePredeterminedBinSuggestions(o);
            product.setIsExpirable(isExpirable);
            product.setRequireSerialScan(requireSerialScan);
            product.setLotExpirys(lotExpirys);

            replacements.add(product);
        }

        // An empty result is only logged. The method still returns normally with an empty list.
        if(replacements.size() <= 0)
            ConsoleLogger.errorConsole(getClass(), "THIS PRODUCT HAS NO REPLACEMENTS");

    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public ArrayList<Product> getReplacements()
    {
        return replacements;
    }

    public void setReplacements(ArrayList<Product> replacements)
    {
        this.replacements = replacements;
    }


    /**
     * Returns a new list on every call and never returns null. A null node gives an empty list,
     * and child entries that come back as null are skipped rather than added.
     */
    private List<ProductWarehouseBinLotExpiry> populateLotExpirys(SoapObject soapObj) {
        List<ProductWarehouseBinLotExpiry> list = new ArrayList<ProductWarehouseBinLotExpiry>();

        if(soapObj != null) {
            int propCount = soapObj.getPropertyCount();
            if(propCount > 0) {
                for(int i=0; i<propCount; i++) {
                    SoapObject lotExpirySoapObj = SoapUtils.getPropertyAsSoapObject(soapObj, i);
                    if(lotExpirySoapObj != null) {
                        ProductWarehouseBinLotExpiry lotExpiry = new ProductWarehouseBinLotExpiry(lotExpirySoapObj);
                        list.add(lotExpiry);
                    }
                }
            } // end if
        }

        ConsoleLogger.infoConsole(getClass(), "populateLotExpirys: " + list.size());
        return list;
    }

}
