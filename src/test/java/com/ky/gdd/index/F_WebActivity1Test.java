package com.ky.gdd.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;
import com.ky.utils.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class F_WebActivity1Test {

    private static F_WebActivity1 open(String url) {
        Intent intent = new Intent().putExtra("title", "案例展示").putExtra("tourl", url);
        return Robolectric.buildActivity(F_WebActivity1.class, intent).setup().get();
    }

    @Test
    public void pageAsksForLoginAndGetsTheKeyBack() {
        F_WebActivity1 web = open("http://www.homeservice.example/New/ShowCase");
        WebView view = web.findViewById(R.id.webView);
        assertEquals("http://www.homeservice.example/New/ShowCase", shadowOf(view).getLastLoadedUrl());

        ((F_WebActivity1.AndroidForJs) shadowOf(view).getJavascriptInterface("app_js")).onClickToAppIsLogin("p1", "p2");
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        api_base.base_login(plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE), plain, "13800000001", "123456");
        String key = ApplicationUtil.getKey(web);
        shadowOf(web).receiveResult(login.intent, 6, new Intent());
        Waiter.until(() -> true);
        assertEquals("javascript:callBackLogin('p1','p2','" + key + "')", shadowOf(view).getLastLoadedUrl());

        // a signed-in user's pages get the key
        assertEquals("http://www.homeservice.example/Orders/OrderList?t=3&key=" + key,
                shadowOf((WebView) open("http://www.homeservice.example/Orders/OrderList?t=3").findViewById(R.id.webView))
                        .getLastLoadedUrl());
    }

    @Test
    public void fileChoosingTakesAPhotoWithTheSimpleCamera() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        F_WebActivity1 web = open("http://www.homeservice.example/New/Full");
        WebView view = web.findViewById(R.id.webView);
        Uri[][] chosen = new Uri[1][];
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> chosen[0] = uris,
                new WebChromeClient.FileChooserParams() {
                    public int getMode() { return MODE_OPEN; }
                    public String[] getAcceptTypes() { return new String[] {"image/*"}; }
                    public boolean isCaptureEnabled() { return false; }
                    public CharSequence getTitle() { return null; }
                    public String getFilenameHint() { return null; }
                    public Intent createIntent() { return null; }
                });
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(SimpleCameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        File photo = File.createTempFile("photo", ".jpg");
        Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(photo));
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("PicPath", photo.getPath()));
        assertEquals(Uri.fromFile(photo), chosen[0][0]);

        File small = FileUtils.compressFile(photo.getPath(), photo.getPath() + ".small.jpg");
        assertTrue(small.exists());
        assertTrue(FileUtils.delFile(small.getPath()));
    }
}
