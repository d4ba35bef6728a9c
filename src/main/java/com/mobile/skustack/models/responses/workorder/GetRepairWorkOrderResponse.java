/*
 * Reads a repair work order reply into a WorkOrder plus a list of RepairWorkOrderItemUnit entries,
 * exposed through the pick-list response API. convertFromSOAP lets the superclass parse first. It
 * replaces the work order only when a WorkOrder object is present, and always replaces the product
 * list at the end. The products live in this class's own Products field, which the overridden
 * getProducts and setProducts read and write without calling the inherited versions.
 */
package com.mobile.skustack.models.responses.workorder;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.products.picklist.PickListProduct;
import com.mobile.skustack.models.responses.picklist.PickListResponse;
import com.mobile.skustack.models.workorder.RepairWorkOrderItemUnit;
import com.mobile.skustack.models.workorder.WorkOrder;
import com.mobile.skustack.utils.SoapUtils;

import java.util.LinkedList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetRepairWorkOrderResponse extends PickListResponse
{
    private WorkOrder workOrder = new WorkOrder();
    /**
     * Backing list for getProducts and setProducts; while it is still null, size reports 0.
     */
    private List<PickListProduct> Products;

    public GetRepairWorkOrderResponse(SoapObject response)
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
        // As in the kit responses, workOrder starts empty. A response without WorkOrder leaves
        // that empty one.
        super.convertFromSOAP(response);

        if(SoapUtils.hasProperty(response, "WorkOrder"))
        {
            SoapObject workOrderObj = SoapUtils.getPropertyAsSoapObject(response, "WorkOrder");
            if(workOrderObj != null)
            {
                this.workOrder = new WorkOrder(workOrderObj);
            }
        }

        // Built fresh on each call, so a reply without ItemUnits, or whose ItemUnits is null, ends
        // with an empty list. Child entries for which getPropertyAsSoapObject returns null are
        // skipped.
        List<PickListProduct> items = new LinkedList<> ();
        if(SoapUtils.hasProperty(response, "ItemUnits"))
        {
            SoapObject ItemUnits = SoapUtils.getPropertyAsSoapObject(response, "ItemUnits");
            if(ItemUnits != null)
            {
                int itemCount = ItemUnits.getPropertyCount();
                for(int index = 0; index < itemCount; index++)
                {
                    SoapObject soapObject = SoapUtils.getPropertyAsSoapObject(ItemUnits, index);
                    if(soapObject != null)
                    {
                        items.add(new RepairWorkOrderItemUnit(soapObject));
                    }
                }
            }
        }

        // Because this runs after super.convertFromSOAP, it replaces any product list set earlier
        // in the call with these item units.
        setProducts(items);
    }


    @Override
    public int size()
    {
        // Exceptions from getProducts are logged and reported as size 0.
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


    /**
     * The work order's id; 0 when the response had no WorkOrder.
     */
    @Override
    public int getPickListID()
    {
        return workOrder.getId();
    }


    public WorkOrder getWorkOrder()
    {
        return workOrder;
    }

    /**
     * Replaces the parsed work order; getPickListID reads its id from whatever is set here.
     */
    public void setWorkOrder(WorkOrder workOrder)
    {
        this.workOrder = workOrder;
    }

    @Override
    public List<PickListProduct> getProducts()
    {
        return Products;
    }

    @Override
    public void setProducts(List<PickListProduct> products)
    {
        Products = products;
    }
}
