package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * The methods of the stand-in web service. Each computes its answer from the request and the
 * {@link Warehouse}, and changes the warehouse as the call says. The caller is the user of the
 * AuthHeader (UserName, Password); a method of an unknown name gets the fault an ASMX service gives.
 * The methods live in one class per area (LoginMethods, ProductMethods, ...), which register them here;
 * this class holds what they share: the caller, the warehouse of the call, and the answer objects for
 * products and bins that many areas send.
 */
class SoapMethods {

    /** The answer of a method that returns nothing. */
    static final Object VOID = new Object();

    final Warehouse warehouse;
    private final Map<String, Function<Soap.Req, Object>> methods = new HashMap<>();

    SoapMethods(Warehouse warehouse) {
        this.warehouse = warehouse;
        new LoginMethods(this);
        new ProductMethods(this);
        new BinMethods(this);
        new PickMethods(this);
        new OrderMethods(this);
        new ReceiveMethods(this);
        new TransferMethods(this);
        new OtherMethods(this);
        new FulfillmentMethods(this);
        new KitMethods(this);
        new ProductExtraMethods(this);
    }

    void on(String method, Function<Soap.Req, Object> answer) {
        methods.put(method, answer);
    }

    Object call(Soap.Req r) {
        Function<Soap.Req, Object> m = methods.get(r.method);
        if (m == null) {
            throw new Soap.Fault("System.Web.Services.Protocols.SoapException: Server did not recognize the value of HTTP Header SOAPAction: "
                    + r.method + ".");
        }
        // Asking whether a team name is taken, or testing credentials (the call's own arguments), needs no log in.
        if (!r.method.equals("TeamNameExists") && !r.method.equals("TestLogin")) user(r);
        return m.apply(r);
    }

    // ---- the caller and the warehouse of the call ----

    /** The user of the AuthHeader, or the fault a wrong user name or password gets. */
    JsonObject user(Soap.Req r) {
        String name = r.headerValue("UserName");
        String password = r.headerValue("Password");
        // A log-in call also names the team; the user must belong to it.
        String team = r.has("TeamName") ? r.str("TeamName") : "";
        for (JsonElement e : warehouse.list("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.get("userName").getAsString().equalsIgnoreCase(name) && u.get("password").getAsString().equals(password)
                    && (team.isEmpty() || u.get("team").getAsString().equalsIgnoreCase(team))) return u;
        }
        throw new Soap.Fault("System.Exception: Invalid username or password. Please enter valid credentials.");
    }

    /** The warehouse the call names (WarehouseID), else the one of the session, else the first. */
    int warehouseID(Soap.Req r) {
        int id = r.integer("WarehouseID", 0);
        if (id > 0) return id;
        if (warehouse.sessionWarehouseID > 0) return warehouse.sessionWarehouseID;
        return warehouse.list("warehouses").get(0).getAsJsonObject().get("ID").getAsInt();
    }

    /** The first of these arguments that the request has, as text ("" when none). */
    static String arg(Soap.Req r, String... names) {
        for (String n : names) if (r.has(n) && !r.str(n).isEmpty()) return r.str(n);
        return "";
    }

    static int intArg(Soap.Req r, int otherwise, String... names) {
        String s = arg(r, names);
        try {
            return s.isEmpty() ? otherwise : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** The product the request names by SKU, UPC or alias (the first argument given), or a fault. */
    JsonObject product(Soap.Req r, String... names) {
        String id = arg(r, names);
        JsonObject p = warehouse.product(id);
        if (p == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Product " + id + " was not found.[END-ERROR]");
        return p;
    }

    /** The bin of that name in a warehouse, or a fault. */
    JsonObject bin(String name, int warehouseID) {
        JsonObject b = warehouse.bin(name, warehouseID);
        if (b == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + name + " was not found.[END-ERROR]");
        return b;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    static String s(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static int i(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsInt() : 0;
    }

    static boolean b(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsBoolean();
    }

    // ---- answer objects many areas send ----

    Soap.X warehouseX(JsonObject w) {
        return Json.x("Warehouse", w);
    }

    List<Soap.X> warehouses() {
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : warehouse.list("warehouses")) list.add(warehouseX(e.getAsJsonObject()));
        return list;
    }

    String warehouseName(int id) {
        JsonObject w = warehouse.find("warehouses", "ID", id);
        return w == null ? "" : s(w, "Name");
    }

    /** A bin as WarehouseBin reads it. */
    Soap.X warehouseBinX(JsonObject bin) {
        return new Soap.X("WarehouseBin")
                .put("BinID", i(bin, "BinID"))
                .put("BinName", s(bin, "BinName"))
                .put("WarehouseID", i(bin, "WarehouseID"))
                .put("BinType", s(bin, "BinType").isEmpty() ? "Picking" : s(bin, "BinType"))
                .put("Volume", 0)
                .put("Width", 0)
                .put("Height", 0)
                .put("Length", 0)
                .put("LastCycleCount", bin.has("LastCycleCount") ? s(bin, "LastCycleCount") : "2026-01-01T00:00:00")
                .put("NumberOfMovementsSinceLastCycleCount", i(bin, "Movements"))
                .put("TotalBinSpaceFilled", 0)
                .put("Primary", b(bin, "Primary"));
    }

    /** The lots of a product in a bin, as ProductWarehouseBinLotExpiry reads them. */
    List<Soap.X> lotExpirysX(JsonObject p, JsonObject bin) {
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("Lots")) {
            JsonObject l = e.getAsJsonObject();
            if (bin != null && !s(l, "BinName").equalsIgnoreCase(s(bin, "BinName"))) continue;
            JsonObject lb = warehouse.bin(s(l, "BinName"), 0);
            int whID = lb == null ? 0 : i(lb, "WarehouseID");
            list.add(new Soap.X("ProductWarehouseBinLotExpiry")
                    .put("UPC", s(p, "UPC"))
                    .put("ProductID", s(p, "ProductID"))
                    .put("BinID", lb == null ? 0 : i(lb, "BinID"))
                    .put("BinName", s(l, "BinName"))
                    .put("WarehouseID", whID)
                    .put("WarehouseName", warehouseName(whID))
                    .put("ExpiryDate", s(l, "ExpiryDate") + "T00:00:00")
                    .put("LotNumber", s(l, "LotNumber"))
                    .put("QtyAvailable", i(l, "Qty")));
        }
        return list;
    }

    /** A product's quantity in a bin, as ProductWarehouseBin reads it. */
    Soap.X productWarehouseBinX(JsonObject p, JsonObject bin) {
        int whID = i(bin, "WarehouseID");
        return new Soap.X("ProductWarehouseBin")
                .put("UPC", s(p, "UPC"))
                .put("ProductID", s(p, "ProductID"))
                .put("ProductName", s(p, "Name"))
                .put("BinID", i(bin, "BinID"))
                .put("BinName", s(bin, "BinName"))
                .put("WarehouseID", whID)
                .put("WarehouseName", warehouseName(whID))
                .put("QtyAvailable", warehouse.binQty(p, s(bin, "BinName")))
                .put("IsPrimary", s(p, "PrimaryBin").equalsIgnoreCase(s(bin, "BinName")))
                .put("UnitCapacity", 10000)
                .put("ProductLogoURL", "")
                .put("QtySold", 0)
                .put("Velocity", 0)
                .put("RequireSerialScan", b(p, "RequireSerialScan"))
                .put("SerialNumberLength", 0)
                .put("UseDefaultSerialNumberLength", true)
                .put("LotExpirys", lotExpirysX(p, bin))
                .put("IsExpirable", b(p, "Expirable"))
                .put("Aliases", aliases(p));
    }

    /** The bins of a warehouse that hold the product (any quantity recorded), in the data's order. */
    List<JsonObject> productBins(JsonObject p, int warehouseID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("Bins")) {
            JsonObject bin = warehouse.bin(s(e.getAsJsonObject(), "BinName"), warehouseID);
            if (bin != null) list.add(bin);
        }
        return list;
    }

    List<Soap.X> productWarehouseBinsX(JsonObject p, int warehouseID) {
        List<Soap.X> list = new ArrayList<>();
        for (JsonObject bin : productBins(p, warehouseID)) list.add(productWarehouseBinX(p, bin));
        return list;
    }

    List<String> aliases(JsonObject p) {
        List<String> list = new ArrayList<>();
        for (JsonElement a : p.getAsJsonArray("Aliases")) list.add(a.getAsString());
        return list;
    }

    /** A product as BasicProductInfo reads it, with its bins in the warehouse. */
    Soap.X basicProductInfoX(JsonObject p, int warehouseID) {
        return new Soap.X("BasicProductInfo")
                .put("ProductID", s(p, "ProductID"))
                .put("ProductName", s(p, "Name"))
                .put("UPC", s(p, "UPC"))
                .put("ASIN", s(p, "ASIN"))
                .put("FNSKU", s(p, "FNSKU"))
                .put("LogoURL", "")
                .put("LogoFileName", "")
                .put("Aliases", aliases(p))
                .put("Bins", productWarehouseBinsX(p, warehouseID))
                .put("BinSuggestions", productWarehouseBinsX(p, warehouseID))
                .put("Kit", b(p, "IsKit"))
                .put("DependentKit", false)
                .put("RequireSerialScan", b(p, "RequireSerialScan"))
                .put("Expirable", b(p, "Expirable"))
                .put("LocationNotes", s(p, "LocationNotes"))
                .put("SerialNumberLength", 0)
                .put("UseDefaultSerialNumberLength", true);
    }

    /** A product as Product reads it; with a bin, its quantity there, else its quantity in the warehouse. */
    Soap.X productX(JsonObject p, int warehouseID, JsonObject bin) {
        int qty = bin != null ? warehouse.binQty(p, s(bin, "BinName")) : warehouse.warehouseQty(p, warehouseID);
        StringBuilder aliases = new StringBuilder();
        for (String a : aliases(p)) aliases.append(aliases.length() == 0 ? "" : ", ").append(a);
        List<Soap.X> suggestions = new ArrayList<>();
        for (JsonObject b : productBins(p, warehouseID)) suggestions.add(productWarehouseBinX(p, b));
        return new Soap.X("Product")
                .put("ID", i(p, "ID"))
                .put("SKU", s(p, "ProductID"))
                .put("ProductID", s(p, "ProductID"))
                .put("Name", s(p, "Name"))
                .put("ProductName", s(p, "Name"))
                .put("UPC", s(p, "UPC"))
                .put("ASIN", s(p, "ASIN"))
                .put("FNSKU", s(p, "FNSKU"))
                .put("ManufacturerSKU", s(p, "ManufacturerSKU"))
                .put("CompanyName", s(p, "CompanyName"))
                .put("SkuOrUpc", s(p, "ProductID"))
                .put("BinID", bin == null ? 0 : i(bin, "BinID"))
                .put("BinName", bin == null ? "" : s(bin, "BinName"))
                .put("QtyAvailable", qty)
                .put("WarehouseID", warehouseID)
                .put("WarehouseName", warehouseName(warehouseID))
                .put("Expirable", b(p, "Expirable"))
                .put("RequireSerialScan", b(p, "RequireSerialScan"))
                .put("LotExpirys", lotExpirysX(p, bin))
                .put("BinSuggestions", suggestions)
                .put("CasePackBarcodesITF14", new ArrayList<Soap.X>())
                .put("Aliases", aliases(p))
                .put("AliasString", aliases.toString())
                .put("AliasAppendedString", aliases.toString())
                .put("QtyPerCase", i(p, "QtyPerCase") == 0 ? 1 : i(p, "QtyPerCase"))
                .put("Replacements", new ArrayList<Soap.X>())
                .put("LocationNotes", s(p, "LocationNotes"))
                .put("LogoURL", "")
                .put("LogoFileName", "")
                .put("SerialNumberLength", 0)
                .put("UseDefaultSerialNumberLength", true);
    }

    /** A lot recorded for a product (lots are kept on the product: LotNumber, ExpiryDate, BinName, Qty). */
    JsonObject lot(JsonObject p, String lotNumber, String binName) {
        for (JsonElement e : p.getAsJsonArray("Lots")) {
            JsonObject l = e.getAsJsonObject();
            if (s(l, "LotNumber").equalsIgnoreCase(lotNumber) && (binName == null || s(l, "BinName").equalsIgnoreCase(binName))) return l;
        }
        return null;
    }

    /** Changes a lot's quantity in a bin by delta (making the lot entry when it is new). */
    void addLotQty(JsonObject p, String lotNumber, String expiry, String binName, int delta) {
        if (lotNumber == null || lotNumber.isEmpty()) return;
        JsonObject l = lot(p, lotNumber, binName);
        if (l == null) {
            JsonObject any = lot(p, lotNumber, null);
            l = new JsonObject();
            l.addProperty("LotNumber", lotNumber);
            l.addProperty("ExpiryDate", expiry != null && !expiry.isEmpty() ? expiry.substring(0, Math.min(10, expiry.length()))
                    : any != null ? s(any, "ExpiryDate") : "");
            l.addProperty("BinName", binName);
            l.addProperty("Qty", 0);
            p.getAsJsonArray("Lots").add(l);
        }
        l.addProperty("Qty", Math.max(0, i(l, "Qty") + delta));
    }

    /** Records a warehouse event (the bin movements history). */
    void logEvent(Soap.Req r, String kind, JsonObject p, String binName, int qty, String note) {
        JsonObject e = new JsonObject();
        e.addProperty("ID", warehouse.nextID());
        e.addProperty("EventType", kind);
        e.addProperty("ProductID", p == null ? "" : s(p, "ProductID"));
        e.addProperty("BinName", binName == null ? "" : binName);
        e.addProperty("Qty", qty);
        e.addProperty("Notes", note == null ? "" : note);
        e.addProperty("UserName", r.headerValue("UserName"));
        e.addProperty("Date", now());
        warehouse.list("events").add(e);
    }

    static JsonArray arr(JsonObject o, String field) {
        if (!o.has(field) || !o.get(field).isJsonArray()) o.add(field, new JsonArray());
        return o.getAsJsonArray(field);
    }

    /** The strings of the array field (none when it has none). */
    static List<String> strings(JsonObject o, String field) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : arr(o, field)) list.add(e.getAsString());
        return list;
    }
}
