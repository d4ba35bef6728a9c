package com.mobile.skustack.models.responses.shipverify;

import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.models.shipverify.ShipVerifyContainer;
import com.mobile.skustack.utils.SoapUtils;

import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * Ship Verify Container Get All Response, read from the SOAP web service's answer.
 */
public class ShipVerifyContainer_GetAllResponse extends PaginatedWebServiceResponse<ShipVerifyContainer>
{
    private List<String> containers = new ArrayList<>();

    public ShipVerifyContainer_GetAllResponse()
    {
    }

    public ShipVerifyContainer_GetAllResponse(SoapObject obj)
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
                    listResults.add(new ShipVerifyContainer((SoapObject) list.getProperty(i)));
                }
            }
        }
        if (SoapUtils.hasProperty(obj, "Containers")) {
            SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Containers");
            if (list != null) {
                this.containers.clear();
                this.containers.addAll(SoapUtils.getPropertyAsStringList(list));
            }
        }
    }

    public List<String> getContainers()
    {
        return containers;
    }

    public ShipVerifyContainer getContainer(int value)
    {
        List<ShipVerifyContainer> list = getListResults();
        return value >= 0 && value < list.size() ? (ShipVerifyContainer) list.get(value) : null;
    }
}
