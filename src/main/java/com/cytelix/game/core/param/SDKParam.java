/*
 * Wraps a HashMap of named values as a serializable, chainable parameter bag with an optional
 * function name. put and setFunction ignore null values and empty names, and the typed reads fall
 * back to a supplied default when a key is absent. check and getError delegate to Checker, which
 * matches the runtime subclass's annotated key constants against this map. toMap flattens the
 * entries into non-empty strings.
 */
package com.cytelix.game.core.param;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class SDKParam implements Serializable {

    private Map<String, Object> mContainer = new HashMap<>();

    /**
     * Starts empty, and setFunction never replaces it with null or an empty string.
     */
    private String function = "";

    public String getSdkFunction() {
        return function;
    }

    public SDKParam setFunction(final String function) {
        if (!TextUtils.isEmpty(function)) {
            this.function = function;
        }
        return this;
    }

    public boolean isEmpty() {
        return mContainer.isEmpty();
    }

    public boolean contains(final String key) {
        return mContainer.containsKey(key);
    }

    /**
     * put("k", null) and put("", v) are silently ignored, so a key can only be cleared with
     * remove.
     */
    public SDKParam put(final String key, Object value) {
        if (value != null && !TextUtils.isEmpty(key)) {
            mContainer.put(key, value);
        }
        return this;
    }

    /**
     * Unlike put, this copies null values and empty keys as they are.
     */
    public SDKParam putAll(final Map map) {
        if (map != null) {
            mContainer.putAll(map);
        }
        return this;
    }

    public SDKParam putAll(SDKParam sdkParam) {
        if (sdkParam != null) {
            Map<String, Object> container = sdkParam.mContainer;
            if (container != null) {
                mContainer.putAll(container);
            }
        }
        return this;
    }

    /**
     * The cast to T is erased, so a stored value of another type fails at the caller's use site,
     * not here.
     */
    public <T> T get(final String key, T def) {
        Object ret = mContainer.get(key);
        if (ret == null) {
            ret = def;
        }
        return (T) ret;
    }

    /**
     * Returns defValue when the key is absent; it backs the typed getters of subclasses.
     */
    protected <T> T getWithoutThrowable(final String key, T defValue) {
        try {
            Object o = get(key);
            if (o != null) {
                return (T) o;
            }
        } catch (Throwable e) {
        }
        return defValue;
    }

    public Object get(final String key) {
        return mContainer.get(key);
    }

    @Override
    public String toString() {
        return mContainer.toString();
    }

    public void remove(String key) {
        mContainer.remove(key);
    }

    /**
     * Returns the live map, not a copy; writes through it bypass put's filtering.
     */
    public Map<String, Object> container () {
        return mContainer;
    }

    /**
     * The result depends on the runtime subclass. A plain SDKParam has no annotated constants and
     * therefore always passes.
     */
    public boolean check() {
        return Checker.check(this);
    }

    /**
     * Returns the message of the most recent check by any instance.
     */
    public String getError() {
        return Checker.getLastError();
    }

    /**
     * Entries whose value prints as empty are dropped; for example, {userId="", isRegister=true}
     * becomes {isRegister="true"}.
     */
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        Set<String> set = mContainer.keySet();
        for (String key : set) {
            Object val = mContainer.get(key);
            if (!TextUtils.isEmpty(key) && val != null) {
                if (!TextUtils.isEmpty(val.toString())) {
                    map.put(key, val.toString());
                }
            }
        }
        return map;
    }
}
