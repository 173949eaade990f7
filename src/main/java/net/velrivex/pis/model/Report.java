package net.velrivex.pis.model;

import java.util.List;

/** The data of one profile tab: each tab fills only its own part. */
public class Report {
    private int year;
    private int month;
    private Profile header;
    private List<Subject> entries;
    private List<Address> notices;
    private List<Assignment> attachments;
    private List<Summary> links;
    private List<Contact> contacts;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public Profile getHeader() {
        return header;
    }

    public void setHeader(Profile header) {
        this.header = header;
    }

    public List<Subject> getEntries() {
        return entries;
    }

    public void setEntries(List<Subject> entries) {
        this.entries = entries;
    }

    public List<Address> getNotices() {
        return notices;
    }

    public void setNotices(List<Address> notices) {
        this.notices = notices;
    }

    public List<Assignment> getAttachments() {
        return attachments;
    }

    public void setAttachments(List<Assignment> attachments) {
        this.attachments = attachments;
    }

    public List<Summary> getLinks() {
        return links;
    }

    public void setLinks(List<Summary> links) {
        this.links = links;
    }

    public List<Contact> getContacts() {
        return contacts;
    }

    public void setContacts(List<Contact> contacts) {
        this.contacts = contacts;
    }
}
