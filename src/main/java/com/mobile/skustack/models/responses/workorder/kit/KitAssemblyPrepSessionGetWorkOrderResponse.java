/*
 * Reads a kit assembly prep session work order reply into a WorkOrder and a list of
 * KitAssemblyWorkOrderProduct entries typed as pick-list products. convertFromSOAP lets
 * PickListResponse parse first. It replaces the work order only when the reply holds one, and
 * always installs a freshly built product list through setProducts. Unlike
 * KitAssemblyGetWorkOrderResponse, it stores products as parsed, without marking them physically
 * available. The product accessors and getPickListID are overridden only to call the inherited
 * versions, so they behave exactly as in PickListResponse.
 */
package com.mobile.skustack.models.responses.workorder.kit;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyPrepSessionGetWorkOrderResponse extends PickListResponse
{
    /**
     * Stays the empty default when the reply has no WorkOrder or it comes back null; no code in
     * this class sets it to null.
     */
    private WorkOrder workOrder = new WorkOrder();

    /**
     * Leaves the work order as the empty default.
     */
    public KitAssemblyPrepSessionGetWorkOrderResponse()
    {
    }

    public KitAssemblyPrepSessionGetWorkOrderResponse(SoapObject response)
    {
        try
        {
            convertFromSOAP(response);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject response)
    {
        super.convertFromSOAP(response);

        if(SoapUtils.hasProperty(response, "WorkOrder"))
        {
            SoapObject workOrderObj = SoapUtils.getPropertyAsSoapObject(response, "WorkOrder");
            if(workOrderObj != null)
            {
                this.workOrder = new WorkOrder(workOrderObj);
            }
        }

        // Built fresh on each call; a missing or null Items gives an empty list. Null children are
        // skipped, so the count can be below itemCount.
        LinkedList<PickListProduct> items = new LinkedList<>();
        if(SoapUtils.hasProperty(response, "Items"))
        {
            SoapObject itemsObj = SoapUtils.getPropertyAsSoapObject(response, "Items");
            if(itemsObj != null)
            {
                int itemCount = itemsObj.getPropertyCount();
                for(int index = 0; index < itemCount; index++)
                {
                    SoapObject soapObject = SoapUtils.getPropertyAsSoapObject(itemsObj, index);
                    if(soapObject != null)
                    {
                        items.add(new KitAssemblyWorkOrderProduct(soapObject));
                    }
                }
            }
        }

        setProducts(items);
    }


    @Override
    public int size()
    {
        // Any exception from getProducts is logged and reported as 0.
        try
        {
            List<PickListProduct> products = getProducts();
            return (products != null ? products.size() : 0);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

        return 0;
    }

    @Override
    public List<PickListProduct> getProducts()
    {
        return super.getProducts();
    }

    @Override
    public void setProducts(List<PickListProduct> products)
    {
        super.setProducts(products);
    }

    /**
     * Delegates to PickListResponse; unlike the repair response, it does not read the id from
     * workOrder.
     */
    @Override
    public int getPickListID()
    {
        return super.getPickListID();
    }


    public WorkOrder getWorkOrder()
    {
        return workOrder;
    }

    /**
     * Returns -1 only if workOrder is null; otherwise it reads the parsed or default work order.
     */
    public int getWorkOrderCreatedBy()
    {
        return (workOrder != null ? workOrder.getCreatedBy() : -1);
    }
}
