/*
 * Turns a JSON string into an instance of a class by reflection. fromJson creates the instance
 * through its no-argument constructor. It then fills each declared field whose name is a key in
 * the JSON, converting the value by the field's type.
 */
package com.instabug.library.util;

import androidx.annotation.Nullable;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONObject;

/**
 * Builds an object from a JSON object: each of the class's own non-static fields takes the value
 * under its name. Null or unreadable JSON gives null.
 */
public class ObjectMapper {

    @Nullable
    public static <T> T fromJson(@Nullable String json, Class<T> type) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            // Needs a no-argument constructor. If it is missing or not accessible, the exception
            // is caught and null is returned.
            T instance = type.getDeclaredConstructor().newInstance();
            for (Field field : type.getDeclaredFields()) {
                // Only fields declared on the class itself are read, so inherited fields keep
                // their defaults. Keys missing from the JSON leave fields as the constructor set
                // them.
                if (Modifier.isStatic(field.getModifiers()) || !object.has(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = object.get(field.getName());
                if (field.getType() == String.class) {
                    // A String field takes any JSON value as text, so 42 becomes "42", and JSON
                    // null becomes a null field.
                    field.set(instance, value == JSONObject.NULL ? null : String.valueOf(value));
                } else if (field.getType() == int.class || field.getType() == Integer.class) {
                    // The JSONObject getters also accept numeric strings. A value they can't
                    // convert throws, and then the whole result is null.
                    field.set(instance, object.getInt(field.getName()));
                } else if (field.getType() == long.class || field.getType() == Long.class) {
                    field.set(instance, object.getLong(field.getName()));
                } else if (field.getType() == boolean.class || field.getType() == Boolean.class) {
                    field.set(instance, object.getBoolean(field.getName()));
                } else if (field.getType() == double.class || field.getType() == Double.class) {
                    // Fields of any other type, such as nested objects or lists, are left
                    // untouched.
                    field.set(instance, object.getDouble(field.getName()));
                }
            }
            return instance;
        } catch (Exception e) {
            return null;
        }
    }
}
