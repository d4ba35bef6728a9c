package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Product look-up and product information: the basic info with its bins, details with quantities, SKU
 * of an identifier, aliases, case quantity, dimensions, search by name, lots, notes, serials.
 */
class ProductMethods {

    private static final String[] ID = {"ProductID", "Sku", "SKU", "ProductIdentifier", "Identifier", "ProductSku", "UPC", "Barcode"};

    private final SoapMethods m;
    private final Warehouse w;

    ProductMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        m.on("GetBasicProductInfo_New", r -> m.basicProductInfoX(m.product(r, ID), m.warehouseID(r)));
        m.on("GetBasicProductInfoWithBinSuggestions_New", r -> m.basicProductInfoX(m.product(r, ID), m.warehouseID(r)));
        m.on("GetBasicProductInfo_FilterWarehouse", r -> m.basicProductInfoX(m.product(r, ID), m.warehouseID(r)));
        m.on("GetProductDetails", this::details);
        m.on("Product_Create", this::createProduct);
        m.on("ProductIdentifier_GetSku", r -> {
            JsonObject p = w.product(SoapMethods.arg(r, ID));
            return p == null ? "" : SoapMethods.s(p, "ProductID");
        });
        m.on("GetProductAliases", r -> new Soap.X("GetProductAliasesResponse").put("Aliases", m.aliases(m.product(r, ID))));
        m.on("AddProductAlias_RefreshCache", this::addAlias);
        m.on("DeleteProductAlias_RefreshCache", this::deleteAlias);
        m.on("Products_GetCaseQty", r -> {
            JsonObject p = m.product(r, ID);
            return SoapMethods.i(p, "QtyPerCase") == 0 ? 1 : SoapMethods.i(p, "QtyPerCase");
        });
        m.on("Products_GetInformation", r -> information(m.product(r, ID)));
        m.on("UpdateProductShortInfo", this::updateShortInfo);
        m.on("GetProductsFromNameOrManufacturerSKU", this::search);
        m.on("ProductWarehouseBinLotExpiry_ForProduct", r -> {
            JsonObject p = m.product(r, ID);
            List<Soap.X> list = new ArrayList<>();
            for (JsonObject bin : m.productBins(p, m.warehouseID(r))) list.addAll(m.lotExpirysX(p, bin));
            return list;
        });
        m.on("Product_UpdateIsExpirable", r -> {
            m.product(r, ID).addProperty("Expirable", r.bool("IsExpirable") || r.bool("Expirable") || r.bool("Value"));
            return true;
        });
        m.on("Product_UpdateRequireSerialNumberScanWhileShipping", r -> {
            JsonObject p = m.product(r, ID);
            p.addProperty("RequireSerialScan", r.bool("RequireSerialNumberScanWhileShipping") || r.bool("RequireSerialScan") || r.bool("Value"));
            return true;
        });
        m.on("ProductNotes_List_New", r -> notes(m.product(r, ID)));
        m.on("ProductNotes_Add_New2", this::addNote);
        m.on("ProductNote_Update", r -> {
            JsonObject n = note(r.in("note"));
            Soap.Req in = r.in("note");
            n.addProperty("Note", SoapMethods.arg(in, "Note", "Notes", "NoteText", "Text"));
            if (in.has("Title")) n.addProperty("Title", SoapMethods.arg(in, "Title"));
            if (in.has("Color")) n.addProperty("Color", SoapMethods.arg(in, "Color"));
            if (in.has("Pinned")) n.addProperty("Pinned", in.bool("Pinned"));
            n.addProperty("ModifiedBy", r.headerValue("UserName"));
            n.addProperty("ModifiedOn", SoapMethods.now());
            return true;
        });
        m.on("ProductNotes_Delete_ById", r -> {
            JsonObject n = note(r.in("note"));
            w.list("productNotes").remove(n);
            return true;
        });
        m.on("Product_AddManualSerial_New", this::addSerial);
        m.on("GetProductDetailsByEAN", this::details);
        m.on("GetProductFromSerialNumber", r -> {
            JsonObject p = bySerial(SoapMethods.arg(r, "SerialNumber", "Serial", "ProductIDorUPC"));
            return details(m.warehouseID(r), p);
        });
        m.on("GetBasicProductInfo_BySerial", r -> m.basicProductInfoX(bySerial(SoapMethods.arg(r, "SerialNumber", "Serial")), m.warehouseID(r)));
        m.on("GetProductsFromASINorFNSKU", this::search);
        m.on("GetProductsFromLotNumber", r -> {
            String lot = SoapMethods.arg(r, "ProductIdentifier");
            List<Soap.X> items = new ArrayList<>();
            for (JsonElement e : w.list("products")) {
                JsonObject p = e.getAsJsonObject();
                if (m.lot(p, lot, null) != null) items.add(m.productX(p, m.warehouseID(r), null));
            }
            return new Soap.X("GetProductsFromNameOrManufacturerSKUResponse").put("ProductIdentifier", lot).put("NumOfProducts", items.size()).put("Items", items);
        });
        m.on("Product_AddManualSerial", this::addSerial);
    }

    private Object details(Soap.Req r) {
        return details(m.warehouseID(r), m.product(r, "ProductIDorUPC", "ProductID", "Sku", "SKU", "ProductIdentifier", "Identifier", "UPC", "Barcode"));
    }

    private JsonObject bySerial(String serial) {
        for (JsonElement e : w.list("products")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("Serials")) if (s.getAsString().equalsIgnoreCase(serial)) return e.getAsJsonObject();
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Serial " + serial + " was not found.[END-ERROR]");
    }

    private Object details(int warehouseID, JsonObject p) {
        int onHand = w.warehouseQty(p, warehouseID);
        int reserved = reserved(p);
        return new Soap.X("GetProductDetails_Response")
                .put("BasicProductInfo", m.basicProductInfoX(p, warehouseID))
                .put("QtyOnHand", onHand)
                .put("QtyReserved", reserved)
                .put("TotalBins", m.productBins(p, warehouseID).size());
    }

    /** Makes a product with no stock; a SKU or UPC that already names a product is refused. Answers the new ID. */
    private Object createProduct(Soap.Req r) {
        String sku = SoapMethods.arg(r, "ProductID", "Sku", "SKU").trim();
        String upc = SoapMethods.arg(r, "UPC").trim();
        if (sku.isEmpty()) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]A SKU is required.[END-ERROR]");
        if (w.product(sku) != null || (!upc.isEmpty() && w.product(upc) != null)) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]A product with " + (w.product(sku) != null ? sku : upc) + " exists already.[END-ERROR]");
        }
        JsonObject p = new JsonObject();
        p.addProperty("ID", w.nextID());
        p.addProperty("ProductID", sku);
        p.addProperty("Name", SoapMethods.arg(r, "ProductName", "Name"));
        p.addProperty("UPC", upc);
        for (String list : new String[] {"Aliases", "Replacements", "Lots", "Serials", "Bins", "ITF14s", "Shadows", "Images"}) p.add(list, new JsonArray());
        p.add("CustomColumns", new JsonObject());
        w.list("products").add(p);
        return p.get("ID").getAsLong();
    }

    /** The quantity of unshipped orders' items of a product. */
    int reserved(JsonObject p) {
        int n = 0;
        for (JsonElement e : w.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            if (SoapMethods.s(o, "ShippingStatus").equalsIgnoreCase("Shipped")) continue;
            for (JsonElement it : o.getAsJsonArray("Items")) {
                JsonObject item = it.getAsJsonObject();
                if (SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) n += SoapMethods.i(item, "Qty");
            }
        }
        return n;
    }

    private Object addAlias(Soap.Req r) {
        JsonObject p = m.product(r, "ProductID", "Sku", "SKU");
        String alias = SoapMethods.arg(r, "AliasSku", "AliasSKU", "Alias");
        if (alias.isEmpty()) return false;
        JsonObject other = w.product(alias);
        if (other != null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + alias + " is already used by product "
                + SoapMethods.s(other, "ProductID") + ".[END-ERROR]");
        p.getAsJsonArray("Aliases").add(alias);
        return true;
    }

    private Object deleteAlias(Soap.Req r) {
        JsonObject p = m.product(r, "ProductID", "Sku", "SKU");
        String alias = SoapMethods.arg(r, "AliasSKU", "AliasSku", "Alias");
        JsonArray aliases = p.getAsJsonArray("Aliases");
        for (int i = 0; i < aliases.size(); i++) {
            if (aliases.get(i).getAsString().equalsIgnoreCase(alias)) {
                aliases.remove(i);
                return true;
            }
        }
        return false;
    }

    private Soap.X information(JsonObject p) {
        JsonObject d = p.has("Dimensions") ? p.getAsJsonObject("Dimensions") : new JsonObject();
        Soap.X x = new Soap.X("ProductInformation").put("ProductID", SoapMethods.s(p, "ProductID")).put("Name", SoapMethods.s(p, "Name"));
        for (String f : new String[] {"ShipLength", "ShipWidth", "ShipHeight", "Length", "Height", "Width", "CaseLength", "CaseHeight",
                "CaseWidth", "ShipWeight", "CaseWeight"}) {
            x.put(f, d.has(f) ? d.get(f).getAsDouble() : 0);
        }
        x.put("ProductWeight", p.has("Weight") ? p.get("Weight").getAsDouble() : 0);
        x.put("CaseQty", SoapMethods.i(p, "QtyPerCase") == 0 ? 1 : SoapMethods.i(p, "QtyPerCase"));
        x.put("PalletQty", SoapMethods.i(d, "PalletQty"));
        x.put("DimensionsFullySet", d.has("ShipLength") && d.has("ShipWidth") && d.has("ShipHeight"));
        for (String f : new String[] {"ProductWeightVerified", "ProductDimensionsVerified", "PackageWeightVerified", "PackageDimensionsVerified",
                "CaseWeightVerified", "CaseDimensionsVerified"}) {
            x.put(f, SoapMethods.b(d, f));
        }
        return x;
    }

    /** Saves the name, UPC, location notes, dimensions and weights the request gives. */
    private Object updateShortInfo(Soap.Req r) {
        JsonObject p = m.product(r, "ProductID", "Sku", "SKU");
        if (r.has("ProductName")) p.addProperty("Name", r.str("ProductName"));
        if (r.has("LocationNotes")) p.addProperty("LocationNotes", r.str("LocationNotes"));
        if (r.has("UPC")) {
            JsonObject other = w.product(r.str("UPC"));
            if (other != null && other != p) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]UPC " + r.str("UPC") + " is used by " + SoapMethods.s(other, "ProductID") + ".[END-ERROR]");
            p.addProperty("UPC", r.str("UPC"));
        }
        if (!p.has("Dimensions")) p.add("Dimensions", new JsonObject());
        JsonObject d = p.getAsJsonObject("Dimensions");
        for (String f : new String[] {"ShipLength", "ShipWidth", "ShipHeight", "Length", "Height", "Width", "CaseLength", "CaseHeight",
                "CaseWidth", "ShipWeight", "CaseWeight", "PalletQty"}) {
            if (r.has(f)) d.addProperty(f, Double.parseDouble(r.str(f)));
        }
        if (r.has("ProductWeight")) p.addProperty("Weight", Double.parseDouble(r.str("ProductWeight")));
        if (r.has("CaseQty")) p.addProperty("QtyPerCase", r.integer("CaseQty", 1));
        return true;
    }

    /** Products whose name, SKU or manufacturer SKU contain the text. */
    private Object search(Soap.Req r) {
        String text = SoapMethods.arg(r, "ProductIdentifier", "SearchText", "Name", "ManufacturerSKU", "Keyword", "SearchTerm").toLowerCase();
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("products")) {
            JsonObject p = e.getAsJsonObject();
            boolean hit = false;
            for (String f : new String[] {"Name", "ProductID", "ManufacturerSKU", "ASIN", "FNSKU", "UPC"}) {
                hit |= !text.isEmpty() && SoapMethods.s(p, f).toLowerCase().contains(text);
            }
            if (hit) {
                items.add(m.productX(p, warehouseID, null));
            }
        }
        return new Soap.X("GetProductsFromNameOrManufacturerSKUResponse")
                .put("ProductIdentifier", text)
                .put("NumOfProducts", items.size())
                .put("Items", items);
    }

    private List<Soap.X> notes(JsonObject p) {
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : w.list("productNotes")) {
            JsonObject n = e.getAsJsonObject();
            if (SoapMethods.s(n, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) list.add(noteX(n));
        }
        return list;
    }

    static Soap.X noteX(JsonObject n) {
        return new Soap.X("Note")
                .put("Title", SoapMethods.s(n, "Title"))
                .put("Color", SoapMethods.s(n, "Color"))
                .put("Pinned", SoapMethods.b(n, "Pinned"))
                .put("TaggedUsers", "")
                .put("ModifiedBy", SoapMethods.s(n, "ModifiedBy"))
                .put("ModifiedOn", SoapMethods.s(n, "ModifiedOn").isEmpty() ? SoapMethods.s(n, "CreatedOn") : SoapMethods.s(n, "ModifiedOn"))
                .put("ID", SoapMethods.i(n, "ID"))
                .put("NoteID", SoapMethods.i(n, "ID"))
                .put("Note", SoapMethods.s(n, "Note"))
                .put("Notes", SoapMethods.s(n, "Note"))
                .put("CreatedBy", SoapMethods.i(n, "CreatedByID"))
                .put("CreatedByName", SoapMethods.s(n, "CreatedBy"))
                .put("UserName", SoapMethods.s(n, "CreatedBy"))
                .put("CreatedOn", SoapMethods.s(n, "CreatedOn"))
                .put("DateCreated", SoapMethods.s(n, "CreatedOn"))
                .put("Category", SoapMethods.s(n, "Category"))
                .put("CategoryID", SoapMethods.i(n, "CategoryID"));
    }

    private Object addNote(Soap.Req r) {
        JsonObject p = m.product(r, "ProductID", "Sku", "SKU");
        Soap.Req in = r.in("note");
        JsonObject n = new JsonObject();
        n.addProperty("ID", w.nextID());
        n.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
        n.addProperty("Note", SoapMethods.arg(in, "Note", "Notes", "NoteText", "Text"));
        n.addProperty("Title", SoapMethods.arg(in, "Title"));
        n.addProperty("Color", SoapMethods.arg(in, "Color"));
        n.addProperty("Pinned", in.bool("Pinned"));
        n.addProperty("CreatedByID", m.user(r).get("id").getAsInt());
        n.addProperty("CategoryID", r.integer("CategoryID", 0));
        n.addProperty("CreatedBy", r.headerValue("UserName"));
        n.addProperty("CreatedOn", SoapMethods.now());
        w.list("productNotes").add(n);
        return n.get("ID").getAsLong();
    }

    private JsonObject note(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "ID", "NoteID", "ProductNoteID");
        JsonObject n = w.find("productNotes", "ID", id);
        if (n == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Note " + id + " was not found.[END-ERROR]");
        return n;
    }

    /** Adds serial numbers to a product (SerialsList, or SerialNumber); with IncrementInventoryCount, one unit each into BinName. */
    private Object addSerial(Soap.Req r) {
        JsonObject p = m.product(r, "ProductID", "Sku", "SKU");
        List<String> serials = ReceiveMethods.serialsOf(r);
        if (serials.isEmpty() && !SoapMethods.arg(r, "SerialNumber", "Serial").isEmpty()) serials.add(SoapMethods.arg(r, "SerialNumber", "Serial"));
        if (serials.isEmpty()) return false;
        for (String serial : serials) {
            for (JsonElement e : w.list("products")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("Serials")) {
                    if (s.getAsString().equalsIgnoreCase(serial)) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Serial " + serial + " already exists.[END-ERROR]");
                }
            }
        }
        for (String serial : serials) p.getAsJsonArray("Serials").add(serial);
        if (r.bool("IncrementInventoryCount")) {
            String bin = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinName"), m.warehouseID(r)), "BinName");
            w.addBinQty(p, bin, serials.size());
            for (String serial : serials) {
                JsonObject rec = new JsonObject();
                rec.addProperty("SerialNumber", serial);
                rec.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
                rec.addProperty("BinName", bin);
                rec.addProperty("WarehouseID", m.warehouseID(r));
                rec.addProperty("ReceivedOn", SoapMethods.now());
                w.list("serialRecords").add(rec);
            }
        }
        return true;
    }
}
