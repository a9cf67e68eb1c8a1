/*
 * Pairs an ActionType with an untyped payload; receivers cast obj according to eventType. The
 * no-argument constructor leaves both fields null.
 */
package com.zalvovik.android.entity;

import com.zalvovik.android.constant.ActionType;

public class EventWrapper {
    public Object obj;
    public ActionType eventType;

    public EventWrapper() {
    }

    public EventWrapper(Object obj, ActionType eventType) {
        this.obj = obj;
        this.eventType = eventType;
    }

    @Override
    public String toString() {
        return "EventWrapper{" +
                "obj=" + obj +
                ", eventType=" + eventType +
                '}';
    }
}
