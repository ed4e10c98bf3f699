package com.ky.ddyg.model;

/**
 * One choice of a filter menu.
 */
public class FilterItem {
    public String label;

    public FilterItem(String label) {
        this.label = label;
    }
}
