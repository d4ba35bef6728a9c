/*
 * Asks the server to e-mail what was received and reports the outcome. The three constructors
 * chain down to WebService, using the default method name "SendPOReceivedEmail" and an empty
 * extras map when none is given. onPreExecute shows a loading dialog before the call, and
 * parseResponse reads the reply afterwards. On success, the calling screen, if it is one of the
 * two PO receive activities, moves the session's unsent receives to its sent list.
 */
package com.mobile.skustack.webservice.po;

import android.content.Context;

import com.mobile.skustack.activities.POReceiveActivity;
import com.mobile.skustack.activities.POReceiveContainerActivity;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;
import com.mobile.skustack.webservice.WebService;

import java.util.HashMap;
import java.util.Map;

/**
 * E-mails the summary of what was received on a PO or receiving container.
 */
public class SendPOReceivedEmail extends WebService
{
    public SendPOReceivedEmail(Context context, Map<String, Object> params)
    {
        // A fresh empty extras map, so callers without extras still hand a non-null map down the
        // chain.
        this(context, params, new HashMap<String, Object>());
    }

    public SendPOReceivedEmail(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        this(context, "SendPOReceivedEmail", params, extras);
    }

    /**
     * Lets a caller name another server method while keeping this reply handling.
     */
    public SendPOReceivedEmail(Context context, String methodName, Map<String, Object> params, Map<String, Object> extras)
    {
        super(context, methodName, params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog("Sending e-mail");
    }

    @Override
    protected void parseResponse(Object response)
    {
        boolean success = SoapUtils.isSuccessResponse(response);
        String errorMsg = SoapUtils.getResponseErrorMsg(response);

        if (!success)
        {
            // An empty server message is replaced by a fixed text, so the error toast and log
            // entry are never blank.
            String msg = errorMsg.isEmpty() ? "The e-mail was not sent" : errorMsg;
            ToastMaker.error(getContext(), msg);
            Trace.logResponseError(getContext(), msg);
            return;
        }

        // Only a successful reply gets here, and the toast and log come before the screen update
        // below.
        ToastMaker.success(getContext(), "E-mail sent");
        Trace.logResponseSuccess(getContext(), "E-mail sent");
        // the receives e-mailed are sent: leaving the screen no longer asks for them
        if (getContext() instanceof POReceiveActivity)
        {
            ((POReceiveActivity) getContext()).addAllUnsentPurchaseItemReceiveThisSessionToSentList();
        }
        else if (getContext() instanceof POReceiveContainerActivity)
        {
            ((POReceiveContainerActivity) getContext()).addAllUnsentPurchaseItemReceiveThisSessionToSentList();
        }
    }
}
