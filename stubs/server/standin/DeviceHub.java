package standin;

import fi.iki.elonen.NanoHTTPD.IHTTPSession;
import fi.iki.elonen.NanoWSD.WebSocket;
import fi.iki.elonen.NanoWSD.WebSocketFrame;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the device SignalR hub, a server that commands the handhelds: it accepts the hub
 * connection (negotiate, then the JSON hub protocol over a WebSocket) and sends the two events the app
 * handles, Logout and ApplySettings, when a test asks.
 */
public class DeviceHub {

    static final String PATH = "/skustack/hubs/handheld-events";
    private static final char RS = '\u001e';

    private final List<WebSocket> sockets = new CopyOnWriteArrayList<>();

    String negotiate() {
        return "{\"connectionId\":\"c1\",\"connectionToken\":\"c1\",\"negotiateVersion\":1,"
                + "\"availableTransports\":[{\"transport\":\"WebSockets\",\"transferFormats\":[\"Text\",\"Binary\"]}]}";
    }

    WebSocket open(IHTTPSession session) {
        return new WebSocket(session) {
            @Override
            protected void onOpen() {
                sockets.add(this);
            }

            @Override
            protected void onClose(WebSocketFrame.CloseCode code, String reason, boolean initiatedByRemote) {
                sockets.remove(this);
            }

            @Override
            protected void onMessage(WebSocketFrame message) {
                String text = message.getTextPayload();
                try {
                    // The handshake gets an empty answer; pings are answered with a ping.
                    if (text.contains("\"protocol\"")) send("{}" + RS);
                    else if (text.contains("\"type\":6")) send("{\"type\":6}" + RS);
                } catch (IOException e) {
                    sockets.remove(this);
                }
            }

            @Override
            protected void onPong(WebSocketFrame pong) {
            }

            @Override
            protected void onException(IOException exception) {
                sockets.remove(this);
            }
        };
    }

    /** The number of handhelds connected. */
    public int connections() {
        return sockets.size();
    }

    /** Sends every connected handheld the hub event, with its arguments as JSON values. */
    public void send(String target, String... jsonArguments) throws IOException {
        String msg = "{\"type\":1,\"target\":\"" + target + "\",\"arguments\":[" + String.join(",", jsonArguments) + "]}" + RS;
        for (WebSocket s : sockets) s.send(msg);
    }
}
