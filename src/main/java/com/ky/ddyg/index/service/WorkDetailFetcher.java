package com.ky.ddyg.index.service;

import com.alibaba.fastjson.JSON;
import com.ky.ddyg.index.model.WorkDetail;

import java.util.List;

/**
 * The jobs of a job=jobs reply page ({errcode, errmsg, data: [...]}).
 */
public class WorkDetailFetcher {
    public List<WorkDetail> parseWorkDetails(String response) {
        return JSON.parseObject(response).getJSONArray("data").toJavaList(WorkDetail.class);
    }
}
