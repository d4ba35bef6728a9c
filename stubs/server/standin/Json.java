package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Turns the warehouse's JSON objects into answer objects, field by field. */
final class Json {

    private Json() {}

    static Soap.X x(String type, JsonObject o) {
        Soap.X x = new Soap.X(type);
        for (Map.Entry<String, JsonElement> e : o.entrySet()) x.put(e.getKey(), value(e.getValue()));
        return x;
    }

    private static Object value(JsonElement v) {
        if (v.isJsonNull()) return null;
        if (v.isJsonObject()) return x("Item", v.getAsJsonObject());
        if (v.isJsonArray()) {
            List<Object> items = new ArrayList<>();
            for (JsonElement e : v.getAsJsonArray()) items.add(value(e));
            return items;
        }
        return v.getAsString();
    }
}
