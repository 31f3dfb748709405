/*
 * A bare host for GetCoinsDialog: it shows the dialog once, passing on the caller's source, and
 * ends itself with RESULT_OK as soon as a dialog fragment goes away for good.
 */
package com.mingle.twine.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.coins.dialog.GetCoinsDialog;

/** Get coins: the coin packages and free-coin offers (GetCoinsDialog); closing them closes the screen. */
public class GetCoinsActivity extends TwineBaseActivity {
    private static final String EXTRA_SOURCE = "source";

    public static Intent createIntent(Context context, String source) {
        return new Intent(context, GetCoinsActivity.class).putExtra(EXTRA_SOURCE, source);
    }

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        DataBindingUtil.setContentView(this, R.layout.activity_get_coins);
        // The false flag watches only this manager's own fragments, not their children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentDestroyed(FragmentManager fm, androidx.fragment.app.Fragment f) {
                // A rotation destroys and recreates the dialog, so isChangingConfigurations keeps
                // the screen from closing then; any other dismissal ends it.
                if (f instanceof DialogFragment && !isChangingConfigurations()) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, false);
        // Skipped on restore, where the fragment manager brings the dialog back by itself.
        if (savedInstanceState == null) {
            GetCoinsDialog.newInstance(getIntent().getStringExtra(EXTRA_SOURCE))
                    .show(getSupportFragmentManager(), GetCoinsDialog.class.getSimpleName());
        }
    }
}
