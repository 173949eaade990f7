package net.velrivex.pis.model;

import java.util.ArrayList;
import java.util.List;

/** A correction row: the detail to change, the PIS record's text, the actual text and its files. */
public class Group {
    private String title = "";
    private String code = "";
    private String description = "";
    private List<Attachment> members = new ArrayList<>();

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<Attachment> getMembers() {
        return members;
    }

    public void setMembers(List<Attachment> members) {
        this.members = members;
    }
}
