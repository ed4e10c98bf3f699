package com.ky.bean;

/**
 * Item of topmsglist; no field of it is read by the screens.
 */
public class TopmsgBean {

}
