package org.acra.util;

import com.mobile.skustack.helpers.WebServiceHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * The app's own SOAP call helper (it only lives in ACRA's package). It sends the envelope over the
 * transport and hands back what came back: the response (SoapObject, SoapPrimitive or Vector), or
 * the SoapFault or the Exception as a value, because WebService.onPostExecute branches on them.
 */
public class HttpTransportUtils
{
    /**
     * Sends the envelope to the transport's URL with SOAPAction = namespace + methodName.
     * @param transport the transport holding the SOAP URL
     * @param envelope the envelope holding the request body and the auth header
     * @param methodName the SOAP method name
     * @return the response, a SoapFault, an Exception, or null when no transport or envelope is set
     */
    public static Object makeCall(HttpTransportSE transport, SoapSerializationEnvelope envelope, String methodName)
    {
        if (transport == null || envelope == null)
        {
            ConsoleLogger.errorConsole(HttpTransportUtils.class, "makeCall: transport or envelope is null. methodName = " + methodName);
            return null;
        }

        try
        {
            String soapAction = WebServiceHelper.NAMESPACE + methodName;
            transport.call(soapAction, envelope);
            return envelope.getResponse();
        }
        catch (SoapFault fault)
        {
            return fault;
        }
        catch (Exception e)
        {
            Trace.printStackTrace(HttpTransportUtils.class, e);
            return e;
        }
    }
}
