package standin;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The REST side of the stand-ins: the team to server look-up, whose answer points the app's web-service,
 * API and hub URLs at this server, and the other REST calls the app makes.
 */
class Rest {

    /** A status code and a JSON body. */
    static final class Answer {
        final int status;
        final String body;

        Answer(int status, String body) {
            this.status = status;
            this.body = body;
        }
    }

    private final Warehouse warehouse;
    private final Server server;

    Rest(Warehouse warehouse, Server server) {
        this.warehouse = warehouse;
        this.server = server;
    }

    Answer handle(String method, String path, Map<String, String> query, String body, Map<String, String> headers) {
        if (path.endsWith("/server-by-team")) return serverByTeam(query.getOrDefault("team", ""));
        return new Answer(404, "{\"Message\":\"No such call: " + method + " " + path + "\"}");
    }

    /** GET api/server-by-team?team=NAME: the team's servers, all of them this one. */
    private Answer serverByTeam(String teamName) {
        JsonObject team = warehouse.team(teamName.trim());
        JsonObject o = new JsonObject();
        if (team == null) {
            o.addProperty("Success", false);
            o.addProperty("Message", "Team " + teamName + " was not found");
            return new Answer(200, o.toString());
        }
        String url = server.url();
        o.addProperty("ID", team.get("id").getAsString());
        o.addProperty("WebServiceUrl", url + "/");
        o.addProperty("AlphaServerUrl", url + "/");
        o.addProperty("DeltaServerUrl", url + "/");
        o.addProperty("ApiUrl", url);
        o.addProperty("Expiration", System.currentTimeMillis() + 24L * 3600 * 1000);
        o.addProperty("IsTerriformerClient", false);
        o.addProperty("Success", true);
        return new Answer(200, o.toString());
    }
}
