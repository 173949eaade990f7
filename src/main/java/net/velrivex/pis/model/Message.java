package net.velrivex.pis.model;

/** An info-detail entry: title, published date, description and attached file name. */
public class Message {
    private String text = "";
    private String time = "";
    private String sender = "";
    private String date = "";

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
