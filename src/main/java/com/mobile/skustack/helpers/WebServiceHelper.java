package com.mobile.skustack.helpers;

import android.content.Context;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ServerManager;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.user.LoginSession;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.webservice.WebService;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Runs the SOAP calls of the team's web service: for each {@link WebService} task it builds the
 * transport on the team's SOAP URL, the request body from the task's params and the AuthHeader from
 * the user's credentials, then executes the task.
 */
public class WebServiceHelper
{
    /**
     * The namespace of the team's web service (body, header and SOAPAction).
     */
    public static final String NAMESPACE = "http://api.sellercloud.com/";
    /**
     * Time out of each SOAP call in milliseconds.
     */
    public static final int TIMEOUT = 60 * 1000;

    private static WebServiceHelper instance;
    /**
     * The SOAP URL of the last call. The login screen clears it.
     */
    private static String url = "";

    public static synchronized WebServiceHelper getInstance()
    {
        if (instance == null)
        {
            instance = new WebServiceHelper();
        }
        return instance;
    }

    private WebServiceHelper()
    {
    }

    /**
     * Clears the stored SOAP URL, so the next call takes it from ServerManager again.
     */
    public static void clear()
    {
        url = "";
    }

    public static String getUrl()
    {
        return url;
    }

    public void makeSCServicesCall(Context context, WebService task)
    {
        makeSCServicesCall(context, task, new Object[0]);
    }

    /**
     * Sets the transport and envelope on the task and executes it.
     * @param context the screen the call is made from
     * @param task the web service call
     * @param params passed on to the task's execute
     */
    public void makeSCServicesCall(Context context, WebService task, Object[] params)
    {
        if (task == null)
        {
            Trace.logErrorWithMethodName(context, "makeSCServicesCall: task == null", new Object(){});
            return;
        }

        try
        {
            // After a restart of the process the servers are taken again from the cached team info.
            if (ServerManager.getInstance().getWebServiceUrl().isEmpty())
            {
                ServerManager.getInstance().initServers(LoginHelper.fetchCachedServerInfo());
            }
            url = ServerManager.getInstance().getSoapServiceUrl();
            if (url.isEmpty())
            {
                String msg = "makeSCServicesCall: no web service URL is set. Method = " + task.getMethodName();
                Trace.logErrorWithMethodName(context, msg, new Object(){});
                if (context != null)
                {
                    ToastMaker.error(context, context.getString(R.string.WebService_Error));
                }
                return;
            }

            HttpTransportSE transport = new HttpTransportSE(url, TIMEOUT);
            transport.debug = true;

            SoapObject request = buildRequest(task.getMethodName(), task.getParams());
            Element header = buildAuthHeader(context);
            SoapSerializationEnvelope envelope = SoapHelper.getSoapSerializationEnvelope(request, header, true);

            task.setAndroidHttpTransport(transport);
            task.setEnvelope(envelope);

            ConsoleLogger.infoConsole(getClass(), "makeSCServicesCall: " + task.getMethodName() + " -> " + url);
            task.execute(params);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(getClass(), context, e);
        }
    }

    /**
     * The request body: one property per param, in the map's order.
     */
    private SoapObject buildRequest(String methodName, Map<String, Object> params)
    {
        SoapObject request = new SoapObject(NAMESPACE, methodName);
        if (params == null)
        {
            return request;
        }
        for (Map.Entry<String, Object> entry : params.entrySet())
        {
            request.addProperty(entry.getKey(), toSoapValue(entry.getValue()));
        }
        return request;
    }

    /**
     * Models go as their SOAP form, dates in the .NET form, arrays and lists as a SOAP array, enums
     * and other objects as their text. Strings, numbers, booleans, byte arrays and SoapObjects go
     * as they are.
     */
    private Object toSoapValue(Object value)
    {
        if (value == null)
        {
            return "";
        }
        if (value instanceof String || value instanceof Number || value instanceof Boolean
                || value instanceof byte[] || value instanceof SoapObject)
        {
            return value;
        }
        if (value instanceof ISoapConvertable)
        {
            SoapObject soap = ((ISoapConvertable) value).toSOAP();
            return (soap != null) ? soap : value.toString();
        }
        if (value instanceof DateTime)
        {
            return ((DateTime) value).toStringForVB_NET();
        }
        if (value instanceof Object[])
        {
            return toSoapArray(Arrays.asList((Object[]) value));
        }
        if (value instanceof Collection)
        {
            return toSoapArray((Collection<?>) value);
        }
        return value.toString();
    }

    /**
     * A .NET array: models as their SOAP form, anything else as &lt;string&gt; items.
     */
    private SoapObject toSoapArray(Collection<?> items)
    {
        SoapObject array = new SoapObject(NAMESPACE, "ArrayOfString");
        for (Object item : items)
        {
            Object soapValue = toSoapValue(item);
            if (soapValue instanceof SoapObject)
            {
                array.addSoapObject((SoapObject) soapValue);
            }
            else
            {
                array.addProperty("string", soapValue);
            }
        }
        return array;
    }

    /**
     * &lt;AuthHeader&gt;&lt;UserName/&gt;&lt;Password/&gt;&lt;DeviceID/&gt;&lt;/AuthHeader&gt; with the logged-in
     * user's credentials, or the ones being logged in with before that.
     */
    private Element buildAuthHeader(Context context)
    {
        String username = CurrentUser.getInstance().getUsername();
        String password = CurrentUser.getInstance().getPassword();
        if (!CurrentUser.getInstance().isLoggedIn() || username == null || username.isEmpty())
        {
            username = LoginSession.getInstance().getUsername();
            password = LoginSession.getInstance().getPassword();
        }
        String deviceId = DeviceManager.getDeviceId(context);

        Element header = new Element().createElement(NAMESPACE, "AuthHeader");
        header.addChild(Node.ELEMENT, textElement("UserName", username));
        header.addChild(Node.ELEMENT, textElement("Password", password));
        header.addChild(Node.ELEMENT, textElement("DeviceID", deviceId));
        return header;
    }

    private Element textElement(String name, String text)
    {
        Element element = new Element().createElement(NAMESPACE, name);
        element.addChild(Node.TEXT, (text == null) ? "" : text);
        return element;
    }
}
