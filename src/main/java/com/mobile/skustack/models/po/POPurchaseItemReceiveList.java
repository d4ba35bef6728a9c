/*
 * Gathers a purchase order's purchase items and item receives, and on construction copies each
 * matching item's UPC and logo onto the receive records. It also carries a bin-id-to-name map and
 * a product list, which callers set and read through accessors.
 */
package com.mobile.skustack.models.po;

import com.mobile.skustack.constants.MyPreferences;
import com.mobile.skustack.models.warehousebin.BinBag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class POPurchaseItemReceiveList extends ArrayList<PurchaseItemReceive> implements MyPreferences
{

    /**
     *
     * This class is mainly just a container for data objects of a purchase order.
     *
     */

    private PurchaseOrder po = null;

    /**
     * Replaced in the constructor by po.getPurchaseItemsReceives(), and generate() then fills in
     * these records.
     */
    private LinkedList<PurchaseItemReceive>purchaseItemsReceives = new LinkedList<>();
    private ArrayList<BinBag> warehouseBins = new ArrayList<>();
    private LinkedList<PurchaseItem> purchaseItems = new LinkedList<>();
    private LinkedList<PurchaseOrderProduct> poProducts = new LinkedList<>();
    private HashMap<Integer, String> binIdNameMap = new HashMap<>();




    /**
     * po must not be null, and generate() must run last because it reads both lists assigned here.
     */
    public POPurchaseItemReceiveList(PurchaseOrder po)
    {

        this.po = po;
        this.purchaseItems = po.getPurchaseItems();
        this.purchaseItemsReceives = po.getPurchaseItemsReceives();

        generate();
    }


    private void generate()
    {
        //Add the UPC and logo to each matching PurchaseItemReceive

        for(PurchaseItem i : purchaseItems)
        {

                // Every purchase item is compared with every receive, so the work grows as items
                // times receives. A receive with no matching product ID keeps its UPC and logo,
                // and when two items share an ID the later one in the list wins. Matching ignores
                // case, so "abc12" matches "ABC12".
                for(PurchaseItemReceive pir : purchaseItemsReceives)
                {
                    if(i.getProductID().equalsIgnoreCase(pir.getProductID()))
                    {
                        pir.setUPC(i.getUPC());
                        pir.setLogoBase64(i.getProductLogoBase64());

                    }
                }

        }

    }


    public LinkedList<PurchaseItemReceive> getPurchaseItemsReceives()
    {
        return purchaseItemsReceives;
    }


    public LinkedList<PurchaseOrderProduct> getPoProducts()
    {
        return poProducts;
    }

    public void setPoProducts(LinkedList<PurchaseOrderProduct> poProducts)
    {
        this.poProducts = poProducts;
    }


    public HashMap<Integer, String> getBinIdNameMap()
    {
        return binIdNameMap;
    }

    public void setBinIdNameMap(HashMap<Integer, String> binIdNameMap)
    {
        this.binIdNameMap = binIdNameMap;
    }



}
