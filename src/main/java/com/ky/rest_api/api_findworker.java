/*
 * Client calls around worker resumes on the same remote handler: listing and nearby searches,
 * fetching one resume, uploading a personal resume, changing resume status, listing work projects,
 * and invite and call actions. Each method puts fun and its arguments in a string map, posts it
 * with httpclient.submitPostData, then branches on the reply's status. Queries return beans or
 * null, and list queries return an empty list on status "1". Actions return "0", "-2", "-1" or
 * "-3". The only change made to a caller's object is resume_uploadworkerresume setting the passed
 * UserInfo's head image.
 */
package com.ky.rest_api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.FindworkBean;
import com.ky.bean.PersonCVBean;
import com.ky.bean.UserInfo;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class api_findworker {

    /**
     * tel is sent as username, and nativeplace is passed through next to region, work type and
     * paging values.
     */
    public static List<PersonCVBean> worker_getworkers(String tel, String regionid, String wtid, String nativeplace, String pagesize, String pageindex)
    {
        List<PersonCVBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "worker_getworkers");
            params.put("username", tel);
            params.put("regionid", regionid);
            params.put("wtid", wtid);
            params.put("nativeplace", nativeplace);
            params.put("pagesize", pagesize);
            params.put("pageindex", pageindex);
            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            // The "-1" sentinel from submitPostData marks a failed post. A null reply would throw
            // on equals and land in the catch.
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    jObject = JSON.parseObject(jObject.getString("data"));
                    // Workers are read from data.worker. For example,
                    // {"status":"0","data":{"worker":[{…}]}} yields a one-element list.
                    list=JSON.parseArray(jObject.get("worker").toString(), PersonCVBean.class);
                }
                else
                {
                    // Status "1" maps to an empty list, so "no matches" differs from a failure,
                    // which is null.
                    if(status.equals("1"))
                        list=new ArrayList<PersonCVBean>();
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
     * Nearby worker search with the distance fixed at "10000". No paging values are sent.
     */
    public static List<PersonCVBean> worker_getnearworkers(String tel, String lat, String lng, String regionid, String wtid)
    {
        List<PersonCVBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "worker_getnearworkers");
            params.put("username", tel);
            params.put("lat", lat);
            params.put("lng", lng);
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
                    // data is re-parsed from its text form before the worker array is pulled out.
                    jObject = JSON.parseObject(jObject.getString("data"));
                    list=JSON.parseArray(jObject.get("worker").toString(), PersonCVBean.class);
                }
                else
                {
                    if(status.equals("1"))
                        list=new ArrayList<PersonCVBean>();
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
     * Returns the resume bean parsed straight from data. It returns null for any non-"0" status,
     * for the sentinel reply, or for an exception.
     */
    public static PersonCVBean worker_getworkerresume(String token, String tel, String resumeid)
    {
        PersonCVBean bKyWorkerBean;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "worker_getworkerresume");
            params.put("token", token);
            params.put("username", tel);
            params.put("resumeid", resumeid);
            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    bKyWorkerBean = JSON.parseObject(jObject.get("data").toString(), PersonCVBean.class);
                }
                else
                {
                    bKyWorkerBean=null;
                }
            }
            else
            {
                bKyWorkerBean=null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            bKyWorkerBean=null;
        }

        return bKyWorkerBean;
    }

    /**
     * Uploads a personal resume and, on success, copies the server's head image value into the
     * given UserInfo. It returns "0" on success, "-2" for any other status, "-1" for the sentinel
     * and "-3" on an exception.
     */
    public static String resume_uploadworkerresume(UserInfo bKyUserInfo, String token, String tel, String filename,
                                                   String realname, String sex, String age, String nativeplace,
                                                   String liveplace, String telno, String workage, String isreceive,
                                                   String isshow, String worktypeids, String introduct)
    {
        String result;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "resume_uploadworkerresume");
            params.put("token", token);
            params.put("username", tel);
            // Several keys differ from the parameter names: filename is sent as headimg, sex as
            // gender, telno as tele and isreceive as iscall. Keep these pairs matched to the
            // server's keys when renaming.
            params.put("headimg", filename);
            params.put("realname", realname);
            params.put("gender", sex);
            params.put("age", age);
            params.put("nativeplace", nativeplace);
            params.put("liveplace", liveplace);
            params.put("tele", telno);
            params.put("workage", workage);
            params.put("iscall", isreceive);
            params.put("isshow", isshow);
            params.put("worktypeids", worktypeids);
            params.put("introduct", introduct);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    // The head image is updated only when data.headimg is non-empty, so an empty
                    // value leaves the current one in place. If data has no headimg, or if
                    // bKyUserInfo is null, the call throws and the catch returns "-3" even though
                    // the server reported success.
                    jObject = JSON.parseObject(jObject.getString("data"));
                    if(!jObject.get("headimg").toString().equals("")) {
                        bKyUserInfo.setHeadimg(jObject.get("headimg").toString());
                    }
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
     * Posts work_contact for workid, with worksort taken from sort. The return codes follow the
     * same rules as the other actions.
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
     * Posts work_call with the same fields and return codes as work_contact. Only status is read
     * from the reply.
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

    /**
     * The status argument is sent as the request's status field, which is separate from the reply
     * status checked below.
     */
    public static String resume_updateworkerresumestatus(String token, String tel, String status)
    {
        String result;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "resume_updateworkerresumestatus");
            params.put("token", token);
            params.put("username", tel);
            params.put("status", status);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);
            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                // Named statusstr because status is already the parameter being sent.
                String statusstr=jObject.getString("status");
                if(statusstr.equals("0"))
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
     * Lists work projects for the given token and tel from data.workprojectlist as FindworkBean
     * objects. Status "1" gives an empty list, and other failures give null.
     */
    public static List<FindworkBean> worker_getworkproject(String token, String tel)
    {
        List<FindworkBean> list;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "worker_getworkproject");
            params.put("token", token);
            params.put("username", tel);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);

            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    jObject = JSON.parseObject(jObject.getString("data"));
                    list=JSON.parseArray(jObject.get("workprojectlist").toString(), FindworkBean.class);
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
     * Sends resumeid together with worksort and workid. It returns the usual "0", "-2", "-1" or
     * "-3" code.
     */
    public static String worker_invite(String token, String tel, String resumeid, String worksort, String workid)
    {
        String result;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "worker_invite");
            params.put("token", token);
            params.put("username", tel);
            params.put("resumeid", resumeid);
            params.put("worksort", worksort);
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
     * Posts worker_call for a resume rather than a posting, so only resumeid is sent besides token
     * and username.
     */
    public static String worker_call(String token, String tel, String resumeid)
    {
        String result;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "worker_call");
            params.put("token", token);
            params.put("username", tel);
            params.put("resumeid", resumeid);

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
