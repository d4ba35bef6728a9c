/*
 * Registers warehouse bin and lot handlers on the shared SoapMethods dispatcher, keyed by SOAP
 * method name. Each handler reads its arguments from the request, reads or changes the in-memory
 * lists of the Warehouse (products, bins, warehouseLots, serialRecords, events) and answers with a
 * Soap.X, a list, a boolean or a new ID. Some bad input throws a Soap.Fault, while other bad input
 * is answered with Success false or false. Stock is kept per product and bin through binQty and
 * addBinQty; calls that name no bin use defaultBin, and changes are logged through logEvent so the
 * history and movement handlers can read them back.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Bins and the stock in them: a bin and what it holds, adding to and adjusting a product's quantity,
 * setting the physical count, moving stock between bins (and from one SKU to another), lots, and the
 * warehouse's events.
 */
class BinMethods {

    private static final String[] ID = {"ProductID", "Sku", "SKU", "ProductIdentifier", "SkuOrUpc", "Identifier", "UPC"};

    private final SoapMethods m;
    private final Warehouse w;

    BinMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        m.on("WarehouseBin_GetByName", r -> m.warehouseBinX(m.bin(SoapMethods.arg(r, "BinName", "Name"), m.warehouseID(r))));
        m.on("WarehouseBin_AllInBinWithWarehouse", this::allInBin);
        m.on("WarehouseBin_AllInBin", this::allInBin);
        m.on("WarehouseBins_GetAll", this::allBins);
        m.on("WarehouseBin_GetAll", this::allBins);
        m.on("WarehouseBin_Create", this::createBin);
        m.on("ProductWarehouseBin_ListAll", r -> {
            JsonObject p = m.product(r, ID);
            int warehouseID = m.warehouseID(r);
            return new Soap.X("ProductWarehouseBin_ListAll_Response")
                    .put("BasicProductInfo", m.basicProductInfoX(p, warehouseID))
                    .put("List", m.productWarehouseBinsX(p, warehouseID))
                    .put("Lots", lots(p, warehouseID));
        });
        m.on("ProductWarehouseBin_Get", r -> {
            JsonObject p = m.product(r, ID);
            return m.productWarehouseBinX(p, m.bin(SoapMethods.arg(r, "BinName"), m.warehouseID(r)));
        });
        m.on("ProductWarehouse_AdjustQty", this::adjustQty);
        m.on("ProductWarehouse_SetPhysical", this::setPhysical);
        m.on("WarehouseBin_AddProduct", this::addProduct);
        m.on("WarehouseBin_TransferByName", this::transfer);
        m.on("WarehouseBin_Transfer", this::transfer);
        m.on("WarehouseBin_SKU2SKUTransferByName_2", r -> skuToSku(r, true));
        m.on("Warehouse_SKU2SKUTransfer_2", r -> skuToSku(r, false));
        m.on("GetWarehouseLots", r -> lots(m.product(r, ID), m.warehouseID(r)));
        m.on("WarehouseLot_Create", this::createLot);
        m.on("WarehouseLot_Delete", r -> {
            JsonObject lot = w.find("warehouseLots", "ID", SoapMethods.intArg(r, 0, "LotID", "ID"));
            if (lot == null) return false;
            w.list("warehouseLots").remove(lot);
            return true;
        });
        m.on("WarehouseLot_GetAllForPO", r -> {
            List<Soap.X> list = new ArrayList<>();
            int po = SoapMethods.intArg(r, 0, "PurchaseID", "POID");
            for (JsonElement e : w.list("warehouseLots")) {
                if (SoapMethods.i(e.getAsJsonObject(), "PurchaseID") == po) list.add(lotX(e.getAsJsonObject()));
            }
            return list;
        });
        m.on("LogWarehouseEvent", r -> {
            m.logEvent(r, SoapMethods.arg(r, "WarehouseEventType", "EventType", "Event", "WarehouseEventID"), null, "", 0, SoapMethods.arg(r, "Notes", "Message"));
            return true;
        });
        m.on("GetWarehouseEventsHistory", this::events);
        m.on("WarehouseBinMovement_Get_ByBinName", this::movements);
        m.on("ProductWarehouseBin_BulkTransfer", r -> {
            int warehouseID = m.warehouseID(r);
            String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameOriginal"), warehouseID), "BinName");
            String to = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameDestination"), warehouseID), "BinName");
            if (from.equalsIgnoreCase(to)) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "The bins must differ");
            int moved = 0;
            for (JsonElement e : w.list("products")) {
                JsonObject p = e.getAsJsonObject();
                int q = w.binQty(p, from);
                if (q <= 0) continue;
                w.addBinQty(p, from, -q);
                w.addBinQty(p, to, q);
                for (JsonElement le : p.getAsJsonArray("Lots")) {
                    JsonObject l = le.getAsJsonObject();
                    if (SoapMethods.s(l, "BinName").equalsIgnoreCase(from)) l.addProperty("BinName", to);
                }
                m.logEvent(r, "BinTransfer", p, from, q, "to " + to);
                moved += q;
            }
            return moved > 0 ? (Object) true : new Soap.X("Result").put("Success", false).put("ErrorMsg", "Bin " + from + " is empty");
        });
        m.on("WarehouseBin_GetBinSuggestions_WithFilters", r -> {
            JsonObject p = m.product(r, ID);
            int warehouseID = m.warehouseID(r);
            int max = SoapMethods.intArg(r, 10, "MaxSuggestions");
            List<Soap.X> list = new ArrayList<>();
            // Bins to pick from (or of no kind asked): those that hold the product, most first; bins to
            // receive into: the others of no special type.
            List<JsonObject> bins = m.productBins(p, warehouseID);
            bins.sort((a, b) -> w.binQty(p, SoapMethods.s(b, "BinName")) - w.binQty(p, SoapMethods.s(a, "BinName")));
            if (r.bool("ForPicking") || !r.bool("ForReceiving")) for (JsonObject b : bins) if (SoapMethods.s(b, "BinType").isEmpty() && list.size() < max) list.add(m.productWarehouseBinX(p, b));
            if (r.bool("ForReceiving")) {
                for (JsonElement e : w.list("bins")) {
                    JsonObject b = e.getAsJsonObject();
                    if (SoapMethods.i(b, "WarehouseID") == warehouseID && SoapMethods.s(b, "BinType").isEmpty() && !bins.contains(b) && list.size() < max) list.add(m.productWarehouseBinX(p, b));
                }
            }
            return new Soap.X("Result").put("Success", true).put("ErrorMsg", "").put("Bins", list).put("Items", list);
        });
        m.on("ProductWarehouseBinLotExpiry_ForBinName", r -> {
            JsonObject p = m.product(r, ID);
            List<Soap.X> list = m.lotExpirysX(p, m.bin(SoapMethods.arg(r, "BinName"), m.warehouseID(r)));
            if (r.bool("OnlyAvailable")) list.removeIf(x -> Integer.valueOf(0).equals(x.fields.get("QtyAvailable")));
            return list;
        });
        m.on("WarehouseBin_SKU2SKUTransferGradingWorkOrder", r -> {
            Soap.X t = (Soap.X) skuToSku(r, true);
            return new Soap.X("WorkOrder_TransferAndSetTransferredToSkuResult").put("TransferResult", t).put("SetTransferredToSku", t.fields.get("Success"));
        });
    }

    /** A bin: what it holds, as WarehouseBin_AllInBin_Response reads it. */
    private Object allInBin(Soap.Req r) {
        int warehouseID = m.warehouseID(r);
        JsonObject bin = m.bin(SoapMethods.arg(r, "BinName", "Name"), warehouseID);
        List<Soap.X> items = new ArrayList<>();
        List<Soap.X> lots = new ArrayList<>();
        for (JsonElement e : w.list("products")) {
            JsonObject p = e.getAsJsonObject();
            if (w.binQty(p, SoapMethods.s(bin, "BinName")) > 0) {
                items.add(m.productWarehouseBinX(p, bin));
                for (JsonElement l : p.getAsJsonArray("Lots")) {
                    JsonObject lot = l.getAsJsonObject();
                    if (SoapMethods.s(lot, "BinName").equalsIgnoreCase(SoapMethods.s(bin, "BinName"))) {
                        lots.add(lotX(warehouseLot(p, SoapMethods.s(lot, "LotNumber"), warehouseID)));
                    }
                }
            }
        }
        return new Soap.X("WarehouseBin_AllInBin_Response")
                .put("BinID", SoapMethods.i(bin, "BinID"))
                .put("BinName", SoapMethods.s(bin, "BinName"))
                .put("WarehouseBin", m.warehouseBinX(bin))
                .put("ProductWarehouseBinList", items)
                .put("Lots", lots);
    }

    private Object allBins(Soap.Req r) {
        int warehouseID = m.warehouseID(r);
        String text = SoapMethods.arg(r, "BinName", "SearchText", "Name").toLowerCase();
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : w.list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (SoapMethods.i(b, "WarehouseID") == warehouseID && SoapMethods.s(b, "BinName").toLowerCase().contains(text)) list.add(m.warehouseBinX(b));
        }
        return new Soap.X("WarehouseBin_GetAll_Response").put("TotalPages", 1).put("CurrentPage", 1).put("Bins", list).put("Items", list);
    }

    /** Makes a bin of that name in the warehouse; a name the warehouse has already is refused. Answers the new BinID. */
    private Object createBin(Soap.Req r) {
        int warehouseID = m.warehouseID(r);
        String binName = SoapMethods.arg(r, "BinName", "Name").trim();
        if (binName.isEmpty()) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]A bin name is required.[END-ERROR]");
        if (w.bin(binName, warehouseID) != null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + binName + " already exists.[END-ERROR]");
        JsonObject bin = new JsonObject();
        bin.addProperty("BinID", w.nextID());
        bin.addProperty("BinName", binName);
        bin.addProperty("WarehouseID", warehouseID);
        w.list("bins").add(bin);
        return bin.get("BinID").getAsLong();
    }

    /** The bin of a warehouse-level change: the product's first bin there, else the warehouse's first bin. */
    private String defaultBin(JsonObject p, int warehouseID) {
        List<JsonObject> bins = m.productBins(p, warehouseID);
        if (!bins.isEmpty()) return SoapMethods.s(bins.get(0), "BinName");
        for (JsonElement e : w.list("bins")) {
            if (SoapMethods.i(e.getAsJsonObject(), "WarehouseID") == warehouseID) return SoapMethods.s(e.getAsJsonObject(), "BinName");
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The warehouse has no bins.[END-ERROR]");
    }

    /** Adds Qty (negative to take away) to the product's quantity in the warehouse. */
    private Object adjustQty(Soap.Req r) {
        JsonObject p = m.product(r, ID);
        int warehouseID = m.warehouseID(r);
        int qty = SoapMethods.intArg(r, 0, "Qty", "QtyToAdd", "Quantity");
        if (qty < 0 && w.warehouseQty(p, warehouseID) + qty < 0) return false;
        String bin = defaultBin(p, warehouseID);
        w.addBinQty(p, bin, qty);
        m.logEvent(r, "AdjustQty", p, bin, qty, SoapMethods.arg(r, "Reason", "Notes"));
        return true;
    }

    /** Sets the product's quantity in the warehouse (or in the bin given) to the counted Qty. */
    private Object setPhysical(Soap.Req r) {
        JsonObject p = m.product(r, ID);
        int warehouseID = m.warehouseID(r);
        int qty = SoapMethods.intArg(r, 0, "Qty", "PhysicalQty", "Quantity");
        if (qty < 0) return false;
        String binName = SoapMethods.arg(r, "BinName");
        if (!binName.isEmpty()) {
            m.bin(binName, warehouseID);
            w.addBinQty(p, binName, qty - w.binQty(p, binName));
        } else {
            String bin = defaultBin(p, warehouseID);
            int others = w.warehouseQty(p, warehouseID) - w.binQty(p, bin);
            w.addBinQty(p, bin, Math.max(0, qty - others) - w.binQty(p, bin));
        }
        m.logEvent(r, "SetPhysical", p, binName, qty, "");
        return true;
    }

    /** Adds Qty of a product to a bin (negative takes away, not below 0). */
    private Object addProduct(Soap.Req r) {
        JsonObject p = m.product(r, ID);
        int warehouseID = m.warehouseID(r);
        String binArg = SoapMethods.arg(r, "BinName");
        String binName = binArg.isEmpty() ? defaultBin(p, warehouseID) : SoapMethods.s(m.bin(binArg, warehouseID), "BinName");
        int qty = SoapMethods.intArg(r, 0, "Qty", "QtyToAdd", "Quantity");
        if (w.binQty(p, binName) + qty < 0) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + binName + " holds only " + w.binQty(p, binName) + " of "
                    + SoapMethods.s(p, "ProductID") + ".[END-ERROR]");
        }
        w.addBinQty(p, binName, qty);
        m.addLotQty(p, SoapMethods.arg(r, "LotNumber"), SoapMethods.arg(r, "ExpiryDate"), binName, qty);
        m.logEvent(r, "BinAddProduct", p, binName, qty, SoapMethods.arg(r, "Reason"));
        return true;
    }

    /** Moves QtyToMove of a product from BinNameOriginal to BinNameDestination. */
    private Object transfer(Soap.Req r) {
        JsonObject p = m.product(r, ID);
        int warehouseID = m.warehouseID(r);
        String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameOriginal", "FromBinName", "BinNameFrom"), warehouseID), "BinName");
        String to = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameDestination", "ToBinName", "BinNameTo"), warehouseID), "BinName");
        int qty = SoapMethods.intArg(r, 0, "QtyToMove", "Qty");
        Soap.X x = new Soap.X("WarehouseBin_TransferByNameResult");
        String error = moveError(p, from, to, qty);
        if (error != null) {
            return x.put("Success", false).put("OriginalBinNewQty", w.binQty(p, from)).put("DestinationBinNewQty", w.binQty(p, to))
                    .put("ErrorMessage", error);
        }
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        w.addBinQty(p, from, -qty);
        w.addBinQty(p, to, qty);
        for (String serial : ReceiveMethods.serialsOf(r)) {
            JsonObject rec = w.find("serialRecords", "SerialNumber", serial);
            if (rec != null) rec.addProperty("BinName", to);
        }
        if (!lotNumber.isEmpty()) {
            m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), from, -qty);
            m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), to, qty);
        }
        m.logEvent(r, "BinTransfer", p, from, qty, "to " + to);
        return x.put("Success", true).put("OriginalBinNewQty", w.binQty(p, from)).put("DestinationBinNewQty", w.binQty(p, to))
                .put("ErrorMessage", "");
    }

    private String moveError(JsonObject p, String from, String to, int qty) {
        if (qty <= 0) return "The quantity to move must be more than 0.";
        if (from.equalsIgnoreCase(to) && p != null) return "The bins must differ.";
        if (w.binQty(p, from) < qty) return "Bin " + from + " holds only " + w.binQty(p, from) + " of " + SoapMethods.s(p, "ProductID") + ".";
        return null;
    }

    /** Moves stock of one SKU in a bin to another SKU (in a bin, or the warehouse). */
    private Object skuToSku(Soap.Req r, boolean byBin) {
        JsonObject from = m.product(r, "ProductIDOriginal", "ProductIdOriginal", "ProductID");
        JsonObject to = m.product(r, "ProductIdDestination", "ProductIDDestination");
        int warehouseID = m.warehouseID(r);
        int qty = SoapMethods.intArg(r, 0, "QtyToMove", "Qty");
        String fromBin = byBin ? SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameOriginal"), warehouseID), "BinName") : defaultBin(from, warehouseID);
        String toBin = byBin ? SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameDestination"), warehouseID), "BinName") : defaultBin(to, warehouseID);
        boolean ok = qty > 0 && w.binQty(from, fromBin) >= qty;
        if (ok) {
            w.addBinQty(from, fromBin, -qty);
            w.addBinQty(to, toBin, qty);
            String serials = SoapMethods.arg(r, "SerialsList");
            for (String s : serials.split(",")) {
                if (s.trim().isEmpty()) continue;
                JsonArray fs = from.getAsJsonArray("Serials");
                for (int i = 0; i < fs.size(); i++) if (fs.get(i).getAsString().equalsIgnoreCase(s.trim())) fs.remove(i--);
                to.getAsJsonArray("Serials").add(s.trim());
                JsonObject rec = w.find("serialRecords", "SerialNumber", s.trim());
                if (rec != null) rec.addProperty("BinName", toBin);
                if (rec != null) rec.addProperty("ProductID", SoapMethods.s(to, "ProductID"));
            }
            m.logEvent(r, "SKU2SKUTransfer", from, fromBin, qty, "to " + SoapMethods.s(to, "ProductID") + " " + toBin);
        }
        Soap.X x = new Soap.X("SKU2SKUTransferResult").put("Success", ok);
        if (byBin) x.put("OriginalBinNewQty", w.binQty(from, fromBin)).put("DestinationBinNewQty", w.binQty(to, toBin));
        else x.put("OriginalNewQty", w.warehouseQty(from, warehouseID)).put("DestinationNewQty", w.warehouseQty(to, warehouseID));
        return x.put("ErrorMessage", ok ? "" : "Bin " + fromBin + " holds only " + w.binQty(from, fromBin) + ".");
    }

    /** The registered lot of a product's lot number (registered on first sight). */
    private JsonObject warehouseLot(JsonObject p, String lotNumber, int warehouseID) {
        for (JsonElement e : w.list("warehouseLots")) {
            JsonObject l = e.getAsJsonObject();
            if (SoapMethods.s(l, "LotNumber").equalsIgnoreCase(lotNumber) && SoapMethods.s(l, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) return l;
        }
        JsonObject any = m.lot(p, lotNumber, null);
        JsonObject l = new JsonObject();
        l.addProperty("ID", w.nextID());
        l.addProperty("LotNumber", lotNumber);
        l.addProperty("ExpiryDate", any == null ? "" : SoapMethods.s(any, "ExpiryDate"));
        l.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
        l.addProperty("WarehouseID", warehouseID);
        l.addProperty("PurchaseID", 0);
        l.addProperty("TotalUnitsReceived", 0);
        w.list("warehouseLots").add(l);
        return l;
    }

    static Soap.X lotX(JsonObject l) {
        String expiry = SoapMethods.s(l, "ExpiryDate");
        return new Soap.X("WarehouseLot")
                .put("ID", l.get("ID").getAsLong())
                .put("LotNumber", SoapMethods.s(l, "LotNumber"))
                .put("ExpiryDate", expiry.length() == 10 ? expiry + "T00:00:00" : expiry)
                .put("TotalUnitsReceived", SoapMethods.i(l, "TotalUnitsReceived"))
                .put("WarehouseID", SoapMethods.i(l, "WarehouseID"))
                .put("PurchaseID", SoapMethods.i(l, "PurchaseID"));
    }

    private List<Soap.X> lots(JsonObject p, int warehouseID) {
        List<Soap.X> list = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("Lots")) {
            String n = SoapMethods.s(e.getAsJsonObject(), "LotNumber");
            if (!seen.contains(n.toLowerCase())) {
                seen.add(n.toLowerCase());
                list.add(lotX(warehouseLot(p, n, warehouseID)));
            }
        }
        for (JsonElement e : w.list("warehouseLots")) {
            JsonObject l = e.getAsJsonObject();
            if (SoapMethods.s(l, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID")) && !seen.contains(SoapMethods.s(l, "LotNumber").toLowerCase())) {
                seen.add(SoapMethods.s(l, "LotNumber").toLowerCase());
                list.add(lotX(l));
            }
        }
        return list;
    }

    private Object createLot(Soap.Req r) {
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (lotNumber.isEmpty()) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]A lot number is required.[END-ERROR]");
        JsonObject l = new JsonObject();
        l.addProperty("ID", w.nextID());
        l.addProperty("LotNumber", lotNumber);
        String expiry = SoapMethods.arg(r, "ExpiryDate");
        l.addProperty("ExpiryDate", expiry.length() >= 10 ? expiry.substring(0, 10) : expiry);
        l.addProperty("ProductID", SoapMethods.arg(r, "ProductID", "Sku"));
        l.addProperty("WarehouseID", m.warehouseID(r));
        l.addProperty("PurchaseID", SoapMethods.intArg(r, 0, "PurchaseID"));
        l.addProperty("TotalUnitsReceived", 0);
        w.list("warehouseLots").add(l);
        return l.get("ID").getAsLong();
    }

    private Object events(Soap.Req r) {
        List<Soap.X> items = new ArrayList<>();
        int warehouseID = m.warehouseID(r);
        for (JsonElement e : w.list("events")) {
            JsonObject ev = e.getAsJsonObject();
            JsonObject user = w.find("users", "userName", SoapMethods.s(ev, "UserName"));
            items.add(new Soap.X("WarehouseEventsHistory")
                    .put("WarehouseEventType", SoapMethods.s(ev, "EventType"))
                    .put("WarehouseEventName", SoapMethods.s(ev, "EventType") + " " + SoapMethods.s(ev, "ProductID") + " " + SoapMethods.s(ev, "BinName")
                            + " " + SoapMethods.s(ev, "Qty"))
                    .put("EventTime", SoapMethods.s(ev, "Date"))
                    .put("WarehouseID", warehouseID)
                    .put("UserID", user == null ? 0 : user.get("id").getAsInt()));
        }
        return new Soap.X("GetWarehouseEventsHistoryResponse").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items)
                .put("EventsList", items);
    }

    /** The movements of a bin (and product, when one is given), from the events. */
    private Object movements(Soap.Req r) {
        String binName = SoapMethods.arg(r, "BinName");
        String productID = SoapMethods.arg(r, "ProductID");
        JsonObject fp = productID.isEmpty() ? null : w.product(productID);
        List<Soap.X> items = new ArrayList<>();
        List<String> skus = new ArrayList<>();
        for (JsonElement e : w.list("events")) {
            JsonObject ev = e.getAsJsonObject();
            boolean inBin = binName.isEmpty() || SoapMethods.s(ev, "BinName").equalsIgnoreCase(binName)
                    || SoapMethods.s(ev, "Notes").toLowerCase().endsWith(" " + binName.toLowerCase());
            if (!inBin || SoapMethods.s(ev, "ProductID").isEmpty()) continue;
            if (fp != null && !SoapMethods.s(ev, "ProductID").equalsIgnoreCase(SoapMethods.s(fp, "ProductID"))) continue;
            JsonObject p = w.product(SoapMethods.s(ev, "ProductID"));
            if (!skus.contains(SoapMethods.s(ev, "ProductID"))) skus.add(SoapMethods.s(ev, "ProductID"));
            items.add(new Soap.X("WarehouseBinMovement")
                    .put("BinName", SoapMethods.s(ev, "BinName"))
                    .put("ProductID", SoapMethods.s(ev, "ProductID"))
                    .put("ActivityDate", SoapMethods.s(ev, "Date"))
                    .put("Type", SoapMethods.s(ev, "EventType"))
                    .put("Qty", SoapMethods.i(ev, "Qty"))
                    .put("TotalBinQty", p == null || binName.isEmpty() ? 0 : w.binQty(p, binName)));
        }
        return new Soap.X("WarehouseBinMovementGetResponse")
                .put("BinName", binName)
                .put("ProductID", productID)
                .put("IsViewAllBins", binName.isEmpty())
                .put("TotalResults", items.size())
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("MovementsList", items)
                .put("SkuList", skus);
    }
}
