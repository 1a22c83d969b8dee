package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Firebase Realtime Database client, whose package the registry does not serve
 * and whose server can't be had here. One tree of values lives in memory for the whole process;
 * writes reach the value listeners at once, on the calling thread.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /** The whole tree: null, a String, Number or Boolean, or a TreeMap of child key to node. */
    Object root;
    final List<DatabaseReference.Registration> listeners = new ArrayList<>();
    private long lastPushKey;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    /** Keys are zero-padded, strictly rising times, so they sort by creation. */
    synchronized String newPushKey() {
        lastPushKey = Math.max(System.currentTimeMillis(), lastPushKey + 1);
        return String.format("-%015d", lastPushKey);
    }
}
