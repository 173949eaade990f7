/*
 * Holds one award row of the profile as four strings, title, date, office and service, each empty
 * until set.
 */
package net.velrivex.pis.model;

/** An award row of the profile. */
public class Summary {
    private String title = "";
    /**
     * Text as received; nothing here parses or orders it.
     */
    private String date = "";
    private String office = "";
    private String service = "";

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

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }
}
