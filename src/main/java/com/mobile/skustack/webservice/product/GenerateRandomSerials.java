/*
 * Asks the server for random serial numbers and prints them. Construction chains to WebService
 * with "GenerateRandomSerials" as the default method name, so another method with the same reply
 * shape can reuse this class. onPreExecute shows a loading dialog, and parseResponse handles the
 * reply. A failed reply shows the server's message or a fixed one. A successful one is read as a
 * list of strings and handed to the PO receive screen when that is the context, otherwise straight
 * to the printer manager.
 */
package com.mobile.skustack.webservice.product;

import android.content.Context;

import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.PrinterManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;

/**
 * Generates random serial numbers (also for a whole PO with Purchase_GenerateRandomSerials).
 */
public class GenerateRandomSerials extends WebService
{
    public GenerateRandomSerials(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public GenerateRandomSerials(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "GenerateRandomSerials", params, extras);
    }

    /**
     * The method name given here is the server method called, while the reply is still read as a
     * list of serials.
     */
    public GenerateRandomSerials(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Generating serials");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message falls back to a fixed text, so the user always sees a
            // reason.
            String msg = errorMsg.isEmpty() ? "No serials were generated" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        ToastMaker.success(getContext(), "Serials generated");
        Trace.logResponseSuccess(getContext(), "Serials generated");
        // the serials answered are printed: by the PO screen's printRandomSerials, from the printer settings as they are
        List<String> serials = SoapUtils.getPropertyAsStringList((SoapObject) response);
        // The PO receive screen prints through its own method, and no other screen type is
        // checked.
        if (getContext() instanceof POReceiveActivity)
        {
            ((POReceiveActivity) getContext()).printRandomSerials(serials);
        }
        else
        {
            // Every other context, including non-activity ones, prints through the PrinterManager
            // singleton directly.
            PrinterManager.getInstance().printSerials(serials);
        }
    }
}
