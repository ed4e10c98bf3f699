/*
 * Holds the team resume form's views and copies a TeamResume's text fields into its seven edit
 * boxes.
 */
package com.ky.ddyg.databinding;

import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ky.ddyg.publish.model.TeamResume;

/**
 * Binding of team_resume_activity: its views, and the resume shown in the text fields.
 */
public class TeamResumeBinding extends ViewDataBinding {
    public Spinner genderSpinner;
    public TextView tvWorkerType;
    public TextView tvOrigin;
    public TextView tvAddress;
    public ImageView ivAvatar;
    /**
     * These are the row views around the origin, address and worker type labels; this class sets
     * no listeners on them.
     */
    public View rlResumeOrigin;
    public View rlResumeAddress;
    public View rlWorkerType;
    public EditText etName;
    public EditText etAge;
    public EditText etExperience;
    public EditText etMobile;
    public EditText etScale;
    public EditText etContent;
    public EditText etDescription;

    public TeamResumeBinding(View root) {
        super(root);
    }

    /**
     * Fills only the edit boxes; the gender spinner, the worker type, origin and address labels
     * and the avatar are left for the caller to set. The resume must be non-null.
     */
    public void setResume(TeamResume resume) {
        etName.setText(resume.getTruename());
        etAge.setText(resume.getAge());
        etExperience.setText(resume.getExperience());
        etMobile.setText(resume.getMobile());
        etScale.setText(resume.getScale());
        etContent.setText(resume.getContent());
        etDescription.setText(resume.getDescription());
    }
}
