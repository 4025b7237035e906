/*
 * Event kinds, each paired with the name it is reported under. value resolves either the
 * constant's name or that reported name back to a kind.
 */
package com.peldadex.sdk.analytics;

import android.text.TextUtils;

public enum EventType {

    /**
     * The reported names differ from the constant names for PAY ("order") and CRASH ("collapse").
     */
    LOGIN("login"), PAY("order"), VIEW("view"), EXPOSE("expose"), CLICK("click"), CRASH("collapse");

    public String name;

    EventType(String name) {
        this.name = name;
    }

    /**
     * Since toString is not overridden, both the constant name and the reported name match. For
     * example, "PAY" or "order" returns PAY. Unknown text or null returns null.
     */
    public static EventType value(String value) {
        if (TextUtils.equals(value, EventType.LOGIN.toString()) || TextUtils.equals(value, EventType.LOGIN.getName())) {
            return EventType.LOGIN;
        } else if (TextUtils.equals(value, EventType.PAY.toString()) || TextUtils.equals(value, EventType.PAY.getName())) {
            return EventType.PAY;
        } else if (TextUtils.equals(value, EventType.VIEW.toString()) || TextUtils.equals(value, EventType.VIEW.getName())) {
            return EventType.VIEW;
        } else if (TextUtils.equals(value, EventType.EXPOSE.toString()) || TextUtils.equals(value, EventType.EXPOSE.getName())) {
            return EventType.EXPOSE;
        } else if (TextUtils.equals(value, EventType.CLICK.toString()) || TextUtils.equals(value, EventType.CLICK.getName())) {
            return EventType.CLICK;
        } else if (TextUtils.equals(value, EventType.CRASH.toString()) || TextUtils.equals(value, EventType.CRASH.getName())) {
            return EventType.CRASH;
        }

        return null;
    }

    public String getName() {
        return name;
    }
}
