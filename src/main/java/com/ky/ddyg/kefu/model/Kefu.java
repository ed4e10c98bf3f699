/*
 * A contact's label and text value, set in the constructor, with no setters.
 */
package com.ky.ddyg.kefu.model;

/**
 * 客服联系方式：名称与内容
 */
public class Kefu {
    private String label;
    private String value;

    public Kefu(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
