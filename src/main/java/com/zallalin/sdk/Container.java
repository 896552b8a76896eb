package com.zallalin.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's shared objects: one instance of each class, made on first use.
 */
public final class Container {
    private static final Container INSTANCE = new Container();
    private final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

    private Container() {
    }

    public static Container getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T get(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                instance = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException("cannot make " + type.getName(), e);
            }
            instances.put(type, instance);
        }
        return type.cast(instance);
    }
}
