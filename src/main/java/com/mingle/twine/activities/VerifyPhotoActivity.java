/*
 * Runs photo verification through VerifyPhotoViewModel. The screen observes its upload state,
 * result and errors. A chosen image is copied into the cache and handed to the view model for
 * upload, and the screen reports RESULT_OK once an upload has started. The entry source goes to
 * the view model as a lowercase name.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.binding.ActivityVerifyPhotoBinding;
import com.mingle.twine.fans.VerifyPhotoViewModel;
import com.mingle.twine.models.response.VerificationResult;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Photo verification: the member copies the sample pose in a photo of their own, which is
 * uploaded for review (VerifyPhotoViewModel). RESULT_OK once a photo has been sent.
 */
public class VerifyPhotoActivity extends TwineBaseActivity {
    public enum Source { ME, CONVERSATION }

    public enum VerifyMode { NORMAL, SCAMMER_LOGIN }

    private static final String EXTRA_SOURCE = "source";
    /**
     * This extra is read by getVerifyMode, but createIntent never sets it.
     */
    private static final String EXTRA_MODE = "verify_mode";
    /**
     * Request code that matches the image picker's result.
     */
    private static final int REQUEST_PHOTO = 1;

    private ActivityVerifyPhotoBinding binding;
    private VerifyPhotoViewModel viewModel;

    public static Intent createIntent(Context context, Source source) {
        return new Intent(context, VerifyPhotoActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    public VerifyMode getVerifyMode() {
        VerifyMode mode = (VerifyMode) getIntent().getSerializableExtra(EXTRA_MODE);
        // A missing mode falls back to NORMAL.
        return mode == null ? VerifyMode.NORMAL : mode;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_verify_photo);
        viewModel = new ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(VerifyPhotoViewModel.class);
        Source source = (Source) getIntent().getSerializableExtra(EXTRA_SOURCE);
        // ME becomes "me" and CONVERSATION becomes "conversation"; with no source extra the value
        // is null.
        viewModel.setPhotoSource(source == null ? null : source.name().toLowerCase(Locale.US));
        ImageLoader.with(this).load(viewModel.getUserName()).into(binding.ivSample);
        viewModel.isUploading().observe(this, uploading ->
                binding.progressBar.setVisibility(Boolean.TRUE.equals(uploading) ? View.VISIBLE : View.GONE));
        viewModel.getVerificationResult().observe(this, this::showResult);
        viewModel.getError().observe(this, error -> {
            // A null error shows nothing; any other error shows the same generic failure message.
            if (error != null) {
                DialogHelper.showMessage(this, getString(R.string.tw_verify_photo_upload_failed), null);
            }
        });
        binding.btnTakePhoto.setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PHOTO));
    }

    private void showResult(VerificationResult result) {
        // No result yet counts the same as not verified.
        if (result == null || result.isNotVerified()) {
            binding.tvStatus.setText(R.string.tw_verify_photo_me_not_verified);
        } else if (result.isRejected()) {
            binding.tvStatus.setText(R.string.tw_verify_photo_me_rejected);
        } else if (result.isPending()) {
            binding.tvStatus.setText(R.string.tw_verify_photo_pending);
        } else if (result.isVerified()) {
            binding.tvStatus.setText(R.string.tw_verify_photo_verified);
            // Only the verified state adds the badge icon; other states set just the text.
            binding.tvStatus.setCompoundDrawablesWithIntrinsicBounds(R.drawable.tw_ic_photo_verified, 0, 0, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs a picked content URI; a cancelled or empty pick changes nothing.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null && data.getData() != null) {
            File photo = copyToCache(data.getData());
            if (photo != null) {
                // The upload name is made unique by the current time in milliseconds, while the
                // local copy keeps its fixed name.
                viewModel.startUpload(photo.getAbsolutePath(), "verify_" + System.currentTimeMillis() + ".jpg");
                // Reports success as soon as the upload starts, before the server has answered.
                setResult(RESULT_OK);
            }
        }
    }

    private File copyToCache(Uri uri) {
        // Each pick overwrites the same cache file.
        File file = new File(getCacheDir(), "verify_photo.jpg");
        try (InputStream in = getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while (in != null && (read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return file;
        } catch (Exception e) {
            DialogHelper.showMessage(this, getString(R.string.tw_verify_photo_upload_failed), null);
            return null;
        }
    }
}
