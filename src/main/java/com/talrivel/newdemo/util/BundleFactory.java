/*
 * Wraps one Bundle behind chained, overloaded putData calls, choosing the typed put for each
 * value's static type, and hands the Bundle out with end().
 */
package com.talrivel.newdemo.util;

import android.os.Bundle;

import java.io.Serializable;

/**
 * Builds a Bundle in one chain: {@code BundleFactory.builder().putData(k, v)...end()}.
 */
public class BundleFactory {

    /**
     * end() returns this same instance rather than a copy, so a putData after end() still changes
     * the Bundle already handed out.
     */
    private final Bundle bundle = new Bundle();

    public static BundleFactory builder() {
        return new BundleFactory();
    }

    public BundleFactory putData(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleFactory putData(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleFactory putData(String key, double value) {
        bundle.putDouble(key, value);
        return this;
    }

    public BundleFactory putData(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleFactory putData(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    /**
     * A String argument binds to the more specific String overload, so it is stored with
     * putString, not putSerializable.
     */
    public BundleFactory putData(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    /** A map goes in as a Serializable HashMap (the readers cast it back to HashMap). */
    public BundleFactory putData(String key, java.util.Map<String, Integer> value) {
        // Copying into a HashMap makes any Map implementation storable as a Serializable; a null
        // map is stored as null.
        bundle.putSerializable(key, value == null ? null : new java.util.HashMap<>(value));
        return this;
    }

    public BundleFactory putData(String key, Bundle value) {
        bundle.putBundle(key, value);
        return this;
    }

    public Bundle end() {
        return bundle;
    }
}
