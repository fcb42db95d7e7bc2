/*
 * A LitePal entity with getters and setters only. Each instance holds one pay mode's base pay and
 * normal hourly rate, plus a pair of values for each of overtime, weekend and holiday hours: one
 * multiplier and one amount. SalaryStorage.loadSalary fills one with pattern 1 from the old
 * preference keys and uses 0 for any key not present.
 */
package com.ixbebex.attendance.record.entity;

import org.litepal.crud.LitePalSupport;

/**
 * Salary settings of one pay mode (pattern 1..4), stored by LitePal. Fields ending in "_" are
 * multipliers (倍数) of the normal hourly rate; the others are amounts.
 */
public class SalaryModel extends LitePalSupport {

    /**
     * Primary key assigned by LitePal on save; it is 0 on a model built in memory, such as the one
     * SalaryStorage.loadSalary returns.
     */
    private long id;
    /**
     * Pay-mode number, the same number a RecordModel carries in its own pattern field.
     */
    private int pattern;
    /** 底薪 */
    private float base;
    private float normalHourlyRate;

    /**
     * Each multiplier has a matching amount field below. Both are stored, and this class does
     * nothing to keep them consistent with each other or with normalHourlyRate.
     */
    private float overtimeHourlyPay_;
    private float weekendHourlyPay_;
    private float holidayHourlyPay_;

    private float overtimeHourlyPay;
    private float weekendHourlyPay;
    private float holidayHourlyPay;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public float getBase() {
        return base;
    }

    public void setBase(float base) {
        this.base = base;
    }

    public float getNormalHourlyRate() {
        return normalHourlyRate;
    }

    public void setNormalHourlyRate(float normalHourlyRate) {
        this.normalHourlyRate = normalHourlyRate;
    }

    public float getOvertimeHourlyPay_() {
        return overtimeHourlyPay_;
    }

    public void setOvertimeHourlyPay_(float overtimeHourlyPay_) {
        this.overtimeHourlyPay_ = overtimeHourlyPay_;
    }

    public float getWeekendHourlyPay_() {
        return weekendHourlyPay_;
    }

    public void setWeekendHourlyPay_(float weekendHourlyPay_) {
        this.weekendHourlyPay_ = weekendHourlyPay_;
    }

    public float getHolidayHourlyPay_() {
        return holidayHourlyPay_;
    }

    public void setHolidayHourlyPay_(float holidayHourlyPay_) {
        this.holidayHourlyPay_ = holidayHourlyPay_;
    }

    public float getOvertimeHourlyPay() {
        return overtimeHourlyPay;
    }

    public void setOvertimeHourlyPay(float overtimeHourlyPay) {
        this.overtimeHourlyPay = overtimeHourlyPay;
    }

    public float getWeekendHourlyPay() {
        return weekendHourlyPay;
    }

    public void setWeekendHourlyPay(float weekendHourlyPay) {
        this.weekendHourlyPay = weekendHourlyPay;
    }

    public float getHolidayHourlyPay() {
        return holidayHourlyPay;
    }

    public void setHolidayHourlyPay(float holidayHourlyPay) {
        this.holidayHourlyPay = holidayHourlyPay;
    }
}
