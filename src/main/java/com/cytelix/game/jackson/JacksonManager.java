package com.cytelix.game.jackson;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the last parsed instance of each Jackson class.
 */
public class JacksonManager {

    private static final JacksonManager sManager = new JacksonManager();

    private final Map<Class<?>, Jackson> mCache = new ConcurrentHashMap<>();

    public static JacksonManager manager() {
        return sManager;
    }

    @SuppressWarnings("unchecked")
    public <T extends Jackson> T get(Class<T> clazz) {
        return clazz == null ? null : (T) mCache.get(clazz);
    }

    void put(Jackson jackson) {
        mCache.put(jackson.getClass(), jackson);
    }
}
