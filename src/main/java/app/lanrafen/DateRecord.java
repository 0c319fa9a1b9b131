/*
 * Holds nine string fields taken from one array. The constructor copies them by index, and the
 * getters return them unchanged because the class has no setters.
 */
package app.lanrafen;

public class DateRecord {
    private String dateLabel;
    private String day;
    private String eventDate;
    private String eventName;
    private String eventTime;
    private String month;
    private String note;
    private String weekday;
    private String year;

    /**
     * The array needs at least nine entries, with indexes 0 to 8 mapping to year, month, day,
     * weekday, event name, event time, event date, note and date label. A shorter array throws
     * ArrayIndexOutOfBoundsException, and extra entries are ignored. Values, including null, are
     * stored exactly as given.
     */
    public DateRecord(String[] fields) {
        this.year = fields[0];
        this.month = fields[1];
        this.day = fields[2];
        this.weekday = fields[3];
        this.eventName = fields[4];
        this.eventTime = fields[5];
        this.eventDate = fields[6];
        this.note = fields[7];
        this.dateLabel = fields[8];
    }

    public String getEventTime() {
        return this.eventTime;
    }

    public String getEventDate() {
        return this.eventDate;
    }

    public String getWeekday() {
        return this.weekday;
    }

    public String getYear() {
        return this.year;
    }

    public String getDay() {
        return this.day;
    }

    public String getNote() {
        return this.note;
    }

    public String getEventName() {
        return this.eventName;
    }

    public String getDateLabel() {
        return this.dateLabel;
    }

    public String getMonth() {
        return this.month;
    }
}
