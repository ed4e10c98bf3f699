/*
 * Read-only counterpart of the team resume form: the same seven resume fields go into text views
 * instead of edit boxes.
 */
package com.ky.ddyg.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.ky.ddyg.publish.model.TeamResume;

/**
 * Binding of team_resume_detail_activity: its views, and the resume shown in the text fields.
 */
public class TeamResumeDetailBinding extends ViewDataBinding {
    public Spinner genderSpinner;
    public TextView tvWorkerType;
    public TextView tvOrigin;
    public TextView tvAddress;
    public TextView tvName;
    public TextView tvAge;
    public TextView tvExperience;
    public TextView tvMobile;
    public TextView tvScale;
    public TextView tvContent;
    public TextView tvDescription;

    public TeamResumeDetailBinding(View root) {
        super(root);
    }

    /**
     * The spinner and the worker type, origin and address labels are not filled here, and a null
     * resume throws.
     */
    public void setResume(TeamResume resume) {
        tvName.setText(resume.getTruename());
        tvAge.setText(resume.getAge());
        tvExperience.setText(resume.getExperience());
        tvMobile.setText(resume.getMobile());
        tvScale.setText(resume.getScale());
        tvContent.setText(resume.getContent());
        tvDescription.setText(resume.getDescription());
    }
}
