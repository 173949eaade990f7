/*
 * Holds an employee's profile header as plain strings: identity and dates, birth and gender
 * details, the address by zone, municipality, district and ward, family and nominee names, and the
 * current office, service, position and section. Every field starts as the empty string, so a
 * getter returns "" for anything never set, and only a setter passed null can make it null. Values
 * are kept exactly as given and nothing is parsed or derived, so dates, age and service period
 * stay text.
 */
package net.velrivex.pis.model;

/** The profile header: the employee's details, address, family and current service. */
public class Profile {
    /**
     * Set through setEmployeeCode; the class reads nothing from it.
     */
    private String employeeCode = "";
    private String codeNumber = "";
    private String fullName = "";
    /**
     * Kept as given and never compared with birthDate or any other date here.
     */
    private String retirementDate = "";
    private String birthDate = "";
    private String gender = "";
    /**
     * Age is text set by the caller, not worked out from birthDate, so the two can disagree if
     * only one is updated.
     */
    private String age = "";
    private String disability = "";
    /**
     * Returned exactly as stored; the class does not check that it is a link.
     */
    private String imageLink = "";
    private String retirementBasis = "";
    /**
     * The four address parts are set one by one with no check that they belong together.
     */
    private String zone = "";
    private String municipality = "";
    private String district = "";
    private String ward = "";
    /**
     * Not derived from officeJoinDate or any other date; whatever string the caller supplies is
     * returned.
     */
    private String servicePeriod = "";
    private String fatherName = "";
    private String grandfatherName = "";
    private String spouseName = "";
    private String nomineeName = "";
    /**
     * The current-service group: office, service, join date, position, designation, section and
     * decision date are each independent strings.
     */
    private String office = "";
    private String service = "";
    private String officeJoinDate = "";
    private String position = "";
    private String designation = "";
    private String section = "";
    private String decisionDate = "";

    /**
     * Stores the argument as is, null included, replacing the empty default.
     */
    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getCodeNumber() {
        return codeNumber;
    }

    public void setCodeNumber(String codeNumber) {
        this.codeNumber = codeNumber;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getRetirementDate() {
        return retirementDate;
    }

    public void setRetirementDate(String retirementDate) {
        this.retirementDate = retirementDate;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setDisability(String disability) {
        this.disability = disability;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getRetirementBasis() {
        return retirementBasis;
    }

    public void setRetirementBasis(String retirementBasis) {
        this.retirementBasis = retirementBasis;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getMunicipality() {
        return municipality;
    }

    public void setMunicipality(String municipality) {
        this.municipality = municipality;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getWard() {
        return ward;
    }

    public void setWard(String ward) {
        this.ward = ward;
    }

    public String getServicePeriod() {
        return servicePeriod;
    }

    public void setServicePeriod(String servicePeriod) {
        this.servicePeriod = servicePeriod;
    }

    public String getFatherName() {
        return fatherName;
    }

    public void setFatherName(String fatherName) {
        this.fatherName = fatherName;
    }

    public String getGrandfatherName() {
        return grandfatherName;
    }

    public void setGrandfatherName(String grandfatherName) {
        this.grandfatherName = grandfatherName;
    }

    public String getSpouseName() {
        return spouseName;
    }

    public void setSpouseName(String spouseName) {
        this.spouseName = spouseName;
    }

    public String getNomineeName() {
        return nomineeName;
    }

    public void setNomineeName(String nomineeName) {
        this.nomineeName = nomineeName;
    }

    public void setOffice(String office) {
        this.office = office;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public void setOfficeJoinDate(String officeJoinDate) {
        this.officeJoinDate = officeJoinDate;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getDesignation() {
        return designation;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Like the other setters, this only overwrites the stored text; no other field changes with
     * it.
     */
    public void setDecisionDate(String decisionDate) {
        this.decisionDate = decisionDate;
    }
}
