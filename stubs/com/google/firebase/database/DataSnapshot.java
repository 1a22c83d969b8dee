package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Firebase's snapshot (see FirebaseDatabase): the value of one node when it was read.
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    /** A String, Number or Boolean, a Map for a node with children, or null for no data. */
    public Object getValue() {
        return value;
    }

    /** Builds a node with children through the class's no-arg constructor and its setters. */
    public <T> T getValue(Class<T> valueType) {
        if (value == null || valueType.isInstance(value))
            return valueType.cast(value);
        if (!(value instanceof Map))
            throw new IllegalArgumentException("Cannot convert " + value + " to " + valueType.getName());
        try {
            T object = valueType.getConstructor().newInstance();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                String key = entry.getKey().toString();
                String setter = "set" + Character.toUpperCase(key.charAt(0)) + key.substring(1);
                for (Method method : valueType.getMethods()) {
                    if (method.getName().equals(setter) && method.getParameterTypes().length == 1
                            && method.getParameterTypes()[0].isInstance(entry.getValue()))
                        method.invoke(object, entry.getValue());
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot build " + valueType.getName(), e);
        }
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Object child : ((Map<?, ?>) value).values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }
}
