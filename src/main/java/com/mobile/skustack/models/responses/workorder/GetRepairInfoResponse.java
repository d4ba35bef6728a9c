/*
 * Turns a paged SOAP reply into a list of WorkOrderRepairInfo objects. The superclass parses its
 * own part first, then the entries under RepairInfoList become listResults. The constructor logs a
 * parsing failure rather than throwing it.
 */
package com.mobile.skustack.models.responses.workorder;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.workorder.WorkOrderRepairInfo;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GetRepairInfoResponse extends PaginatedWebServiceResponse<WorkOrderRepairInfo>
{
    public GetRepairInfoResponse(SoapObject soapObject)
    {
        try
        {
            convertFromSOAP(soapObject);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), e);
        }
    }


    @Override
    public void convertFromSOAP(SoapObject soapObject)
    {
        super.convertFromSOAP(soapObject);

        // The result replaces listResults at the end, so a reply without RepairInfoList yields an
        // empty list rather than keeping an earlier one.
        List<WorkOrderRepairInfo> list = new ArrayList<>();
        SoapObject soapObject2 = SoapUtils.getPropertyAsSoapObject(soapObject, "RepairInfoList");

        if (soapObject2 != null)
        {
            int childCount = soapObject2.getPropertyCount();
            for (int i = 0; i < childCount; i++)
            {
                // Children for which this returns null are skipped, so three children with one
                // returning null give a list of two.
                SoapObject child = SoapUtils.getPropertyAsSoapObject(soapObject2, i);

                if (child != null)
                {
                    list.add(new WorkOrderRepairInfo(child));
                }
            }
        }

        this.listResults = list;
    }


    @Override
    public int size()
    {
        // Reports 0 when listResults was never set.
        return (listResults != null ? listResults.size() : 0);
    }
}
