package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Receiving: purchase orders (search, details, receive single or bulk into a bin, with lots and serials;
 * notes, documents, e-mail), receiving containers, credit memos (picking goods to return to the vendor),
 * serial numbers, and RMAs (customer returns). A PO (warehouse.json "purchaseOrders", Type PurchaseOrder
 * or CreditMemo) has Items (ID, ProductID, QtyOrdered, QtyReceived, CreditMemoQtyPicked).
 */
class ReceiveMethods {

    private final SoapMethods m;
    private final Warehouse w;

    ReceiveMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        m.on("GetPurchaseOrderInfosSummary_New", r -> summaries(r, "PurchaseOrder"));
        m.on("GetPurchaseOrderInfosSummary_ByPODescription", r -> summaries(r, "PurchaseOrder"));
        m.on("GetPurchaseOrderInfosSummary_ByVendorInvoiceNumber", r -> summaries(r, "PurchaseOrder"));
        m.on("GetAllCreditMemos", r -> summaries(r, "CreditMemo"));
        for (String n : new String[] {"GetPurchaseOrderInfo", "GetPurchaseOrderInfo2", "GetCreditMemoInfo", "GetCreditMemoInfo2"}) {
            m.on(n, r -> poX(po(r), r));
        }
        m.on("PurchaseItemReceive_AddNew_Single", this::receiveSingle);
        m.on("PurchaseItemReceive_AddNew_Bulk", this::receiveBulk);
        m.on("PurchaseItemReceive_Pallet", r -> palletMove(r, true));
        m.on("CreditMemo_PickPallet", r -> palletMove(r, false));
        m.on("CreditMemoItem_PickProduct", this::creditMemoPick);
        m.on("AutoPick_ForCrossDock", this::crossDock);
        m.on("UnPick_ForCrossDock", this::crossDock);
        m.on("PurchaseNotes_GetAll", r -> {
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(po(r), "Notes")) list.add(ProductMethods.noteX(e.getAsJsonObject()).put("PurchaseID", SoapMethods.i(po(r), "ID")));
            return list;
        });
        m.on("PurchaseNotes_Add", r -> {
            JsonObject n = new JsonObject();
            n.addProperty("ID", w.nextID());
            n.addProperty("Note", noteText(r));
            n.addProperty("Title", SoapMethods.arg(r.in("Note"), "Title"));
            n.addProperty("Color", SoapMethods.arg(r.in("Note"), "Color"));
            n.addProperty("Pinned", r.in("Note").bool("Pinned"));
            n.addProperty("CreatedBy", r.headerValue("UserName"));
            n.addProperty("CreatedByID", m.user(r).get("id").getAsInt());
            n.addProperty("CreatedOn", SoapMethods.now());
            SoapMethods.arr(po(r), "Notes").add(n);
            return n.get("ID").getAsLong();
        });
        m.on("PurchaseNotes_Update", r -> {
            JsonObject n = poNote(r);
            n.addProperty("Note", noteText(r));
            return true;
        });
        m.on("PurchaseNotes_Delete", r -> {
            JsonObject n = poNote(r);
            for (JsonElement e : w.list("purchaseOrders")) if (SoapMethods.arr(e.getAsJsonObject(), "Notes").remove(n)) return true;
            return false;
        });
        m.on("Purchase_AddNewDocument", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("FileName", SoapMethods.arg(r, "FileName"));
            d.addProperty("Size", SoapMethods.arg(r, "Document").length());
            SoapMethods.arr(po(r), "Documents").add(d);
            return true;
        });
        m.on("SendPOReceivedEmail", r -> email(r, "PO " + SoapMethods.arg(r, "PurchaseID")));
        m.on("SendPOReceivedEmailForContainer", r -> email(r, "container " + SoapMethods.arg(r, "ContainerID")));
        m.on("Purchase_GenerateRandomSerials", this::generateSerials);
        m.on("GenerateRandomSerials", this::generateSerials);
        m.on("PurchaseItem_SerialNumbersNew_SaveMultiple", r -> {
            JsonObject p = m.product(r, "ProductID", "Sku");
            for (String s : serialsOf(r)) if (!hasSerial(s)) p.getAsJsonArray("Serials").add(s);
            return true;
        });
        m.on("PurchaseItem_DeleteSerials", r -> {
            JsonObject p = m.product(r, "ProductID", "Sku");
            for (String s : serialsOf(r)) removeSerial(p, s);
            return true;
        });
        m.on("PurchaseItem_AddForManualSerialAdd", r -> {
            JsonObject p = m.product(r, "ProductID", "Sku");
            JsonObject po = po(r);
            JsonObject item = item(po, p);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("ID", w.nextID());
                item.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
                item.addProperty("QtyOrdered", 0);
                item.addProperty("QtyReceived", 0);
                po.getAsJsonArray("Items").add(item);
            }
            return purchaseItemX(po, item);
        });
        m.on("PurchaseItemReceiveSerial_GetInfo", this::serialInfo);
        m.on("PurchaseItemReceiveSerial_All_WithStrictFilters_New2", r -> {
            JsonObject p = m.product(r, "ProductID", "Sku");
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : p.getAsJsonArray("Serials")) {
                JsonObject info = serialRecord(e.getAsString());
                list.add(new Soap.X("PurchaseItemReceiveSerial_All_Item").put("SerialNumber", e.getAsString())
                        .put("BinName", info == null ? "null" : SoapMethods.s(info, "BinName")));
            }
            return new Soap.X("PurchaseItemReceiveSerial_All_Response").put("RequireSerialScan", SoapMethods.b(p, "RequireSerialScan")).put("Serials", list);
        });
        m.on("WarehouseLot_GetAllForPO", r -> {
            List<Soap.X> list = new ArrayList<>();
            int po = SoapMethods.intArg(r, 0, "PurchaseID");
            for (JsonElement e : w.list("warehouseLots")) {
                if (SoapMethods.i(e.getAsJsonObject(), "PurchaseID") == po) list.add(BinMethods.lotX(e.getAsJsonObject()));
            }
            return list;
        });
        // Receiving containers.
        m.on("POContainer_GetAll", r -> containers(r, null));
        m.on("POContainer_GetAll_ByContainerName", r -> containers(r, null));
        m.on("POContainer_GetAllForPOID", r -> containers(r, SoapMethods.intArg(r, 0, "PurchaseID")));
        m.on("GetReceivingContainerInfo_WithFilters", this::containerInfo);
        m.on("POContainer_GetItems", this::containerLines);
        m.on("ReceivingContainer_ReceiveProduct", this::containerReceive);
        // RMAs.
        m.on("RMA_List_New", this::rmaList);
        m.on("RMAGetDetails", this::rmaDetails);
        m.on("RMA_GetDetails", this::rmaDetails);
        m.on("RMA_ReceiveItem_New2", this::rmaReceive);
        m.on("RMA_ReceiveItem", this::rmaReceive);
        m.on("RMA_OrderReturnReleaseReserved", r -> {
            rma(r).addProperty("ReservedReleased", true);
            return true;
        });
        m.on("RMA_GetNotes_New", r -> {
            JsonObject rma = rma(r);
            List<Soap.X> notes = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(rma, "Notes")) notes.add(rmaNoteX(rma, e.getAsJsonObject()));
            List<Soap.X> tags = new ArrayList<>();
            for (JsonElement e : w.list("noteTagSubTypes")) tags.add(Json.x("NoteTagSubType", e.getAsJsonObject()));
            return new Soap.X("RMA_GetNotes_Response").put("Notes", notes).put("TagTypes", tags);
        });
        m.on("RMA_Notes_Add", this::rmaNoteSave);
        m.on("RMA_Notes_Update", this::rmaNoteSave);
        m.on("RMA_Notes_Save", this::rmaNoteSave);
        m.on("RMA_Notes_Delete_ById", r -> {
            long id = SoapMethods.intArg(r, 0, "NoteId", "NoteID", "ID");
            for (JsonElement e : w.list("rmas")) {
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
        m.on("RMA_NoteTagSubType_Create", r -> {
            JsonObject t = new JsonObject();
            t.addProperty("ID", w.nextID());
            t.addProperty("Name", SoapMethods.arg(r, "Name", "SubType"));
            t.addProperty("NoteTagType", SoapMethods.arg(r, "NoteTagType"));
            t.addProperty("ReferenceID", "");
            t.addProperty("ClientID", m.user(r).get("clientID").getAsInt());
            w.list("noteTagSubTypes").add(t);
            return t.get("ID").getAsLong();
        });
    }

    // ---- purchase orders ----

    JsonObject po(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "PurchaseID", "PurchaseId", "POID", "CreditMemoID", "ID");
        JsonObject po = w.find("purchaseOrders", "ID", id);
        if (po == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Purchase order " + id + " was not found.[END-ERROR]");
        return po;
    }

    private JsonObject item(JsonObject po, JsonObject p) {
        for (JsonElement e : po.getAsJsonArray("Items")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject itemByID(JsonObject po, int id) {
        for (JsonElement e : po.getAsJsonArray("Items")) if (SoapMethods.i(e.getAsJsonObject(), "ID") == id) return e.getAsJsonObject();
        return null;
    }

    private boolean isCreditMemo(JsonObject po) {
        return SoapMethods.s(po, "Type").equalsIgnoreCase("CreditMemo");
    }

    private Object summaries(Soap.Req r, String type) {
        String vendor = SoapMethods.arg(r, "VendorName").toLowerCase();
        String product = SoapMethods.arg(r, "ProductIDOrUPC", "ProductID");
        JsonObject p = product.isEmpty() ? null : w.product(product);
        String description = SoapMethods.arg(r, "PODescription").toLowerCase();
        String invoice = SoapMethods.arg(r, "VendorInvoiceNumber");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("purchaseOrders")) {
            JsonObject po = e.getAsJsonObject();
            if (!SoapMethods.s(po, "Type").equalsIgnoreCase(type) || SoapMethods.i(po, "WarehouseID") != warehouseID) continue;
            if (!vendor.isEmpty() && !SoapMethods.s(po, "VendorName").toLowerCase().contains(vendor)) continue;
            if (!product.isEmpty() && (p == null || item(po, p) == null) && !SoapMethods.s(po, "ID").equals(product)) continue;
            if (!description.isEmpty() && !SoapMethods.s(po, "Description").toLowerCase().contains(description)) continue;
            if (!invoice.isEmpty() && !SoapMethods.s(po, "VendorInvoiceNumber").equalsIgnoreCase(invoice)) continue;
            int ordered = 0;
            int received = 0;
            for (JsonElement it : po.getAsJsonArray("Items")) {
                ordered += SoapMethods.i(it.getAsJsonObject(), "QtyOrdered");
                received += SoapMethods.i(it.getAsJsonObject(), isCreditMemo(po) ? "CreditMemoQtyPicked" : "QtyReceived");
            }
            items.add(new Soap.X("PurchaseOrderInfoSummary")
                    .put("ID", SoapMethods.i(po, "ID"))
                    .put("VendorName", SoapMethods.s(po, "VendorName"))
                    .put("Description", SoapMethods.s(po, "Description"))
                    .put("CreatedOn", SoapMethods.s(po, "CreatedOn"))
                    .put("NumberOfProducts", po.getAsJsonArray("Items").size())
                    .put("NumberOfUnitsOrdered", ordered)
                    .put("NumberOfUnitsReceived", received));
        }
        return new Soap.X("GetPurchaseOrderInfosSummaryResult").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    /** A PO item as PurchaseItem reads it, with the product's fields (PurchaseOrderProduct). */
    Soap.X purchaseItemX(JsonObject po, JsonObject item) {
        JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
        Soap.X x = p == null ? new Soap.X("PurchaseItem") : m.productX(p, SoapMethods.i(po, "WarehouseID"), null);
        return x.put("ID", SoapMethods.i(item, "ID"))
                .put("PurchaseItemID", SoapMethods.i(item, "ID"))
                .put("PurchaseID", SoapMethods.i(po, "ID"))
                .put("ProductID", SoapMethods.s(item, "ProductID"))
                .put("ProductName", p == null ? "" : SoapMethods.s(p, "Name"))
                .put("QtyOrdered", SoapMethods.i(item, "QtyOrdered"))
                .put("QtyReceived", SoapMethods.i(item, "QtyReceived"))
                .put("CreditMemoQtyPicked", SoapMethods.i(item, "CreditMemoQtyPicked"))
                .put("FBAAllocationQty", 0)
                .put("POItemNotes", SoapMethods.s(item, "Notes"))
                .put("RequireTransparencySticker", false)
                .put("ITF14s", new ArrayList<Soap.X>());
    }

    /** A PO with its items (filtered by ReceivedFilter / PickedFilter and ProductIDFilter). */
    private Soap.X poX(JsonObject po, Soap.Req r) {
        String productFilter = SoapMethods.arg(r, "ProductIDFilter");
        JsonObject fp = productFilter.isEmpty() ? null : w.product(productFilter);
        // a filter that is no product but a pallet of the PO's warehouse: its reference, and no lines
        JsonObject pallet = productFilter.isEmpty() || fp != null ? null : w.find("pallets", "ReferenceNumber", productFilter);
        if (pallet != null && SoapMethods.i(pallet, "WarehouseID") != SoapMethods.i(po, "WarehouseID")) pallet = null;
        String received = SoapMethods.arg(r, "ReceivedFilter", "PickedFilter").toLowerCase();
        List<Soap.X> items = new ArrayList<>();
        int ordered = 0;
        int done = 0;
        for (JsonElement e : po.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            int qDone = SoapMethods.i(item, isCreditMemo(po) ? "CreditMemoQtyPicked" : "QtyReceived");
            ordered += SoapMethods.i(item, "QtyOrdered");
            done += qDone;
            if (!productFilter.isEmpty() && (fp == null || !SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(fp, "ProductID")))) continue;
            boolean full = qDone >= SoapMethods.i(item, "QtyOrdered");
            if ((received.startsWith("notreceived") || received.startsWith("notpicked") || received.equals("1")) && full) continue;
            if ((received.startsWith("fullyreceived") || received.startsWith("fullypicked") || received.equals("2")) && !full) continue;
            items.add(purchaseItemX(po, item));
        }
        return new Soap.X("PurchaseOrder")
                .put("ID", SoapMethods.i(po, "ID"))
                .put("PurchaseID", SoapMethods.i(po, "ID"))
                .put("VendorName", SoapMethods.s(po, "VendorName"))
                .put("Description", SoapMethods.s(po, "Description"))
                .put("Status", SoapMethods.s(po, "Status"))
                .put("POType", SoapMethods.s(po, "Type"))
                .put("WarehouseID", SoapMethods.i(po, "WarehouseID"))
                .put("CreatedOn", SoapMethods.s(po, "CreatedOn"))
                .put("TotalQtyOrdered", ordered)
                .put("TotalQtyReceived", done)
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("PalletReference", pallet == null ? "" : SoapMethods.s(pallet, "ReferenceNumber"))
                .put("Items", items)
                .put("PurchaseItems", items)
                .put("Products", items);
    }

    /** Receives qty of a PO item into a bin: the bin's quantity and the item's QtyReceived go up. */
    private Soap.X receive(Soap.Req r, JsonObject po, JsonObject item, int qty, String binName, List<String> serials) {
        if (isCreditMemo(po)) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]PO " + SoapMethods.i(po, "ID") + " is a credit memo.[END-ERROR]");
        if (qty == 0) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The quantity to receive must not be 0.[END-ERROR]");
        if (qty < 0 && -qty > SoapMethods.i(item, "QtyReceived")) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + SoapMethods.i(item, "QtyReceived") + " were received.[END-ERROR]");
        }
        int open = SoapMethods.i(item, "QtyOrdered") - SoapMethods.i(item, "QtyReceived");
        if (qty > open) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + open + " of " + SoapMethods.s(item, "ProductID")
                + " remain to receive on PO " + SoapMethods.i(po, "ID") + ".[END-ERROR]");
        JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
        int warehouseID = SoapMethods.i(po, "WarehouseID");
        JsonObject bin = binName.isEmpty() ? null : m.bin(binName, warehouseID);
        String target = bin != null ? SoapMethods.s(bin, "BinName") : m.productBins(p, warehouseID).isEmpty() ? receivingBin(warehouseID)
                : SoapMethods.s(m.productBins(p, warehouseID).get(0), "BinName");
        if (qty < 0 && w.binQty(p, target) < -qty) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + target + " holds only " + w.binQty(p, target) + ".[END-ERROR]");
        }
        if (SoapMethods.b(p, "RequireSerialScan") && serials.size() != Math.abs(qty)) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + SoapMethods.s(p, "ProductID") + " needs one serial number per unit.[END-ERROR]");
        }
        if (qty > 0) for (String s : serials) if (hasSerial(s)) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Serial " + s + " already exists.[END-ERROR]");
        w.addBinQty(p, target, qty);
        item.addProperty("QtyReceived", SoapMethods.i(item, "QtyReceived") + qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), target, qty);
        long receiveID = w.nextID();
        if (qty < 0) for (String s : serials) removeSerial(p, s);
        for (String s : qty < 0 ? new ArrayList<String>() : serials) {
            p.getAsJsonArray("Serials").add(s);
            JsonObject rec = new JsonObject();
            rec.addProperty("SerialNumber", s);
            rec.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
            rec.addProperty("PurchaseID", SoapMethods.i(po, "ID"));
            rec.addProperty("PurchaseReceiveID", receiveID);
            rec.addProperty("BinName", target);
            rec.addProperty("WarehouseID", warehouseID);
            rec.addProperty("ReceivedOn", SoapMethods.now());
            w.list("serialRecords").add(rec);
        }
        updateStatus(po);
        m.logEvent(r, "Receive", p, target, qty, "PO " + SoapMethods.i(po, "ID"));
        JsonObject b = w.bin(target, warehouseID);
        return new Soap.X("PurchaseItemReceive")
                .put("PurchaseItemReceiveID", receiveID)
                .put("PurchaseID", SoapMethods.i(po, "ID"))
                .put("PurchaseItemID", SoapMethods.i(item, "ID"))
                .put("ProductID", SoapMethods.s(p, "ProductID"))
                .put("UPC", SoapMethods.s(p, "UPC"))
                .put("QtyReceived", qty)
                .put("WarehouseID", warehouseID)
                .put("LocationBinID", b == null ? 0 : SoapMethods.i(b, "BinID"))
                .put("BinName", target);
    }

    private String receivingBin(int warehouseID) {
        String first = null;
        for (JsonElement e : w.list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (SoapMethods.i(b, "WarehouseID") != warehouseID) continue;
            if (SoapMethods.s(b, "BinType").equalsIgnoreCase("Receiving")) return SoapMethods.s(b, "BinName");
            if (first == null) first = SoapMethods.s(b, "BinName");
        }
        if (first == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The warehouse has no bins.[END-ERROR]");
        return first;
    }

    private void updateStatus(JsonObject po) {
        boolean all = true;
        boolean any = false;
        for (JsonElement e : po.getAsJsonArray("Items")) {
            JsonObject it = e.getAsJsonObject();
            int done = SoapMethods.i(it, isCreditMemo(po) ? "CreditMemoQtyPicked" : "QtyReceived");
            all &= done >= SoapMethods.i(it, "QtyOrdered");
            any |= done > 0;
        }
        po.addProperty("Status", all ? "Received" : any ? "PartiallyReceived" : "Pending");
    }

    private Object receiveSingle(Soap.Req r) {
        JsonObject po = po(r);
        int itemID = SoapMethods.intArg(r, 0, "PurchaseItemID");
        JsonObject item = itemByID(po, itemID);
        if (item == null) item = item(po, m.product(r, "ProductID", "Sku"));
        if (item == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The product is not on PO " + SoapMethods.i(po, "ID") + ".[END-ERROR]");
        List<Soap.X> list = new ArrayList<>();
        list.add(receive(r, po, item, SoapMethods.intArg(r, 0, "QtyReceived", "Qty", "QtyToReceive"), SoapMethods.arg(r, "BinName"), serialsOf(r)));
        return list;
    }

    private Object receiveBulk(Soap.Req r) {
        JsonObject po = po(r);
        String[] ids = SoapMethods.arg(r, "PurchaseItemIDList").split(",");
        String[] qtys = SoapMethods.arg(r, "QtyList").split(",");
        // All are checked before any is received.
        for (int i = 0; i < ids.length; i++) {
            JsonObject item = itemByID(po, Rest.parseInt(ids[i], 0));
            int qty = i < qtys.length ? Rest.parseInt(qtys[i], 0) : 0;
            if (item == null || qty > SoapMethods.i(item, "QtyOrdered") - SoapMethods.i(item, "QtyReceived")) {
                throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Item " + ids[i] + " cannot receive " + qty + ".[END-ERROR]");
            }
        }
        List<Soap.X> list = new ArrayList<>();
        for (int i = 0; i < ids.length; i++) {
            int qty = i < qtys.length ? Rest.parseInt(qtys[i], 0) : 0;
            if (qty > 0) list.add(receive(r, po, itemByID(po, Rest.parseInt(ids[i], 0)), qty, SoapMethods.arg(r, "BinName"), new ArrayList<>()));
        }
        return list;
    }

    /** Serials of a request: SerialsList / Serials as a list or comma-separated text. */
    static List<String> serialsOf(Soap.Req r) {
        List<String> list = new ArrayList<>();
        for (String name : new String[] {"SerialsList", "Serials", "SerialNumbers", "SerialList"}) {
            if (!r.has(name)) continue;
            List<String> items = r.list(name);
            if (items.isEmpty()) for (String s : r.str(name).split(",")) items.add(s);
            for (String s : items) if (!s.trim().isEmpty()) list.add(s.trim());
            if (!list.isEmpty()) break;
        }
        return list;
    }

    boolean hasSerial(String serial) {
        for (JsonElement e : w.list("products")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("Serials")) if (s.getAsString().equalsIgnoreCase(serial)) return true;
        }
        return false;
    }

    static void removeSerial(JsonObject p, String serial) {
        JsonArray a = p.getAsJsonArray("Serials");
        for (int i = a.size() - 1; i >= 0; i--) if (a.get(i).getAsString().equalsIgnoreCase(serial)) a.remove(i);
    }

    private JsonObject serialRecord(String serial) {
        return w.find("serialRecords", "SerialNumber", serial);
    }

    private Object serialInfo(Soap.Req r) {
        String serial = SoapMethods.arg(r, "SerialNumber", "Serial");
        JsonObject p = null;
        for (JsonElement e : w.list("products")) {
            for (JsonElement s : e.getAsJsonObject().getAsJsonArray("Serials")) if (s.getAsString().equalsIgnoreCase(serial)) p = e.getAsJsonObject();
        }
        if (p == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Serial " + serial + " was not found.[END-ERROR]");
        JsonObject rec = serialRecord(serial);
        String binName = rec == null ? "null" : SoapMethods.s(rec, "BinName");
        int warehouseID = rec == null ? m.warehouseID(r) : SoapMethods.i(rec, "WarehouseID");
        JsonObject bin = binName.isEmpty() ? null : w.bin(binName, warehouseID);
        Soap.X info = new Soap.X("PurchaseItemReceiveSerial")
                .put("SerialNumber", serial)
                .put("ProductID", SoapMethods.s(p, "ProductID"))
                .put("WarehouseID", warehouseID)
                .put("WarehouseName", m.warehouseName(warehouseID))
                .put("BinID", bin == null ? 0 : SoapMethods.i(bin, "BinID"))
                .put("BinName", binName)
                .put("PurchaseID", rec == null ? 0 : SoapMethods.i(rec, "PurchaseID"))
                .put("PurchaseReceiveID", rec == null ? 0 : SoapMethods.i(rec, "PurchaseReceiveID"))
                .put("OrderID", rec == null ? 0 : SoapMethods.i(rec, "OrderID"))
                .put("OrderItemID", 0)
                .put("RMAID", rec == null ? 0 : SoapMethods.i(rec, "RMAID"))
                .put("CreditMemoID", 0)
                .put("WarehouseTransferRequestID", 0)
                .put("FBAShipmentID", 0)
                .put("CreditMemoReason", "");
        List<Soap.X> history = new ArrayList<>();
        if (rec != null && (SoapMethods.i(rec, "PurchaseID") > 0 || SoapMethods.i(rec, "RMAID") > 0)) {
            history.add(new Soap.X("PurchaseItemReceiveSerialHistory")
                    .put("UpdatedOn", SoapMethods.s(rec, "ReceivedOn"))
                    .put("MovementType", SoapMethods.i(rec, "RMAID") > 0 ? "RMAReceived" : "POReceived")
                    .put("PurchaseID", SoapMethods.i(rec, "PurchaseID"))
                    .put("OrderID", 0).put("RMAID", SoapMethods.i(rec, "RMAID")).put("CreditMemoID", 0).put("FBAShipmentID", 0)
                    .put("WarehouseTransferRequestID", 0)
                    .put("BinName", binName));
        }
        return new Soap.X("PurchaseItemReceiveSerial_GetInfoResponse")
                .put("PurchaseItemReceiveSerial", info)
                .put("PurchaseItemReceiveSerialHistory", history)
                .put("UPC", SoapMethods.s(p, "UPC"))
                .put("LogoFileName", "");
    }

    /** Random serials for the PO's serial-required (and unreceived) items: one per open unit. */
    private Object generateSerials(Soap.Req r) {
        List<String> list = new ArrayList<>();
        if (!r.has("PurchaseID")) {
            int n = Math.max(1, SoapMethods.intArg(r, 10, "Quantity", "Qty", "Count", "NumberOfSerials"));
            for (int i = 0; i < n; i++) list.add("SN" + w.nextID());
            return list;
        }
        JsonObject po = po(r);
        for (JsonElement e : po.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (r.bool("OnlyForSerialRequiredItems") && (p == null || !SoapMethods.b(p, "RequireSerialScan"))) continue;
            int n = r.bool("OnlyForUnreceivedItems") ? SoapMethods.i(item, "QtyOrdered") - SoapMethods.i(item, "QtyReceived") : SoapMethods.i(item, "QtyOrdered");
            for (int i = 0; i < n; i++) list.add("SN" + w.nextID());
        }
        return list;
    }

    /** Receives (or, for a credit memo, picks) every item of a pallet (warehouse.json "pallets"). */
    private Object palletMove(Soap.Req r, boolean receiving) {
        JsonObject po = po(r);
        JsonObject pallet = w.find("pallets", "ReferenceNumber", SoapMethods.arg(r, "PalletID", "PalletReference"));
        if (pallet == null) pallet = w.find("pallets", "ID", SoapMethods.arg(r, "PalletID"));
        if (pallet == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pallet " + SoapMethods.arg(r, "PalletID") + " was not found.[END-ERROR]");
        String binName = SoapMethods.arg(r, "BinName", "BinNameOriginal");
        for (JsonElement e : pallet.getAsJsonArray("Items")) {
            JsonObject pi = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(pi, "ProductID"));
            JsonObject item = p == null ? null : item(po, p);
            if (item == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + SoapMethods.s(pi, "ProductID") + " is not on the PO.[END-ERROR]");
            if (receiving) receive(r, po, item, SoapMethods.i(pi, "Qty"), binName, new ArrayList<>());
            else creditMemoTake(r, po, item, p, binName, SoapMethods.i(pi, "Qty"));
        }
        return OtherMethods.palletX(w, pallet);
    }

    private void creditMemoTake(Soap.Req r, JsonObject po, JsonObject item, JsonObject p, String binName, int qty) {
        int open = SoapMethods.i(item, "QtyOrdered") - SoapMethods.i(item, "CreditMemoQtyPicked");
        if (qty < 0) {
            // An unpick: the units go back into the bin.
            if (-qty > SoapMethods.i(item, "CreditMemoQtyPicked")) {
                throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + SoapMethods.i(item, "CreditMemoQtyPicked") + " were picked.[END-ERROR]");
            }
            String bin = SoapMethods.s(m.bin(binName, SoapMethods.i(po, "WarehouseID")), "BinName");
            w.addBinQty(p, bin, -qty);
            item.addProperty("CreditMemoQtyPicked", SoapMethods.i(item, "CreditMemoQtyPicked") + qty);
            updateStatus(po);
            return;
        }
        if (qty == 0 || qty > open) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + open + " of " + SoapMethods.s(p, "ProductID")
                + " remain to pick on credit memo " + SoapMethods.i(po, "ID") + ".[END-ERROR]");
        String bin = SoapMethods.s(m.bin(binName, SoapMethods.i(po, "WarehouseID")), "BinName");
        if (w.binQty(p, bin) < qty) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + bin + " holds only " + w.binQty(p, bin) + " of "
                + SoapMethods.s(p, "ProductID") + ".[END-ERROR]");
        w.addBinQty(p, bin, -qty);
        item.addProperty("CreditMemoQtyPicked", SoapMethods.i(item, "CreditMemoQtyPicked") + qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) m.addLotQty(p, lotNumber, "", bin, -qty);
        updateStatus(po);
        m.logEvent(r, "CreditMemoPick", p, bin, qty, "credit memo " + SoapMethods.i(po, "ID"));
    }

    private Object creditMemoPick(Soap.Req r) {
        JsonObject po = po(r);
        if (!isCreditMemo(po)) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]PO " + SoapMethods.i(po, "ID") + " is not a credit memo.[END-ERROR]");
        JsonObject item = itemByID(po, SoapMethods.intArg(r, 0, "PurchaseItemID"));
        JsonObject p = m.product(r, "ProductID", "Sku");
        if (item == null) item = item(po, p);
        if (item == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The product is not on the credit memo.[END-ERROR]");
        creditMemoTake(r, po, item, p, SoapMethods.arg(r, "BinNameOriginal", "BinName"), SoapMethods.intArg(r, 0, "QtyToPick", "Qty"));
        for (String s : serialsOf(r)) removeSerial(p, s);
        return true;
    }

    /**
     * Cross-dock: received units go straight to the pick list that needs them (a pick from the receiving
     * bin into BinNameDestination, counted on the orders). UnPick_ForCrossDock takes such a pick back (the
     * RequestBody's orders and quantities). Answers the orders picked and the request that would undo it.
     */
    private Object crossDock(Soap.Req r) {
        boolean unpick = r.method.equals("UnPick_ForCrossDock");
        JsonObject p = m.product(r, "ProductID", "ProductId", "Sku");
        JsonObject pl = w.find("pickLists", "ID", SoapMethods.intArg(r, 0, "PickListID", "PickListId"));
        if (pl == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pick list " + SoapMethods.arg(r, "PickListID", "PickListId") + " was not found.[END-ERROR]");
        int qty = Math.abs(SoapMethods.intArg(r, 0, "CrossDockQty", "QtyToPick", "Qty"));
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameOriginal"), warehouseID), "BinName");
        String toArg = SoapMethods.arg(r, "BinNameDestination");
        String to = toArg.isEmpty() ? null : SoapMethods.s(m.bin(toArg, warehouseID), "BinName");
        List<Soap.X> items = new ArrayList<>();
        List<String> ids = new ArrayList<>();
        List<String> qtys = new ArrayList<>();
        if (unpick) {
            String[] orderIDs = SoapMethods.arg(r, "OrderIdList").split(",");
            String[] picked = SoapMethods.arg(r, "QtyPickedList").split(",");
            int done = 0;
            for (int k = 0; k < orderIDs.length && k < picked.length; k++) {
                JsonObject o = w.find("orders", "ID", orderIDs[k].trim());
                int n = Math.abs(Rest.parseInt(picked[k], 0));
                if (o == null) continue;
                for (JsonElement ie : o.getAsJsonArray("Items")) {
                    JsonObject it = ie.getAsJsonObject();
                    if (!SoapMethods.s(it, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) continue;
                    int c = Math.min(n, SoapMethods.i(it, "QtyPicked"));
                    it.addProperty("QtyPicked", SoapMethods.i(it, "QtyPicked") - c);
                    n -= c;
                    done += c;
                }
            }
            w.addBinQty(p, from, done);
            // the units come back out of the picking bin (the cart) the cross-dock put them in
            for (JsonElement e : w.list("bins")) {
                JsonObject b = e.getAsJsonObject();
                if (SoapMethods.i(b, "WarehouseID") == warehouseID && SoapMethods.s(b, "BinType").equalsIgnoreCase("Picking")) {
                    w.addBinQty(p, SoapMethods.s(b, "BinName"), -done);
                    break;
                }
            }
            return new Soap.X("AutoPickForCrossDockResponse").put("Success", done > 0).put("SuccessMsg", done + " units were taken back").put("ErrorMsg", "");
        }
        if (w.binQty(p, from) < qty) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + from + " holds only " + w.binQty(p, from) + ".[END-ERROR]");
        int picked = 0;
        for (JsonElement oe : pl.getAsJsonArray("OrderIDs")) {
            JsonObject o = w.find("orders", "ID", oe.getAsInt());
            if (o == null) continue;
            for (JsonElement ie : o.getAsJsonArray("Items")) {
                JsonObject it = ie.getAsJsonObject();
                if (!SoapMethods.s(it, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) continue;
                int k = Math.min(qty - picked, SoapMethods.i(it, "Qty") - SoapMethods.i(it, "QtyPicked"));
                if (k <= 0) continue;
                it.addProperty("QtyPicked", SoapMethods.i(it, "QtyPicked") + k);
                picked += k;
                ids.add(SoapMethods.s(o, "ID"));
                qtys.add(String.valueOf(k));
                items.add(new Soap.X("OrderDataItem").put("OrderID", SoapMethods.i(o, "ID")).put("OrderItemID", SoapMethods.i(it, "ID"))
                        .put("ProductID", SoapMethods.s(p, "ProductID")).put("ProductName", SoapMethods.s(p, "Name")).put("UPC", SoapMethods.s(p, "UPC"))
                        .put("QtyRequired", SoapMethods.i(it, "Qty")).put("QtyPicked", SoapMethods.i(it, "QtyPicked"))
                        .put("ShippingStatus", SoapMethods.s(o, "ShippingStatus")));
            }
        }
        w.addBinQty(p, from, -picked);
        if (to != null) w.addBinQty(p, to, picked);
        Soap.X undo = new Soap.X("UnpickRequest").put("PickListId", SoapMethods.i(pl, "ID")).put("ProductId", SoapMethods.s(p, "ProductID"))
                .put("BinNameOriginal", from).put("QtyToPick", -picked).put("OrderIdList", String.join(",", ids)).put("QtyPickedList", String.join(",", qtys));
        return new Soap.X("AutoPickForCrossDockResponse")
                .put("Success", picked > 0)
                .put("SuccessMsg", picked > 0 ? picked + " units were cross-docked" : "")
                .put("ErrorMsg", picked > 0 ? "" : "No order of the pick list needs " + SoapMethods.s(p, "ProductID"))
                .put("OrderDataItemList", items)
                .put("UnpickRequest", undo);
    }

    private String noteText(Soap.Req r) {
        return SoapMethods.arg(r.in("Note"), "Note", "Notes", "Text");
    }

    private JsonObject poNote(Soap.Req r) {
        long id = SoapMethods.intArg(r.in("Note"), 0, "NoteID", "ID");
        for (JsonElement e : w.list("purchaseOrders")) {
            for (JsonElement n : SoapMethods.arr(e.getAsJsonObject(), "Notes")) if (n.getAsJsonObject().get("ID").getAsLong() == id) return n.getAsJsonObject();
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Note " + id + " was not found.[END-ERROR]");
    }

    private Object email(Soap.Req r, String what) {
        JsonObject mail = new JsonObject();
        mail.addProperty("To", m.user(r).get("userName").getAsString());
        mail.addProperty("Subject", "Received " + what);
        mail.addProperty("Sent", SoapMethods.now());
        w.list("emails").add(mail);
        return true;
    }

    // ---- receiving containers ----

    private Object containers(Soap.Req r, Integer purchaseID) {
        String name = SoapMethods.arg(r, "ContainerName").toLowerCase();
        String productID = SoapMethods.arg(r, "ProductID");
        JsonObject p = productID.isEmpty() ? null : w.product(productID);
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : w.list("receivingContainers")) {
            JsonObject c = e.getAsJsonObject();
            if (!name.isEmpty() && !SoapMethods.s(c, "ContainerName").toLowerCase().contains(name)) continue;
            boolean hasPO = purchaseID == null;
            boolean hasProduct = p == null;
            int qty = 0;
            int received = 0;
            for (JsonElement it : c.getAsJsonArray("Items")) {
                JsonObject item = it.getAsJsonObject();
                qty += SoapMethods.i(item, "Qty");
                received += SoapMethods.i(item, "QtyReceived");
                if (purchaseID != null && SoapMethods.i(item, "PurchaseID") == purchaseID) hasPO = true;
                if (p != null && SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) hasProduct = true;
            }
            if (!hasPO || !hasProduct) continue;
            list.add(new Soap.X("POContainer")
                    .put("ID", SoapMethods.i(c, "ID"))
                    .put("ContainerName", SoapMethods.s(c, "ContainerName"))
                    .put("CreatedOn", SoapMethods.s(c, "CreatedOn"))
                    .put("ShippedOn", SoapMethods.s(c, "ShippedOn"))
                    .put("TotalItems", c.getAsJsonArray("Items").size())
                    .put("TotalQty", qty)
                    .put("TotalQtyReceived", received));
        }
        return new Soap.X("POContainer_GetAll_Response").put("TotalPages", 1).put("CurrentPage", 1).put("Items", list);
    }

    private JsonObject container(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "ContainerID", "ID");
        JsonObject c = w.find("receivingContainers", "ID", id);
        if (c == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Container " + id + " was not found.[END-ERROR]");
        return c;
    }

    /**
     * The container's products as GetReceivingContainerInfoResponse reads them: Info.Items, one per product,
     * each with its PO lines in ItemsToReceive.
     */
    private Object containerInfo(Soap.Req r) {
        JsonObject c = container(r);
        String productID = SoapMethods.arg(r, "ProductID");
        JsonObject fp = productID.isEmpty() ? null : w.product(productID);
        java.util.Map<String, Soap.X> byProduct = new java.util.LinkedHashMap<>();
        java.util.Map<String, int[]> sums = new java.util.HashMap<>();
        java.util.Map<String, List<Soap.X>> lines = new java.util.HashMap<>();
        int qty = 0;
        int received = 0;
        for (JsonElement e : c.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            qty += SoapMethods.i(item, "Qty");
            received += SoapMethods.i(item, "QtyReceived");
            if (!productID.isEmpty() && (fp == null || !SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(fp, "ProductID")))) continue;
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            String key = SoapMethods.s(item, "ProductID").toUpperCase();
            if (!byProduct.containsKey(key)) {
                byProduct.put(key, p == null ? new Soap.X("ReceivingContainerItemInfo") : m.productX(p, m.warehouseID(r), null));
                sums.put(key, new int[2]);
                lines.put(key, new ArrayList<>());
            }
            sums.get(key)[0] += SoapMethods.i(item, "Qty");
            sums.get(key)[1] += SoapMethods.i(item, "QtyReceived");
            lines.get(key).add(new Soap.X("POContainerItem")
                    .put("PurchaseID", SoapMethods.i(item, "PurchaseID"))
                    .put("PurchaseItemID", SoapMethods.i(item, "PurchaseItemID"))
                    .put("ProductID", SoapMethods.s(item, "ProductID"))
                    .put("Qty", SoapMethods.i(item, "Qty"))
                    .put("QtyReceived", SoapMethods.i(item, "QtyReceived"))
                    .put("QtyReceivedRemaining", SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyReceived")));
        }
        List<Soap.X> items = new ArrayList<>();
        for (String key : byProduct.keySet()) {
            items.add(byProduct.get(key)
                    .put("Qty", sums.get(key)[0])
                    .put("QtyOrdered", sums.get(key)[0])
                    .put("QtyReceived", sums.get(key)[1])
                    .put("ItemsToReceive", lines.get(key)));
        }
        return new Soap.X("GetReceivingContainerInfoResponse")
                .put("ContainerID", SoapMethods.i(c, "ID"))
                .put("ContainerName", SoapMethods.s(c, "ContainerName"))
                .put("Info", new Soap.X("ReceivingContainerInfo").put("Items", items))
                .put("TotalQty", qty)
                .put("TotalQtyReceived", received)
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("TotalItems", items.size())
                .put("Items", items);
    }

    /** A product's PO lines in the container. */
    private Object containerLines(Soap.Req r) {
        JsonObject c = container(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        List<Soap.X> lines = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            if (!SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) continue;
            lines.add(new Soap.X("POContainerItem")
                    .put("PurchaseID", SoapMethods.i(item, "PurchaseID"))
                    .put("PurchaseItemID", SoapMethods.i(item, "PurchaseItemID"))
                    .put("ProductID", SoapMethods.s(item, "ProductID"))
                    .put("Qty", SoapMethods.i(item, "Qty"))
                    .put("QtyReceived", SoapMethods.i(item, "QtyReceived"))
                    .put("QtyReceivedRemaining", SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyReceived")));
        }
        return lines;
    }

    /** Receives Qty of a product of the container, PO by PO, into the bin. */
    private Object containerReceive(Soap.Req r) {
        JsonObject c = container(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        int qty = SoapMethods.intArg(r, 0, "Qty", "QtyReceived");
        int open = 0;
        for (JsonElement e : c.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            if (SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) open += SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyReceived");
        }
        if (qty <= 0 || qty > open) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + open + " of " + SoapMethods.s(p, "ProductID")
                + " remain to receive in the container.[END-ERROR]");
        // the PO lines the user chose (PurchaseItemID and QtyReceived each); without them, PO by PO
        java.util.Map<Integer, Integer> chosen = new java.util.HashMap<>();
        org.w3c.dom.Element lines = r.arg("POContainerItems");
        for (org.w3c.dom.Node n = lines == null ? null : lines.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (!(n instanceof org.w3c.dom.Element)) continue;
            Soap.Req line = new Soap.Req(r.method, (org.w3c.dom.Element) n, r.header);
            chosen.merge(SoapMethods.intArg(line, 0, "PurchaseItemID"), SoapMethods.intArg(line, 0, "QtyReceived"), Integer::sum);
        }
        int sum = 0;
        for (int k : chosen.values()) sum += k;
        if (!chosen.isEmpty() && sum != qty) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The PO lines add up to " + sum + ", not " + qty + ".[END-ERROR]");
        List<Soap.X> list = new ArrayList<>();
        int left = qty;
        for (JsonElement e : c.getAsJsonArray("Items")) {
            JsonObject ci = e.getAsJsonObject();
            if (!SoapMethods.s(ci, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) continue;
            int k = Math.min(left, SoapMethods.i(ci, "Qty") - SoapMethods.i(ci, "QtyReceived"));
            if (!chosen.isEmpty()) k = Math.min(k, chosen.getOrDefault(SoapMethods.i(ci, "PurchaseItemID"), 0));
            if (k <= 0) continue;
            JsonObject po = w.find("purchaseOrders", "ID", SoapMethods.i(ci, "PurchaseID"));
            JsonObject item = po == null ? null : itemByID(po, SoapMethods.i(ci, "PurchaseItemID"));
            if (item == null) continue;
            list.add(receive(r, po, item, k, SoapMethods.arg(r, "BinName"), new ArrayList<>()));
            ci.addProperty("QtyReceived", SoapMethods.i(ci, "QtyReceived") + k);
            left -= k;
        }
        return list;
    }

    // ---- RMAs ----

    JsonObject rma(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "RMAID", "RmaID", "ID");
        JsonObject rma = w.find("rmas", "RMAID", id);
        if (rma == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]RMA " + id + " was not found.[END-ERROR]");
        return rma;
    }

    private Object rmaList(Soap.Req r) {
        String search = SoapMethods.arg(r, "RMAID", "OrderID", "ProductID", "SearchText", "Keyword");
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("rmas")) {
            JsonObject rma = e.getAsJsonObject();
            int units = 0;
            int received = 0;
            boolean hit = search.isEmpty() || SoapMethods.s(rma, "RMAID").equals(search) || SoapMethods.s(rma, "OrderID").equals(search);
            for (JsonElement it : rma.getAsJsonArray("Items")) {
                JsonObject item = it.getAsJsonObject();
                units += SoapMethods.i(item, "Qty");
                received += SoapMethods.i(item, "QtyReceived");
                hit |= SoapMethods.s(item, "ProductID").equalsIgnoreCase(search);
            }
            if (!hit) continue;
            items.add(new Soap.X("RMAItemSummaryList")
                    .put("RMAID", SoapMethods.i(rma, "RMAID"))
                    .put("OrderID", SoapMethods.i(rma, "OrderID"))
                    .put("NumItems", rma.getAsJsonArray("Items").size())
                    .put("NumUnits", units)
                    .put("NumUnitsReceived", received)
                    .put("ReturnReason", SoapMethods.s(rma, "ReturnReason"))
                    .put("CreatedOn", SoapMethods.s(rma, "CreatedOn")));
        }
        return new Soap.X("RMAListResponse").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    private Object rmaDetails(Soap.Req r) {
        JsonObject rma = rma(r);
        List<Soap.X> products = new ArrayList<>();
        for (JsonElement e : rma.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (p == null) continue;
            products.add(m.productX(p, m.warehouseID(r), null)
                    .put("OriginalOrderItemID", SoapMethods.i(item, "OriginalOrderItemID"))
                    .put("OriginalOrderID", SoapMethods.i(rma, "OrderID"))
                    .put("Qty", SoapMethods.i(item, "Qty"))
                    .put("QtyReceived", SoapMethods.i(item, "QtyReceived"))
                    .put("QtyReturnedDoNotCount", SoapMethods.i(item, "QtyReturnedDoNotCount"))
                    .put("ReturnReason", SoapMethods.s(item, "ReturnReason"))
                    .put("ProductProblemDescription", "")
                    .put("OrderItemShippedLotExpiries", 0));
        }
        return new Soap.X("RMAGetDetailsResponse").put("RMAID", SoapMethods.i(rma, "RMAID")).put("Products", products);
    }

    /** Receives returned units into a bin (QtyToReceive back to stock; QtyReturnedDoNotCount counted, not stocked). */
    private Object rmaReceive(Soap.Req r) {
        JsonObject rma = rma(r);
        int itemID = SoapMethods.intArg(r, 0, "OriginalOrderItemID");
        JsonObject p = m.product(r, "ProductID", "Sku");
        JsonObject item = null;
        for (JsonElement e : rma.getAsJsonArray("Items")) {
            JsonObject it = e.getAsJsonObject();
            if (SoapMethods.i(it, "OriginalOrderItemID") == itemID || itemID == 0 && SoapMethods.s(it, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) item = it;
        }
        if (item == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The item is not on RMA " + SoapMethods.i(rma, "RMAID") + ".[END-ERROR]");
        int qty = SoapMethods.intArg(r, 0, "QtyToReceive", "Qty");
        int dnc = SoapMethods.intArg(r, 0, "QtyReturnedDoNotCount");
        int open = SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyReceived") - SoapMethods.i(item, "QtyReturnedDoNotCount");
        if (qty + dnc <= 0 || qty + dnc > open) {
            return new Soap.X("RMA_ReceiveItemResponse").put("IsSuccess", false).put("Message", "Only " + open + " remain to receive.");
        }
        int warehouseID = m.warehouseID(r);
        String bin = SoapMethods.s(m.bin(SoapMethods.arg(r, "DestinationBinName", "BinName"), warehouseID), "BinName");
        w.addBinQty(p, bin, qty);
        item.addProperty("QtyReceived", SoapMethods.i(item, "QtyReceived") + qty);
        item.addProperty("QtyReturnedDoNotCount", SoapMethods.i(item, "QtyReturnedDoNotCount") + dnc);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), bin, qty);
        for (String s : serialsOf(r)) {
            if (!hasSerial(s)) p.getAsJsonArray("Serials").add(s);
            JsonObject rec = w.find("serialRecords", "SerialNumber", s);
            if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("SerialNumber", s);
                rec.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
                w.list("serialRecords").add(rec);
            }
            rec.addProperty("RMAID", SoapMethods.i(rma, "RMAID"));
            rec.addProperty("BinName", bin);
            rec.addProperty("WarehouseID", warehouseID);
            rec.addProperty("ReceivedOn", SoapMethods.now());
        }
        m.logEvent(r, "RMAReceive", p, bin, qty, "RMA " + SoapMethods.i(rma, "RMAID"));
        Soap.X x = new Soap.X("RMA_ReceiveItemResponse").put("IsSuccess", true)
                .put("ReceivedIntoPWB", m.productWarehouseBinX(p, w.bin(bin, warehouseID)));
        if (!lotNumber.isEmpty()) {
            x.put("ReceivedLotExpiry", new Soap.X("ProductWarehouseBinLotExpiry").put("ProductID", SoapMethods.s(p, "ProductID"))
                    .put("BinName", bin).put("LotNumber", lotNumber).put("ExpiryDate", SoapMethods.arg(r, "ExpiryDate")).put("QtyAvailable", qty));
        }
        return x;
    }

    private Soap.X rmaNoteX(JsonObject rma, JsonObject n) {
        return new Soap.X("RMANote")
                .put("ID", n.get("ID").getAsLong())
                .put("RMAID", SoapMethods.i(rma, "RMAID"))
                .put("Note", SoapMethods.s(n, "Note"))
                .put("Title", SoapMethods.s(n, "Title"))
                .put("Color", SoapMethods.s(n, "Color"))
                .put("Tags", SoapMethods.s(n, "Tags"))
                .put("Pinned", SoapMethods.b(n, "Pinned"))
                .put("CreatedBy", SoapMethods.i(n, "CreatedBy"))
                .put("CreatedOn", SoapMethods.s(n, "CreatedOn"))
                .put("ModifiedBy", SoapMethods.s(n, "ModifiedBy"))
                .put("ModifiedOn", SoapMethods.s(n, "ModifiedOn"))
                .put("TaggedUsers", "")
                .put("UserNamesToNotify", new ArrayList<String>());
    }

    /** Adds a note (no ID) or updates one (ID given); the note may come as a Note object or as fields. */
    private Object rmaNoteSave(Soap.Req r) {
        long id = SoapMethods.intArg(r.in("Note"), 0, "ID", "NoteID");
        JsonObject n = null;
        if (id > 0) {
            for (JsonElement e : w.list("rmas")) {
                for (JsonElement ne : SoapMethods.arr(e.getAsJsonObject(), "Notes")) if (ne.getAsJsonObject().get("ID").getAsLong() == id) n = ne.getAsJsonObject();
            }
        }
        if (n == null) {
            JsonObject rma = rma(r.in("Note"));
            n = new JsonObject();
            n.addProperty("ID", w.nextID());
            n.addProperty("CreatedBy", m.user(r).get("id").getAsInt());
            n.addProperty("CreatedOn", SoapMethods.now());
            SoapMethods.arr(rma, "Notes").add(n);
        }
        // The note comes as a Note object (its fields) or as fields of the request.
        r = r.in("Note");
        n.addProperty("Note", SoapMethods.arg(r, "Note", "Text"));
        if (r.has("Title")) n.addProperty("Title", SoapMethods.arg(r, "Title"));
        if (r.has("Color")) n.addProperty("Color", SoapMethods.arg(r, "Color"));
        if (r.has("Tags")) n.addProperty("Tags", SoapMethods.arg(r, "Tags"));
        if (r.has("Pinned")) n.addProperty("Pinned", r.bool("Pinned"));
        n.addProperty("ModifiedBy", r.headerValue("UserName"));
        n.addProperty("ModifiedOn", SoapMethods.now());
        return n.get("ID").getAsLong();
    }
}
