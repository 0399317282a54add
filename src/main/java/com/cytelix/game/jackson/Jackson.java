package com.cytelix.game.jackson;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A parsed JSON object. get(default, path...) walks the tree by key and returns the leaf in the
 * type of the default, or the default when the path or the conversion fails.
 */
public class Jackson {

    Map<String, Object> mContainer = new LinkedHashMap<>();

    public Map<String, Object> getContainer() {
        return mContainer;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(T def, String... keys) {
        Object node = mContainer;
        for (String key : keys) {
            if (!(node instanceof Map)) {
                return def;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        if (node == null) {
            return def;
        }
        try {
            Object value = coerce(def, node);
            return value == null ? def : (T) value;
        } catch (RuntimeException e) {
            return def;
        }
    }

    private static Object coerce(Object def, Object node) {
        if (def == null) {
            return node;
        }
        if (def instanceof String) {
            if (node instanceof Double || node instanceof Float) {
                double d = ((Number) node).doubleValue();
                if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
                    return String.valueOf((long) d);
                }
            }
            return node instanceof Map || node instanceof List ? JSONObject.wrap(node).toString() : String.valueOf(node);
        }
        if (def instanceof Integer) {
            if (node instanceof Number) return ((Number) node).intValue();
            if (node instanceof Boolean) return ((Boolean) node) ? 1 : 0;
            if (node instanceof String) return (int) Double.parseDouble(((String) node).trim());
            return null;
        }
        if (def instanceof Long) {
            if (node instanceof Number) return ((Number) node).longValue();
            if (node instanceof Boolean) return ((Boolean) node) ? 1L : 0L;
            if (node instanceof String) return (long) Double.parseDouble(((String) node).trim());
            return null;
        }
        if (def instanceof Double || def instanceof Float) {
            double d;
            if (node instanceof Number) d = ((Number) node).doubleValue();
            else if (node instanceof String) d = Double.parseDouble(((String) node).trim());
            else return null;
            return def instanceof Double ? (Object) d : (Object) (float) d;
        }
        if (def instanceof Boolean) {
            if (node instanceof Boolean) return node;
            if (node instanceof Number) return ((Number) node).doubleValue() != 0;
            if (node instanceof String) {
                String s = ((String) node).trim();
                if ("true".equalsIgnoreCase(s) || "1".equals(s)) return true;
                if ("false".equalsIgnoreCase(s) || "0".equals(s)) return false;
            }
            return null;
        }
        if (def instanceof List) {
            return node instanceof List ? node : null;
        }
        if (def instanceof Map) {
            return node instanceof Map ? node : null;
        }
        return def.getClass().isInstance(node) ? node : null;
    }

    @Override
    public String toString() {
        return JSONObject.wrap(mContainer).toString();
    }
}
