/*
 * Holds one notice record. Article extends it unchanged, so news rows carry the same fields.
 * Strings start empty and ints start at 0. Only title, description, createdDate and image can be
 * read back; id, the English title and description, rawDescription, important and status have
 * setters only.
 */
package net.velrivex.pis.model;

/** A notice row. */
public class Notice {
    private int id;
    private String titleEn = "";
    private String descriptionEn = "";
    private String title = "";
    private String description = "";
    /**
     * Kept apart from description and, like it, stored exactly as set.
     */
    private String rawDescription = "";
    private String createdDate = "";
    /**
     * An int stored as given; nothing here limits its range.
     */
    private int important;
    private int status;
    private String image = "";

    public void setId(int id) {
        this.id = id;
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

    public void setRawDescription(String rawDescription) {
        this.rawDescription = rawDescription;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setImportant(int important) {
        this.important = important;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
