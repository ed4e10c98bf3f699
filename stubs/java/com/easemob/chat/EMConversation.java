// Stand-in for the EaseMob EMConversation: a conversation with one chat account. Written for this project.
package com.easemob.chat;

public class EMConversation {
    private final String username;

    EMConversation(String username) {
        this.username = username;
    }

    public String getUserName() {
        return username;
    }
}
