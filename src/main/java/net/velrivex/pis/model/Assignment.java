/*
 * Holds one training record as strings set field by field, each starting empty. Only title, year,
 * country and agency can be read back. id, organizer and the trnYear, trnMonth and trnDay parts
 * have setters only, so values put there are not available through this class.
 */
package net.velrivex.pis.model;

/** A training row. */
public class Assignment {
    private String id = "";
    private String title = "";
    private String organizer = "";
    private String year = "";
    /**
     * The training date arrives as three separate strings rather than one date value.
     */
    private String trnYear = "";
    private String trnMonth = "";
    private String trnDay = "";
    private String country = "";
    private String agency = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrganizer(String organizer) {
        this.organizer = organizer;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public void setTrnYear(String trnYear) {
        this.trnYear = trnYear;
    }

    public void setTrnMonth(String trnMonth) {
        this.trnMonth = trnMonth;
    }

    public void setTrnDay(String trnDay) {
        this.trnDay = trnDay;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }
}
