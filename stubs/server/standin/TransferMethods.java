package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Transfers. Warehouse-to-warehouse transfer requests (warehouse.json "transfers": FromWarehouse,
 * ToWarehouse, TransferStatus, Products of ID, ProductID, Qty, QtyPicked, QtyReceived): picking takes
 * units from an origin bin into the origin's transit bin (type WITRPicking), shipping takes them out
 * of it, receiving puts them into a destination bin. One-way transfers ("oneWayTransfers": RequestType
 * TransferOut or TransferIn, Products of ProductID, Qty, QtyMoved, BinName) take stock out of, or put
 * it into, bins; a reversal undoes that.
 */
class TransferMethods {

    private final SoapMethods m;
    private final Warehouse w;

    TransferMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        m.on("WarehouseInventoryTransferRequestList_New", r -> witrList(r, null));
        m.on("WarehouseInventoryTransferRequestList_ForFBARemoval", r -> witrList(r, "FBA"));
        m.on("WarehouseInventoryTransferRequestList_ForWFSRemoval", r -> witrList(r, "WFS"));
        m.on("WarehouseInventoryTransferRequest_Create", this::witrCreate);
        m.on("WarehouseInventoryTransferRequestDetail_WithFilters", this::witrDetail);
        m.on("WarehouseInventoryTransferRequest_AddProduct_New", this::witrAddProduct);
        m.on("WarehouseInventoryTransferRequest_UpdateProductQty", r -> {
            JsonObject[] ti = witrItem(r);
            int qty = SoapMethods.intArg(r, -1, "NewQtyRequired", "Qty", "QtyToMove");
            if (qty < SoapMethods.i(ti[1], "QtyPicked")) return false;
            ti[1].addProperty("Qty", qty);
            return true;
        });
        m.on("WarehouseInventoryTransferRequest_AddPallet", this::witrAddPallet);
        m.on("WarehouseInventoryTransferRequest_SetStatus", r -> {
            JsonObject t = witr(r);
            t.addProperty("TransferStatus", SoapMethods.arg(r, "Status"));
            return true;
        });
        m.on("WarehouseInventoryTransferRequest_PickProduct", r -> new Soap.X("Result").put("Success", witrPick(r)).put("SuccessUpdatePallet", true));
        m.on("WarehouseInventoryTransferRequest_PickProduct_WithPallet", r -> new Soap.X("Result").put("Success", witrPick(r)).put("SuccessUpdatePallet", putOnPallet(r)));
        m.on("WarehouseInventoryTransferRequest_PickPallet", r -> witrPallet(r, true));
        m.on("WarehouseInventoryTransferRequest_ReceivePallet", r -> witrPallet(r, false));
        m.on("WarehouseInventoryTransferRequest_ReceiveProduct_3", this::witrReceive);
        m.on("WarehouseInventoryTransferRequest_ReceiveProduct", this::witrReceive);
        m.on("WarehouseInventoryTransferRequest_ShipProducts2", this::witrShip);
        m.on("WarehouseInventoryTransferRequest_ShipProducts", this::witrShip);
        m.on("WarehouseInventoryTransferRequest_SetShipped_WithOrWithoutBins", this::witrShip);
        m.on("WITR_GetNotes", r -> {
            JsonObject t = witr(r);
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(t, "Notes")) list.add(witrNoteX(t, e.getAsJsonObject()));
            return list;
        });
        m.on("WITR_Note_Create", this::witrNoteSave);
        m.on("WITR_Note_Update", this::witrNoteSave);
        m.on("WITR_Note_Delete", r -> {
            Soap.Req n = r.in("note");
            long id = SoapMethods.intArg(n, 0, "ID", "NoteID");
            for (JsonElement e : w.list("transfers")) {
                JsonArray notes = SoapMethods.arr(e.getAsJsonObject(), "Notes");
                for (int i = 0; i < notes.size(); i++) {
                    if (notes.get(i).getAsJsonObject().get("ID").getAsLong() == id) {
                        notes.remove(i);
                        return true;
                    }
                }
            }
            return false;
        });
        m.on("WITR_AddNewDocument_2", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("FileName", SoapMethods.arg(r, "FileName"));
            d.addProperty("TransferRequestProductID", SoapMethods.intArg(r, 0, "TransferRequestProductID"));
            d.addProperty("Size", SoapMethods.arg(r, "Document").length());
            SoapMethods.arr(witr(r), "Documents").add(d);
            return true;
        });
        // One-way transfers.
        m.on("OneWayTransfer_ListAll", this::owtList);
        m.on("OneWayTransfer_Create", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("ID", w.nextID());
            t.addProperty("RequestType", SoapMethods.arg(r, "RequestType").isEmpty() ? "TransferOut" : SoapMethods.arg(r, "RequestType"));
            t.addProperty("Status", "Pending");
            t.addProperty("WarehouseID", m.warehouseID(r));
            t.add("Products", new JsonArray());
            w.list("oneWayTransfers").add(t);
            return t.get("ID").getAsLong();
        });
        m.on("OneWayTransfer_GetDetails", this::owtDetails);
        m.on("OneWayTransferRequestProduct_Add", this::owtAdd);
        m.on("OneWayTransferRequestProduct_Delete", r -> {
            JsonObject t = owt(r);
            JsonObject item = owtItem(t, m.product(r, "ProductID", "Sku"));
            if (item == null || SoapMethods.i(item, "QtyMoved") > 0) return false;
            return t.getAsJsonArray("Products").remove(item);
        });
        m.on("OneWayTransfer_TransferProducts", this::owtTransfer);
        m.on("OneWayTransferRequestProduct_ReverseTransfer", this::owtReverse);
    }

    // ---- warehouse to warehouse ----

    JsonObject witr(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "TransferRequestID", "RequestID", "WarehouseInventoryTransferRequestID", "ID");
        JsonObject t = w.find("transfers", "ID", id);
        if (t == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Transfer request " + id + " was not found.[END-ERROR]");
        return t;
    }

    private JsonObject[] witrItem(Soap.Req r) {
        int itemID = SoapMethods.intArg(r, 0, "TransferRequestProductID");
        for (JsonElement e : w.list("transfers")) {
            for (JsonElement ie : e.getAsJsonObject().getAsJsonArray("Products")) {
                if (itemID > 0 && SoapMethods.i(ie.getAsJsonObject(), "ID") == itemID) return new JsonObject[] {e.getAsJsonObject(), ie.getAsJsonObject()};
            }
        }
        JsonObject t = witr(r);
        JsonObject p = m.product(r, "ProductID", "Sku", "ProductIdentifier");
        for (JsonElement ie : t.getAsJsonArray("Products")) {
            if (SoapMethods.s(ie.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) return new JsonObject[] {t, ie.getAsJsonObject()};
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + SoapMethods.s(p, "ProductID") + " is not on transfer " + SoapMethods.i(t, "ID") + ".[END-ERROR]");
    }

    private Soap.X witrX(JsonObject t, boolean withProducts) {
        Soap.X x = new Soap.X("WarehouseInventoryTransferRequest")
                .put("ID", SoapMethods.i(t, "ID"))
                .put("Title", SoapMethods.s(t, "Title"))
                .put("FromWarehouse", SoapMethods.i(t, "FromWarehouse"))
                .put("ToWarehouse", SoapMethods.i(t, "ToWarehouse"))
                .put("InterimWarehouse", SoapMethods.i(t, "InterimWarehouse"))
                .put("FromWarehouseEnforceBins", enforce(SoapMethods.i(t, "FromWarehouse")))
                .put("ToWarehouseEnforceBins", enforce(SoapMethods.i(t, "ToWarehouse")))
                .put("TransferStatus", SoapMethods.s(t, "TransferStatus"))
                .put("CreatedOn", SoapMethods.s(t, "CreatedOn"))
                .put("RequestedOn", SoapMethods.s(t, "CreatedOn"))
                .put("ShippedOn", SoapMethods.s(t, "ShippedOn"))
                .put("ReceivedOn", SoapMethods.s(t, "ReceivedOn"))
                .put("FBAShipmentID", SoapMethods.s(t, "FBAShipmentID"));
        if (withProducts) x.put("Products", witrProducts(t, null));
        return x;
    }

    private boolean enforce(int warehouseID) {
        JsonObject wh = w.find("warehouses", "ID", warehouseID);
        return wh != null && SoapMethods.b(wh, "BinEnabled");
    }

    private List<Soap.X> witrProducts(JsonObject t, JsonObject filter) {
        List<Soap.X> list = new ArrayList<>();
        boolean receiving = SoapMethods.s(t, "TransferStatus").equalsIgnoreCase("Shipped") || SoapMethods.s(t, "TransferStatus").equalsIgnoreCase("Received");
        for (JsonElement e : t.getAsJsonArray("Products")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (p == null || filter != null && filter != p) continue;
            List<String> picked = SoapMethods.strings(item, "PickedSerials");
            List<String> received = SoapMethods.strings(item, "ReceivedSerials");
            int from = SoapMethods.i(t, "FromWarehouse");
            int to = SoapMethods.i(t, "ToWarehouse");
            list.add(m.productX(p, receiving ? to : from, null)
                    .put("ID", SoapMethods.i(item, "ID"))
                    .put("TransferRequestProductID", SoapMethods.i(item, "ID"))
                    .put("RequestID", SoapMethods.i(t, "ID"))
                    .put("RequestStatus", SoapMethods.s(t, "TransferStatus"))
                    .put("FromWarehouseID", from)
                    .put("ToWarehouseID", to)
                    .put("InterimWarehouseID", SoapMethods.i(t, "InterimWarehouse"))
                    .put("TotalQty", SoapMethods.i(item, "Qty"))
                    .put("Total", SoapMethods.i(item, "Qty"))
                    .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                    .put("QtyReceived", SoapMethods.i(item, "QtyReceived"))
                    .put("Progress", receiving ? SoapMethods.i(item, "QtyReceived") : SoapMethods.i(item, "QtyPicked"))
                    .put("OriginalWarehouseQty", w.warehouseQty(p, from))
                    .put("DestinationWarehouseQty", w.warehouseQty(p, to))
                    .put("Kit", SoapMethods.b(p, "IsKit"))
                    .put("Serials", picked)
                    .put("PickedSerials", picked)
                    .put("ReceivedSerials", received)
                    .put("LotExpirysShipped", new ArrayList<Soap.X>())
                    .put("LotExpirysReceived", new ArrayList<Soap.X>()));
        }
        return list;
    }

    private Object witrList(Soap.Req r, String removalKind) {
        String product = SoapMethods.arg(r, "ProductIDorUPC", "ProductID");
        JsonObject p = product.isEmpty() ? null : w.product(product);
        String status = SoapMethods.arg(r, "Status");
        boolean excludeReceived = r.bool("ExcludeFullyReceivedTransfers");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("transfers")) {
            JsonObject t = e.getAsJsonObject();
            if (SoapMethods.i(t, "FromWarehouse") != warehouseID && SoapMethods.i(t, "ToWarehouse") != warehouseID) continue;
            if (removalKind != null && !SoapMethods.s(t, "RemovalKind").equalsIgnoreCase(removalKind)) continue;
            if (!status.isEmpty() && !status.equals("0") && !status.equalsIgnoreCase("All") && !SoapMethods.s(t, "TransferStatus").equalsIgnoreCase(status)) continue;
            if (excludeReceived && SoapMethods.s(t, "TransferStatus").equalsIgnoreCase("Received")) continue;
            if (!product.isEmpty()) {
                boolean has = false;
                for (JsonElement ie : t.getAsJsonArray("Products")) {
                    has |= p != null && SoapMethods.s(ie.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"));
                }
                if (!has && !SoapMethods.s(t, "ID").equals(product)) continue;
            }
            items.add(witrX(t, true));
        }
        return new Soap.X("WarehouseInventoryTransferRequestListResult").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    private Object witrCreate(Soap.Req r) {
        JsonObject t = new JsonObject();
        t.addProperty("ID", w.nextID());
        t.addProperty("Title", SoapMethods.arg(r, "Title"));
        t.addProperty("FromWarehouse", SoapMethods.intArg(r, m.warehouseID(r), "FromWarehouseID", "FromWarehouse"));
        t.addProperty("ToWarehouse", SoapMethods.intArg(r, 0, "ToWarehouseID", "ToWarehouse"));
        t.addProperty("InterimWarehouse", 0);
        t.addProperty("TransferStatus", "Pending");
        t.addProperty("CreatedOn", SoapMethods.now());
        t.add("Products", new JsonArray());
        w.list("transfers").add(t);
        return t.get("ID").getAsLong();
    }

    private Object witrDetail(Soap.Req r) {
        JsonObject t = witr(r);
        String product = SoapMethods.arg(r, "ProductIdentifier", "ProductID");
        JsonObject fp = product.isEmpty() ? null : w.product(product);
        int req = 0;
        int progress = 0;
        boolean receiving = SoapMethods.s(t, "TransferStatus").equalsIgnoreCase("Shipped") || SoapMethods.s(t, "TransferStatus").equalsIgnoreCase("Received");
        for (JsonElement e : t.getAsJsonArray("Products")) {
            req += SoapMethods.i(e.getAsJsonObject(), "Qty");
            progress += SoapMethods.i(e.getAsJsonObject(), receiving ? "QtyReceived" : "QtyPicked");
        }
        // an identifier of no product matches none of its lines; a pallet's is answered as its reference
        List<Soap.X> products = !product.isEmpty() && fp == null ? new ArrayList<>() : witrProducts(t, fp);
        JsonObject pallet = product.isEmpty() || fp != null ? null : w.find("pallets", "ReferenceNumber", product);
        return new Soap.X("WarehouseInventoryTransferRequestDetailResponse")
                .put("TransferRequest", witrX(t, false).put("Products", products))
                .put("TotalQtyRequired", req)
                .put("TotalProgress", progress)
                .put("TotalItems", t.getAsJsonArray("Products").size())
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("PalletReference", pallet == null ? "" : SoapMethods.s(pallet, "ReferenceNumber"))
                .put("Items", products)
                .put("Products", products);
    }

    private Object witrAddProduct(Soap.Req r) {
        JsonObject t = witr(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        if (!SoapMethods.s(t, "TransferStatus").equalsIgnoreCase("Pending")) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only a pending transfer takes new products.[END-ERROR]");
        }
        JsonObject item = null;
        for (JsonElement e : t.getAsJsonArray("Products")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) item = e.getAsJsonObject();
        }
        if (item == null) {
            item = new JsonObject();
            item.addProperty("ID", w.nextID());
            item.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
            item.addProperty("Qty", 0);
            item.addProperty("QtyPicked", 0);
            item.addProperty("QtyReceived", 0);
            t.getAsJsonArray("Products").add(item);
        }
        item.addProperty("Qty", SoapMethods.i(item, "Qty") + Math.max(1, SoapMethods.intArg(r, 1, "Qty", "QtyRequired", "QtyToMove")));
        return m.productX(p, SoapMethods.i(t, "FromWarehouse"), null)
                .put("ID", SoapMethods.i(item, "ID"))
                .put("TotalQty", SoapMethods.i(item, "Qty"))
                .put("FromWarehouseQty", w.warehouseQty(p, SoapMethods.i(t, "FromWarehouse")))
                .put("ToWarehouseQty", w.warehouseQty(p, SoapMethods.i(t, "ToWarehouse")));
    }

    private Object witrAddPallet(Soap.Req r) {
        JsonObject t = witr(r);
        JsonObject pallet = w.find("pallets", "ReferenceNumber", SoapMethods.arg(r, "PalletID"));
        if (pallet == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pallet " + SoapMethods.arg(r, "PalletID") + " was not found.[END-ERROR]");
        for (JsonElement e : pallet.getAsJsonArray("Items")) {
            JsonObject pi = e.getAsJsonObject();
            JsonObject item = null;
            for (JsonElement ie : t.getAsJsonArray("Products")) {
                if (SoapMethods.s(ie.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(pi, "ProductID"))) item = ie.getAsJsonObject();
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("ID", w.nextID());
                item.addProperty("ProductID", SoapMethods.s(pi, "ProductID"));
                item.addProperty("Qty", 0);
                item.addProperty("QtyPicked", 0);
                item.addProperty("QtyReceived", 0);
                t.getAsJsonArray("Products").add(item);
            }
            item.addProperty("Qty", SoapMethods.i(item, "Qty") + SoapMethods.i(pi, "Qty"));
        }
        return witrProducts(t, null);
    }

    private String transitBin(int warehouseID) {
        for (JsonElement e : w.list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (SoapMethods.i(b, "WarehouseID") == warehouseID && SoapMethods.s(b, "BinType").equalsIgnoreCase("WITRPicking")) return SoapMethods.s(b, "BinName");
        }
        return null;
    }

    private String defaultBin(int warehouseID) {
        for (JsonElement e : w.list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (SoapMethods.i(b, "WarehouseID") == warehouseID) return SoapMethods.s(b, "BinName");
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The warehouse has no bins.[END-ERROR]");
    }

    private boolean witrPick(Soap.Req r) {
        JsonObject[] ti = witrItem(r);
        JsonObject t = ti[0];
        JsonObject item = ti[1];
        JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
        int qty = SoapMethods.intArg(r, 0, "QtyPicked", "QtyToPick", "Qty");
        int from = SoapMethods.i(t, "FromWarehouse");
        String binArg = SoapMethods.arg(r, "BinNameOriginal", "BinName");
        String bin = binArg.isEmpty() ? defaultBin(from) : SoapMethods.s(m.bin(binArg, from), "BinName");
        if (qty < 0) {
            // An unpick: the units go back from the transit bin into the bin.
            int n = -qty;
            String transit = transitBin(from);
            if (n > SoapMethods.i(item, "QtyPicked") || transit != null && w.binQty(p, transit) < n) {
                throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + SoapMethods.i(item, "QtyPicked") + " were picked.[END-ERROR]");
            }
            if (transit != null) w.addBinQty(p, transit, -n);
            w.addBinQty(p, bin, n);
            item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") - n);
            t.addProperty("TransferStatus", "Requested");
            return true;
        }
        if (qty == 0 || qty > SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked")) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + (SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked"))
                    + " remain to pick.[END-ERROR]");
        }
        if (w.binQty(p, bin) < qty) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + bin + " holds only " + w.binQty(p, bin) + ".[END-ERROR]");
        w.addBinQty(p, bin, -qty);
        String transit = transitBin(from);
        if (transit != null) w.addBinQty(p, transit, qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) {
            m.addLotQty(p, lotNumber, "", bin, -qty);
            if (transit != null) m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), transit, qty);
        }
        for (String s : ReceiveMethods.serialsOf(r)) SoapMethods.arr(item, "PickedSerials").add(s);
        item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + qty);
        boolean all = true;
        for (JsonElement e : t.getAsJsonArray("Products")) all &= SoapMethods.i(e.getAsJsonObject(), "QtyPicked") >= SoapMethods.i(e.getAsJsonObject(), "Qty");
        t.addProperty("TransferStatus", all ? "FullyPicked" : "PartiallyPicked");
        m.logEvent(r, "TransferPick", p, bin, qty, "transfer " + SoapMethods.i(t, "ID"));
        return true;
    }

    /** Ships what was picked: the units leave the origin's transit bin. */
    private Object witrShip(Soap.Req r) {
        JsonObject t = witr(r);
        boolean ship = !r.has("SetShipped") || r.bool("SetShipped");
        List<Soap.X> items = new ArrayList<>();
        String transit = transitBin(SoapMethods.i(t, "FromWarehouse"));
        boolean any = false;
        for (JsonElement e : t.getAsJsonArray("Products")) {
            JsonObject item = e.getAsJsonObject();
            boolean failure = SoapMethods.i(item, "QtyPicked") == 0;
            any |= !failure;
            items.add(new Soap.X("WarehouseInventoryTransferRequestSetShippedResponseItem")
                    .put("ProductID", SoapMethods.s(item, "ProductID"))
                    .put("Failure", failure)
                    .put("ResponseMsg", failure ? "Nothing was picked" : "Shipped " + SoapMethods.i(item, "QtyPicked")));
        }
        if (ship && any) {
            if (transit != null) {
                for (JsonElement e : t.getAsJsonArray("Products")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
                    w.addBinQty(p, transit, -SoapMethods.i(item, "QtyPicked"));
                }
            }
            t.addProperty("TransferStatus", "Shipped");
            t.addProperty("ShippedOn", SoapMethods.now());
        }
        return new Soap.X("WarehouseInventoryTransferRequestSetShippedResponse")
                .put("Success", ship && any)
                .put("SuccessMsg", ship && any ? "Transfer " + SoapMethods.i(t, "ID") + " was shipped" : "Nothing to ship")
                .put("ResponseItems", items);
    }

    private Object witrReceive(Soap.Req r) {
        JsonObject[] ti = witrItem(r);
        JsonObject t = ti[0];
        JsonObject item = ti[1];
        JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
        int qty = SoapMethods.intArg(r, 0, "QtyReceived", "QtyToReceive", "Qty");
        if (!SoapMethods.s(t, "TransferStatus").equalsIgnoreCase("Shipped")) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Transfer " + SoapMethods.i(t, "ID") + " has not been shipped.[END-ERROR]");
        }
        int open = SoapMethods.i(item, "QtyPicked") - SoapMethods.i(item, "QtyReceived");
        if (qty <= 0 || qty > open) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + open + " remain to receive.[END-ERROR]");
        int to = SoapMethods.i(t, "ToWarehouse");
        String binArg = SoapMethods.arg(r, "BinNameDestination", "BinName");
        String bin = binArg.isEmpty() ? defaultBin(to) : SoapMethods.s(m.bin(binArg, to), "BinName");
        w.addBinQty(p, bin, qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), bin, qty);
        for (String s : ReceiveMethods.serialsOf(r)) SoapMethods.arr(item, "ReceivedSerials").add(s);
        item.addProperty("QtyReceived", SoapMethods.i(item, "QtyReceived") + qty);
        boolean all = true;
        for (JsonElement e : t.getAsJsonArray("Products")) all &= SoapMethods.i(e.getAsJsonObject(), "QtyReceived") >= SoapMethods.i(e.getAsJsonObject(), "QtyPicked");
        if (all) {
            t.addProperty("TransferStatus", "Received");
            t.addProperty("ReceivedOn", SoapMethods.now());
        }
        m.logEvent(r, "TransferReceive", p, bin, qty, "transfer " + SoapMethods.i(t, "ID"));
        return true;
    }

    /** Picks (from BinNameOriginal) or receives (into BinNameDestination) every item of a pallet. */
    private Object witrPallet(Soap.Req r, boolean pick) {
        JsonObject t = witr(r);
        JsonObject pallet = w.find("pallets", "ReferenceNumber", SoapMethods.arg(r, "PalletID"));
        if (pallet == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pallet " + SoapMethods.arg(r, "PalletID") + " was not found.[END-ERROR]");
        int warehouseID = SoapMethods.i(t, pick ? "FromWarehouse" : "ToWarehouse");
        String binArg = SoapMethods.arg(r, pick ? "BinNameOriginal" : "BinNameDestination");
        String bin = binArg.isEmpty() ? defaultBin(warehouseID) : SoapMethods.s(m.bin(binArg, warehouseID), "BinName");
        String transit = transitBin(SoapMethods.i(t, "FromWarehouse"));
        for (JsonElement e : pallet.getAsJsonArray("Items")) {
            JsonObject pi = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(pi, "ProductID"));
            int qty = SoapMethods.i(pi, "Qty");
            JsonObject item = null;
            for (JsonElement ie : t.getAsJsonArray("Products")) {
                if (SoapMethods.s(ie.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(pi, "ProductID"))) item = ie.getAsJsonObject();
            }
            if (item == null || p == null) continue;
            if (pick) {
                int k = Math.min(qty, Math.min(w.binQty(p, bin), SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked")));
                w.addBinQty(p, bin, -k);
                if (transit != null) w.addBinQty(p, transit, k);
                item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + k);
            } else {
                int k = Math.min(qty, SoapMethods.i(item, "QtyPicked") - SoapMethods.i(item, "QtyReceived"));
                w.addBinQty(p, bin, k);
                item.addProperty("QtyReceived", SoapMethods.i(item, "QtyReceived") + k);
            }
        }
        pallet.addProperty("BinName", bin);
        return OtherMethods.palletX(w, pallet);
    }

    private Soap.X witrNoteX(JsonObject t, JsonObject n) {
        return new Soap.X("WITRNote")
                .put("ID", n.get("ID").getAsLong())
                .put("WarehouseInventoryTransferRequestID", SoapMethods.i(t, "ID"))
                .put("Note", SoapMethods.s(n, "Note"))
                .put("Title", SoapMethods.s(n, "Title"))
                .put("Color", SoapMethods.s(n, "Color"))
                .put("IsPinned", SoapMethods.b(n, "IsPinned"))
                .put("CreatedBy", SoapMethods.i(n, "CreatedBy"))
                .put("CreatedOn", SoapMethods.s(n, "CreatedOn"))
                .put("ModifiedBy", SoapMethods.i(n, "ModifiedBy"))
                .put("ModifiedOn", SoapMethods.s(n, "ModifiedOn"));
    }

    /** Adds (no ID) or updates a note given as the note object (WITRNote's fields). */
    private Object witrNoteSave(Soap.Req r) {
        Soap.Req n = r.in("note");
        long id = SoapMethods.intArg(n, 0, "ID", "NoteID");
        JsonObject note = null;
        for (JsonElement e : w.list("transfers")) {
            for (JsonElement ne : SoapMethods.arr(e.getAsJsonObject(), "Notes")) if (id > 0 && ne.getAsJsonObject().get("ID").getAsLong() == id) note = ne.getAsJsonObject();
        }
        if (note == null) {
            JsonObject t = witr(n);
            note = new JsonObject();
            note.addProperty("ID", w.nextID());
            note.addProperty("CreatedBy", m.user(r).get("id").getAsInt());
            note.addProperty("CreatedOn", SoapMethods.now());
            SoapMethods.arr(t, "Notes").add(note);
        }
        note.addProperty("Note", SoapMethods.arg(n, "Note", "Text"));
        if (n.has("Title")) note.addProperty("Title", SoapMethods.arg(n, "Title"));
        if (n.has("Color")) note.addProperty("Color", SoapMethods.arg(n, "Color"));
        if (n.has("IsPinned")) note.addProperty("IsPinned", n.bool("IsPinned"));
        note.addProperty("ModifiedBy", m.user(r).get("id").getAsInt());
        note.addProperty("ModifiedOn", SoapMethods.now());
        return r.method.equals("WITR_Note_Create") ? (Object) note.get("ID").getAsLong() : true;
    }

    // ---- one-way transfers ----

    private JsonObject owt(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "RequestID", "ID");
        JsonObject t = w.find("oneWayTransfers", "ID", id);
        if (t == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Transfer request " + id + " was not found.[END-ERROR]");
        return t;
    }

    private JsonObject owtItem(JsonObject t, JsonObject p) {
        for (JsonElement e : t.getAsJsonArray("Products")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) return e.getAsJsonObject();
        }
        return null;
    }

    private Object owtList(Soap.Req r) {
        String type = SoapMethods.arg(r, "RequestType");
        String status = SoapMethods.arg(r, "Status");
        String product = SoapMethods.arg(r, "ProductIDFilter");
        JsonObject p = product.isEmpty() ? null : w.product(product);
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("oneWayTransfers")) {
            JsonObject t = e.getAsJsonObject();
            if (SoapMethods.i(t, "WarehouseID") != warehouseID) continue;
            if (!type.isEmpty() && !type.equals("0") && !type.equalsIgnoreCase("All") && !SoapMethods.s(t, "RequestType").equalsIgnoreCase(type)) continue;
            if (!status.isEmpty() && !status.equals("0") && !status.equalsIgnoreCase("All") && !SoapMethods.s(t, "Status").equalsIgnoreCase(status)) continue;
            if (!product.isEmpty() && (p == null || owtItem(t, p) == null)) continue;
            int qty = 0;
            int moved = 0;
            for (JsonElement ie : t.getAsJsonArray("Products")) {
                qty += SoapMethods.i(ie.getAsJsonObject(), "Qty");
                moved += SoapMethods.i(ie.getAsJsonObject(), "QtyMoved");
            }
            items.add(new Soap.X("OneWayTransferRequest_ListItem")
                    .put("RequestID", SoapMethods.i(t, "ID"))
                    .put("RequestType", SoapMethods.s(t, "RequestType"))
                    .put("Status", SoapMethods.s(t, "Status"))
                    .put("TotalQty", qty)
                    .put("TotalUnits", t.getAsJsonArray("Products").size())
                    .put("TotalTransferred", moved));
        }
        return new Soap.X("OneWayTransfer_ListAll_Response").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    private Object owtDetails(Soap.Req r) {
        JsonObject t = owt(r);
        String product = SoapMethods.arg(r, "ProductIDFilter");
        JsonObject fp = product.isEmpty() ? null : w.product(product);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("Products")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (p == null || fp != null && fp != p) continue;
            items.add(owtProductX(t, item, p));
        }
        return new Soap.X("OneWayTransferGetDetailsAndProductsResponse")
                .put("Request", new Soap.X("OneWayTransferRequest").put("ID", SoapMethods.i(t, "ID"))
                        .put("RequestType", SoapMethods.s(t, "RequestType")).put("Status", SoapMethods.s(t, "Status")))
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("Items", items);
    }

    private Object owtAdd(Soap.Req r) {
        JsonObject t = owt(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        int qty = SoapMethods.intArg(r, 0, "Qty");
        String binArg = SoapMethods.arg(r, "BinName");
        String bin = binArg.isEmpty() ? defaultBin(SoapMethods.i(t, "WarehouseID")) : SoapMethods.s(m.bin(binArg, SoapMethods.i(t, "WarehouseID")), "BinName");
        if (qty <= 0) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "The quantity must be more than 0");
        if (SoapMethods.s(t, "RequestType").equalsIgnoreCase("TransferOut") && w.binQty(p, bin) < qty) {
            return new Soap.X("Result").put("Success", false).put("ErrorMsg", "Bin " + bin + " holds only " + w.binQty(p, bin));
        }
        JsonObject item = new JsonObject();
        item.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
        item.addProperty("Qty", qty);
        item.addProperty("QtyMoved", 0);
        item.addProperty("BinName", bin);
        item.addProperty("LotNumber", SoapMethods.arg(r, "LotNumber"));
        item.addProperty("ExpiryDate", SoapMethods.arg(r, "ExpiryDate"));
        item.addProperty("Status", "Pending");
        JsonObject old = owtItem(t, p);
        if (old != null) t.getAsJsonArray("Products").remove(old);
        t.getAsJsonArray("Products").add(item);
        return owtProductX(t, item, p);
    }

    /** A request's product line as OneWayTransferRequestProduct reads it: the product in its bin, with its quantities. */
    private Soap.X owtProductX(JsonObject t, JsonObject item, JsonObject p) {
        JsonObject bin = w.bin(SoapMethods.s(item, "BinName"), SoapMethods.i(t, "WarehouseID"));
        return m.productX(p, SoapMethods.i(t, "WarehouseID"), bin)
                .put("Qty", SoapMethods.i(item, "Qty"))
                .put("QtyMoved", SoapMethods.i(item, "QtyMoved"))
                .put("Status", SoapMethods.s(item, "Status"))
                .put("LotNumber", SoapMethods.s(item, "LotNumber"))
                .put("TransferAttemptSuccess", SoapMethods.b(item, "TransferAttemptSuccess"));
    }

    /**
     * Moves every pending product: out of its bin (TransferOut) or into it (TransferIn). Answers each
     * product's outcome and the request's status after it, as OneWayTransferRequest_SetTransferred_Response reads them.
     */
    private Object owtTransfer(Soap.Req r) {
        JsonObject t = owt(r);
        boolean out = !SoapMethods.s(t, "RequestType").equalsIgnoreCase("TransferIn");
        List<Soap.X> results = new ArrayList<>();
        for (JsonElement e : t.getAsJsonArray("Products")) {
            JsonObject item = e.getAsJsonObject();
            int moved = SoapMethods.i(item, "QtyMoved");
            int open = SoapMethods.i(item, "Qty") - moved;
            if (open <= 0) continue;
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            String bin = SoapMethods.s(item, "BinName");
            Soap.X result = new Soap.X("OneWayTransferRequest_SetTransferred_ResponseItem")
                    .put("ProductID", SoapMethods.s(item, "ProductID"))
                    .put("TotalQty", SoapMethods.i(item, "Qty"))
                    .put("OldProductQtyMoved", moved)
                    .put("TransferRequestUniqueID", SoapMethods.i(t, "ID"));
            results.add(result);
            if (out && w.binQty(p, bin) < open) {
                item.addProperty("TransferAttemptSuccess", false);
                result.put("Success", false).put("ResponseMsg", "Bin " + bin + " holds only " + w.binQty(p, bin))
                        .put("QtyMovedThisAttempt", 0).put("NewProductQtyMoved", moved);
                continue;
            }
            w.addBinQty(p, bin, out ? -open : open);
            m.addLotQty(p, SoapMethods.s(item, "LotNumber"), SoapMethods.s(item, "ExpiryDate"), bin, out ? -open : open);
            item.addProperty("QtyMoved", SoapMethods.i(item, "Qty"));
            item.addProperty("Status", "FullyTransferred");
            item.addProperty("TransferAttemptSuccess", true);
            m.logEvent(r, out ? "OneWayTransferOut" : "OneWayTransferIn", p, bin, open, "request " + SoapMethods.i(t, "ID"));
            result.put("Success", true).put("ResponseMsg", "Transferred")
                    .put("QtyMovedThisAttempt", open).put("NewProductQtyMoved", SoapMethods.i(item, "Qty"));
        }
        owtStatus(t);
        return new Soap.X("OneWayTransferRequest_SetTransferred_Response")
                .put("UpdateStatusSuccess", true)
                .put("SuccessMsg", "Request " + SoapMethods.i(t, "ID") + " is " + SoapMethods.s(t, "Status"))
                .put("ResponseItems", results)
                .put("RequestStatusAfterTransfer", SoapMethods.s(t, "Status"));
    }

    private Object owtReverse(Soap.Req r) {
        JsonObject t = owt(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        JsonObject item = owtItem(t, p);
        if (item == null || SoapMethods.i(item, "QtyMoved") == 0) return false;
        boolean out = !SoapMethods.s(t, "RequestType").equalsIgnoreCase("TransferIn");
        int moved = SoapMethods.i(item, "QtyMoved");
        String bin = SoapMethods.s(item, "BinName");
        if (!out && w.binQty(p, bin) < moved) return false;
        w.addBinQty(p, bin, out ? moved : -moved);
        m.addLotQty(p, SoapMethods.s(item, "LotNumber"), SoapMethods.s(item, "ExpiryDate"), bin, out ? moved : -moved);
        item.addProperty("QtyMoved", 0);
        item.addProperty("Status", "Pending");
        owtStatus(t);
        return true;
    }

    /** The request's status by its units moved, as OneWayTransferActivity sets it: none Pending, some PartiallyCompleted, all Completed. */
    private static void owtStatus(JsonObject t) {
        int qty = 0;
        int moved = 0;
        for (JsonElement e : t.getAsJsonArray("Products")) {
            qty += SoapMethods.i(e.getAsJsonObject(), "Qty");
            moved += SoapMethods.i(e.getAsJsonObject(), "QtyMoved");
        }
        if (moved < qty) t.addProperty("Status", moved == 0 ? "Pending" : "PartiallyCompleted");
        else if (moved > 0 && moved == qty) t.addProperty("Status", "Completed");
    }

    /** Puts the units just picked (QtyPicked of the item's product) on the pallet PalletID (its ID). */
    private boolean putOnPallet(Soap.Req r) {
        JsonObject pallet = w.find("pallets", "ID", SoapMethods.arg(r, "PalletID"));
        if (pallet == null) return false;
        String sku = SoapMethods.s(witrItem(r)[1], "ProductID");
        int qty = SoapMethods.intArg(r, 0, "QtyPicked", "QtyToPick", "Qty");
        for (JsonElement e : pallet.getAsJsonArray("Items")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(sku)) {
                e.getAsJsonObject().addProperty("Qty", SoapMethods.i(e.getAsJsonObject(), "Qty") + qty);
                return true;
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("ID", w.nextID());
        item.addProperty("ProductID", sku);
        item.addProperty("Qty", qty);
        item.add("Serials", new JsonArray());
        pallet.getAsJsonArray("Items").add(item);
        return true;
    }
}
