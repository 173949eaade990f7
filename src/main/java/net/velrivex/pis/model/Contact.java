/*
 * Holds one asset-detail record as four strings with a getter and setter each. Every field starts
 * as an empty string. The dates and the serial number are kept as text exactly as set, with no
 * parsing or checking.
 */
package net.velrivex.pis.model;

/** An asset-detail row. */
public class Contact {
    private String fiscalYear = "";
    private String serialNumber = "";
    private String submitDate = "";
    private String inOutDate = "";

    public String getFiscalYear() {
        return fiscalYear;
    }

    public void setFiscalYear(String fiscalYear) {
        this.fiscalYear = fiscalYear;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getSubmitDate() {
        return submitDate;
    }

    public void setSubmitDate(String submitDate) {
        this.submitDate = submitDate;
    }

    public String getInOutDate() {
        return inOutDate;
    }

    public void setInOutDate(String inOutDate) {
        this.inOutDate = inOutDate;
    }
}
