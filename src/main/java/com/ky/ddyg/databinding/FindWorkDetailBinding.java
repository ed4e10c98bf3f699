/*
 * Holds the job detail screen's text views and one extra layout view. It has no setter of its own,
 * so the screen that uses it must fill each view itself.
 */
package com.ky.ddyg.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

/**
 * Binding of index_findwork_details_activity: the views its screen fills.
 */
public class FindWorkDetailBinding extends ViewDataBinding {
    public TextView tvTruename;
    public TextView tvMobile;
    public TextView tvTitle;
    public TextView tvAddress;
    public TextView tvConstruction;
    public TextView tvAreaName;
    public TextView tvType;
    public TextView tvSalary;
    public TextView tvAcreage;
    public TextView tvPeriod;
    public TextView tvStartdate;
    public TextView tvTotime;
    public TextView tvContent;
    public View extraLayout;

    public FindWorkDetailBinding(View root) {
        super(root);
    }
}
