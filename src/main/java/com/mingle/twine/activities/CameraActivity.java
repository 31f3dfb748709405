/*
 * On first creation it makes a target file under the cache's camera folder, shares it through
 * FileProvider and starts the system capture intent for a photo or a video. The file path survives
 * recreation through saved state. onActivityResult turns a non-empty file into the result extras.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.utils.ViewUtils;

import java.io.File;

/**
 * Takes a photo, or a video for CAMERA_TYPE 1, through the system's capture app and returns
 * photo_path or video_path, file_name and auto_delete (ENABLE_AUTO_DELETE) as the preview screen
 * does; a cancelled or empty capture returns RESULT_CANCELED.
 */
public class CameraActivity extends TwineBaseActivity {
    private static final int REQUEST_CAPTURE = 1;
    private static final String STATE_FILE = "capture_file";

    private File file;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.fragment_camera);
        if (savedInstanceState != null) {
            file = (File) savedInstanceState.getSerializable(STATE_FILE);
            // The capture app was already started before recreation, so only the target file is
            // restored and no second capture begins.
            return;
        }
        boolean video = isVideo();
        File folder = new File(getCacheDir(), "camera");
        // The result is ignored; an existing folder is fine.
        folder.mkdirs();
        file = new File(folder, ViewUtils.generateFileName() + (video ? ".mp4" : ".jpg"));
        // The authority must match a FileProvider declared as packageName.fileprovider, or
        // getUriForFile throws.
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file);
        // The grant flags let the capture app write into, and read, the shared file.
        Intent capture = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(capture, REQUEST_CAPTURE);
    }

    private boolean isVideo() {
        return getIntent().getIntExtra("CAMERA_TYPE", 0) == 1;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(STATE_FILE, file);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // A capture app can report OK without writing, so an empty file counts as cancelled;
        // length is 0 for a missing file as well.
        if (resultCode == RESULT_OK && file != null && file.length() > 0) {
            Intent result = new Intent()
                    .putExtra(isVideo() ? "video_path" : "photo_path", file.getAbsolutePath())
                    .putExtra("file_name", file.getName())
                    .putExtra("auto_delete", getIntent().getBooleanExtra("ENABLE_AUTO_DELETE", false));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
