/*
 * Holds one correction request as three strings, each starting empty, and a list of attachments.
 */
package net.velrivex.pis.model;

import java.util.ArrayList;
import java.util.List;

/** A correction row: the detail to change, the PIS record's text, the actual text and its files. */
public class Group {
    private String modifyInfo = "";
    private String pisInfo = "";
    private String actualInfo = "";
    /**
     * Starts as an empty list, so getAttachments never returns null unless setAttachments is given
     * null.
     */
    private List<Attachment> attachments = new ArrayList<>();

    public String getModifyInfo() {
        return modifyInfo;
    }

    public void setModifyInfo(String modifyInfo) {
        this.modifyInfo = modifyInfo;
    }

    public String getPisInfo() {
        return pisInfo;
    }

    public void setPisInfo(String pisInfo) {
        this.pisInfo = pisInfo;
    }

    public String getActualInfo() {
        return actualInfo;
    }

    public void setActualInfo(String actualInfo) {
        this.actualInfo = actualInfo;
    }

    /**
     * Returns the stored list itself, so adding to it changes this row. setAttachments likewise
     * keeps the caller's list, so one list given to two rows is shared by both.
     */
    public List<Attachment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }
}
