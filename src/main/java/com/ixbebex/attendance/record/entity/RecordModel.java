/*
 * A plain LitePal entity: each private field is a column, and the getters and setters only read
 * and write it, with no checks or derived values. A record keeps its own hourly rates and computed
 * pay next to the day, shift and pay-mode number, so its only tie to a SalaryModel row is that
 * number.
 */
package com.ixbebex.attendance.record.entity;

import org.litepal.crud.LitePalSupport;

/**
 * One attendance record (one day), stored by LitePal.
 * date is "yyyy-M-d" without zero padding; type 1 workday, 2 weekend, 3 holiday; classType 1..5
 * is the shift; pattern is the pay mode (1..4) in force when the record was priced.
 */
public class RecordModel extends LitePalSupport {

    /**
     * LitePal treats a field named id as the row's primary key; it stays 0 until the record has
     * been saved.
     */
    private long id;
    private String date;
    /**
     * year and month repeat parts of date as integers, so a month can be selected by number. The
     * unpadded date string does not order as text: a day in October ('…-10-1') sorts before one in
     * September ('…-9-1').
     */
    private int year;
    private int month;
    private int pattern;
    private long timeMillis;
    private int type;
    private int classType;

    /**
     * The four rates live in the row itself. Rates written when the record was priced stay as they
     * are if the pay-mode settings change later, unless the record is written again.
     */
    private float normalHourly;
    private float overtimeHourly;
    private float weekendHourly;
    private float holidayHourly;

    /**
     * The pay amounts are plain floats set by callers; this class does not compute totalSalary
     * from the four parts.
     */
    private float normalSalary;
    private float overtimeSalary;
    private float weekendSalary;
    private float holidaySalary;
    private float totalSalary;

    /**
     * Null for a record saved without remarks.
     */
    private String remarks;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getPattern() {
        return pattern;
    }

    public void setPattern(int pattern) {
        this.pattern = pattern;
    }

    public long getTimeMillis() {
        return timeMillis;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getClassType() {
        return classType;
    }

    public void setClassType(int classType) {
        this.classType = classType;
    }

    public float getNormalHourly() {
        return normalHourly;
    }

    public void setNormalHourly(float normalHourly) {
        this.normalHourly = normalHourly;
    }

    public float getOvertimeHourly() {
        return overtimeHourly;
    }

    public void setOvertimeHourly(float overtimeHourly) {
        this.overtimeHourly = overtimeHourly;
    }

    public float getWeekendHourly() {
        return weekendHourly;
    }

    public void setWeekendHourly(float weekendHourly) {
        this.weekendHourly = weekendHourly;
    }

    public float getHolidayHourly() {
        return holidayHourly;
    }

    public void setHolidayHourly(float holidayHourly) {
        this.holidayHourly = holidayHourly;
    }

    public float getNormalSalary() {
        return normalSalary;
    }

    public void setNormalSalary(float normalSalary) {
        this.normalSalary = normalSalary;
    }

    public float getOvertimeSalary() {
        return overtimeSalary;
    }

    public void setOvertimeSalary(float overtimeSalary) {
        this.overtimeSalary = overtimeSalary;
    }

    public float getWeekendSalary() {
        return weekendSalary;
    }

    public void setWeekendSalary(float weekendSalary) {
        this.weekendSalary = weekendSalary;
    }

    public float getHolidaySalary() {
        return holidaySalary;
    }

    public void setHolidaySalary(float holidaySalary) {
        this.holidaySalary = holidaySalary;
    }

    public float getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(float totalSalary) {
        this.totalSalary = totalSalary;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
