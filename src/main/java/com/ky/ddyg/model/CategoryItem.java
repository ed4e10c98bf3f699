package com.ky.ddyg.model;

/**
 * A titled entry of a menu list.
 */
public class CategoryItem {
    public final String title;

    public CategoryItem(String title) {
        this.title = title;
    }
}
