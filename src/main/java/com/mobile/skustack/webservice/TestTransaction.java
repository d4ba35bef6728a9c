/*
 * Runs the SOAP call named after this class through the WebService base with a loading dialog. It
 * shows the outcome as an error-style toast plus a console line: TRUE or FALSE for a primitive
 * reply, SoapFault for a fault, and a stored message for anything else.
 */
package com.mobile.skustack.webservice;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapPrimitive;

public class TestTransaction extends WebService
{
    public TestTransaction(Context context, Map<String, Object> params)
    {
        this(context, params, new HashMap<String, Object>());
    }

    public TestTransaction(Context context, Map<String, Object> params, Map<String, Object> extras)
    {
        // As in the other wrappers, the simple class name is the SOAP method that gets invoked.
        super(context, TestTransaction.class.getSimpleName(), params, extras);
    }

    @Override
    protected void onPreExecute()
    {
        super.onPreExecute();
        initLoadingDialog(getContext().getString(R.string.testTransaction));
    }

    @Override
    protected void parseResponse(Object result)
    {
        if ((result instanceof SoapPrimitive))
        {
            ConsoleLogger.infoConsole(this.getClass(), "SoapPrimitive");
            // SoapUtils turns the primitive's value into a boolean. Both outcomes use the error
            // toast style and differ only in their text.
            if (SoapUtils.convertPrimitiveToBool((SoapPrimitive) result))
            {
                ToastMaker.error(getContext(), "TRUE");
                ConsoleLogger.infoConsole(this.getClass(), "TRUE");
            } else
            {
                ToastMaker.error(getContext(), "FALSE");
                ConsoleLogger.infoConsole(this.getClass(), "FALSE");
            }
        } else if ((result instanceof SoapFault))
        {
            ToastMaker.error(getContext(), "SoapFault");
            ConsoleLogger.infoConsole(this.getClass(), "SoapFault");
        } else
        {
            // Unlike the other branches, this one writes nothing to the console.
            ToastMaker.error(getContext(), getContext().getString(R.string.info_invalid));
        }
    }
}
