/*
 * Carries one image for a help-topic page, either as a drawable resource id or as a string, plus
 * an arrow string; GuideFatherFragment builds it with the int constructor.
 */
package com.ky.ddyg.my.guide.model;

import com.ky.ddyg.model.BaseParams;

public class Guide extends BaseParams{

    private String img;
    /**
     * Stays 0 when the String constructor or the no-arg constructor is used.
     */
    private int resImg;
    private String arrow;




    public Guide(int resImgs) {
        super();
        this.resImg = resImgs;
    }

    /**
     * Sets only img, so resImg keeps its default of 0.
     */
    public Guide(String img) {
        super();
        this.img = img;
    }
    public Guide() {
        super();
    }


    public String getArrow() {
        return arrow;
    }

    public String getImg() {
        return img;
    }

    public int getResImg() {
        return resImg;
    }

    public void setArrow(String arrow) {
        this.arrow = arrow;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setResImg(int resImg) {
        this.resImg = resImg;
    }

    @Override
    public String toString() {
        return "Guide{" +
                "img='" + img + '\'' +
                ", resImg=" + resImg +
                ", arrow='" + arrow + '\'' +
                '}';
    }
}
