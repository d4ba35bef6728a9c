package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The pick-to-light wall calls (skustack/api/lightwall/...). A wall (warehouse.json "lightWalls": ID,
 * WarehouseID, SortBoxes) gets one sort box per order of the pick list a user connects it to; a scanned
 * product goes to the box of an order that still needs it (a pending item), and is then confirmed or
 * cancelled.
 */
class LightWall {

    private final Warehouse w;
    private final Rest rest;

    LightWall(Warehouse w, Rest rest) {
        this.w = w;
        this.rest = rest;
    }

    Rest.Answer handle(String method, String p, Map<String, String> query, JsonObject in, String body, JsonObject user) {
        String[] seg = p.split("/");
        if (p.equals("server/features/pick-to-light")) return Rest.ok(String.valueOf(!w.list("lightWalls").isEmpty()));
        if (seg.length == 3 && seg[0].equals("warehouses") && seg[2].equals("walls")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : w.list("lightWalls")) {
                JsonObject wall = e.getAsJsonObject();
                if (wall.get("WarehouseID").getAsString().equals(seg[1])) {
                    JsonObject o = new JsonObject();
                    o.addProperty("ID", wall.get("ID").getAsInt());
                    o.addProperty("SortBoxes", wall.get("SortBoxes").getAsInt());
                    list.add(o);
                }
            }
            return Rest.ok(list.toString());
        }
        if (seg.length == 3 && seg[0].equals("walls") && seg[2].equals("sessions") && method.equals("POST")) {
            return connect(Integer.parseInt(seg[1]), Rest.parseInt(Rest.str(in, "PickListID"), 0), user);
        }
        if (seg.length == 3 && seg[0].equals("walls") && seg[2].equals("sort-boxes")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : w.list("sortBoxes")) {
                if (e.getAsJsonObject().get("WallId").getAsString().equals(seg[1])) list.add(boxOut(e.getAsJsonObject()));
            }
            return Rest.ok(list.toString());
        }
        if (p.equals("sessions") && method.equals("GET")) {
            JsonArray list = new JsonArray();
            for (JsonElement e : w.list("wallSessions")) {
                if (e.getAsJsonObject().get("UserID").getAsInt() == user.get("id").getAsInt()) list.add(sessionOut(e.getAsJsonObject()));
            }
            return Rest.ok(list.toString());
        }
        if (seg.length == 2 && seg[0].equals("sessions") && method.equals("DELETE")) {
            JsonObject s = w.find("wallSessions", "SessionToken", seg[1]);
            if (s == null) return Rest.notFound(p);
            w.list("wallSessions").remove(s);
            return Rest.ok("");
        }
        if (p.equals("sort-box-items") && method.equals("POST")) return scan(in);
        if (seg.length == 3 && seg[0].equals("sort-boxes") && seg[1].equals("by-barcode")) {
            JsonArray list = new JsonArray();
            JsonObject product = w.product(seg[2]);
            for (JsonElement e : w.list("sortBoxes")) {
                JsonObject box = e.getAsJsonObject();
                for (JsonElement it : box.getAsJsonArray("Items")) {
                    if (product != null && it.getAsJsonObject().get("RelatedProductId").getAsString().equalsIgnoreCase(product.get("ProductID").getAsString())) {
                        list.add(boxOut(box));
                        break;
                    }
                }
            }
            return Rest.ok(list.toString());
        }
        if (seg.length == 2 && seg[0].equals("sort-boxes")) {
            JsonObject box = w.find("sortBoxes", "ID", seg[1]);
            return box == null ? Rest.notFound(p) : Rest.ok(boxOut(box).toString());
        }
        if (seg.length >= 2 && seg[0].equals("sort-box-items")) {
            JsonObject[] found = item(Integer.parseInt(seg[1]));
            if (found == null) return Rest.notFound(p);
            JsonObject box = found[0];
            JsonObject item = found[1];
            if (seg.length == 2 && method.equals("GET")) return Rest.ok(item.toString());
            if (seg.length == 2 && method.equals("DELETE") || seg.length == 3 && seg[2].equals("cancel")) {
                box.getAsJsonArray("Items").remove(item);
                return Rest.ok("");
            }
            if (seg.length == 3 && seg[2].equals("confirm")) {
                item.addProperty("Status", "Confirmed");
                return Rest.ok("");
            }
        }
        return null;
    }

    private Rest.Answer connect(int wallID, int pickListID, JsonObject user) {
        JsonObject wall = w.find("lightWalls", "ID", wallID);
        JsonObject pickList = w.find("pickLists", "ID", pickListID);
        if (wall == null || pickList == null) return Rest.badRequest("The wall or the pick list was not found");
        JsonArray orders = pickList.getAsJsonArray("OrderIDs");
        if (orders.size() > wall.get("SortBoxes").getAsInt()) return Rest.badRequest("The wall has too few sort boxes for the pick list");
        // The wall's boxes now belong to this pick list: one per order. Reconnected to the pick list it holds, the wall keeps
        // its boxes and what is sorted into them.
        JsonArray boxes = w.list("sortBoxes");
        boolean held = false;
        for (JsonElement e : boxes) held |= e.getAsJsonObject().get("WallId").getAsInt() == wallID && e.getAsJsonObject().get("RelatedPicklistId").getAsInt() == pickListID;
        for (int i = boxes.size() - 1; i >= 0 && !held; i--) if (boxes.get(i).getAsJsonObject().get("WallId").getAsInt() == wallID) boxes.remove(i);
        for (JsonElement o : held ? new JsonArray() : orders) {
            JsonObject box = new JsonObject();
            box.addProperty("ID", w.nextID());
            box.addProperty("WallId", wallID);
            box.addProperty("RelatedPicklistId", pickListID);
            box.addProperty("OrderID", o.getAsInt());
            box.add("Items", new JsonArray());
            boxes.add(box);
        }
        JsonObject s = new JsonObject();
        s.addProperty("SessionToken", "wall-" + wallID + "-" + w.nextID());
        s.addProperty("WallId", wallID);
        s.addProperty("PickListID", pickListID);
        s.addProperty("UserID", user.get("id").getAsInt());
        w.list("wallSessions").add(s);
        return Rest.ok(sessionOut(s).toString());
    }

    private JsonObject sessionOut(JsonObject s) {
        JsonObject o = new JsonObject();
        // the session's user: ID and FullName
        JsonObject user = new JsonObject();
        user.addProperty("ID", s.get("UserID").getAsInt());
        JsonObject u = w.find("users", "id", s.get("UserID").getAsInt());
        user.addProperty("FullName", u == null ? "" : (u.get("firstName").getAsString() + " " + u.get("lastName").getAsString()).trim());
        o.add("User", user);
        o.addProperty("PickListID", s.get("PickListID").getAsInt());
        o.addProperty("WallId", s.get("WallId").getAsInt());
        o.addProperty("SessionToken", s.get("SessionToken").getAsString());
        return o;
    }

    private static JsonObject boxOut(JsonObject box) {
        JsonObject o = new JsonObject();
        o.addProperty("ID", box.get("ID").getAsLong());
        o.addProperty("RelatedPicklistId", box.get("RelatedPicklistId").getAsInt());
        o.addProperty("OrderID", box.get("OrderID").getAsInt());
        o.add("Items", box.getAsJsonArray("Items"));
        return o;
    }

    /** A scan: the product goes to the box of the first order that still needs more of it. */
    private Rest.Answer scan(JsonObject in) {
        JsonObject s = w.find("wallSessions", "SessionToken", Rest.str(in, "SessionToken"));
        if (s == null) return Rest.badRequest("The session has ended");
        JsonObject product = w.product(Rest.str(in, "Barcode"));
        if (product == null) return Rest.badRequest("No product has the barcode " + Rest.str(in, "Barcode"));
        String sku = product.get("ProductID").getAsString();
        // The unit scanned was picked just before (a pick list fills its orders in turn): it is the pick not sorted yet
        // of the last order on the wall that has one. The OrderID sent is the first order of that pick, which may have
        // taken none of it.
        JsonObject current = null;
        for (JsonElement e : w.list("sortBoxes")) {
            int[] c = counts(e.getAsJsonObject(), sku);
            if (e.getAsJsonObject().get("WallId").getAsInt() == s.get("WallId").getAsInt() && c != null && c[1] > c[2]) current = e.getAsJsonObject();
        }
        for (JsonElement e : w.list("sortBoxes")) {
            JsonObject box = e.getAsJsonObject();
            if (box.get("WallId").getAsInt() != s.get("WallId").getAsInt()) continue;
            int[] c = counts(box, sku);
            if (c == null) continue;
            // units already picked for the order count too (the unit scanned aside); those sorted here were picked
            if (Math.max(c[2], c[1] - (box == current ? 1 : 0)) < c[0]) {
                JsonObject item = new JsonObject();
                item.addProperty("SortBoxId", box.get("ID").getAsLong());
                item.addProperty("ID", w.nextID());
                item.addProperty("SortedBy", s.get("UserID").getAsInt());
                item.addProperty("Status", "PendingConfirmation");
                item.addProperty("RelatedProductId", sku);
                box.getAsJsonArray("Items").add(item);
                return Rest.ok(item.toString());
            }
        }
        return Rest.badRequest("No order on the wall needs more of " + sku);
    }

    /** What a box's order needs of a product, has picked of it, and has sorted of it in the box: {needed, picked, sorted}; null without the order. */
    private int[] counts(JsonObject box, String sku) {
        JsonObject order = w.find("orders", "ID", box.get("OrderID").getAsInt());
        if (order == null) return null;
        int[] c = new int[3];
        for (JsonElement it : order.getAsJsonArray("Items")) {
            if (it.getAsJsonObject().get("ProductID").getAsString().equalsIgnoreCase(sku)) {
                c[0] += it.getAsJsonObject().get("Qty").getAsInt();
                c[1] += it.getAsJsonObject().get("QtyPicked").getAsInt();
            }
        }
        for (JsonElement it : box.getAsJsonArray("Items")) {
            if (it.getAsJsonObject().get("RelatedProductId").getAsString().equalsIgnoreCase(sku)) c[2]++;
        }
        return c;
    }

    /** The box and the item of an item id, or null. */
    private JsonObject[] item(int id) {
        for (JsonElement e : w.list("sortBoxes")) {
            for (JsonElement it : e.getAsJsonObject().getAsJsonArray("Items")) {
                if (it.getAsJsonObject().get("ID").getAsInt() == id) return new JsonObject[] {e.getAsJsonObject(), it.getAsJsonObject()};
            }
        }
        return null;
    }
}
