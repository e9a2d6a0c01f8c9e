/*
 * Carries an add-bank-card submission in a plain getter/setter bean with no validation of its own.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean;

/**
 * 添加银行卡；cardType 1 借记卡 2 信用卡，cardUserType 1 私人 2 公司
 */
public class InsBankInputBean {
    private String cardNo;
    private String bankName;
    /**
     * cardType, cardUserType and imageId are ints that read 0 if their setters are never called,
     * and 0 is outside the 1/2 codes in the class comment.
     */
    private int cardType;
    private int cardUserType;
    private int imageId;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getCardUserType() {
        return cardUserType;
    }

    public void setCardUserType(int cardUserType) {
        this.cardUserType = cardUserType;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
