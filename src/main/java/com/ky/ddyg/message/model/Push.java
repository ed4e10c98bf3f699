/*
 * Serializable data holder for one message, with string fields as parsed from the server.
 * fromUser, toUser and addTime are read only by toString.
 */
package com.ky.ddyg.message.model;

import java.io.Serializable;

/**
 * 消息实体
 */
public class Push implements Serializable {

    private String itemid;
    //消息标题
    private String title;
    //1是已看过,0未看, 1已读，0未读
    private String isRead;
    //    1是已看,0未看
    private String status;
    private String isSend;
    //    对应发送人username
    private String fromUser;
    //    对应接收人username
    private String toUser;
    private String addTime;

    /**
     * Accessors pass values straight through, so flags such as isRead stay strings like "1" or "0"
     * and are never converted.
     */
    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getIsSend() {
        return isSend;
    }

    public void setIsSend(String isSend) {
        this.isSend = isSend;
    }

    public String getItemid() {
        return itemid;
    }

    public void setItemid(String itemid) {
        this.itemid = itemid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Lists all eight fields with their values quoted, for logging; null fields print as null.
     */
    @Override
    public String toString() {
        return "Push{" +
                "itemid='" + itemid + '\'' +
                ", title='" + title + '\'' +
                ", isRead='" + isRead + '\'' +
                ", status='" + status + '\'' +
                ", isSend='" + isSend + '\'' +
                ", fromUser='" + fromUser + '\'' +
                ", toUser='" + toUser + '\'' +
                ", addTime='" + addTime + '\'' +
                '}';
    }
}
