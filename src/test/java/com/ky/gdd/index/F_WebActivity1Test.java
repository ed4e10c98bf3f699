/*
 * Tests the web page screens: page loads, the page's script bridge, file choosing, outside links
 * and teardown. The first open builds the first screen for any URL. The second builds any of the
 * five screens in SCREENS for the about-us page and hands back the controller, so a test can also
 * drive the lifecycle; the loop tests run the same checks on all five screens. A login asked for
 * by the page goes through LoginActivity for a result, and the page is then called back with the
 * new key. A photo chosen for the page comes from SimpleCameraActivity, whose failure to open the
 * camera is tested with a shadowed Camera.open.
 */
package com.ky.gdd.index;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.rest_api.api_base;
import com.ky.testing.Waiter;
import com.ky.utils.ApplicationUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class F_WebActivity1Test {

    private static F_WebActivity1 open(String url) {
        Intent intent = new Intent().putExtra("title", "案例展示").putExtra("tourl", url);
        return Robolectric.buildActivity(F_WebActivity1.class, intent).setup().get();
    }

    /** The five versions of the web page screen. */
    private static final Class<?>[] SCREENS = {F_WebActivity1.class, F_WebActivity2.class, F_WebActivity3.class,
            F_WebActivity4.class, F_WebActivity5.class};

    /**
     * Returns the controller rather than the activity, so a test can pause, stop and destroy the
     * screen.
     */
    private static ActivityController<? extends Activity> open(Class<?> screen) {
        Intent intent = new Intent().putExtra("title", "关于我们").putExtra("tourl", "http://www.homeservice.example/New/AboutUs");
        return Robolectric.buildActivity(screen.asSubclass(Activity.class), intent).setup();
    }

    @Test
    public void pageAsksForLoginAndGetsTheKeyBack() {
        F_WebActivity1 web = open("http://www.homeservice.example/New/ShowCase");
        WebView view = web.findViewById(R.id.webView);
        assertEquals("http://www.homeservice.example/New/ShowCase", shadowOf(view).getLastLoadedUrl());

        ((F_WebActivity1.AndroidForJs) shadowOf(view).getJavascriptInterface("app_js")).onClickToAppIsLogin("p1", "p2");
        ShadowActivity.IntentForResult login = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());

        // A bare activity gives the login call its context and the preferences file the app signs
        // in with, so the user is signed in before the login screen's result is delivered.
        Activity plain = Robolectric.buildActivity(Activity.class).create().get();
        api_base.base_login(plain.getSharedPreferences("H3l0Lnxp", Context.MODE_PRIVATE), plain, "13800000001", "123456");
        // Read after the sign-in, this is the key the page's callback must carry.
        String key = ApplicationUtil.getKey(web);
        // Result code 6 is the one the login screen sets after a successful sign-in, as
        // LoginActivityTest checks.
        shadowOf(web).receiveResult(login.intent, 6, new Intent());
        Waiter.until(() -> true);
        // The callback passes p1, p2 and then the key back to the page as a javascript: URL.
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
        // The callback lambda stores the chosen URIs in this one-cell array, since it cannot
        // assign a local variable.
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
        // The camera button in the chooser dialog starts the camera screen for a result.
        choose.findViewById(R.id.btn_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(SimpleCameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        // A real 2000 by 1000 JPEG at quality 90 is written to a temp file, and its path is
        // returned as the camera screen's PicPath extra.
        File photo = File.createTempFile("photo", ".jpg");
        Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90,
                new FileOutputStream(photo));
        shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("PicPath", photo.getPath()));
        // The chooser gets the file URI of that exact path as its first chosen item.
        assertEquals(Uri.fromFile(photo), chosen[0][0]);
    }

    /** A camera that another app holds. */
    @Implements(Camera.class)
    public static class BusyCamera {
        /**
         * Replaces Camera.open only in the test that names this shadow, so any attempt to open the
         * camera there throws.
         */
        @Implementation
        protected static Camera open() {
            throw new RuntimeException("Fail to connect to camera service");
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraThatCannotBeOpenedClosesTheCameraScreen() {
        SimpleCameraActivity camera = Robolectric.buildActivity(SimpleCameraActivity.class).setup().get();
        // The fake holder is driven by hand: each registered callback is told the surface was
        // created, then a 176 by 144 change is emitted, so the camera screen goes through its
        // surface steps as it would on a device.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.surfaceView)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
            callback.surfaceCreated(holder);
        holder.emitSurfaceChanged(PixelFormat.RGBX_8888, 176, 144);
        // The failed open ends with the screen finishing.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void aLinkToAnotherSiteOpensOutsideTheScreen() {
        for (Class<?> screen : SCREENS) {
            Activity web = open(screen).get();
            WebView view = web.findViewById(R.id.webView);
            WebViewClient client = shadowOf(view).getWebViewClient();
            // A URL on the page's own host is loaded in the view.
            client.shouldOverrideUrlLoading(view, "http://www.homeservice.example/New/ShowCase");
            assertEquals("http://www.homeservice.example/New/ShowCase", shadowOf(view).getLastLoadedUrl());
            // A URL on another host leaves the last loaded URL as it was and is sent out as an
            // ACTION_VIEW intent instead.
            client.shouldOverrideUrlLoading(view, "http://www.elsewhere.example/");
            assertEquals("http://www.homeservice.example/New/ShowCase", shadowOf(view).getLastLoadedUrl());
            Intent out = shadowOf(web).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, out.getAction());
            assertEquals("http://www.elsewhere.example/", out.getDataString());
        }
    }

    @Test
    public void aScreenClosedWhileItsPageLoadsTakesItsWaitDialogAlong() {
        for (Class<?> screen : SCREENS) {
            ActivityController<? extends Activity> controller = open(screen);
            WebView view = controller.get().findViewById(R.id.webView);
            // Starting a page load raises the wait dialog, which is then the latest dialog.
            shadowOf(view).getWebViewClient().onPageStarted(view, "http://www.homeservice.example/New/AboutUs", null);
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            // Tearing the screen down fully while the load is unfinished must dismiss the wait
            // dialog.
            controller.pause().stop().destroy();
            assertFalse(wait.isShowing());
        }
    }

    @Test
    public void aGalleryReplyWithoutAPictureChoosesNothing() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (Class<?> screen : SCREENS) {
            Activity web = open(screen).get();
            WebView view = web.findViewById(R.id.webView);
            // Starts at Uri.EMPTY, so a null afterwards shows the callback ran with null rather
            // than not at all.
            Uri[] chosen = {Uri.EMPTY};
            ((TestWebChromeClient) shadowOf(view).getWebChromeClient()).openFileChooser(uri -> chosen[0] = uri, "image/*", "");
            // The photo button opens the gallery for a result.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo).performClick();
            // The reply is RESULT_OK with an intent that carries no data, as when no picture comes
            // back.
            shadowOf(web).receiveResult(shadowOf(web).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
            assertNull(chosen[0]);
        }
    }
}
