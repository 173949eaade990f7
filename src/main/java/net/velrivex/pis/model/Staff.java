/*
 * Holds one award record as five display strings: fiscal year, category, and the awardee's name,
 * designation and office. Each starts empty, so a getter returns "" for anything never set, and
 * values are kept as given without any parsing.
 */
package net.velrivex.pis.model;

/** One award: fiscal year, category, and the awardee's name, designation and office. */
public class Staff {
    /**
     * The fiscal year is text, never parsed or checked against a calendar here.
     */
    private String year = "";
    private String category = "";
    private String name = "";
    private String designation = "";
    private String office = "";

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getDesignation() {
        return designation;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getOffice() {
        return office;
    }
}
