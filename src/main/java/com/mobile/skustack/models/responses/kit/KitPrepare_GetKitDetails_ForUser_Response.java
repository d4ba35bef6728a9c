/*
 * Reads the kit a user is preparing from a SoapObject: the parent SKU and UPC, the quantity to
 * create, the assembling user and the component list. convertFromSOAP sets qtyToCreate before
 * calling populateKitComponents, because each KitProduct copies qtyToCreate as its number of kits.
 * The parent SKU and UPC are stored on the kitParent object, which also collects the components. A
 * missing, null or empty Items element is reported through Trace and leaves the component list
 * empty. Exceptions are caught and logged only when parsing starts from the SoapObject
 * constructor.
 */
package com.mobile.skustack.models.responses.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitParent;
import com.mobile.skustack.models.kit.KitProduct;
import com.mobile.skustack.models.responses.WebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;

import org.ksoap2.serialization.SoapObject;

public class KitPrepare_GetKitDetails_ForUser_Response extends WebServiceResponse
{

    private final String KEY_Items = "Items";
    private final String KEY_KitParentProductID = "KitParentProductID";
    private final String KEY_KitParentProductUPC = "KitParentProductUPC";
    private final String KEY_QtyToCreate = "QtyToCreate";
    private final String KEY_AssemblyUserID = "AssemblyUserID";


    /**
     * Holds both the parent SKU and UPC and the parsed components. The kit-parent getters and
     * setters below all go through it.
     */
    private KitParent kitParent = new KitParent();
    /**
     * Starts at 1, but convertFromSOAP overwrites it, passing 0 as the fallback when QtyToCreate
     * is missing.
     */
    private int qtyToCreate = 1;
    private int assemblyUserID = -1;

    public KitPrepare_GetKitDetails_ForUser_Response()
    {


    }

    public KitPrepare_GetKitDetails_ForUser_Response(SoapObject soapObject)
    {


        try
        {
            convertFromSOAP(soapObject);
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject soapObject)
    {



        // Goes through setKitParentSku, which writes onto kitParent and does nothing if kitParent
        // is null.
        setKitParentSku(SoapUtils.getPropertyAsString(soapObject, KEY_KitParentProductID));

        setKitParentUPC(SoapUtils.getPropertyAsString(soapObject, KEY_KitParentProductUPC));

        // Must run before populateKitComponents, because every component copies qtyToCreate. With
        // QtyToCreate 2, each KitProduct gets QtyOfKits 2.
        setQtyToCreate(SoapUtils.getPropertyAsInteger(soapObject, KEY_QtyToCreate, 0));

        setAssemblyUserID(SoapUtils.getPropertyAsInteger(soapObject, KEY_AssemblyUserID, -1));

        populateKitComponents(soapObject);


    }

    /**
     * This method is public and appends to kitParent, so running it again on the same response
     * adds each component a second time.
     */
    public void populateKitComponents(SoapObject soapObject)
    {
        boolean hasKey = SoapUtils.hasProperty(soapObject, KEY_Items);

        if (hasKey)
        {
            SoapObject itemsSoap = SoapUtils.getPropertyAsSoapObject(soapObject, KEY_Items, getClass());

            convertComponentsFromSOAP(itemsSoap);
        }
        else
        {
            // A missing Items key is only logged. Parsing continues with the parent fields already
            // set and no components.
            Trace.logErrorAndErrorConsoleWithMethodName("KitPrepare_GetKitDetails_ForUser_Response was missing property for Items. The components of this kit should be contained in a response property called '"+KEY_Items+"' but we could not find that property. Without the Items array, we do not know which components are needed to be picked/assembled.",
                    new Object(){});
        }
    }

    private void convertComponentsFromSOAP(SoapObject items)
    {
        // A null items object is logged and returns early, leaving kitParent without components.
        if (items == null)
        {
            Trace.logErrorAndErrorConsoleWithMethodName("The itemsSoap == NULL. We did not find a SoapObject for the Items array. Either the response did not include it" +
                    " or we did not parse it properly when calling SoapUtils.getPropertyAsSoapObject(soapObject, KEY_Items). Either way, we cannot continue and populate our local " +
                    "KitParent object with the KitProduct object(s)",
                    new Object(){});
            return;
        }

        int count = items.getPropertyCount();

        // An empty array is logged and returns early, so kitParent has no components in this case
        // either.
        if (count == 0)
        {
            Trace.logErrorAndErrorConsoleWithMethodName("totalProducts == 0. The Items array was empty. Either the response did not include any items " +
                    "or we did not parse it properly when calling SoapUtils.getPropertyAsSoapObject(soapObject, KEY_Items). If this array is empty, the web-service should have thrown" +
                    " an error, and we should never have even made it to this method. Look into this and find out why this Items array is empty and also why the " +
                    "Warning-Service didn't throw an error before we even got here to try and parse the array",
                    new Object(){});
            return;
        }

        for (int i = 0; i < count; i++)
        {
            Object obj = items.getProperty(i);

            // Each child is cast to SoapObject. A child of another type throws ClassCastException,
            // which reaches the constructor's catch block.
            SoapObject item = (SoapObject) obj;

            KitProduct part = new KitProduct();

            part.setQtyOfKits(qtyToCreate);

            part.setKitParentID(SoapUtils.getPropertyAsString(item, "ProductId"));

            part.setSku(SoapUtils.getPropertyAsString(item, "ChildProductId"));

            // Numeric reads pass 0 as the fallback for a missing key, so an absent quantity is
            // stored as that fallback.
            part.setQtyAvailable(SoapUtils.getPropertyAsInteger(item, "InventoryAvailableQty", 0));

            part.setLogoURL(SoapUtils.getPropertyAsString(item, "ImageURL"));

            // This path fills the base64 logo from ImageBytes. ReplacementSKU is stored as
            // SoapUtils returns it, with no anyType{} comparison.
            part.setLogoBase64(SoapUtils.getPropertyAsString(item, "ImageBytes"));

            part.setUPC(SoapUtils.getPropertyAsString(item, "UPC"));

            part.setQtyRequired(SoapUtils.getPropertyAsInteger(item, "TotalQtyRequired", 0));

            part.setQtyPrepared(SoapUtils.getPropertyAsInteger(item, "TotalQtyPrepared", 0));

            part.setQtyPerKit(SoapUtils.getPropertyAsInteger(item, "QtyPerKit", 0));

            part.setReplacementSKU(SoapUtils.getPropertyAsString(item, "ReplacementSKU"));

            ArrayList<String> aliases = new ArrayList<>();

            boolean hasAliases = item.hasProperty("Aliases");

            if (hasAliases)
            {
                // Aliases are read by position in response order. An item without an Aliases
                // element gets an empty list.
                SoapObject aliasesObject = (SoapObject) item.getProperty("Aliases");

                for (int j = 0; j < aliasesObject.getPropertyCount(); j++)
                {
                    aliases.add(aliasesObject.getPropertyAsString(j));
                }
            }

            part.setAliases(aliases);

            // Receives the raw item SoapObject, so KitProduct reads its own bin-suggestion
            // properties from it.
            part.populatePredeterminedBinSuggestions(item);

            this.kitParent.add(part);
        }
    }

    /**
     * Returns an empty string when kitParent is null; the setters below skip the write in that
     * case.
     */
    public String getKitParentSku()
    {
        return kitParent != null ? kitParent.getProductID() : "";
    }

    public void setKitParentSku(String kitParentSku)
    {
        if (kitParent != null)
        {
            kitParent.setProductID(kitParentSku);
        }
    }

    public String getKitParentUPC()
    {
        return kitParent != null ? kitParent.getUPC() : "";
    }

    public void setKitParentUPC(String kitParentUPC)
    {
        if (kitParent != null)
        {
            kitParent.setUPC(kitParentUPC);
        }
    }

    public int getQtyToCreate()
    {
        return qtyToCreate;
    }

    public void setQtyToCreate(int qtyToCreate)
    {
        this.qtyToCreate = qtyToCreate;
    }

    public int getAssemblyUserID()
    {
        return assemblyUserID;
    }

    public void setAssemblyUserID(int assemblyUserID)
    {
        this.assemblyUserID = assemblyUserID;
    }


}
