/*
 * Hosts the app's bottom-tab home screen. initData reads an asset JSON file, checks the home tab,
 * wires the tab listener, shows the index fragment, registers a MessageReceiver for in-app message
 * broadcasts and starts an update check through AppUpdater with MainUpdateCallback. Tab changes
 * swap fragments through FragmentNavigator. The nearby, publish and personal-centre tabs send a
 * user who is not logged in to the login screen, and the service tab opens its own activity. Back
 * presses need a second press within two seconds to exit, and onDestroy unregisters the receiver
 * that initData registered.
 */
package com.ky.ddyg.main.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.ky.common.activity.base.BaseActivity;
import com.ky.ddyg.application.LocalApplication;
import com.ky.ddyg.index.fragment.IndexFatherFragment;
import com.ky.ddyg.kefu.activity.KefuActivity;
import com.ky.ddyg.login.activity.MyLoginActivity;
import com.ky.ddyg.model.User;
import com.ky.ddyg.my.fragment.MyPersonalCenterFragment;
import com.ky.ddyg.nearby.fragment.NearbyFatherFragment;
import com.ky.ddyg.publish.fragment.PublishFatherFragment;
import com.ky.ddyg.utils.AppUpdater;
import com.ky.ddyg.utils.FragmentNavigator;
import com.ky.ddyg.utils.UpdateCallback;
import com.ky.ddyg.view.DialogManager;
import com.ky.gdd.R;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener
{
	private FragmentManager fragmentManager;
	@ViewInject(R.id.main_bottom_tabs)
	private RadioGroup tabGroup;
	/** 首页 */
	@ViewInject(R.id.main_home)
	private RadioButton homeTab;

	/**
	 * Created and registered in registerMessageReceiver; onDestroy unregisters it, so it expects
	 * that method to have run.
	 */
	private MessageReceiver messageReceiver;
	AppUpdater updater;
	ProgressDialog progressDialog;
	/**
	 * Built at field initialisation with this activity, then handed to the AppUpdater created in
	 * initData.
	 */
	UpdateCallback updateCallback = new MainUpdateCallback(this);

	/**
	 * Prefixes the path with the json/ asset folder, so area.json opens json/area.json. Returns
	 * null when path is null or the asset cannot be opened or read. The finally block closes the
	 * stream.
	 */
	public static String readAssetJson(Context ctx, String path)
	{
		InputStream is = null;
		String result = null;
		if (path != null)
		{
			path = "json/" + path;
			try
			{
				is = ctx.getAssets().open(path);
				result = readStream(is);
			}
			catch (IOException e)
			{
			}
			finally
			{
				if (is != null)
				{
					try
					{
						is.close();
					}
					catch (IOException e)
					{
						Log.e("io", e.getMessage());
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads the whole stream as UTF-8 and appends each line with its line break dropped, so a JSON
	 * file spread over several lines comes back as a single line. Any IOException, including an
	 * unsupported encoding, yields null.
	 */
	public static String readStream(InputStream is)
	{
		String result = "";
		try
		{
			BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
			String line = "";
			while ((line = reader.readLine()) != null)
			{
				result += line;
			}
			reader.close();
			is.close();
		}
		catch (UnsupportedEncodingException e1)
		{
			result = null;
		}
		catch (IOException e)
		{
			result = null;
		}
		return result;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_main;
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void initData()
	{
		// Any exception in the setup steps is printed and the remaining steps are skipped.
		try
		{
			String r = readAssetJson(getApplicationContext(), "area.json");
			Log.i("jsonObject", "" + r);
			fragmentManager = getSupportFragmentManager();
			// The home tab is checked before the listener is attached, so this does not trigger
			// onCheckedChanged. That is why the index fragment is shown explicitly below.
			homeTab.setChecked(true);
			tabGroup.setOnCheckedChangeListener(this);
			// 默认显示首页
			FragmentNavigator.showFragment(this, new IndexFatherFragment(), false);
			registerMessageReceiver();
			Log.i("registrationId===", JPushInterface.getRegistrationID(this));
			updater = new AppUpdater(this, updateCallback);
			updater.checkUpdate();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void registerMessageReceiver()
	{
		messageReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		// For ordered broadcasts, this priority offers the broadcast to this receiver ahead of
		// lower-priority receivers for the same action.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.ky.ddyg.main.activity.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId)
	{
		switch (checkedId)
		{
		// The home tab skips the login check that switchFragment applies to the nearby, publish
		// and personal-centre tabs.
		case R.id.main_home:
			FragmentNavigator.showFragment(this, new IndexFatherFragment(), false);
			break;
		case R.id.main_nearby:
			switchFragment(new NearbyFatherFragment());
			break;
		case R.id.main_kefu:
			startActivity(new Intent(this, KefuActivity.class));
			break;
		case R.id.main_search:
			switchFragment(new PublishFatherFragment());
			break;
		case R.id.main_my:
			switchFragment(new MyPersonalCenterFragment());
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the fragment only when the application holds a logged-in User; otherwise the fragment
	 * is discarded and the login activity is started.
	 */
	private void switchFragment(Fragment fragment)
	{
		User user = LocalApplication.getInstance().user;
		if (user == null)
		{
			Intent it = new Intent(this, MyLoginActivity.class);
			startActivity(it);
		}
		else
		{
			FragmentNavigator.showFragment(this, fragment, false);
		}
	}

	/**
	 * Time of the last back press that showed the exit hint; it starts at 0, so the first press
	 * always shows the hint.
	 */
	private long lastBackPressTime;
	public static boolean isExiting = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch(keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			//两秒内再按一次返回键退出
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// Open dialogs are dismissed first, then the process is ended.
				DialogManager.getInstance().dismissAll();
				System.exit(0);
			}
			break;
		// The menu key is consumed without action so the superclass does not handle it.
		case KeyEvent.KEYCODE_MENU:

			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected synchronized void onDestroy() {
		unregisterReceiver(messageReceiver);
		super.onDestroy();
	}
}
