/*
 * The tracked page name is worked out in onCreate from the runtime class name through
 * ApplicationUtil. A subclass that calls SetActivityName must therefore do it after super.onCreate
 * for the new name to reach StatService. The loading-dialog helpers mirror those of BaseFragment.
 * The two applyKitKatTranslucency variants make the status bar translucent and paint a tint under
 * it, either the app color or a given one.
 */
package com.ky.custom_ui;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.ky.gdd.R;
import com.ky.utils.ActivityUtil;
import com.ky.utils.ApplicationUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tencent.stat.StatService;

/**
 * Base activity that registers itself with ActivityUtil, owns its loading dialog and reports
 * page starts and ends to StatService under activityName.
 */
public class BaseFragmentActivity extends FragmentActivity{
	/**
	 * Made in onCreate, one for each activity, so it shows in this activity's window.
	 */
	public FlippingLoadingDialog mLoadingDialog;
	protected boolean IsKitKatTranslucency = true;
	private String  activityName = "未知";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityUtil.addActivity(this);
		mLoadingDialog = new FlippingLoadingDialog(BaseFragmentActivity.this, "数据加载中");
		// Cuts the simple class name out of Object.toString: "a.b.MainActivity@1f" gives
		// "MainActivity". A toString without '@' would make substring throw.
		String name = toString().substring(toString().lastIndexOf(".") + 1, toString().indexOf("@"));
		activityName = ApplicationUtil.getActivityName(this,name);
	}
	
	protected void showLoadingDialog(String msg) {
		try {
			if (mLoadingDialog == null) {
				mLoadingDialog = new FlippingLoadingDialog(BaseFragmentActivity.this, msg);
			} else {
				mLoadingDialog.setText(msg);
			}
			mLoadingDialog.show();
		} catch (Exception e) {
			Log.e("showDialogError==", e.getMessage());
		}
	}
     
	protected void showLoadingDialog(String msg,Boolean cancelable) {
		try {
			if (mLoadingDialog == null) {
				mLoadingDialog = new FlippingLoadingDialog(BaseFragmentActivity.this, msg);
			} else {
				mLoadingDialog.setText(msg);
			}
			mLoadingDialog.setCancelable(cancelable);
			mLoadingDialog.show();
		} catch (Exception e) {
			Log.e("showDialogError==", e.getMessage());
		}
	}
	
	/**
	 * Resets cancelable to false after closing, so a later showLoadingDialog(msg) without the flag
	 * does not inherit a cancelable dialog.
	 */
	protected void dismissLoadingDialog() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
			mLoadingDialog.setCancelable(false);
		}
	}
	
	/**
	 * Takes effect at the next onResume or onPause, so changing it while resumed makes the end
	 * event carry a different name from the begin event.
	 */
	protected void SetActivityName(String actiName){
		this.activityName = actiName;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.trackBeginPage(this, activityName);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.trackEndPage(this, activityName);
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy(); 
		ActivityUtil.finishActivity(this);
	}
	
	  /**
     * Apply KitKat specific translucency
     */
    protected void applyKitKatTranslucency() {
        // KitKat translucent navigation/status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);

            // The tint manager draws a colored view behind the now-translucent status bar, while
            // the navigation bar stays untinted.
            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(false);
            mTintManager.setTintColor(getResources().getColor(R.color.app_foreground));
        }
        
    }

    /**
     * Apply KitKat specific translucency
     */
    protected void applyKitKatTranslucency(int color) {
        // KitKat translucent navigation/status bar
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);

            SystemBarTintManager mTintManager = new SystemBarTintManager(this);
            mTintManager.setStatusBarTintEnabled(true);
            mTintManager.setNavigationBarTintEnabled(false);
            mTintManager.setTintColor(color);
        }
    }

   
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();

        // Sets or clears only FLAG_TRANSLUCENT_STATUS and leaves the other window flags as they
        // were; setAttributes applies the change.
        WindowManager.LayoutParams winParams = win.getAttributes();

        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }
}
