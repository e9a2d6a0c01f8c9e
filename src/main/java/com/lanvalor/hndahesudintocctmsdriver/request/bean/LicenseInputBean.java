/*
 * Collects a driving licence verification submission: the holder's name and licence number,
 * archive name, allowed type, front and back photo references, first, start and end dates, issuing
 * organization, address, sex, birthday and country. It is a plain bean whose fields are set one at
 * a time through setters and read back through getters, with no validation.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean;

/**
 * 驾驶证认证提交
 */
public class LicenseInputBean {
    private String driverLicenseName;
    private String driverLicense;
    private String archivesName;
    private String allowType;
    /**
     * The two photo references are ints that read 0 until set, while every other field is a String
     * that stays null until set.
     */
    private int driverLicensePhoto;
    private int driverLicenseBackPhoto;
    /**
     * Dates are plain strings, so their format is whatever the caller sets, and nothing here
     * parses them or checks startTime against endTime.
     */
    private String firstTime;
    private String startTime;
    private String endTime;
    private String organizationName;
    private String address;
    /**
     * sex is a String here, unlike the int idcardSex code in the identity card bean.
     */
    private String sex;
    private String birthday;
    private String country;

    public String getDriverLicenseName() {
        return driverLicenseName;
    }

    public void setDriverLicenseName(String driverLicenseName) {
        this.driverLicenseName = driverLicenseName;
    }

    public String getDriverLicense() {
        return driverLicense;
    }

    public void setDriverLicense(String driverLicense) {
        this.driverLicense = driverLicense;
    }

    public String getArchivesName() {
        return archivesName;
    }

    public void setArchivesName(String archivesName) {
        this.archivesName = archivesName;
    }

    public String getAllowType() {
        return allowType;
    }

    public void setAllowType(String allowType) {
        this.allowType = allowType;
    }

    public int getDriverLicensePhoto() {
        return driverLicensePhoto;
    }

    public void setDriverLicensePhoto(int driverLicensePhoto) {
        this.driverLicensePhoto = driverLicensePhoto;
    }

    public int getDriverLicenseBackPhoto() {
        return driverLicenseBackPhoto;
    }

    public void setDriverLicenseBackPhoto(int driverLicenseBackPhoto) {
        this.driverLicenseBackPhoto = driverLicenseBackPhoto;
    }

    public String getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(String firstTime) {
        this.firstTime = firstTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }
}
