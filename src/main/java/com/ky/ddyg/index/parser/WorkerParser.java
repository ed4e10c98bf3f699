package com.ky.ddyg.index.parser;

import com.alibaba.fastjson.JSON;
import com.ky.ddyg.index.model.Worker;

import java.util.List;

/**
 * The workers of a job=workers reply page ({errcode, errmsg, data: [...]}).
 */
public class WorkerParser {
    public List<Worker> parseWorkers(String response) {
        return JSON.parseObject(response).getJSONArray("data").toJavaList(Worker.class);
    }
}
