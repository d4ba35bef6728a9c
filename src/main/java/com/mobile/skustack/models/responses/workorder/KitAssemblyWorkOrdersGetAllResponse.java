/*
 * Parses a paged list of kit assembly work orders from a SOAP reply and lets callers look one up
 * by id. convertFromSOAP lets the superclass read its part, then rebuilds listResults from the
 * children of Items and logs the resulting count. getItem searches that rebuilt list.
 */
package com.mobile.skustack.models.responses.workorder;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.workorder.KitAssemblyWorkOrder;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class KitAssemblyWorkOrdersGetAllResponse extends PaginatedWebServiceResponse<KitAssemblyWorkOrder>
{
    public KitAssemblyWorkOrdersGetAllResponse(SoapObject response)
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

        // listResults is replaced even when Items is missing, giving an empty list. Children for
        // which getPropertyAsSoapObject returns null are skipped.
        List<KitAssemblyWorkOrder> items = new ArrayList<>();
        SoapObject itemsObj = SoapUtils.getPropertyAsSoapObject(response, "Items");
        if(itemsObj != null)
        {
            int childCount = itemsObj.getPropertyCount();
            for(int i = 0; i < childCount; i++)
            {
                SoapObject itemObj = SoapUtils.getPropertyAsSoapObject(itemsObj, i);
                if(itemObj != null)
                {
                    items.add(new KitAssemblyWorkOrder(itemObj));
                }
            }
        }

        listResults = items;
        // items is never null at this point, so the size call here cannot fail.
        ConsoleLogger.infoConsole(getClass(), "listResults.size: " + listResults.size());
    }


    @Override
    public int size()
    {
        return (listResults != null ? listResults.size() : 0);
    }


    /**
     * A linear scan that returns the first work order whose id equals the argument, or null when
     * none matches. With ids 4, 9, 9, getItem(9) returns the second entry. If listResults is null,
     * the loop's exception is caught and logged, and null is returned.
     */
    public KitAssemblyWorkOrder getItem(int id)
    {
        try
        {
            for (KitAssemblyWorkOrder item : listResults)
            {
                if (item.getId() == id)
                {
                    return item;
                }
            }
        }
        catch(Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }

        return null;
    }
}
