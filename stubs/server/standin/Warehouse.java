package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * The stand-in web service's in-memory warehouse: teams and users, warehouses, bins, products with their
 * identifiers and bin quantities, lots, serials, POs, orders, pick lists, transfers and kits. It is loaded
 * from warehouse.json beside this class, and the SOAP methods read and change it as the calls say.
 */
public class Warehouse {

    /** The whole warehouse, as the data file gives it and the calls have changed it. */
    public final JsonObject data;

    /** The user of the current session, set at log in. */
    JsonObject sessionUser;

    /** The warehouse of the current session, set at log in (0 before). */
    int sessionWarehouseID;

    private long nextID = 100000;

    /** The warehouse of the current session, or 0 when no one is logged in. */
    public int sessionWarehouse() {
        return sessionUser == null ? 0 : sessionWarehouseID;
    }

    private Warehouse(JsonObject data) {
        this.data = data;
    }

    static Warehouse load() {
        try (Reader r = new InputStreamReader(Warehouse.class.getResourceAsStream("warehouse.json"), StandardCharsets.UTF_8)) {
            return new Warehouse(JsonParser.parseReader(r).getAsJsonObject());
        } catch (Exception e) {
            throw new IllegalStateException("warehouse.json could not be read", e);
        }
    }

    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /** The first item of a list whose field has this value (compared as text, ignoring case), or null. */
    public JsonObject find(String list, String field, Object value) {
        for (JsonElement e : list(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) return o;
        }
        return null;
    }

    public JsonObject team(String name) {
        return find("teams", "name", name);
    }

    /** The user of that team with that user name, or null. */
    public JsonObject user(String team, String userName) {
        for (JsonElement e : list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("team").getAsString().equalsIgnoreCase(team) && u.get("userName").getAsString().equalsIgnoreCase(userName)) return u;
        }
        return null;
    }

    /** The product whose SKU, UPC or alias is this identifier, or null. */
    public JsonObject product(String identifier) {
        for (JsonElement e : list("products")) {
            JsonObject p = e.getAsJsonObject();
            identifier = identifier.trim();
            if (p.get("ProductID").getAsString().equalsIgnoreCase(identifier) || !identifier.isEmpty() && p.get("UPC").getAsString().equals(identifier)) return p;
            for (String f : new String[] {"ASIN", "FNSKU", "ManufacturerSKU"}) {
                if (p.has(f) && !p.get(f).getAsString().isEmpty() && p.get(f).getAsString().equalsIgnoreCase(identifier)) return p;
            }
            for (JsonElement a : p.getAsJsonArray("Aliases")) if (a.getAsString().equalsIgnoreCase(identifier)) return p;
        }
        return null;
    }

    /** The quantity of a product in a bin (0 when it has none there). */
    public int binQty(JsonObject product, String binName) {
        for (JsonElement e : product.getAsJsonArray("Bins")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("BinName").getAsString().equalsIgnoreCase(binName)) return b.get("Qty").getAsInt();
        }
        return 0;
    }

    /** Changes a product's quantity in a bin by delta; a quantity never goes below 0. */
    public void addBinQty(JsonObject product, String binName, int delta) {
        JsonArray bins = product.getAsJsonArray("Bins");
        for (JsonElement e : bins) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("BinName").getAsString().equalsIgnoreCase(binName)) {
                b.addProperty("Qty", Math.max(0, b.get("Qty").getAsInt() + delta));
                return;
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("BinName", binName);
        b.addProperty("Qty", Math.max(0, delta));
        bins.add(b);
    }

    /** A new id for something the calls make (a session, a note, a box...). */
    public synchronized long nextID() {
        return nextID++;
    }

    /**
     * Sets the subscription type (Basic or Enterprise) the team's users get in their user info. The
     * data gives Basic, the unpaid tier; a test that means to run a paid-tier screen sets it here.
     */
    public void setSubscriptionType(String type) {
        for (JsonElement e : list("users")) e.getAsJsonObject().addProperty("subscription", type);
    }

    /** The bin of that name in the warehouse (any warehouse for 0), or null. */
    public JsonObject bin(String name, int warehouseID) {
        for (JsonElement e : list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("BinName").getAsString().equalsIgnoreCase(name.trim())
                    && (warehouseID == 0 || b.get("WarehouseID").getAsInt() == warehouseID)) return b;
        }
        return null;
    }

    /** The quantity of a product in the bins of one warehouse. */
    public int warehouseQty(JsonObject product, int warehouseID) {
        int total = 0;
        for (JsonElement e : product.getAsJsonArray("Bins")) {
            JsonObject b = e.getAsJsonObject();
            if (bin(b.get("BinName").getAsString(), warehouseID) != null) total += b.get("Qty").getAsInt();
        }
        return total;
    }

    /** The total quantity of a product over all bins. */
    public int totalQty(JsonObject product) {
        int total = 0;
        for (JsonElement e : product.getAsJsonArray("Bins")) total += e.getAsJsonObject().get("Qty").getAsInt();
        return total;
    }
}
