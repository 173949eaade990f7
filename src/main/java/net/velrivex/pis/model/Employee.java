/*
 * Holds one document record from the download list. The int fields start at 0 and the strings
 * start empty. Only id, title, description, document and updatedOn can be read back; catId,
 * status, the English title and description, and createdOn have setters only.
 */
package net.velrivex.pis.model;

/** A downloadable document row. */
public class Employee {
    /**
     * Stays 0 until setId is called, so an unset row reports id 0.
     */
    private int id;
    private int catId;
    private int status;
    private String titleEn = "";
    private String descriptionEn = "";
    private String title = "";
    private String description = "";
    /**
     * A document reference kept as plain text; nothing here checks it or builds a path from it.
     */
    private String document = "";
    private String createdOn = "";
    private String updatedOn = "";

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setCatId(int catId) {
        this.catId = catId;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }

    public void setDescriptionEn(String descriptionEn) {
        this.descriptionEn = descriptionEn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDocument() {
        return document;
    }

    public void setDocument(String document) {
        this.document = document;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    public String getUpdatedOn() {
        return updatedOn;
    }

    public void setUpdatedOn(String updatedOn) {
        this.updatedOn = updatedOn;
    }
}
