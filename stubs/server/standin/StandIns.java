package standin;

/**
 * Stand-ins for the program's servers, which can't be had here: the team's SOAP web service, the REST
 * services (team to server look-up, tokens, device settings) and the device SignalR hub. One small server
 * on localhost answers them all from an in-memory warehouse ({@link Warehouse}, loaded from
 * warehouse.json beside this file) and changes it as the calls say. The start and the tests run it in
 * their own JVM; {@link #start()} points the app's team look-up setting at it, and the look-up's answer
 * points the app's other URLs at it too.
 */
public final class StandIns {

    /** The app's setting for the team look-up's base URL (ApiUrls.KEY_TEAM_LOOKUP_URL). */
    public static final String KEY_TEAM_LOOKUP_URL = "skustack.teamLookupUrl";

    /** The app's settings for the sign-up hosts (ApiUrls.KEY_SIGNUP_URL, KEY_SIGNUP_SERVER_URL_FORMAT): the stand-ins too. */
    public static final String KEY_SIGNUP_URL = "skustack.signupUrl";
    public static final String KEY_SIGNUP_SERVER_URL_FORMAT = "skustack.signupServerUrlFormat";

    /** The app's setting for the 4D scale cloud's base URL (ApiUrls.KEY_SCALE4D_URL): the stand-ins too. */
    public static final String KEY_SCALE4D_URL = "skustack.scale4DUrl";

    /** The app's setting for the contact API before any team look-up (ApiUrls.KEY_CONTACT_URL): the stand-ins too. */
    public static final String KEY_CONTACT_URL = "skustack.contactUrl";
    /** The app's setting for the shipping service's base URL (ApiUrls.KEY_SHIP_UI_URL): the stand-ins too. */
    public static final String KEY_SHIP_UI_URL = "skustack.shipUIUrl";

    private static Server server;

    private StandIns() {}

    /** Starts the stand-ins with a fresh warehouse, and returns their base URL (http://127.0.0.1:PORT). */
    public static synchronized String start() {
        stop();
        server = new Server(Warehouse.load());
        System.setProperty(KEY_TEAM_LOOKUP_URL, server.url() + "/api/");
        System.setProperty(KEY_SIGNUP_URL, server.url() + "/");
        System.setProperty(KEY_SIGNUP_SERVER_URL_FORMAT, server.url() + "/");
        System.setProperty(KEY_SCALE4D_URL, server.url() + "/");
        System.setProperty(KEY_CONTACT_URL, server.url() + "/contact/api/");
        System.setProperty(KEY_SHIP_UI_URL, server.url() + "/");
        return server.url();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
            System.clearProperty(KEY_TEAM_LOOKUP_URL);
            System.clearProperty(KEY_SIGNUP_URL);
            System.clearProperty(KEY_SIGNUP_SERVER_URL_FORMAT);
            System.clearProperty(KEY_SCALE4D_URL);
            System.clearProperty(KEY_SHIP_UI_URL);
        }
    }

    /** The warehouse the stand-ins answer from, for a test to read or set up. */
    public static Warehouse warehouse() {
        return server.warehouse;
    }

    /**
     * Sets the subscription tier (Basic or Enterprise) the users' info carries. The stand-ins answer the
     * unpaid tier (Basic) unless a test sets another here.
     */
    public static void setSubscriptionType(String type) {
        server.warehouse.setSubscriptionType(type);
    }

    /** The device hub, for a test to send the handhelds an event. */
    public static DeviceHub hub() {
        return server.hub;
    }

    public static String url() {
        return server.url();
    }
}
