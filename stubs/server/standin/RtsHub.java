package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoWSD.WebSocket;
import fi.iki.elonen.NanoWSD.WebSocketFrame;

import java.io.IOException;

/**
 * Stand-in for the RTS (ShipBridge) hubs, /rts/hubs/receiver and /rts/hubs/sender: accepts the hub
 * connection (negotiate, then the JSON hub protocol over a WebSocket) and answers the hub methods the app
 * invokes from the warehouse's ShipBridge installations ("installations": WarehouseID, Meta, Active,
 * printers). The registrations the devices make are kept in "rtsRegistrations".
 */
class RtsHub {

    static final String PATH = "/rts/hubs/";
    private static final char RS = '\u001e';

    private final Warehouse warehouse;

    RtsHub(Warehouse warehouse) {
        this.warehouse = warehouse;
    }

    String negotiate() {
        return "{\"connectionId\":\"r1\",\"connectionToken\":\"r1\",\"negotiateVersion\":1,"
                + "\"availableTransports\":[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\",\"Binary\"]}]}";
    }

    WebSocket open(IHTTPSession session) {
        return new WebSocket(session) {
            @Override
            protected void onOpen() {
            }

            @Override
            protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
            }

            @Override
            protected void onMessage(WebSocketFrame message) {
                try {
                    for (String part : message.getTextPayload().split(String.valueOf(RS))) {
                        if (part.trim().isEmpty()) continue;
                        JsonObject m = JsonParser.parseString(part).getAsJsonObject();
                        if (!m.has("type")) {
                            send("{}" + RS); // the handshake
                        } else if (m.get("type").getAsInt() == 6) {
                            send("{\"type\":6}" + RS);
                        } else if (m.get("type").getAsInt() == 1) {
                            JsonObject done = new JsonObject();
                            done.addProperty("type", 3);
                            done.add("invocationId", m.get("invocationId"));
                            String target = m.get("target").getAsString();
                            JsonArray args = m.has("arguments") ? m.getAsJsonArray("arguments") : new JsonArray();
                            JsonElement result = answer(target, args);
                            if (result == null) done.addProperty("error", "The hub has no method " + target);
                            else done.add("result", result);
                            if (m.has("invocationId")) send(done + String.valueOf(RS));
                        }
                    }
                } catch (IOException | RuntimeException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onPong(WebSocketFrame pong) {
            }

            @Override
            protected void onException(IOException exception) {
            }
        };
    }

    /**
     * The result of a hub method, or null for a method the hubs don't have. Each method answers a value: the
     * app invokes them all with a result type, and the SignalR client takes a missing result as an error.
     */
    private JsonElement answer(String target, JsonArray args) {
        synchronized (warehouse) {
            switch (target) {
                case "RegisterReceiver":
                case "RegisterInstallation": {
                    JsonObject r = new JsonObject();
                    r.addProperty("method", target);
                    r.add("arguments", args);
                    warehouse.list("rtsRegistrations").add(r);
                    return new JsonPrimitive(true);
                }
                case "ListInstallations":
                    return installations(0);
                case "ListInstallationsByWarehouseId":
                    return installations(args.size() > 0 ? args.get(0).getAsInt() : 0);
                case "ListAvailablePrinters": {
                    JsonObject i = installation(args.size() > 0 ? args.get(0).getAsString() : "");
                    return i != null && i.has("printers") ? i.get("printers") : new JsonArray();
                }
                case "GetActiveAnnouncements":
                    return warehouse.list("announcements");
                case "SaveSettings":
                case "SendRequestedFiles":
                    return new JsonPrimitive(true);
                default:
                    return null;
            }
        }
    }

    /** The installations of a warehouse (all for 0), as the hub sends them: Meta and Active. */
    private JsonArray installations(int warehouseID) {
        JsonArray out = new JsonArray();
        for (JsonElement e : warehouse.list("installations")) {
            JsonObject i = e.getAsJsonObject();
            if (warehouseID != 0 && i.get("WarehouseID").getAsInt() != warehouseID) continue;
            JsonObject o = new JsonObject();
            o.add("Meta", i.get("Meta"));
            o.add("Active", i.get("Active"));
            out.add(o);
        }
        return out;
    }

    private JsonObject installation(String markerId) {
        for (JsonElement e : warehouse.list("installations")) {
            JsonObject i = e.getAsJsonObject();
            if (i.getAsJsonObject("Meta").get("markerId").getAsString().equals(markerId)) return i;
        }
        return null;
    }
}
