package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Bin cycle counts (audit a bin: generate, review, commit, cancel, reverse), put-away lists, restock
 * lists, pallets, and small calls (clear cache, team name check, shipping carriers, device registration).
 */
class OtherMethods {

    private final SoapMethods m;
    private final Warehouse w;

    OtherMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        // Cycle counts.
        m.on("WarehouseBin_CycleCount_IdentifyScan", this::identifyScan);
        m.on("WarehouseBin_CycleCount_GenerateAudit", this::generateAudit);
        m.on("WarehouseBin_CycleCount_GetPending", this::pendingAudits);
        m.on("WarehouseBin_CycleCount_GetItems2", r -> auditItems(audit(r)));
        m.on("WarehouseBin_CycleCount_GetItems", r -> auditItems(audit(r)));
        m.on("WarehouseBin_CycleCount_CommitChanges", r -> setAudit(r, "Pending", "Committed", true));
        m.on("WarehouseBin_CycleCount_Cancel", r -> setAudit(r, "Pending", "Cancelled", false));
        m.on("WarehouseBin_CycleCount_ReverseAudit", r -> setAudit(r, "Committed", "Reversed", true));
        m.on("WarehouseBin_CycleCount_GetSuggestions", this::suggestedBins);
        // Put-away lists.
        m.on("PutAwayList_Create", this::createPutAway);
        m.on("PutAwayList_GetAllLists", this::putAwayLists);
        m.on("PutAwayList_GetDetails", r -> putAwayDetails(putAway(r), r));
        m.on("PutAwayList_SetStatus_AndReturnList", r -> {
            JsonObject pl = putAway(r);
            pl.addProperty("Status", SoapMethods.arg(r, "Status"));
            return putAwayDetails(pl, r);
        });
        m.on("PutAwayListProduct_Add", this::putAwayAdd);
        m.on("PutAwayListProduct_UpdateQtyToPutAway", r -> {
            JsonObject item = putAwayItem(putAway(r), m.product(r, "ProductID", "Sku"));
            if (item == null) return false;
            int qty = SoapMethods.intArg(r, -1, "NewQtyToPutAway", "Qty");
            if (qty < SoapMethods.i(item, "QtyPutAway")) return false;
            item.addProperty("QtyToPutAway", qty);
            return true;
        });
        m.on("PutAwayList_PutAway_AndTransfer", this::putAwayTransfer);
        m.on("PutAwayList_PutAwayPallet", this::putAwayPallet);
        m.on("PutAwayList_GetProductBySerial", r -> {
            String serial = SoapMethods.arg(r, "ProductIdentifier", "SerialNumber");
            for (JsonElement e : w.list("products")) {
                for (JsonElement s : e.getAsJsonObject().getAsJsonArray("Serials")) {
                    if (s.getAsString().equalsIgnoreCase(serial)) return m.basicProductInfoX(e.getAsJsonObject(), m.warehouseID(r));
                }
            }
            return m.basicProductInfoX(m.product(r, "ProductIdentifier", "ProductID"), m.warehouseID(r));
        });
        // Restock lists.
        m.on("RestockList_Generate", this::generateRestock);
        m.on("RestockList_ListAll", this::restockLists);
        m.on("RestockList_GetDetails", r -> {
            JsonObject rl = restock(r);
            int req = 0;
            int progress = 0;
            for (JsonElement e : rl.getAsJsonArray("Products")) {
                req += SoapMethods.i(e.getAsJsonObject(), "QtyRequired");
                progress += SoapMethods.i(e.getAsJsonObject(), "QtyRestocked");
            }
            JsonObject interim = w.bin(SoapMethods.s(rl, "InterimBinName"), SoapMethods.i(rl, "WarehouseID"));
            return new Soap.X("RestockList_GetDetails_Response")
                    .put("RestockList", restockX(rl, SoapMethods.arg(r, "Mode"), SoapMethods.arg(r, "ProductIDFilter")))
                    .put("InterimBinName", SoapMethods.s(rl, "InterimBinName"))
                    .put("InterimBinId", interim == null ? 0 : SoapMethods.i(interim, "BinID"))
                    .put("TotalProgress", progress)
                    .put("TotalQtyRequired", req)
                    .put("TotalPages", 1)
                    .put("CurrentPage", 1);
        });
        m.on("RestockListProduct_Pick", this::restockPick);
        m.on("RestockListProduct_PutAway", this::restockPutAway);
        // Pallets.
        m.on("SearchPallet", r -> w.find("pallets", "ReferenceNumber", SoapMethods.arg(r, "ReferenceNumber", "PalletID")) != null);
        m.on("GetPallet", r -> palletX(w, pallet(r)));
        m.on("Pallet_Delete", r -> {
            JsonObject p = pallet(r);
            return w.list("pallets").remove(p);
        });
        m.on("PalletItem_UpdateQty", this::palletItemQty);
        m.on("Pallet_Create", this::createPallet);
        m.on("PalletItem_Add", this::palletItemAdd);
        // Small calls.
        m.on("ClearCache", r -> true);
        m.on("TeamNameExists", r -> w.team(SoapMethods.arg(r, "TeamName", "Name")) != null);
        m.on("GetShippingCarriers", r -> {
            List<String> list = new ArrayList<>();
            for (JsonElement e : w.list("shippingCarriers")) list.add(e.getAsString());
            return list;
        });
        m.on("Orders_GetShippingCarrierFromTrackingNumber", r -> {
            String t = SoapMethods.arg(r, "TrackingNumber").toUpperCase();
            return t.startsWith("1Z") ? "UPS" : t.startsWith("94") || t.startsWith("92") ? "USPS" : t.length() == 12 ? "FedEx" : "";
        });
        // Registering a device is the licence step: the stand-in registers none.
        m.on("RegisterSkustackDevice", r -> false);
        m.on("TestTransaction", r -> true);
    }

    // ---- cycle counts ----

    /** What a scanned text is: a pallet, a serial number, or a product (its SKU in BasicProductInfo). */
    private Object identifyScan(Soap.Req r) {
        String text = SoapMethods.arg(r, "ProductIdentifier", "ScannedString");
        Soap.X x = new Soap.X("CycleCountBinScannedStringInfo");
        JsonObject pallet = w.find("pallets", "ReferenceNumber", text);
        if (pallet != null) return x.put("Pallet", palletX(w, pallet)).put("BasicProductInfo", "").put("SerialNumber", "");
        for (JsonElement e : w.list("products")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("Serials")) {
                if (s.getAsString().equalsIgnoreCase(text)) {
                    return x.put("BasicProductInfo", m.basicProductInfoX(e.getAsJsonObject(), m.warehouseID(r))).put("SerialNumber", s.getAsString());
                }
            }
        }
        JsonObject p = w.product(text);
        if (p == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + text + " is not a product, serial or pallet.[END-ERROR]");
        return x.put("BasicProductInfo", m.basicProductInfoX(p, m.warehouseID(r))).put("SerialNumber", "");
    }

    /** Makes a pending audit of a bin from the counted SKUs and quantities (SkuList / QtyList, comma separated). */
    private Object generateAudit(Soap.Req r) {
        int binID = SoapMethods.intArg(r, 0, "BinID");
        JsonObject bin = w.find("bins", "BinID", binID);
        if (bin == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + binID + " was not found.[END-ERROR]");
        for (JsonElement e : w.list("cycleCountAudits")) {
            JsonObject a = e.getAsJsonObject();
            if (SoapMethods.i(a, "BinID") == binID && SoapMethods.s(a, "Status").equals("Pending")) {
                throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + SoapMethods.s(bin, "BinName") + " already has a pending audit.[END-ERROR]");
            }
        }
        JsonObject audit = new JsonObject();
        audit.addProperty("ID", w.nextID());
        audit.addProperty("BinID", binID);
        audit.addProperty("BinName", SoapMethods.s(bin, "BinName"));
        audit.addProperty("Status", "Pending");
        audit.addProperty("SubmittedBy", r.headerValue("UserName"));
        audit.addProperty("SubmittedOn", SoapMethods.now());
        JsonArray items = new JsonArray();
        List<String> counted = new ArrayList<>();
        if (!r.bool("IsEmptyAudit")) {
            String[] skus = SoapMethods.arg(r, "SkuList").split(",");
            String[] qtys = SoapMethods.arg(r, "QtyList").split(",");
            for (int i = 0; i < skus.length; i++) {
                JsonObject p = w.product(skus[i]);
                if (p == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
                item.addProperty("ScannedQty", i < qtys.length ? Rest.parseInt(qtys[i], 0) : 0);
                items.add(item);
                counted.add(SoapMethods.s(p, "ProductID").toUpperCase());
            }
        }
        // What the bin holds and was not counted is counted as 0.
        for (JsonElement e : w.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (w.binQty(p, SoapMethods.s(bin, "BinName")) > 0 && !counted.contains(SoapMethods.s(p, "ProductID").toUpperCase())) {
                JsonObject item = new JsonObject();
                item.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
                item.addProperty("ScannedQty", 0);
                items.add(item);
            }
        }
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("SystemQty", w.binQty(w.product(SoapMethods.s(item, "ProductID")), SoapMethods.s(bin, "BinName")));
        }
        audit.add("Items", items);
        w.list("cycleCountAudits").add(audit);
        // the new audit with its items, which the app shows as the report
        return auditX(audit);
    }

    private JsonObject audit(Soap.Req r) {
        long id = SoapMethods.intArg(r, 0, "CycleCountBinAuditID", "ID");
        JsonObject a = w.find("cycleCountAudits", "ID", id);
        if (a == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Audit " + id + " was not found.[END-ERROR]");
        return a;
    }

    private List<Soap.X> auditItems(JsonObject a) {
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : a.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            list.add(new Soap.X("CycleCountBinAuditItem")
                    .put("ProductID", SoapMethods.s(item, "ProductID"))
                    .put("BinID", SoapMethods.i(a, "BinID"))
                    .put("BinName", SoapMethods.s(a, "BinName"))
                    .put("ScannedQty", SoapMethods.i(item, "ScannedQty"))
                    .put("SystemQty", SoapMethods.i(item, "SystemQty"))
                    .put("Delta", SoapMethods.i(item, "ScannedQty") - SoapMethods.i(item, "SystemQty"))
                    .put("RequireSerialScan", p != null && SoapMethods.b(p, "RequireSerialScan"))
                    .put("Expirable", p != null && SoapMethods.b(p, "Expirable"))
                    .put("Serials", new ArrayList<String>())
                    .put("LotExpirys", new ArrayList<Soap.X>()));
        }
        return list;
    }

    private Soap.X auditX(JsonObject a) {
        return new Soap.X("CycleCountBinAudit")
                .put("ID", SoapMethods.i(a, "ID"))
                .put("BinID", SoapMethods.i(a, "BinID"))
                .put("BinName", SoapMethods.s(a, "BinName"))
                .put("Status", SoapMethods.s(a, "Status"))
                .put("SubmittedByUserName", SoapMethods.s(a, "SubmittedBy"))
                .put("SubmittedOn", SoapMethods.s(a, "SubmittedOn"))
                .put("TotalItems", a.getAsJsonArray("Items").size())
                .put("Items", auditItems(a));
    }

    private Object pendingAudits(Soap.Req r) {
        String binName = SoapMethods.arg(r, "BinName");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : w.list("cycleCountAudits")) {
            JsonObject a = e.getAsJsonObject();
            JsonObject bin = w.find("bins", "BinID", SoapMethods.i(a, "BinID"));
            if (bin == null || SoapMethods.i(bin, "WarehouseID") != warehouseID || !SoapMethods.s(a, "Status").equals("Pending")) continue;
            if (!binName.isEmpty() && !SoapMethods.s(a, "BinName").equalsIgnoreCase(binName)) continue;
            list.add(auditX(a));
        }
        return new Soap.X("WarehouseBin_CycleCount_GetPending_Response").put("TotalPages", 1).put("CurrentPage", 1).put("Items", list);
    }

    /** The warehouse's bins that a saved view (SavedViewID) suggests counting: not counted for its DaysSinceLastCount days, the longest first. */
    private Object suggestedBins(Soap.Req r) {
        JsonObject view = w.find("savedViews", "ID", SoapMethods.intArg(r, 0, "SavedViewID"));
        if (view == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Saved view " + SoapMethods.arg(r, "SavedViewID") + " was not found.[END-ERROR]");
        String instance = SoapMethods.s(view, "Instance");
        int days = instance.isEmpty() ? 0 : SoapMethods.i(JsonParser.parseString(instance).getAsJsonObject(), "DaysSinceLastCount");
        String before = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - days * 86_400_000L));
        int warehouseID = m.warehouseID(r);
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : w.list("bins")) {
            Soap.X bin = m.warehouseBinX(e.getAsJsonObject());
            if (SoapMethods.i(e.getAsJsonObject(), "WarehouseID") == warehouseID && String.valueOf(bin.fields.get("LastCycleCount")).compareTo(before) <= 0) list.add(bin);
        }
        list.sort((a, b) -> String.valueOf(a.fields.get("LastCycleCount")).compareTo(String.valueOf(b.fields.get("LastCycleCount"))));
        return new Soap.X("WarehouseBin_CycleCount_GetSuggestions_Response").put("TotalPages", 1).put("CurrentPage", 1).put("Bins", list);
    }

    /** Moves an audit from one status to the next; a commit sets the bin's quantities to the count, a reversal back. */
    private Object setAudit(Soap.Req r, String from, String to, boolean apply) {
        JsonObject a = audit(r);
        if (!SoapMethods.s(a, "Status").equals(from)) return false;
        if (apply) {
            for (JsonElement e : a.getAsJsonArray("Items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
                if (p == null) continue;
                int target = to.equals("Committed") ? SoapMethods.i(item, "ScannedQty") : SoapMethods.i(item, "SystemQty");
                w.addBinQty(p, SoapMethods.s(a, "BinName"), target - w.binQty(p, SoapMethods.s(a, "BinName")));
                m.logEvent(r, "CycleCount" + to, p, SoapMethods.s(a, "BinName"), target, "audit " + SoapMethods.i(a, "ID"));
            }
            JsonObject bin = w.find("bins", "BinID", SoapMethods.i(a, "BinID"));
            if (bin != null && to.equals("Committed")) bin.addProperty("LastCycleCount", SoapMethods.now());
        }
        a.addProperty("Status", to);
        return true;
    }

    // ---- put-away lists ----

    private JsonObject putAway(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "PutAwayListID", "ID");
        JsonObject pl = w.find("putAwayLists", "ID", id);
        if (pl == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Put-away list " + id + " was not found.[END-ERROR]");
        return pl;
    }

    private JsonObject putAwayItem(JsonObject pl, JsonObject p) {
        for (JsonElement e : pl.getAsJsonArray("Products")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) return e.getAsJsonObject();
        }
        return null;
    }

    private Object createPutAway(Soap.Req r) {
        int warehouseID = m.warehouseID(r);
        JsonObject pl = new JsonObject();
        pl.addProperty("ID", w.nextID());
        pl.addProperty("Title", SoapMethods.arg(r, "Title", "Name").isEmpty() ? "Put-away " + SoapMethods.now() : SoapMethods.arg(r, "Title", "Name"));
        pl.addProperty("Status", "Pending");
        String interim = SoapMethods.arg(r, "InterimBinName");
        pl.addProperty("InterimBinName", interim.isEmpty() ? "TEMP-01" : SoapMethods.s(m.bin(interim, warehouseID), "BinName"));
        String original = SoapMethods.arg(r, "OriginalBinName");
        pl.addProperty("OriginalBinName", original.isEmpty() ? "RECV-01" : SoapMethods.s(m.bin(original, warehouseID), "BinName"));
        pl.addProperty("WarehouseID", warehouseID);
        pl.add("Products", new JsonArray());
        w.list("putAwayLists").add(pl);
        return putAwayDetails(pl, r);
    }

    private Object putAwayLists(Soap.Req r) {
        String product = SoapMethods.arg(r, "ProductIDFilter");
        JsonObject p = product.isEmpty() ? null : w.product(product);
        String status = SoapMethods.arg(r, "StatusFilter");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("putAwayLists")) {
            JsonObject pl = e.getAsJsonObject();
            if (SoapMethods.i(pl, "WarehouseID") != warehouseID) continue;
            if (!status.isEmpty() && !status.equals("0") && !status.equalsIgnoreCase("All") && !SoapMethods.s(pl, "Status").equalsIgnoreCase(status)) continue;
            if (!product.isEmpty() && (p == null || putAwayItem(pl, p) == null)) continue;
            int toPut = 0;
            int put = 0;
            for (JsonElement it : pl.getAsJsonArray("Products")) {
                toPut += SoapMethods.i(it.getAsJsonObject(), "QtyToPutAway");
                put += SoapMethods.i(it.getAsJsonObject(), "QtyPutAway");
            }
            items.add(new Soap.X("PutAwayList_GetAllLists_Item")
                    .put("PutAwayListID", SoapMethods.i(pl, "ID"))
                    .put("Title", SoapMethods.s(pl, "Title"))
                    .put("Status", SoapMethods.s(pl, "Status"))
                    .put("InterimBinName", SoapMethods.s(pl, "InterimBinName"))
                    .put("InterimBinId", binID(pl, "InterimBinName"))
                    .put("OriginalBinName", SoapMethods.s(pl, "OriginalBinName"))
                    .put("OriginalBinID", binID(pl, "OriginalBinName"))
                    .put("TotalItems", pl.getAsJsonArray("Products").size())
                    .put("TotalQtyToPutAway", toPut)
                    .put("TotalQtyPutAway", put));
        }
        return new Soap.X("PutAwayList_GetAllLists_Response").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    private int binID(JsonObject list, String field) {
        JsonObject b = w.bin(SoapMethods.s(list, field), SoapMethods.i(list, "WarehouseID"));
        return b == null ? 0 : SoapMethods.i(b, "BinID");
    }

    private Soap.X putAwayDetails(JsonObject pl, Soap.Req r) {
        String filter = SoapMethods.arg(r, "ProductIDFilter");
        JsonObject fp = filter.isEmpty() ? null : w.product(filter);
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        // a filter that is no product but a pallet of the list's warehouse: its reference, and no products
        JsonObject pallet = filter.isEmpty() || fp != null ? null : w.find("pallets", "ReferenceNumber", filter);
        if (pallet != null && SoapMethods.i(pallet, "WarehouseID") != warehouseID) pallet = null;
        List<Soap.X> products = new ArrayList<>();
        int req = 0;
        int done = 0;
        for (JsonElement e : pl.getAsJsonArray("Products")) {
            JsonObject item = e.getAsJsonObject();
            req += SoapMethods.i(item, "QtyToPutAway");
            done += SoapMethods.i(item, "QtyPutAway");
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (p == null || !filter.isEmpty() && fp != p) continue;
            List<Soap.X> lots = new ArrayList<>();
            for (JsonElement le : SoapMethods.arr(item, "Lots")) {
                JsonObject l = le.getAsJsonObject();
                lots.add(new Soap.X("PutAwayListProductLotExpiryData").put("LotNumber", SoapMethods.s(l, "LotNumber"))
                        .put("QtyToPutAway", SoapMethods.i(l, "Qty")).put("QtyAlreadyPutAway", SoapMethods.i(l, "QtyPutAway")));
            }
            products.add(m.productX(p, warehouseID, w.bin(SoapMethods.s(pl, "InterimBinName"), warehouseID))
                    .put("PutAwayListProductID", SoapMethods.i(item, "ID"))
                    .put("QtyToPutAway", SoapMethods.i(item, "QtyToPutAway"))
                    .put("QtyPutAway", SoapMethods.i(item, "QtyPutAway"))
                    .put("InterimBinLotExpirys", 0)
                    .put("PutAwayListProductLotExpiryInfos", lots));
        }
        Soap.X list = new Soap.X("PutAwayList")
                .put("ID", SoapMethods.i(pl, "ID"))
                .put("Title", SoapMethods.s(pl, "Title"))
                .put("Status", SoapMethods.s(pl, "Status"))
                .put("InterimBinName", SoapMethods.s(pl, "InterimBinName"))
                .put("InterimBinId", binID(pl, "InterimBinName"))
                .put("OriginalBinName", SoapMethods.s(pl, "OriginalBinName"))
                .put("OriginalBinID", binID(pl, "OriginalBinName"))
                .put("TotalItems", pl.getAsJsonArray("Products").size())
                .put("Products", products);
        return new Soap.X("PutAwayList_GetDetailsResponse")
                .put("TotalQtyRequired", req)
                .put("TotalQtyPutAway", done)
                .put("TotalItems", pl.getAsJsonArray("Products").size())
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("PalletReference", pallet == null ? "" : SoapMethods.s(pallet, "ReferenceNumber"))
                .put("PutAwayList", list);
    }

    /** Adds a product to a pending list: the units move from the list's original bin to its interim bin. */
    private Object putAwayAdd(Soap.Req r) {
        JsonObject pl = putAway(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        int qty = SoapMethods.intArg(r, 0, "Qty", "QtyToPutAway");
        String from = SoapMethods.s(pl, "OriginalBinName");
        if (qty <= 0 || w.binQty(p, from) < qty) {
            return new Soap.X("Result").put("Success", false).put("ErrorMsg", "Bin " + from + " holds only " + w.binQty(p, from) + " of " + SoapMethods.s(p, "ProductID"));
        }
        w.addBinQty(p, from, -qty);
        w.addBinQty(p, SoapMethods.s(pl, "InterimBinName"), qty);
        JsonObject item = putAwayItem(pl, p);
        if (item == null) {
            item = new JsonObject();
            item.addProperty("ID", w.nextID());
            item.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
            item.addProperty("QtyToPutAway", 0);
            item.addProperty("QtyPutAway", 0);
            pl.getAsJsonArray("Products").add(item);
        }
        item.addProperty("QtyToPutAway", SoapMethods.i(item, "QtyToPutAway") + qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) {
            m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), from, -qty);
            m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), SoapMethods.s(pl, "InterimBinName"), qty);
            JsonObject l = new JsonObject();
            l.addProperty("LotNumber", lotNumber);
            l.addProperty("Qty", qty);
            l.addProperty("QtyPutAway", 0);
            SoapMethods.arr(item, "Lots").add(l);
        }
        // the list's line as it now stands, in the form of PutAwayList_GetDetails' products
        List<Soap.X> lots = new ArrayList<>();
        for (JsonElement le : SoapMethods.arr(item, "Lots")) {
            JsonObject l = le.getAsJsonObject();
            lots.add(new Soap.X("PutAwayListProductLotExpiryData").put("LotNumber", SoapMethods.s(l, "LotNumber"))
                    .put("QtyToPutAway", SoapMethods.i(l, "Qty")).put("QtyAlreadyPutAway", SoapMethods.i(l, "QtyPutAway")));
        }
        return m.productX(p, SoapMethods.i(pl, "WarehouseID"), w.bin(SoapMethods.s(pl, "InterimBinName"), SoapMethods.i(pl, "WarehouseID")))
                .put("PutAwayListProductID", SoapMethods.i(item, "ID"))
                .put("QtyToPutAway", SoapMethods.i(item, "QtyToPutAway"))
                .put("QtyPutAway", SoapMethods.i(item, "QtyPutAway"))
                .put("InterimBinLotExpirys", 0)
                .put("PutAwayListProductLotExpiryInfos", lots);
    }

    /** Puts Qty of a list's product from the interim bin (or BinNameOriginal) into BinNameDestination. */
    private Object putAwayTransfer(Soap.Req r) {
        JsonObject pl = putAway(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        JsonObject item = putAwayItem(pl, p);
        int qty = SoapMethods.intArg(r, 0, "Qty", "QtyToPutAway");
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        if (item == null) return new Soap.X("Result").put("Success", false).put("ErrorMsg", SoapMethods.s(p, "ProductID") + " is not on the list");
        int open = SoapMethods.i(item, "QtyToPutAway") - SoapMethods.i(item, "QtyPutAway");
        String from = SoapMethods.arg(r, "BinNameOriginal");
        from = from.isEmpty() ? SoapMethods.s(pl, "InterimBinName") : SoapMethods.s(m.bin(from, warehouseID), "BinName");
        String to = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameDestination"), warehouseID), "BinName");
        if (qty <= 0 || qty > open || w.binQty(p, from) < qty) {
            return new Soap.X("Result").put("Success", false).put("ErrorMsg", "Only " + Math.min(open, w.binQty(p, from)) + " can be put away");
        }
        w.addBinQty(p, from, -qty);
        w.addBinQty(p, to, qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) {
            m.addLotQty(p, lotNumber, "", from, -qty);
            m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), to, qty);
            for (JsonElement le : SoapMethods.arr(item, "Lots")) {
                JsonObject l = le.getAsJsonObject();
                if (SoapMethods.s(l, "LotNumber").equalsIgnoreCase(lotNumber)) l.addProperty("QtyPutAway", SoapMethods.i(l, "QtyPutAway") + qty);
            }
        }
        item.addProperty("QtyPutAway", SoapMethods.i(item, "QtyPutAway") + qty);
        setPutAwayStatus(pl);
        m.logEvent(r, "PutAway", p, to, qty, "put-away list " + SoapMethods.i(pl, "ID"));
        return true;
    }

    private Object putAwayPallet(Soap.Req r) {
        JsonObject pl = putAway(r);
        JsonObject pallet = w.find("pallets", "ReferenceNumber", SoapMethods.arg(r, "PalletReferenceNumber", "PalletID"));
        if (pallet == null) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "No such pallet");
        String to = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameDestination"), SoapMethods.i(pl, "WarehouseID")), "BinName");
        String from = SoapMethods.s(pallet, "BinName");
        for (JsonElement e : pallet.getAsJsonArray("Items")) {
            JsonObject pi = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(pi, "ProductID"));
            int qty = SoapMethods.i(pi, "Qty");
            w.addBinQty(p, from, -Math.min(qty, w.binQty(p, from)));
            w.addBinQty(p, to, qty);
            JsonObject item = putAwayItem(pl, p);
            if (item != null) item.addProperty("QtyPutAway", Math.min(SoapMethods.i(item, "QtyToPutAway"), SoapMethods.i(item, "QtyPutAway") + qty));
        }
        pallet.addProperty("BinName", to);
        setPutAwayStatus(pl);
        return true;
    }

    /** A list whose products are all put away is Complete, else Open. */
    private void setPutAwayStatus(JsonObject pl) {
        boolean all = true;
        for (JsonElement e : pl.getAsJsonArray("Products")) {
            all &= SoapMethods.i(e.getAsJsonObject(), "QtyPutAway") >= SoapMethods.i(e.getAsJsonObject(), "QtyToPutAway");
        }
        pl.addProperty("Status", all ? "Complete" : "Open");
    }

    // ---- restock lists ----

    private JsonObject restock(Soap.Req r) {
        long id = SoapMethods.intArg(r, 0, "RestockListID", "ID");
        JsonObject rl = w.find("restockLists", "ID", id);
        if (rl == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Restock list " + id + " was not found.[END-ERROR]");
        return rl;
    }

    /**
     * Generates a restock list: each product whose primary bin (PrimaryBin) holds less than its RestockLevel
     * gets the missing units (up to RestockTo), from its other bin with the most. An open list is offered
     * instead unless the call forces it closed.
     */
    private Object generateRestock(Soap.Req r) {
        int warehouseID = m.warehouseID(r);
        for (JsonElement e : w.list("restockLists")) {
            JsonObject rl = e.getAsJsonObject();
            if (SoapMethods.i(rl, "WarehouseID") == warehouseID && !SoapMethods.s(rl, "Status").equalsIgnoreCase("Closed")) {
                if (r.bool("forceClose") || r.bool("ForceClose")) {
                    rl.addProperty("Status", "Closed");
                } else {
                    return new Soap.X("RestockList_Generate_Response").put("Generated", false).put("AlreadyOpen", true)
                            .put("InterimBinName", SoapMethods.s(rl, "InterimBinName")).put("RestockList", restockX(rl, ""));
                }
            }
        }
        String interim = SoapMethods.arg(r, "InterimBinName");
        interim = interim.isEmpty() ? "TEMP-01" : SoapMethods.s(m.bin(interim, warehouseID), "BinName");
        JsonArray products = new JsonArray();
        for (JsonElement e : w.list("products")) {
            JsonObject p = e.getAsJsonObject();
            String primary = SoapMethods.s(p, "PrimaryBin");
            if (primary.isEmpty() || w.bin(primary, warehouseID) == null || !p.has("RestockLevel")) continue;
            int have = w.binQty(p, primary);
            if (have >= SoapMethods.i(p, "RestockLevel")) continue;
            String from = null;
            for (JsonObject b : m.productBins(p, warehouseID)) {
                String n = SoapMethods.s(b, "BinName");
                if (!n.equalsIgnoreCase(primary) && SoapMethods.s(b, "BinType").isEmpty() && (from == null || w.binQty(p, n) > w.binQty(p, from))) from = n;
            }
            if (from == null || w.binQty(p, from) == 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
            item.addProperty("QtyRequired", Math.min(SoapMethods.i(p, "RestockTo") - have, w.binQty(p, from)));
            item.addProperty("QtyPicked", 0);
            item.addProperty("QtyRestocked", 0);
            item.addProperty("RestockFromBinName", from);
            item.addProperty("RestockToBinName", primary);
            products.add(item);
        }
        if (products.size() == 0) {
            return new Soap.X("RestockList_Generate_Response").put("Generated", false).put("AlreadyOpen", false).put("InterimBinName", interim);
        }
        JsonObject rl = new JsonObject();
        rl.addProperty("ID", w.nextID());
        rl.addProperty("Status", "Open");
        rl.addProperty("Type", SoapMethods.arg(r, "Type"));
        rl.addProperty("CreatedOn", SoapMethods.now());
        rl.addProperty("InterimBinName", interim);
        rl.addProperty("WarehouseID", warehouseID);
        rl.add("Products", products);
        w.list("restockLists").add(rl);
        return new Soap.X("RestockList_Generate_Response").put("Generated", true).put("AlreadyOpen", false).put("InterimBinName", interim)
                .put("RestockList", restockX(rl, ""));
    }

    private Soap.X restockX(JsonObject rl, String mode) {
        return restockX(rl, mode, "");
    }

    /** The restock list, its products those of the product filter (SKU, UPC or alias) when one is given. */
    private Soap.X restockX(JsonObject rl, String mode, String filter) {
        JsonObject fp = filter.isEmpty() ? null : w.product(filter);
        List<Soap.X> products = new ArrayList<>();
        int units = 0;
        int toRestock = 0;
        int restocked = 0;
        int warehouseID = SoapMethods.i(rl, "WarehouseID");
        for (JsonElement e : rl.getAsJsonArray("Products")) {
            JsonObject item = e.getAsJsonObject();
            units += SoapMethods.i(item, "QtyRequired");
            toRestock += SoapMethods.i(item, "QtyRequired");
            restocked += SoapMethods.i(item, "QtyRestocked");
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (p == null || !filter.isEmpty() && fp != p) continue;
            boolean putAway = mode.equalsIgnoreCase("PutAway");
            products.add(m.productX(p, warehouseID, w.bin(putAway ? SoapMethods.s(rl, "InterimBinName") : SoapMethods.s(item, "RestockFromBinName"), warehouseID))
                    .put("QtyRequired", SoapMethods.i(item, "QtyRequired"))
                    .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                    .put("QtyRestocked", SoapMethods.i(item, "QtyRestocked"))
                    .put("RestockFromBinName", SoapMethods.s(item, "RestockFromBinName"))
                    .put("RestockToBinName", SoapMethods.s(item, "RestockToBinName"))
                    .put("CurrentRestockMode", mode.isEmpty() ? "Pick" : mode));
        }
        return new Soap.X("RestockList")
                .put("ID", rl.get("ID").getAsLong())
                .put("Status", SoapMethods.s(rl, "Status"))
                .put("CreatedOn", SoapMethods.s(rl, "CreatedOn"))
                .put("TotalItems", rl.getAsJsonArray("Products").size())
                .put("TotalUnits", units)
                .put("RlQtyToRestock", toRestock)
                .put("RlQtyRestocked", restocked)
                .put("Products", products);
    }

    private Object restockLists(Soap.Req r) {
        String status = SoapMethods.arg(r, "PreStatus");
        String product = SoapMethods.arg(r, "ProductIDFilter");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("restockLists")) {
            JsonObject rl = e.getAsJsonObject();
            if (SoapMethods.i(rl, "WarehouseID") != warehouseID) continue;
            if (!status.isEmpty() && !status.equalsIgnoreCase("All") && !SoapMethods.s(rl, "Status").equalsIgnoreCase(status)) continue;
            if (!product.isEmpty()) {
                JsonObject p = w.product(product);
                boolean has = false;
                for (JsonElement it : rl.getAsJsonArray("Products")) has |= p != null && SoapMethods.s(it.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"));
                if (!has) continue;
            }
            items.add(restockX(rl, ""));
        }
        return new Soap.X("RestockList_ListAll_Response").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    private JsonObject restockItem(JsonObject rl, JsonObject p) {
        for (JsonElement e : rl.getAsJsonArray("Products")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) return e.getAsJsonObject();
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + SoapMethods.s(p, "ProductID") + " is not on the restock list.[END-ERROR]");
    }

    /** Picks units for restock: from the bin they are taken from into the interim bin. */
    private Object restockPick(Soap.Req r) {
        JsonObject rl = restock(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        JsonObject item = restockItem(rl, p);
        int qty = SoapMethods.intArg(r, 0, "QtyToPick", "Qty");
        int warehouseID = SoapMethods.i(rl, "WarehouseID");
        String from = SoapMethods.arg(r, "OriginalBinName");
        from = SoapMethods.s(m.bin(from.isEmpty() ? SoapMethods.s(item, "RestockFromBinName") : from, warehouseID), "BinName");
        String interim = SoapMethods.arg(r, "InterimBinName");
        interim = interim.isEmpty() ? SoapMethods.s(rl, "InterimBinName") : SoapMethods.s(m.bin(interim, warehouseID), "BinName");
        if (qty <= 0 || qty > SoapMethods.i(item, "QtyRequired") - SoapMethods.i(item, "QtyPicked") || w.binQty(p, from) < qty) return false;
        w.addBinQty(p, from, -qty);
        w.addBinQty(p, interim, qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) {
            m.addLotQty(p, lotNumber, "", from, -qty);
            m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), interim, qty);
        }
        item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + qty);
        m.logEvent(r, "RestockPick", p, from, qty, "restock list " + rl.get("ID").getAsLong());
        return true;
    }

    /** Puts picked units from the interim bin into their destination (the pick bin). */
    private Object restockPutAway(Soap.Req r) {
        JsonObject rl = restock(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        JsonObject item = restockItem(rl, p);
        int qty = SoapMethods.intArg(r, 0, "QtyToPutAway", "Qty");
        int warehouseID = SoapMethods.i(rl, "WarehouseID");
        String from = SoapMethods.arg(r, "OriginalBinName");
        from = SoapMethods.s(m.bin(from.isEmpty() ? SoapMethods.s(rl, "InterimBinName") : from, warehouseID), "BinName");
        String to = SoapMethods.arg(r, "DestinationBinName");
        to = SoapMethods.s(m.bin(to.isEmpty() ? SoapMethods.s(item, "RestockToBinName") : to, warehouseID), "BinName");
        if (qty <= 0 || qty > SoapMethods.i(item, "QtyPicked") - SoapMethods.i(item, "QtyRestocked") || w.binQty(p, from) < qty) return false;
        w.addBinQty(p, from, -qty);
        w.addBinQty(p, to, qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) {
            m.addLotQty(p, lotNumber, "", from, -qty);
            m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), to, qty);
        }
        item.addProperty("QtyRestocked", SoapMethods.i(item, "QtyRestocked") + qty);
        boolean all = true;
        for (JsonElement e : rl.getAsJsonArray("Products")) {
            all &= SoapMethods.i(e.getAsJsonObject(), "QtyRestocked") >= SoapMethods.i(e.getAsJsonObject(), "QtyRequired");
        }
        if (all) rl.addProperty("Status", "Closed");
        m.logEvent(r, "RestockPutAway", p, to, qty, "restock list " + rl.get("ID").getAsLong());
        return true;
    }

    // ---- pallets ----

    private JsonObject pallet(Soap.Req r) {
        String id = SoapMethods.arg(r, "PalletID", "ReferenceNumber", "PalletReferenceNumber");
        JsonObject p = w.find("pallets", "ReferenceNumber", id);
        if (p == null) p = w.find("pallets", "ID", id);
        if (p == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pallet " + id + " was not found.[END-ERROR]");
        return p;
    }

    /** A pallet as Pallet reads it: ID, ReferenceNumber, TotalItems (its products) and Items. */
    static Soap.X palletX(Warehouse w, JsonObject pallet) {
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : pallet.getAsJsonArray("Items")) items.add(palletItemX(w, e.getAsJsonObject()));
        return new Soap.X("Pallet")
                .put("ID", SoapMethods.i(pallet, "ID"))
                .put("ReferenceNumber", SoapMethods.s(pallet, "ReferenceNumber"))
                .put("BinName", SoapMethods.s(pallet, "BinName"))
                .put("TotalItems", items.size())
                .put("Items", items);
    }

    /** A pallet item as PalletItem reads it: a product with Qty and Serials. */
    private static Soap.X palletItemX(Warehouse w, JsonObject pi) {
        JsonObject p = w.product(SoapMethods.s(pi, "ProductID"));
        return new Soap.X("PalletItem")
                .put("ID", SoapMethods.i(pi, "ID"))
                .put("PalletItemID", SoapMethods.i(pi, "ID"))
                .put("ProductID", SoapMethods.s(pi, "ProductID"))
                .put("SKU", SoapMethods.s(pi, "ProductID"))
                .put("ProductName", p == null ? "" : SoapMethods.s(p, "Name"))
                .put("UPC", p == null ? "" : SoapMethods.s(p, "UPC"))
                .put("Qty", SoapMethods.i(pi, "Qty"))
                .put("LotNumber", SoapMethods.s(pi, "LotNumber"))
                .put("Serials", SoapMethods.strings(pi, "Serials"));
    }

    /** Puts Qty of a product (ProductID) on the pallet PalletID, on its item of that product and lot if it has one. */
    private Object palletItemAdd(Soap.Req r) {
        JsonObject pallet = pallet(r);
        JsonObject p = w.product(SoapMethods.arg(r, "ProductID"));
        int qty = SoapMethods.intArg(r, 0, "Qty");
        if (p == null || qty <= 0) return false;
        String lot = SoapMethods.arg(r, "LotNumber");
        for (JsonElement e : pallet.getAsJsonArray("Items")) {
            JsonObject pi = e.getAsJsonObject();
            if (SoapMethods.s(pi, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID")) && SoapMethods.s(pi, "LotNumber").equals(lot)) {
                pi.addProperty("Qty", SoapMethods.i(pi, "Qty") + qty);
                return palletItemX(w, pi);
            }
        }
        JsonObject pi = new JsonObject();
        pi.addProperty("ID", w.nextID());
        pi.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
        pi.addProperty("Qty", qty);
        pi.addProperty("LotNumber", lot);
        pi.add("Serials", new JsonArray());
        pallet.getAsJsonArray("Items").add(pi);
        return palletItemX(w, pi);
    }

    private Object palletItemQty(Soap.Req r) {
        int itemID = SoapMethods.intArg(r, 0, "PalletItemID");
        int qty = SoapMethods.intArg(r, -1, "NewQty", "Qty");
        if (qty < 0) return false;
        for (JsonElement e : w.list("pallets")) {
            for (JsonElement ie : e.getAsJsonObject().getAsJsonArray("Items")) {
                JsonObject pi = ie.getAsJsonObject();
                if (SoapMethods.i(pi, "ID") == itemID) {
                    pi.addProperty("Qty", qty);
                    if (qty == 0) e.getAsJsonObject().getAsJsonArray("Items").remove(ie);
                    return true;
                }
            }
        }
        return false;
    }

    /** A new, empty pallet in the warehouse (WarehouseID), in the bin BinName when given, numbered by the server. */
    private Object createPallet(Soap.Req r) {
        String bin = SoapMethods.arg(r, "BinName");
        int warehouseID = SoapMethods.intArg(r, 0, "WarehouseID");
        if (!bin.isEmpty() && w.bin(bin, warehouseID) == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + bin + " was not found.[END-ERROR]");
        JsonObject p = new JsonObject();
        long id = w.nextID();
        p.addProperty("ID", id);
        p.addProperty("ReferenceNumber", "PAL-" + id);
        p.addProperty("BinName", bin);
        p.addProperty("WarehouseID", warehouseID);
        p.add("Items", new JsonArray());
        w.list("pallets").add(p);
        return palletX(w, p);
    }
}
