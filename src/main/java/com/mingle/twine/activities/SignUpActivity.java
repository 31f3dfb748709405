/*
 * Entry screen where a visitor picks e-mail, Facebook or Google to log in or sign up. Setup
 * fetches an on-boarding configuration that hides unsupported methods and stores the allowed age
 * range. The Facebook path runs from an access token, through a Graph profile request, to server
 * authentication. The Google path runs from the sign-in intent (request code 123), through
 * onActivityResult, to server authentication. When the server reports "account_is_not_found", the
 * visitor goes to SignUpInfoActivity with prefilled extras. Otherwise the returned user is saved
 * and the app restarts at the splash screen via startSession.
 */
package com.mingle.twine.activities;

import android.app.SharedElementCallback;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Lifecycle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.LoginStatusCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.tasks.Task;
import com.innovate.ThaiSocial.R;
import com.mingle.global.http.ErrorLogger;
import com.mingle.global.http.date.DateUtils;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.api.ApiManager;
import com.mingle.twine.api.AppPreferences;
import com.mingle.twine.api.UserSessionManager;
import com.mingle.twine.binding.SignUpBinding;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.FBAuthentication;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.response.BaseError;
import com.mingle.twine.models.response.GoogleAccountModel;
import com.mingle.twine.utils.DialogHelper;
import com.mingle.twine.utils.LocaleUtils;
import com.mingle.twine.utils.TwineSessionManager;
import com.mingle.twine.utils.analytics.Analytics;
import com.mingle.twine.utils.facebook.FacebookHelper;
import com.mingle.twine.utils.span.CustomTypefaceSpan;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.SingleSubscribeProxy;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import androidx.core.view.ViewCompat;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.HttpException;
import retrofit2.Response;

public class SignUpActivity extends TwineBaseActivity implements View.OnClickListener {

  private SignUpBinding binding;

  private GoogleSignInClient googleSignInClient;
  private CallbackManager callbackManager;
  /**
   * Facebook SDK button inflated from its own layout and never added to this screen; the visible
   * btnFacebook forwards clicks to it and borrows its label.
   */
  private LoginButton facebookLoginButton;
  /**
   * Set by either Facebook callback before requestFacebookProfile runs, then read by the Graph
   * request, the server authentication and the sign-up extras.
   */
  private AccessToken accessToken;
  /**
   * Set only in onActivityResult after a successful Google sign-in; reused when the server reports
   * the account is not found and registration is started.
   */
  private GoogleSignInAccount googleAccount;

  /**
   * Turns the terms string's two placeholders into bold, underlined, white, clickable links: the
   * earlier one opens the privacy policy, the later one the terms and conditions. The string must
   * contain at least two '%' characters, or an index of -1 reaches setSpan. Each placeholder is
   * treated as two characters starting at its '%'.
   */
  private void setupTermsText() {
    final SpannableStringBuilder str = new SpannableStringBuilder(getString(R.string.tw_sign_up_terms_privacy));

    // Find the indexes of the last two "%" characters, searching from the end.
    int firstIndex = -1;
    int secondIndex = -1;

    // Scanning backwards, the first '%' met is the terms placeholder and the next one is the
    // privacy placeholder; the loop stops there, so any earlier '%' is ignored.
    for (int i = str.length() - 1; i >= 0; i--) {
      if (secondIndex == -1 && str.charAt(i) == '%') {
        secondIndex = i;
      } else if (str.charAt(i) == '%') {
        firstIndex = i;
        break;
      }
    }

    // Span ranges are set on the text before any replacement, so all indexes here refer to the
    // original placeholder positions.
    int startPrivacy = firstIndex;
    int endPrivacy = firstIndex + 1;
    str.setSpan(
        new UnderlineSpan(),
        startPrivacy,
        endPrivacy,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE); // make part of the text underlined
    str.setSpan(
        new CustomTypefaceSpan(Typeface.DEFAULT_BOLD),
        startPrivacy,
        endPrivacy,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE); // make part of the text bold
    str.setSpan(
        new ClickableSpan() {
          @Override
          public void onClick(View tv) {
            startActivity(new Intent(SignUpActivity.this, PrivacyPolicyActivity.class));
          }
        },
        startPrivacy,
        endPrivacy,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE); // mark part of the text clickable
    str.setSpan(
        new ForegroundColorSpan(Color.WHITE),
        startPrivacy,
        endPrivacy,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set the part color to white

    int startTerms = secondIndex;
    int endTerms = secondIndex + 1;
    str.setSpan(
        new UnderlineSpan(),
        startTerms,
        endTerms,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE); // make part of the text underlined
    str.setSpan(
        new CustomTypefaceSpan(Typeface.DEFAULT_BOLD),
        startTerms,
        endTerms,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE); // make part of the text bold
    str.setSpan(
        new ClickableSpan() {
          @Override
          public void onClick(View tv) {
            startActivity(new Intent(SignUpActivity.this, TermConditionsActivity.class));
          }
        },
        startTerms,
        endTerms,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE); // mark part of the text clickable
    str.setSpan(
        new ForegroundColorSpan(Color.WHITE),
        startTerms,
        endTerms,
        Spannable.SPAN_INCLUSIVE_INCLUSIVE); // set the part color to white

    // Update real strings content
    final String privacyPolicy = getString(R.string.tw_policy_privacy_title);
    // Replacing the privacy placeholder changes the text length by privacyPolicy.length() - 2,
    // which moves the terms placeholder. Example: privacy '%' at 10, terms '%' at 20, a
    // 14-character title; the terms placeholder moves to 32, lastPosition is 20 + 14 = 34, and the
    // range 32 to 34 is replaced.
    str.replace(startPrivacy, startPrivacy + 2, privacyPolicy);
    final String termsAndConditions = getString(R.string.tw_policy_term_conditions);
    // The terms placeholder has shifted by the length change of the privacy replacement.
    final int lastPosition = startTerms + privacyPolicy.length();
    str.replace(lastPosition - 2, lastPosition, termsAndConditions);

    // Without LinkMovementMethod, the ClickableSpans would not receive taps on the TextView.
    binding.termsText.setMovementMethod(LinkMovementMethod.getInstance());
    binding.termsText.setText(str);
  }

  @Override
  protected void setupContent(Bundle savedInstanceState) {

    // A missing drawable means the app was not installed from Google Play.
    try {
      ContextCompat.getDrawable(this, R.drawable.tw_splash_screen_window_background);
    } catch (Resources.NotFoundException e) {
      // show the 'you should install the app from Google Play' message and finish() the app.
      Toast.makeText(this, "You should install the app from Google Play Store.", Toast.LENGTH_LONG).show();
      finish();
      return;
    }

    // Always log out of Facebook first.
    this.logOutFacebook();

    // The binding is created only after the install check passes, so an early finish never touches
    // it.
    binding = DataBindingUtil.setContentView(this, R.layout.activity_sign_up);

    // Prepare shared element transition
    this.setupSharedElementTransition();

    asActivity();

    // Customize Facebook button
    final View view = View.inflate(this, R.layout.tw_sign_up_facebook_btn, null);
    // The Facebook button comes from a separate inflated view, so the sign-up layout does not need
    // to hold the SDK widget itself.
    this.facebookLoginButton = view.findViewById(R.id.btnLoginWithFB);

    final ArrayAdapter<CharSequence> adapter =
        ArrayAdapter.createFromResource(this, R.array.tw_gender_array, R.layout.tw_spinner_item);
    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

    // The Google label is derived from the Facebook button text, e.g. "Continue with Facebook"
    // becomes "Continue with Google"; if the word is absent, the Google button keeps its layout
    // text.
    final String loginText = facebookLoginButton.getText().toString();
    if (loginText.contains("Facebook")) {
      final String googleLoginText = loginText.replace("Facebook", "Google");
      binding.btnGoogle.setText(googleLoginText);
    }
    binding.btnFacebook.setText(loginText);

    // Click listeners
    binding.btnEmailLogin.setOnClickListener(this);
    binding.btnGoogle.setOnClickListener(this);
    binding.btnFacebook.setOnClickListener(this);
    binding.termsText.setOnClickListener(this);
    binding.btnEmailSignUp.setOnClickListener(this);
    binding.languageButton.setOnClickListener(this);

    // Logic for facebook callback.
    callbackManager = CallbackManager.Factory.create();

    facebookLoginButton.setPermissions(FacebookHelper.PERMISSION_LOGIN);
    // A successful login stores the token and goes on to the profile request; cancel and error
    // leave the screen unchanged with no message.
    facebookLoginButton.registerCallback(
        callbackManager,
        new FacebookCallback<LoginResult>() {
          @Override
          public void onSuccess(LoginResult loginResult) {
            accessToken = loginResult.getAccessToken();
            resumed = true;
            showProgress(false);
            requestFacebookProfile();
          }

          @Override
          public void onCancel() {
            // NOOP
          }

          @Override
          public void onError(FacebookException exception) {
            // NOOP
          }
        });

    // A login that is already known to the Facebook SDK completes through the same path as a fresh
    // login: store the token, then request the profile.
    LoginManager.getInstance()
        .retrieveLoginStatus(
            this,
            new LoginStatusCallback() {
              @Override
              public void onCompleted(AccessToken accessToken) {
                SignUpActivity.this.accessToken = accessToken;

                resumed = true;
                showProgress(false);
                requestFacebookProfile();
              }

              @Override
              public void onFailure() {
                // NOOP
              }

              @Override
              public void onError(Exception exception) {
                // NOOP
              }
            });

    // Configure Google Sign In
    final GoogleSignInOptions.Builder gsoBuilder = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN);
    // The ID token requested here is later sent to the server as the Google credential and passed
    // into the sign-up extras.
    gsoBuilder.requestIdToken(getString(R.string.default_web_client_id));
    gsoBuilder.requestScopes(new Scope("profile"), new Scope("email"));
    gsoBuilder.requestEmail();
    gsoBuilder.requestProfile();

    // Build a GoogleSignInClient with the options specified by gso.
    this.googleSignInClient = GoogleSignIn.getClient(this, gsoBuilder.build());

    // These parameters go to the on-boarding request. On failure the content is shown in its
    // initial state together with an error message.
    final Map<String, Object> params = new Base(this.getApplicationContext()).toParams();
    // These fixed entries are added on top of the common request parameters built by Base.
    params.put("app_name", "thaicupid");
    params.put("support_login_email", Boolean.TRUE);
    ((SingleSubscribeProxy<OnBoarding>) ApiManager.getInstance()
            .getOnBoarding(params)
            .doOnSubscribe(this::showLoading)
            .doFinally(
                this::hideLoading)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
        .subscribe(
            onBoarding -> applyOnBoarding(onBoarding),
            throwable -> {
              // On failure the content is still revealed with every method visible, because
              // applyOnBoarding never runs to hide any. The loading indicator is hidden by
              // doFinally on both outcomes, and the subscription is disposed at ON_DESTROY.
              showContent(true);
              showUnknownServerError();
            });

    // The language label is updated only when a non-empty language code is found; otherwise the
    // layout text stays.
    final String locale = LocaleUtils.getLanguageCode(this);
    if (!TextUtils.isEmpty(locale)) {
      final String langName = LocaleUtils.getLanguageName(locale);
      binding.languageText.setText(langName);
    }

    setupTermsText();
  }

  /**
   * Builds sign-up extras for login type 2 from the Graph profile. Gender, e-mail and age are
   * added only when present and non-empty; a JSON error is logged and the remaining fields stay
   * empty.
   */
  private void navigateToFacebookSignUp(JSONObject me, String name, String userId) {
    String gender = "";
    String email = "";
    String birthday = "";
    try {
      if (me.has("gender")) {
        gender = me.getString("gender");
      }
      if (me.has("email")) {
        email = me.getString("email");
      }
      if (me.has("birthday")) {
        birthday = me.getString("birthday");
      }

    } catch (JSONException e) {
      ErrorLogger.logException(e);
    }

    final Intent intent = new Intent(SignUpActivity.this, SignUpInfoActivity.class);
    final Bundle flowInfo = new Bundle();
    flowInfo.putInt("com.innovate.ThaiSocial.KEY_LOGIN_TYPE", 2);
    flowInfo.putString("com.innovate.ThaiSocial.KEY_FB_USER_NAME", name);
    if (!TextUtils.isEmpty(gender)) {
      flowInfo.putString("com.innovate.ThaiSocial.KEY_FB_GENDER", gender);
    }

    if (!TextUtils.isEmpty(email)) {
      flowInfo.putString("com.innovate.ThaiSocial.KEY_FB_USER_EMAIL", email);
    }

    // The token is copied into the bundle here because Facebook is logged out right after the
    // sign-up screen is started.
    flowInfo.putString("com.innovate.ThaiSocial.KEY_FB_TOKEN", accessToken.getToken());
    flowInfo.putString("com.innovate.ThaiSocial.KEY_FB_ID", userId);

    if (!TextUtils.isEmpty(birthday)) {
      // The year is taken from the third slash-separated part, e.g. "04/15/1990" gives 1990 and an
      // age of current year minus 1990, ignoring month and day. A value with fewer than three
      // parts, or a non-numeric year, is logged and no age is sent.
      String[] dobArray = birthday.split("/");
      try {
        int year = Integer.parseInt(dobArray[2]);
        flowInfo.putInt("com.innovate.ThaiSocial.KEY_FB_USER_AGE", DateUtils.getCurrentYear() - year);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    intent.putExtras(flowInfo);
    startActivity(intent);
    this.logOutFacebook();
    Analytics.logSignUpMethod("facebook");
  }

  /**
   * Sends the Facebook id, token and optional e-mail to the server. A known account logs in; an
   * unknown account falls through onFacebookAuthError into sign-up.
   */
  private void handleFacebookUser(final JSONObject me) {
    try {
      // A profile without "id" or "name" throws here, so no authentication request is sent and
      // only a stack trace is printed.
      final String userId = me.getString("id");
      final String name = me.getString("name");
      String email = null;
      if (me.has("email")) {
        email = me.getString("email");
      }
      FBAuthentication auth = new FBAuthentication(TwineApplication.getInstance());

      auth.setFacebookId(userId);
      if (!TextUtils.isEmpty(email)) {
        auth.setEmail(email);
      }
      auth.setAccessToken(accessToken.getToken());

      ((SingleSubscribeProxy<User>) ApiManager.getInstance()
              .authenticateWithFacebook(auth)
              .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
          .subscribe(
              user -> {
                onUserLoggedIn(user);
              },
              throwable -> {
                onFacebookAuthError(me, name, userId, throwable);
              });

    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  /**
   * Requires googleAccount to have been set by onActivityResult; the ID token and e-mail are sent
   * for server authentication.
   */
  private void loginWithGoogle() {
    GoogleAuthentication auth = new GoogleAuthentication(TwineApplication.getInstance());
    auth.setToken(googleAccount.getIdToken());
    auth.setEmail(googleAccount.getEmail());

    ((SingleSubscribeProxy<User>) ApiManager.getInstance()
            .authenticateWithGoogle(auth)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
        .subscribe(
            user -> onGoogleLoginSuccess(user),
            throwable -> {
              onGoogleAuthError(throwable);
            });
  }

  /**
   * Any failure while logging out is only logged, so setup and the sign-up flow carry on.
   */
  private void logOutFacebook() {
    try {
      LoginManager.getInstance().logOut();
    } catch (Throwable ignore) {
      ErrorLogger.log("", ignore.getMessage());
    }
  }

  /**
   * Asks the Graph API for the profile fields that are later read by handleFacebookUser and
   * navigateToFacebookSignUp.
   */
  private void requestFacebookProfile() {
    final GraphRequest request =
        GraphRequest.newMeRequest(
            accessToken,
            (object, response) -> {
              onFacebookGraphResult(object, response);
            });
    final Bundle parameters = new Bundle();
    parameters.putString("fields", "id,name,gender,location,birthday,email");
    request.setParameters(parameters);
    request.executeAsync();
  }

  /**
   * Asks the server for extra details about the Google account, sending account_id only when the
   * account has an id. The reply feeds the prefilled sign-up screen.
   */
  private void registerGoogleAccount(final GoogleSignInAccount account) {
    asActivity();
    final Map<String, Object> params = new Base(this).toParams();
    if (account.getId() != null) {
      params.put("account_id", account.getId());
    }

    ((SingleSubscribeProxy<GoogleAccountModel>) ApiManager.getInstance()
            .getGoogleAccountInfo(params)
            .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))))
        .subscribe(
            model -> navigateToGoogleSignUp(account, model),
            throwable -> onGoogleRegisterError(throwable));
  }

  /**
   * From Lollipop on, the incoming shared-element mapping is replaced so that the name "image"
   * always maps to heroImage, whatever names the caller sent.
   */
  private void setupSharedElementTransition() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setEnterSharedElementCallback(
          new SharedElementCallback() {
            @Override
            public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
              // make received transition names null, then add yours
              if (names != null) {
                names.clear();
                names.add("image");
              }
              // let's clear entries from View map, then add yours
              if (sharedElements != null) {
                sharedElements.clear();
                sharedElements.put("image", binding.heroImage);
              }
            }
          });
      ViewCompat.setTransitionName(binding.heroImage, "image");
    }
  }

  ///////////////////////////////////////////////////////////////////////////
  // Listeners for network task
  ///////////////////////////////////////////////////////////////////////////
  private void onUserLoggedIn(final User user) throws Exception {
    hideProgress();
    startSession(user);
  }

  /**
   * Only HTTP errors are examined. "account_is_not_found" starts Facebook sign-up,
   * "under_maintenance" shows nothing here, and any other or unparsable error shows the generic
   * server error.
   */
  private void onFacebookAuthError(final JSONObject me, final String name, final String userId, final Throwable ex)
      throws Exception {
    hideProgress();
    if (ex instanceof HttpException) {
      final Response<?> httpErrorResponse = ((HttpException) ex).response();
      ResponseBody errorResponse = null;
      if (httpErrorResponse != null) {
        errorResponse = httpErrorResponse.errorBody();
      }
      BaseError error = TwineApplication.getInstance().getRetrofitHelper().parseBaseError(errorResponse);
      if (error != null && "account_is_not_found".equals(error.getErrorType())) {
        navigateToFacebookSignUp(me, name, userId);
      } else if (error != null && "under_maintenance".equals(error.getErrorType())) {
        // do nothing here
      } else {
        showUnknownServerError();
      }
    }
  }

  private void onGoogleLoginSuccess(final User user) throws Exception {
    hideProgress();
    startSession(user);
  }

  /**
   * An unverifiable Google account gets its own message. A missing account goes on to registration
   * using the stored googleAccount. Maintenance shows nothing, and every other case, including
   * non-HTTP errors or a missing response, shows the generic server error.
   */
  private void onGoogleAuthError(final Throwable ex) throws Exception {
    hideProgress();
    if (ex instanceof HttpException) {
      final Response<?> httpErrorResponse = ((HttpException) ex).response();
      if (httpErrorResponse != null) {
        final ResponseBody errorBody = httpErrorResponse.errorBody();
        BaseError error = TwineApplication.getInstance().getRetrofitHelper().parseBaseError(errorBody);
        if (error != null && "cannot_verify_google_account".equals(error.getErrorType())) {
          showGoogleVerifyError();
        } else if (error != null && "account_is_not_found".equals(error.getErrorType())) {
          registerGoogleAccount(googleAccount);
        } else if (error != null && "under_maintenance".equals(error.getErrorType())) {
          // do nothing here
        } else {
          showUnknownServerError();
        }
      } else {
        showUnknownServerError();
      }
    } else {
      showUnknownServerError();
    }
  }

  /**
   * A null profile object means the Graph request returned no data; the warning's button retries
   * through the Facebook button.
   */
  private void onFacebookGraphResult(final JSONObject object, final GraphResponse response) {
    if (object == null) {
      this.showWarning("Try to get your facebook information fail.");
    } else {
      handleFacebookUser(object);
    }
  }

  /**
   * Builds sign-up extras for login type 3. The server's name is preferred, with the Google
   * display name as fallback when it is empty; gender and age are added only when the server
   * supplies them.
   */
  private void navigateToGoogleSignUp(final GoogleSignInAccount account,
                                      final GoogleAccountModel model) throws Exception {
    hideProgress();

    final Intent intent = new Intent(SignUpActivity.this, SignUpInfoActivity.class);
    final Bundle flowInfo = new Bundle();
    flowInfo.putInt("com.innovate.ThaiSocial.KEY_LOGIN_TYPE", 3);
    flowInfo.putString(
        "com.innovate.ThaiSocial.KEY_GG_USER_NAME",
        TextUtils.isEmpty(model.getName()) ? account.getDisplayName() : model.getName());

    if (!TextUtils.isEmpty(model.getGender())) {
      flowInfo.putString("com.innovate.ThaiSocial.KEY_GG_GENDER", model.getGender());
    }
    flowInfo.putString("com.innovate.ThaiSocial.KEY_GG_USER_EMAIL", account.getEmail());
    flowInfo.putString("com.innovate.ThaiSocial.KEY_GG_ID", account.getId());
    flowInfo.putString("com.innovate.ThaiSocial.KEY_GG_TOKEN", account.getIdToken());

    if (!TextUtils.isEmpty(model.getBirthday())) {
      // The birthday is split on '/' or '-' and the first part is read as the year, e.g.
      // "1990-04-15" gives 1990. A non-numeric first part is logged and no age is sent.
      String[] dobArray = model.getBirthday().split("[/-]");
      try {
        int year = Integer.parseInt(dobArray[0]);
        flowInfo.putInt("com.innovate.ThaiSocial.KEY_GG_USER_AGE", DateUtils.getCurrentYear() - year);
      } catch (Exception e) {
        ErrorLogger.logException(e);
      }
    }
    intent.putExtras(flowInfo);
    startActivity(intent);
    Analytics.logSignUpMethod("google");
  }

  private void onGoogleRegisterError(final Throwable ex) throws Exception {
    hideProgress();
  }

  ///////////////////////////////////////////////////////////////////////////
  // Overridden methods
  ///////////////////////////////////////////////////////////////////////////
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // The Facebook callback manager sees every result first; it reports whether the result was its
    // own, so Google handling runs only for results it did not claim.
    boolean isFacebookRequest = callbackManager.onActivityResult(requestCode, resultCode, data);
    super.onActivityResult(requestCode, resultCode, data);

    // 123 is the request code used by startGoogleSignIn; a cancelled or failed sign-in (any result
    // other than RESULT_OK) is ignored without a message.
    if (!isFacebookRequest && requestCode == 123) {
      if (resultCode == RESULT_OK) {
        // The Task returned from this call is always completed, no need to attach a listener.

        try {
          final Task<GoogleSignInAccount> task =
              GoogleSignIn.getSignedInAccountFromIntent(data);

          // getResult throws ApiException when sign-in failed; the warning shown then offers the
          // Facebook retry.
          this.googleAccount = task.getResult(ApiException.class);

          this.resumed = true;
          this.showProgress(false);

          loginWithGoogle();
        } catch (ApiException | IllegalStateException e) {
          this.showWarning("Try to get your google information fail.");
          e.printStackTrace();
        }
      }
    }
  }

  @Override
  public void onBackPressed() {
    finish();
  }

  @Override
  public void onClick(final View v) {
    // The first two buttons are matched by view id and the rest by identity with the binding's
    // views.
    if (v.getId() == R.id.btnEmailLogin) {
      startActivity(new Intent(this, LoginActivity.class));
    } else if (v.getId() == R.id.btnGoogle) {
      // A cached Google account is signed out first, so each tap starts the sign-in flow from a
      // signed-out client.
      final GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
      if (account != null) {
        // Sign out first, then start sign-in when that completes.
        this.googleSignInClient.signOut()
            .addOnCompleteListener(SignUpActivity.this, this::onGoogleSignOutComplete);
      } else {
        startGoogleSignIn();
      }
    } else if (v == binding.btnFacebook) {
      facebookLoginButton.performClick();
    } else if (v == binding.btnEmailSignUp) {
      final Intent intent = new Intent(SignUpActivity.this, SignUpInfoActivity.class);
      Bundle flowInfo = new Bundle();
      flowInfo.putInt("com.innovate.ThaiSocial.KEY_LOGIN_TYPE", 0);
      intent.putExtras(flowInfo);
      startActivity(intent);
      Analytics.logSignUpMethod("email");
    } else if (v == binding.languageButton) {
      final Intent intent = new Intent(SignUpActivity.this, LanguageSelectionActivity.class);
      intent.putExtra("started_from", SignUpActivity.class.getSimpleName());
      startActivity(intent);
    }
  }

  private void onGoogleSignOutComplete(final Task<Void> task) {
    startGoogleSignIn();
  }

  /**
   * The Disposable parameter is unused; it is there so the method fits the doOnSubscribe consumer.
   */
  private void showLoading(final Disposable d) throws Exception {
    binding.progressBar.setVisibility(View.VISIBLE);
  }

  private void hideLoading() throws Exception {
    binding.progressBar.setVisibility(View.GONE);
  }

  private void showWarning(final String msg) {
    DialogHelper.showAlert(
        this, getString(R.string.tw_warning), msg, v -> onWarningRetry(v));
  }

  /**
   * Retry re-runs the Facebook login, but only while the Facebook button is visible.
   */
  private void onWarningRetry(View v) {
    if (binding.btnFacebook.getVisibility() == View.VISIBLE) {
      this.onClick(binding.btnFacebook);
    }
  }

  /**
   * Hides each login method missing from the server list, with its title, and stores any valid age
   * range. It then reveals the content and keeps the on-boarding data in TwineSessionManager. A
   * null method list leaves every method visible.
   */
  private void applyOnBoarding(OnBoarding onBoarding) {
    if (onBoarding.getLoginMethods() != null) {
      if (!onBoarding.getLoginMethods().contains("email")) {
        binding.btnEmailLogin.setVisibility(View.GONE);
        binding.emailTitle.setVisibility(View.GONE);
        binding.btnEmailSignUp.setVisibility(View.GONE);
        binding.emailDivider.setVisibility(View.GONE);
      }

      if (!onBoarding.getLoginMethods().contains("facebook")) {
        binding.btnFacebook.setVisibility(View.GONE);
        binding.facebookTitle.setVisibility(View.GONE);
      }
      if (!onBoarding.getLoginMethods().contains("google")) {
        binding.btnGoogle.setVisibility(View.GONE);
        binding.googleTitle.setVisibility(View.GONE);
      }
      // The "or" divider appears only when e-mail login remains and at least one of Facebook or
      // Google remains.
      if (binding.btnEmailLogin.getVisibility() != View.GONE
          && (binding.btnFacebook.getVisibility() != View.GONE
              || binding.btnGoogle.getVisibility() != View.GONE)) {
        binding.orDivider.setVisibility(View.VISIBLE);
      } else {
        binding.orDivider.setVisibility(View.GONE);
      }
    }
    if (onBoarding.getAgeRange() != null && !TextUtils.isEmpty(onBoarding.getAgeRange())) {
      // The range must be exactly two comma-separated integers, e.g. "18,99" stores min 18 and max
      // 99. Any other count is skipped, and a non-numeric part is logged with nothing stored.
      final String[] ages = onBoarding.getAgeRange().split(",");
      if (ages.length == 2) {
        try {
          final int minAge = Integer.parseInt(ages[0]);
          final int maxAge = Integer.parseInt(ages[1]);

          AppPreferences.getInstance().setMinAge(getApplicationContext(), minAge);
          AppPreferences.getInstance().setMaxAge(getApplicationContext(), maxAge);
        } catch (Exception e) {
          ErrorLogger.logException(e);
        }
      }
    }

    this.showContent(true);
    TwineSessionManager.getInstance().setOnBoarding(onBoarding);
  }

  private void startSession(final User user) {
    startSession(this, user);
  }

  /**
   * The signed-in user becomes the stored session; the launcher then routes to the main screen.
   * Every login (Facebook, Google, e-mail) ends here.
   */
  public static void startSession(final android.app.Activity activity, final User user) {
    UserSessionManager.getInstance().setUser(user);
    UserSessionManager.getInstance().saveUser(user);
    activity.startActivity(new Intent(activity, SplashScreenActivity.class));
    activity.finish();
  }

  /**
   * With true, the content fades to full opacity over 500 ms after being made visible.
   */
  private void showContent(boolean isAnim) {
    binding.contentLayout.setVisibility(View.VISIBLE);
    if (isAnim) {
      binding.contentLayout.animate().alpha(1.0f).setDuration(500).start();
    } else {
      binding.contentLayout.animate().alpha(0.0f).setDuration(500).start();
    }
  }

  private void showUnknownServerError() {
    DialogHelper.showMessage(this, this.getString(R.string.tw_unknown_server_error), null);
  }

  private void showGoogleVerifyError() {
    DialogHelper.showMessage(this, this.getString(R.string.tw_sign_up_verify_google_account_error), null);
  }

  /**
   * The request code here must match the 123 checked in onActivityResult.
   */
  private void startGoogleSignIn() {
    final Intent signInIntent = googleSignInClient.getSignInIntent();
    startActivityForResult(signInIntent, 123);
  }
}
