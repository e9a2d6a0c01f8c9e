/*
 * Holds a dictionary entry: two strings with no logic, both null until set, so a comparison on
 * dictValue should be null-safe.
 */
package com.galvedex.mylibrary.bean;

/**
 * 字典项：显示 dictLabel，比较 dictValue
 */
public class StateBean {
    private String dictLabel;
    private String dictValue;

    public String getDictLabel() {
        return dictLabel;
    }

    public void setDictLabel(String dictLabel) {
        this.dictLabel = dictLabel;
    }

    public String getDictValue() {
        return dictValue;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
