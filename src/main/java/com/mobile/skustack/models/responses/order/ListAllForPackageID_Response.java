/*
 * Reads the items of one order package, plus the package itself, from a SOAP answer. Unlike the
 * other list responses, every parse starts from a cleared list and resets the package, so nothing
 * from an earlier parse survives. Parse errors in the SOAP constructor are logged and swallowed.
 */
package com.mobile.skustack.models.responses.order;

import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.json.order.Package;
import com.mobile.skustack.models.order.OrderPackageItem;
import com.mobile.skustack.utils.SoapUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import org.ksoap2.serialization.SoapObject;

/**
 * List All For Package ID Response, read from the SOAP web service's answer.
 */
public class ListAllForPackageID_Response implements ISoapConvertable, Serializable
{
    private List<OrderPackageItem> items = new ArrayList<>();

    public ListAllForPackageID_Response()
    {
    }

    public ListAllForPackageID_Response(SoapObject obj)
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
    public SoapObject toSOAP()
    {
        // Returns null because this response is only read from SOAP.
        return null;
    }

    public List<OrderPackageItem> getItems()
    {
        return items;
    }

    /**
     * The package whose contents these are ("Package" of the answer), or null.
     */
    public Package getaPackage()
    {
        return aPackage;
    }

    private Package aPackage;

    @Override
    public void convertFromSOAP(SoapObject obj)
    {
        // The list is cleared before Items is even looked up, so an answer without Items gives an
        // empty list.
        this.items.clear();
        SoapObject list = SoapUtils.getPropertyAsSoapObject(obj, "Items");
        if (list != null)
        {
            for (int i = 0, n = list.getPropertyCount(); i < n; i++)
            {
                Object child = list.getProperty(i);
                // Children that are not SoapObject, such as plain values, are skipped rather than
                // cast, so one odd entry does not stop the parse.
                if (child instanceof SoapObject)
                {
                    this.items.add(new OrderPackageItem((SoapObject) child));
                }
            }
        }
        SoapObject packageSoap = SoapUtils.getPropertyAsSoapObject(obj, "Package");
        // Set on every parse: an answer without Package sets this to null even if an earlier parse
        // had found one.
        this.aPackage = packageSoap != null ? new Package(packageSoap) : null;
    }
}
