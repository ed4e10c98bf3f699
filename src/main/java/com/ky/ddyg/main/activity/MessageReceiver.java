/*
 * Listens for the in-app message-received broadcast and joins its "message" extra and any
 * non-empty "extras" extra into one text. That text is passed to the owning MainActivity's log
 * method.
 */
package com.ky.ddyg.main.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ky.ddyg.utils.StringUtils;

public class MessageReceiver extends BroadcastReceiver
{
	final MainActivity activity;
	
	public MessageReceiver(MainActivity activity)
	{
		super();
		this.activity=activity;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		// The action must match the one registered in MainActivity.registerMessageReceiver; other
		// actions are ignored.
		if ("com.ky.ddyg.main.activity.MESSAGE_RECEIVED_ACTION".equals(intent.getAction()))
		{
			String messge = intent.getStringExtra("message");
			String extras = intent.getStringExtra("extras");
			StringBuffer showMsg = new StringBuffer();
			showMsg.append("message : " + messge + "\n");
			if (!StringUtils.isEmpty(extras))
			{
				showMsg.append("extras : " + extras + "\n");
			}
			activity.log("msg===", showMsg.toString());
		}
	}

}
