/*
 * Analytics event built on the native side: an event type and a tip, plus an optional ref tip,
 * turned into a map for reporting.
 */
package com.peldadex.sdk.bean;

import com.peldadex.sdk.analytics.AConstants;

import java.util.HashMap;
import java.util.Map;

public class BaseEntity {

    private String event;
    private String tip;
    private String refTip;

    /**
     * event: EventType 的名字, 如 "view"; tip: 事件所在的页面或按钮
     */
    public BaseEntity(String event, String tip) {
        this.event = event;
        this.tip = tip;
    }

    public String getEvent() {
        return event;
    }

    public String getTip() {
        return tip;
    }

    public void setRefTip(String refTip) {
        this.refTip = refTip;
    }

    /**
     * The event name is left out of the map, and tip and ref tip are put even when they are null.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put(AConstants.T_TIP, tip);
        map.put(AConstants.T_REF_TIP, refTip);
        return map;
    }
}
