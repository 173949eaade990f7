/*
 * Holds one row of the service book as display strings: the office, the details of the entry, post
 * and grade, the decision date and the service group. Every field starts empty and values are
 * stored exactly as passed, so the decision date stays text and is never parsed or compared here.
 */
package net.velrivex.pis.model;

/** A service-book row. */
public class Subject {
    private String office = "";
    private String details = "";
    private String postGrade = "";
    private String decisionDate = "";
    private String serviceGroup = "";

    public String getOffice() {
        return office;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getPostGrade() {
        return postGrade;
    }

    public void setPostGrade(String postGrade) {
        this.postGrade = postGrade;
    }

    public String getDecisionDate() {
        return decisionDate;
    }

    public void setDecisionDate(String decisionDate) {
        this.decisionDate = decisionDate;
    }

    public String getServiceGroup() {
        return serviceGroup;
    }

    public void setServiceGroup(String serviceGroup) {
        this.serviceGroup = serviceGroup;
    }
}
