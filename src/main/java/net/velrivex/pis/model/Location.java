/*
 * Holds one salary record as four strings with a getter and setter each, all starting empty. The
 * totals are kept as text exactly as set. Nothing here adds them up or checks that the total
 * matches the basic and grade amounts.
 */
package net.velrivex.pis.model;

/** A salary row. */
public class Location {
    private String fiscalYear = "";
    private String totalBasicSalary = "";
    private String totalGradeAmount = "";
    private String totalSalary = "";

    public String getFiscalYear() {
        return fiscalYear;
    }

    public void setFiscalYear(String fiscalYear) {
        this.fiscalYear = fiscalYear;
    }

    public String getTotalBasicSalary() {
        return totalBasicSalary;
    }

    public void setTotalBasicSalary(String totalBasicSalary) {
        this.totalBasicSalary = totalBasicSalary;
    }

    public String getTotalGradeAmount() {
        return totalGradeAmount;
    }

    public void setTotalGradeAmount(String totalGradeAmount) {
        this.totalGradeAmount = totalGradeAmount;
    }

    public String getTotalSalary() {
        return totalSalary;
    }

    public void setTotalSalary(String totalSalary) {
        this.totalSalary = totalSalary;
    }
}
