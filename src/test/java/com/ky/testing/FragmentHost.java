package com.ky.testing;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.ky.ddyg.model.User;
import com.ky.ddyg.utils.FragmentNavigator;
import com.ky.gdd.R;

import org.robolectric.Robolectric;

/** Shows a fragment of the newer screens in an activity with the main screen's fragment container. */
public class FragmentHost {
    public static FragmentActivity show(Fragment fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(R.id.fragment_container);
        activity.setContentView(container);
        FragmentNavigator.showFragment(activity, fragment, false);
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    /** The seeded user, as signed in. */
    public static User seededUser() {
        User user = new User();
        user.setUsername("13800000001");
        return user;
    }
}
