/*
 * Queries projects near a coordinate within a region and a caller-chosen distance. It posts fun
 * jz_getnearproject to the remote handler and maps data.projectlist to NearProjectBean objects.
 */
package com.ky.rest_api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.NearProjectBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class api_jz_near {
    /**
     * Unlike the nearby searches for postings and workers, distance comes from the caller and is
     * sent as given.
     */
    public static List<NearProjectBean> jz_getnearproject(String username, String lat, String lng, String regionid, String distance)
    {

        List<NearProjectBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "jz_getnearproject");
            params.put("username", username);
            params.put("lat", lat);
            params.put("lng", lng);
            params.put("regionid", regionid);
            params.put("distance", distance);
            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    jObject = JSON.parseObject(jObject.getString("data"));
                    list=JSON.parseArray(jObject.get("projectlist").toString(), NearProjectBean.class);
                }
                else
                {
                    // Status "1" returns an empty list. Other statuses, a "-1" reply or any
                    // exception return null, so callers must check for null before iterating.
                    if(status.equals("1"))
                        list=new ArrayList<NearProjectBean>();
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
