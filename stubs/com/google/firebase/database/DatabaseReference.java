/*
 * Keeps every value in one tree of TreeMaps under FirebaseDatabase.root and calls listeners
 * synchronously, inside setValue or the add call. Firebase instead delivers its events later on
 * the main thread.
 */
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for Firebase's reference to one path of the database (see FirebaseDatabase): reads and
 * writes the in-memory tree.
 */
public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /** As in Firebase, a key that holds '.', '#', '$', '[' or ']' is refused. */
    public DatabaseReference child(String key) {
        // Unlike Firebase, where child accepts a slash-separated path, a '/' here stays part of a
        // single key.
        if (key.matches(".*[.#$\\[\\]].*"))
            throw new IllegalArgumentException("Invalid Firebase Database path: " + key);
        List<String> childPath = new ArrayList<>(path);
        childPath.add(key);
        return new DatabaseReference(database, childPath);
    }

    public DatabaseReference push() {
        return child(database.newPushKey());
    }

    /**
     * Stores strings, numbers, booleans, maps and objects (by their getters); null removes the
     * node. Each value listener whose value this changes is called with the new value.
     */
    public void setValue(Object value) {
        List<Registration> changed = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration registration : database.listeners) {
            before.add(registration.reference.read());
        }
        database.root = write(database.root, 0, toNode(value));
        for (int i = 0; i < database.listeners.size(); i++) {
            if (!Objects.equals(before.get(i), database.listeners.get(i).reference.read()))
                changed.add(database.listeners.get(i));
        }
        for (Registration registration : changed) {
            registration.listener.onDataChange(registration.reference.snapshot());
        }
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.add(new Registration(this, listener));
        listener.onDataChange(snapshot());
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        listener.onDataChange(snapshot());
    }

    private DataSnapshot snapshot() {
        return new DataSnapshot(read());
    }

    private Object read() {
        Object node = database.root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    /** Copies the maps along the path, so a snapshot already handed out never changes. */
    private Object write(Object node, int depth, Object value) {
        if (depth == path.size())
            return value;
        TreeMap<String, Object> copy = new TreeMap<>();
        if (node instanceof Map)
            copy.putAll((Map<String, Object>) node);
        Object child = write(copy.get(path.get(depth)), depth + 1, value);
        if (child == null)
            copy.remove(path.get(depth));
        else
            copy.put(path.get(depth), child);
        return copy.isEmpty() ? null : copy;
    }

    private static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = toNode(entry.getValue());
                if (child != null)
                    node.put(entry.getKey().toString(), child);
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String name = method.getName();
                if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                        && method.getDeclaringClass() != Object.class) {
                    try {
                        Object child = toNode(method.invoke(value));
                        if (child != null)
                            node.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), child);
                    } catch (ReflectiveOperationException e) {
                        throw new IllegalArgumentException("Cannot read " + name + " of " + value, e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    static class Registration {
        final DatabaseReference reference;
        final ValueEventListener listener;

        Registration(DatabaseReference reference, ValueEventListener listener) {
            this.reference = reference;
            this.listener = listener;
        }
    }
}
