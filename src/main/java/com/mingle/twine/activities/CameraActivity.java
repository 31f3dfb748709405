package com.mingle.twine.activities;

import android.os.Bundle;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** Takes a photo or a video (extras CAMERA_TYPE, ENABLE_AUTO_DELETE) for the caller's result. */
public class CameraActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.fragment_camera);
    }
}
