package com.ky.ddyg.index.parser;

import com.alibaba.fastjson.JSON;
import com.ky.ddyg.index.model.WorkDetail;

/**
 * The job of a job=job reply ({errcode, errmsg, data}); null when the reply holds none.
 */
public class WorkDetailParser {
    public WorkDetail parse(String response) {
        return JSON.parseObject(response).getObject("data", WorkDetail.class);
    }
}
