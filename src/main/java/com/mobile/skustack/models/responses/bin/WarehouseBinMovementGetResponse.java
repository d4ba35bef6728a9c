/*
 * Parses a paged history of bin movements together with the query echoed back: a SKU list, bin
 * name, product ID and a view-all-bins flag. The parent reads the paging fields first; then the
 * movements are appended to the inherited listResults, which getMovementsList and setMovementsList
 * expose under another name. The raw bin name and product ID are stored as read, and their getters
 * turn null or the text "anytype{}" in any letter case into "".
 */
package com.mobile.skustack.models.responses.bin;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehousebin.WarehouseBinMovement;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class WarehouseBinMovementGetResponse
        extends PaginatedWebServiceResponse<WarehouseBinMovement>
{
    public static final String KEY_MovementsList = "MovementsList";
    public static final String KEY_TotalResults = "TotalResults";
    public static final String KEY_SkuList = "SkuList";
    public static final String KEY_ProductID = "ProductID";
    public static final String KEY_BinName = "BinName";
    public static final String KEY_IsViewAllBins = "IsViewAllBins";

    private int totalResults;
    private ArrayList<String> skuList;
    private boolean isViewAllBins;

    private String binName;
    private String productID;

    /**
     * Both constructors set the same non-null defaults, so the getters work before any parse.
     */
    public WarehouseBinMovementGetResponse()
    {
        skuList = new ArrayList<>();
        binName = "";
        productID = "";

    }

    /**
     * Parse errors are logged, not thrown; fields after the failing step keep their defaults.
     */
    public WarehouseBinMovementGetResponse(SoapObject object)
    {
        skuList = new ArrayList<>();
        binName = "";
        productID = "";
        try
        {
            convertFromSOAP(object);
        }
        catch(Exception e) {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject object)
    {
        // Paging is parsed by the parent before anything here.
        super.convertFromSOAP(object);
        this.setTotalResults(SoapUtils.getPropertyAsInteger(object, KEY_TotalResults));
        if(SoapUtils.hasProperty(object, KEY_MovementsList))
        {
            SoapObject movementsList = SoapUtils.getPropertyAsSoapObject(object, KEY_MovementsList);
            if(movementsList != null)
            {
                for(int i=0, n=movementsList.getPropertyCount(); i<n; i++)
                {
                    // Each movement entry is cast with no null check, so every child must be a
                    // nested object.
                    SoapObject si = (SoapObject) movementsList.getProperty(i);
                    WarehouseBinMovement movement = new WarehouseBinMovement(si);
                    listResults.add(movement);
                }
            }
        }
        if(SoapUtils.hasProperty(object, KEY_SkuList))
        {
            // This local variable hides the field of the same name, so the loop must write through
            // this.skuList.
            SoapObject skuList = SoapUtils.getPropertyAsSoapObject(object, KEY_SkuList);
            if(skuList != null)
            {
                for(int i=0, n=skuList.getPropertyCount(); i<n; i++)
                {
                    // SKUs are kept in reply order, duplicates included.
                    String sku = skuList.getPropertyAsString(i);
                    this.skuList.add(sku);
                }
            }
        }
        // These values are stored raw; cleanup happens in the getters, so reading the fields
        // directly can give null or "anytype{}".
        this.binName = SoapUtils.getPropertyAsString(object, KEY_BinName);
        this.productID = SoapUtils.getPropertyAsString(object, KEY_ProductID);
        this.isViewAllBins = SoapUtils.getPropertyAsBoolean(object, KEY_IsViewAllBins);
    }

    public void setIsViewAllBins(boolean isViewAllBins) {
        this.isViewAllBins = isViewAllBins;
    }

    public boolean isViewAllBins(){
        return isViewAllBins;
    }

    public int getTotalResults()
    {
        return totalResults;
    }
    public void setTotalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    /**
     * This is the same list as getListResults, not a copy kept in this class.
     */
    public List<WarehouseBinMovement> getMovementsList()
    {
        return getListResults();
    }
    public void setMovementsList(List<WarehouseBinMovement> movementsList) {
        setListResults(movementsList);
    }

    public ArrayList<String> getSkuList()
    {
        return skuList;
    }
    public void setSkuList(ArrayList<String> skuList) {
        this.skuList = skuList;
    }

    public String getBinName()
    {
        // ksoap2 can render an empty element as the text anyType{}, and the case-insensitive
        // comparison catches it, so the method never returns null.
        if(binName == null || binName.equalsIgnoreCase("anytype{}")) {
            return "";
        }
        return binName;
    }
    public String getBinNameToUpperCase()
    {
        // getBinName never returns null, so the null branch here is never taken.
        return getBinName() != null ? getBinName().toUpperCase() : "";
    }
    public String getBinNameToLowerCase()
    {
        return getBinName() != null ? getBinName().toLowerCase() : "";
    }
    public void setBinName(String binName) {
        this.binName = binName;
    }

    public String getProductID()
    {
        if(productID == null || productID.equalsIgnoreCase("anytype{}")) {
            return "";
        }
        // Unlike the bin name, the product ID is trimmed: " 12345 " becomes "12345".
        return this.productID.trim();
    }
    public void setProductID(String productID) {
        this.productID = productID;
    }

}
