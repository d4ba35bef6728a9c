package com.mobile.skustack.manager;

import com.mobile.skustack.helpers.LoginHelper;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;

/**
 * Holds the servers of the team the user logs in to, taken from the cached
 * {@link LoginHelper.ServerInfo}. The SOAP calls go to {@link #getSoapServiceUrl()}.
 */
public class ServerManager
{
    /**
     * The ASMX page of the team's web service, appended to the WebServiceUrl host.
     */
    public static final String SOAP_SERVICE_PAGE = "scservice.asmx";

    private static ServerManager instance;

    private String serverID = "";
    private String webServiceUrl = "";
    private String deltaServerUrl = "";

    public static synchronized ServerManager getInstance()
    {
        if (instance == null)
        {
            instance = new ServerManager();
        }
        return instance;
    }

    private ServerManager()
    {
    }

    /**
     * Sets the servers from the team's ServerInfo. A null info leaves them cleared.
     * @param serverInfo
     */
    public void initServers(LoginHelper.ServerInfo serverInfo)
    {
        clear();
        if (serverInfo == null)
        {
            Trace.logErrorWithMethodName("ServerManager.initServers: serverInfo == null", new Object(){});
            return;
        }
        this.serverID = nonNull(serverInfo.id);
        this.webServiceUrl = nonNull(serverInfo.webServiceUrl).trim();
        this.deltaServerUrl = nonNull(serverInfo.deltaServerUrl).trim();
        ConsoleLogger.infoConsole(getClass(), "Servers initialised: " + serverInfo);
    }

    /**
     * Forgets the servers (the login screen calls this before a new login).
     */
    public void clear()
    {
        this.serverID = "";
        this.webServiceUrl = "";
        this.deltaServerUrl = "";
    }

    /**
     * @return the team's web service host, as the team look-up gave it (empty when not set)
     */
    public String getWebServiceUrl()
    {
        return webServiceUrl;
    }

    /**
     * @return the URL the SOAP calls are posted to: the web service host plus the ASMX page,
     * unless the WebServiceUrl already names an .asmx page. Empty when no server is set.
     */
    public String getSoapServiceUrl()
    {
        String url = webServiceUrl;
        if (url.isEmpty())
        {
            return "";
        }
        if (url.toLowerCase().endsWith(".asmx"))
        {
            return url;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://"))
        {
            url = "http://" + url;
        }
        return url.endsWith("/") ? (url + SOAP_SERVICE_PAGE) : (url + "/" + SOAP_SERVICE_PAGE);
    }

    public String getDeltaServerUrl()
    {
        return deltaServerUrl;
    }

    public String getServerID()
    {
        return serverID;
    }

    private static String nonNull(String s)
    {
        return (s == null) ? "" : s;
    }
}
