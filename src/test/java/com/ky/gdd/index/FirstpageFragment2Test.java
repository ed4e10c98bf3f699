package com.ky.gdd.index;

import android.content.Intent;
import android.view.ViewGroup;

import com.ky.application.MyApplication;
import com.ky.bean.CarouselAd;
import com.ky.gdd.R;
import com.ky.gdd.login.LoginActivity;
import com.ky.gdd.main.MainActivity2;
import com.ky.testing.Waiter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FirstpageFragment2Test {

    @Test
    public void tilesOpenTheirPagesAndTheCarouselShowsTheAds() {
        CarouselAd ad1 = new CarouselAd(), ad2 = new CarouselAd();
        ad1.setAdurl("http://www.jobapp.example/images/ad1.png");
        ad2.setAdurl("http://www.jobapp.example/images/ad2.png");
        ((MyApplication) RuntimeEnvironment.getApplication()).adlist = Arrays.asList(ad1, ad2);
        MainActivity2 main = Robolectric.buildActivity(MainActivity2.class).setup().get();
        Waiter.until(() -> true);
        assertEquals(2, ((ViewGroup) main.findViewById(R.id.slideshowView)).getChildCount());

        main.findViewById(R.id.rl_6).performClick();
        Intent page = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(F_WebActivity1.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.homeservice.example/New/ShowCase", page.getStringExtra("tourl"));

        // orders under way need a user
        main.findViewById(R.id.rl_9).performClick();
        assertEquals(main.getString(R.string.toast_m_need_login), ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
