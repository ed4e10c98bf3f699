/*
 * Shows the customer-service chat account on screen. onCreateView inflates the layout and keeps
 * its text view. ToCustom looks up the conversation for the fixed service account through the chat
 * manager and writes that conversation's user name into the view through a format string.
 */
package com.ky.gdd.service;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.ky.gdd.R;

/**
 * 客服页面: 打开与客服账号的会话 (聊天服务由 DemoHelper 初始化)
 */
public class CustomerserviceFragment extends Fragment {

	/** 客服的聊天账号 */
	private static final String SERVICE_ACCOUNT = "kefu";

	private TextView txt_service;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_service, container, false);
		txt_service = (TextView) view.findViewById(R.id.txt_service);
		return view;
	}

	/**
	 * 打开客服会话
	 */
	public void ToCustom() {
		// ToCustom must run after onCreateView, because txt_service is assigned only there; before
		// that it is still null when setText is reached.
		EMConversation conversation = EMChatManager.getInstance().getConversation(SERVICE_ACCOUNT);
		txt_service.setText(getString(R.string.service_conversation, conversation.getUserName()));
	}
}
