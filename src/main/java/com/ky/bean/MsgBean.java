package com.ky.bean;

/**
 * Item of msglist; no field of it is read by the screens.
 */
public class MsgBean {

}
