/*
 * Decides where the app starts, based on whether a user is stored. The lookup runs on an IO thread
 * and the result is handled on the main thread. A user leads to openMain, which makes sure the
 * inbox client is connected and forwards this intent's extras to the main screen. No user, or an
 * error, leads to the entry screen. Either way this screen then finishes.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.net.callback.ConnectionHandler;
import com.pusher.client.connection.ConnectionState;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Maybe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The launcher, also the target of notification taps. Without a stored session it opens the entry
 * screen; with one it connects the inbox client and opens the main screen, handing on the extras
 * of the notification that started it (n_type, conversation_id).
 */
public class SplashScreenActivity extends TwineBaseActivity {

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_splash_screen);
        // The stored user is read from the database, so off the main thread.
        Maybe.fromCallable(() -> UserSessionManager.getInstance().getUser())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(user -> openMain(), throwable -> openSignUp(), this::openSignUp);
    }

    private void openMain() {
        // A running app keeps its connected chat client: a new one would open the pushed chat a second time.
        ConnectionHandler client = TwineApplication.getInstance().getInboxClient();
        if (client == null || client.getConnectionState() != ConnectionState.CONNECTED) {
            TwineApplication.getInstance().initInboxClient();
        }
        // A running main screen is brought back (closing the screens above it) and takes the push through onNewIntent.
        Intent intent = new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (getIntent().getExtras() != null) {
            // Copying all extras keeps the notification data intact for the main screen.
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        // Finished so back never returns to the splash.
        finish();
    }

    private void openSignUp() {
        startActivity(new Intent(this, SignUpActivity.class));
        finish();
    }
}
