/*
 * Base class for SOAP calls that run as an APITask. The transport, envelope and method name are
 * set before execution. doInBackground passes them to HttpTransportUtils.makeCall and returns
 * either the non-null result or a NullWebServiceResponse. onPostExecute then routes the result by
 * type: SoapObject, SoapPrimitive and Vector go to the subclass's parseResponse, a SoapFault goes
 * to parseSoapFault and an Exception goes to parseException, and the last two mark the task as
 * failed. When advanced logging is on, start, end and cancel times are logged through the shared
 * startTime field, and the dump helpers print the transport's raw request and response text.
 */
package com.mobile.skustack.webservice;

import android.app.Activity;
import android.content.Context;

import com.mobile.skustack.APITask;
import com.mobile.skustack.AppSettings;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.SoapUtils;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.acra.util.HttpTransportUtils;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public abstract class WebService extends APITask
{
    public static final String KEY_CallType = "CallType";
    /**
     * Computed per instance from the runtime class, so each subclass gets its own name, for
     * example "TestLogin".
     */
    protected final String DEBUG_TAG = getClass().getSimpleName();
    protected HttpTransportSE androidHttpTransport;
    protected SoapSerializationEnvelope envelope;
    /**
     * The SOAP operation to invoke. When it is null, the logging methods print "Null" in its
     * place.
     */
    protected String methodName;

    @SuppressWarnings("unchecked")
    public WebService(Activity activity, Map<String, Object> params, Map<String, Object> resultObjects)
    {
        super(activity, params, resultObjects);
    }

    @SuppressWarnings("unchecked")
    public WebService(Context context, String methodName, Map<String, Object> params, Map<String, Object> resultObjects)
    {
        super(context, params, resultObjects);
        this.methodName = methodName;
    }

    public WebService(Context context, String methodName, Map<String, Object> params)
    {
        this(context, methodName, params, new HashMap<String, Object>());
    }

    @Override
    protected Object doInBackground(Object... params)
    {
        try
        {
            // Runs on the background thread. Nothing in this class creates androidHttpTransport or
            // envelope, so they are expected to be set before execution. If makeCall throws, the
            // exception is logged and the null response below is returned.
            Object envelope = HttpTransportUtils.makeCall(androidHttpTransport, this.envelope, methodName);
            if (envelope != null)
            {
                // The task is marked executed only when a non-null result arrives.
                setHasBeenExecuted(true);
                return envelope;
            }
        } catch (Exception e)
        {
            Trace.printStackTrace(getClass(), getContext(), e);
        }

        // A null result and a thrown exception both end here. NullWebServiceResponse matches none
        // of the type checks in onPostExecute, so only its call to super and the loading-flag
        // reset run for it.
        return new NullWebServiceResponse();
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        StringBuilder builder = new StringBuilder();
        builder.append("WebService ");
        builder.append(getClass().getSimpleName());
        builder.append(" cancelled");
        Trace.logActionWithMethodName(getContext(), builder.toString(), new Object()
        {
        });
        ConsoleLogger.infoConsole(this.getClass(), builder.toString());
        // Mirrors the final step of onPostExecute, so a cancelled task is no longer flagged as
        // loading.
        setIsLoadingItems(false);
    }


    @Override
    protected void onPostExecute(Object result)
    {
        super.onPostExecute(result);
        // Object and primitive replies share the same handling. If autoDismissLoadingDialog is
        // false, the dialog stays open and dismissing it is left to the subclass.
        if ((result instanceof SoapObject) || (result instanceof SoapPrimitive))
        {
            parseResponse(result);
            if (autoDismissLoadingDialog)
                dismissLoadingDialog();
        } else if ((result instanceof SoapFault))
        {
            // Faults dismiss the dialog regardless of autoDismissLoadingDialog and then mark the
            // task failed. A Refresh call type also reloads the activity.
            parseSoapFault((SoapFault) result);
            dismissLoadingDialog();
            setCompletionStatus(APITask.FAIL);
            if (callType == APITask.CallType.Refresh)
                refreshActivity();

        } else if ((result instanceof Vector))
        {
            // Vector results go to parseResponse just as single objects do, so a subclass's
            // parseResponse can receive a Vector.
            parseResponse(result);
            if (autoDismissLoadingDialog)
                dismissLoadingDialog();
        } else if ((result instanceof Exception))
        {
            parseException((Exception) result);
            dismissLoadingDialog();
            setCompletionStatus(APITask.FAIL);
            if (callType == APITask.CallType.Refresh)
                refreshActivity();
        }
        // Runs for every result, including NullWebServiceResponse and types that match no branch.
        setIsLoadingItems(false);
    }

    protected void parseSoapFault(SoapFault soapFault)
    {
        if (getContext() != null)
        {
            Trace.logSoapFault(getContext(), soapFault);
            SoapUtils.parseAndDisplaySoapFault(getContext(), soapFault);
        } else
        {
            try
            {
                // Without a context, the fault message goes only to the console and the error log.
                String errMsg = soapFault.getMessage();
                ConsoleLogger.errorConsole(this.getClass(), errMsg);
                Trace.logError(errMsg);
                ToastMaker.error(getContext().getString(R.string.WebService_Error));
            } catch (NullPointerException e)
            {
                Trace.printStackTrace(getClass(), Skustack.context, e);
            }
        }
    }

    @Override
    public void logStartWebservice()
    {
        try
        {
            // The end and cancel loggers subtract startTime, and it is set here even when advanced
            // logging is off.
            startTime = System.currentTimeMillis();
            if (AppSettings.isAdvancedLogging())
            {
                StringBuilder message = new StringBuilder();
                message.append("\n\n");
                String tag = getClass().getSimpleName();
                message.append(tag);
                message.append(".onPreExecute()");
                message.append("\nWebservice Name: ");
                message.append((methodName == null) ? "Null" : methodName);
                message.append("\nStartTime: ");
                message.append(new Date());
                Trace.logAdvanced(getContext(), message.toString(), Trace.LogType.AdvancedLogDebug);
            }
        } catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void logEndWebservice()
    {
        try
        {
            long endTime = System.currentTimeMillis();
            if (AppSettings.isAdvancedLogging())
            {
                StringBuilder sb = new StringBuilder();
                sb.append("\n\n");
                sb.append(getClass().getSimpleName());
                sb.append(".onPostExecute(result)");
                sb.append("\nWebservice Name: ");
                sb.append((methodName == null) ? "Null" : methodName);
                sb.append("\nEndTime: ");
                sb.append(new Date());
                sb.append("\nExecution Time:");
                sb.append("( ");
                // Dividing by 1000D gives seconds with a fraction, so 1530 ms prints as 1.53s next
                // to 1530ms.
                sb.append((endTime - startTime) / 1000D);
                sb.append("s ) ( ");
                sb.append(endTime - startTime);
                sb.append("ms )");
                Trace.logAdvanced(getContext(), sb.toString(), Trace.LogType.AdvancedLogDebug);
                // startTime is reset only inside the advanced-logging branch, so when logging is
                // off it keeps its value until the next start.
                startTime = 0;
            }
        } catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    @Override
    public void logCancelWebservice()
    {
        try
        {
            long endTime = System.currentTimeMillis();
            if (AppSettings.isAdvancedLogging())
            {
                StringBuilder sb = new StringBuilder();
                sb.append("\n\n");
                sb.append(getClass().getSimpleName());
                // Same layout as logEndWebservice, but the entry is tagged as cancelled by the
                // user.
                sb.append(": CANCELED BY USER");
                sb.append("\nWebservice Name: ");
                sb.append((methodName == null) ? "Null" : methodName);
                sb.append("\nEndTime: ");
                sb.append(new Date());
                sb.append("\nExecution Time:");
                sb.append("( ");
                sb.append((endTime - startTime) / 1000D);
                sb.append("s ) ( ");
                sb.append(endTime - startTime);
                sb.append("ms )");
                Trace.logAdvanced(getContext(), sb.toString(), Trace.LogType.AdvancedLogDebug);
                startTime = 0;
            }
        } catch (Exception e)
        {
            Trace.printStackTrace(this.getClass(), e);
        }
    }

    protected void printAndroidHttpTransportRequestAndResponseDump()
    {
        printAndroidHttpTransportRequestDump();
        printAndroidHttpTransportRequestDumpSize();
        printAndroidHttpTransportResponseDump();
        printAndroidHttpTransportResponseDumpSize();
    }

    protected void printAndroidHttpTransportRequestDump()
    {
        try
        {
            // ksoap2's HttpTransportSE fills requestDump and responseDump only when its debug flag
            // is set, and otherwise they stay null.
            String dump = androidHttpTransport.requestDump;
            ConsoleLogger.infoConsoleForceShowLogCatMsgs(HttpTransportUtils.class, "androidHttpTransport.requestDump: " + dump);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void printAndroidHttpTransportRequestDumpSize()
    {
        try
        {
            // A null requestDump throws here and the exception is only printed. The response size
            // helper instead checks for null first.
            int length = androidHttpTransport.requestDump.getBytes().length;
            ConsoleLogger.infoConsoleForceShowLogCatMsgs(HttpTransportUtils.class, "androidHttpTransport.requestDump.toString().getBytes().length: " + length);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void printAndroidHttpTransportResponseDump()
    {
        try
        {
            String dump = androidHttpTransport.responseDump;
            ConsoleLogger.infoConsoleForceShowLogCatMsgs(HttpTransportUtils.class, "androidHttpTransport.responseDump: " + dump);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void printAndroidHttpTransportResponseDumpSize()
    {
        try
        {
            // The null check makes a missing dump print a message instead of a stack trace.
            if (androidHttpTransport.responseDump != null)
            {
                int length = androidHttpTransport.responseDump.getBytes().length;
                ConsoleLogger.infoConsoleForceShowLogCatMsgs(HttpTransportUtils.class, "androidHttpTransport.responseDump.toString().getBytes().length: " + length);
            } else
            {
                ConsoleLogger.infoConsoleForceShowLogCatMsgs(HttpTransportUtils.class, "androidHttpTransport.responseDump.toString().getBytes().length: " + "androidHttpTransport.responseDump was null!");
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public HttpTransportSE getAndroidHttpTransport()
    {
        return androidHttpTransport;
    }

    public void setAndroidHttpTransport(HttpTransportSE androidHttpTransport)
    {
        this.androidHttpTransport = androidHttpTransport;
    }

    public SoapSerializationEnvelope getEnvelope()
    {
        return envelope;
    }

    public void setEnvelope(SoapSerializationEnvelope envelope)
    {
        this.envelope = envelope;
    }

    public String getMethodName()
    {
        return methodName;
    }

    public void setMethodName(String methodName)
    {
        this.methodName = methodName;
    }

    /**
     * doInBackground returns this instead of null. It is an inner class, so every instance is tied
     * to the task that created it.
     */
    public class NullWebServiceResponse
    {
    }
}
