/*
 * Shows one worker on the worker resume screen. It loads the thumbnail through
 * IndexWorkResumeActivity.loadImage and copies the worker's fields into the text views.
 */
package com.ky.ddyg.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ky.ddyg.index.activity.IndexWorkResumeActivity;
import com.ky.ddyg.index.model.Worker;

/**
 * Binding of index_work_resume_activity: shows its worker variable.
 */
public class WorkResumeBinding extends ViewDataBinding {
    /**
     * Not touched by setWorker.
     */
    public View hiddenLayout;
    public ImageView ivThumb;
    public TextView tvTrueName;
    public TextView tvGender;
    public TextView tvAge;
    public TextView tvOriginName;
    public TextView tvCatname;
    public TextView tvExperience;
    public TextView tvAreaname;
    public TextView tvMobile;
    public TextView tvContent;

    public WorkResumeBinding(View root) {
        super(root);
    }

    public void setWorker(Worker worker) {
        IndexWorkResumeActivity.loadImage(ivThumb, worker.getThumb());
        tvTrueName.setText(worker.getTrueName());
        tvGender.setText(worker.getGender());
        // A null age shows as empty; otherwise a unit is appended, so 35 becomes "35岁".
        tvAge.setText(worker.getAge() == null ? "" : worker.getAge() + "岁");
        tvOriginName.setText(worker.getOriginName());
        tvCatname.setText(worker.getCatname());
        // The same rule holds for experience: 8 becomes "8年", and null becomes empty.
        tvExperience.setText(worker.getExperience() == null ? "" : worker.getExperience() + "年");
        tvAreaname.setText(worker.getAreaname());
        tvMobile.setText(worker.getMobile());
        tvContent.setText(worker.getContent());
    }
}
