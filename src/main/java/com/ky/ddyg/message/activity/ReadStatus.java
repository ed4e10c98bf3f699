/*
 * Two reading states of a message; PushListActivity starts at READ.
 */
package com.ky.ddyg.message.activity;

/**
 * 阅读状态
 */
enum ReadStatus {
    READ,
    UNREAD
}
