package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pick lists. A pick list (warehouse.json "pickLists": ID, Name, WarehouseID, Type, OrderIDs, GeneratedOn,
 * Rushed) is the set of its orders' items: a product's QtyRequired is the sum of its order items' Qty,
 * its QtyPicked the sum of their QtyPicked. A pick takes the quantity from the bin it names and moves it
 * to the picker's cart (the warehouse's bin of type Picking), and counts it on the orders' items.
 */
class PickMethods {

    private final SoapMethods m;
    private final Warehouse w;

    PickMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        m.on("PickLists_GetList_New", this::lists);
        m.on("PickLists_GetList", this::lists);
        m.on("PickLists_GetListByPicklistName", this::lists);
        // The pick list's products (the detail fetch of each pick screen).
        for (String name : new String[] {"PickList_GetDetails", "PickList_GetDetails_ProductBased", "PickList_GetDetails_OrderBased",
                "PickList_GetDetails_KitBased", "PickList_GetDetails_CartBased", "PickList_GetDetails_PickToLight",
                "PickList_GetProducts", "PickList_ProductBased_GetProducts", "PickList_OrderBased_GetProducts"}) {
            m.on(name, this::details);
        }
        m.on("PickList_Product_GetOrders_WithFilters", this::productOrders);
        m.on("PickList_Product_OrderData_Item_GetList_OrderItem_And_BundleItem_New", this::orderDataItems);
        m.on("PickList_Product_OrderData_Item_GetList_ToPrint", this::orderDataItems);
        m.on("PickList_GetOrderIDs", r -> {
            List<String> ids = new ArrayList<>();
            for (JsonElement e : pickList(r).getAsJsonArray("OrderIDs")) ids.add(e.getAsString());
            return String.join(",", ids);
        });
        for (String name : new String[] {"PickList_PickProduct_Single", "PickList_PickProduct_Single3", "PickList_PickProduct_Single_Replacement3",
                "PickList_PickAndTransfer_Single_ByName"}) {
            m.on(name, r -> pick(r) > 0);
        }
        for (String name : new String[] {"PickList_PickProduct_Bulk_ByName2", "PickList_PickProduct_Bulk_ByName_Replacement2",
                "PickList_PickAndTransfer_Bulk_ByName"}) {
            m.on(name, r -> new Soap.X("PickList_PickAndTransfer_Response").put("Success", pick(r) > 0));
        }
        m.on("OrderBasedPicklist_PickEntireBin", this::pickEntireBin);
        m.on("GetReplacementProducts", this::replacements);
        m.on("PickListFilterPresets_SaveNew", r -> {
            JsonObject preset = new JsonObject();
            long id = w.nextID();
            preset.addProperty("ID", id);
            preset.addProperty("PresetName", SoapMethods.arg(r, "PresetName"));
            preset.addProperty("FilterNameList", SoapMethods.arg(r, "FilterNameList"));
            preset.addProperty("FilterValuesList", SoapMethods.arg(r, "FilterValuesList"));
            w.list("pickListFilterPresets").add(preset);
            return id;
        });
        m.on("PickListFilterPresets_UpdateValues", r -> {
            JsonObject preset = w.find("pickListFilterPresets", "ID", SoapMethods.intArg(r, 0, "PresetID", "PickListFilterPresetID", "ID"));
            if (preset == null) return false;
            preset.addProperty("FilterValuesList", SoapMethods.arg(r, "FilterValuesList"));
            return true;
        });
        m.on("PickList_OrderBased_Order_GetProducts", r -> orderProducts(r, pickList(r), order(r)));
        m.on("PickList_OrderBased_Order_GetProducts_With_ShipVerify_FromOrderID", r -> orderProducts(r, null, order(r)));
        m.on("PickList_OrderBased_Order_GetProducts_With_ShipVerify_FromTracking", r -> {
            JsonObject[] op = OrderMethods.byTracking(w, SoapMethods.arg(r, "TrackingNumber"));
            if (op == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]No order has the tracking number " + SoapMethods.arg(r, "TrackingNumber") + ".[END-ERROR]");
            return orderProducts(r, null, op[0]);
        });
        m.on("PickList_Pick_ForTracking_And_ShipVerify", this::shipVerifyPick);
        m.on("PickList_Package_Pick_ForTracking_And_ShipVerify", this::shipVerifyPick);
        m.on("PickList_PickToLight_Bulk_ByName", r -> {
            int qty = pick(r);
            return new Soap.X("PickList_PickAndTransfer_Response").put("Success", qty > 0);
        });
        m.on("PickList_GetDetails_KitBased_PageOne", this::kitParents);
        m.on("PickList_GetDetails_KitBased_PageTwo", this::kitChildren);
        m.on("PickList_KitChild_OrderData_Item_GetList_ToPrint", this::orderDataItems);
        m.on("OrderBasedPicklist_PickPallet", r -> {
            JsonObject pl = pickList(r);
            JsonObject pallet = w.find("pallets", "ReferenceNumber", SoapMethods.arg(r, "PalletName", "PalletID"));
            if (pallet == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pallet " + SoapMethods.arg(r, "PalletName") + " was not found.[END-ERROR]");
            int warehouseID = SoapMethods.i(pl, "WarehouseID");
            String bin = SoapMethods.arg(r, "BinNameOriginal");
            bin = bin.isEmpty() ? SoapMethods.s(pallet, "BinName") : SoapMethods.s(m.bin(bin, warehouseID), "BinName");
            JsonObject cart = cart(warehouseID);
            for (JsonElement e : pallet.getAsJsonArray("Items")) {
                JsonObject pi = e.getAsJsonObject();
                JsonObject p = w.product(SoapMethods.s(pi, "ProductID"));
                int open = 0;
                for (JsonObject[] oi : items(pl, p)) open += SoapMethods.i(oi[1], "Qty") - SoapMethods.i(oi[1], "QtyPicked");
                int k = Math.min(SoapMethods.i(pi, "Qty"), Math.min(open, w.binQty(p, bin)));
                if (k <= 0) continue;
                w.addBinQty(p, bin, -k);
                if (cart != null) w.addBinQty(p, SoapMethods.s(cart, "BinName"), k);
                addPicked(pl, p, SoapMethods.intArg(r, 0, "OrderID"), k);
            }
            return OtherMethods.palletX(w, pallet);
        });
    }

    JsonObject pickList(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "PickListID", "PickListId", "PicklistID", "ID");
        JsonObject pl = w.find("pickLists", "ID", id);
        if (pl == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pick list " + id + " was not found.[END-ERROR]");
        return pl;
    }

    List<JsonObject> orders(JsonObject pickList) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : pickList.getAsJsonArray("OrderIDs")) {
            JsonObject o = w.find("orders", "ID", e.getAsInt());
            if (o != null) list.add(o);
        }
        return list;
    }

    /** The items of the pick list's orders for one product (all products for null). */
    List<JsonObject[]> items(JsonObject pickList, JsonObject product) {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonObject o : orders(pickList)) {
            for (JsonElement e : o.getAsJsonArray("Items")) {
                JsonObject item = e.getAsJsonObject();
                if (product == null || SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(product, "ProductID"))) {
                    list.add(new JsonObject[] {o, item});
                }
            }
        }
        return list;
    }

    /** Product id -> {required, picked} over the pick list. */
    Map<String, int[]> totals(JsonObject pickList) {
        Map<String, int[]> totals = new LinkedHashMap<>();
        for (JsonObject[] oi : items(pickList, null)) {
            int[] t = totals.computeIfAbsent(SoapMethods.s(oi[1], "ProductID").toUpperCase(), k -> new int[2]);
            t[0] += SoapMethods.i(oi[1], "Qty");
            t[1] += SoapMethods.i(oi[1], "QtyPicked");
        }
        return totals;
    }

    private Object lists(Soap.Req r) {
        String type = SoapMethods.arg(r, "PickListType", "Type");
        String name = SoapMethods.arg(r, "PickListName", "PicklistName", "PicklistTitle", "Title", "SearchText").toLowerCase();
        String productID = SoapMethods.arg(r, "ProductID", "Sku");
        JsonObject product = productID.isEmpty() ? null : w.product(productID);
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("pickLists")) {
            JsonObject pl = e.getAsJsonObject();
            if (SoapMethods.i(pl, "WarehouseID") != warehouseID) continue;
            if (!type.isEmpty() && !typeMatches(pl, type)) continue;
            if (!name.isEmpty() && !SoapMethods.s(pl, "Name").toLowerCase().contains(name) && !SoapMethods.s(pl, "ID").equals(name)) continue;
            if (!productID.isEmpty() && (product == null || items(pl, product).isEmpty())) continue;
            int req = 0;
            int picked = 0;
            for (int[] t : totals(pl).values()) {
                req += t[0];
                picked += t[1];
            }
            items.add(new Soap.X("PickLists_GetList_Item")
                    .put("PickListID", SoapMethods.i(pl, "ID"))
                    .put("PicklistTitle", SoapMethods.s(pl, "Name"))
                    .put("ItemCount", totals(pl).size())
                    .put("Qty", req)
                    .put("QtyPicked", picked)
                    .put("PickListPickedStatus", picked == 0 ? "ZeroPicked" : picked < req ? "PartialPicked" : "FullyPicked")
                    .put("Rushed", SoapMethods.b(pl, "Rushed"))
                    .put("GeneratedOn", SoapMethods.s(pl, "GeneratedOn")));
        }
        return new Soap.X("PickLists_GetListResponse").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    /** A pick list type given as a name (ProductBased) or number (1) matches the list's Type; any list serves the order, cart and light pickers. */
    private static boolean typeMatches(JsonObject pl, String type) {
        String t = SoapMethods.s(pl, "Type");
        String[] names = {"", "ProductBased", "OrderBased", "KitBased", "PickToLight", "OrderBased_ShipVerify", "PackageBased_ShipVerify",
                "ShipVerify_Advanced", "CartBased"};
        String asked = type;
        try {
            int n = Integer.parseInt(type.trim());
            if (n > 0 && n < names.length) asked = names[n];
        } catch (NumberFormatException notNumber) {
            // a name
        }
        if (asked.equalsIgnoreCase("KitBased")) return t.equalsIgnoreCase("KitBased");
        return !t.equalsIgnoreCase("KitBased");
    }

    /** A product of a pick list, as PickListProduct reads it. */
    Soap.X pickListProductX(JsonObject pl, JsonObject p, int warehouseID) {
        int req = 0;
        int picked = 0;
        List<Soap.X> orderData = new ArrayList<>();
        long orderItemID = 0;
        // an order-based list counts the product's progress in orders: those with it, those with all of it picked
        java.util.Set<Integer> orders = new java.util.HashSet<>();
        java.util.Set<Integer> ordersNotPicked = new java.util.HashSet<>();
        for (JsonObject[] oi : items(pl, p)) {
            req += SoapMethods.i(oi[1], "Qty");
            picked += SoapMethods.i(oi[1], "QtyPicked");
            if (orderItemID == 0) orderItemID = SoapMethods.i(oi[1], "ID");
            orderData.add(orderDataItemX(oi[0], oi[1], p));
            orders.add(SoapMethods.i(oi[0], "ID"));
            if (SoapMethods.i(oi[1], "QtyPicked") < SoapMethods.i(oi[1], "Qty")) ordersNotPicked.add(SoapMethods.i(oi[0], "ID"));
        }
        List<String> serials = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("Serials")) serials.add(e.getAsString());
        Soap.X x = m.productX(p, warehouseID, null);
        List<Soap.X> bins = new ArrayList<>();
        for (JsonObject b : m.productBins(p, warehouseID)) if (w.binQty(p, SoapMethods.s(b, "BinName")) > 0) bins.add(m.productWarehouseBinX(p, b));
        x.put("BinSuggestions", bins);
        return x.put("OrderItemID", orderItemID)
                .put("OrderItemBundleItemID", 0)
                .put("QtyRequired", req)
                .put("QtyPicked", picked)
                .put("QtyRemainingToPick", Math.max(0, req - picked))
                .put("TotalOrders", orders.size())
                .put("ProductOrdersPicked", orders.size() - ordersNotPicked.size())
                .put("TotalPhysicalQty", w.warehouseQty(p, warehouseID))
                .put("PhysicalAvailable", w.warehouseQty(p, warehouseID) >= req - picked)
                .put("ShipFromWarehouseID", warehouseID)
                .put("UnitOfMeasure", 1)
                .put("ReplacedProductID", "")
                .put("ProductProblemDescription", "")
                .put("FetchedValidSerials", true)
                .put("ValidSerials", serials)
                .put("OrderDataList", orderData);
    }

    Soap.X orderDataItemX(JsonObject order, JsonObject item, JsonObject p) {
        int totalReq = 0;
        int totalPicked = 0;
        for (JsonElement e : order.getAsJsonArray("Items")) {
            totalReq += SoapMethods.i(e.getAsJsonObject(), "Qty");
            totalPicked += SoapMethods.i(e.getAsJsonObject(), "QtyPicked");
        }
        return new Soap.X("OrderDataItem")
                .put("OrderID", SoapMethods.i(order, "ID"))
                .put("OrderItemID", SoapMethods.i(item, "ID"))
                .put("OrderItemBundleItemID", 0)
                .put("ProductID", SoapMethods.s(item, "ProductID"))
                .put("ProductName", p == null ? "" : SoapMethods.s(p, "Name"))
                .put("ChildProductID", "")
                .put("UPC", p == null ? "" : SoapMethods.s(p, "UPC"))
                .put("TotalOrderQtyReq", totalReq)
                .put("TotalOrderQtyPicked", totalPicked)
                .put("QtyRequired", SoapMethods.i(item, "Qty"))
                .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                .put("ChildQtyRequired", 0)
                .put("ChildQtyPicked", 0)
                .put("BinID", 0)
                .put("ShippingCarrier", SoapMethods.s(order, "ShippingCarrier"))
                .put("OrderSourceOrderID", SoapMethods.s(order, "OrderSourceOrderID"))
                .put("ShippingStatus", SoapMethods.s(order, "ShippingStatus"));
    }

    private Object details(Soap.Req r) {
        JsonObject pl = pickList(r);
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        String filter = SoapMethods.arg(r, "ProductIDFilter");
        JsonObject fp = filter.isEmpty() ? null : w.product(filter);
        List<Soap.X> products = new ArrayList<>();
        int req = 0;
        int picked = 0;
        for (Map.Entry<String, int[]> e : totals(pl).entrySet()) {
            JsonObject p = w.product(e.getKey());
            if (p == null) continue;
            if (filter.isEmpty() || p == fp) products.add(pickListProductX(pl, p, warehouseID));
            req += e.getValue()[0];
            picked += e.getValue()[1];
        }
        return new Soap.X("PickListResponse")
                .put("PickListID", SoapMethods.i(pl, "ID"))
                .put("Title", SoapMethods.s(pl, "Name"))
                .put("TotalQtyRequired", req)
                .put("TotalQtyPicked", picked)
                .put("TotalOrders", pl.getAsJsonArray("OrderIDs").size())
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("Items", products)
                .put("Products", products);
    }

    private Object productOrders(Soap.Req r) {
        JsonObject pl = pickList(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        List<Soap.X> orders = new ArrayList<>();
        int productReq = 0;
        int productPicked = 0;
        for (JsonObject[] oi : items(pl, p)) {
            productReq += SoapMethods.i(oi[1], "Qty");
            productPicked += SoapMethods.i(oi[1], "QtyPicked");
        }
        for (JsonObject[] oi : items(pl, p)) {
            int orderReq = 0;
            int orderPicked = 0;
            for (JsonElement e : oi[0].getAsJsonArray("Items")) {
                orderReq += SoapMethods.i(e.getAsJsonObject(), "Qty");
                orderPicked += SoapMethods.i(e.getAsJsonObject(), "QtyPicked");
            }
            orders.add(new Soap.X("ProductOrder")
                    .put("OrderID", SoapMethods.i(oi[0], "ID"))
                    .put("OrderQtyReq", orderReq)
                    .put("OrderQtyPicked", orderPicked)
                    .put("ProductQtyReq", SoapMethods.i(oi[1], "Qty"))
                    .put("ProductQtyPicked", SoapMethods.i(oi[1], "QtyPicked"))
                    .put("FullyPicked", SoapMethods.i(oi[1], "QtyPicked") >= SoapMethods.i(oi[1], "Qty"))
                    .put("AbleToPick", w.warehouseQty(p, SoapMethods.i(pl, "WarehouseID")) > 0));
        }
        return new Soap.X("PickListProductGetOrdersResponse")
                .put("PickListID", SoapMethods.i(pl, "ID"))
                .put("ProductID", SoapMethods.s(p, "ProductID"))
                .put("ProductQtyReq", productReq)
                .put("ProductQtyPicked", productPicked)
                .put("Orders", orders);
    }

    private Object orderDataItems(Soap.Req r) {
        JsonObject pl = pickList(r);
        String productID = SoapMethods.arg(r, "ProductID", "Sku");
        JsonObject p = productID.isEmpty() ? null : m.product(r, "ProductID", "Sku");
        List<Soap.X> list = new ArrayList<>();
        for (JsonObject[] oi : items(pl, p)) list.add(orderDataItemX(oi[0], oi[1], w.product(SoapMethods.s(oi[1], "ProductID"))));
        // a component of the kits on a kit-based list: its kit lines, as kit child lines (as page two gives them)
        for (JsonObject[] l : p == null || !list.isEmpty() ? new ArrayList<JsonObject[]>() : kitLines(pl, p)) {
            JsonObject kit = w.product(SoapMethods.s(l[1], "ProductID"));
            list.add(orderDataItemX(l[0], l[1], kit).put("OrderItemBundleItemID", bundleItemID(l[1], kit, p)).put("ChildProductID", SoapMethods.s(p, "ProductID"))
                    .put("ChildQtyRequired", SoapMethods.i(l[1], "Qty") * SoapMethods.i(l[2], "Qty")).put("ChildQtyPicked", componentPicked(l[1], p)));
        }
        return new Soap.X("PickListProductOrderDataItemGetListResponse").put("OrderDataItemList", list);
    }

    JsonObject order(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "OrderID", "OrderId");
        JsonObject o = w.find("orders", "ID", id);
        if (o == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Order " + id + " was not found.[END-ERROR]");
        return o;
    }

    /** An order's products (as pick-list products) and the order's fields; for a pick list, the order must be on it. */
    private Object orderProducts(Soap.Req r, JsonObject pl, JsonObject o) {
        if (pl != null && !pl.getAsJsonArray("OrderIDs").toString().matches(".*\\b" + SoapMethods.i(o, "ID") + "\\b.*")) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Order " + SoapMethods.i(o, "ID") + " is not on the pick list.[END-ERROR]");
        }
        int warehouseID = pl == null ? m.warehouseID(r) : SoapMethods.i(pl, "WarehouseID");
        List<Soap.X> products = new ArrayList<>();
        int req = 0;
        int picked = 0;
        for (JsonElement e : o.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (p == null) continue;
            req += SoapMethods.i(item, "Qty");
            picked += SoapMethods.i(item, "QtyPicked");
            List<Soap.X> data = new ArrayList<>();
            data.add(orderDataItemX(o, item, p));
            List<Soap.X> bins = new ArrayList<>();
            for (JsonObject b : m.productBins(p, warehouseID)) if (w.binQty(p, SoapMethods.s(b, "BinName")) > 0 && SoapMethods.s(b, "BinType").isEmpty()) bins.add(m.productWarehouseBinX(p, b));
            products.add(m.productX(p, warehouseID, null).put("BinSuggestions", bins)
                    .put("OrderItemID", SoapMethods.i(item, "ID"))
                    .put("QtyRequired", SoapMethods.i(item, "Qty"))
                    .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                    .put("QtyRemainingToPick", SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked"))
                    .put("TotalPhysicalQty", w.warehouseQty(p, warehouseID))
                    .put("SerialNumbers", new ArrayList<String>())
                    .put("OrderDataList", data));
        }
        return new Soap.X("PickListOrderProductsResponse")
                .put("PickListID", pl == null ? 0 : SoapMethods.i(pl, "ID"))
                .put("OrderID", SoapMethods.i(o, "ID"))
                .put("OrderSource", SoapMethods.s(o, "OrderSource"))
                .put("OrderSourceOrderID", SoapMethods.s(o, "OrderSourceOrderID"))
                .put("ShippingStatus", SoapMethods.s(o, "ShippingStatus"))
                .put("StatusCode", SoapMethods.s(o, "ShippingStatus"))
                .put("ShippingCarrier", SoapMethods.s(o, "ShippingCarrier"))
                .put("OrderEnableCaseQty", false)
                .put("ShowQtyPerCase", false)
                .put("ShowQtyByUnit", true)
                .put("TotalQtyRequired", req)
                .put("TotalQtyPicked", picked)
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("Items", products)
                .put("Products", products);
    }

    /**
     * A ship-verify pick (no bins): Qty of an order item is picked from the product's stock in the
     * warehouse; when every item of the order is picked, its packages are ship-verified.
     */
    private Object shipVerifyPick(Soap.Req r) {
        JsonObject o = null;
        JsonObject pkg = null;
        int packageID = SoapMethods.intArg(r, 0, "PackageID");
        for (JsonElement e : w.list("orders")) {
            for (JsonElement pe : SoapMethods.arr(e.getAsJsonObject(), "Packages")) {
                if (packageID > 0 && SoapMethods.i(pe.getAsJsonObject(), "PackageID") == packageID) {
                    o = e.getAsJsonObject();
                    pkg = pe.getAsJsonObject();
                }
            }
        }
        if (o == null) o = order(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        int itemID = SoapMethods.intArg(r, 0, "OrderItemID");
        JsonObject item = null;
        for (JsonElement e : o.getAsJsonArray("Items")) {
            JsonObject it = e.getAsJsonObject();
            if (itemID > 0 ? SoapMethods.i(it, "ID") == itemID : SoapMethods.s(it, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) item = it;
        }
        int qty = SoapMethods.intArg(r, 1, "Qty", "QtyToPick");
        if (item == null) return new Soap.X("Result").put("Success", false).put("ErrorMsg", SoapMethods.s(p, "ProductID") + " is not on order " + SoapMethods.i(o, "ID"));
        int open = SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked");
        int warehouseID = m.warehouseID(r);
        if (qty <= 0 || qty > open) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "Only " + open + " remain to pick");
        if (w.warehouseQty(p, warehouseID) < qty) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "Only " + w.warehouseQty(p, warehouseID) + " in stock");
        int left = qty;
        for (JsonObject b : m.productBins(p, warehouseID)) {
            int k = Math.min(left, w.binQty(p, SoapMethods.s(b, "BinName")));
            w.addBinQty(p, SoapMethods.s(b, "BinName"), -k);
            left -= k;
        }
        item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + qty);
        for (String s : ReceiveMethods.serialsOf(r)) SoapMethods.arr(item, "Serials").add(s);
        boolean all = true;
        for (JsonElement e : o.getAsJsonArray("Items")) all &= SoapMethods.i(e.getAsJsonObject(), "QtyPicked") >= SoapMethods.i(e.getAsJsonObject(), "Qty");
        if (all) {
            for (JsonElement pe : SoapMethods.arr(o, "Packages")) if (pkg == null || pe.getAsJsonObject() == pkg) pe.getAsJsonObject().addProperty("ShipVerified", true);
            o.addProperty("ShipVerified", true);
        }
        m.logEvent(r, "ShipVerifyPick", p, "", qty, "order " + SoapMethods.i(o, "ID"));
        return new Soap.X("Result").put("Success", true).put("ErrorMsg", "").put("OrderFullyPicked", all);
    }

    /** The kit parents of a kit-based pick list. */
    private Object kitParents(Soap.Req r) {
        JsonObject pl = pickList(r);
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        List<Soap.X> products = new ArrayList<>();
        int req = 0;
        int picked = 0;
        for (Map.Entry<String, int[]> e : totals(pl).entrySet()) {
            JsonObject p = w.product(e.getKey());
            if (p != null && SoapMethods.b(p, "IsKit")) {
                req += e.getValue()[0];
                picked += e.getValue()[1];
            }
            // A kit parent row (PickListKitParentProduct): KitParentID, MainItemProductID, TotalKitQty, TotalKitQtyPicked.
            if (p != null && SoapMethods.b(p, "IsKit")) products.add(pickListProductX(pl, p, warehouseID)
                    .put("KitParentID", SoapMethods.s(p, "ProductID")).put("MainItemProductID", SoapMethods.s(p, "ProductID"))
                    .put("TotalKitQty", e.getValue()[0]).put("TotalKitQtyPicked", e.getValue()[1]));
        }
        return new Soap.X("PickListGetDetailsKitBasedOneResponse").put("PickListID", SoapMethods.i(pl, "ID")).put("Title", SoapMethods.s(pl, "Name"))
                .put("TotalQtyRequired", req).put("TotalQtyPicked", picked).put("TotalPages", 1).put("CurrentPage", 1).put("Items", products).put("Products", products);
    }

    /** The components of one kit parent on a kit-based pick list: required = kits ordered x qty per kit. */
    private Object kitChildren(Soap.Req r) {
        JsonObject pl = pickList(r);
        JsonObject kit = m.product(r, "KitParentID", "KitParentProductID", "ProductID");
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        int kits = 0;
        for (JsonObject[] oi : items(pl, kit)) kits += SoapMethods.i(oi[1], "Qty");
        List<Soap.X> products = new ArrayList<>();
        int totalReq = 0;
        int totalPicked = 0;
        for (JsonElement e : SoapMethods.arr(kit, "Components")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(c, "ProductID"));
            if (p == null) continue;
            int req = kits * SoapMethods.i(c, "Qty");
            int picked = 0;
            // each kit line of an order, as a kit child line (bundle item) of the component
            List<Soap.X> orderData = new ArrayList<>();
            for (JsonObject[] oi : items(pl, kit)) {
                int childPicked = componentPicked(oi[1], p);
                picked += childPicked;
                orderData.add(orderDataItemX(oi[0], oi[1], kit)
                        .put("OrderItemBundleItemID", bundleItemID(oi[1], kit, p))
                        .put("ChildProductID", SoapMethods.s(p, "ProductID"))
                        .put("ChildQtyRequired", SoapMethods.i(oi[1], "Qty") * SoapMethods.i(c, "Qty"))
                        .put("ChildQtyPicked", childPicked));
            }
            List<Soap.X> bins = new ArrayList<>();
            for (JsonObject b : m.productBins(p, warehouseID)) if (w.binQty(p, SoapMethods.s(b, "BinName")) > 0 && SoapMethods.s(b, "BinType").isEmpty()) bins.add(m.productWarehouseBinX(p, b));
            products.add(m.productX(p, warehouseID, null).put("BinSuggestions", bins)
                    .put("KitParentID", SoapMethods.s(kit, "ProductID"))
                    .put("QtyPerKit", SoapMethods.i(c, "Qty"))
                    .put("QtyRequired", req)
                    .put("QtyPicked", picked)
                    .put("QtyRemainingToPick", req - picked)
                    .put("TotalPhysicalQty", w.warehouseQty(p, warehouseID))
                    .put("OrderDataList", orderData));
            totalReq += req;
            totalPicked += picked;
        }
        return new Soap.X("PickListGetDetailsKitBasedPageTwoResponse").put("PickListID", SoapMethods.i(pl, "ID")).put("KitParentID", SoapMethods.s(kit, "ProductID"))
                .put("TotalQtyRequired", totalReq).put("TotalQtyPicked", totalPicked).put("TotalPages", 1).put("CurrentPage", 1).put("Items", products).put("Products", products);
    }

    /** How many of a component were picked for a kit line of an order. */
    private static int componentPicked(JsonObject kitItem, JsonObject component) {
        int n = 0;
        for (JsonElement ce : SoapMethods.arr(kitItem, "ComponentsPicked")) {
            if (SoapMethods.s(ce.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(component, "ProductID"))) n += SoapMethods.i(ce.getAsJsonObject(), "Qty");
        }
        return n;
    }

    /** The id of a component's bundle item on a kit line: the line's id x 100 + the component's place (from 1), 0 when not a component. */
    private static int bundleItemID(JsonObject kitItem, JsonObject kit, JsonObject component) {
        JsonArray components = SoapMethods.arr(kit, "Components");
        for (int i = 0; i < components.size(); i++) {
            if (SoapMethods.s(components.get(i).getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(component, "ProductID"))) {
                return SoapMethods.i(kitItem, "ID") * 100 + i + 1;
            }
        }
        return 0;
    }

    /** The kit lines of the pick list's orders that need the component: {order, kit item, qty per kit}. */
    private List<JsonObject[]> kitLines(JsonObject pickList, JsonObject component) {
        List<JsonObject[]> list = new ArrayList<>();
        for (JsonObject[] oi : items(pickList, null)) {
            JsonObject kit = w.product(SoapMethods.s(oi[1], "ProductID"));
            if (kit == null || !SoapMethods.b(kit, "IsKit")) continue;
            for (JsonElement e : SoapMethods.arr(kit, "Components")) {
                if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(component, "ProductID"))) {
                    JsonObject perKit = new JsonObject();
                    perKit.addProperty("Qty", SoapMethods.i(e.getAsJsonObject(), "Qty"));
                    list.add(new JsonObject[] {oi[0], oi[1], perKit});
                }
            }
        }
        return list;
    }

    /** Counts up to n picked of a component on the kit lines that need it (a negative n takes back up to -n picked), and the kits they complete; returns how many were counted. */
    private int addComponentPicked(List<JsonObject[]> lines, JsonObject component, int n) {
        int done = 0;
        for (JsonObject[] l : lines) {
            int open = SoapMethods.i(l[1], "Qty") * SoapMethods.i(l[2], "Qty") - componentPicked(l[1], component);
            int k = n < 0 ? Math.max(-componentPicked(l[1], component), n - done) : Math.min(open, n - done);
            if (n < 0 ? k >= 0 : k <= 0) continue;
            JsonObject c = new JsonObject();
            c.addProperty("ProductID", SoapMethods.s(component, "ProductID"));
            c.addProperty("Qty", k);
            SoapMethods.arr(l[1], "ComponentsPicked").add(c);
            done += k;
            // the kit line counts the kits whose components are all picked
            int kits = SoapMethods.i(l[1], "Qty");
            for (JsonElement e : SoapMethods.arr(w.product(SoapMethods.s(l[1], "ProductID")), "Components")) {
                kits = Math.min(kits, componentPicked(l[1], e.getAsJsonObject()) / Math.max(1, SoapMethods.i(e.getAsJsonObject(), "Qty")));
            }
            l[1].addProperty("QtyPicked", kits);
        }
        return done;
    }

    /** The warehouse's cart bin (type Picking), or null. */
    JsonObject cart(int warehouseID) {
        for (JsonElement e : w.list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (SoapMethods.i(b, "WarehouseID") == warehouseID && SoapMethods.s(b, "BinType").equalsIgnoreCase("Picking")) return b;
        }
        return null;
    }

    /**
     * Picks QtyToPick of a product from a bin for the pick list: takes it from the bin (the replacement
     * product's stock when one is named), puts it in the cart, and counts it on the orders' items (the
     * orders of OrderIdList/QtyPickedList or OrderID when given, else in order). Returns the quantity.
     */
    int pick(Soap.Req r) {
        JsonObject pl = pickList(r);
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        JsonObject p = m.product(r, "ProductID", "ProductId", "Sku");
        String replacementID = SoapMethods.arg(r, "ReplacementProductID", "ReplacementProductId");
        JsonObject stock = replacementID.isEmpty() ? p : m.product(r, "ReplacementProductID", "ReplacementProductId");
        String binName = SoapMethods.arg(r, "BinNameOriginal", "BinName", "BinNameToPickFrom");
        int qty = SoapMethods.intArg(r, 0, "QtyToPick", "Qty");
        if (qty == 0) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]The quantity to pick must not be 0.[END-ERROR]");
        JsonObject bin = m.bin(binName, warehouseID);
        binName = SoapMethods.s(bin, "BinName");
        if (qty < 0) return unpick(r, pl, p, stock, binName, -qty);
        // a component of the kits on a kit-based list is counted on the kit lines
        List<JsonObject[]> kitLines = items(pl, p).isEmpty() ? kitLines(pl, p) : new ArrayList<>();
        int remaining = 0;
        for (JsonObject[] oi : items(pl, p)) remaining += SoapMethods.i(oi[1], "Qty") - SoapMethods.i(oi[1], "QtyPicked");
        for (JsonObject[] l : kitLines) remaining += SoapMethods.i(l[1], "Qty") * SoapMethods.i(l[2], "Qty") - componentPicked(l[1], p);
        if (qty > remaining) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + remaining + " of " + SoapMethods.s(p, "ProductID")
                    + " remain to pick on pick list " + SoapMethods.i(pl, "ID") + ".[END-ERROR]");
        }
        if (w.binQty(stock, binName) < qty) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + binName + " holds only " + w.binQty(stock, binName) + " of "
                    + SoapMethods.s(stock, "ProductID") + ".[END-ERROR]");
        }
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) {
            JsonObject lot = m.lot(stock, lotNumber, binName);
            if (lot == null || SoapMethods.i(lot, "Qty") < qty) {
                throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Lot " + lotNumber + " in bin " + binName + " has too few units.[END-ERROR]");
            }
        }
        w.addBinQty(stock, binName, -qty);
        JsonObject cart = cart(warehouseID);
        if (cart != null) w.addBinQty(stock, SoapMethods.s(cart, "BinName"), qty);
        if (!lotNumber.isEmpty()) {
            m.addLotQty(stock, lotNumber, "", binName, -qty);
            if (cart != null) m.addLotQty(stock, lotNumber, "", SoapMethods.s(cart, "BinName"), qty);
        }
        if (kitLines.isEmpty()) allocate(r, pl, p, qty);
        else addComponentPicked(kitLines, p, qty);
        m.logEvent(r, "Pick", stock, binName, qty, "pick list " + SoapMethods.i(pl, "ID"));
        return qty;
    }

    /** Takes back n picked units: from the cart into the bin, and off the orders' items (of OrderID when given). */
    private int unpick(Soap.Req r, JsonObject pl, JsonObject p, JsonObject stock, String binName, int n) {
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        int onlyOrder = SoapMethods.intArg(r, 0, "OrderID", "OrderId");
        int picked = 0;
        for (JsonObject[] oi : items(pl, p)) if (onlyOrder == 0 || SoapMethods.i(oi[0], "ID") == onlyOrder) picked += SoapMethods.i(oi[1], "QtyPicked");
        // a component of the kits on a kit-based list is taken off the kit lines
        List<JsonObject[]> kitLines = items(pl, p).isEmpty() ? kitLines(pl, p) : new ArrayList<>();
        for (JsonObject[] l : kitLines) picked += componentPicked(l[1], p);
        JsonObject cart = cart(warehouseID);
        if (n > picked || cart != null && w.binQty(stock, SoapMethods.s(cart, "BinName")) < n) {
            throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + picked + " of " + SoapMethods.s(p, "ProductID") + " were picked.[END-ERROR]");
        }
        if (cart != null) w.addBinQty(stock, SoapMethods.s(cart, "BinName"), -n);
        w.addBinQty(stock, binName, n);
        int left = n;
        for (JsonObject[] oi : items(pl, p)) {
            if (onlyOrder > 0 && SoapMethods.i(oi[0], "ID") != onlyOrder) continue;
            int k = Math.min(left, SoapMethods.i(oi[1], "QtyPicked"));
            oi[1].addProperty("QtyPicked", SoapMethods.i(oi[1], "QtyPicked") - k);
            left -= k;
        }
        addComponentPicked(kitLines, p, -n);
        m.logEvent(r, "Unpick", stock, binName, n, "pick list " + SoapMethods.i(pl, "ID"));
        return n;
    }

    private void allocate(Soap.Req r, JsonObject pl, JsonObject p, int qty) {
        String orderIdList = SoapMethods.arg(r, "OrderIdList", "OrderIDList");
        String qtyList = SoapMethods.arg(r, "QtyPickedList");
        int onlyOrder = SoapMethods.intArg(r, 0, "OrderID", "OrderId");
        if (!orderIdList.isEmpty() && !qtyList.isEmpty()) {
            String[] ids = orderIdList.split(",");
            String[] qtys = qtyList.split(",");
            for (int i = 0; i < ids.length && i < qtys.length && qty > 0; i++) {
                int n = Math.min(qty, Rest.parseInt(qtys[i], 0));
                qty -= addPicked(pl, p, Rest.parseInt(ids[i], 0), n);
            }
        }
        if (onlyOrder > 0 && qty > 0) qty -= addPicked(pl, p, onlyOrder, qty);
        if (qty > 0) addPicked(pl, p, 0, qty);
    }

    /** Counts up to n picked on the product's items (of one order, or any for 0); returns how many were counted. */
    private int addPicked(JsonObject pl, JsonObject p, int orderID, int n) {
        int done = 0;
        for (JsonObject[] oi : items(pl, p)) {
            if (orderID > 0 && SoapMethods.i(oi[0], "ID") != orderID) continue;
            int open = SoapMethods.i(oi[1], "Qty") - SoapMethods.i(oi[1], "QtyPicked");
            int k = Math.min(open, n - done);
            if (k > 0) {
                oi[1].addProperty("QtyPicked", SoapMethods.i(oi[1], "QtyPicked") + k);
                done += k;
            }
        }
        return done;
    }

    /** Picks from a bin every product of the pick list it holds, as far as the list needs them. */
    private Object pickEntireBin(Soap.Req r) {
        JsonObject pl = pickList(r);
        int warehouseID = SoapMethods.i(pl, "WarehouseID");
        JsonObject bin = m.bin(SoapMethods.arg(r, "BinNameToPickFrom", "BinName"), warehouseID);
        String binName = SoapMethods.s(bin, "BinName");
        JsonObject cart = cart(warehouseID);
        List<Soap.X> picked = new ArrayList<>();
        for (Map.Entry<String, int[]> e : totals(pl).entrySet()) {
            JsonObject p = w.product(e.getKey());
            int n = Math.min(e.getValue()[0] - e.getValue()[1], w.binQty(p, binName));
            if (n <= 0) continue;
            w.addBinQty(p, binName, -n);
            if (cart != null) w.addBinQty(p, SoapMethods.s(cart, "BinName"), n);
            addPicked(pl, p, SoapMethods.intArg(r, 0, "OrderID"), n);
            m.logEvent(r, "Pick", p, binName, n, "pick list " + SoapMethods.i(pl, "ID"));
            picked.add(m.productWarehouseBinX(p, bin).put("QtyAvailable", n));
        }
        return picked;
    }

    private Object replacements(Soap.Req r) {
        JsonObject p = m.product(r, "ProductID", "Sku");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : arr(p, "Replacements")) {
            JsonObject rp = w.product(e.getAsString());
            if (rp == null) continue;
            List<Soap.X> lots = new ArrayList<>();
            for (JsonObject b : m.productBins(rp, warehouseID)) lots.addAll(m.lotExpirysX(rp, b));
            list.add(new Soap.X("ReplacementProduct")
                    .put("ProductID", SoapMethods.s(rp, "ProductID"))
                    .put("UPC", SoapMethods.s(rp, "UPC"))
                    .put("InventoryAvailableQty", w.warehouseQty(rp, warehouseID))
                    .put("LogoURL", "")
                    .put("IsExpirable", SoapMethods.b(rp, "Expirable"))
                    .put("RequireSerialScan", SoapMethods.b(rp, "RequireSerialScan"))
                    .put("Aliases", m.aliases(rp))
                    .put("LotExpirys", lots));
        }
        return list;
    }

    static JsonArray arr(JsonObject o, String field) {
        return SoapMethods.arr(o, field);
    }
}
