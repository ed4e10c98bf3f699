package com.ky.ddyg.publish.model;

import com.ky.ddyg.model.Address;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 发布时定位得到的地址，保存在 "publishAddress" 表
 */
@Table(name = "publishAddress")
public class PublishAddress extends Address {
}
