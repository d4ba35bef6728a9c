/*
 * Keeps one shared, lazily created holder of a kit's state across screens. It holds the bundle
 * item, replacement SKU and product details responses, the row adaptor, and a maximum assemble
 * quantity. Requests to add or remove a kit item go straight to WebServiceCaller with the caller's
 * Activity. While the matching response is unset, read accessors return an empty list or 0, and
 * the quantity setters write through into the details response. clear() drops the shared object,
 * so the next getInstance() starts with every field reset.
 */
package com.mobile.skustack.activities.singletons;

import android.app.Activity;

import com.mobile.skustack.activities.KitDefinitionActivity;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.models.kit.ProductBundle;
import com.mobile.skustack.models.responses.kit.GetBundleItemsSortBySequenceResponse;
import com.mobile.skustack.models.responses.product.GetProductDetails_Response;
import com.mobile.skustack.models.responses.product.info.ProductReplacement_ListALLResponse;

import java.util.ArrayList;
import java.util.LinkedList;

public class ProductBundleActivityInstance
{

    /**
     * Null until the first getInstance() call, and null again after clear().
     */
    private static ProductBundleActivityInstance instance = null;
    private GetBundleItemsSortBySequenceResponse bundleItemResponse = null;
    private ProductReplacement_ListALLResponse productReplacement_ListALLResponse = null;
    private GetProductDetails_Response detailsResponse = null;

    private KitDefinitionActivity.KitComponentViewRowAdaptor adaptor;
    /**
     * Starts at 0 and changes only through setMaxQtyToAssemble; nothing here derives it.
     */
    private int maxQtyToAssemble = 0;

    /**
     * Not synchronized, so the lazy creation assumes every call comes from a single thread.
     */
    public static ProductBundleActivityInstance getInstance()
    {
        if (ProductBundleActivityInstance.instance == null)
        {
            ProductBundleActivityInstance.instance = new ProductBundleActivityInstance();
        }
        return ProductBundleActivityInstance.instance;
    }

    public void addProductKit(Activity a, String kitSku, String itemSku, int qty, boolean setBundle, int warehouseId)
    {
        WebServiceCaller.productKit_AddKitItem(a, kitSku, itemSku, qty, setBundle, warehouseId);
    }

    /**
     * Sends the same request as the six-argument overload and also passes on a bin id.
     */
    public void addProductKit(Activity a, String kitSku, String itemSku, int qty, boolean setBundle, int warehouseId, int binId)
    {
        WebServiceCaller.productKit_AddKitItem(a, kitSku, itemSku, qty, setBundle, warehouseId, binId);
    }

    public void removeProductKit(Activity a, String kitSku, String itemSku)
    {
        WebServiceCaller.productKit_RemoveKitItem(a, kitSku, itemSku);
    }

    public LinkedList<ProductBundle> getBundleItems()
    {
        // Returns a fresh empty list when no response is set, so callers can iterate without a
        // null check, but items added to that list are not kept.
        return this.bundleItemResponse != null ? this.bundleItemResponse.getBundleItems() : new LinkedList<ProductBundle>();
    }

    public void setProductReplacement_ListALLResponse(ProductReplacement_ListALLResponse productReplacement_ListALLResponse)
    {
        this.productReplacement_ListALLResponse = productReplacement_ListALLResponse;
    }

    public ProductReplacement_ListALLResponse getProductReplacement_ListALLResponse()
    {
        return this.productReplacement_ListALLResponse;
    }

    public ArrayList<String> getReplacementSkus()
    {
        // Uses the same empty-list fallback as getBundleItems, here for when no replacement
        // response has been stored.
        return this.productReplacement_ListALLResponse != null ? this.productReplacement_ListALLResponse.getReplacementSkus() : new ArrayList<String>();
    }

    public void setDetailsResponse(GetProductDetails_Response response)
    {
        this.detailsResponse = response;
    }

    public GetProductDetails_Response getDetailsResponse()
    {
        return this.detailsResponse;
    }

    public KitDefinitionActivity.KitComponentViewRowAdaptor getAdaptor()
    {
        return adaptor;
    }

    public void setAdaptor(KitDefinitionActivity.KitComponentViewRowAdaptor adaptor)
    {
        this.adaptor = adaptor;
    }

    public int getMaxQtyToAssemble()
    {
        return maxQtyToAssemble;
    }

    public void setMaxQtyToAssemble(int maxQtyToAssemble)
    {
        this.maxQtyToAssemble = maxQtyToAssemble;
    }

    public int getQtyOnHand()
    {
        // Returns 0 until setDetailsResponse has stored a response.
        return this.detailsResponse != null ? this.detailsResponse.getQtyOnHand() : 0;
    }

    public void setQtyOnHand(int qtyOnHand)
    {
        // With no details response the value is dropped, so a later getQtyOnHand still gives 0.
        if (this.detailsResponse != null)
        {
            this.detailsResponse.setQtyOnHand(qtyOnHand);
        }
    }

    public int getQtyReserved()
    {
        return this.detailsResponse != null ? this.detailsResponse.getQtyReserved() : 0;
    }

    public void setQtyReserved(int qtyReserved)
    {
        if (this.detailsResponse != null)
        {
            this.detailsResponse.setQtyReserved(qtyReserved);
        }
    }

    public int getTotalBins()
    {
        return this.detailsResponse != null ? this.detailsResponse.getTotalBins() : 0;
    }

    public void setTotalBins(int totalBins)
    {
        if (this.detailsResponse != null)
        {
            this.detailsResponse.setTotalBins(totalBins);
        }
    }

    public static boolean isNull()
    {
        return instance == null;
    }

    /**
     * Only the static reference is dropped; callers that already hold the old object keep seeing
     * its fields.
     */
    public static void clear()
    {
        instance = null;
    }


    public GetBundleItemsSortBySequenceResponse getBundleItemResponse()
    {
        return bundleItemResponse;
    }

    public void setBundleItemResponse(GetBundleItemsSortBySequenceResponse bundleItemResponse)
    {
        this.bundleItemResponse = bundleItemResponse;
    }
}
