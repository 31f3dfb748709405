/*
 * Builds the settings view once, then refreshes it from the session user in showAccount on every
 * start and whenever CanLogoutChangedEvent arrives. Logout and deletion go through confirm, which
 * signs out after the server call succeeds. Disconnecting a login goes through disconnect, which
 * stores the returned user and redraws. Every request is added with addDisposable and shows
 * loading, and failures end in showError.
 */
package com.mingle.twine.conversation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.activities.TwineBaseActivity;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.FragmentAccountSettingsBinding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.eventbus.CanLogoutChangedEvent;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.ui.BaseFragment;
import com.mingle.twine.utils.DialogHelper;

import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Account settings: the member's e-mail, setting an e-mail and password, disconnecting Facebook or
 * Google, logging out (once the account has an e-mail and password) and deleting the account.
 */
public class AccountSettingsFragment extends BaseFragment {
    private FragmentAccountSettingsBinding binding;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_account_settings, container, false);
        View root = binding.getRoot();
        // add with a back stack entry puts the password screen over this one in the parent's
        // container, and Back returns here, where onStart redraws.
        root.findViewById(R.id.btnSetPassword).setOnClickListener(v -> getParentFragmentManager().beginTransaction()
                .add(R.id.container, new SetPasswordFragment()).addToBackStack(null).commit());
        // The question layout and button label differ per action; the request is handed to
        // confirm, which subscribes to it only on yes.
        root.findViewById(R.id.btnLogout).setOnClickListener(v ->
                confirm(R.layout.layout_logout_confirm, R.string.tw_account_logout, ApiManager.getInstance().logout()));
        root.findViewById(R.id.btnDeleteAccount).setOnClickListener(v -> confirm(R.layout.dialog_delete_account,
                R.string.tw_account_delete, ApiManager.getInstance().deleteAccount(UserSessionManager.getInstance().getUser().getId())));
        root.findViewById(R.id.btnDisconnectFacebook).setOnClickListener(v -> {
            // The Base params gain disconnect_facebook = true; Google's call gets the plain Base
            // params.
            Map<String, Object> params = new Base(requireContext()).toParams();
            params.put("disconnect_facebook", true);
            disconnect(ApiManager.getInstance().disconnectFacebook(UserSessionManager.getInstance().getUser().getId(), params));
        });
        root.findViewById(R.id.btnDisconnectGoogle).setOnClickListener(v ->
                disconnect(ApiManager.getInstance().disconnectGoogle(new Base(requireContext()).toParams())));
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, keeping the pair balanced; EventBus
        // throws when an already registered subscriber registers again.
        EventBus.getDefault().register(this);
        showAccount();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * Delivered on the main thread because showAccount touches views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CanLogoutChangedEvent event) {
        showAccount();
    }

    private void showAccount() {
        User user = UserSessionManager.getInstance().getUser();
        View root = binding.getRoot();
        ((TextView) root.findViewById(R.id.tvEmail)).setText(user.getEmail());
        // Logout shows only when isCanLogout is true, and each disconnect button only when that
        // login's id is non-empty.
        root.findViewById(R.id.btnLogout).setVisibility(user.isCanLogout() ? View.VISIBLE : View.GONE);
        root.findViewById(R.id.btnDisconnectFacebook).setVisibility(TextUtils.isEmpty(user.getFbuserId()) ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.btnDisconnectGoogle).setVisibility(TextUtils.isEmpty(user.getGoogleUserId()) ? View.GONE : View.VISIBLE);
    }

    /** Asks with the layout's question; on yes the call runs and the member is signed out. */
    private void confirm(int layout, int action, Completable call) {
        // The layout is inflated with no parent just to be the dialog's body, and the negative
        // button only closes the dialog. On yes, loading shows when the call is subscribed, and on
        // success handleSignOut runs on the activity, which must be a TwineBaseActivity.
        new AlertDialog.Builder(requireContext())
                .setView(DataBindingUtil.inflate(getLayoutInflater(), layout, null, false).getRoot())
                .setPositiveButton(action, (dialog, which) -> addDisposable(call.doOnSubscribe(d -> showLoading(false))
                        .subscribe(() -> runWithActivity(activity -> ((TwineBaseActivity) activity).handleSignOut()), this::showError)))
                .setNegativeButton(R.string.tw_cancel, null)
                .show();
    }

    /** The server's answer is the member without that login method. */
    private void disconnect(Single<User> call) {
        addDisposable(call.doOnSubscribe(d -> showLoading(false)).subscribe(user -> {
            hideLoading();
            // setUser replaces the in-memory user and saveUser stores it; showAccount then hides
            // the button of the login just removed.
            UserSessionManager.getInstance().setUser(user);
            UserSessionManager.getInstance().saveUser(user);
            showAccount();
        }, this::showError));
    }

    private void showError(Throwable error) {
        // Every failure gets the same generic message, whatever its cause.
        hideLoading();
        runWithActivity(activity -> DialogHelper.showMessage(activity, getString(R.string.tw_unknown_server_error), null));
    }
}
