/*
 * Answers every call under one lock on the warehouse, so calls run one at a time. A call's path
 * loses any trailing slashes and is matched without regard to case. Its body becomes a JSON
 * object: a top-level array or other JSON value is put under "items", and a body that is not JSON
 * is read as form pairs. Paths that need no token are checked first. Every later call needs a
 * token from the in-memory map filled by the token call, and light-wall paths go to LightWall.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * The REST side of the stand-ins: the team to server look-up, whose answer points the app's web-service,
 * API and hub URLs at this server, and the other REST calls the app makes: tokens (skustack, global,
 * delta, exactship), device settings, saved views, tickets, the login QR code, PDF to ZPL, the light
 * wall (LightWall), the 4D scale, and the shipping service's rates and address check. A call that needs
 * a token gets 401 without a valid one.
 */
class Rest {

    /** A status code and a JSON body. */
    static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Warehouse warehouse;
    private final Server server;
    private final LightWall lightWall;
    /** Access token -> the user it was given to. */
    private final Map<String, JsonObject> tokens = new HashMap<>();
    private long nextToken = 1;

    Rest(Warehouse warehouse, Server server) {
        this.warehouse = warehouse;
        this.server = server;
        this.lightWall = new LightWall(warehouse, this);
    }

    Answer handle(String method, String path, Map<String, String> query, String body, Map<String, String> headers) {
        synchronized (warehouse) {
            return route(method, path, query, body, headers);
        }
    }

    private Answer route(String method, String path, Map<String, String> query, String body, Map<String, String> headers) {
        String p = path.replaceAll("/+$", "");
        String lower = p.toLowerCase();
        JsonObject in = parse(body);
        if (lower.endsWith("/server-by-team")) return serverByTeam(query.getOrDefault("team", ""));

        // Tokens.
        if (lower.equals("/skustack/api/token") || lower.equals("/global/api/token") || lower.equals("/api/token")
                || lower.equals("/exactship/api/token")) {
            return token(in, body);
        }
        if (lower.endsWith("/token/refresh")) return user(headers) == null ? unauthorized() : ok("{}");
        if (lower.endsWith("/token/validate")) {
            String t = str(in, "token", "accessToken", "access_token");
            return tokens.containsKey(t) || user(headers) != null ? ok("{}") : unauthorized();
        }

        // Sign-up and team calls need no token.
        if (lower.equals("/api/account/getteamname")) return teamName(in);
        if (lower.equals("/api/commonaccountsetup/ensureteamnameavailable")) {
            String team = str(in, "TeamName", "teamName", "Name");
            if (team.isEmpty()) team = query.getOrDefault("teamName", "");
            boolean free = !team.trim().isEmpty() && warehouse.team(team.trim()) == null;
            JsonObject o = simple(free, free ? "" : "Team name " + team + " is not available");
            // The sign-up screen reads Kind: 0 the name is free, 2 it is taken.
            o.addProperty("Kind", free ? 0 : 2);
            return ok(o.toString());
        }
        if (lower.endsWith("/commonaccountsetup/isterriformerserver")) {
            // The app reads Success: true means the server needs the Terriformer setup; this one does not.
            JsonObject o = simple(false, "");
            o.addProperty("Data", false);
            return ok(o.toString());
        }
        if (lower.endsWith("/commonaccountsetup/setupterriformerclientbytoken")) return ok(simple(false, "This server is not a Terriformer server").toString());
        if (lower.equals("/api/signup")) {
            JsonObject o = new JsonObject();
            o.addProperty("Success", true);
            o.add("Data", newSignUpSession());
            return ok(o.toString());
        }
        if (lower.equals("/api/skustackaccountsetup/startsignupsession")) {
            JsonObject o = simple(true, "");
            o.add("Data", newSignUpSession());
            return ok(o.toString());
        }
        if (lower.endsWith("/skustackaccountsetup/createnewteam")) return createTeam(in);
        if (lower.equals("/api/skustackaccountsetup/logintoexistingteam")) {
            JsonObject u = teamLogin(in);
            JsonObject o = simple(u != null, u != null ? "" : "The team, e-mail or password is incorrect");
            if (u != null) {
                JsonObject data = new JsonObject();
                data.addProperty("AlreadyHaveSubscription", u.has("subscription") && !u.get("subscription").getAsString().isEmpty());
                o.add("Data", data);
            }
            return ok(o.toString());
        }
        if (lower.equals("/api/skustackaccountsetup/addtoexistingteam")) {
            JsonObject u = teamLogin(in);
            if (u == null) return ok(simple(false, "The team, e-mail or password is incorrect").toString());
            // The team gets the unpaid tier; a paid one is not sold here.
            for (JsonElement e : warehouse.list("users")) {
                JsonObject other = e.getAsJsonObject();
                if (other.get("team").getAsString().equalsIgnoreCase(u.get("team").getAsString())
                        && (!other.has("subscription") || other.get("subscription").getAsString().isEmpty())) other.addProperty("subscription", "Basic");
            }
            return ok(simple(true, "Skustack was added to team " + u.get("team").getAsString()).toString());
        }

        // 4D scale (its own base URL; no conflict with the other paths).
        if (lower.equals("/api/apikey")) {
            JsonObject u = login(in);
            if (u == null) return unauthorized();
            JsonObject o = new JsonObject();
            o.addProperty("apiKey", "scale-key-" + u.get("id").getAsString());
            o.addProperty("team", str(in, "team"));
            o.addProperty("ApiKey", "scale-key-" + u.get("id").getAsString());
            o.addProperty("Team", str(in, "team"));
            return ok(o.toString());
        }
        if (lower.equals("/api/devices")) {
            // The devices are listed for a key /api/apikey gave out ("Bearer scale-key-N").
            if (!headers.getOrDefault("authorization", "").startsWith("Bearer scale-key-")) return unauthorized();
            return ok(warehouse.list("scales").toString());
        }
        if (lower.startsWith("/api/devices/") && lower.endsWith("/last-state")) {
            String serial = p.substring("/api/devices/".length(), p.length() - "/last-state".length());
            JsonObject s = warehouse.find("scales", "serialNumber", serial);
            return s == null ? notFound(path) : ok(s.has("lastState") ? s.get("lastState").toString() : "{}");
        }

        // The shipping service (its own base URL): rates and the address check, from the orders' data.
        if (lower.equals("/api/shipping/rates")) return rates(in);
        if (lower.equals("/api/shipping/validateaddress")) return validateAddress(in);

        // A file is attached to a ticket with the ticket's modification key in the body, not a token.
        if (lower.matches("/contact/api/tickets/\\d+/attachments")) {
            JsonObject t = warehouse.find("tickets", "id", p.split("/")[4]);
            if (t == null) return error(404, "Ticket " + p.split("/")[4] + " was not found");
            if (!t.get("modificationKey").getAsString().equals(str(in, "ModificationKey"))) return unauthorized();
            SoapMethods.arr(t, "attachments").add(in);
            return ok("{}");
        }

        // A team's open tickets are listed for its modification key, not a token.
        if (lower.equals("/contact/api/tickets") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : warehouse.list("tickets")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("modificationKey").getAsString().equals(query.getOrDefault("modificationKey", ""))) list.add(t);
            }
            return ok(list.toString());
        }

        // A ticket is created without a token: the sender is the body's team and contact e-mail (the user name).
        if (lower.equals("/contact/api/tickets") && method.equals("POST")) {
            JsonObject contact = obj(in, "Contact");
            JsonObject sender = user(headers);
            if (sender == null && contact != null) sender = warehouse.user(str(in, "TeamName"), str(contact, "Email"));
            if (sender == null) return unauthorized();
            JsonObject t = newTicket(in, sender);
            JsonObject o = new JsonObject();
            o.addProperty("id", t.get("id").getAsLong());
            o.addProperty("modificationKey", t.get("modificationKey").getAsString());
            return ok(o.toString());
        }

        // A lead (the Enterprise enquiry) is sent without a token: it comes from sign-up too, before any log in.
        if (lower.equals("/contact/api/leads")) {
            warehouse.list("leads").add(in);
            return ok("{}");
        }

        // The login code is asked for with the credentials it holds, without a token (LoginAPIService sends none).
        if (lower.equals("/skustack/api/login-qr/encrypted/png")) return loginQr(in);

        // PDF to ZPL is asked for without a token (ZplApiService's client sends none).
        if (lower.equals("/zpl/api/pdf-to-zpl")) return pdfToZpl(in, query);

        // Everything else needs a token.
        JsonObject u = user(headers);
        if (u == null) return unauthorized();

        if (lower.equals("/api/devices/getdynamicuserdevicesettings")) {
            JsonObject o = new JsonObject();
            o.addProperty("Success", true);
            o.add("data", warehouse.list("deviceSettings"));
            return ok(o.toString());
        }
        if (lower.equals("/api/devices/updatedevicesettings")) return updateDeviceSettings(in);
        if (lower.equals("/api/savedviews/getsavedviews")) return savedViews(query);
        if (lower.equals("/api/support/createticketforcustomersupport") || lower.equals("/api/support/attachfile")) {
            JsonObject ticket = newTicket(in, u);
            JsonObject o = new JsonObject();
            o.addProperty("Success", true);
            JsonObject n = new JsonObject();
            n.addProperty("Title", "Ticket");
            n.addProperty("Message", lower.endsWith("attachfile") ? "The file was attached" : "Ticket " + ticket.get("id").getAsLong() + " was created");
            o.add("Notification", n);
            o.addProperty("Data", ticket.get("id").getAsLong());
            return ok(o.toString());
        }
        if (lower.equals("/contact/api/modification-key")) {
            JsonObject o = new JsonObject();
            o.addProperty("modificationKey", "mk-" + u.get("id").getAsString());
            return ok(o.toString());
        }
        if (lower.equals("/exactship/api/orders/validate")) return validateOrders(in);
        if (lower.equals("/exactship/api/orders/warehouse")) {
            JsonElement list = in.get("items");
            if (list == null || !list.isJsonArray()) return new Answer(400, "{\"ErrorMessage\":\"A list of orders is required\"}");
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject req = e.getAsJsonObject();
                JsonObject o = warehouse.find("orders", "ID", str(req, "orderId", "OrderID"));
                if (o == null) return new Answer(400, "{\"ErrorMessage\":\"Order " + str(req, "orderId", "OrderID") + " was not found\"}");
                o.addProperty("ShipFromWarehouseID", parseInt(str(req, "warehouseId", "WarehouseID"), 0));
            }
            return ok("");
        }
        if (lower.equals("/skustack/api/settings/license-plate-barcode-kind")) return ok("\"OrderId\"");
        if (lower.startsWith("/skustack/api/lightwall/")) {
            Answer a = lightWall.handle(method, p.substring("/skustack/api/lightwall/".length()), query, in, body, u);
            if (a != null) return a;
        }
        return notFound(method + " " + path);
    }

    // ---- sign-up ----

    /** {Success, Kind, DebugInfo, Notification{Message}}, the shape of the sign-up answers. */
    private static JsonObject simple(boolean success, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Success", success);
        o.addProperty("Kind", success ? 0 : 1);
        o.addProperty("DebugInfo", "");
        JsonObject n = new JsonObject();
        n.addProperty("Message", message);
        o.add("Notification", n);
        return o;
    }

    private JsonObject newSignUpSession() {
        JsonObject s = new JsonObject();
        s.addProperty("SessionID", "signup-" + warehouse.nextID());
        s.addProperty("ServerID", 1);
        s.addProperty("IPAddress", "127.0.0.1");
        s.addProperty("CreatedOn", SoapMethods.now());
        warehouse.list("signUpSessions").add(s);
        return s;
    }

    private static JsonObject obj(JsonObject o, String name) {
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name) && e.getValue().isJsonObject()) return e.getValue().getAsJsonObject();
        }
        return new JsonObject();
    }

    /** The user of {TeamName, Login{Email, Password}}, or null. */
    private JsonObject teamLogin(JsonObject in) {
        JsonObject login = obj(in, "Login");
        JsonObject q = new JsonObject();
        q.addProperty("username", str(login, "Email", "UserName"));
        q.addProperty("password", str(login, "Password"));
        q.addProperty("team", str(in, "TeamName"));
        return login(q);
    }

    /** Creates a team and its first user from a sign-up session; the new team is on the unpaid tier. */
    private Answer createTeam(JsonObject in) {
        String session = str(in, "SessionID", "Token");
        JsonObject account = obj(in, "Account");
        if (account.size() == 0) account = in;
        String team = str(account, "TeamName");
        JsonObject login = obj(account, "Login");
        if (str(in, "Token").isEmpty() && warehouse.find("signUpSessions", "SessionID", session) == null) {
            return ok(simple(false, "The sign-up session has expired").toString());
        }
        if (team.trim().isEmpty() || warehouse.team(team.trim()) != null) return ok(simple(false, "Team name " + team + " is not available").toString());
        if (str(login, "Email").isEmpty() || str(login, "Password").length() < 6) return ok(simple(false, "An e-mail and a password of 6 or more characters are required").toString());
        int clientID = warehouse.list("teams").size() + 100;
        JsonObject t = new JsonObject();
        t.addProperty("name", team.trim());
        t.addProperty("id", String.valueOf(clientID));
        warehouse.list("teams").add(t);
        JsonObject u = new JsonObject();
        u.addProperty("id", (int) warehouse.nextID());
        u.addProperty("team", team.trim());
        u.addProperty("userName", str(login, "Email"));
        u.addProperty("password", str(login, "Password"));
        String contact = str(account, "ContactName");
        u.addProperty("firstName", contact.contains(" ") ? contact.substring(0, contact.indexOf(' ')) : contact);
        u.addProperty("lastName", contact.contains(" ") ? contact.substring(contact.indexOf(' ') + 1) : "");
        u.addProperty("companyID", clientID);
        u.addProperty("companyName", str(account, "CompanyName"));
        u.addProperty("clientID", clientID);
        u.addProperty("subscription", "Basic");
        u.addProperty("isClientAdmin", true);
        warehouse.list("users").add(u);
        JsonObject o = simple(true, "Team " + team + " was created");
        JsonObject data = new JsonObject();
        data.addProperty("TeamUrl", server.url() + "/");
        data.addProperty("ClientID", clientID);
        o.add("Data", data);
        return ok(o.toString());
    }

    // ---- helpers ----

    static Answer ok(String body) {
        return new Answer(200, body);
    }

    static Answer unauthorized() {
        return error(401, "Authorization has been denied for this request.");
    }

    static Answer notFound(String what) {
        return error(404, "No such call: " + what);
    }

    static Answer badRequest(String message) {
        return error(400, message);
    }

    /** An error answer: the message under the names the app's error readers use ("message", "Message", "ErrorMessage"). */
    static Answer error(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("message", message);
        o.addProperty("Message", message);
        o.addProperty("ErrorMessage", message);
        return new Answer(code, o.toString());
    }

    /** The JSON object of a body; a form body (a=b&c=d) as an object too; else an empty object. */
    private static JsonObject parse(String body) {
        JsonObject o = new JsonObject();
        if (body == null || body.trim().isEmpty()) return o;
        try {
            JsonElement e = JsonParser.parseString(body);
            if (e.isJsonObject()) return e.getAsJsonObject();
            o.add("items", e);
            return o;
        } catch (RuntimeException notJson) {
            for (String pair : body.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    o.addProperty(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                            URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
            return o;
        }
    }

    /** The first of these fields (any case) the object has, as text, or "". */
    static String str(JsonObject o, String... names) {
        for (String n : names) {
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                if (e.getKey().equalsIgnoreCase(n) && e.getValue().isJsonPrimitive()) return e.getValue().getAsString();
            }
        }
        return "";
    }

    private JsonObject login(JsonObject in) {
        String name = str(in, "username", "userName");
        String password = str(in, "password");
        String team = str(in, "team", "teamName");
        for (JsonElement e : warehouse.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userName").getAsString().equalsIgnoreCase(name) && u.get("password").getAsString().equals(password)
                    && (team.isEmpty() || u.get("team").getAsString().equalsIgnoreCase(team))) return u;
        }
        return null;
    }

    /** The user of the Authorization header's token ("Bearer T" or "T"), or null. */
    JsonObject user(Map<String, String> headers) {
        String auth = headers.getOrDefault("authorization", "").trim();
        if (auth.toLowerCase().startsWith("bearer ")) auth = auth.substring(7).trim();
        return tokens.get(auth);
    }

    private Answer token(JsonObject in, String body) {
        JsonObject u = login(in);
        if (u == null) return new Answer(400, "{\"error\":\"invalid_grant\",\"error_description\":\"The user name or password is incorrect.\","
                + "\"message\":\"The user name or password is incorrect.\",\"Message\":\"The user name or password is incorrect.\",\"ErrorMessage\":\"The user name or password is incorrect.\"}");
        String t = "token-" + u.get("id").getAsString() + "-" + (nextToken++);
        tokens.put(t, u);
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        String validTo = iso.format(new Date(System.currentTimeMillis() + 24L * 3600 * 1000));
        JsonObject o = new JsonObject();
        o.addProperty("accessToken", t);
        o.addProperty("tokenType", "Bearer");
        o.addProperty("validTo", validTo);
        o.addProperty("expires_in", 24L * 3600);
        return ok(o.toString());
    }

    private Answer teamName(JsonObject in) {
        JsonObject u = login(in);
        JsonObject o = new JsonObject();
        o.addProperty("Success", u != null);
        o.addProperty("TeamName", u == null ? "" : u.get("team").getAsString());
        o.addProperty("Message", u == null ? "The user name or password is incorrect." : "");
        return ok(o.toString());
    }

    /** Saves the settings the device sends (Settings: the list of DynamicUserDeviceSetting) over the stored ones. */
    private Answer updateDeviceSettings(JsonObject in) {
        JsonElement settings = null;
        for (Map.Entry<String, JsonElement> e : in.entrySet()) if (e.getKey().equalsIgnoreCase("Settings")) settings = e.getValue();
        if (settings != null && settings.isJsonObject()) {
            // The settings screen sends the device's own setting values (name to value): kept per user.
            JsonObject synced = warehouse.data.has("syncedDeviceSettings") ? warehouse.data.getAsJsonObject("syncedDeviceSettings") : new JsonObject();
            synced.add(str(in, "UserID"), settings);
            warehouse.data.add("syncedDeviceSettings", synced);
            return ok("");
        }
        if (settings == null || !settings.isJsonArray()) return badRequest("Settings are required");
        JsonArray stored = warehouse.list("deviceSettings");
        for (JsonElement e : settings.getAsJsonArray()) {
            JsonObject s = e.getAsJsonObject();
            JsonObject old = warehouse.find("deviceSettings", "ID", str(s, "ID"));
            if (old != null) stored.remove(old);
            stored.add(s);
        }
        return ok("");
    }

    private Answer savedViews(Map<String, String> query) {
        String kind = query.getOrDefault("entityKind", "");
        int skip = parseInt(query.get("skip"), 0);
        int take = parseInt(query.get("take"), 50);
        JsonArray results = new JsonArray();
        int total = 0;
        for (JsonElement e : warehouse.list("savedViews")) {
            JsonObject v = e.getAsJsonObject();
            if (!kind.isEmpty() && !str(v, "EntityKind").equalsIgnoreCase(kind)) continue;
            if (total >= skip && results.size() < take) results.add(v);
            total++;
        }
        JsonObject data = new JsonObject();
        data.addProperty("TotalResults", total);
        data.add("Results", results);
        JsonObject o = new JsonObject();
        o.addProperty("Success", true);
        o.add("Data", data);
        return ok(o.toString());
    }

    private JsonObject newTicket(JsonObject in, JsonObject u) {
        JsonObject t = in.deepCopy();
        t.addProperty("id", warehouse.nextID());
        t.addProperty("modificationKey", "mk-" + u.get("id").getAsString());
        t.addProperty("status", 6);
        warehouse.list("tickets").add(t);
        return t;
    }

    /** Whether each order can be shipped: it exists, is not shipped, and every item is picked. */
    private Answer validateOrders(JsonObject in) {
        JsonArray out = new JsonArray();
        JsonElement requests = null;
        for (Map.Entry<String, JsonElement> e : in.entrySet()) if (e.getKey().equalsIgnoreCase("validationRequests")) requests = e.getValue();
        if (requests == null || !requests.isJsonArray()) return new Answer(400, "{\"ErrorMessage\":\"validationRequests is required\"}");
        for (JsonElement e : requests.getAsJsonArray()) {
            String id = e.isJsonObject() ? str(e.getAsJsonObject(), "orderId", "OrderID") : e.getAsString();
            JsonObject o = warehouse.find("orders", "ID", id);
            JsonObject r = new JsonObject();
            r.addProperty("orderId", parseInt(id, 0));
            String message = "";
            if (o == null) message = "Order " + id + " was not found";
            else if (SoapMethods.s(o, "ShippingStatus").equalsIgnoreCase("Shipped")) message = "Order " + id + " is already shipped";
            else {
                for (JsonElement it : o.getAsJsonArray("Items")) {
                    JsonObject item = it.getAsJsonObject();
                    if (SoapMethods.i(item, "QtyPicked") < SoapMethods.i(item, "Qty")) message = "Order " + id + " is not fully picked";
                }
            }
            r.addProperty("isValidated", message.isEmpty());
            r.addProperty("message", message);
            out.add(r);
        }
        JsonObject o = new JsonObject();
        o.add("orders", out);
        return ok(o.toString());
    }

    /**
     * The postage prices of the orders (the body is a list of order IDs; orders not found are left out):
     * each shipping service of shippingServices, priced by the order's weight (its items' Qty times their
     * product's Weight, rounded up to whole pounds).
     */
    private Answer rates(JsonObject in) {
        JsonElement ids = in.get("items");
        if (ids == null || !ids.isJsonArray()) return badRequest("A list of order IDs is required");
        JsonArray out = new JsonArray();
        for (JsonElement id : ids.getAsJsonArray()) {
            JsonObject o = warehouse.find("orders", "ID", id.getAsString());
            if (o == null) continue;
            double pounds = 0;
            for (JsonElement e : o.getAsJsonArray("Items")) {
                JsonObject p = warehouse.product(SoapMethods.s(e.getAsJsonObject(), "ProductID"));
                if (p != null && p.has("Weight")) pounds += SoapMethods.i(e.getAsJsonObject(), "Qty") * p.get("Weight").getAsDouble();
            }
            JsonArray prices = new JsonArray();
            for (JsonElement e : warehouse.list("shippingServices")) {
                JsonObject service = e.getAsJsonObject();
                JsonObject postage = new JsonObject();
                postage.addProperty("MailService", SoapMethods.s(service, "MailService"));
                JsonObject price = new JsonObject();
                price.addProperty("CarrierType", SoapMethods.s(service, "Carrier"));
                price.add("Postage", postage);
                double amount = service.get("Base").getAsDouble() + service.get("PerPound").getAsDouble() * Math.ceil(pounds);
                price.addProperty("TotalAmount", Math.round(amount * 100) / 100.0);
                price.addProperty("DeliveryTimeDays", SoapMethods.i(service, "Days"));
                prices.add(price);
            }
            JsonObject rate = new JsonObject();
            rate.addProperty("OrderID", SoapMethods.i(o, "ID"));
            rate.add("PostagePrices", prices);
            out.add(rate);
        }
        return ok(out.toString());
    }

    /**
     * Checks the order's ship-to address (ShipAddress): Empty when it lacks a street, city or postal code,
     * DestinationNotSupported when its country is none of shipToCountries, else HasCandidates.
     */
    private Answer validateAddress(JsonObject in) {
        String id = str(in, "OrderID", "orderId");
        JsonObject o = warehouse.find("orders", "ID", id);
        if (o == null) return new Answer(400, "{\"ErrorMessage\":\"Order " + id + " was not found\"}");
        JsonObject a = o.has("ShipAddress") ? o.getAsJsonObject("ShipAddress") : new JsonObject();
        String result = "HasCandidates";
        if (str(a, "Street").isEmpty() || str(a, "City").isEmpty() || str(a, "PostalCode").isEmpty()) result = "Empty";
        else if (!warehouse.list("shipToCountries").contains(new com.google.gson.JsonPrimitive(str(a, "Country")))) result = "DestinationNotSupported";
        JsonObject validation = new JsonObject();
        validation.addProperty("Result", result);
        JsonArray validations = new JsonArray();
        validations.add(validation);
        JsonObject out = new JsonObject();
        out.add("AddressValidations", validations);
        return ok(out.toString());
    }

    /**
     * Turns a PDF into a ZPL label: each text the page shows (Tj, at the place its Td and font size Tf give,
     * from the MediaBox's top) becomes a field at the asked dpi. Only uncompressed text; pictures are left out.
     */
    private Answer pdfToZpl(JsonObject in, Map<String, String> query) {
        String pdf = str(in, "base64", "Base64", "content");
        if (pdf.isEmpty()) return badRequest("base64 is required");
        byte[] bytes;
        try {
            bytes = java.util.Base64.getDecoder().decode(pdf);
        } catch (IllegalArgumentException e) {
            return badRequest("base64 is not valid");
        }
        if (bytes.length < 4 || !new String(bytes, 0, 4, StandardCharsets.ISO_8859_1).equals("%PDF")) return badRequest("The document is not a PDF");
        String doc = new String(bytes, StandardCharsets.ISO_8859_1);
        double scale = parseInt(query.get("dpi"), 203) / 72.0;
        java.util.regex.Matcher box = java.util.regex.Pattern.compile("/MediaBox\\s*\\[\\s*\\S+\\s+\\S+\\s+\\S+\\s+([\\d.]+)").matcher(doc);
        double top = box.find() ? Double.parseDouble(box.group(1)) : 792;
        double x = 0;
        double y = 0;
        double size = 12;
        StringBuilder zpl = new StringBuilder("^XA");
        java.util.regex.Matcher op = java.util.regex.Pattern.compile(
                "\\bBT\\b|/\\S+\\s+([\\d.]+)\\s+Tf|(-?[\\d.]+)\\s+(-?[\\d.]+)\\s+Td|\\(((?:\\\\.|[^\\\\)])*)\\)\\s*Tj").matcher(doc);
        while (op.find()) {
            if (op.group(1) != null) size = Double.parseDouble(op.group(1));
            else if (op.group(2) != null) {
                x += Double.parseDouble(op.group(2));
                y += Double.parseDouble(op.group(3));
            } else if (op.group(4) != null) {
                int h = (int) Math.round(size * scale);
                zpl.append("^FO").append(Math.round(x * scale)).append(",").append(Math.round((top - y - size) * scale))
                        .append("^A0N,").append(h).append(",").append(h).append("^FD").append(op.group(4).replaceAll("\\\\(.)", "$1")).append("^FS");
            } else {
                x = 0;
                y = 0;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("content", zpl.append("^XZ").toString());
        return ok(o.toString());
    }

    /** The login QR code: a PNG (base64) whose only content is a code for the team and user. */
    /**
     * The login code of a user: {TeamName, UserName, Password} as JSON, encrypted as the app's Encryptor does
     * (AES/CBC/PKCS5, key and IV from its key phrase, Base64), drawn as a QR code; the PNG goes back as Png.
     */
    private Answer loginQr(JsonObject in) {
        JsonObject u = login(in);
        if (u == null) return badRequest("The user name or password is incorrect.");
        JsonObject code = new JsonObject();
        code.addProperty("TeamName", u.get("team").getAsString());
        code.addProperty("UserName", u.get("userName").getAsString());
        code.addProperty("Password", u.get("password").getAsString());
        String png;
        try {
            byte[] phrase = "com.mobile.skustack.Encryptor".getBytes(StandardCharsets.UTF_8);
            javax.crypto.Cipher aes = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(javax.crypto.Cipher.ENCRYPT_MODE,
                    new javax.crypto.spec.SecretKeySpec(java.util.Arrays.copyOf(java.security.MessageDigest.getInstance("SHA-256").digest(phrase), 16), "AES"),
                    new javax.crypto.spec.IvParameterSpec(java.security.MessageDigest.getInstance("MD5").digest(phrase)));
            String text = java.util.Base64.getEncoder().encodeToString(aes.doFinal(code.toString().getBytes(StandardCharsets.UTF_8)));
            com.google.zxing.common.BitMatrix qr = new com.google.zxing.qrcode.QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 180, 180);
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(qr.getWidth(), qr.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < qr.getHeight(); y++) {
                for (int x = 0; x < qr.getWidth(); x++) image.setRGB(x, y, qr.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            png = java.util.Base64.getEncoder().encodeToString(out.toByteArray());
        } catch (Exception e) {
            return new Answer(500, "{\"Message\":\"" + e + "\"}");
        }
        JsonObject o = in.deepCopy();
        o.addProperty("Png", png);
        return ok(o.toString());
    }

    static int parseInt(String s, int otherwise) {
        try {
            return s == null ? otherwise : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** GET api/server-by-team?team=NAME: the team's servers, all of them this one. */
    private Answer serverByTeam(String teamName) {
        JsonObject team = warehouse.team(teamName.trim());
        JsonObject o = new JsonObject();
        if (team == null) {
            o.addProperty("Success", false);
            o.addProperty("Message", "Team " + teamName + " was not found");
            return new Answer(200, o.toString());
        }
        String url = server.url();
        o.addProperty("ID", team.get("id").getAsString());
        o.addProperty("WebServiceUrl", url + "/");
        o.addProperty("AlphaServerUrl", url + "/");
        o.addProperty("DeltaServerUrl", url + "/");
        o.addProperty("ApiUrl", url);
        o.addProperty("Expiration", System.currentTimeMillis() + 24L * 3600 * 1000);
        o.addProperty("IsTerriformerClient", false);
        o.addProperty("Success", true);
        return new Answer(200, o.toString());
    }
}
