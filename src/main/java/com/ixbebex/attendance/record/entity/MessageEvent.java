package com.ixbebex.attendance.record.entity;

/**
 * EventBus event about a record ("recordDelete") or a target ("targetAdd", "targetComplete");
 * each constructor fills the model of its kind.
 */
public class MessageEvent {

    private final String type;
    private RecordModel recordModel;
    private TargetModel targetModel;

    /**
     * The other model stays null, so readers must use the getter that matches the type.
     */
    public MessageEvent(String type, RecordModel recordModel) {
        this.type = type;
        this.recordModel = recordModel;
    }

    public MessageEvent(String type, TargetModel targetModel) {
        this.type = type;
        this.targetModel = targetModel;
    }

    public String getType() {
        return type;
    }

    public RecordModel getRecordModel() {
        return recordModel;
    }

    public TargetModel getTargetModel() {
        return targetModel;
    }
}
