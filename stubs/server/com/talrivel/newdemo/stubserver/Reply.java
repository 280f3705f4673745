// Stand-in for the app's back end: a JSON reply in the shape the app's entities read
// (success, message, entity, sessionId, status, ...); null values are left out.
package com.talrivel.newdemo.stubserver;

import java.util.LinkedHashMap;

public final class Reply extends LinkedHashMap<String, Object> {

    public static Reply ok(String message) {
        return new Reply().with("success", true).with("message", message);
    }

    public static Reply fail(String message) {
        return new Reply().with("success", false).with("message", message);
    }

    /** Adds a top-level key (entity, sessionId, status, ...); a null value is not written. */
    public Reply with(String key, Object value) {
        if (value != null) put(key, value);
        return this;
    }

    public Reply entity(Object entity) {
        return with("entity", entity);
    }
}
