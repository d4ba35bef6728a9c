/*
 * Serves the marketplace shipment operations by registering one handler per operation name on the
 * shared SoapMethods, for four kinds of shipment (FBA, WFS, AWD, VC), and reads and changes the
 * shipments held in the warehouse's "shipments" list in place. A handler finds its shipment by
 * kind and by id or name, or else raises a Soap.Fault. A pick moves units from a bin into the
 * warehouse's staging bin for that kind, raises the item's QtyPicked and sets the shipment's
 * Status to Picking or Picked. Boxes are added to a shipment's "Boxes" with ids from nextID, and
 * box quantities are capped by what was picked.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Marketplace shipments: Amazon FBA inbound shipments, Walmart WFS inbound shipments, Amazon AWD inbound
 * orders and Vendor Central shipments. A shipment (warehouse.json "shipments": ID, Kind FBA/WFS/AWD/VC,
 * Name, Status, WarehouseID, EnableCaseQty, Items of ID, ProductID, Qty, QtyPicked, Boxes of ID, BoxName, Items of
 * ProductID and Qty) is picked like a pick list: a pick takes units from a bin into the warehouse's
 * staging bin for that kind (type FBAPicking, WFSPicking, AWDPicking), then units are put in boxes.
 */
class FulfillmentMethods {

    private final SoapMethods m;
    private final Warehouse w;

    FulfillmentMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        // FBA.
        m.on("FBA_InboundShipmentList_New2", r -> list(r, "FBA"));
        m.on("FBA_InboundShipment_GetPickList2", r -> details(r, "FBA"));
        m.on("FBA_InboundShipmentGetDetails_New", r -> details(r, "FBA"));
        m.on("FBA_InboundShipment_PickProduct_ByBinName_WithResponse", r -> pickResponse(pick(r, "FBA")));
        m.on("FBA_InboundShipment_MarkPickedAndTransfered_ByBinName", r -> pick(r, "FBA") > 0);
        m.on("FBA_InboundShipment_SetQtyOrderedToQtyPicked", r -> {
            for (JsonElement e : shipment(r, "FBA").getAsJsonArray("Items")) {
                e.getAsJsonObject().addProperty("Qty", SoapMethods.i(e.getAsJsonObject(), "QtyPicked"));
            }
            return true;
        });
        m.on("FBA_InboundShipment_GetPackageDetails", r -> packageDetails(r, "FBA"));
        m.on("FBA_InboundShipment_GetPackagesToManage", r -> boxes(r, "FBA", null));
        m.on("FBA_InboundShipment_GetPackingGroupsToManage", r -> boxes(r, "FBA", null));
        m.on("FBA_InboundShipment_GetBoxAndPalletDetails", r -> boxes(r, "FBA", null));
        m.on("FBA_InboundShipment_GetBoxDetails_PackingGroup", r -> boxes(r, "FBA", null));
        m.on("FBA_InboundShipment_GetBoxes_ByProductID", r -> boxes(r, "FBA", SoapMethods.arg(r, "ProductID", "Sku").isEmpty() ? null : m.product(r, "ProductID", "Sku")));
        m.on("FBA_InboundShipment_GetBoxContent", r -> boxContent(r, "FBA"));
        m.on("FBA_InboundShipment_CreatePackageBox2", r -> createBoxes(r, "FBA"));
        m.on("FBA_InboundShipment_DuplicatePackageBox", r -> createBoxes(r, "FBA"));
        m.on("FBA_InboundShipment_DeletePackageBox", r -> deleteBox(r));
        m.on("FBA_InboundShipment_UpdatePackageBoxQty", this::updateBoxQty);
        m.on("FBA_InboundShipment_UpdatePackage_BoxItemExpiryDate", this::updateBoxExpiry);
        m.on("FBA_InboundShipment_UpdatePackageBoxDimensions", r -> setDimensions((JsonObject) box(r)[1], r));
        m.on("FBA_InboundShipment_GetAmazonBoxLabel_ByBoxID", r -> {
            Object[] sb = box(r);
            return boxLabel((JsonObject) sb[0], (JsonObject) sb[1]);
        });
        m.on("FBA_InboundShipment_GetBoxLabelsForCasesPicked", this::boxLabelsForCasesPicked);
        m.on("FBAInboundShipment_PickPallet", r -> pickResponse(pickPallet(r, "FBA")));
        m.on("FbaInboundShipment_GetPalletPackagesToPick", r -> {
            JsonObject s = shipment(r, "FBA");
            List<String> list = new ArrayList<>();
            for (JsonElement e : s.getAsJsonArray("Items")) list.add(SoapMethods.s(e.getAsJsonObject(), "ID"));
            return list;
        });
        m.on("GetFBALabels_ForProductIdentifier", r -> {
            List<Soap.X> list = new ArrayList<>();
            list.add(m.basicProductInfoX(m.product(r, "ProductIdentifier", "ProductID"), m.warehouseID(r)));
            return list;
        });
        // WFS.
        m.on("WFS_InboundShipmentList", r -> list(r, "WFS"));
        m.on("WFS_Shipment_GetPickList", r -> details(r, "WFS"));
        m.on("WFS_InboundShipment_PickProduct_ByBinName", r -> pick(r, "WFS") > 0);
        m.on("WFS_InboundShipment_GetPackageDetails", r -> packageDetails(r, "WFS"));
        m.on("WFS_InboundShipment_GetPackagesToManage", r -> boxes(r, "WFS", null));
        m.on("WFS_InboundShipment_GetBoxDetails", r -> boxes(r, "WFS", null));
        m.on("WFS_InboundShipment_GetBoxContent", r -> boxContent(r, "WFS"));
        m.on("WFS_InboundShipment_CreatePackageBox", r -> createBoxes(r, "WFS"));
        m.on("WFS_InboundShipment_DuplicatePackageBox", r -> createBoxes(r, "WFS"));
        m.on("WFS_InboundShipment_DeletePackageBox", r -> deleteBox(r));
        m.on("WFS_InboundShipment_UpdatePackageBoxQty", this::updateBoxQty);
        m.on("WFS_InboundShipment_UpdatePackage_BoxItemExpiryDate", this::updateBoxExpiry);
        m.on("WFS_InboundShipment_UpdatePackageBoxDimensions", r -> setDimensions((JsonObject) box(r)[1], r));
        // AWD.
        m.on("ListAWDInboundOrders", r -> list(r, "AWD"));
        m.on("GetAWDInboundOrderPickList", r -> details(r, "AWD"));
        m.on("AWD_InboundOrder_PickProduct_ByBinName_WithResponse", r -> pickResponse(pick(r, "AWD")));
        // Vendor Central.
        m.on("GetVendorCentralShipmentList", r -> list(r, "VC"));
        m.on("GetVendorCentralShipmentsByName", r -> list(r, "VC"));
        m.on("GetVendorCentralShipmentInfo", r -> details(r, "VC"));
        m.on("GetVendorCentralShipmentItems", r -> {
            JsonObject s = shipment(r, "VC");
            String productID = SoapMethods.arg(r, "ProductID");
            List<Soap.X> items = new ArrayList<>();
            for (JsonElement e : s.getAsJsonArray("Items")) {
                JsonObject item = e.getAsJsonObject();
                if (!productID.isEmpty() && !SoapMethods.s(item, "ProductID").equalsIgnoreCase(productID)) continue;
                List<String> serials = new ArrayList<>();
                for (JsonElement se : SoapMethods.arr(item, "PickedSerials")) serials.add(se.getAsString());
                items.add(new Soap.X("ShippingAgendaShipmentItem")
                        .put("ID", SoapMethods.i(item, "ID"))
                        .put("ShippingAgendaID", SoapMethods.i(s, "ID"))
                        .put("ShippingAgendaShipmentID", SoapMethods.i(s, "ID"))
                        .put("OrderID", SoapMethods.i(item, "OrderID"))
                        .put("OrderItemID", SoapMethods.i(item, "OrderItemID"))
                        .put("ProductID", SoapMethods.s(item, "ProductID"))
                        .put("Qty", SoapMethods.i(item, "Qty"))
                        .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                        .put("OrderItemBundleItemID", 0)
                        .put("ShipmentItemKitItemID", 0)
                        .put("PickedSerials", serials));
            }
            return new Soap.X("GetVendorCentralShipmentItemsResponse").put("Items", items);
        });
        m.on("VendorCentral_PickProduct", r -> pick(r, "VC") > 0);
    }

    /** Amazon's box label is a PDF (base64): one 4x6 page naming the shipment, the box and its label id. */
    private static String boxLabel(JsonObject s, JsonObject b) {
        return labelPdf(SoapMethods.s(s, "Name"), SoapMethods.s(b, "BoxName"), SoapMethods.s(s, "Name") + "U" + String.format("%03d", SoapMethods.i(b, "Number")));
    }

    /**
     * Packs each case picked (CasesPicked, of the product of the shipment item or package named in PackageItemIDs) into a
     * new box of the shipment holding one case (the product's QtyPerCase); answers the boxes' labels and IDs.
     */
    private Object boxLabelsForCasesPicked(Soap.Req r) {
        List<String> itemIDs = java.util.Arrays.asList(SoapMethods.arg(r, "PackageItemIDs").split(","));
        for (JsonElement se : w.list("shipments")) {
            JsonObject s = se.getAsJsonObject();
            for (JsonElement e : SoapMethods.arr(s, "Items")) {
                JsonObject item = e.getAsJsonObject();
                boolean named = itemIDs.contains(SoapMethods.s(item, "ID"));
                for (JsonElement pkg : SoapMethods.arr(item, "Packages")) named |= itemIDs.contains(SoapMethods.s(pkg.getAsJsonObject(), "ID"));
                if (!SoapMethods.s(s, "Kind").equals("FBA") || !named) continue;
                JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
                List<String> labels = new ArrayList<>();
                List<String> boxIDs = new ArrayList<>();
                for (int i = 0; i < SoapMethods.intArg(r, 0, "CasesPicked"); i++) {
                    JsonArray boxes = SoapMethods.arr(s, "Boxes");
                    JsonObject b = new JsonObject();
                    b.addProperty("ID", w.nextID());
                    b.addProperty("Number", boxes.size() + 1);
                    b.addProperty("BoxName", "Box " + (boxes.size() + 1));
                    JsonObject content = new JsonObject();
                    content.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
                    content.addProperty("Qty", Math.max(1, SoapMethods.i(p, "QtyPerCase")));
                    b.add("Items", new JsonArray());
                    b.getAsJsonArray("Items").add(content);
                    boxes.add(b);
                    labels.add(boxLabel(s, b));
                    boxIDs.add(SoapMethods.s(b, "ID"));
                }
                return new Soap.X("BoxLabelResponse").put("BoxLabels", labels).put("BoxIDs", boxIDs);
            }
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Package items " + SoapMethods.arg(r, "PackageItemIDs") + " were not found.[END-ERROR]");
    }

    /** A one-page 4x6 PDF (base64) showing the lines from the top down, in Helvetica. */
    static String labelPdf(String... lines) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            text.append("BT /F1 24 Tf 20 ").append(390 - 40 * i).append(" Td (").append(lines[i].replaceAll("([()\\\\])", "\\\\$1")).append(") Tj ET\n");
        }
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 288 432] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "endstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return java.util.Base64.getEncoder().encodeToString(pdf.toString().getBytes(java.nio.charset.StandardCharsets.ISO_8859_1));
    }

    JsonObject shipment(Soap.Req r, String kind) {
        String id = SoapMethods.arg(r, "ShipmentID", "OrderID", "AmazonShipmentID", "WalmartShipmentID", "ShipmentName", "ID");
        for (JsonElement e : w.list("shipments")) {
            JsonObject s = e.getAsJsonObject();
            if (SoapMethods.s(s, "Kind").equals(kind) && (SoapMethods.s(s, "ID").equals(id) || SoapMethods.s(s, "Name").equalsIgnoreCase(id))) return s;
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Shipment " + id + " was not found.[END-ERROR]");
    }

    private Object list(Soap.Req r, String kind) {
        String product = SoapMethods.arg(r, "ProductIDFilter", "ProductID");
        JsonObject p = product.isEmpty() ? null : w.product(product);
        String name = SoapMethods.arg(r, "ShipmentName").toLowerCase();
        String status = SoapMethods.arg(r, "ShipmentStatus", "OrderStatus");
        int shipmentID = SoapMethods.intArg(r, 0, "ShipmentID");
        int warehouseID = m.warehouseID(r);
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : w.list("shipments")) {
            JsonObject s = e.getAsJsonObject();
            if (!SoapMethods.s(s, "Kind").equals(kind) || SoapMethods.i(s, "WarehouseID") != warehouseID) continue;
            if (shipmentID > 0 && SoapMethods.i(s, "ID") != shipmentID) continue;
            if (!name.isEmpty() && !SoapMethods.s(s, "Name").toLowerCase().contains(name)) continue;
            if (!status.isEmpty() && !status.equals("0") && !status.startsWith("-") && !status.equalsIgnoreCase("All") && !SoapMethods.s(s, "Status").equalsIgnoreCase(status)) continue;
            int units = 0;
            int picked = 0;
            boolean has = product.isEmpty();
            for (JsonElement ie : s.getAsJsonArray("Items")) {
                JsonObject item = ie.getAsJsonObject();
                units += SoapMethods.i(item, "Qty");
                picked += SoapMethods.i(item, "QtyPicked");
                has |= p != null && SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"));
            }
            if (!has) continue;
            items.add(new Soap.X(kind + "ShipmentListItem")
                    .put("ID", SoapMethods.i(s, "ID"))
                    .put("ShipmentID", SoapMethods.s(s, "ID"))
                    .put("ShipmentName", SoapMethods.s(s, "Name"))
                    .put("Status", SoapMethods.s(s, "Status"))
                    .put("CreatedOn", SoapMethods.s(s, "CreatedOn"))
                    .put("NumItems", s.getAsJsonArray("Items").size())
                    .put("NumUnits", units)
                    .put("NumUnitsPicked", picked)
                    .put("TotalQtyRequired", units)
                    .put("TotalQtyPicked", picked)
                    .put("DestinationWarehouse", SoapMethods.s(s, "Destination"))
                    .put("APIVersion", "v0")
                    .put("InboundPlanID", ""));
        }
        return new Soap.X(kind + "ListResponse").put("TotalPages", 1).put("CurrentPage", 1).put("Items", items);
    }

    /** The shipment's items as pick-list products (PickListResponse), with what each kind's response adds. */
    private Object details(Soap.Req r, String kind) {
        JsonObject s = shipment(r, kind);
        String filter = SoapMethods.arg(r, "ProductIDFilter", "ProductID");
        JsonObject fp = filter.isEmpty() ? null : w.product(filter);
        int warehouseID = SoapMethods.i(s, "WarehouseID");
        List<Soap.X> products = new ArrayList<>();
        int req = 0;
        int picked = 0;
        for (JsonElement e : s.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            req += SoapMethods.i(item, "Qty");
            picked += SoapMethods.i(item, "QtyPicked");
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (p == null || !filter.isEmpty() && fp != p) continue;
            Soap.X x = m.productX(p, warehouseID, null);
            List<Soap.X> bins = new ArrayList<>();
            for (JsonObject b : m.productBins(p, warehouseID)) {
                if (w.binQty(p, SoapMethods.s(b, "BinName")) > 0 && SoapMethods.s(b, "BinType").isEmpty()) bins.add(m.productWarehouseBinX(p, b));
            }
            products.add(x.put("BinSuggestions", bins)
                    .put("QtyRequired", SoapMethods.i(item, "Qty"))
                    .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                    .put("QtyRemainingToPick", SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked"))
                    .put("TotalPhysicalQty", w.warehouseQty(p, warehouseID))
                    .put("ShipmentID", SoapMethods.i(s, "ID"))
                    .put("AWDOrderItemID", SoapMethods.i(item, "ID"))
                    .put("AwdOrderID", SoapMethods.i(s, "ID"))
                    .put("Kit", SoapMethods.b(p, "IsKit"))
                    .put("QtyPrepared", SoapMethods.i(item, "QtyPicked"))
                    .put("PrepInstructionsString", "")
                    .put("PackageDetailsToPick", packageItems(s, item)));
            if (kind.equals("VC")) {
                // Vendor Central rows (VendorCentralShipmentItemInfo) read their bins as "Bins" and the lines to pick
                x.put("Bins", bins).put("ShippingAgendaShipmentItems", java.util.Collections.singletonList(new Soap.X("ShippingAgendaShipmentItem")
                        .put("ID", SoapMethods.i(item, "ID"))
                        .put("ShippingAgendaID", SoapMethods.i(s, "ID"))
                        .put("ShippingAgendaShipmentID", SoapMethods.i(s, "ID"))
                        .put("OrderID", SoapMethods.i(item, "OrderID"))
                        .put("OrderItemID", SoapMethods.i(item, "OrderItemID"))
                        .put("ProductID", SoapMethods.s(item, "ProductID"))
                        .put("Qty", SoapMethods.i(item, "Qty"))
                        .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                        .put("OrderItemBundleItemID", 0)
                        .put("ShipmentItemKitItemID", 0)));
            }
        }
        return new Soap.X(kind + "DetailResponse")
                .put("PickListID", SoapMethods.i(s, "ID"))
                .put("InternalShipmentID", SoapMethods.i(s, "ID"))
                .put("Title", SoapMethods.s(s, "Name"))
                .put("TotalQtyRequired", req)
                .put("TotalQtyPicked", picked)
                .put("EnableCaseQty", SoapMethods.b(s, "EnableCaseQty"))
                .put("ShowQtyByUnit", true)
                .put("ShowQtyPerCase", false)
                .put("BoxByPackingGroup", false)
                .put("PlacementOptionID", 0)
                .put("AmazonShipmentIDFilter", "")
                .put("PalletReference", "")
                .put("TotalPages", 1)
                .put("CurrentPage", 1)
                .put("Items", products)
                .put("Products", products);
    }

    private List<Soap.X> packageItems(JsonObject s, JsonObject item) {
        List<Soap.X> list = new ArrayList<>();
        // an item packed in several packages (optional "Packages": ID, Qty, QtyPicked) has a package item for each
        for (JsonElement e : item.has("Packages") ? item.getAsJsonArray("Packages") : new com.google.gson.JsonArray()) {
            JsonObject pkg = e.getAsJsonObject();
            list.add(new Soap.X("PackageItem")
                    .put("ShipmentPackageItemID", SoapMethods.i(pkg, "ID"))
                    .put("ProductID", SoapMethods.s(item, "ProductID"))
                    .put("AmazonShipmentID", SoapMethods.i(s, "ID"))
                    .put("WalmartShipmentID", SoapMethods.i(s, "ID"))
                    .put("TotalQty", SoapMethods.i(pkg, "Qty"))
                    .put("QtyPrepared", SoapMethods.i(pkg, "QtyPicked"))
                    .put("QtyRemainingToPrepare", SoapMethods.i(pkg, "Qty") - SoapMethods.i(pkg, "QtyPicked"))
                    .put("QtyToPick", SoapMethods.i(pkg, "Qty") - SoapMethods.i(pkg, "QtyPicked")));
        }
        if (!list.isEmpty()) return list;
        list.add(new Soap.X("PackageItem")
                .put("ShipmentPackageItemID", SoapMethods.i(item, "ID"))
                .put("ProductID", SoapMethods.s(item, "ProductID"))
                .put("AmazonShipmentID", SoapMethods.i(s, "ID"))
                .put("WalmartShipmentID", SoapMethods.i(s, "ID"))
                .put("TotalQty", SoapMethods.i(item, "Qty"))
                .put("QtyPrepared", SoapMethods.i(item, "QtyPicked"))
                .put("QtyRemainingToPrepare", SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked"))
                .put("QtyToPick", SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked")));
        return list;
    }

    private Object packageDetails(Soap.Req r, String kind) {
        JsonObject s = shipment(r, kind);
        JsonObject p = m.product(r, "ProductID", "Sku");
        List<Soap.X> list = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            if (SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) list.addAll(packageItems(s, item));
        }
        return new Soap.X("GetPackageDetailsResponse").put("Items", list);
    }

    private String stagingBin(int warehouseID, String kind) {
        String type = kind.equals("VC") ? "Picking" : kind + "Picking";
        for (JsonElement e : w.list("bins")) {
            JsonObject b = e.getAsJsonObject();
            if (SoapMethods.i(b, "WarehouseID") == warehouseID && SoapMethods.s(b, "BinType").equalsIgnoreCase(type)) return SoapMethods.s(b, "BinName");
        }
        return null;
    }

    /** Picks QtyPicked (or QtyToPick) of a product for the shipment from BinNameOriginal into the staging bin. */
    int pick(Soap.Req r, String kind) {
        JsonObject s = shipment(r, kind);
        JsonObject p = m.product(r, "ProductID", "Sku");
        String replacement = SoapMethods.arg(r, "ReplacementProductID");
        JsonObject stock = replacement.isEmpty() ? p : m.product(r, "ReplacementProductID");
        int warehouseID = SoapMethods.i(s, "WarehouseID");
        String bin = SoapMethods.s(m.bin(SoapMethods.arg(r, "BinNameOriginal", "BinName"), warehouseID), "BinName");
        int qty = SoapMethods.intArg(r, 0, "QtyPicked", "QtyToPick", "Qty");
        JsonObject item = null;
        int itemID = SoapMethods.intArg(r, 0, "OrderItemID");
        for (JsonElement e : s.getAsJsonArray("Items")) {
            JsonObject it = e.getAsJsonObject();
            if (itemID > 0 ? SoapMethods.i(it, "ID") == itemID : SoapMethods.s(it, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) item = it;
        }
        if (item == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]" + SoapMethods.s(p, "ProductID") + " is not on shipment "
                + SoapMethods.s(s, "Name") + ".[END-ERROR]");
        int open = SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked");
        if (qty < 0) {
            // An unpick: the units go back from the staging bin into the bin.
            int n = -qty;
            String staging = stagingBin(warehouseID, kind);
            if (n > SoapMethods.i(item, "QtyPicked") || staging != null && w.binQty(stock, staging) < n) {
                throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + SoapMethods.i(item, "QtyPicked") + " were picked.[END-ERROR]");
            }
            if (staging != null) w.addBinQty(stock, staging, -n);
            w.addBinQty(stock, bin, n);
            item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") - n);
            s.addProperty("Status", "Picking");
            m.logEvent(r, kind + "Unpick", stock, bin, n, "shipment " + SoapMethods.s(s, "Name"));
            return n;
        }
        if (qty == 0 || qty > open) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Only " + open + " remain to pick.[END-ERROR]");
        if (w.binQty(stock, bin) < qty) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Bin " + bin + " holds only " + w.binQty(stock, bin) + ".[END-ERROR]");
        w.addBinQty(stock, bin, -qty);
        String staging = stagingBin(warehouseID, kind);
        if (staging != null) w.addBinQty(stock, staging, qty);
        String lotNumber = SoapMethods.arg(r, "LotNumber");
        if (!lotNumber.isEmpty()) {
            m.addLotQty(stock, lotNumber, "", bin, -qty);
            if (staging != null) m.addLotQty(stock, lotNumber, SoapMethods.arg(r, "ExpiryDate"), staging, qty);
        }
        for (String serial : ReceiveMethods.serialsOf(r)) SoapMethods.arr(item, "PickedSerials").add(serial);
        item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + qty);
        boolean all = true;
        for (JsonElement e : s.getAsJsonArray("Items")) all &= SoapMethods.i(e.getAsJsonObject(), "QtyPicked") >= SoapMethods.i(e.getAsJsonObject(), "Qty");
        s.addProperty("Status", all ? "Picked" : "Picking");
        m.logEvent(r, kind + "Pick", stock, bin, qty, "shipment " + SoapMethods.s(s, "Name"));
        return qty;
    }

    private int pickPallet(Soap.Req r, String kind) {
        JsonObject s = shipment(r, kind);
        JsonObject pallet = w.find("pallets", "ReferenceNumber", SoapMethods.arg(r, "PalletID"));
        if (pallet == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Pallet " + SoapMethods.arg(r, "PalletID") + " was not found.[END-ERROR]");
        int warehouseID = SoapMethods.i(s, "WarehouseID");
        String bin = SoapMethods.arg(r, "BinNameOriginal");
        bin = bin.isEmpty() ? SoapMethods.s(pallet, "BinName") : SoapMethods.s(m.bin(bin, warehouseID), "BinName");
        String staging = stagingBin(warehouseID, kind);
        int total = 0;
        for (JsonElement e : pallet.getAsJsonArray("Items")) {
            JsonObject pi = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(pi, "ProductID"));
            for (JsonElement ie : s.getAsJsonArray("Items")) {
                JsonObject item = ie.getAsJsonObject();
                if (p == null || !SoapMethods.s(item, "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) continue;
                int k = Math.min(SoapMethods.i(pi, "Qty"), Math.min(w.binQty(p, bin), SoapMethods.i(item, "Qty") - SoapMethods.i(item, "QtyPicked")));
                if (k <= 0) continue;
                w.addBinQty(p, bin, -k);
                if (staging != null) w.addBinQty(p, staging, k);
                item.addProperty("QtyPicked", SoapMethods.i(item, "QtyPicked") + k);
                total += k;
            }
        }
        return total;
    }

    private Soap.X pickResponse(int qty) {
        return new Soap.X("PickResponse").put("Success", qty > 0).put("LabelInfos", new ArrayList<Soap.X>()).put("PickedPallet", "");
    }

    // ---- boxes ----

    private Soap.X boxX(JsonObject s, JsonObject b) {
        int items = 0;
        int qty = 0;
        for (JsonElement e : SoapMethods.arr(b, "Items")) {
            items++;
            qty += SoapMethods.i(e.getAsJsonObject(), "Qty");
        }
        return new Soap.X("PackageBox")
                .put("ID", b.get("ID").getAsLong())
                .put("BoxName", SoapMethods.s(b, "BoxName"))
                .put("ShipmentID", SoapMethods.i(s, "ID"))
                .put("ShipmentPackageID", SoapMethods.s(s, "Name"))
                .put("DestinationFulfillmentCenter", SoapMethods.s(s, "Destination"))
                .put("TotalBoxItems", items)
                .put("TotalBoxQty", qty)
                .put("BoxDimensFullyPopulated", dimensFullyPopulated(b))
                .put("PackingOptionGroupID", 0);
    }

    private Object boxes(Soap.Req r, String kind, JsonObject product) {
        JsonObject s = r.has("ShipmentID") ? shipment(r, kind) : (JsonObject) boxOwner(SoapMethods.intArg(r, 0, "PackageID"), kind);
        List<Soap.X> list = new ArrayList<>();
        int inBoxes = 0;
        for (JsonElement e : SoapMethods.arr(s, "Boxes")) {
            JsonObject b = e.getAsJsonObject();
            boolean has = product == null;
            for (JsonElement it : SoapMethods.arr(b, "Items")) {
                inBoxes += SoapMethods.i(it.getAsJsonObject(), "Qty");
                has |= product != null && SoapMethods.s(it.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(product, "ProductID"));
            }
            if (has) list.add(boxX(s, b));
        }
        int picked = 0;
        int toShip = 0;
        for (JsonElement e : s.getAsJsonArray("Items")) {
            picked += SoapMethods.i(e.getAsJsonObject(), "QtyPicked");
            toShip += SoapMethods.i(e.getAsJsonObject(), "Qty");
        }
        return new Soap.X("BoxDetailsResponse")
                .put("ShipmentID", SoapMethods.i(s, "ID"))
                .put("PackageID", SoapMethods.i(s, "ID"))
                .put("PackageAmazonId", SoapMethods.s(s, "Name"))
                .put("PackageWFSId", SoapMethods.s(s, "Name"))
                .put("ShipmentName", SoapMethods.s(s, "Name"))
                .put("TotalBoxQty", inBoxes)
                .put("TotalQtyPicked", picked)
                .put("TotalQtyToShip", toShip)
                .put("Pallets", new ArrayList<Soap.X>())
                .put("Boxes", list);
    }

    private Object boxOwner(int shipmentID, String kind) {
        for (JsonElement e : w.list("shipments")) {
            JsonObject s = e.getAsJsonObject();
            if (SoapMethods.s(s, "Kind").equals(kind) && SoapMethods.i(s, "ID") == shipmentID) return s;
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Shipment " + shipmentID + " was not found.[END-ERROR]");
    }

    /** The shipment and box of a box id (BoxID, or a Box object's ID). */
    private Object[] box(Soap.Req r) {
        long id = SoapMethods.intArg(r.in("Box"), 0, "BoxID", "ID");
        if (id == 0) id = SoapMethods.intArg(r, 0, "BoxID", "PackageBoxID", "ID");
        for (JsonElement e : w.list("shipments")) {
            for (JsonElement b : SoapMethods.arr(e.getAsJsonObject(), "Boxes")) {
                if (b.getAsJsonObject().get("ID").getAsLong() == id) return new Object[] {e.getAsJsonObject(), b.getAsJsonObject()};
            }
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Box " + id + " was not found.[END-ERROR]");
    }

    private Object boxContent(Soap.Req r, String kind) {
        Object[] sb = box(r);
        JsonObject s = (JsonObject) sb[0];
        JsonObject b = (JsonObject) sb[1];
        List<Soap.X> items = new ArrayList<>();
        // the shipment's items, each with its quantity in this box
        for (JsonElement si : s.getAsJsonArray("Items")) {
            JsonObject p = w.product(SoapMethods.s(si.getAsJsonObject(), "ProductID"));
            Soap.X x = p == null ? new Soap.X("BoxContentItem") : m.productX(p, SoapMethods.i(s, "WarehouseID"), null);
            JsonObject it = new JsonObject();
            for (JsonElement e : SoapMethods.arr(b, "Items")) {
                if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(si.getAsJsonObject(), "ProductID"))) it = e.getAsJsonObject();
            }
            items.add(x.put("Qty", SoapMethods.i(it, "Qty"))
                    .put("Total", SoapMethods.i(si.getAsJsonObject(), "Qty"))
                    .put("Weight", 0)
                    .put("ExpiryDate", SoapMethods.s(it, "ExpiryDate"))
                    .put("Serials", new ArrayList<String>()));
        }
        return new Soap.X("BoxContentResponse").put("Box", boxX(s, b)).put("Items", items);
    }

    /** Makes NumberOfBoxes new boxes (copies of BoxID's dimensions, and of its contents when CopyBoxContents), or one box; answers the last. */
    private Object createBoxes(Soap.Req r, String kind) {
        JsonObject s;
        JsonObject copyOf = null;
        if (r.has("BoxID")) {
            Object[] sb = box(r);
            s = (JsonObject) sb[0];
            copyOf = (JsonObject) sb[1];
        } else {
            s = shipment(r, kind);
        }
        int n = Math.max(1, SoapMethods.intArg(r, 1, "NumberOfBoxes"));
        JsonObject last = null;
        for (int i = 0; i < n; i++) {
            JsonArray boxes = SoapMethods.arr(s, "Boxes");
            JsonObject b = new JsonObject();
            b.addProperty("ID", w.nextID());
            b.addProperty("Number", boxes.size() + 1);
            b.addProperty("BoxName", SoapMethods.arg(r, "BoxName").isEmpty() || n > 1 ? "Box " + (boxes.size() + 1) : SoapMethods.arg(r, "BoxName"));
            b.add("Items", copyOf == null || !r.bool("CopyBoxContents") ? new JsonArray() : SoapMethods.arr(copyOf, "Items").deepCopy());
            for (String d : new String[] {"Length", "Width", "Height", "Weight"}) {
                if (copyOf != null && copyOf.has(d)) b.add(d, copyOf.get(d));
            }
            boxes.add(b);
            last = b;
        }
        return boxX(s, last);
    }

    private Object deleteBox(Soap.Req r) {
        Object[] sb = box(r);
        return SoapMethods.arr((JsonObject) sb[0], "Boxes").remove((JsonObject) sb[1]);
    }

    /** Adds QtyToAdd (takes out, when below 0) of a product to a box; the boxes together hold at most what was picked. */
    private Object updateBoxQty(Soap.Req r) {
        Object[] sb = box(r);
        JsonObject s = (JsonObject) sb[0];
        JsonObject b = (JsonObject) sb[1];
        JsonObject p = m.product(r, "ProductID", "Sku");
        int picked = 0;
        for (JsonElement e : s.getAsJsonArray("Items")) {
            if (SoapMethods.s(e.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) picked += SoapMethods.i(e.getAsJsonObject(), "QtyPicked");
        }
        int elsewhere = 0;
        JsonObject here = null;
        for (JsonElement be : SoapMethods.arr(s, "Boxes")) {
            for (JsonElement it : SoapMethods.arr(be.getAsJsonObject(), "Items")) {
                if (!SoapMethods.s(it.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) continue;
                if (be.getAsJsonObject() == b) here = it.getAsJsonObject();
                else elsewhere += SoapMethods.i(it.getAsJsonObject(), "Qty");
            }
        }
        int qty = (here == null ? 0 : SoapMethods.i(here, "Qty")) + SoapMethods.intArg(r, 0, "QtyToAdd");
        if (qty < 0 || elsewhere + qty > picked) return false;
        if (here == null) {
            here = new JsonObject();
            here.addProperty("ProductID", SoapMethods.s(p, "ProductID"));
            SoapMethods.arr(b, "Items").add(here);
        }
        here.addProperty("Qty", qty);
        return true;
    }

    /** Keeps Length, Width, Height and Weight on a box or package; a length, width or height of 0 or less is refused. */
    static boolean setDimensions(JsonObject boxOrPackage, Soap.Req r) {
        String[] names = {"Length", "Width", "Height", "Weight"};
        double[] values = new double[names.length];
        for (int i = 0; i < names.length; i++) {
            values[i] = SoapMethods.arg(r, names[i]).isEmpty() ? 0 : Double.parseDouble(SoapMethods.arg(r, names[i]));
            if (values[i] <= 0 && i < 3) return false;
        }
        for (int i = 0; i < names.length; i++) boxOrPackage.addProperty(names[i], values[i]);
        return true;
    }

    /** Whether a box's length, width, height and weight are all set. */
    static boolean dimensFullyPopulated(JsonObject b) {
        return b.has("Length") && b.get("Length").getAsDouble() > 0 && b.get("Width").getAsDouble() > 0
                && b.get("Height").getAsDouble() > 0 && b.get("Weight").getAsDouble() > 0;
    }

    private Object updateBoxExpiry(Soap.Req r) {
        Object[] sb = box(r);
        JsonObject p = m.product(r, "ProductID", "Sku");
        for (JsonElement it : SoapMethods.arr((JsonObject) sb[1], "Items")) {
            if (SoapMethods.s(it.getAsJsonObject(), "ProductID").equalsIgnoreCase(SoapMethods.s(p, "ProductID"))) {
                it.getAsJsonObject().addProperty("ExpiryDate", SoapMethods.arg(r, "ExpiryDate"));
                return true;
            }
        }
        return false;
    }
}
