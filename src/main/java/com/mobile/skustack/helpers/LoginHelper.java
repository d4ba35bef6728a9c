/*
 * Persists login credentials, remember-me values, API login values and server details as
 * preferences through Skustack.postPref, and reads them back with Skustack.getPreferenceString.
 * The CACHED_PASSWORD and CACHED_API_PASSWORD entries pass through Encryptor before storage, and
 * username, password and team writes are mirrored into LoginManager. ServerInfo is stored as JSON
 * under KEY_CACHED_SERVER_INFO, and each write first copies the current entry to
 * KEY_PREVIOUS_SERVER_INFO. Clearing works by caching empty objects. Methods with a try block log
 * failures and return false or an empty default object.
 */
package com.mobile.skustack.helpers;

import com.mobile.skustack.Skustack;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.interfaces.json.IJsonConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.LoginManager;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.Encryptor;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHelper
{
    /**
     * Stores the username without encryption and mirrors it into LoginManager only when postPref
     * reports success; returns that success flag.
     */
    public static boolean cacheUsername(String username)
    {
        boolean result = Skustack.postPref("CACHED_USER_NAME", (username));
        if (result)
        {
            LoginManager.setLastLoggedInUsername(username);
        }
        return result;
    }

    public static boolean cachePassword(String password)
    {
        // The preference holds the encrypted form, while LoginManager receives the plain password,
        // and only after a successful post.
        boolean result = Skustack.postPref("CACHED_PASSWORD", Encryptor.encryptString(password));
        if (result)
        {
            LoginManager.setLastLoggedInPassword(password);
        }
        return result;
    }

    /**
     * Cache login info
     *
     * @param username
     * @param password
     */
    public static void cacheLoginInfo(String username, String password)
    {
        // Discards the overload's result; callers that must know whether both values were stored
        // should call cacheLoginInfo(CachedLoginInfo).
        cacheLoginInfo(new CachedLoginInfo(username, password));
    }

    /**
     * Trims and stores both fields. A null username or password throws inside the try and yields
     * false.
     */
    public static boolean cacheLoginInfo(CachedLoginInfo loginInfo)
    {
        boolean result = false;

        try
        {
            boolean usernameWasCached = cacheUsername(loginInfo.username.trim());
            boolean passwordWasCached = cachePassword(loginInfo.password.trim());

            // The logged text comes from CachedLoginInfo.toString, which shows the untrimmed
            // values with the password encrypted. The anonymous Object subclass created here
            // reports this method as its enclosing method, the lookup MethodLogger.method performs
            // on such objects.
            Trace.logInfoWithMethodName("Login Info cached\n\n" + loginInfo + "\n", new Object(){});
            // Both posts have already run whatever the first returned. For example, username true
            // and password false gives false even though the new username is already stored.
            result = (usernameWasCached && passwordWasCached);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(LoginHelper.class, e);
        }
        return result;
    }

    /**
     * Clears by storing empty strings through cacheLoginInfo, so on success LoginManager's last
     * username and password are reset to empty as well.
     */
    public static boolean clearLoginInfoCache()
    {
        Trace.logInfoWithMethodName("Clearing Login Info cache", new Object(){});
        return cacheLoginInfo(new CachedLoginInfo());
    }


    /**
     * Reads both keys with an empty-string fallback and decrypts the password. Any exception,
     * including one from decryption, yields an empty CachedLoginInfo instead.
     */
    public static CachedLoginInfo fetchCachedLoginInfo()
    {
        try
        {
            String cachedUsername = Skustack.getPreferenceString("CACHED_USER_NAME", "");
            ConsoleLogger.infoConsole(LoginHelper.class, "Cached User Name = " + cachedUsername);

            String cachedPassword = Skustack.getPreferenceString("CACHED_PASSWORD", "");
            cachedPassword = Encryptor.decryptString(cachedPassword);
            ConsoleLogger.infoConsole(LoginHelper.class, "Cached Password = ****");

            return new CachedLoginInfo(cachedUsername, cachedPassword);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(LoginHelper.class, e);
        }
        return new CachedLoginInfo();
    }

    /**
     * Mutable username/password pair; the no-argument form holds two empty strings rather than
     * nulls.
     */
    public static class CachedLoginInfo
    {
        public String username;
        public String password;

        public CachedLoginInfo()
        {
            this("", "");
        }

        public CachedLoginInfo(String username, String password)
        {
            this.username = username;
            this.password = password;
        }

        @Override
        public String toString()
        {
            // Only an encrypted copy goes into this string, which is what log lines show, so the
            // plain password does not appear here.
            String encryptedPassword = Encryptor.encryptString(password);
            StringBuilder sb = new StringBuilder();
            sb.append("CachedLoginInfo: ");
            sb.append("username = ");
            sb.append(username);
            sb.append(", ");
            sb.append("password = ");
            sb.append(encryptedPassword);
            return sb.toString();
        }
    }

    /**
     * Overwrites the cached server info with an empty ServerInfo; as with every cacheServerInfo
     * call, the entry it replaces is first copied to KEY_PREVIOUS_SERVER_INFO.
     */
    public static boolean clearServerInfoCache()
    {
        Trace.logInfoWithMethodName("Clearing Server Info cache", new Object(){});
        return cacheServerInfo(new ServerInfo());
    }

    /**
     * Cache the relevant ServerInfo to the string preferences
     * @param teamName
     * @param id
     * @param alphaServer
     * @param deltaServer
     * @param wsURL
     */
    public static boolean cacheServerInfo(
            String teamName, String id, String alphaServer, String deltaServer, String wsURL)
    {
        // This five-value form leaves apiUrl empty and sets expiration to the moment of the call.
        return cacheServerInfo(new ServerInfo(teamName, id, alphaServer, deltaServer, wsURL));
    }


    /**
     * Cache the relevant ServerInfo to the string preferences
     * @param cachedServerInfo
     */
    public static boolean cacheServerInfo(ServerInfo cachedServerInfo)
    {
        // Order matters because the current entry must be read before it is overwritten; calling
        // this twice with the same info leaves the previous entry equal to the current one. A null
        // argument throws only after the previous entry has been copied, so the method returns
        // false with the current entry unchanged. postPref results are not checked, so true means
        // only that both JSON conversions succeeded.
        try
        {
            //Cache the previous ServerInfo prior to overwriting it with the new one
            Skustack.postPref("KEY_PREVIOUS_SERVER_INFO", fetchCachedServerInfo().toJSON().toString());

            //Now, overwrite the cached ServerInfo with the new server info
            Skustack.postPref("KEY_CACHED_SERVER_INFO", cachedServerInfo.toJSON().toString());

            StringBuilder sb = new StringBuilder();
            sb.append("Server Info cached");
            sb.append("\n\n");
            sb.append(cachedServerInfo);
            sb.append("\n");

            Trace.logInfoWithMethodName(sb.toString(), new Object(){});
            ConsoleLogger.infoConsole(LoginHelper.class, sb.toString());

            return true;
        }
        catch(Exception e)
        {
            Trace.printStackTrace(LoginHelper.class, e);
        }
        return false;
    }

    /**
     * Retrieves server info from saved preferences
     * @return {@link ServerInfo} if available, otherwise a new object with default values (ie empty strings, etc)
     */
    public static ServerInfo fetchCachedServerInfo()
    {
        // A missing or empty preference, or malformed JSON, gives a default ServerInfo.
        // ServerInfo(JSONObject) swallows its own key errors, so JSON lacking a required key
        // returns a partly filled object instead.
        try
        {
            ServerInfo cachedInfo = new ServerInfo();
            final String serverInfoString = Skustack.getPreferenceString("KEY_CACHED_SERVER_INFO", "");
            if(!serverInfoString.isEmpty())
            {
                JSONObject jsonObject = new JSONObject(serverInfoString);
                cachedInfo = new ServerInfo(jsonObject);
            }
            return cachedInfo;
        }
        catch(Exception e)
        {
            Trace.printStackTrace(LoginHelper.class, e);
        }
        return new ServerInfo();
    }

    /**
     * Team name, server URLs, expiration and client flag, stored as JSON under the KEY_ constants.
     * toJSON writes every key that initFromJSON requires, so whatever cacheServerInfo stores can
     * be parsed by fetchCachedServerInfo.
     */
    public static class ServerInfo implements IJsonConvertable
    {
        public static final String KEY_TeamName = "teamName";
        public static final String KEY_ID = "ID";
        public static final String KEY_AlphaServerUrl = "AlphaServerUrl";
        public static final String KEY_DeltaServerUrl = "DeltaServerUrl";
        public static final String KEY_ApiUrl = "ApiUrl";
        public static final String KEY_WebServiceUrl = "WebServiceUrl";
        public static final String KEY_Expiration = "Expiration";
        public static final String KEY_IsTerriformerClient = "IsTerriformerClient";
        public String teamName = "";
        public String id = "";
        public String alphaServerUrl = "";
        public String deltaServerUrl = "";
        public String apiUrl = "";
        public String webServiceUrl = "";
        /**
         * Defaults to the moment of construction, not to an empty date; toJSON and toString still
         * cope with a null assigned later.
         */
        public DateTime expiration = new DateTime(new Date());
        /**
         * False unless set directly or read from JSON.
         */
        public boolean isTerriformerClient;


        /**
         * apiUrl and expiration keep their field initializers; the assignments here repeat the
         * initial empty strings.
         */
        public ServerInfo()
        {
            teamName = "";
            id = "";
            alphaServerUrl = "";
            deltaServerUrl = "";
            webServiceUrl = "";
        }

        /**
         * Leaves apiUrl empty, expiration at construction time and isTerriformerClient false.
         */
        public ServerInfo(String teamName, String id, String alphaServerUrl, String deltaServerUrl, String wsURL)
        {
            this.id = id;
            this.teamName = teamName;
            this.alphaServerUrl = alphaServerUrl;
            this.deltaServerUrl = deltaServerUrl;
            this.webServiceUrl = wsURL;
        }

        /**
         * Never throws for bad content, because initServersFromJSON catches everything; fields
         * read before a failing key keep their parsed values and the rest keep their defaults.
         */
        public ServerInfo(JSONObject serverInfoJson)
        {
            initServersFromJSON(serverInfoJson);
        }

        public ServerInfo(String teamName, String id, String alphaServerUrl, String deltaServerUrl, String wsURL,
                          String apiUrl)
        {
            this(teamName, id, alphaServerUrl, deltaServerUrl, wsURL);
            this.apiUrl = apiUrl;
        }


        /**
         * Sets the appropriate server info string fields from String JSON
         * @param json A String with JSON format
         */
        public void initServersFromJSON(String json)
        {
            // Malformed JSON text is logged and leaves every field unchanged.
            try
            {
                JSONObject serverJSON = new JSONObject(json);
                initServersFromJSON(serverJSON);
            }
            catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e);
            }
        }

        /**
         * Sets the appropriate server info string fields from JSONObject
         * @param json
         */
        public void initServersFromJSON(JSONObject json)
        {
            // Shields callers from initFromJSON's JSONException and from any runtime exception.
            try
            {
                initFromJSON(json);
            }
            catch(JSONException e)
            {
                Trace.printStackTrace(getClass(), e, "Error parsing the JSONObject for server info");
            }
            catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e);
            }
        }




        @Override
        public void initFromJSON(JSONObject jsonObject) throws JSONException
        {
            // A null object is logged and changes nothing.
            if(jsonObject == null)
            {
                Trace.logErrorWithMethodName("Error initializing ServerInfo from JSON. jsonObject == NULL", new Object(){});
                return;
            }

            // getString throws on a missing key and skips every later read. The six keys are read
            // in this order, so JSON lacking ApiUrl sets teamName, id and both server URLs but
            // leaves apiUrl and webServiceUrl as they were.
            this.teamName = jsonObject.getString(KEY_TeamName);
            this.id = jsonObject.getString(KEY_ID);
            this.alphaServerUrl = jsonObject.getString(KEY_AlphaServerUrl);
            this.deltaServerUrl = jsonObject.getString(KEY_DeltaServerUrl);
            this.apiUrl = jsonObject.getString(KEY_ApiUrl);

            String wsURL = jsonObject.getString(KEY_WebServiceUrl);
            if(!wsURL.equalsIgnoreCase("http://tt.ws.example"))
            {
                wsURL.contains("tt.ws.example");
            }
            wsURL.contains("http://192.168.1.24/");
            this.webServiceUrl = wsURL;


            // Expiration and the client flag are optional: an absent Expiration keeps the current
            // date and is only logged. An exception here also skips the flag read, leaving
            // isTerriformerClient unchanged.
            try
            {
                if (jsonObject.has(KEY_Expiration))
                {
                    // The same epoch-millisecond long that toJSON writes from
                    // expiration.getTime().
                    final long expirationDateMillisecondsFromEpoch = jsonObject.getLong(KEY_Expiration);
                    final Date expirationDate = new Date(expirationDateMillisecondsFromEpoch);
                    //Need to adjust the year to match a standard Date object
                    expirationDate.setYear(expirationDate.getYear() - 1900);
                    this.expiration = new DateTime(expirationDate);
                }
                else
                {
                    ConsoleLogger.errorConsole(getClass(), "ServerInfo.initFromJSON(JSONObject jsonObject): jsonObject.has(KEY_Expiration) == FALSE");
                }
                // Falls back to false when the key is missing or not convertible to a boolean.
                this.isTerriformerClient = jsonObject.optBoolean(KEY_IsTerriformerClient, false);
            }
            catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e, "Failed to get and set KEY_Expiration from the JSONObject");
            }
        }


        /**
         * Only the expiration put is guarded, so a failure there leaves the other seven keys in
         * place, while a JSONException from those seven propagates to the caller.
         */
        @Override
        public JSONObject toJSON() throws JSONException
        {
            JSONObject jsonRepresentation = new JSONObject();
            jsonRepresentation.put(KEY_TeamName, this.teamName);
            jsonRepresentation.put(KEY_ID, this.id);
            jsonRepresentation.put(KEY_AlphaServerUrl, this.alphaServerUrl);
            jsonRepresentation.put(KEY_DeltaServerUrl, this.deltaServerUrl);
            jsonRepresentation.put(KEY_WebServiceUrl, this.webServiceUrl);
            jsonRepresentation.put(KEY_ApiUrl, this.apiUrl);
            jsonRepresentation.put(KEY_IsTerriformerClient, this.isTerriformerClient);

            try
            {
                // A null expiration is written as NullDateTime's time, so the key is still
                // present.
                long keyExpirationValue = (expiration != null) ? expiration.getTime() : (new DateTime.NullDateTime().getTime());
                jsonRepresentation.put(KEY_Expiration, keyExpirationValue);
            }
            catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e, "Failed to put KEY_Expiration into the JSONObject");
            }

            return jsonRepresentation;
        }


        /**
         * Omits isTerriformerClient; if formatting the expiration fails, the error is logged and
         * the text ends at "Expiration = ".
         */
        @Override
        public String toString()
        {
            StringBuilder sb = new StringBuilder();
            sb.append("ServerInfo: ");
            sb.append("ID = ");
            sb.append(this.id);
            sb.append(", ");
            sb.append("TeamName = ");
            sb.append(this.teamName);
            sb.append(", ");
            sb.append("AlphaServerUrl = ");
            sb.append(this.alphaServerUrl);
            sb.append(", ");
            sb.append("DeltaServerUrl = ");
            sb.append(this.deltaServerUrl);
            sb.append(", ");
            sb.append("WebServiceUrl = ");
            sb.append(this.webServiceUrl);
            sb.append(", ");
            sb.append("ApiUrl = ");
            sb.append(this.apiUrl);

            try
            {
                sb.append(", ");
                sb.append("Expiration = ");
                sb.append((expiration != null) ? expiration.toMDYStringWithMilitaryTime() : (new DateTime.NullDateTime().toMDYStringWithMilitaryTime()));
            }
            catch(Exception e)
            {
                Trace.printStackTrace(getClass(), e);
            }

            return sb.toString();
        }
    }




    //******************************************************************************************************************************//
    //******* REMEMBER ME********REMEMBER ME********REMEMBER ME********REMEMBER ME********REMEMBER ME********REMEMBER ME************//
    //******************************************************************************************************************************//

    public static RememberMeInfo fetchRememberMeInfo()
    {
        // Missing keys read as empty strings, the same as a default RememberMeInfo.
        try
        {
            String username = Skustack.getPreferenceString("REMEMBER_ME_USER_NAME", "");
            String password = Skustack.getPreferenceString("REMEMBER_ME_PASSWORD", "");
            String teamName = Skustack.getPreferenceString("REMEMBER_ME_TEAM", "");
            String ip = Skustack.getPreferenceString("REMEMBER_ME_IP", "");
            return new RememberMeInfo(username, password, teamName, ip);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(LoginHelper.class, e);
        }
        return new RememberMeInfo();
    }

    /**
     * Holder for the four remember-me values; toString leaves out ip.
     */
    public static class RememberMeInfo
    {
        public String username;
        public String password;
        public String teamName;
        public String ip;

        public RememberMeInfo()
        {
            username = "";
            password = "";
            teamName = "";
            ip = "";
        }

        public RememberMeInfo(String username, String password, String teamName, String ip)
        {
            this.username = username;
            this.password = password;
            this.teamName = teamName;
            this.ip = ip;
        }

        @Override
        public String toString()
        {
            return "RememberMeInfo: username = " + username + ", password = " + password + ", teamName = " + teamName;
        }
    }

    /**
     * Unlike cacheUsername, this updates LoginManager whether or not the post succeeds, and
     * returns nothing.
     */
    public static void rememberUsername(String username)
    {
        Skustack.postPref("REMEMBER_ME_USER_NAME", username);
        LoginManager.setLastLoggedInUsername(username);
    }

    public static void rememberPassword(String password)
    {
        Skustack.postPref("REMEMBER_ME_PASSWORD", password);
        LoginManager.setLastLoggedInPassword(password);
    }

    public static void rememberTeamName(String teamName)
    {
        Skustack.postPref("REMEMBER_ME_TEAM", teamName);
        LoginManager.setLastLoggedInTeam(teamName);
    }

    /**
     * Writes only the preference; LoginManager is not updated.
     */
    public static void rememberIP(String ip)
    {
        Skustack.postPref("REMEMBER_ME_IP", ip);
    }


    /**
     * Caches the API username
     * @param username
     */
    public static void cacheApiUsername(final String username)
    {
        // Writes only the preference; the post result is dropped and LoginManager is not updated.
        Skustack.postPref("CACHED_API_USER_NAME", username);
    }

    /**
     * Caches the API password
     * @param password
     */
    public static void cacheApiPassword(final String password)
    {
        // Encrypted the same way as CACHED_PASSWORD.
        Skustack.postPref("CACHED_API_PASSWORD", Encryptor.encryptString(password));
    }

    /**
     * Caches the API team name
     * @param teamName
     */
    public static void cacheApiTeamName(final String teamName)
    {
        Skustack.postPref("CACHED_API_TEAM", teamName);
    }





    //******************************************************************************************************************************//
    //******** POST AND GET LOGIN INFO********POST AND GET LOGIN INFO********POST AND GET LOGIN INFO********POST AND GET LOGIN INFO**//
    //******************************************************************************************************************************//

    /**
     * Cache login information
     * @param rememberMeUserName Username of the user
     * @param rememberMePassword Password of the user
     * @param rememberTeam Team name
     * @param rememberMeIP IP address
     */
    public static void rememberLoginInfo(String rememberMeUserName, String rememberMePassword, String rememberTeam, String rememberMeIP)
    {
        // Each argument is trimmed before storing, so a null one throws to the caller after the
        // earlier values are saved. For example, a null password leaves the new username stored
        // beside the old password, team and IP.
        rememberUsername(rememberMeUserName.trim());
        rememberPassword(rememberMePassword.trim());
        rememberTeamName(rememberTeam.trim());
        rememberIP(rememberMeIP.trim());

        StringBuilder rememberMeLoginInfo = new StringBuilder();
        // The log uses the untrimmed arguments and shows the password only in encrypted form.
        String username = rememberMeUserName;
        String password = Encryptor.encryptString(rememberMePassword);
        String team = rememberTeam;
        String ip = rememberMeIP;
        rememberMeLoginInfo.append("Remember me: ");
        rememberMeLoginInfo.append("\nUsername: ");
        rememberMeLoginInfo.append(username);
        rememberMeLoginInfo.append("\nPassword: ");
        rememberMeLoginInfo.append(password);
        rememberMeLoginInfo.append("\nTeam: ");
        rememberMeLoginInfo.append(team);
        rememberMeLoginInfo.append("\nIP (debug mode): ");
        rememberMeLoginInfo.append(ip);

        Trace.logInfo(rememberMeLoginInfo.toString());
    }



    /**
     * Caches the ExactShip login info from the last successful login.
     *
     * @param username Username of the user
     * @param password Password of the user
     * @param team Team name
     */
    public static void cacheExactShipLoginInfo(String username, String password, String team)
    {
        // Trims and stores the API username, encrypted password and team in this order; a null
        // argument throws to the caller after the earlier values are stored.
        cacheApiUsername(username.trim());
        cacheApiPassword(password.trim());
        cacheApiTeamName(team.trim());

        StringBuilder rememberMeLoginInfo = new StringBuilder();
        rememberMeLoginInfo.append("Cached ExactShip login info: ");
        rememberMeLoginInfo.append("\n");
        rememberMeLoginInfo.append("Username: ");
        rememberMeLoginInfo.append(username);
        rememberMeLoginInfo.append("\n");
        rememberMeLoginInfo.append("Password: ");
        // The log carries the password only in encrypted form.
        rememberMeLoginInfo.append(Encryptor.encryptString(password));
        rememberMeLoginInfo.append("\n");
        rememberMeLoginInfo.append("Team: ");
        rememberMeLoginInfo.append(team);

        Trace.logInfo(rememberMeLoginInfo.toString());
    }
}
