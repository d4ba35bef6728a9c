package com.mobile.skustack.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds toString() text of the form "ClassName { key = value, key = value }" from a map. A
 * ToStringNode value prints as a nested "{ ... }".
 */
public class ToStringBuilder {

    /**
     * A nested group of values.
     */
    public static class ToStringNode {
        private final String name;
        public final Map<String, Object> map = new HashMap<>();

        public ToStringNode(String name) {
            this.name = (name != null) ? name : "";
        }

        @Override
        public String toString() {
            return name + ToStringBuilder.mapToString(map);
        }
    }

    public ToStringBuilder() {
    }

    public String toString(Class<?> c, Map<String, Object> map) {
        return ((c != null) ? c.getSimpleName() : "") + " " + mapToString(map);
    }

    private static String mapToString(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder("{ ");
        boolean first = true;
        if (map != null) {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                if (!first) {
                    sb.append(", ");
                }
                sb.append(e.getKey()).append(" = ").append(e.getValue());
                first = false;
            }
        }
        return sb.append(" }").toString();
    }
}
