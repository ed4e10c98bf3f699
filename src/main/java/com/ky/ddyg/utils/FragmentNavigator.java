/*
 * Replaces whatever fragment sits in a container with a new one, through either the activity's
 * support fragment manager or a host fragment's child manager, and can record the change on the
 * back stack so that Back undoes it.
 */
package com.ky.ddyg.utils;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.ky.gdd.R;

/**
 * Puts a fragment in a container; switchFragment and showFragment use the main screen's container
 * R.id.fragment_container.
 */
public class FragmentNavigator {

    public static void switchFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        replace(activity, fragment, R.id.fragment_container, addToBackStack);
    }

    public static void showFragment(FragmentActivity activity, Fragment fragment, boolean addToBackStack) {
        replace(activity, fragment, R.id.fragment_container, addToBackStack);
    }

    /** Into a container of the host fragment's own view. */
    public static void replaceFragment(Fragment host, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction t = host.getChildFragmentManager().beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            t.addToBackStack(null);
        }
        // commitAllowingStateLoss lets the change run even after the host's state is saved, where
        // commit would throw; the cost is that the change may be lost if that state is restored.
        t.commitAllowingStateLoss();
    }

    public static void replace(FragmentActivity activity, Fragment fragment, int containerId, boolean addToBackStack) {
        FragmentTransaction t = activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment);
        if (addToBackStack) {
            t.addToBackStack(null);
        }
        t.commitAllowingStateLoss();
    }
}
