/*
 * Keeps named tables of map records in one ConcurrentHashMap held in the system properties, so
 * every Store from get wraps the same data. Ids come from an AtomicLong under "ids" that starts at
 * 100, so the first is 101. Lookups compare values as strings, so 7 and "7" match.
 */
package com.velnemex.stub.server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in server (see StandInServer): its in-memory store, tables of records that
 * requests fill. It holds JDK types only and is kept in the system properties, so that the copies of
 * these classes in several class loaders (Robolectric's sandbox, a plain test) share one store.
 */
public final class Store {

    private static final String KEY = "com.velnemex.stub.server.store";
    private static Map<String, Object> root;
    private final Map<String, Object> data;

    private Store(Map<String, Object> data) {
        this.data = data;
    }

    @SuppressWarnings("unchecked")
    static synchronized Store get() {
        if (root == null) {
            synchronized (System.getProperties()) {
                root = (Map<String, Object>) System.getProperties().get(KEY);
                if (root == null) {
                    System.getProperties().put(KEY, root = new ConcurrentHashMap<>());
                }
            }
        }
        return new Store(root);
    }

    /** The records of a table, in the order they were added. */
    @SuppressWarnings("unchecked")
    public List<Map<String, Object>> table(String name) {
        return (List<Map<String, Object>>) data.computeIfAbsent(name,
                k -> Collections.synchronizedList(new ArrayList<Map<String, Object>>()));
    }

    /** Adds a record, giving it a new "id" unless it has one. */
    public Map<String, Object> add(String table, Map<String, Object> record) {
        record.putIfAbsent("id", nextId());
        table(table).add(record);
        return record;
    }

    /** The record of a table whose id this is, added on first use. */
    public Map<String, Object> record(String table, String id) {
        synchronized (table(table)) {
            Map<String, Object> record = find(table, "id", id);
            return record != null ? record : add(table, Exchange.map("id", id));
        }
    }

    /** The first record whose key holds this value, or null. */
    public Map<String, Object> find(String table, String key, Object value) {
        List<Map<String, Object>> found = all(table, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The records whose key holds this value (all of them when key is null). */
    public List<Map<String, Object>> all(String table, String key, Object value) {
        List<Map<String, Object>> records = table(table);
        List<Map<String, Object>> found = new ArrayList<>();
        synchronized (records) {
            for (Map<String, Object> r : records) {
                if (key == null || String.valueOf(value).equals(String.valueOf(r.get(key)))) {
                    found.add(r);
                }
            }
        }
        return found;
    }

    public boolean remove(String table, Map<String, Object> record) {
        return table(table).remove(record);
    }

    public String nextId() {
        return String.valueOf(((AtomicLong) data.computeIfAbsent("ids", k -> new AtomicLong(100))).incrementAndGet());
    }
}
