/*
 * Loads a list of lots from the server, turns each entry into a WarehouseLot and stores the whole
 * list in the PO receiving singleton. Depending on callType, it then either opens the lot-picking
 * screen or tells the current screen its refresh has finished.
 */
package com.mobile.skustack.webservice.po;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.POReceiveSetWarehouseLotActivity;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.interfaces.IRefreshable;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.webservice.WebService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

public class WarehouseLot_GetAllForPO extends WebService
{
    public WarehouseLot_GetAllForPO(
            final Context context,
            final Map<String, Object> parameters)
    {
        this(context, parameters, new HashMap<>());
    }


    public WarehouseLot_GetAllForPO(
            final Context context,
            final Map<String, Object> parameters,
            final Map<String, Object> extendedProperties)
    {
        super(context, "WarehouseLot_GetAllForPO", parameters, extendedProperties);
    }


    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        // An Initial call shows the getting-lots text and a Refresh call passes an empty message;
        // any other callType value skips initLoadingDialog.
        switch (callType)
        {
            case Initial:
                initLoadingDialog(getContext().
                        getString(R.string.getting_lots));
                break;
            case Refresh:
                initLoadingDialog("");
                break;
        }
    }


    @Override
    protected void parseResponse(Object input)
    {
        if(input instanceof SoapObject)
        {
            SoapObject soapObjectLots = (SoapObject)input;
            final List<WarehouseLot> lots = new ArrayList<>();


            // Each property of the reply must be a nested SoapObject describing one lot, or the
            // cast throws ClassCastException; an empty reply yields an empty list.
            for(int i = 0; i < soapObjectLots.getPropertyCount(); i++)
             {
                 SoapObject currentProperty = (SoapObject) soapObjectLots.getProperty(i);

                 WarehouseLot lot = new WarehouseLot();
                 lot.convertFromSOAP(currentProperty);
                 lots.add(lot);
             }

            // The singleton's lots are replaced whatever the calling screen is, and before any
            // navigation, so they are already in place when the next screen starts.
            POReceiveInstance.getInstance().setLots(lots);

            if(getContext() instanceof Activity)
            {
                Activity context = (Activity)getContext();
                switch (callType)
                {
                    case Initial:
                        // An Initial call opens the lot-picking screen for a result, with request
                        // code 107 and true as the second argument.
                        startActivityWithSlideTransition_ForResult(
                                POReceiveSetWarehouseLotActivity.class,
                                true, 107);
                        break;
                    case Refresh:
                        // A Refresh call notifies only screens that implement IRefreshable; other
                        // screens get the new singleton list with no callback.
                        if(getContext() instanceof IRefreshable)
                        {
                            ((IRefreshable)context).onRefreshFinished();
                        }

                        break;
                }
            }
        }
    }
}
