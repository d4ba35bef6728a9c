/*
 * Builds the paginated list of KitProduct components for a kit being prepared, plus the kit's own
 * product info, from a SoapObject. The constructors store qtyToCreate before convertFromSOAP runs,
 * because every parsed component copies it as its number of kits. Parse errors are logged through
 * Trace, and whatever was built before the error is kept. The KitInfo element becomes a
 * BasicProductInfo, which backs the kit-parent getters at the end. Each Items child becomes a
 * KitProduct added to kitParent, which is then also published as listResults for the paginated
 * base. toString summarises counts and ids, and toSOAP returns null.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitParent;
import com.mobile.skustack.models.kit.KitProduct;
import com.mobile.skustack.models.products.BasicProductInfo;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.ToStringBuilder;
import com.mobile.skustack.utils.ValueParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class KitPrepareGetKitDetailsResult extends PaginatedWebServiceResponse<KitProduct>
{
    public static final String KEY_KitInfo = "KitInfo";
    public static final String KEY_Items = "Items";

    /**
     * Null until a KitInfo element is parsed. While it is null, the kit-parent getters at the end
     * return an empty string.
     */
    private BasicProductInfo kitInfo;
    /**
     * Created again in the constructor. Components are appended to it during parsing, and it is
     * shared with listResults afterwards.
     */
    private KitParent kitParent = new KitParent();
    private int qtyToCreate = 1;
    private int assemblyUserID = -1;
    /**
     * These stay -1 unless a caller sets them. The per-item FBAShipmentID and WorkOrderID parsed
     * below are stored on each KitProduct, not here.
     */
    private long fbaShipmentID = -1;
    private long workOrderID = -1;

    public KitPrepareGetKitDetailsResult(SoapObject soapObject)
    {
        // Delegates with a quantity of one kit, so every component's QtyOfKits becomes 1.
        this(soapObject, 1);
    }

    public KitPrepareGetKitDetailsResult(SoapObject soapObject, int qtyToCreate)
    {
        kitParent = new KitParent();
        // Must be assigned before convertFromSOAP, which copies it into every KitProduct. For
        // example, with qtyToCreate 3, each part reports 3 kits.
        this.qtyToCreate = qtyToCreate;
        try
        {
            convertFromSOAP(soapObject);
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public String toString()
    {
        ToStringBuilder builder = new ToStringBuilder();
        Map<String, Object> map = new HashMap<>();
        // Reports the number of parsed components, or 0 if kitParent has been set to null.
        map.put("NumberOfItems", kitParent != null ? kitParent.size() : 0);
        map.put("QtyToCreate", qtyToCreate);
        map.put("AssemblyUserID", assemblyUserID);
        map.put("FBAShipment#", fbaShipmentID);
        map.put("WorkOder#", workOrderID);

        return builder.toString(getClass(), map);
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject)
    {
        // A null response leaves the defaults in place, with kitInfo null and no components.
        if (soapObject == null)
        {
            return;
        }

        if (SoapUtils.hasProperty(soapObject, KEY_KitInfo))
        {
            SoapObject KitInfo = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_KitInfo);
            if (KitInfo != null)
            {
                kitInfo = new BasicProductInfo(KitInfo);
            }
        }

        if (SoapUtils.hasProperty(soapObject, KEY_Items))
        {
            SoapObject Items = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_Items);
            if (Items != null)
            {
                int count = Items.getPropertyCount();

                for (int i = 0; i < count; i++)
                {
                    Object obj = Items.getProperty(i);

                    SoapObject item = (SoapObject) obj;

                    // These values are read straight from the ksoap2 item rather than through
                    // SoapUtils, so no fallback applies. Any exception stops the loop, the
                    // constructor logs it, and the components added before it are kept.
                    String InventoryAvailableQty = item.getPropertyAsString("InventoryAvailableQty");
                    String ProductId = item.getPropertyAsString("ProductId");

                    String ChildProductId = item.getPropertyAsString("ChildProductId");

                    ArrayList<String> aliases = new ArrayList<>();

                    // Aliases are collected by position in response order. An item without an
                    // Aliases element gets an empty list.
                    boolean hasAliases = item.hasProperty("Aliases");

                    if (hasAliases)
                    {
                        SoapObject aliasesObject = (SoapObject) item.getProperty("Aliases");

                        for (int j = 0; j < aliasesObject.getPropertyCount(); j++)
                        {
                            aliases.add(aliasesObject.getPropertyAsString(j));
                        }
                    }

                    String UPC = item.getPropertyAsString("UPC");

                    String ImageURL = item.getPropertyAsString("ImageURL");

                    String TotalQtyRequired = item.getPropertyAsString("TotalQtyRequired");
                    String TotalQtyPrepared = item.getPropertyAsString("TotalQtyPrepared");
                    String replacementSKU = "";
                    // An empty SOAP element comes back as "anyType{}" and is treated as no replacement
                    if (item.hasProperty("ReplacementSKU")){
                        // The value is lowercased and trimmed before the comparison, so an
                        // anyType{} with spaces around it still counts as empty. A real SKU is
                        // stored exactly as read, untrimmed.
                        if (!item.getPropertyAsString("ReplacementSKU").toLowerCase().trim().equalsIgnoreCase("anytype{}")){
                            replacementSKU = item.getPropertyAsString("ReplacementSKU");
                        }
                    }

                    KitProduct part = new KitProduct();
                    // Every component carries the requested kit count taken from qtyToCreate, not
                    // a value parsed from the item.
                    part.setQtyOfKits(qtyToCreate);
                    part.setKitParentID(ProductId);
                    part.setSku(ChildProductId);
                    part.setQtyAvailable(IntegerUtils.parseInt(InventoryAvailableQty));
                    part.setLogoURL(ImageURL);
                    part.setLogoFileName(item.getPropertyAsString("LogoFileName"));
                    part.setUPC(UPC);
                    part.setReplacementSKU(replacementSKU);
                    // Required and prepared quantities are set only when their text contains a
                    // number; otherwise KitProduct keeps its own value. ValueParser.parseInt is
                    // passed 1 as its fallback argument, so for example a TotalQtyRequired of "4"
                    // is stored as 4.
                    if (StringUtils.doesStringContainAnyNumberValue(TotalQtyRequired))
                    {
                        int bl = ValueParser.parseInt(TotalQtyRequired, 1);
                        part.setQtyRequired(bl);
                    }

                    if (StringUtils.doesStringContainAnyNumberValue(TotalQtyPrepared))
                    {
                        int bl = ValueParser.parseInt(TotalQtyPrepared, 1);
                        part.setQtyPrepared(bl);
                    }


                    part.setAliases(aliases);
                    // Receives the raw item SoapObject, so KitProduct reads its own bin-suggestion
                    // properties from it.
                    part.populatePredeterminedBinSuggestions(item);
                    // Per-item ids and quantity per kit are read through SoapUtils using the
                    // two-argument overload, without explicit fallbacks.
                    part.setQtyPerKit(SoapUtils.getPropertyAsInteger(item, "QtyPerKit"));
                    part.setAssemblyUserID(SoapUtils.getPropertyAsInteger(item, "AssemblyUserID"));
                    part.setFbaShipmentID(SoapUtils.getPropertyAsInteger(item, "FBAShipmentID"));
                    part.setWorkOrderID(SoapUtils.getPropertyAsInteger(item, "WorkOrderID"));
                    
                    this.kitParent.add(part);
                }

                // listResults and getKitParent refer to the same KitParent instance. It is
                // assigned only when Items resolves to a SoapObject.
                this.listResults = this.kitParent;
            }

        }
    }

    @Override
    public SoapObject toSOAP()
    {
        return null;
    }

    public KitParent getKitParent()
    {
        return kitParent;
    }

    public void setKitParent(KitParent kitParent)
    {
        this.kitParent = kitParent;
    }

    public int getQtyToCreate()
    {
        return qtyToCreate;
    }

    public void setQtyToCreate(int qtyToCreate)
    {
        this.qtyToCreate = qtyToCreate;
    }

    public void setAssemblyUserID(int assemblyUserID)
    {
        this.assemblyUserID = assemblyUserID;
    }

    public int getAssemblyUserID()
    {
        return assemblyUserID;
    }

    /**
     * Reads the UPC held by kitParent, which is set through setKitParentProductUPC.
     * getKitParentUPC below reads the UPC parsed from KitInfo instead.
     */
    public String getKitParentProductUPC()
    {
        return kitParent != null ? kitParent.getUPC() : "";
    }

    public void setKitParentProductUPC(String UPC)
    {
        if (kitParent != null)
        {
            kitParent.setUPC(UPC);
        }
    }


    public long getFbaShipmentID()
    {
        return fbaShipmentID;
    }

    public void setFbaShipmentID(long fbaShipmentID)
    {
        this.fbaShipmentID = fbaShipmentID;
    }

    public long getWorkOrderID()
    {
        return workOrderID;
    }

    public void setWorkOrderID(long workOrderID)
    {
        this.workOrderID = workOrderID;
    }

    public BasicProductInfo getKitInfo() {
        return kitInfo;
    }

    public void setKitInfo(BasicProductInfo kitInfo) {
        this.kitInfo = kitInfo;
    }

    /**
     * These return an empty string while kitInfo is null, for example when the response had no
     * KitInfo element.
     */
    public String getKitParentSku() {
        return kitInfo != null ? kitInfo.getProductID() : "";
    }

    public String getKitParentUPC() {
        return kitInfo != null ? kitInfo.getUPC() : "";
    }

    public String getKitParentASIN() {
        return kitInfo != null ? kitInfo.getASIN() : "";
    }

    public String getKitParentFNSKU() {
        return kitInfo != null ? kitInfo.getFNSKU() : "";
    }

    public String getKitParentProductName() {
        return kitInfo != null ? kitInfo.getProductName() : "";
    }
}
