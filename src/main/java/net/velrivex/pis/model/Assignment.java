package net.velrivex.pis.model;

/** A training row. */
public class Assignment {
    private String id = "";
    private String title = "";
    private String description = "";
    private String subject = "";
    private String dueDate = "";
    private String submitted = "";
    private String grade = "";
    private String feedback = "";
    private String status = "";

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public void setSubmitted(String submitted) {
        this.submitted = submitted;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
