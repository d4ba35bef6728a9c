/*
 * Turns one page of an inbound order search reply into AWDInboundOrder_ListItem entries. The page
 * numbers are read first, then each child of "Items" becomes a list item appended to the inherited
 * listResults.
 */
package com.mobile.skustack.models.responses.awd;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.awd.AWDInboundOrder_ListItem;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;

import org.ksoap2.serialization.SoapObject;

public class AWDInboundOrderResponse extends PaginatedWebServiceResponse<AWDInboundOrder_ListItem>
{
    public AWDInboundOrderResponse() {}

    public AWDInboundOrderResponse(SoapObject response) {
        // There is no try block here, so an exception while reading items reaches the caller.
        convertFromSOAP(response);
    }

    @Override
    public void convertFromSOAP(SoapObject response)
    {
        try
        {
            // Both values fall back to 1, the default passed to parseInt. The fields are assigned
            // only after both calls return, so a RuntimeException leaves both unchanged.
            int totalPages = IntegerUtils.parseInt(
                    response.getPropertyAsString("TotalPages"),
                    1
            );
            int currentPage = IntegerUtils.parseInt(
                    response.getPropertyAsString("CurrentPage"),
                    1
            );
            this.totalPages = totalPages;
            this.currentPage = currentPage;
        }
        catch(RuntimeException e) {
            Trace.printStackTrace(this.getClass(), e);
        }
        if(response.hasProperty("Items"))
        {
            SoapObject items = (SoapObject) response.getProperty("Items");

            // Each child is cast to SoapObject with no null check, so every entry under "Items"
            // must be a nested object.
            for(int i=0, n=items.getPropertyCount(); i<n; i++)
            {
                SoapObject si = (SoapObject) items.getProperty(i);
                AWDInboundOrder_ListItem item = new AWDInboundOrder_ListItem(si);
                listResults.add(item);
            }
        }
        else {
            // A missing "Items" is only logged; listResults is left as it was.
            ConsoleLogger.errorConsole(
                    getClass(),
                    "response.hasProperty(Items) is not a valid property of "
                            + "this object!"
            );
        }
    }
}
