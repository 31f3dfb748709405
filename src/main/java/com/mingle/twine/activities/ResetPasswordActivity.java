/*
 * Lets the user set a new password with the token taken from the opening link. It reuses the
 * change-password form, checks that both fields match, and sends the token and password to the
 * server. When the user dismisses the confirmation, the app restarts from its launcher in a fresh
 * task.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.binding.ChangePasswordFragmentBinding;
import com.mingle.twine.utils.DialogHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;


/**
 * Opened by the link in the reset e-mail (twine://reset_password?reset_password_token=...): the
 * new password, typed twice, is set with the link's token; then the app starts from its launcher.
 */
public class ResetPasswordActivity extends TwineBaseActivity {
    /**
     * The change-password form inflated into this screen's container, used for its fields and
     * button.
     */
    private ChangePasswordFragmentBinding form;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_reset_password);
        // Attached to the container right away, so its views exist before the click listener is
        // set.
        form = ChangePasswordFragmentBinding.inflate(getLayoutInflater(), (FrameLayout) findViewById(R.id.container), true);
        form.getRoot().findViewById(R.id.buttonChange).setOnClickListener(v -> changePassword());
    }

    private void changePassword() {
        String password = form.editTextPassword.getText().toString();
        String confirm = ((EditText) form.getRoot().findViewById(R.id.editConfirmPassword)).getText().toString();
        // An empty password and a mismatch give the same message, and nothing is sent.
        if (password.isEmpty() || !password.equals(confirm)) {
            DialogHelper.showMessage(this, getString(R.string.tw_password_not_match), null);
            return;
        }
        // Takes the token from the link's query; without link data the token is null.
        String token = getIntent().getData() == null ? null : getIntent().getData().getQueryParameter("reset_password_token");
        // The request is disposed when the screen is destroyed, so neither callback runs on a dead
        // activity.
        ApiManager.getInstance().resetPassword(token, password)
                .doOnSubscribe(d -> showProgress(false))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(() -> {
                    hideProgress();
                    DialogHelper.showMessage(this, getString(R.string.tw_reset_password_done), v -> {
                        // CLEAR_TASK together with NEW_TASK drops every screen in the task, so
                        // back cannot return to the reset form.
                        startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName())
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                        finish();
                    });
                }, error -> {
                    hideProgress();
                    // Every failure closes the progress first and then shows the server's error.
                    DialogHelper.showServerError(this, error);
                });
    }
}
