/*
 * Describes one menu button by its width, icon, background and title, with the title's size and
 * color, all exposed only through getters.
 */
package com.ky.ddyg.view.swipemenulistview;

import android.graphics.drawable.Drawable;

/**
 * One button of a row's menu.
 */
public class SwipeMenuItem {

    private int width;
    private Drawable icon;
    private Drawable background;
    private String title;
    private int titleSize;
    private int titleColor;

    public int getWidth() {
        return width;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Drawable getBackground() {
        return background;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }
}
