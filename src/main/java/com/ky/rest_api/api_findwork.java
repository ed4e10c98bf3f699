/*
 * Client calls for job postings on the remote handler: three listing queries, one detail query,
 * and two actions keyed by posting. Every method fills a string map with a fun name plus its
 * arguments, posts it as utf-8 through httpclient.submitPostData, and reads the status field of
 * the JSON reply. List queries give parsed beans on "0", an empty list on "1" and null otherwise.
 * The detail query gives a bean or null, and the actions return a string code. The class has no
 * fields, so the methods share no state between calls.
 */
package com.ky.rest_api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.FindworkBean;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class api_findwork {

    /**
     * tel goes out under the username key. The filters and paging values are passed as text
     * exactly as given.
     */
    public static List<FindworkBean> work_getworks(String tel, String regionid, String wtid, String catid, String pagesize, String pageindex)
    {
        List<FindworkBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "work_getworks");
            params.put("username", tel);
            params.put("regionid", regionid);
            params.put("wtid", wtid);
            params.put("catid", catid);
            params.put("pagesize", pagesize);
            params.put("pageindex", pageindex);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            // Anything other than the "-1" sentinel is taken to be JSON. A body that is not JSON,
            // or that lacks status, makes parsing or equals throw, and the catch then returns
            // null.
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    jObject = JSON.parseObject(jObject.getString("data"));
                    // Postings sit in data.works. For example,
                    // {"status":"0","data":{"works":[{…},{…}]}} gives two FindworkBean objects.
                    list=JSON.parseArray(jObject.get("works").toString(), FindworkBean.class);
                }
                else
                {
                    // Status "1" gives an empty list rather than null, which keeps "no results"
                    // apart from a failure.
                    if(status.equals("1"))
                        list=new ArrayList<FindworkBean>();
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
     * Extends work_getworks with sort plus lat and lng. The reply is read the same way, from
     * data.works.
     */
    public static List<FindworkBean> work_getworksnew(String tel, String regionid, String wtid, String catid, String pagesize, String pageindex, String sort, String lat, String lng)
    {
        List<FindworkBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "work_getworksnew");
            params.put("username", tel);
            params.put("regionid", regionid);
            params.put("wtid", wtid);
            params.put("catid", catid);
            params.put("pagesize", pagesize);
            params.put("pageindex", pageindex);
            params.put("sort", sort);
            params.put("lat", lat);
            params.put("lng", lng);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    jObject = JSON.parseObject(jObject.getString("data"));
                    list=JSON.parseArray(jObject.get("works").toString(), FindworkBean.class);
                }
                else
                {
                    if(status.equals("1"))
                        list=new ArrayList<FindworkBean>();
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
     * Nearby postings by coordinates, filtered by region and work type. No paging values are sent.
     */
    public static List<FindworkBean> work_getnearworks(String tel, String lat, String lng, String regionid, String wtid)
    {
        List<FindworkBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "work_getnearworks");
            params.put("username", tel);
            params.put("lat", lat);
            params.put("lng", lng);
            // The distance is fixed at "10000" whatever the caller wants, whereas api_jz_near's
            // query takes it as an argument.
            params.put("distance", "10000");
            params.put("regionid", regionid);
            params.put("wtid", wtid);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);

            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    jObject = JSON.parseObject(jObject.getString("data"));
                    list=JSON.parseArray(jObject.get("works").toString(), FindworkBean.class);
                }
                else
                {
                    if(status.equals("1"))
                        list=new ArrayList<FindworkBean>();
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
     * Returns one posting, or null on any failure. Unlike the list calls there is no empty-result
     * case, so every status other than "0" gives null.
     */
    public static FindworkBean work_getworkdetail(String token, String tel, String sort, String workid)
    {
        FindworkBean bKyWorkBean;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "work_getworkdetail");
            params.put("token", token);
            params.put("username", tel);
            // The sort argument is sent under the worksort key alongside workid.
            params.put("worksort", sort);
            params.put("workid", workid);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    // Here data is the posting object itself, not a wrapper around a list, so it
                    // maps straight to a FindworkBean.
                    bKyWorkBean = JSON.parseObject(jObject.get("data").toString(), FindworkBean.class);
                }
                else
                {
                    bKyWorkBean=null;
                }
            }
            else
            {
                bKyWorkBean=null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            bKyWorkBean=null;
        }

        return bKyWorkBean;
    }

    /**
     * Returns a code, not a bean. The code is "0" when status is "0", "-2" for any other status,
     * "-1" when the post gives the "-1" sentinel, and "-3" when anything throws, including a reply
     * with no status field.
     */
    public static String work_contact(String token, String tel, String sort, String workid)
    {
        String result;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "work_contact");
            params.put("token", token);
            params.put("username", tel);
            params.put("worksort", sort);
            params.put("workid", workid);
            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    result="0";
                }
                else
                {
                    result="-2";
                }
            }
            else
            {
                result="-1";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            result="-3";
        }

        return result;
    }

    /**
     * Uses the same request fields and return codes as work_contact, and only the fun name
     * differs. Nothing in the reply beyond status is read.
     */
    public static String work_call(String token, String tel, String sort, String workid)
    {
        String result;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "work_call");
            params.put("token", token);
            params.put("username", tel);
            params.put("worksort", sort);
            params.put("workid", workid);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);
            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    result="0";
                }
                else
                {
                    result="-2";
                }
            }
            else
            {
                result="-1";
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            result="-3";
        }

        return result;
    }
}
