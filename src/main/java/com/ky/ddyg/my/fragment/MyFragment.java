/*
 * Inflates the static my_index layout as this fragment's whole view.
 */
package com.ky.ddyg.my.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ky.gdd.R;

/**
 * 我的页面
 */
@SuppressLint("InflateParams")
public class MyFragment extends Fragment {

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

		// With a null parent the layout's root params are not applied; the SuppressLint annotation
		// silences lint for exactly this.
		return inflater.inflate(R.layout.my_index, null);
	}
}
