/*
 * Reads a page of pending bin cycle-count audits from a SOAP answer. The base paginated class
 * reads its own part first, and then each child of "Items" becomes a CycleCountBinAudit in
 * listResults.
 */
package com.mobile.skustack.models.responses.cyclecount;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.cyclecount.CycleCountBinAudit;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.SoapUtils;

import org.ksoap2.serialization.SoapObject;

/**
 * Warehouse Bin Cycle Count Get Pending Response, read from the SOAP web service's answer.
 */
public class WarehouseBin_CycleCount_GetPending_Response extends PaginatedWebServiceResponse<CycleCountBinAudit>
{
    public WarehouseBin_CycleCount_GetPending_Response()
    {
    }

    /**
     * Any exception during parsing is logged through Trace and swallowed, so the object may hold
     * only part of the answer.
     */
    public WarehouseBin_CycleCount_GetPending_Response(SoapObject obj)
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
                // The list is cleared only when Items is present and not null. An answer without
                // Items keeps whatever results were there before.
                listResults.clear();
                for (int i = 0, n = list.getPropertyCount(); i < n; i++)
                {
                    // Each child is cast to SoapObject. A child of another type throws
                    // ClassCastException, and the SOAP constructor catches it, keeping the rows
                    // already added.
                    listResults.add(new CycleCountBinAudit((SoapObject) list.getProperty(i)));
                }
            }
        }
    }
}
