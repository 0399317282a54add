package com.cytelix.game.jackson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parses a JSON object into a Jackson subclass and registers it in JacksonManager.
 */
public class JacksonParser {

    public static <T> T parser(String json, Class<T> clazz) throws Exception {
        if (json == null || json.trim().length() == 0) {
            throw new JSONException("empty json");
        }
        JSONObject object = new JSONObject(json.trim());
        T t = clazz.newInstance();
        if (t instanceof Jackson) {
            ((Jackson) t).mContainer = toMap(object);
            JacksonManager.manager().put((Jackson) t);
        }
        return t;
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toJava(object.get(key)));
        }
        return map;
    }

    private static Object toJava(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }
}
