/*
 * Holds one education record as plain strings with a getter and setter each. Every field starts as
 * an empty string, so a row read before all setters run yields "" rather than null. The setters
 * store whatever they receive, null included, without checks.
 */
package net.velrivex.pis.model;

/** An education row. */
public class Address {
    /**
     * The year is kept as text, so no parsing or range check takes place.
     */
    private String passingYear = "";
    private String faculty = "";
    private String qualification = "";
    private String country = "";
    private String institution = "";
    private String grade = "";

    public String getPassingYear() {
        return passingYear;
    }

    public void setPassingYear(String passingYear) {
        this.passingYear = passingYear;
    }

    public String getFaculty() {
        return faculty;
    }

    public void setFaculty(String faculty) {
        this.faculty = faculty;
    }

    public String getQualification() {
        return qualification;
    }

    public void setQualification(String qualification) {
        this.qualification = qualification;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution = institution;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }
}
