package standin;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoWSD;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The one HTTP and WebSocket server behind the stand-ins, on 127.0.0.1 at a free port: SOAP posts to
 * /scservice.asmx, the REST calls under /, the device hub at /skustack/hubs/handheld-events, the RTS hubs
 * under /rts/hubs/.
 */
class Server extends NanoWSD {

    final Warehouse warehouse;
    final DeviceHub hub = new DeviceHub();
    private final RtsHub rtsHub;
    private final Soap soap;
    private final Rest rest;

    Server(Warehouse warehouse) {
        super("127.0.0.1", 0);
        this.warehouse = warehouse;
        this.soap = new Soap(warehouse);
        this.rest = new Rest(warehouse, this);
        this.rtsHub = new RtsHub(warehouse);
        try {
            start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("The stand-in server did not start", e);
        }
    }

    String url() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    @Override
    protected WebSocket openWebSocket(IHTTPSession session) {
        if (session.getUri().startsWith(RtsHub.PATH)) return rtsHub.open(session);
        return hub.open(session);
    }

    @Override
    protected Response serveHttp(IHTTPSession session) {
        try {
            String body = readBody(session);
            String path = session.getUri();
            if (path.toLowerCase().endsWith(".asmx")) {
                String xml = soap.handle(body);
                Response.Status status = xml.contains(":Fault>") ? Response.Status.INTERNAL_ERROR : Response.Status.OK;
                return newFixedLengthResponse(status, "text/xml; charset=utf-8", xml);
            }
            // Any HTTP request under a hub path gets the negotiate answer here, whatever its
            // method or sub-path. A real SignalR server gives that answer only to a POST to the
            // hub's /negotiate, and it answers other paths differently.
            if (path.startsWith(DeviceHub.PATH)) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", hub.negotiate());
            }
            if (path.startsWith(RtsHub.PATH)) {
                return newFixedLengthResponse(Response.Status.OK, "application/json", rtsHub.negotiate());
            }
            Map<String, String> query = new HashMap<>();
            for (Map.Entry<String, java.util.List<String>> e : session.getParameters().entrySet()) {
                query.put(e.getKey(), e.getValue().isEmpty() ? "" : e.getValue().get(0));
            }
            Rest.Answer a = rest.handle(session.getMethod().name(), path, query, body, session.getHeaders());
            return newFixedLengthResponse(Response.Status.lookup(a.status), "application/json", a.body);
        } catch (Exception e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, "text/plain", String.valueOf(e));
        }
    }

    private static String readBody(IHTTPSession session) throws IOException {
        String length = session.getHeaders().get("content-length");
        if (length == null) return "";
        int n = Integer.parseInt(length.trim());
        InputStream in = session.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (n > 0) {
            int r = in.read(buf, 0, Math.min(buf.length, n));
            if (r < 0) break;
            out.write(buf, 0, r);
            n -= r;
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
