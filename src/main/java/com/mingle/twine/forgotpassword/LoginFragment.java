/*
 * Sends the e-mail and password fields through ApiManager.loginWithEmail. A returned User goes to
 * SignUpActivity.startSession, and an error goes to DialogHelper.showServerError. The subscription
 * is tied to the fragment's lifecycle, and the loader shown at the start is hidden on either
 * outcome.
 */
package com.mingle.twine.forgotpassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.ForgotPasswordActivity;
import com.mingle.twine.activities.SignUpActivity;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.binding.FragmentLoginBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.ui.BaseFragment;
import com.mingle.twine.utils.DialogHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;


/**
 * The e-mail login form that LoginActivity hosts. A signed-in user takes the same way as the
 * other logins of the sign-up screen; a refusal shows the server's message.
 */
public class LoginFragment extends BaseFragment {
    private FragmentLoginBinding binding;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentLoginBinding.inflate(inflater, container, false);
        binding.btnLogin.setOnClickListener(v -> login());
        binding.tvForgotPassword.setOnClickListener(
                v -> startActivity(new Intent(requireContext(), ForgotPasswordActivity.class)));
        return binding.getRoot();
    }

    private void login() {
        // The e-mail is trimmed but the password is sent as typed, so its spaces count.
        // AutoDispose ends the subscription at ON_DESTROY, so neither callback runs after the
        // fragment is destroyed.
        showLoading(false);
        ((SingleSubscribeProxy<User>) ApiManager.getInstance()
                .loginWithEmail(binding.etEmail.getText().toString().trim(), binding.etPassword.getText().toString())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
            .subscribe(
                user -> {
                    // hideLoading comes first in both callbacks, before any navigation or dialog.
                    hideLoading();
                    runWithActivity(activity -> SignUpActivity.startSession(activity, user));
                },
                error -> {
                    hideLoading();
                    runWithActivity(activity -> DialogHelper.showServerError(activity, error));
                });
    }
}
