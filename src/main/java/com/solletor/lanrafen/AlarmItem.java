/*
 * Holds one alarm row as six Strings that the constructor sets once and that are only read
 * afterwards, since there are no setters. The constructor arguments follow the table's column
 * order, so a row's columns 0 to 5 pass in turn as id, time, timeType, days, detail and status.
 */
package com.solletor.lanrafen;

/**
 * One row of table Alarm, in its column order: ID, Jam, StandarJam, Hari, Pesan, Status.
 */
public class AlarmItem {
    private String id;
    private String time;
    private String timeType;
    private String days;
    private String detail;
    private String status;

    public AlarmItem(String id, String time, String timeType, String days, String detail, String status) {
        this.id = id;
        this.time = time;
        this.timeType = timeType;
        this.days = days;
        this.detail = detail;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public String getTime() {
        return time;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getDays() {
        return days;
    }

    public String getDetail() {
        return detail;
    }

    public String getStatus() {
        return status;
    }
}
