/*
 * Holds the fields of an identity card verification submission as a plain mutable bean, with one
 * getter and one setter per field and no checks of its own.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean;

/**
 * 身份证认证提交；idcardSex 1 男 2 女
 */
public class IDInputBean {
    /**
     * Field names are the keys a field-based serializer such as Gson writes, so renaming idcarName
     * or any other field changes the key that goes out.
     */
    private String idcarName;
    private String idcard;
    private String idcardAddress;
    private int idcardSex;
    /**
     * The two photo fields are ints, so a bean whose setters were never called reads 0 for them,
     * while the String fields stay null.
     */
    private int idcardPhoto;
    private int idcardPhotoBack;
    private String idcardValidityStart;
    private String idcardValidity;

    public String getIdcarName() {
        return idcarName;
    }

    public void setIdcarName(String idcarName) {
        this.idcarName = idcarName;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIdcardAddress() {
        return idcardAddress;
    }

    public void setIdcardAddress(String idcardAddress) {
        this.idcardAddress = idcardAddress;
    }

    public int getIdcardSex() {
        return idcardSex;
    }

    public void setIdcardSex(int idcardSex) {
        this.idcardSex = idcardSex;
    }

    public int getIdcardPhoto() {
        return idcardPhoto;
    }

    public void setIdcardPhoto(int idcardPhoto) {
        this.idcardPhoto = idcardPhoto;
    }

    public int getIdcardPhotoBack() {
        return idcardPhotoBack;
    }

    public void setIdcardPhotoBack(int idcardPhotoBack) {
        this.idcardPhotoBack = idcardPhotoBack;
    }

    public String getIdcardValidityStart() {
        return idcardValidityStart;
    }

    public void setIdcardValidityStart(String idcardValidityStart) {
        this.idcardValidityStart = idcardValidityStart;
    }

    public String getIdcardValidity() {
        return idcardValidity;
    }

    public void setIdcardValidity(String idcardValidity) {
        this.idcardValidity = idcardValidity;
    }
}
