/*
 * Runs the SOAP call named after this class through the WebService base and shows a loading dialog
 * while it runs. It then reports whether the server and credentials were accepted. The boolean in
 * a primitive reply chooses between a success toast with a log entry and a failure toast with a
 * log entry. A fault or any other result gets the invalid-credentials message.
 */
package com.mobile.skustack.webservice;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.SoapUtils;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class TestLogin extends WebService
{
    public TestLogin(Context context, Map<String, Object> params)
    {
        // Supplies an empty extras map so that callers can leave it out.
        this(context, params, new HashMap<String, Object>());
    }

    public TestLogin(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // The class's simple name becomes the SOAP method name sent by the base class, so renaming
        // the class changes which call is made.
        super(context, TestLogin.class.getSimpleName(), params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.validating_server_credentials));
    }

    @Override
    protected void parseResponse(Object result)
    {
        // When called from the base onPostExecute, a SoapObject or Vector result falls through to
        // the final else branch and is reported as invalid credentials.
        if ((result instanceof SoapPrimitive))
        {
            if (SoapUtils.convertPrimitiveToBool((SoapPrimitive) result))
            {
                ToastMaker.success(getContext(), getContext().getString(R.string.valid_credentials));
                Trace.logResponseSuccess(getContext(), "Congratulations, your server and credentials are valid!");
            } else
            {
                ToastMaker.error(getContext(), getContext().getString(R.string.validation_failure_error));
                Trace.logResponseError(getContext(), "Failed to validate server and credentials!");
            }
        } else if ((result instanceof SoapFault))
        {
            ToastMaker.error(getContext(), getContext().getString(R.string.invalid_credentials));
            Trace.logResponseError(getContext(), "Server and credentials are not valid!");
        } else
        {
            ToastMaker.error(getContext(), getContext().getString(R.string.invalid_credentials));
            Trace.logResponseError(getContext(), "Server and credentials are not valid!");
        }
    }

}
