/*
 * Reads warehouse event history from a SOAP answer into three places. The Items children go to the
 * inherited paged listResults, the EventsList children go to a separate eventsList of the same
 * WarehouseEventsHistory type, and EventNames becomes a list of strings. The parent class parses
 * its part first. A parse exception in the SOAP constructor is logged through Trace and stops the
 * remaining sections from being read.
 */
package com.mobile.skustack.models.responses.warehouse;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.warehouse.WarehouseEventsHistory;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Warehouse Events History Response, read from the SOAP web service's answer.
 */
public class GetWarehouseEventsHistoryResponse extends PaginatedWebServiceResponse<WarehouseEventsHistory>
{
    /**
     * setEventNames swaps in the caller's list; a later convertFromSOAP then clears and refills
     * that same list object.
     */
    private List<String> eventNames = new ArrayList<>();
    private List<WarehouseEventsHistory> eventsList = new ArrayList<>();

    public GetWarehouseEventsHistoryResponse()
    {
    }

    public GetWarehouseEventsHistoryResponse(SoapObject obj)
    {
        try
        {
            convertFromSOAP(obj);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        super.convertFromSOAP(obj);
        if (SoapUtils.hasProperty(obj, "Items"))
        {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list != null)
            {
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    listResults.add(new WarehouseEventsHistory((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "EventNames")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "EventNames");
            if (list != null) {
                this.eventNames.clear();
                // getPropertyAsStringList turns the EventNames children into strings; an answer
                // without EventNames keeps the names already held.
                this.eventNames.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
        if (SoapUtils.hasProperty(obj, "EventsList")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "EventsList");
            if (list != null) {
                // Filled independently of listResults, so the two lists can differ in size and
                // content.
                this.eventsList.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++) {
                    this.eventsList.add(new WarehouseEventsHistory((SoapObject) list.getProperty(i)));
                }
            }
        }
    }

    public List<String> getEventNames()
    {
        return eventNames;
    }

    public void setEventNames(List<String> eventNames)
    {
        this.eventNames = eventNames;
    }

    public List<WarehouseEventsHistory> getEventsList()
    {
        return eventsList;
    }
}
