/*
 * Reads a kit assembly work order reply into a WorkOrder and a list of KitAssemblyWorkOrderProduct
 * entries held as pick-list products. convertFromSOAP first lets PickListResponse parse its own
 * fields. It then swaps in the reply's work order when one is present and replaces the product
 * list through the inherited setProducts. Every parsed product is marked physically available
 * before it is stored. The constructor logs parsing failures, leaving the defaults in place.
 */
package com.mobile.skustack.models.responses.workorder;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrderProduct;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyGetWorkOrderResponse extends PickListResponse
{
    /**
     * Starts as an empty WorkOrder, so getWorkOrder and getWorkOrderCreatedBy have an object to
     * read when the reply carries none.
     */
    private WorkOrder workOrder = new WorkOrder();

    /**
     * Leaves the work order as the empty default.
     */
    public KitAssemblyGetWorkOrderResponse()
    {
    }

    public KitAssemblyGetWorkOrderResponse(SoapObject response)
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

        // A fresh list on each call, so a reply with no Items, or a null Items object, stores an
        // empty list.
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
                        KitAssemblyWorkOrderProduct kitAssemblyWorkOrderProduct =  new KitAssemblyWorkOrderProduct(soapObject);
                        // Set to true for every item after it is built, overriding whatever the
                        // product constructor set; the prep-session response does not do this.
                        kitAssemblyWorkOrderProduct.setIsPhysicalAvailable(true);
                        items.add(kitAssemblyWorkOrderProduct);
                    }
                }
            }
        }

        setProducts(items);
    }


    @Override
    public int size()
    {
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


    public WorkOrder getWorkOrder()
    {
        return workOrder;
    }

    /**
     * Returns -1 when workOrder is null; otherwise the value comes from the parsed work order or
     * the empty default.
     */
    public int getWorkOrderCreatedBy()
    {
        return (workOrder != null ? workOrder.getCreatedBy() : -1);
    }
}
