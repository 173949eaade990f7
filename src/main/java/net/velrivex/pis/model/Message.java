/*
 * Holds the four strings of one info-detail entry, each starting empty. InfoDetailActivity fills
 * them from the "title", "created_date", "description" and "file" keys of one result object, then
 * passes the filled rows to its list adapter.
 */
package net.velrivex.pis.model;

/** An info-detail entry: title, published date, description and attached file name. */
public class Message {
    private String title = "";
    private String createdDate = "";
    private String description = "";
    private String file = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
