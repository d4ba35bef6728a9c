/*
 * Reads the SOAP reply that describes one receiving container: its ID and name, item and unit
 * counts, and an optional Info element whose Items children become ReceivingContainerItemInfo
 * objects. convertFromSOAP lets ReceivingResponse read its part first, then fills the fields here.
 * A missing number falls back to 0 and a missing name to an empty string.
 */
package com.mobile.skustack.models.responses.po;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.ReceivingContainerItemInfo;
import com.mobile.skustack.models.responses.ReceivingResponse;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Get Receiving Container Info Response, read from the SOAP web service's answer.
 */
public class GetReceivingContainerInfoResponse extends ReceivingResponse
{
    private int totalItems;
    /**
     * Stays null when the reply has no Info element or SoapUtils returns null for it.
     */
    private GetReceivingContainerInfoResponse.ReceivingContainerInfo info;
    private long containerID;
    private String containerName = "";
    private int totalQty;
    private int totalQtyReceived;

    public GetReceivingContainerInfoResponse()
    {
    }

    public GetReceivingContainerInfoResponse(SoapObject obj)
    {
        // Parsing errors are logged and not rethrown. Fields read before the failure keep their
        // values and later ones keep their defaults, so a failure inside Info leaves containerID
        // at 0 and containerName empty.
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
        this.totalItems = SoapUtils.getPropertyAsInteger(obj, "TotalItems", 0);
        if (SoapUtils.hasProperty(obj, "Info")) {
            SoapObject o = SoapUtils.getPropertyAsSoapObject(obj, "Info");
            // A null Info element leaves info as it was, which on a fresh object is null.
            if (o != null) {
                this.info = new GetReceivingContainerInfoResponse.ReceivingContainerInfo(o);
            }
        }
        this.containerID = SoapUtils.getPropertyAsLong(obj, "ContainerID", 0);
        this.containerName = SoapUtils.getPropertyAsString(obj, "ContainerName", "");
        this.totalQty = SoapUtils.getPropertyAsInteger(obj, "TotalQty", 0);
        this.totalQtyReceived = SoapUtils.getPropertyAsInteger(obj, "TotalQtyReceived", 0);
    }

    public int getTotalItems()
    {
        return totalItems;
    }

    public GetReceivingContainerInfoResponse.ReceivingContainerInfo getInfo()
    {
        return info;
    }

    public void setInfo(GetReceivingContainerInfoResponse.ReceivingContainerInfo info)
    {
        this.info = info;
    }

    public long getContainerID()
    {
        return containerID;
    }

    public String getContainerName()
    {
        return containerName;
    }

    public int getTotalQty()
    {
        return totalQty;
    }

    public int getTotalQtyReceived()
    {
        return totalQtyReceived;
    }

    /**
     * The container's lines as the server lists them.
     */
    public static class ReceivingContainerInfo implements Serializable
    {
        /**
         * Starts empty and stays empty when obj is null, has no Items, or Items comes back null.
         */
        private List<ReceivingContainerItemInfo> items = new ArrayList<>();

        public ReceivingContainerInfo(SoapObject obj)
        {
            if (obj == null || !SoapUtils.hasProperty(obj, "Items"))
            {
                return;
            }
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
            if (list == null)
            {
                return;
            }
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                // Children that are not SoapObject are skipped instead of cast, so one entry of
                // another type does not stop the rest from being read.
                if (child instanceof SoapObject)
                {
                    items.add(new ReceivingContainerItemInfo((SoapObject) child));
                }
            }
        }

        public List<ReceivingContainerItemInfo> getItems()
        {
            return items;
        }
    }
}
