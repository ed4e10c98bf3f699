/*
 * Fetches and uploads group resumes on the remote handler. group_getgroupresume posts the resume
 * id with token and tel and maps data straight into a GroupCVBean, giving null on any non-"0"
 * status, a "-1" reply or an exception. resume_uploadgroupresume posts the group's fields, returns
 * a string code, and on success writes the returned head image into the caller's UserInfo.
 */
package com.ky.rest_api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ky.bean.GroupCVBean;
import com.ky.bean.UserInfo;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class api_groupresume {

    /**
     * Any status other than "0" gives null. Unlike the list calls, there is no empty-result case.
     */
    public static GroupCVBean group_getgroupresume(String token, String tel, String resumeid)
    {
        GroupCVBean bKyGroupBean;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "group_getgroupresume");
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
                    bKyGroupBean = JSON.parseObject(jObject.get("data").toString(), GroupCVBean.class);
                }
                else
                {
                    bKyGroupBean=null;
                }
            }
            else
            {
                bKyGroupBean=null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            bKyGroupBean=null;
        }

        return bKyGroupBean;
    }

    /**
     * Returns "0" on status "0", "-2" on any other status, "-1" when submitPostData gives "-1",
     * and "-3" when anything throws.
     */
    public static String resume_uploadgroupresume(UserInfo bKyUserInfo, String token, String tel,
                                                  String filename, String groupname, String salary,
                                                  String realname, String telno, String nativeplace,
                                                  String liveplace, String workage, String personcount,
                                                  String isshow, String isreceive, String worktypeids,
                                                  String groupmember, String introduct)
    {
        String result;
        try {
            String sendtype="utf-8";
            Map<String, String> params = new HashMap<String, String>();
            params.put("fun", "resume_uploadgroupresume");
            params.put("token", token);
            params.put("username", tel);
            // Keys differ from the parameter names: filename goes as headimg, salary as price,
            // telno as tele, personcount as peoplecount and isreceive as iscall.
            params.put("headimg", filename);
            params.put("groupname", groupname);
            params.put("price", salary);
            params.put("realname", realname);
            params.put("tele", telno);
            params.put("nativeplace", nativeplace);
            params.put("liveplace", liveplace);
            params.put("workage", workage);
            params.put("peoplecount", personcount);
            params.put("isshow", isshow);
            params.put("iscall", isreceive);
            params.put("worktypeids", worktypeids);
            // groupmember is sent as one string, in whatever form the caller built it.
            params.put("groupmember", groupmember);
            params.put("introduct", introduct);

            String sendurl="http://api.jobboard.example/App/AppHandler";
            URL senurl = new URL(sendurl);

            String json=httpclient.submitPostData(params, sendtype, senurl);
            if(!json.equals("-1")) {
                JSONObject jObject = JSON.parseObject(json);
                String status=jObject.getString("status");
                if(status.equals("0"))
                {
                    jObject = JSON.parseObject(jObject.getString("data"));
                    // Only a non-empty data.headimg replaces the stored head image. A missing
                    // headimg, or a null bKyUserInfo, throws and ends as "-3" even though the
                    // upload succeeded.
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
}
