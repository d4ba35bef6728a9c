package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders: details, notes, serials of items, packages, ship verify (by tracking number or order), the
 * SkuBlox barcode, and shipping containers. An order (warehouse.json "orders") has Items (ID, ProductID,
 * Qty, QtyPicked, Serials), Packages (PackageID, TrackingNumber, ShipVerified, Items of OrderItemID and
 * Qty) and Notes.
 */
class OrderMethods {

    private final SoapMethods m;
    private final Warehouse w;

    OrderMethods(SoapMethods m) {
        this.m = m;
        this.w = m.warehouse;
        m.on("GetOrderDetails", r -> orderDetailsX(order(r)));
        m.on("Orders_GetOrderNotes", r -> {
            List<Soap.X> list = new ArrayList<>();
            JsonObject o = order(r);
            for (JsonElement e : SoapMethods.arr(o, "Notes")) list.add(noteX(o, e.getAsJsonObject()));
            return list;
        });
        m.on("Orders_AddNote", this::addNote);
        m.on("OrderNote_Add", this::addNote);
        m.on("Orders_UpdateNote_New", q -> {
            Soap.Req r = q.in("Note"); // the note as its SOAP form
            JsonObject n = note(r);
            if (r.has("Note")) n.addProperty("Note", SoapMethods.arg(r, "Note"));
            if (r.has("Title")) n.addProperty("Title", SoapMethods.arg(r, "Title"));
            if (r.has("Color")) n.addProperty("Color", SoapMethods.arg(r, "Color"));
            if (r.has("Pinned")) n.addProperty("Pinned", r.bool("Pinned"));
            n.addProperty("ModifiedBy", m.user(q).get("id").getAsInt());
            n.addProperty("AuditDate", SoapMethods.now());
            return true;
        });
        m.on("Orders_DeleteNote", r -> {
            // the app sends only the note's ID
            JsonObject n = note(r);
            for (JsonElement e : w.list("orders")) if (SoapMethods.arr(e.getAsJsonObject(), "Notes").remove(n)) return true;
            return false;
        });
        m.on("Orders_UpdateItemSerialNumList", this::updateSerials);
        m.on("GetPackagesForOrder", this::packages);
        m.on("ListAllForPackageID", this::packageItems);
        m.on("DeleteOrderPackages", r -> {
            JsonObject o = order(r);
            JsonArray packages = SoapMethods.arr(o, "Packages");
            String ids = "," + SoapMethods.arg(r, "PackageIDs", "PackageIDList", "PackageID", "PackageIds") + ",";
            boolean any = false;
            for (int i = packages.size() - 1; i >= 0; i--) {
                // with the order only (the app's "delete all"), all of the order's packages go
                if (ids.equals(",,") || ids.contains("," + SoapMethods.i(packages.get(i).getAsJsonObject(), "PackageID") + ",")) {
                    packages.remove(i);
                    any = true;
                }
            }
            return any;
        });
        m.on("OrderPackage_Add", this::addPackage);
        m.on("GetOrderBySkuBloxBarcode", r -> {
            String code = SoapMethods.arg(r, "Barcode", "SkuBloxBarcode", "LicensePlate");
            JsonObject o = w.find("orders", "SkuBloxBarcode", code);
            if (o == null) o = w.find("orders", "ID", code);
            if (o == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]No order has the barcode " + code + ".[END-ERROR]");
            return new Soap.X("OrderData").put("Order", orderX(o));
        });
        // Ship verify.
        m.on("Orders_GetOrderIdFromTrackingNumber", r -> {
            JsonObject[] op = byTracking(SoapMethods.arg(r, "TrackingNumber"));
            return op == null ? "0" : SoapMethods.s(op[0], "ID");
        });
        m.on("Orders_GetShippedVerified", r -> {
            JsonObject[] op = byTracking(SoapMethods.arg(r, "TrackingNumber"));
            if (op == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]No package has the tracking number "
                    + SoapMethods.arg(r, "TrackingNumber") + ".[END-ERROR]");
            return SoapMethods.b(op[1], "ShipVerified");
        });
        m.on("OrderPackages_ListAllForOrder", r -> {
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : SoapMethods.arr(order(r), "Packages")) {
                JsonObject p = e.getAsJsonObject();
                list.add(new Soap.X("Table").put("PackageID", SoapMethods.i(p, "PackageID")).put("TrackingNumber", SoapMethods.s(p, "TrackingNumber"))
                        .put("ShipVerified", SoapMethods.b(p, "ShipVerified"))
                        // as models.shipping.Package reads it (basic-mode ship verify)
                        .put("ID", SoapMethods.i(p, "PackageID")).put("OrderID", SoapMethods.i(order(r), "ID"))
                        .put("ShippedVerified", SoapMethods.b(p, "ShipVerified")));
            }
            return list;
        });
        m.on("Orders_UpdateShippedVerifiedByOrderNumber", r -> verifyOrder(r, true));
        m.on("Orders_UpdateShippedVerifiedByOrderNumberMulti", r -> verifyOrder(r, true));
        m.on("Orders_UpdateShippedVerifiedByOrderNumberUndo", r -> verifyOrder(r, false));
        m.on("Orders_UpdateShippedVerifiedMulti", r -> {
            JsonObject[] op = byTracking(SoapMethods.arg(r, "TrackingNumber"));
            if (op == null) return false;
            op[1].addProperty("ShipVerified", !r.has("Verified") || r.bool("Verified"));
            updateOrderVerified(op[0]);
            return true;
        });
        m.on("PickList_OrderBased_Package_GetProducts_With_ShipVerify_FromTracking", r -> packageShipVerify(r, false));
        m.on("PickList_OrderBased_Package_GetProducts_With_ShipVerify_ClearAndReset", r -> packageShipVerify(r, true));
        // Shipping containers.
        m.on("GetAllShippingContainers", r -> {
            List<Soap.X> list = new ArrayList<>();
            String status = SoapMethods.arg(r, "ContainerStatus", "Status");
            for (JsonElement e : w.list("shippingContainers")) {
                JsonObject c = e.getAsJsonObject();
                if (status.isEmpty() || status.equals("0") || SoapMethods.s(c, "ContainerStatus").equalsIgnoreCase(status)) list.add(containerX(c));
            }
            return new Soap.X("ShipVerifyContainer_GetAllResponse").put("TotalPages", 1).put("CurrentPage", 1).put("Containers", list);
        });
        m.on("GetShippingContainer", r -> containerX(container(r)));
        m.on("ShippingContainer_Create", r -> {
            String name = SoapMethods.arg(r, "Name", "ContainerName");
            String carrier = SoapMethods.arg(r, "ShippingCarrier", "Carrier");
            if (name.isEmpty() || carrier.isEmpty()) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]A name and a carrier are required.[END-ERROR]");
            JsonObject c = new JsonObject();
            c.addProperty("ID", w.nextID());
            c.addProperty("Name", name);
            c.addProperty("ShippingCarrier", carrier);
            c.addProperty("ShippingServices", "All Services");
            c.addProperty("CreatedOn", SoapMethods.now());
            c.addProperty("ContainerStatus", "Open");
            c.addProperty("PickupStatus", "No");
            c.addProperty("PickupNumber", "");
            c.add("Packages", new JsonArray());
            w.list("shippingContainers").add(c);
            return c.get("ID").getAsLong();
        });
        m.on("GetShippingContainers_PickupNumber", r -> {
            String pickup = SoapMethods.arg(r, "PickupNumber");
            List<Soap.X> list = new ArrayList<>();
            for (JsonElement e : w.list("shippingContainers")) {
                if (SoapMethods.s(e.getAsJsonObject(), "PickupNumber").equalsIgnoreCase(pickup)) list.add(containerX(e.getAsJsonObject()));
            }
            return new Soap.X("GetShippingContainers_PickupNumberResponse").put("Containers", list);
        });
        m.on("UpdateShippingContainerStatus", r -> {
            JsonObject c = container(r);
            c.addProperty("ContainerStatus", SoapMethods.intArg(r, 1, "ShipVerifyContainerStatus", "Status") == 1 ? "Open" : "Closed");
            return true;
        });
        m.on("MarkShippingContainerPickedup", r -> {
            JsonObject c = container(r);
            if (!SoapMethods.s(c, "ContainerStatus").equalsIgnoreCase("Closed")) return false;
            c.addProperty("PickupStatus", "Yes");
            c.addProperty("PickupNumber", SoapMethods.arg(r, "PickupNumber"));
            return true;
        });
        m.on("MarkShippingContainerPickedupByPickupNumber", r -> {
            String pickup = SoapMethods.arg(r, "PickupNumber");
            boolean any = false;
            for (JsonElement e : w.list("shippingContainers")) {
                JsonObject c = e.getAsJsonObject();
                if (SoapMethods.s(c, "PickupNumber").equalsIgnoreCase(pickup)) {
                    c.addProperty("PickupStatus", "Yes");
                    any = true;
                }
            }
            return any;
        });
        m.on("ShippingContainer_AddPackage", r -> {
            JsonObject c = container(r);
            JsonObject[] op = byTracking(SoapMethods.arg(r, "TrackingNumber"));
            if (op == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]No package has the tracking number "
                    + SoapMethods.arg(r, "TrackingNumber") + ".[END-ERROR]");
            for (JsonElement e : SoapMethods.arr(c, "Packages")) {
                if (SoapMethods.i(e.getAsJsonObject(), "PackageID") == SoapMethods.i(op[1], "PackageID")) throw new Soap.Fault(
                        "System.Exception: [BEGIN-ERROR]Package " + SoapMethods.arg(r, "TrackingNumber") + " is already in the container.[END-ERROR]");
            }
            JsonObject p = new JsonObject();
            p.addProperty("PackageID", SoapMethods.i(op[1], "PackageID"));
            p.addProperty("OrderID", SoapMethods.i(op[0], "ID"));
            SoapMethods.arr(c, "Packages").add(p);
            return true;
        });
        m.on("ShippingContainer_DeletePackage", r -> {
            JsonObject c = container(r);
            JsonArray packages = SoapMethods.arr(c, "Packages");
            int id = SoapMethods.intArg(r, 0, "PackageID");
            for (int i = 0; i < packages.size(); i++) {
                if (SoapMethods.i(packages.get(i).getAsJsonObject(), "PackageID") == id) {
                    packages.remove(i);
                    return true;
                }
            }
            return false;
        });
        m.on("Orders_AddNote_New", this::addNote);
        m.on("OrderPackage_Delete", r -> {
            int id = SoapMethods.intArg(r, 0, "PackageID");
            for (JsonElement e : w.list("orders")) {
                JsonArray packages = SoapMethods.arr(e.getAsJsonObject(), "Packages");
                for (int i = 0; i < packages.size(); i++) {
                    if (SoapMethods.i(packages.get(i).getAsJsonObject(), "PackageID") == id) {
                        packages.remove(i);
                        return true;
                    }
                }
            }
            return false;
        });
        m.on("OrderPackage_UpdateDimensions", r -> {
            for (JsonElement e : w.list("orders")) {
                for (JsonElement pe : SoapMethods.arr(e.getAsJsonObject(), "Packages")) {
                    if (SoapMethods.i(pe.getAsJsonObject(), "PackageID") == SoapMethods.intArg(r, 0, "PackageID")) return FulfillmentMethods.setDimensions(pe.getAsJsonObject(), r);
                }
            }
            return false;
        });
        m.on("OrderPackage_UpdateQty", r -> {
            int id = SoapMethods.intArg(r, 0, "PackageID");
            String productID = SoapMethods.arg(r, "ProductID");
            int qty = SoapMethods.intArg(r, -1, "Qty");
            for (JsonElement e : w.list("orders")) {
                JsonObject o = e.getAsJsonObject();
                for (JsonElement pe : SoapMethods.arr(o, "Packages")) {
                    JsonObject p = pe.getAsJsonObject();
                    if (SoapMethods.i(p, "PackageID") != id) continue;
                    for (JsonElement ie : o.getAsJsonArray("Items")) {
                        JsonObject item = ie.getAsJsonObject();
                        if (!SoapMethods.s(item, "ProductID").equalsIgnoreCase(productID)) continue;
                        int elsewhere = 0;
                        JsonObject here = null;
                        for (JsonElement qe : SoapMethods.arr(o, "Packages")) {
                            for (JsonElement pi : SoapMethods.arr(qe.getAsJsonObject(), "Items")) {
                                if (SoapMethods.i(pi.getAsJsonObject(), "OrderItemID") != SoapMethods.i(item, "ID")) continue;
                                if (qe.getAsJsonObject() == p) here = pi.getAsJsonObject();
                                else elsewhere += SoapMethods.i(pi.getAsJsonObject(), "Qty");
                            }
                        }
                        if (qty < 0 || elsewhere + qty > SoapMethods.i(item, "Qty")) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "Too many units for the order item");
                        if (here == null) {
                            here = new JsonObject();
                            here.addProperty("OrderItemID", SoapMethods.i(item, "ID"));
                            SoapMethods.arr(p, "Items").add(here);
                        }
                        here.addProperty("Qty", qty);
                        return true;
                    }
                }
            }
            return new Soap.X("Result").put("Success", false).put("ErrorMsg", "No such package or product");
        });
        m.on("Order_SetConfirmationLabelPrinted", r -> {
            order(r).addProperty("ConfirmationLabelPrinted", !r.has("Printed") || r.bool("Printed"));
            return true;
        });
        m.on("Orders_AddNewDocument_2", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("FileName", SoapMethods.arg(r, "FileName"));
            d.addProperty("Size", SoapMethods.arg(r, "Document").length());
            SoapMethods.arr(order(r), "Documents").add(d);
            return true;
        });
        m.on("Orders_GetShippedVerifiedByOrderID", r -> SoapMethods.b(order(r), "ShipVerified"));
        m.on("Orders_UpdateShippedVerifiedByOrderID", r -> {
            JsonObject o = order(r);
            boolean v = !r.has("IsVerified") || r.bool("IsVerified");
            for (JsonElement pe : SoapMethods.arr(o, "Packages")) pe.getAsJsonObject().addProperty("ShipVerified", v);
            o.addProperty("ShipVerified", v);
            return new Soap.X("Result").put("Success", true).put("ErrorMsg", "").put("OrderID", SoapMethods.i(o, "ID"));
        });
        for (String n : new String[] {"Orders_UpdateShippedVerifiedByTrackingNumber", "OrderPackages_UpdateShippedVerifiedByTrackingNumber"}) {
            m.on(n, r -> {
                JsonObject[] op = byTracking(SoapMethods.arg(r, "TrackingNumber"));
                if (op == null) return new Soap.X("Result").put("Success", false).put("ErrorMsg", "No package has the tracking number " + SoapMethods.arg(r, "TrackingNumber"));
                boolean v = !r.has("IsVerified") || r.bool("IsVerified");
                if (r.method.startsWith("Orders_")) {
                    for (JsonElement pe : SoapMethods.arr(op[0], "Packages")) pe.getAsJsonObject().addProperty("ShipVerified", v);
                } else {
                    op[1].addProperty("ShipVerified", v);
                }
                updateOrderVerified(op[0]);
                return new Soap.X("Result").put("Success", true).put("ErrorMsg", "").put("OrderID", SoapMethods.i(op[0], "ID"));
            });
        }
    }

    JsonObject order(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "OrderID", "OrderId", "orderId", "ID");
        JsonObject o = w.find("orders", "ID", id);
        if (o == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Order " + id + " was not found.[END-ERROR]");
        return o;
    }

    /** The order as GetOrderDetailsResponse reads it, with the order's fields besides. */
    Soap.X orderDetailsX(JsonObject o) {
        List<Soap.X> items = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("Items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            items.add(new Soap.X("OrderItem")
                    .put("ID", SoapMethods.i(item, "ID"))
                    .put("OrderItemID", SoapMethods.i(item, "ID"))
                    .put("SKU", SoapMethods.s(item, "ProductID"))
                    .put("ProductID", SoapMethods.s(item, "ProductID"))
                    .put("ProductName", p == null ? "" : SoapMethods.s(p, "Name"))
                    .put("UPC", p == null ? "" : SoapMethods.s(p, "UPC"))
                    .put("Qty", SoapMethods.i(item, "Qty"))
                    .put("QtyOrdered", SoapMethods.i(item, "Qty"))
                    .put("QtyPicked", SoapMethods.i(item, "QtyPicked"))
                    .put("SerialNumbers", SoapMethods.strings(item, "Serials")));
        }
        return orderX(o).put("OrderItems", items);
    }

    Soap.X orderX(JsonObject o) {
        return new Soap.X("Order")
                .put("ID", SoapMethods.i(o, "ID"))
                .put("OrderID", SoapMethods.i(o, "ID"))
                .put("OrderSource", SoapMethods.s(o, "OrderSource"))
                .put("OrderSourceOrderID", SoapMethods.s(o, "OrderSourceOrderID"))
                .put("ShipName", SoapMethods.s(o, "ShipName"))
                .put("ShippingCarrier", SoapMethods.s(o, "ShippingCarrier"))
                .put("ShippingService", SoapMethods.s(o, "ShippingService"))
                .put("ShippingServiceSelected", SoapMethods.s(o, "ShippingService"))
                .put("ShippingStatus", SoapMethods.s(o, "ShippingStatus"))
                .put("TrackingNumber", SoapMethods.s(o, "TrackingNumber"))
                .put("ShipVerified", SoapMethods.b(o, "ShipVerified"));
    }

    private Soap.X noteX(JsonObject o, JsonObject n) {
        return new Soap.X("OrderNote")
                .put("ID", n.get("ID").getAsLong())
                .put("OrderID", SoapMethods.i(o, "ID"))
                .put("Note", SoapMethods.s(n, "Note"))
                .put("Title", SoapMethods.s(n, "Title"))
                .put("Color", SoapMethods.s(n, "Color"))
                .put("Pinned", SoapMethods.b(n, "Pinned"))
                .put("UsersToNotify", new ArrayList<String>())
                .put("CreatedBy", SoapMethods.i(n, "CreatedBy"))
                .put("ModifiedBy", SoapMethods.i(n, "ModifiedBy"))
                .put("CreatedOn", SoapMethods.s(n, "CreatedOn"))
                .put("AuditDate", SoapMethods.s(n, "AuditDate"));
    }

    private Object addNote(Soap.Req q) {
        Soap.Req r = q.in("Note"); // the note as its SOAP form, or the plain arguments
        JsonObject o = order(r);
        JsonObject n = new JsonObject();
        n.addProperty("ID", w.nextID());
        n.addProperty("Note", SoapMethods.arg(r, "Note", "Notes"));
        n.addProperty("Title", SoapMethods.arg(r, "Title"));
        n.addProperty("Color", SoapMethods.arg(r, "Color"));
        n.addProperty("Pinned", r.bool("Pinned"));
        n.addProperty("CreatedBy", m.user(q).get("id").getAsInt());
        n.addProperty("ModifiedBy", m.user(q).get("id").getAsInt());
        n.addProperty("CreatedOn", SoapMethods.now());
        n.addProperty("AuditDate", SoapMethods.now());
        SoapMethods.arr(o, "Notes").add(n);
        return n.get("ID").getAsLong();
    }

    private JsonObject note(Soap.Req r) {
        long id = SoapMethods.intArg(r, 0, "NoteID", "OrderNoteID", "ID");
        for (JsonElement e : w.list("orders")) {
            for (JsonElement n : SoapMethods.arr(e.getAsJsonObject(), "Notes")) {
                if (n.getAsJsonObject().get("ID").getAsLong() == id) return n.getAsJsonObject();
            }
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Note " + id + " was not found.[END-ERROR]");
    }

    /** Sets the serial numbers of an order item (SerialNumbers / SerialNumList, comma separated). */
    private Object updateSerials(Soap.Req r) {
        JsonObject o = order(r);
        long itemID = SoapMethods.intArg(r, 0, "OrderItemID", "ItemID");
        JsonObject item = null;
        String productID = SoapMethods.arg(r, "ProductID", "Sku");
        for (JsonElement e : o.getAsJsonArray("Items")) {
            JsonObject it = e.getAsJsonObject();
            if (SoapMethods.i(it, "ID") == itemID || itemID == 0 && SoapMethods.s(it, "ProductID").equalsIgnoreCase(productID)) item = it;
        }
        if (item == null) return false;
        JsonArray serials = new JsonArray();
        List<String> given = r.list("SerialNumbers");
        if (given.isEmpty()) for (String s : SoapMethods.arg(r, "SerialNumList", "SerialNumbers", "Serials", "SerialNumber").split(",")) given.add(s);
        for (String s : given) if (!s.trim().isEmpty()) serials.add(s.trim());
        if (serials.size() > SoapMethods.i(item, "Qty")) return false;
        item.add("Serials", serials);
        return true;
    }

    private Object packages(Soap.Req r) {
        JsonObject o = order(r);
        List<Soap.X> list = new ArrayList<>();
        int packed = 0;
        int total = 0;
        for (JsonElement e : o.getAsJsonArray("Items")) total += SoapMethods.i(e.getAsJsonObject(), "Qty");
        for (JsonElement e : SoapMethods.arr(o, "Packages")) {
            JsonObject p = e.getAsJsonObject();
            int qty = 0;
            for (JsonElement it : SoapMethods.arr(p, "Items")) qty += SoapMethods.i(it.getAsJsonObject(), "Qty");
            packed += qty;
            list.add(new Soap.X("OrderPackageBasic")
                    .put("PackageID", SoapMethods.i(p, "PackageID"))
                    .put("TrackingNumber", SoapMethods.s(p, "TrackingNumber"))
                    .put("NumberOfItems", SoapMethods.arr(p, "Items").size())
                    .put("Qty", qty)
                    .put("QtyPacked", qty));
        }
        return new Soap.X("GetPackagesForOrderResponse").put("QtyPackaged", packed).put("TotalQty", total).put("Packages", list);
    }

    private Object packageItems(Soap.Req r) {
        int packageID = SoapMethods.intArg(r, 0, "PackageID");
        for (JsonElement e : w.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            for (JsonElement pe : SoapMethods.arr(o, "Packages")) {
                JsonObject p = pe.getAsJsonObject();
                if (SoapMethods.i(p, "PackageID") != packageID) continue;
                List<Soap.X> items = new ArrayList<>();
                for (JsonElement ie : o.getAsJsonArray("Items")) {
                    JsonObject item = ie.getAsJsonObject();
                    int inPackage = 0;
                    for (JsonElement pi : SoapMethods.arr(p, "Items")) {
                        if (SoapMethods.i(pi.getAsJsonObject(), "OrderItemID") == SoapMethods.i(item, "ID")) inPackage += SoapMethods.i(pi.getAsJsonObject(), "Qty");
                    }
                    JsonObject prod = w.product(SoapMethods.s(item, "ProductID"));
                    items.add(new Soap.X("OrderPackageItem")
                            .put("OrderItemID", SoapMethods.i(item, "ID"))
                            .put("ProductID", SoapMethods.s(item, "ProductID"))
                            .put("ProductName", prod == null ? "" : SoapMethods.s(prod, "Name"))
                            .put("KitParentOrderItemID", 0)
                            .put("KitParent", false)
                            .put("Qty", SoapMethods.i(item, "Qty"))
                            .put("QtyPacked", inPackage));
                }
                return new Soap.X("ListAllForPackageID_Response").put("Items", items)
                        .put("Package", new Soap.X("Package").put("ID", packageID).put("OrderID", SoapMethods.i(o, "ID"))
                                .put("TrackingNumber", SoapMethods.s(p, "TrackingNumber")));
            }
        }
        throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Package " + packageID + " was not found.[END-ERROR]");
    }

    private Object addPackage(Soap.Req r) {
        JsonObject o = order(r);
        JsonObject p = new JsonObject();
        p.addProperty("PackageID", w.nextID());
        p.addProperty("TrackingNumber", SoapMethods.arg(r, "TrackingNumber"));
        p.addProperty("ShipVerified", false);
        p.add("Items", new JsonArray());
        SoapMethods.arr(o, "Packages").add(p);
        // the new package as OrderPackageBasic reads it, empty
        return new Soap.X("OrderPackageBasic").put("PackageID", SoapMethods.i(p, "PackageID")).put("NumberOfItems", 0).put("Qty", 0).put("QtyPacked", 0);
    }

    /** The order and package of a tracking number, or null. */
    JsonObject[] byTracking(String tracking) {
        return byTracking(w, tracking);
    }

    static JsonObject[] byTracking(Warehouse w, String tracking) {
        for (JsonElement e : w.list("orders")) {
            JsonObject o = e.getAsJsonObject();
            for (JsonElement pe : SoapMethods.arr(o, "Packages")) {
                if (SoapMethods.s(pe.getAsJsonObject(), "TrackingNumber").equalsIgnoreCase(tracking.trim())) return new JsonObject[] {o, pe.getAsJsonObject()};
            }
        }
        return null;
    }

    private void updateOrderVerified(JsonObject o) {
        boolean all = true;
        for (JsonElement pe : SoapMethods.arr(o, "Packages")) all &= SoapMethods.b(pe.getAsJsonObject(), "ShipVerified");
        o.addProperty("ShipVerified", all && SoapMethods.arr(o, "Packages").size() > 0);
    }

    /** Verifies (or undoes) every package of the orders named (OrderID, or OrderIDs comma separated). */
    private Object verifyOrder(Soap.Req r, boolean verified) {
        String ids = SoapMethods.arg(r, "OrderIDs", "OrderIDList", "OrderNumbers", "OrderID", "OrderNumber");
        boolean any = false;
        for (String id : ids.split(",")) {
            JsonObject o = w.find("orders", "ID", id.trim());
            if (o == null) continue;
            for (JsonElement pe : SoapMethods.arr(o, "Packages")) pe.getAsJsonObject().addProperty("ShipVerified", verified);
            o.addProperty("ShipVerified", verified);
            any = true;
        }
        return any;
    }

    /** A package by its tracking number for ship verify; ClearAndReset sets it back to not verified first. */
    private Object packageShipVerify(Soap.Req r, boolean reset) {
        JsonObject[] op = byTracking(SoapMethods.arg(r, "TrackingNumber"));
        if (op == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]No package has the tracking number "
                + SoapMethods.arg(r, "TrackingNumber") + ".[END-ERROR]");
        if (reset) {
            op[1].addProperty("ShipVerified", false);
            updateOrderVerified(op[0]);
        }
        List<Soap.X> products = new ArrayList<>();
        int req = 0;
        int picked = 0;
        for (JsonElement pi : SoapMethods.arr(op[1], "Items")) {
            JsonObject item = null;
            for (JsonElement ie : op[0].getAsJsonArray("Items")) {
                if (SoapMethods.i(ie.getAsJsonObject(), "ID") == SoapMethods.i(pi.getAsJsonObject(), "OrderItemID")) item = ie.getAsJsonObject();
            }
            if (item == null) continue;
            JsonObject p = w.product(SoapMethods.s(item, "ProductID"));
            if (p == null) continue;
            products.add(m.productX(p, m.warehouseID(r), null)
                    .put("OrderItemID", SoapMethods.i(item, "ID"))
                    .put("QtyRequired", SoapMethods.i(pi.getAsJsonObject(), "Qty"))
                    .put("QtyPicked", SoapMethods.i(item, "QtyPicked")));
            req += SoapMethods.i(pi.getAsJsonObject(), "Qty");
            picked += SoapMethods.i(item, "QtyPicked");
        }
        return new Soap.X("PickList_OrderBased_Package_GetProducts_With_ShipVerify_Response")
                .put("TotalQtyRequired", req)
                .put("TotalQtyPicked", picked)
                .put("PackageID", SoapMethods.i(op[1], "PackageID"))
                .put("OrderID", SoapMethods.i(op[0], "ID"))
                .put("TrackingNumber", SoapMethods.s(op[1], "TrackingNumber"))
                .put("PackageShipVerified", SoapMethods.b(op[1], "ShipVerified"))
                .put("Products", products)
                .put("Items", products);
    }

    private JsonObject container(Soap.Req r) {
        int id = SoapMethods.intArg(r, 0, "ShippingContainerID", "ContainerID", "ShipVerifyContainerID", "ID");
        JsonObject c = w.find("shippingContainers", "ID", id);
        if (c == null) throw new Soap.Fault("System.Exception: [BEGIN-ERROR]Container " + id + " was not found.[END-ERROR]");
        return c;
    }

    private Soap.X containerX(JsonObject c) {
        List<Soap.X> packages = new ArrayList<>();
        List<Integer> orders = new ArrayList<>();
        for (JsonElement e : SoapMethods.arr(c, "Packages")) {
            JsonObject p = e.getAsJsonObject();
            if (!orders.contains(SoapMethods.i(p, "OrderID"))) orders.add(SoapMethods.i(p, "OrderID"));
            JsonObject[] op = null;
            JsonObject o = w.find("orders", "ID", SoapMethods.i(p, "OrderID"));
            if (o != null) for (JsonElement pe : SoapMethods.arr(o, "Packages")) {
                if (SoapMethods.i(pe.getAsJsonObject(), "PackageID") == SoapMethods.i(p, "PackageID")) op = new JsonObject[] {o, pe.getAsJsonObject()};
            }
            packages.add(new Soap.X("Package").put("PackageID", SoapMethods.i(p, "PackageID")).put("OrderID", SoapMethods.i(p, "OrderID"))
                    .put("TrackingNumber", op == null ? "" : SoapMethods.s(op[1], "TrackingNumber")));
        }
        return new Soap.X("ShipVerifyContainer")
                .put("ID", SoapMethods.i(c, "ID"))
                .put("Name", SoapMethods.s(c, "Name"))
                .put("ShippingCarrier", SoapMethods.s(c, "ShippingCarrier"))
                .put("ShippingServices", SoapMethods.s(c, "ShippingServices"))
                .put("CreatedOn", SoapMethods.s(c, "CreatedOn"))
                .put("TotalOrders", orders.size())
                .put("TotalPackages", packages.size())
                .put("ContainerStatus", SoapMethods.s(c, "ContainerStatus"))
                .put("PickupStatus", SoapMethods.s(c, "PickupStatus"))
                .put("PickupNumber", SoapMethods.s(c, "PickupNumber"))
                .put("Packages", packages);
    }
}
