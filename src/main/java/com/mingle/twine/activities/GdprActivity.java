/*
 * Shows the consent page whose address the application holds, and sends the user's acceptance to
 * the server. Only a successful reply records consent and enables ads in the stored preferences,
 * drops the held consent information and closes with RESULT_OK. A failure leaves the screen open,
 * so the button can be pressed again.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.binding.ActivityGdprBinding;
import com.mingle.twine.binding.ViewGdprBinding;
import com.mingle.twine.models.GDPRInformation;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.rx.RxUtils;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

/**
 * The app's own consent screen, shown when the consent SDK has no form and the server still
 * waits for the user's consent: the server's consent page, and the button that accepts it.
 */
public class GdprActivity extends TwineBaseActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, GdprActivity.class);
    }

    /**
     * Returning true keeps ads off this screen.
     */
    @Override
    protected boolean isAdsDisabled() {
        return true;
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        ViewGdprBinding binding = ((ActivityGdprBinding) DataBindingUtil.setContentView(this, R.layout.activity_gdpr)).content;
        GDPRInformation information = TwineApplication.getInstance().getGdprInformation();
        // Without held information the web view stays blank, but the accept button still works.
        if (information != null) {
            binding.webView.loadUrl(information.getUrl());
        }
        // The request is disposed at ON_DESTROY, so a reply that arrives after the screen is gone
        // runs neither handler.
        binding.btnAccept.setOnClickListener(v -> TwineApplication.getInstance().getRetrofitHelper().getTwineApi()
                .acceptGDPR(new Base(this).toParams())
                .compose(RxUtils.applySchedulers())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(result -> {
                    AppPreferences.getInstance().setAcceptGdpr(this, true);
                    AppPreferences.getInstance().setEnableAds(this, true);
                    // Cleared so the application no longer holds a pending consent page once it is
                    // accepted.
                    TwineApplication.getInstance().clearGdprInformation();
                    setResult(RESULT_OK);
                    finish();
                }, error -> DialogHelper.showMessage(this, getString(R.string.tw_unknown_server_error), null)));
    }
}
