/*
 * Holds one public holiday as display strings for month, day of month and weekday, with its
 * description and remarks, plus int ids for itself, its holiday type, its month and its date. Text
 * fields start empty, so their getters give "" unless a setter was handed null; the int fields
 * start at 0.
 */
package net.velrivex.pis.model;

/**
 * A public holiday: "month day-of-month गते weekday", its description and remarks, and the id of
 * its holiday type.
 */
public class Schedule {
    private int id;
    /**
     * Holds the id of the holiday's type, the same kind of id a Section carries, so holidays can
     * be grouped under their type.
     */
    private int type;
    private String month = "";
    private String date = "";
    private String day = "";
    private String description = "";
    private String remarks = "";
    /**
     * Numeric month and date ids kept next to the display text; nothing here checks that they
     * match it.
     */
    private int monthId;
    private int dateId;

    public void setId(int id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getMonth() {
        return month;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setMonthId(int monthId) {
        this.monthId = monthId;
    }

    public void setDateId(int dateId) {
        this.dateId = dateId;
    }
}
