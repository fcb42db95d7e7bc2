package com.ixbebex.attendance.record.entity;

import org.litepal.LitePal;
import org.litepal.crud.LitePalSupport;

import java.util.ArrayList;

/**
 * A target, stored by LitePal. Dates are "yyyy年M月d日"; type 0 is pending, 1 completed.
 */
public class TargetModel extends LitePalSupport {

    private long id;
    private String title;
    /** 目标日期 */
    private String date;
    private String startDate;
    private String completeDate;
    private int type;

    /**
     * Completed targets. The list is a fresh ArrayList, so the adapter that holds it may add and
     * remove rows.
     */
    public static ArrayList<TargetModel> findComplete() {
        // There is no order clause. A row whose type is neither 0 nor 1 appears in neither list.
        return new ArrayList<>(LitePal.where("type = ?", "1").find(TargetModel.class));
    }

    /**
     * Targets still pending, in a fresh ArrayList like findComplete.
     */
    public static ArrayList<TargetModel> findToBeCompleted() {
        return new ArrayList<>(LitePal.where("type = ?", "0").find(TargetModel.class));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getCompleteDate() {
        return completeDate;
    }

    public void setCompleteDate(String completeDate) {
        this.completeDate = completeDate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
