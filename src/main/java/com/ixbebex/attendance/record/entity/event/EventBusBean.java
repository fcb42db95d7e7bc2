package com.ixbebex.attendance.record.entity.event;

/**
 * EventBus event identified by its tag, e.g. 99995 "records changed, reload".
 */
public class EventBusBean {

    private final int tag;

    /**
     * Tags are plain ints, so posters and subscribers must agree on each value.
     */
    public EventBusBean(int tag) {
        this.tag = tag;
    }

    public int getTag() {
        return tag;
    }
}
