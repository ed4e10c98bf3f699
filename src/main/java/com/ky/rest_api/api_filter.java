/*
 * Fetches two lookup lists, regions and work types, from the remote job-board handler with one
 * POST per call. Each method builds a form map in which fun names the server function and ver
 * carries the caller's version string, then posts it through httpclient and maps the JSON reply to
 * beans. Each returns a parsed list on status "0", an empty list on status "1", and null on any
 * other status, on a "-1" reply, or on any exception.
 */
package com.ky.rest_api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.RegionBean;
import com.ky.bean.WorkTypeBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class api_filter {

    /**
     * version is sent unchanged as ver. For example, the reply
     * {"status":"0","data":{"region":[{…},{…}]}} yields two RegionBean objects.
     */
    public static List<RegionBean> base_getregion(String version)
    {
        List<RegionBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "base_getregion");
            params.put("ver", version);
            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);

            // A reply equal to "-1" is treated as a failed request. A null reply would make equals
            // throw, and the catch turns that into null as well.
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    // data is read back as text and parsed again, so the region array is taken
                    // from the inner object.
                    jObject = JSON.parseObject(jObject.getString("data"));
                    list=JSON.parseArray(jObject.get("region").toString(), RegionBean.class);
                }
                else
                {
                    // Status "1" becomes an empty list so callers can tell an answer with no
                    // entries apart from a failure, which is null.
                    if(status.equals("1"))
                        list=new ArrayList<RegionBean>();
                    else
                        list=null;
                }
            }
            else
            {
                list=null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            list=null;
        }

        return list;
    }

    /**
     * Follows the same flow as base_getregion, but the list comes from the worktypelist array
     * inside data.
     */
    public static List<WorkTypeBean> base_getworktype(String version)
    {
        List<WorkTypeBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "base_getworktype");
            params.put("ver", version);
            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    jObject = JSON.parseObject(jObject.getString("data"));
                    list=JSON.parseArray(jObject.get("worktypelist").toString(), WorkTypeBean.class);
                }
                else
                {
                    if(status.equals("1"))
                        list=new ArrayList<WorkTypeBean>();
                    else
                        list=null;
                }
            }
            else
            {
                list=null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            list=null;
        }

        return list;
    }
}
