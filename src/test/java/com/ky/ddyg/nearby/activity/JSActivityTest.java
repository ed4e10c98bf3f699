/*
 * Starts the job map activity and checks that its web view loads the job map page. It then calls
 * the object registered as "app_js" by name, as page script would, and expects the passed id to
 * appear as a toast.
 */
package com.ky.ddyg.nearby.activity;

import android.webkit.WebView;

import com.ky.gdd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JSActivityTest {

    @Test
    public void loadsTheJobMapAndShowsTheIdThePageHandsOver() throws Exception {
        JSActivity activity = Robolectric.setupActivity(JSActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.webView_web);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("http://www.site.example/job/j_map.php?"));
        Object bridge = shadowOf(web).getJavascriptInterface("app_js");
        // The bridge is reached by reflection, looking up onClickToApp(String) on its runtime
        // class.
        bridge.getClass().getMethod("onClickToApp", String.class).invoke(bridge, "101");
        assertEquals("101", ShadowToast.getTextOfLatestToast());
    }
}
