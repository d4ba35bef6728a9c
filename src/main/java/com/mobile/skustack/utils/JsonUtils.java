/*
 * Wraps org.json for key checks, validity tests, pretty-printing and two-way conversion between
 * maps and JSON objects. mapToJson and toJsonValue call each other so nested maps, iterables and
 * enums become JSONObjects, JSONArrays and names, while jsonToMap and fromJsonValue walk back,
 * turning objects into HashMaps, arrays into ArrayLists and JSONObject.NULL into null.
 */
package com.mobile.skustack.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Static helpers for org.json objects and JSON text.
 */
public class JsonUtils {

    /**
     * Spaces per nesting level used by formatJson.
     */
    private static final int INDENT = 2;

    private JsonUtils() {}

    public static boolean hasKey(JSONObject json, String key) {
        return json != null && key != null && json.has(key);
    }

    public static int getInt(JSONObject json, String key, int defaultValue) {
        // optInt still falls back to defaultValue when the value under the key cannot be read as
        // an int, e.g. "abc".
        return hasKey(json, key) ? json.optInt(key, defaultValue) : defaultValue;
    }

    /**
     * True when @text is a JSON object or a JSON array.
     */
    public static boolean isJSONValid(String text) {
        // The object form is tried first; text such as "[1,2]" fails as an object and then passes
        // as an array.
        return isJSONObjectValid(text) || isJSONArrayValid(text);
    }

    public static boolean isJSONObjectValid(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONObject(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    private static boolean isJSONArrayValid(String text) {
        if (text == null) {
            return false;
        }
        try {
            new JSONArray(text);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * True when @text looks like JSON (starts with "{" or "[") and parses.
     */
    public static boolean isJsonFormat(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim();
        // Trimming first lets leading whitespace or newlines pass the prefix check, e.g. "  {}" is
        // accepted.
        return (t.startsWith("{") || t.startsWith("[")) && isJSONValid(t);
    }

    /**
     * Indents JSON text for reading; text that does not parse is returned as it is.
     */
    public static String formatJson(String text) {
        try {
            // nextValue parses one value of any kind; a bare number or string matches neither
            // branch, so the original text is returned, and null text throws inside the try and
            // comes back as null.
            Object value = new JSONTokener(text).nextValue();
            if (value instanceof JSONObject) {
                return ((JSONObject) value).toString(INDENT);
            }
            if (value instanceof JSONArray) {
                return ((JSONArray) value).toString(INDENT);
            }
        } catch (Exception e) {
            // not JSON: keep the text
        }
        return text;
    }

    public static JSONObject mapToJson(Map<String, Object> map) throws JSONException {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                json.put(e.getKey(), toJsonValue(e.getValue()));
            }
        }
        return json;
    }

    private static Object toJsonValue(Object value) throws JSONException {
        if (value == null) {
            // JSONObject.NULL keeps the key present with a null value, whereas put with a plain
            // null would remove the key.
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            // Nested map keys must be strings; the cast is unchecked, so another key type only
            // fails later inside mapToJson.
            @SuppressWarnings("unchecked")
            Map<String, Object> m = (Map<String, Object>) value;
            return mapToJson(m);
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object o : (Iterable<?>) value) {
                array.put(toJsonValue(o));
            }
            return array;
        }
        if (value instanceof Enum) {
            // Enums are stored by name(), so a constant Bluetooth becomes the string "Bluetooth".
            return ((Enum<?>) value).name();
        }
        // Numbers, booleans, strings and any other object go to JSONObject.put as they are.
        return value;
    }

    /**
     * Parses JSON object text into a map (nested objects become maps, arrays become lists).
     */
    public static Map<String, Object> jsonToMap(String text) throws JSONException {
        return jsonToMap(new JSONObject(text));
    }

    private static Map<String, Object> jsonToMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, fromJsonValue(json.get(key)));
        }
        return map;
    }

    private static Object fromJsonValue(Object value) throws JSONException {
        // Identity check against the NULL sentinel, so a JSON null comes back as a Java null
        // entry.
        if (value == JSONObject.NULL) {
            return null;
        }
        if (value instanceof JSONObject) {
            return jsonToMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJsonValue(array.get(i)));
            }
            return list;
        }
        return value;
    }
}
