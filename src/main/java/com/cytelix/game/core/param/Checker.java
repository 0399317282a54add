/*
 * Validates an SDKParam by reflection. It gathers the public static final fields of the param's
 * class and of each superclass below Object. For each field annotated with CheckParam and not
 * nullable, it reads the field's String value as a key and looks that key up in the param's
 * container. A missing value, an empty String, or a Long or Integer equal to zero fails the check
 * and appends the annotation's description plus "为空" ("is empty") to a static message. Because
 * that message is static, getLastError reflects only the latest check by any caller.
 */
package com.cytelix.game.core.param;

import android.text.TextUtils;

import com.cytelix.game.annotation.CheckParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class Checker {

    /**
     * Reset at the start of each check and then built up one line per failure.
     */
    private static String lastError = "";
    /**
     * Recurses up the superclass chain and stops at Object. SDKParam declares no public static
     * final fields, so a UserParam yields only its four constants.
     */
    private static List<Field> getFields(Class clazz) {
        List<Field> fields = new ArrayList<>();
        Field[] declaredFields = clazz.getDeclaredFields();
        if (declaredFields != null) {
            for (Field field : declaredFields) {
                int modifiers = field.getModifiers();
                if (Modifier.isFinal(modifiers) && Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers)) {
                    fields.add(field);
                }
            }
        }
        Class sup = clazz.getSuperclass();
        if (!sup.getName().equals(Object.class.getName())) {
            fields.addAll(getFields(sup));
        }
        return fields;
    }

    static boolean check(SDKParam sdkParam) {
        boolean result = true;
        lastError = "";
        List<Field> fields = getFields(sdkParam.getClass());
        if (fields != null) {
            for (Field field : fields) {
                CheckParam param = field.getAnnotation(CheckParam.class);
                // Unannotated constants such as UserParam.LOGIN_USER_TYPE are never checked.
                if (param == null || param.nullable()) {
                    continue;
                }
                field.setAccessible(true);
                try {
                    // The constant's value is the map key; for example, LOGIN_USER_ID yields
                    // "userId".
                    String key = (String) field.get(sdkParam);
                    if (!TextUtils.isEmpty(key)) {
                        Object value = sdkParam.container().get(key);
                        if (value == null) {
                            // With UserParam's empty descriptions, each failure adds only "为空" and
                            // a newline.
                            lastError += param.description() + "为空\n";
                            result = false;
                        } else if (value instanceof String) {
                            if (TextUtils.isEmpty((String) value)) {
                                lastError += param.description() + "为空\n";
                                result = false;
                            }
                        } else if (value instanceof Long) {
                            if ((Long) value == 0) {
                                lastError += param.description() + "为空\n";
                                result = false;
                            }
                        } else if (value instanceof Integer) {
                            if ((Integer) value == 0) {
                                lastError += param.description() + "为空\n";
                                result = false;
                            }
                        }
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        // Every field is checked, not just up to the first failure, so the message lists all the
        // empty keys.
        return result;
    }

    static String getLastError(){
        return lastError;
    }
}
