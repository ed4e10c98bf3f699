/*
 * Parses a message list reply in two passes: fastjson pulls out the data field as text, then Gson
 * turns that text into a list of Push.
 */
package com.ky.ddyg.message.data;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ky.ddyg.message.model.Push;

import java.util.List;

/**
 * 解析消息列表：应答 {"errcode":..,"data":[消息,...]} 中的 data
 */
public class PushRepository {

    public List<Push> parsePushList(String json) {
        String data = JSON.parseObject(json).getString("data");
        return new Gson().fromJson(data, new TypeToken<List<Push>>() {
        }.getType());
    }
}
