/*
 * Holds an SMS-code login request: the user name, the SMS code and two int settings, roleId and
 * registerType.
 */
package com.lanvalor.hndahesudintocctmsdriver.request.bean;

/**
 * 短信验证码登录
 */
public class LoginRegInputBean {
    private String uname;
    private String smscode;
    /**
     * roleId and registerType are ints, so they read back as 0 unless their setters are called.
     */
    private int roleId;
    private int registerType;

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getSmscode() {
        return smscode;
    }

    public void setSmscode(String smscode) {
        this.smscode = smscode;
    }

    public int getRoleId() {
        return roleId;
    }

    public void setRoleId(int roleId) {
        this.roleId = roleId;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }
}
