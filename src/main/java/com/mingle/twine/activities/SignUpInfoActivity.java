/*
 * Collects the data needed to register an account, in two steps, and posts it to the server.
 * Values from Facebook or Google arrive as extras under the package prefix and pre-fill the name,
 * gender and age. The first step's fragment validates the e-mail and password and passes them in
 * through the setters and onInfoValidated. The city comes back from PlaceSearchActivity through
 * onActivityResult. register checks every field, builds a Register request with the provider's id
 * and token, and on success stores the user and hands over to the launcher.
 */
package com.mingle.twine.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.ActivitySignupInfoBinding;
import com.mingle.twine.conversation.SignUpInfoFragment;
import com.mingle.twine.models.Place;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.utils.DialogHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import java.util.Calendar;


/**
 * The sign-up screen that the entry screen opens (extra KEY_LOGIN_TYPE: 0 e-mail, 2 Facebook,
 * 3 Google). First the e-mail and password step (SignUpInfoFragment), then name, gender, age and
 * city (picked in PlaceSearchActivity); Sign up registers the account and opens the launcher.
 */
public class SignUpInfoActivity extends TwineBaseActivity {
    /**
     * Every extra key is read with this prefix in front.
     */
    private static final String PREFIX = "com.innovate.ThaiSocial.";
    /**
     * Request code used to match the place search's result in onActivityResult.
     */
    private static final int REQUEST_PLACE = 5;

    private ActivitySignupInfoBinding binding;
    private String email;
    private String password;
    /**
     * Null until a place comes back from the search, and register refuses to run without one.
     */
    private Place place;

    @Override
    protected void setupContent(Bundle savedInstanceState) {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_signup_info);
        // Login type 3 reads the Google keys; every other type, including e-mail sign-up, reads
        // the Facebook keys, which are then usually absent and give null.
        email = extra(getLoginType() == 3 ? "KEY_GG_USER_EMAIL" : "KEY_FB_USER_EMAIL");
        String name = extra(getLoginType() == 3 ? "KEY_GG_USER_NAME" : "KEY_FB_USER_NAME");
        if (name != null) {
            binding.etName.setText(name);
        }
        // Facebook and Google hand on the gender and age they know.
        String gender = extra(getLoginType() == 3 ? "KEY_GG_GENDER" : "KEY_FB_GENDER");
        // An unknown or missing gender matches neither, so both buttons stay unchecked and the
        // user must choose.
        binding.rbFemale.setChecked("female".equalsIgnoreCase(gender));
        binding.rbMale.setChecked("male".equalsIgnoreCase(gender));
        int age = getIntent().getIntExtra(PREFIX + (getLoginType() == 3 ? "KEY_GG_USER_AGE" : "KEY_FB_USER_AGE"), 0);
        // The default of 0 means no age was passed, and the field is left empty.
        if (age > 0) {
            binding.etAge.setText(String.valueOf(age));
        }
        // On re-creation the fragment manager restores the first step, so it is added only once.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SignUpInfoFragment()).commit();
        }
        binding.tvCity.setOnClickListener(v ->
                startActivityForResult(PlaceSearchActivity.createIntent(this,
                        AppPreferences.getInstance().getCountryCode(this)), REQUEST_PLACE));
        binding.btnSignUp.setOnClickListener(v -> register());
    }

    private String extra(String key) {
        return getIntent().getStringExtra(PREFIX + key);
    }

    /**
     * The type defaults to 0 when the extra is absent, the e-mail path.
     */
    public int getLoginType() {
        return getIntent().getIntExtra(PREFIX + "KEY_LOGIN_TYPE", 0);
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /** A valid e-mail and password lead to the profile step. */
    public void onInfoValidated(boolean valid) {
        // Swaps the two steps: the fragment's container hides and the profile form shows, or the
        // reverse when the info is invalid.
        binding.container.setVisibility(valid ? View.GONE : View.VISIBLE);
        binding.layoutProfile.setVisibility(valid ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PLACE && resultCode == RESULT_OK && data != null) {
            place = (Place) data.getSerializableExtra("place");
            // A result without a place clears the city text, and register then still sees no
            // place.
            binding.tvCity.setText(place == null ? null : place.getLocation());
        }
    }

    private void register() {
        String name = binding.etName.getText().toString().trim();
        // isDigitsOnly is true for empty text, so the length check is what turns an empty field
        // into 0 rather than a failed parse.
        int age = TextUtils.isDigitsOnly(binding.etAge.getText()) && binding.etAge.length() > 0
                ? Integer.parseInt(binding.etAge.getText().toString()) : 0;
        String gender = binding.rbFemale.isChecked() ? "female" : binding.rbMale.isChecked() ? "male" : null;
        // An age of 0 counts as missing, just like an empty name, no gender or no place.
        if (name.isEmpty() || age == 0 || gender == null || place == null) {
            DialogHelper.showMessage(this, getString(R.string.tw_signup_info_missing), null);
            return;
        }
        Register request = new Register(this);
        request.setEmail(email);
        request.setPassword(password);
        request.setName(name);
        request.setGender(gender);
        // Only the year is stored: age 25 in year Y gives Y − 25, whatever the birthday.
        request.setYearOfBirth(Calendar.getInstance().get(Calendar.YEAR) - age);
        request.setPlace(place);
        // Type 2 attaches the Facebook id and token, type 3 the Google ones, and e-mail sign-up
        // neither.
        if (getLoginType() == 2) {
            request.setFacebook(extra("KEY_FB_ID"), extra("KEY_FB_TOKEN"));
        } else if (getLoginType() == 3) {
            request.setGoogle(extra("KEY_GG_ID"), extra("KEY_GG_TOKEN"));
        }
        ApiManager.getInstance().register(request, getLoginType())
                .doOnSubscribe(d -> showProgress(false))
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(this::onRegistered, error -> {
                    hideProgress();
                    DialogHelper.showServerError(this, error);
                });
    }

    /** The new account becomes the stored session; the launcher then routes to the main screen. */
    private void onRegistered(User user) {
        hideProgress();
        // Sets the in-memory session and also stores it, so the launcher finds the user when it
        // reads it back.
        UserSessionManager.getInstance().setUser(user);
        UserSessionManager.getInstance().saveUser(user);
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }
}
