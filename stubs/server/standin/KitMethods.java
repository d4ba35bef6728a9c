package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Kits and work orders. A kit is a product with Components (ProductID, Qty per kit). Preparing or picking
 * a component moves units from a bin into the warehouse's assembly bin (type Assemble); assembling uses
 * them up there and adds the kits to the destination bin; disassembling does the opposite. Assembly
 * sessions ("kitSessions") and quick preparations ("kitPreps") record what was picked. Work orders
 * ("workOrders": ID, Title, Type, Products of ProductID, TotalQuantity, QtyPicked, TotalQtyAssembled)
 * list what to assemble (or move, for other types).
 */
class KitMethods {

    private final SoapMethods m;
    private final Warehouse w;

    KitMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        m.on("GetBundleItemsSortBySequence_WithoutCache_ForWarehouse", this::bundleItems);
        m.on("ProductKit_AddKitItem", r -> {
            JsonObject kit = kit(r, "KitProductID", "KitParentProductID", "ProductID");
            JsonObject item = m.product(r, "ItemProductID");
            JsonObject c = component(kit, item);
            if (c == null) {
                c = new JsonObject();
                c.addProperty("ProductID", SoapMethods.s(item, "ProductID"));
                SoapMethods.arr(kit, "Components").add(c);
            }
            c.addProperty("Qty", Math.max(1, SoapMethods.intArg(r, 1, "Qty")));
            kit.addProperty("IsKit", true);
            // the answer is the component's bundle item, as the kit's list reads it
            return bundleX(kit, c, m.warehouseID(r), SoapMethods.arr(kit, "Components").asList().indexOf(c) + 1);
        });
        m.on("ProductKit_RemoveKitItem", r -> {
            JsonObject kit = kit(r, "KitProductID", "KitParentProductID", "ProductID");
            JsonObject c = component(kit, m.product(r, "ItemProductID"));
            return c != null && SoapMethods.arr(kit, "Components").remove(c);
        });
        // Quick assembly (prepare components, then assemble).
        m.on("KitAssemblyPrep_GetActiveAssembly", r -> {
            JsonObject kit = kit(r, "KitParentProductId", "ProductID");
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : w.list("kitPreps")) {
                JsonObject p = e.getAsJsonObject();
                if (SoapMethods.s(p, "KitParent").equalsIgnoreCase(SoapMethods.s(kit, "ProductID"))) {
                    list.add(new Soap.X("KitActiveUserForAssembly").put("UserID", SoapMethods.i(p, "UserID"))
                            .put("FBAShipmentID", SoapMethods.i(p, "FBAShipmentID")).put("WorkOrderID", SoapMethods.i(p, "WorkOrderID"))
                            .put("KitParentID", SoapMethods.s(kit, "ProductID")));
                }
            }
            return list;
        });
        m.on("KitPrepare_GetKitDetails_ForUser4", this::kitDetails);
        m.on("KitPrepare_GetKitDetails_ForWorkOrder", this::kitDetails);
        m.on("KitPrepare_PrepProduct_ForUser3", this::prepProduct);
        m.on("KitPrepare_PrepProduct_WithReplacement_ForUser3", this::prepProduct);
        m.on("KitPrepare_RemovePrepared_ForUser4", r -> {
            JsonObject prep = prep(r, false);
            if (prep == null) return false;
            // The prepared units go back from the assembly bin to the bins they came from.
            for (JsonElement e : prep.getAsJsonArray("Picks")) {
                JsonObject pk = e.getAsJsonObject();
                JsonObject p = w.product(SoapMethods.s(pk, "ProductID"));
                w.addBinQty(p, SoapMethods.s(pk, "To"), -SoapMethods.i(pk, "Qty"));
                w.addBinQty(p, SoapMethods.s(pk, "From"), SoapMethods.i(pk, "Qty"));
            }
            w.list("kitPreps").remove(prep);
            return true;
        });
        m.on("ProductKit_AssembleNew", this::assembleNew);
        // Assembly sessions.
        m.on("KitAssemblyPrepSession_Create2", this::createSession);
        m.on("KitAssemblyPrepSession_GetAll", r -> sessions(r, false));
        m.on("KitAssemblyPrepSession_GetByFBAShipmentID", r -> sessions(r, false));
        m.on("KitAssemblyPrepSession_GetByWFSShipmentID", r -> sessions(r, false));
        m.on("KitAssemblyPrepSession_GetActive", r -> sessions(r, true));
        m.on("KitAssemblyPrepSession_GetDetails", r -> sessionDetails(session(r)));
        m.on("KitAssemblyPrepSession_UpdateQtyToAssemble_ReturnList", r -> {
            JsonObject s = session(r);
            int qty = SoapMethods.intArg(r, 0, "QtyToAssemble");
            if (qty < SoapMethods.i(s, "QtyOfKitsAssembled")) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]More kits were already assembled.[END-ERROR]");
            s.addProperty("QtyOfKits", qty);
            return sessionDetails(s);
        });
        m.on("KitAssemblyPrepSession_Cancel", r -> {
            JsonObject s = session(r);
            s.addProperty("Status", "Cancelled");
            return true;
        });
        m.on("KitAssemblyPrepItem_PickProduct", this::sessionPick);
        m.on("KitAssemblyPrepItem_PickProduct_WithReplacement", this::sessionPick);
        m.on("KitAssemblyPrepBulkItem_PickProduct", this::bulkPick);
        for (String n : new String[] {"KitAssemblyPrepSession_Assemble", "KitAssemblyPrepSession_Assemble2", "KitAssemblyPrepSession_Assemble_WithSerials",
                "KitAssemblyPrepSession_Assemble_WithLotNumbers"}) {
            m.on(n, this::sessionAssemble);
        }
        m.on("KitAssemblyPrepSession_GetKitSerials", r -> SoapMethods.strings(session(r), "KitSerials"));
        m.on("KitAssemblyPrepSession_GetKitSerialForComponentSerial", r -> "");
        // A component's prep items in a work order: to pick (IsPick) those not all picked, to unpick those with units still picked.
        m.on("KitAssemblyPrep_GetItems", r -> {
            boolean pick = Boolean.parseBoolean(SoapMethods.arg(r, "IsPick"));
            List<Soap.X> list = new ArrayList<>();
            for (JsonObject[] line : prepItems(workOrder(r), m.product(r, "ProductID"))) {
                if (pick ? open(line[0], line[1]) > 0 : SoapMethods.i(line[1], "QtyPicked") > SoapMethods.i(line[1], "QtyUsed")) list.add(prepItemX(line[0], line[1]));
            }
            return list;
        });
        m.on("GetExpirableComponents", r -> {
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(kit(r, "KitParentProductID", "ProductID"), "Components")) {
                JsonObject p = w.product(SoapMethods.s(e.getAsJsonObject(), "ProductID"));
                if (p != null && SoapMethods.b(p, "Expirable")) list.add(m.productX(p, m.warehouseID(r), null));
            }
            return list;
        });
        // Work orders.
        m.on("KitAssemblyWorkOrdersGetAll", this::workOrders);
        m.on("KitAssemblyWorkOrdersGetAllByTitle", this::workOrders);
        m.on("KitAssemblyPrepSession_GetWorkOrder_WithFilters", r -> workOrderDetails(workOrder(r), r));
        m.on("KitAssemblyPrepSession_GetWorkOrder_PickByComponent", r -> workOrderByComponent(workOrder(r), r));
        m.on("WorkOrder_Create", this::createWorkOrder);
        m.on("WorkOrderProduct_Create", r -> {
            JsonObject wo = workOrder(r);
            JsonObject p = m.product(r, "ProductID", "Sku");
            JsonObject item = woItem(wo, p);
            if (item == null) {
                item = new JsonObject();
                item.addProperty("ID", w.nextID());
                item.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
                item.addProperty("QtyPicked", 0);
                item.addProperty("TotalQtyAssembled", 0);
                SoapMethods.arr(wo, "Products").add(item);
            }
            item.addProperty("TotalQuantity", SoapMethods.intArg(r, 1, "TotalQuantity", "Qty"));
            return new Soap.X("WorkOrderProduct_CreateResponse").put("Product", workOrderProductX(wo, item));
        });
        m.on("WorkOrderProduct_SetTotalQuantity", r -> {
            JsonObject wo = workOrder(r);
            JsonObject item = woItem(wo, m.product(r, "ProductID", "Sku"));
            int qty = SoapMethods.intArg(r, -1, "TotalQuantity");
            boolean ok = item != null && qty >= SoapMethods.i(item, "QtyPicked");
            if (ok) item.addProperty("TotalQuantity", qty);
            return new Soap.X("Result").put("TotalQuantityChangedSuccessful", ok)
                    .put("WorkOrderTransfer_Result", new Soap.X("WorkOrderTransfer_Result").put("Success", ok).put("ErrorMessage", ok ? "" : "The quantity is below what was picked")
                            .put("QtyAvailable", item == null ? 0 : SoapMethods.i(item, "QtyPicked")));
        });
        m.on("WorkOrder_Transfer", this::workOrderTransfer);
        m.on("WorkOrder_BulkTransfer", this::workOrderBulkTransfer);
        m.on("WorkOrder_PickPallet", r -> {
            JsonObject wo = workOrder(r);
            JsonObject pallet = w.find("pallets", "ReferenceNumber", SoapMethods.arg(r, "PalletNumber", "PalletID"));
            if (pallet == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pallet " + SoapMethods.arg(r, "PalletNumber") + " was not found.[END-ERROR]");
            int warehouseID = m.warehouseID(r);
            String from = SoapMethods.arg(r, "BinNameOriginal");
            from = from.isEmpty() ? SoapMethods.s(pallet, "BinName") : SoapMethods.s(m.bin(from, warehouseID), "BinName");
            String to = destination(r, wo, warehouseID);
            for (JsonElement e : pallet.getAsJsonArray("Items")) {
                JsonObject pi = e.getAsJsonObject();
                JsonObject p = w.product(SoapMethods.s(pi, "ProductID"));
                int k = Math.min(SoapMethods.i(pi, "Qty"), w.binQty(p, from));
                w.addBinQty(p, from, -k);
                w.addBinQty(p, to, k);
                JsonObject item = woItem(wo, p);
                if (item != null) item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + k);
            }
            pallet.addProperty("BinName", to);
            return OtherMethods.palletX(w, pallet);
        });
        m.on("WorkOrder_Disassemble", this::disassemble);
        m.on("WorkOrderKits_DisassembleWithLots", this::disassemble);
        m.on("ProductKit_DisassembleWithLots", this::disassemble);
        m.on("KitDisAssembly_GetKitParentAndBins", r -> {
            JsonObject kit = kit(r, "KitParentProductID", "KitParentProductId", "ProductID");
            int warehouseID = m.warehouseID(r);
            List<Soap.X> lots = new ArrayList<>();
            for (JsonObject b : m.productBins(kit, warehouseID)) lots.addAll(m.lotExpirysX(kit, b));
            return new Soap.X("KitDisAssembly_GetKitParentAndBins_Response")
                    .put("KitParentProductId", SoapMethods.i(kit, "ID"))
                    .put("KitParent", m.basicProductInfoX(kit, warehouseID))
                    .put("IsExpirable", SoapMethods.b(kit, "Expirable"))
                    .put("Bins", m.productWarehouseBinsX(kit, warehouseID))
                    .put("LotExpirys", lots);
        });
        m.on("KitDisAssemblyDetail_GetActive", r -> new ArrayList<Soap.X>());
        // Repair and grading work orders.
        m.on("GetRepairWorkOrder", r -> {
            JsonObject wo = workOrder(r);
            List<Soap.X> units = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(wo, "Units")) units.add(unitX(e.getAsJsonObject()));
            return new Soap.X("GetRepairWorkOrderResponse").put("WorkOrder", workOrderX(wo)).put("TotalPages", 1).put("CurrentPage", 1).put("Items", units)
                    .put("ItemUnits", units);
        });
        m.on("GetRepairInfo", r -> {
            JsonObject u = unit(r);
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(u, "Repairs")) list.add(repairX(u, e.getAsJsonObject()));
            return new Soap.X("RepairInfo").put("Unit", unitX(u)).put("RepairInfoList", list);
        });
        m.on("RepairWorkOrder_AddRepairInstruction", r -> {
            JsonObject u = unit(r);
            JsonObject repair = new JsonObject();
            repair.addProperty("RepairInstruction", SoapMethods.arg(r, "RepairInstruction", "Instruction", "Note"));
            repair.addProperty("Cost", SoapMethods.arg(r, "Cost").isEmpty() ? 0 : Double.parseDouble(SoapMethods.arg(r, "Cost")));
            SoapMethods.arr(u, "Repairs").add(repair);
            u.addProperty("RepairCount", SoapMethods.arr(u, "Repairs").size());
            return repairX(u, repair).put("Success", true).put("SuccessBinTransfer", true).put("SuccessAdjustAverageCost", true);
        });
        m.on("WorkOrder_TransferAndGrade", r -> {
            Object t = workOrderTransfer(r);
            boolean ok = t instanceof Soap.X && Boolean.TRUE.equals(((Soap.X) t).fields.get("Success"));
            return new Soap.X("WorkOrder_TransferAndGradeResult").put("Success", ok).put("GradeSuccess", ok);
        });
    }

    JsonObject kit(Soap.Req r, String... names) {
        String id = SoapMethods.arg(r, names);
        JsonObject p = w.product(id);
        if (p == null) p = w.find("products", "ID", id);
        if (p == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Product " + id + " was not found.[END-ERROR]");
        return p;
    }

    private JsonObject component(JsonObject kit, JsonObject item) {
        for (JsonElement e : SoapMethods.arr(kit, "Components")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(item, "ProductID"))) return e.getAsJsonObject();
        }
        return null;
    }

    private Object bundleItems(Soap.Req r) {
        JsonObject kit = kit(r, "ID", "ProductID", "KitProductID", "Sku");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> list = new ArrayList<>();
        int seq = 1;
        for (JsonElement e : SoapMethods.arr(kit, "Components")) {
            Soap.X x = bundleX(kit, e.getAsJsonObject(), warehouseID, seq++);
            if (x != null) list.add(x);
        }
        return new Soap.X("GetBundleItemsSortBySequenceResponse").put("Items", list).put("InventoryDependantOption", 0);
    }

    /** A bundle item: ProductID is the kit, ChildProductID the component (null when no such product). */
    private Soap.X bundleX(JsonObject kit, JsonObject c, int warehouseID, int seq) {
        JsonObject p = w.product(SoapMethods.s(c, "ProductID"));
        if (p == null) return null;
        return new Soap.X("ProductBundle").put("ProductID", SoapMethods.s(kit, "ProductID")).put("ChildProductID", SoapMethods.s(p, "ProductID"))
                .put("Qty", SoapMethods.i(c, "Qty")).put("InventoryAvailableQty", w.warehouseQty(p, warehouseID)).put("IsMainItem", false)
                .put("Sequence", seq);
    }

    private String assemblyBin(int warehouseID) {
        for (JsonElement e : w.list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (SoapMethods.i(b, "WarehouseID") == warehouseID && SoapMethods.s(b, "BinType").equalsIgnoreCase("Assemble")) return SoapMethods.s(b, "BinName");
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The warehouse has no assembly bin.[END-ERROR]");
    }

    // ---- quick assembly ----

    /** The preparation of a kit by the user (for a shipment or work order), made when asked. */
    private JsonObject prep(Soap.Req r, boolean make) {
        JsonObject kit = kit(r, "KitParentProductId", "KitParentProductID", "ProductID");
        int user = SoapMethods.intArg(r, m.user(r).get("id").getAsInt(), "AssemblyUserID");
        int fba = SoapMethods.intArg(r, 0, "FBAShipmentID");
        int wo = SoapMethods.intArg(r, 0, "WorkOrderID");
        for (JsonElement e : w.list("kitPreps")) {
            JsonObject p = e.getAsJsonObject();
            if (SoapMethods.s(p, "KitParent").equalsIgnoreCase(SoapMethods.s(kit, "ProductID")) && SoapMethods.i(p, "UserID") == user
                    && SoapMethods.i(p, "FBAShipmentID") == fba && SoapMethods.i(p, "WorkOrderID") == wo) return p;
        }
        if (!make) return null;
        JsonObject p = new JsonObject();
        p.addProperty("KitParent", SoapMethods.s(kit, "ProductID"));
        p.addProperty("UserID", user);
        p.addProperty("FBAShipmentID", fba);
        p.addProperty("WorkOrderID", wo);
        p.addProperty("QtyToCreate", 1);
        p.addProperty("WarehouseID", m.warehouseID(r));
        p.add("Picks", new JsonArray());
        w.list("kitPreps").add(p);
        return p;
    }

    private int prepared(JsonObject prep, String productID) {
        int n = 0;
        for (JsonElement e : prep.getAsJsonArray("Picks")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(productID)) n += SoapMethods.i(e.getAsJsonObject(), "Qty");
        }
        return n;
    }

    private Object kitDetails(Soap.Req r) {
        JsonObject kit = kit(r, "KitParentProductId", "KitParentProductID", "ProductID");
        JsonObject prep = prep(r, true);
        int qty = SoapMethods.intArg(r, SoapMethods.i(prep, "QtyToCreate"), "QtyToCreate");
        prep.addProperty("QtyToCreate", qty);
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : SoapMethods.arr(kit, "Components")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(c, "ProductID"));
            if (p == null) continue;
            items.add(m.productX(p, warehouseID, null)
                    .put("ProductId", SoapMethods.s(kit, "ProductID"))
                    .put("ChildProductId", SoapMethods.s(p, "ProductID"))
                    .put("InventoryAvailableQty", w.warehouseQty(p, warehouseID))
                    .put("ImageURL", "")
                    .put("QtyPerKit", SoapMethods.i(c, "Qty"))
                    .put("TotalQtyRequired", SoapMethods.i(c, "Qty") * qty)
                    .put("TotalQtyPrepared", prepared(prep, SoapMethods.s(p, "ProductID")))
                    .put("AssemblyUserID", SoapMethods.i(prep, "UserID"))
                    .put("FBAShipmentID", SoapMethods.i(prep, "FBAShipmentID"))
                    .put("WorkOrderID", SoapMethods.i(prep, "WorkOrderID")));
        }
        return new Soap.X("KitPrepareGetKitDetailsResult").put("KitInfo", m.basicProductInfoX(kit, warehouseID)).put("Items", items);
    }

    /** Prepares a component: units move from OriginalBinName to the assembly bin. */
    private Object prepProduct(Soap.Req r) {
        JsonObject prep = prep(r, true);
        JsonObject kit = w.product(SoapMethods.s(prep, "KitParent"));
        JsonObject p = m.product(r, "KitProductID", "ChildProductId", "ComponentProductID", "ProductID", "Sku");
        String replacement = SoapMethods.arg(r, "ReplacementSKU", "ReplacementProductID");
        JsonObject stock = replacement.isEmpty() ? p : m.product(r, "ReplacementSKU", "ReplacementProductID");
        JsonObject c = component(kit, p);
        if (c == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + SoapMethods.s(p, "ProductID") + " is not a component of the kit.[END-ERROR]");
        int warehouseID = SoapMethods.i(prep, "WarehouseID");
        String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "OriginalBinName", "BinNameOriginal", "BinName"), warehouseID), "BinName");
        int qty = SoapMethods.intArg(r, 0, "QtyPrepared", "QtyToPrepare", "Qty", "QtyPicked");
        int open = SoapMethods.i(c, "Qty") * SoapMethods.i(prep, "QtyToCreate") - prepared(prep, SoapMethods.s(p, "ProductID"));
        if (qty <= 0 || qty > open || w.binQty(stock, from) < qty) {
            return new Soap.X("Result").put("Success", false).put("ProductID", SoapMethods.s(p, "ProductID")).put("QtyPrepared", prepared(prep, SoapMethods.s(p, "ProductID")));
        }
        String toArg = SoapMethods.arg(r, "DestinationBinName");
        String to = toArg.isEmpty() ? assemblyBin(warehouseID) : SoapMethods.s(m.bin(toArg, warehouseID), "BinName");
        w.addBinQty(stock, from, -qty);
        w.addBinQty(stock, to, qty);
        JsonObject pick = new JsonObject();
        pick.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
        pick.addProperty("StockProductID", SoapMethods.s(stock, "ProductID"));
        pick.addProperty("Qty", qty);
        pick.addProperty("From", from);
        pick.addProperty("To", to);
        prep.getAsJsonArray("Picks").add(pick);
        return new Soap.X("Result").put("Success", true).put("ProductID", SoapMethods.s(p, "ProductID")).put("QtyPrepared", prepared(prep, SoapMethods.s(p, "ProductID")));
    }

    /** Assembles as many kits as the prepared components allow (up to QtyToAssemble) into the destination bin. */
    private Object assembleNew(Soap.Req r) {
        JsonObject prep = prep(r, false);
        if (prep == null) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "Nothing was prepared");
        JsonObject kit = w.product(SoapMethods.s(prep, "KitParent"));
        int warehouseID = SoapMethods.i(prep, "WarehouseID");
        int can = Integer.MAX_VALUE;
        for (JsonElement e : SoapMethods.arr(kit, "Components")) {
            JsonObject c = e.getAsJsonObject();
            can = Math.min(can, prepared(prep, SoapMethods.s(c, "ProductID")) / Math.max(1, SoapMethods.i(c, "Qty")));
        }
        int qty = Math.min(can, SoapMethods.intArg(r, can, "QtyToAssemble", "Qty"));
        if (qty <= 0) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "Not all components were prepared");
        String dest = SoapMethods.arg(r, "DestinationBinName", "BinName");
        dest = dest.isEmpty() ? SoapMethods.s(m.productBins(kit, warehouseID).isEmpty() ? w.list("bins").get(0).getAsJsonObject()
                : m.productBins(kit, warehouseID).get(0), "BinName") : SoapMethods.s(m.bin(dest, warehouseID), "BinName");
        // The prepared units are used up where they were put.
        for (JsonElement e : SoapMethods.arr(kit, "Components")) {
            JsonObject c = e.getAsJsonObject();
            int use = SoapMethods.i(c, "Qty") * qty;
            JsonArray picks = prep.getAsJsonArray("Picks");
            for (int i = 0; i < picks.size() && use > 0; i++) {
                JsonObject pk = picks.get(i).getAsJsonObject();
                if (!SoapMethods.s(pk, "ProductID").equalsIgnoreCase(SoapMethods.s(c, "ProductID"))) continue;
                int k = Math.min(use, SoapMethods.i(pk, "Qty"));
                w.addBinQty(w.product(SoapMethods.s(pk, "StockProductID")), SoapMethods.s(pk, "To"), -k);
                pk.addProperty("Qty", SoapMethods.i(pk, "Qty") - k);
                use -= k;
            }
        }
        w.addBinQty(kit, dest, qty);
        m.logEvent(r, "KitAssemble", kit, dest, qty, "");
        return new Soap.X("Result").put("Success", true).put("ErrorMsg", "").put("QtyAssembled", qty);
    }

    // ---- sessions ----

    private JsonObject session(Soap.Req r) {
        long id = SoapMethods.intArg(r, 0, "SessionID", "KitAssemblyPrepSessionID", "ID");
        JsonObject s = w.find("kitSessions", "ID", id);
        if (s == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Session " + id + " was not found.[END-ERROR]");
        return s;
    }

    private Object createSession(Soap.Req r) {
        JsonObject kit = kit(r, "KitParentProductId", "KitParentProductID", "ProductID");
        if (SoapMethods.arr(kit, "Components").size() == 0) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + SoapMethods.s(kit, "ProductID") + " is not a kit.[END-ERROR]");
        JsonObject s = newSession(kit, Math.max(1, SoapMethods.intArg(r, 1, "QtyToAssemble")), SoapMethods.intArg(r, 0, "WorkOrderID"), m.warehouseID(r));
        s.addProperty("StartedBy", m.user(r).get("id").getAsInt());
        s.addProperty("StartedByUserName", r.headerValue("UserName"));
        s.addProperty("FBAShipmentID", SoapMethods.intArg(r, 0, "FBAShipmentID"));
        return sessionDetails(s);
    }

    /** A kit-assembly work order assembles each kit line in a session of its own (the line's ID in the work order's answer); made when first asked for. */
    private JsonObject lineSession(JsonObject wo, JsonObject item) {
        for (JsonElement e : w.list("kitSessions")) {
            JsonObject s = e.getAsJsonObject();
            if (SoapMethods.i(s, "WorkOrderID") == SoapMethods.i(wo, "ID") && SoapMethods.s(s, "KitParent").equalsIgnoreCase(SoapMethods.s(item, "ProductID"))) return s;
        }
        JsonObject s = newSession(w.product(SoapMethods.s(item, "ProductID")), SoapMethods.i(item, "TotalQuantity"), SoapMethods.i(wo, "ID"), SoapMethods.i(wo, "WarehouseID"));
        s.addProperty("StartedBy", SoapMethods.i(wo, "CreatedBy"));
        return s;
    }

    private JsonObject newSession(JsonObject kit, int qty, int workOrderID, int warehouseID) {
        JsonObject s = new JsonObject();
        s.addProperty("ID", w.nextID());
        s.addProperty("KitParent", SoapMethods.s(kit, "ProductID"));
        s.addProperty("Status", "Open");
        s.addProperty("QtyOfKits", qty);
        s.addProperty("QtyOfKitsAssembled", 0);
        s.addProperty("StartedOn", SoapMethods.now());
        s.addProperty("WorkOrderID", workOrderID);
        s.addProperty("WarehouseID", warehouseID);
        JsonArray items = new JsonArray();
        for (JsonElement e : SoapMethods.arr(kit, "Components")) {
            JsonObject item = new JsonObject();
            item.addProperty("ID", w.nextID());
            item.addProperty("ProductID", SoapMethods.s(e.getAsJsonObject(), "ProductID"));
            item.addProperty("QtyPerKit", SoapMethods.i(e.getAsJsonObject(), "Qty"));
            item.addProperty("QtyPicked", 0);
            item.addProperty("QtyUsed", 0);
            items.add(item);
        }
        s.add("Items", items);
        w.list("kitSessions").add(s);
        return s;
    }

    private Soap.X sessionX(JsonObject s) {
        JsonObject kit = w.product(SoapMethods.s(s, "KitParent"));
        List<Soap.X> items = new ArrayList<>();
        int kitsPicked = Integer.MAX_VALUE;
        for (JsonElement e : s.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            kitsPicked = Math.min(kitsPicked, SoapMethods.i(item, "QtyPicked") / Math.max(1, SoapMethods.i(item, "QtyPerKit")));
            Soap.X x = prepItemX(s, item);
            if (x != null) items.add(x);
        }
        return new Soap.X("KitAssemblyPrepSession")
                .put("ID", s.get("ID").getAsLong())
                .put("KitParentProductId", kit == null ? 0 : SoapMethods.i(kit, "ID"))
                .put("KitParentSku", SoapMethods.s(s, "KitParent"))
                .put("Status", SoapMethods.s(s, "Status"))
                .put("QtyOfKits", SoapMethods.i(s, "QtyOfKits"))
                .put("QtyOfKitsAssembled", SoapMethods.i(s, "QtyOfKitsAssembled"))
                .put("QtyOfKitsPicked", kitsPicked == Integer.MAX_VALUE ? 0 : kitsPicked)
                .put("StartedBy", SoapMethods.i(s, "StartedBy"))
                .put("StartedByUserName", SoapMethods.s(s, "StartedByUserName"))
                .put("StartedOn", SoapMethods.s(s, "StartedOn"))
                .put("FBAShipmentID", SoapMethods.i(s, "FBAShipmentID"))
                .put("WorkOrderID", SoapMethods.i(s, "WorkOrderID"))
                .put("Items", items);
    }

    /** What is left to pick of a session's line (a component of its kit). */
    private int open(JsonObject s, JsonObject item) {
        return SoapMethods.i(item, "QtyPerKit") * SoapMethods.i(s, "QtyOfKits") - SoapMethods.i(item, "QtyPicked");
    }

    /** A component to pick with its bins and counts (a prep item, or a work order's component over all its prep items); null when no such product. */
    private Soap.X pickX(JsonObject p, int warehouseID, int req, int picked) {
        if (p == null) return null;
        List<Soap.X> bins = new ArrayList<>();
        for (JsonObject b : m.productBins(p, warehouseID)) if (SoapMethods.s(b, "BinType").isEmpty() && w.binQty(p, SoapMethods.s(b, "BinName")) > 0) bins.add(m.productWarehouseBinX(p, b));
        return m.productX(p, warehouseID, null).put("BinSuggestions", bins)
                .put("QtyRequired", req)
                .put("QtyPicked", picked)
                .put("QtyRemainingToPick", Math.max(0, req - picked))
                .put("QtyProgressPending", 0)
                .put("QtyPickedPending", 0)
                .put("Progress", picked)
                .put("Total", req)
                .put("SelectedLotNumber", "");
    }

    /** A session's line as its prep item (ID the line's). */
    private Soap.X prepItemX(JsonObject s, JsonObject item) {
        Soap.X x = pickX(w.product(SoapMethods.s(item, "ProductID")), SoapMethods.i(s, "WarehouseID"),
                SoapMethods.i(item, "QtyPerKit") * SoapMethods.i(s, "QtyOfKits"), SoapMethods.i(item, "QtyPicked"));
        return x == null ? null : x.put("ID", SoapMethods.i(item, "ID")).put("QtyPerKit", SoapMethods.i(item, "QtyPerKit")).put("QtyScannedForAssembly", 0);
    }

    /** The lines (session, line) of a work order's kit sessions that pick this component (p null: all). */
    private List<JsonObject[]> prepItems(JsonObject wo, JsonObject p) {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonElement e : SoapMethods.arr(wo, "Products")) {
            JsonObject kit = w.product(SoapMethods.s(e.getAsJsonObject(), "ProductID"));
            if (kit == null || SoapMethods.arr(kit, "Components").size() == 0) continue;
            JsonObject s = lineSession(wo, e.getAsJsonObject());
            for (JsonElement ie : s.getAsJsonArray("Items")) {
                if (p == null || SoapMethods.s(ie.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) list.add(new JsonObject[] {s, ie.getAsJsonObject()});
            }
        }
        return list;
    }

    private Soap.X sessionDetails(JsonObject s) {
        JsonObject kit = w.product(SoapMethods.s(s, "KitParent"));
        return new Soap.X("KitAssemblyPrepSessionGetDetailsResponse")
                .put("KitInfo", m.basicProductInfoX(kit, SoapMethods.i(s, "WarehouseID")))
                .put("Session", sessionX(s))
                .put("Serials", new ArrayList<Soap.X>());
    }

    private Object sessions(Soap.Req r, boolean activeOnly) {
        String kitID = SoapMethods.arg(r, "KitParentProductId", "KitParentProductID", "ProductID");
        JsonObject kit = kitID.isEmpty() ? null : kit(r, "KitParentProductId", "KitParentProductID", "ProductID");
        String status = SoapMethods.arg(r, "Status");
        int fba = SoapMethods.intArg(r, 0, "FBAShipmentID", "WFSShipmentID", "ShipmentID");
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : w.list("kitSessions")) {
            JsonObject s = e.getAsJsonObject();
            if (kit != null && !SoapMethods.s(s, "KitParent").equalsIgnoreCase(SoapMethods.s(kit, "ProductID"))) continue;
            if (activeOnly && !SoapMethods.s(s, "Status").equals("Open")) continue;
            if (!status.isEmpty() && !status.equals("0") && !status.equalsIgnoreCase("All") && !SoapMethods.s(s, "Status").equalsIgnoreCase(status)) continue;
            if (fba > 0 && SoapMethods.i(s, "FBAShipmentID") != fba) continue;
            list.add(sessionX(s));
        }
        return new Soap.X("KitAssemblyPrepSession_GetActive_Response").put("Items", list);
    }

    /** Picks a component for a session (or a work order's session): units move to the assembly bin. */
    private Object sessionPick(Soap.Req r) {
        JsonObject s = null;
        if (SoapMethods.intArg(r, 0, "SessionID", "KitAssemblyPrepSessionID") > 0) s = session(r);
        int woID = SoapMethods.intArg(r, 0, "WorkOrderID");
        // The prep session screen sends its session's ID as WorkOrderID.
        if (s == null && woID > 0 && w.find("kitSessions", "ID", woID) != null) {
            s = w.find("kitSessions", "ID", woID);
            woID = SoapMethods.i(s, "WorkOrderID");
        }
        if (s == null && woID > 0) {
            for (JsonElement e : w.list("kitSessions")) {
                if (SoapMethods.i(e.getAsJsonObject(), "WorkOrderID") == woID && SoapMethods.s(e.getAsJsonObject(), "Status").equals("Open")) s = e.getAsJsonObject();
            }
        }
        JsonObject p = m.product(r, "ProductID", "KitProductID", "Sku");
        String replacement = SoapMethods.arg(r, "ReplacementSKU");
        JsonObject stock = replacement.isEmpty() ? p : m.product(r, "ReplacementSKU");
        int warehouseID = s == null ? m.warehouseID(r) : SoapMethods.i(s, "WarehouseID");
        String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "OriginalBinName", "BinNameOriginal"), warehouseID), "BinName");
        String toArg = SoapMethods.arg(r, "DestinationBinName", "BinNameDestination");
        String to = toArg.isEmpty() ? assemblyBin(warehouseID) : SoapMethods.s(m.bin(toArg, warehouseID), "BinName");
        int qty = SoapMethods.intArg(r, 0, "QtyPicked", "QtyToPick", "Qty");
        JsonObject item = null;
        if (s != null) {
            for (JsonElement e : s.getAsJsonArray("Items")) if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) item = e.getAsJsonObject();
            if (item == null) return false;
        }
        return move(r, s, woID, item, p, stock, from, to, qty);
    }

    /** Picks qty of a component from a bin into the assembly bin (below 0: back) for a session's line; the work order follows. */
    private boolean move(Soap.Req r, JsonObject s, int woID, JsonObject item, JsonObject p, JsonObject stock, String from, String to, int qty) {
        if (qty < 0) {
            // An unpick: the units go back from the assembly bin into the bin.
            int n = -qty;
            if (w.binQty(stock, to) < n || item != null && n > SoapMethods.i(item, "QtyPicked") - SoapMethods.i(item, "QtyUsed")) return false;
            w.addBinQty(stock, to, -n);
            w.addBinQty(stock, from, n);
            if (item != null) item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") - n);
        } else {
            if (qty == 0 || w.binQty(stock, from) < qty) return false;
            if (item != null && qty > open(s, item)) return false;
            w.addBinQty(stock, from, -qty);
            w.addBinQty(stock, to, qty);
            if (item != null) item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + qty);
        }
        // the work order follows a pick or an unpick (qty below 0)
        if (woID > 0) {
            JsonObject wo = w.find("workOrders", "ID", woID);
            JsonObject wi = wo == null ? null : woItem(wo, p);
            if (wi != null) wi.addProperty("QtyPicked", SoapMethods.i(wi, "QtyPicked") + qty);
            // a kit line counts the kits whose components are all picked in its session
            JsonObject kitLine = wo == null || s == null ? null : woItem(wo, w.product(SoapMethods.s(s, "KitParent")));
            if (wi == null && kitLine != null) {
                int kits = SoapMethods.i(s, "QtyOfKits");
                for (JsonElement e : s.getAsJsonArray("Items")) kits = Math.min(kits, SoapMethods.i(e.getAsJsonObject(), "QtyPicked") / Math.max(1, SoapMethods.i(e.getAsJsonObject(), "QtyPerKit")));
                kitLine.addProperty("QtyPicked", kits);
            }
        }
        if (qty > 0) m.logEvent(r, "KitComponentPick", stock, from, qty, "");
        return true;
    }

    /** Picks a work order's component by its prep items (ItemIDList): QtyToPick (below 0: an unpick) is spread over them in order. */
    private Object bulkPick(Soap.Req r) {
        JsonObject wo = workOrder(r);
        int qty = SoapMethods.intArg(r, 0, "QtyToPick");
        int left = Math.abs(qty);
        List<JsonObject[]> lines = new ArrayList<>();
        List<String> ids = java.util.Arrays.asList(SoapMethods.arg(r, "ItemIDList").split(","));
        for (JsonObject[] line : prepItems(wo, null)) if (ids.contains(String.valueOf(SoapMethods.i(line[1], "ID")))) lines.add(line);
        if (qty == 0 || lines.isEmpty()) return false;
        JsonObject p = w.product(SoapMethods.s(lines.get(0)[1], "ProductID"));
        String replacement = SoapMethods.arg(r, "ReplacementSKU");
        JsonObject stock = replacement.isEmpty() ? p : m.product(r, "ReplacementSKU");
        int warehouseID = SoapMethods.i(wo, "WarehouseID");
        String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameOriginal"), warehouseID), "BinName");
        String toArg = SoapMethods.arg(r, "BinNameDestination");
        String to = toArg.isEmpty() ? assemblyBin(warehouseID) : SoapMethods.s(m.bin(toArg, warehouseID), "BinName");
        // what each line takes (all or none): a pick up to what is left to pick, an unpick up to what is picked and not used
        int[] take = new int[lines.size()];
        for (int i = 0; i < take.length; i++) {
            JsonObject[] line = lines.get(i);
            take[i] = Math.max(0, Math.min(left, qty > 0 ? open(line[0], line[1]) : SoapMethods.i(line[1], "QtyPicked") - SoapMethods.i(line[1], "QtyUsed")));
            left -= take[i];
        }
        if (left > 0 || w.binQty(stock, qty > 0 ? from : to) < Math.abs(qty)) return false;
        for (int i = 0; i < take.length; i++) if (take[i] > 0) move(r, lines.get(i)[0], SoapMethods.i(wo, "ID"), lines.get(i)[1], p, stock, from, to, qty > 0 ? take[i] : -take[i]);
        return true;
    }

    private Object sessionAssemble(Soap.Req r) {
        JsonObject s = session(r);
        JsonObject kit = w.product(SoapMethods.s(s, "KitParent"));
        int warehouseID = SoapMethods.i(s, "WarehouseID");
        int can = SoapMethods.i(s, "QtyOfKits") - SoapMethods.i(s, "QtyOfKitsAssembled");
        // With component serials, one kit is assembled from the components with those serials.
        List<String> componentSerials = r.list("SerialsList");
        componentSerials.removeIf(String::isEmpty);
        if (!componentSerials.isEmpty()) can = Math.min(can, 1);
        for (JsonElement e : s.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            can = Math.min(can, (SoapMethods.i(item, "QtyPicked") - SoapMethods.i(item, "QtyUsed")) / Math.max(1, SoapMethods.i(item, "QtyPerKit")));
        }
        if (can <= 0) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Not enough components were picked to assemble a kit.[END-ERROR]");
        String wip = assemblyBin(warehouseID);
        for (JsonElement e : s.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            int use = can * SoapMethods.i(item, "QtyPerKit");
            w.addBinQty(w.product(SoapMethods.s(item, "ProductID")), wip, -use);
            item.addProperty("QtyUsed", SoapMethods.i(item, "QtyUsed") + use);
        }
        String dest = SoapMethods.arg(r, "DestinationBinName");
        dest = dest.isEmpty() ? (m.productBins(kit, warehouseID).isEmpty() ? wip : SoapMethods.s(m.productBins(kit, warehouseID).get(0), "BinName"))
                : SoapMethods.s(m.bin(dest, warehouseID), "BinName");
        w.addBinQty(kit, dest, can);
        s.addProperty("QtyOfKitsAssembled", SoapMethods.i(s, "QtyOfKitsAssembled") + can);
        JsonObject wo = w.find("workOrders", "ID", SoapMethods.i(s, "WorkOrderID"));
        JsonObject wi = wo == null ? null : woItem(wo, kit);
        if (wi != null) wi.addProperty("TotalQtyAssembled", SoapMethods.i(wi, "TotalQtyAssembled") + can);
        if (SoapMethods.i(s, "QtyOfKitsAssembled") >= SoapMethods.i(s, "QtyOfKits")) s.addProperty("Status", "Assembled");
        for (String serial : componentSerials) {
            for (JsonElement e : s.getAsJsonArray("Items")) {
                JsonElement match = null;
                for (JsonElement se : SoapMethods.arr(w.product(SoapMethods.s(e.getAsJsonObject(), "ProductID")), "Serials")) {
                    if (se.getAsString().equalsIgnoreCase(serial)) match = se;
                }
                if (match != null) SoapMethods.arr(w.product(SoapMethods.s(e.getAsJsonObject(), "ProductID")), "Serials").remove(match);
            }
            SoapMethods.arr(s, "ComponentSerials").add(serial);
        }
        List<String> serials = new ArrayList<>();
        if (SoapMethods.b(kit, "RequireSerialScan") || !componentSerials.isEmpty()) {
            for (int i = 0; i < can; i++) {
                String serial = "KS" + w.nextID();
                serials.add(serial);
                kit.getAsJsonArray("Serials").add(serial);
                SoapMethods.arr(s, "KitSerials").add(serial);
            }
        }
        m.logEvent(r, "KitAssemble", kit, dest, can, "session " + s.get("ID").getAsLong());
        return new Soap.X("KitAssemblyPrepSession_Assemble_Response")
                .put("KitAssemblyID", w.nextID())
                .put("TotalKitsAssembled", SoapMethods.i(s, "QtyOfKitsAssembled"))
                .put("TotalKitsRequired", SoapMethods.i(s, "QtyOfKits"))
                .put("KitParentSerialNumbers", serials)
                .put("KitParentLotNumber", "");
    }

    // ---- work orders ----

    JsonObject workOrder(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "WorkOrderID", "ID");
        JsonObject wo = w.find("workOrders", "ID", id);
        if (wo == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Work order " + id + " was not found.[END-ERROR]");
        return wo;
    }

    private JsonObject woItem(JsonObject wo, JsonObject p) {
        for (JsonElement e : SoapMethods.arr(wo, "Products")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) return e.getAsJsonObject();
        }
        return null;
    }

    private Soap.X workOrderX(JsonObject wo) {
        JsonObject bin = w.bin(SoapMethods.s(wo, "DestinationBinName"), 0);
        // the picking status is what its lines have picked
        int req = 0;
        int picked = 0;
        for (JsonElement e : SoapMethods.arr(wo, "Products")) {
            req += SoapMethods.i(e.getAsJsonObject(), "TotalQuantity");
            picked += Math.min(SoapMethods.i(e.getAsJsonObject(), "QtyPicked"), SoapMethods.i(e.getAsJsonObject(), "TotalQuantity"));
        }
        return new Soap.X("WorkOrder")
                .put("ID", SoapMethods.i(wo, "ID"))
                .put("Title", SoapMethods.s(wo, "Title"))
                .put("Type", SoapMethods.s(wo, "Type"))
                .put("CreatedBy", SoapMethods.i(wo, "CreatedBy"))
                .put("DestinationBinName", SoapMethods.s(wo, "DestinationBinName"))
                .put("DestinationBinID", bin == null ? 0 : SoapMethods.i(bin, "BinID"))
                .put("PickingStatus", picked == 0 ? "NotPicked" : picked < req ? "PartiallyPicked" : "FullyPicked")
                .put("Note", SoapMethods.s(wo, "Note"));
    }

    /** What a work order's line has done: kits assembled (or taken apart, or repaired), or for the picking types the units moved into its bin. */
    private int done(JsonObject wo, JsonObject item) {
        return SoapMethods.s(wo, "Type").matches("KitAssembly|DisAssembly|Repair") ? SoapMethods.i(item, "TotalQtyAssembled") : SoapMethods.i(item, "QtyPicked");
    }

    private Soap.X workOrderProductX(JsonObject wo, JsonObject item) {
        JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
        int warehouseID = SoapMethods.i(wo, "WarehouseID");
        Soap.X x = p == null ? new Soap.X("WorkOrderProduct") : m.productX(p, warehouseID, null);
        if (p != null && SoapMethods.s(wo, "Type").equals("KitAssembly") && SoapMethods.arr(p, "Components").size() > 0) x.put("ID", lineSession(wo, item).get("ID").getAsLong());
        return x.put("WorkOrderID", SoapMethods.i(wo, "ID"))
                .put("WorkOrderProductID", SoapMethods.i(item, "ID"))
                .put("QtyRequired", SoapMethods.i(item, "TotalQuantity"))
                .put("TotalQuantity", SoapMethods.i(item, "TotalQuantity"))
                .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                .put("QtyRemainingToPick", Math.max(0, SoapMethods.i(item, "TotalQuantity") - SoapMethods.i(item, "QtyPicked")))
                .put("TotalQtyAssembled", done(wo, item))
                .put("IsPhysicalAvailable", p != null && w.warehouseQty(p, warehouseID) > 0)
                .put("Disposition", SoapMethods.s(item, "Disposition"))
                .put("InternalFBAPrepNote", "");
    }

    private Object workOrders(Soap.Req r) {
        String type = SoapMethods.arg(r, "WorkOrderType");
        String title = SoapMethods.arg(r, "Title").toLowerCase();
        int id = SoapMethods.intArg(r, 0, "WorkOrderID");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("workOrders")) {
            JsonObject wo = e.getAsJsonObject();
            if (SoapMethods.i(wo, "WarehouseID") != warehouseID) continue;
            if (id > 0 && SoapMethods.i(wo, "ID") != id) continue;
            if (!type.isEmpty() && !type.equals("0") && !type.startsWith("-") && !type.equalsIgnoreCase("All") && !SoapMethods.s(wo, "Type").equalsIgnoreCase(type)) continue;
            if (!title.isEmpty() && !SoapMethods.s(wo, "Title").toLowerCase().contains(title)) continue;
            int req = 0;
            int done = 0;
            for (JsonElement ie : SoapMethods.arr(wo, "Products")) {
                req += SoapMethods.i(ie.getAsJsonObject(), "TotalQuantity");
                done += done(wo, ie.getAsJsonObject());
            }
            items.add(new Soap.X("KitAssemblyWorkOrder")
                    .put("ID", SoapMethods.i(wo, "ID"))
                    .put("Title", SoapMethods.s(wo, "Title"))
                    .put("Type", SoapMethods.s(wo, "Type"))
                    .put("CreatedOn", SoapMethods.s(wo, "CreatedOn"))
                    .put("ExpectedCompletedOn", SoapMethods.s(wo, "ExpectedCompletedOn"))
                    .put("TotalQtyRequired", req)
                    .put("TotalQtyAssembled", done));
        }
        return new Soap.X("KitAssemblyWorkOrdersGetAllResponse").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    private Object workOrderDetails(JsonObject wo, Soap.Req r) {
        String filter = SoapMethods.arg(r, "ProductID");
        List<Soap.X> items = new ArrayList<>();
        int req = 0;
        int done = 0;
        for (JsonElement e : SoapMethods.arr(wo, "Products")) {
            JsonObject item = e.getAsJsonObject();
            req += SoapMethods.i(item, "TotalQuantity");
            done += done(wo, item);
            if (!filter.isEmpty() && !SoapMethods.s(item, "ProductID").equalsIgnoreCase(filter)) continue;
            items.add(workOrderProductX(wo, item));
        }
        return new Soap.X("KitAssemblyGetWorkOrderResponse").put("WorkOrder", workOrderX(wo)).put("TotalPages", 1).put("CurrentPage", 1)
                .put("TotalQtyRequired", req).put("TotalQtyPicked", done)
                .put("Items", items).put("Products", items);
    }

    /** A kit-assembly work order by component: each component of its kits once, over the prep items it is picked into (ProductID: only that product). */
    private Object workOrderByComponent(JsonObject wo, Soap.Req r) {
        String filter = SoapMethods.arg(r, "ProductID");
        java.util.Map<String, List<JsonObject[]>> byComponent = new java.util.LinkedHashMap<>();
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject[] line : prepItems(wo, null)) {
            byComponent.computeIfAbsent(SoapMethods.s(line[1], "ProductID").toUpperCase(), k -> new ArrayList<>()).add(line);
            if (!sessions.contains(line[0])) sessions.add(line[0]);
        }
        List<Soap.X> items = new ArrayList<>();
        for (List<JsonObject[]> lines : byComponent.values()) {
            JsonObject p = w.product(SoapMethods.s(lines.get(0)[1], "ProductID"));
            if (!filter.isEmpty() && w.product(filter) != p) continue;
            int req = 0;
            int picked = 0;
            List<Soap.X> toPick = new ArrayList<>();
            for (JsonObject[] line : lines) {
                req += SoapMethods.i(line[1], "QtyPerKit") * SoapMethods.i(line[0], "QtyOfKits");
                picked += SoapMethods.i(line[1], "QtyPicked");
                if (open(line[0], line[1]) > 0) toPick.add(prepItemX(line[0], line[1]));
            }
            Soap.X x = pickX(p, SoapMethods.i(wo, "WarehouseID"), req, picked);
            if (x != null) items.add(x.put("ItemsToPick", toPick));
        }
        int kits = 0;
        int assembled = 0;
        List<String> kitIDs = new ArrayList<>();
        for (JsonObject s : sessions) {
            kits += SoapMethods.i(s, "QtyOfKits");
            assembled += SoapMethods.i(s, "QtyOfKitsAssembled");
            kitIDs.add(SoapMethods.s(s, "KitParent"));
        }
        Soap.X session = new Soap.X("KitAssemblyPrepBulkSessionInfo").put("QtyOfKits", kits).put("QtyOfKitsAssembled", assembled)
                .put("StartedBy", SoapMethods.i(wo, "CreatedBy")).put("FBAShipmentID", 0).put("WorkOrderID", SoapMethods.i(wo, "ID"))
                .put("KitParentProductIds", String.join(",", kitIDs)).put("Title", SoapMethods.s(wo, "Title")).put("Note", SoapMethods.s(wo, "Note"))
                .put("Status", kits > 0 && assembled >= kits ? "Completed" : "Open");
        return new Soap.X("KitAssemblyGetWorkOrderPickByComponentResponse").put("BulkSessionInfo", session).put("KitAssemblyPrepBulkItems", items)
                .put("Serials", new ArrayList<Soap.X>());
    }

    private Object createWorkOrder(Soap.Req r) {
        JsonObject wo = new JsonObject();
        wo.addProperty("ID", w.nextID());
        wo.addProperty("Title", SoapMethods.arg(r, "Title").isEmpty() ? "Work order " + SoapMethods.now() : SoapMethods.arg(r, "Title"));
        String type = SoapMethods.arg(r, "WorkOrderType", "Type");
        String[] types = {"KitAssembly", "FBA", "WFS", "Grading", "InventoryPull", "Repair", "DisAssembly"};
        if (type.matches("[0-6]")) type = types[Integer.parseInt(type)];
        wo.addProperty("Type", type.isEmpty() ? "KitAssembly" : type);
        wo.addProperty("CreatedBy", m.user(r).get("id").getAsInt());
        wo.addProperty("CreatedOn", SoapMethods.now());
        wo.addProperty("WarehouseID", m.warehouseID(r));
        wo.addProperty("DestinationBinName", SoapMethods.arg(r, "DestinationBinName").isEmpty() ? "WIP-01" : SoapMethods.arg(r, "DestinationBinName"));
        wo.addProperty("Note", SoapMethods.arg(r, "Note", "Notes"));
        wo.add("Products", new JsonArray());
        w.list("workOrders").add(wo);
        return workOrderDetails(wo, r);
    }

    private String destination(Soap.Req r, JsonObject wo, int warehouseID) {
        String to = SoapMethods.arg(r, "BinNameDestination");
        return SoapMethods.s(m.bin(to.isEmpty() ? SoapMethods.s(wo, "DestinationBinName") : to, warehouseID), "BinName");
    }

    /** Moves QtyToMove of a work order's product from BinNameOriginal to the work order's bin (BinNameDestination). */
    private Object workOrderTransfer(Soap.Req r) {
        JsonObject wo = workOrder(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        int warehouseID = m.warehouseID(r);
        String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameOriginal"), warehouseID), "BinName");
        String to = destination(r, wo, warehouseID);
        int qty = SoapMethods.intArg(r, 0, "QtyToMove", "Qty");
        Soap.X x = new Soap.X("WorkOrderTransfer_Result");
        if (qty <= 0 || w.binQty(p, from) < qty) {
            return x.put("Success", false).put("QtyAvailable", w.binQty(p, from)).put("ErrorMessage", "Bin " + from + " holds only " + w.binQty(p, from));
        }
        w.addBinQty(p, from, -qty);
        w.addBinQty(p, to, qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) {
            m.addLotQty(p, lotNumber, "", from, -qty);
            m.addLotQty(p, lotNumber, SoapMethods.arg(r, "ExpiryDate"), to, qty);
        }
        JsonObject item = woItem(wo, p);
        if (item != null) item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + qty);
        String disposition = SoapMethods.arg(r, "Disposition");
        if (item != null && !disposition.isEmpty()) item.addProperty("Disposition", disposition);
        m.logEvent(r, "WorkOrderTransfer", p, from, qty, "work order " + SoapMethods.i(wo, "ID"));
        return x.put("Success", true).put("QtyAvailable", w.binQty(p, from)).put("ErrorMessage", "");
    }

    /** Moves each of ProductIDList (with QtyList, both comma separated) from BinNameOriginal to the work order's bin; all or none. */
    private Object workOrderBulkTransfer(Soap.Req r) {
        JsonObject wo = workOrder(r);
        int warehouseID = m.warehouseID(r);
        String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameOriginal"), warehouseID), "BinName");
        String to = destination(r, wo, warehouseID);
        String[] skus = SoapMethods.arg(r, "ProductIDList").split(",");
        String[] qtys = SoapMethods.arg(r, "QtyList").split(",");
        if (skus.length != qtys.length || SoapMethods.arg(r, "ProductIDList").isEmpty()) return false;
        List<JsonObject> products = new ArrayList<>();
        for (int k = 0; k < skus.length; k++) {
            JsonObject p = w.product(skus[k].trim());
            if (p == null || w.binQty(p, from) < Integer.parseInt(qtys[k].trim())) return false;
            products.add(p);
        }
        for (int k = 0; k < skus.length; k++) {
            JsonObject p = products.get(k);
            int qty = Integer.parseInt(qtys[k].trim());
            w.addBinQty(p, from, -qty);
            w.addBinQty(p, to, qty);
            JsonObject item = woItem(wo, p);
            if (item != null) item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + qty);
            m.logEvent(r, "WorkOrderTransfer", p, from, qty, "work order " + SoapMethods.i(wo, "ID"));
        }
        return true;
    }

    /** Takes kits from OriginalBinName apart: the components go into DestinationBinName. */
    private Object disassemble(Soap.Req r) {
        JsonObject kit = kit(r, "KitParentProductID", "KitParentProductId", "ProductID");
        int warehouseID = m.warehouseID(r);
        String from = SoapMethods.s(m.bin(SoapMethods.arg(r, "OriginalBinName", "BinNameOriginal"), warehouseID), "BinName");
        String toArg = SoapMethods.arg(r, "DestinationBinName", "BinNameDestination");
        String to = toArg.isEmpty() ? from : SoapMethods.s(m.bin(toArg, warehouseID), "BinName");
        int qty = SoapMethods.intArg(r, 0, "QtyToDisAssemble", "Qty");
        if (qty <= 0 || w.binQty(kit, from) < qty) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + from + " holds only " + w.binQty(kit, from) + " of " + SoapMethods.s(kit, "ProductID") + ".[END-ERROR]");
        }
        w.addBinQty(kit, from, -qty);
        for (JsonElement e : SoapMethods.arr(kit, "Components")) {
            JsonObject c = e.getAsJsonObject();
            w.addBinQty(w.product(SoapMethods.s(c, "ProductID")), to, SoapMethods.i(c, "Qty") * qty);
        }
        int woID = SoapMethods.intArg(r, 0, "WorkOrderID");
        JsonObject wo = woID > 0 ? w.find("workOrders", "ID", woID) : null;
        JsonObject item = wo == null ? null : woItem(wo, kit);
        if (item != null) item.addProperty("TotalQtyAssembled", SoapMethods.i(item, "TotalQtyAssembled") + qty);
        m.logEvent(r, "KitDisassemble", kit, from, qty, "");
        long id = w.nextID();
        return new Soap.X("WorkOrder_Disassemble_Response").put("DisAssembleID", id).put("DisAssemblyID", id).put("SuccessUpdateWorkOrder", woID <= 0 || item != null)
                .put("LotsResponse", new Soap.X("LotsResponse").put("RequiresComponentLotNumberSelection", false).put("DisAssemblyID", id));
    }

    private JsonObject unit(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "WorkOrderItemUnitID");
        for (JsonElement e : w.list("workOrders")) {
            for (JsonElement u : SoapMethods.arr(e.getAsJsonObject(), "Units")) {
                if (SoapMethods.i(u.getAsJsonObject(), "WorkOrderItemUnitID") == id) return u.getAsJsonObject();
            }
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Unit " + id + " was not found.[END-ERROR]");
    }

    private Soap.X repairX(JsonObject u, JsonObject repair) {
        return new Soap.X("WorkOrderRepairInfo")
                .put("RepairInstruction", SoapMethods.s(repair, "RepairInstruction"))
                .put("Cost", repair.has("Cost") ? repair.get("Cost").getAsDouble() : 0)
                .put("WorkOrderItemUnitID", SoapMethods.i(u, "WorkOrderItemUnitID"));
    }

    private Soap.X unitX(JsonObject u) {
        return new Soap.X("RepairWorkOrderItemUnit")
                .put("WorkOrderItemUnitID", SoapMethods.i(u, "WorkOrderItemUnitID"))
                .put("WorkOrderItemID", SoapMethods.i(u, "WorkOrderItemID"))
                .put("ProductID", w.product(SoapMethods.s(u, "ProductID")) == null ? 0 : SoapMethods.i(w.product(SoapMethods.s(u, "ProductID")), "ID"))
                .put("UniqueID", SoapMethods.i(u, "UniqueID"))
                .put("RepairCount", SoapMethods.arr(u, "Repairs").size())
                .put("Disposition", SoapMethods.i(u, "Disposition"));
    }
}
