/*
 * Wraps the app's Retrofit service interfaces in one process-wide singleton, with one method for
 * each server action. Four clients are set through setters after construction. The main REST
 * client serves almost every method, and a user client, an alternate client and an S3 upload
 * client serve one method each. Many methods start from the parameter map of a new Base built from
 * the application, add their own keys and return a Single, Completable or Observable, usually with
 * the shared RxUtils transformer applied. Some send a caller's map or request object as is. A few
 * subscribe on their own, either fire-and-forget or through share(), so the request runs even if
 * the caller never subscribes.
 */
package com.mingle.twine.api;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.mingle.global.model.response.ActionTokenSettingResponse;
import com.mingle.inbox.model.InboxUser;
import com.mingle.twine.TwineApplication;
import com.mingle.twine.models.ChannelSettings;
import com.mingle.twine.models.Charm;
import com.mingle.twine.models.CreditProduct;
import com.mingle.twine.models.DiscountReward;
import com.mingle.twine.models.FeedUser;
import com.mingle.twine.models.IceBreakMessage;
import com.mingle.twine.models.Label;
import com.mingle.twine.models.OnBoarding;
import com.mingle.twine.models.User;
import com.mingle.twine.models.requests.Base;
import com.mingle.twine.models.requests.FBAuthentication;
import com.mingle.twine.models.requests.GetInboxUsersProfile;
import com.mingle.twine.models.requests.GoogleAuthentication;
import com.mingle.twine.models.requests.Register;
import com.mingle.twine.models.requests.TwineLocation;
import com.mingle.twine.models.requests.UpdateFeedSearchHidden;
import com.mingle.twine.models.requests.UpdateUserSetting;
import com.mingle.twine.models.requests.UploadMedia;
import com.mingle.twine.models.requests.ValidateEmail;
import com.mingle.twine.models.requests.verify.VerifyFacebook;
import com.mingle.twine.models.response.FeedUserResponse;
import com.mingle.twine.models.response.GetInboxUserIdResponse;
import com.mingle.twine.models.response.GoogleAccountModel;
import com.mingle.twine.models.response.LuckySpinClaimResponse;
import com.mingle.twine.models.response.LuckySpinRewards;
import com.mingle.twine.models.response.LuckySpinSettings;
import com.mingle.twine.models.response.NewsFromLastLogin;
import com.mingle.twine.models.response.PlaceResponse;
import com.mingle.twine.models.response.SetPasswordRespone;
import com.mingle.twine.models.response.UnlockExpired;
import com.mingle.twine.models.response.ValidateAttribute;
import com.mingle.twine.models.response.VerifyAccount;
import com.mingle.twine.models.response.VideoFeedResponse;
import com.mingle.twine.models.response.WhoOnlineResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoResponse;
import com.mingle.twine.models.response.amazons3.S3PhotoVerificationResponse;
import com.mingle.twine.models.response.amazons3.S3VideoResponse;
import com.mingle.twine.models.response.charm.CharmUnViewedCount;
import com.mingle.twine.models.response.charm.CharmsResponse;
import com.mingle.twine.net.RetrofitHelper;
import com.mingle.twine.utils.facebook.Utils;
import com.mingle.twine.utils.facebook.model.Album;
import com.mingle.twine.utils.facebook.model.Photo;
import com.mingle.twine.utils.observers.ApiCallback;
import com.mingle.twine.utils.observers.DefaultSubscriber;
import com.mingle.twine.utils.IceBreakManager;
import com.mingle.twine.utils.rx.RxUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * The private constructor leaves all four clients null until their setters run, so a method called
 * before its client is set throws a NullPointerException when it dereferences that client.
 */
public class ApiManager {
  /**
   * Main REST client, used by almost every method and the only client that isReady checks.
   */
  private RetrofitHelper.TwineApi twineApi;
  /**
   * Used only by updateUser.
   */
  private RetrofitHelper.TwineApi twineUserApi;
  /**
   * Used only by disconnectFacebook.
   */
  private RetrofitHelper.TwineApi twineApiAlt;
  /**
   * Used only by uploadMediaToS3, which sends multipart bodies to a URL the caller supplies.
   */
  private RetrofitHelper.S3Api s3Api;

  /**
   * The holder class is loaded, and the instance built, on the first call; later calls return that
   * same object.
   */
  public static ApiManager getInstance() {
    return SingletonHolder.instance;
  }

  private ApiManager() {
  }

  /**
   * The JVM initialises this nested class once, on first access, so creation is lazy and needs no
   * explicit locking.
   */
  private static class SingletonHolder {
    private static final ApiManager instance = new ApiManager();
  }

  /**
   * Each method reads the field when it is called, so calls already returned keep the old client
   * and later calls use the new one.
   */
  public void setTwineApi(RetrofitHelper.TwineApi twineApi) {
    this.twineApi = twineApi;
  }

  /** Whether the REST client is set up (the app builds it in the background at start). */
  public boolean isReady() {
    // Only the main client is checked; the user, alternate and S3 clients are set separately, so a
    // true result says nothing about them.
    return twineApi != null;
  }

  public void setTwineUserApi(RetrofitHelper.TwineApi twineApi) {
    this.twineUserApi = twineApi;
  }

  public void setTwineApiAlt(RetrofitHelper.TwineApi twineApi) {
    this.twineApiAlt = twineApi;
  }

  public void setS3Api(RetrofitHelper.S3Api s3Api) {
    this.s3Api = s3Api;
  }

  /**
   * A new Base is built on every call, so no Base object is reused between requests; callers then
   * add their own keys to the map from toParams.
   */
  private static Base baseRequest() {
    return new Base(TwineApplication.getInstance());
  }

  public Single<Charm> getCharmReward(int charmId) {
    // The charm id goes both as the call's path argument and as an "id" parameter.
    Map<String, Object> params = baseRequest().toParams();
    params.put("id", charmId);
    return twineApi.getCharmReward(charmId, params).compose(RxUtils.applySchedulers());
  }

  public Single<ArrayList<DiscountReward>> checkRandomReward(){
    Map<String, Object> params = baseRequest().toParams();
    return twineApi.checkRandomReward(params).compose(RxUtils.applySchedulers());
  }

  public Completable sendCharmMessage(int messageType, Map<String, Object> params) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // The first argument, named messageType, is sent as "receiver_id". Caller params are merged
    // afterwards, so a "receiver_id" key in params replaces it. For example, messageType 42 with
    // params {"receiver_id": 7} sends 7.
    baseRequest.put("receiver_id", messageType);
    if (params != null) {
      baseRequest.putAll(params);
    }
    return twineApi.sendCharmMessage(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Completable vote(int messageType, Map<String, Object> params) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // putAll runs last, so caller keys override base keys of the same name; null params sends only
    // the base map.
    if (params != null) {
      baseRequest.putAll(params);
    }
    return twineApi.vote(messageType, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<WhoOnlineResponse> loadOnlineFeed(int page) {
    Map<String, Object>
        params =
        new Base(TwineApplication.getInstance()).toParams();
    params.put("page", page);
    params.put("interaction_info", true);
    // Only subscribeOn is applied here, not the shared RxUtils transformer, so the thread the
    // result is observed on is left to the caller. getFeeds, getViewedMe and getMyFans do the
    // same.
    return twineApi.loadOnlineFeed(params).subscribeOn(Schedulers.io());
  }

  public Single<ValidateAttribute> validateEmail(String email) {
    ValidateEmail validateEmail = new ValidateEmail(TwineApplication.getInstance());
    // The address is sent as given, without the lowercasing that loginWithEmail applies.
    validateEmail.setEmail(email);
    return twineApi.validateEmail(validateEmail).compose(RxUtils.applySchedulers());
  }

  public Single<List<CreditProduct>> getRichPackagesAvailable(String country, String paymentType) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // A null or empty country is left out. Otherwise it is uppercased with Locale.US, so the
    // device locale can't change the letters; for example, "th" becomes "TH".
    if (!TextUtils.isEmpty(country)) {
      baseRequest.put("country_code", country.toUpperCase(Locale.US));
    }

    if (!TextUtils.isEmpty(paymentType)) {
      baseRequest.put("payment_type", paymentType);
    }
    // The first argument is a fixed string literal and is not taken from any parameter.
    return twineApi.getRichPackagesAvailable("thaicupid", baseRequest)
        .compose(RxUtils.applySchedulers());
  }

  public Single<VideoFeedResponse> getVideoFeeds(int page) {
    Map<String, Object> params = baseRequest().toParams();
    params.put("page", page);
    params.put("interaction_info", true);
    // Same page and interaction_info keys as loadOnlineFeed, but this one applies the shared
    // transformer.
    return twineApi.getVideoFeeds(params).compose(RxUtils.applySchedulers());
  }

  public Single<ArrayList<FeedUser>> getFeeds(int page) {
    Map<String, Object> params = baseRequest().toParams();
    params.put("page", page);
    // default_show_filter_country and interaction_info are always true, so page is the only input
    // that varies.
    params.put("default_show_filter_country", true);
    params.put("interaction_info", true);
    return twineApi.getFeeds(params).subscribeOn(Schedulers.io());
  }

  public Single<FeedUserResponse> getPeopleILiked(int page, String startingAfter) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // The starting_after cursor is sent only when non-empty; without it, page alone positions the
    // request, and page travels as a separate argument.
    if (!TextUtils.isEmpty(startingAfter)) {
      baseRequest.put("starting_after", startingAfter);
    }
    baseRequest.put("interaction_info", true);
    return twineApi.getPeopleILiked(page, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<FeedUserResponse> getViewedMe(int page, String startingAfter) {
    Map<String, Object> params = baseRequest().toParams();
    if (!TextUtils.isEmpty(startingAfter)) {
      params.put("starting_after", startingAfter);
    }
    params.put("interaction_info", true);
    // Only subscribeOn is applied, as in getFeeds.
    return twineApi.getViewedMe(page, params).subscribeOn(Schedulers.io());
  }

  public Single<FeedUserResponse> getMyFans(int page, String startingAfter) {
    Map<String, Object> params = baseRequest().toParams();
    if (!TextUtils.isEmpty(startingAfter)) {
      params.put("starting_after", startingAfter);
    }
    params.put("interaction_info", true);
    return twineApi.getMyFans(page, params).subscribeOn(Schedulers.io());
  }

  public Completable remindUser(int userId) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // The same user id goes as the path argument and as "receiver_id".
    baseRequest.put("receiver_id", userId);
    return twineApi.remind(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<User> loginWithEmail(String email, String password) {
    Map<String, Object> baseRequest = baseRequest().toParams();

    // load_campaign is always true here, as it is in authenticate, reloadUserInfo and
    // disconnectFacebook.
    baseRequest.put("load_campaign", true);

    if (email != null) {
      baseRequest.put("email", email.toLowerCase());
    }

    if (password != null) {
      baseRequest.put("password", password);
    }

    return twineApi.loginWithEmail(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<VerifyAccount> verifyFacebook(int userId, VerifyFacebook verifyFacebook) {
    return twineApi.verifyFacebook(userId, verifyFacebook).compose(RxUtils.applySchedulers());
  }

  public Single<LuckySpinSettings> getLuckySpinSettings() {
    Map<String, Object> baseRequest = baseRequest().toParams();
    return twineApi.luckySpinSettings(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<LuckySpinRewards> getLuckySpinReward(String userId){
    Map<String, Object> baseRequest = baseRequest().toParams();
    return twineApi.luckySpinReward(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<VerifyAccount> verifyGoogle(int userId, GoogleAuthentication googleAuthentication) {
    return twineApi.verifyGoogle(userId, googleAuthentication).compose(RxUtils.applySchedulers());
  }

  public Completable updateLocation(int userId, TwineLocation twineLocation) {
    return twineApi.updateLocation(userId, twineLocation).compose(RxUtils.applySchedulers());
  }

  public Single<PlaceResponse> getPlaces(String searchText, String order) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // searchText is sent under "country_code" and order under "city_name".
    baseRequest.put("country_code", searchText);
    baseRequest.put("city_name", order);
    return twineApi.getPlaces(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<NewsFromLastLogin> getNewsFromLastLogin(int userId, Map<String, Object> params) {
    // The caller's map is sent as is and no base parameters are added here. getOnBoarding,
    // confirmBranchIOInvited, trackInfoBeforeOffline, getGoogleAccountInfo and
    // getCharmUnViewedCount work the same way.
    return twineApi.newsFromLastLogin(userId, params).compose(RxUtils.applySchedulers());
  }

  public Single<User> authenticate(Map<String, Object> params) {
    // This writes into the caller's map, so params must be non-null and mutable, and the caller
    // sees load_campaign in it afterwards.
    params.put("load_campaign", true);
    return twineApi.authentication(params).compose(RxUtils.applySchedulers());
  }

  public Single<OnBoarding> getOnBoarding(Map<String, Object> params) {
    return twineApi.onBoarding(params).compose(RxUtils.applySchedulers());
  }

  public Single<User> reloadUserInfo(int userId, Map<String, Object> params) {
    params.put("load_campaign", true);
    // This also mutates params, but unlike authenticate it applies no scheduler transformer, which
    // leaves threading to the caller.
    return twineApi.reloadUserInfo(userId, params);
  }

  public Single<User> authenticateWithFacebook(FBAuthentication FBAuthentication) {
    return twineApi.authenticationWithFacebook(FBAuthentication).compose(RxUtils.applySchedulers());
  }

  public Single<User> authenticateWithGoogle(GoogleAuthentication googleAuthentication) {
    return twineApi.authenticationWithGoogle(googleAuthentication).compose(RxUtils.applySchedulers());
  }

  public Single<User> register(Register register, int token) {
    // 3 selects the Google sign-up endpoint
    if (token == 3) {
      return twineApi.registerWithGoogle(register).compose(RxUtils.applySchedulers());
    }
    // Any token other than 3, including 0, goes to the plain register endpoint.
    return twineApi.register(register).compose(RxUtils.applySchedulers());
  }

  public Completable markPhotoUploaded(int photoId, String photoUrl, Base baseRequest) {
    // No scheduler transformer is applied, so the caller decides the threading; markVideoUploaded
    // is the same.
    return twineApi.markPhotoUploaded(photoId, photoUrl, baseRequest);
  }

  public Completable markVideoUploaded(int videoId, String videoUrl, Base baseRequest) {
    return twineApi.markVideoUploaded(videoId, videoUrl, baseRequest);
  }

  public Completable makePhotoPrimary(int photoId, Base baseRequest) {
    return twineApi.makePhotoPrimary(photoId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Completable makeVideoPrimary(int videoId, Base baseRequest) {
    return twineApi.makeVideoPrimary(videoId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Observable<S3PhotoResponse> requestUploadPhoto(UploadMedia uploadRequest) {
    return twineApi.requestUploadPhoto(uploadRequest).compose(RxUtils.applySchedulers());
  }

  public Observable<S3PhotoVerificationResponse> requestUploadVerifiedPhoto(UploadMedia uploadRequest) {
    // Unlike the photo and video upload requests, this one applies no transformer.
    return twineApi.requestUploadVerifiedPhoto(uploadRequest);
  }

  public Observable<S3VideoResponse> requestUploadVideo(UploadMedia uploadRequest) {
    return twineApi.requestUploadVideo(uploadRequest).compose(RxUtils.applySchedulers());
  }

  public Completable uploadMediaToS3(String url, Map<String, RequestBody> multipartBody) {
    // The URL and multipart parts pass unchanged to the S3 client, which must first be set with
    // setS3Api.
    return s3Api.uploadMediaToS3(url, multipartBody)
        .compose(RxUtils.applySchedulers());
  }

  public Single<LuckySpinClaimResponse> claimLuckySpinReward(String name){
    Map<String, Object> baseRequest = baseRequest().toParams();
    // The reward name goes as its own argument beside the base parameters.
    return twineApi.claimLuckySpinReward(name, baseRequest).compose(RxUtils.applySchedulers());
  }

  @SuppressLint("CheckResult")
  public void markViewProfileDetails(int userId, String screenName) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // viewed_on_screen is sent only for a non-empty screen name.
    if (!TextUtils.isEmpty(screenName)) {
      baseRequest.put("viewed_on_screen", screenName);
    }
    // Fire and forget: both result and error are ignored
    twineApi.markViewProfileDetails(userId, baseRequest)
        .compose(RxUtils.applySchedulers())
        .subscribe(() -> {
        }, (e) -> {
        });
  }

  public Single<SetPasswordRespone> setPassword(int userId, String email,
      String password) {

    Map<String, Object> baseRequest = baseRequest().toParams();

    // Null handling and lowercasing match loginWithEmail, and userId picks the account to update.
    if (email != null) {
      baseRequest.put("email", email.toLowerCase());
    }

    if (password != null) {
      baseRequest.put("password", password);
    }
    return twineApi.setPassword(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Completable logout() {
    // Only the base parameters are sent.
    return twineApi.logout(baseRequest().toParams()).compose(RxUtils.applySchedulers());
  }

  public Completable resetPassword(String token, String newPassword) {
    Map<String, Object> baseRequest = baseRequest().toParams();

    // Each value is left out only when null; an empty string is still sent.
    if (token != null) {
      baseRequest.put("reset_password_token", token);
    }

    if (newPassword != null) {
      baseRequest.put("password", newPassword);
    }

    return twineApi.resetPassword(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Completable forgotPassword(String email) {
    Map<String, Object> baseRequest = baseRequest().toParams();

    // A null email sends only the base parameters.
    if (email != null) {
      baseRequest.put("email", email.toLowerCase());
    }

    return twineApi.forgotPassword(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<ArrayList<FeedUser>> getUserProfilesByIds(List<String> userId, boolean interactionInfo) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // Both flags always carry the same value and are always sent, true or false. The call is
    // returned without a transformer.
    if (interactionInfo) {
      baseRequest.put("interaction_info", true);
      baseRequest.put("check_matched", true);
    } else {
      baseRequest.put("interaction_info", false);
      baseRequest.put("check_matched", false);
    }
    return twineApi.getUserProfileByUserId(userId, baseRequest);
  }

  public Observable<User> updateUser(int userId, User user) {
    // share() plus the internal DefaultSubscriber subscription starts the request immediately,
    // even if the caller never subscribes. A caller that subscribes while the request is in flight
    // gets the same result instead of sending a second request.
    Observable<User> share =
        twineUserApi.updateUser(userId, user).compose(RxUtils.applySchedulers()).share();
    share.subscribe(new DefaultSubscriber<>());
    return share;
  }

  public Observable<Object> updateUserSetting(int userId, UpdateUserSetting userSetting) {
    // Same share-and-subscribe pattern as updateUser, but on the main client;
    // updateFeedSearchHidden and submitLabels follow it too.
    Observable<Object> share =
        twineApi.updateUserSetting(userId, userSetting).compose(RxUtils.applySchedulers()).share();
    share.subscribe(new DefaultSubscriber<>());
    return share;
  }

  public Observable<Object> updateFeedSearchHidden(int userId, UpdateFeedSearchHidden request) {
    Observable<Object> share =
        twineApi.updateFeedSearchHidden(userId, request).compose(RxUtils.applySchedulers()).share();
    share.subscribe(new DefaultSubscriber<>());
    return share;
  }

  public Completable confirmBranchIOInvited(int userId, Map<String, Object> params) {
    return twineApi.confirmBranchIOInvited(userId, params).compose(RxUtils.applySchedulers());
  }

  public Completable resetUnreadMyFansCount(int userId) {
    // Only the base parameters are sent, and the user id picks whose counter is reset;
    // resetUnreadViewedMeCount is the same.
    return twineApi.resetUnreadMyFansCount(userId, baseRequest().toParams()).compose(RxUtils.applySchedulers());
  }

  public Completable resetUnreadViewedMeCount(int userId) {
    return twineApi.resetUnreadViewedMeCount(userId, baseRequest().toParams()).compose(RxUtils.applySchedulers());
  }

  public void trackOpenPAScreen(int userId) {
    // Subscribes internally with ApiCallback and returns nothing, so callers can't observe success
    // or failure. deletePhoto, deleteVideo and updatePushToken work the same way.
    twineApi.trackOpenPAScreen(userId, baseRequest().toParams())
        .compose(RxUtils.applySchedulers())
        .subscribe(new ApiCallback());
  }

  public Completable sendCharmSeenAll() {
    Map<String, Object> baseRequest = baseRequest().toParams();
    return twineApi.sendCharmSeenAll(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Completable sendCharmViewedMessage(int userId) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    return twineApi.sendCharmViewedMessage(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Completable trackInfoBeforeOffline(int userId, Map<String, Object> baseRequest) {
    return twineApi.trackInfoBeforeOffline(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Completable checkRenewPurchase(int userId) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // The int user id is converted to a string for this call; for example, 15 becomes "15".
    return twineApi.checkRenewPurchase(String.valueOf(userId), baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<ArrayList<FeedUser>> getNewMembers() {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // default_show_filter_country is always true, as in getFeeds.
    baseRequest.put("default_show_filter_country", true);
    return twineApi.getNewMembers(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<List<IceBreakMessage>> getIceBreakMessages() {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // doOnSuccess hands the fetched list to IceBreakManager before the result reaches the
    // subscriber. Nothing is stored unless someone subscribes, and setMessages isn't called when
    // the request fails.
    return twineApi.getIceBreakerMessages(baseRequest).doOnSuccess(IceBreakManager.getInstance()::setMessages).compose(RxUtils.applySchedulers());
  }

  public Completable verifyTransactions(Map<String, Object> purchases) {
    // The purchases map is sent without base parameters and without a transformer.
    return twineApi.verifyTransactions(purchases);
  }

  public Completable blockUser(int userId) {
    return twineApi.blockUser(userId, baseRequest().toParams()).compose(RxUtils.applySchedulers());
  }

  public Completable unblockUser(int userId) {
    return twineApi.unblockUser(userId, baseRequest().toParams()).compose(RxUtils.applySchedulers());
  }

  public Completable deleteAccount(int userId) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    return twineApi.deleteAccount(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Completable flagUser(int userId, String reason) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // The reason is left out when it is null, empty, or "none" in any letter case, such as "None"
    // or "NONE"; any other text is sent.
    if (!TextUtils.isEmpty(reason) && !"none".equalsIgnoreCase(reason)) {
      baseRequest.put("reason", reason);
    }
    return twineApi.flagUser(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<ActionTokenSettingResponse> getActionTokenSettings(ActionTokenSettingResponse response) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // response must be non-null. last_changed_at is added only when its value is non-empty, and
    // the call is returned without a transformer.
    if (!TextUtils.isEmpty(response.getLastChangedAt())) {
      baseRequest.put("last_changed_at", response.getLastChangedAt());
    }
    return twineApi.getActionTokenSettings(baseRequest);
  }

  public void deletePhoto(int photoDelete, Map<String, Object> baseRequest) {
    twineApi.deletePhoto(photoDelete, baseRequest)
        .compose(RxUtils.applySchedulers())
        .subscribe(new ApiCallback());
  }

  public void deleteVideo(int videoDelete, Map<String, Object> baseRequest) {
    twineApi.deleteVideo(videoDelete, baseRequest)
        .compose(RxUtils.applySchedulers())
        .subscribe(new ApiCallback());
  }

  public Single<CharmsResponse> loadOlderCharms(String lastCharmedAt, boolean oldest) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // With an empty timestamp no cursor is sent. Otherwise oldest true uses "oldest_charmed_at"
    // and false uses "newest_charmed_at", both carrying the same value.
    if (!TextUtils.isEmpty(lastCharmedAt)) {
      if (oldest) {
        baseRequest.put("oldest_charmed_at", lastCharmedAt);
      } else {
        baseRequest.put("newest_charmed_at", lastCharmedAt);
      }
    }
    return twineApi.loadOlderCharms(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<Charm> hideCharms(int id) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    return twineApi.hideCharms(id, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<ChannelSettings> getChannelSettings(String packageName) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // packageName goes as its own argument beside the base parameters.
    return twineApi.getChannelSettings(packageName, baseRequest).compose(RxUtils.applySchedulers());
  }

  public void updatePushToken(int userIdInt, Map<String, Object> baseRequest) {
    twineApi.updatePushToken(userIdInt, baseRequest)
        .compose(RxUtils.applySchedulers())
        .subscribe(new ApiCallback());
  }

  public Single<GoogleAccountModel> getGoogleAccountInfo(Map<String, Object> baseRequest) {
    return twineApi.getGoogleAccountInfo(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<User> disconnectGoogle(Map<String, Object> baseRequest){
    return twineApi.disconnectGoogle(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<User> disconnectFacebook(int userId,  Map<String, Object> baseRequest) {
    // Mutates the caller's map as authenticate does. This is the only call on twineApiAlt, which
    // must first be set with setTwineApiAlt.
    baseRequest.put("load_campaign", true);
    return twineApiAlt.disconnectFacebook(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Observable<ArrayList<Label>> submitLabels(int userId, Map<String, Object> map) {
    Observable<ArrayList<Label>> share =
        twineApi.submitLabels(userId, map).compose(RxUtils.applySchedulers()).share();
    share.subscribe(new DefaultSubscriber<>());
    return share;
  }

  public Single<ArrayList<InboxUser>> getInboxUsersProfile(GetInboxUsersProfile getInboxUsersProfile) {
    // Parameters come from the request object itself, not from baseRequest(), and its inbox user
    // id list travels as a separate argument.
    return twineApi.getInboxUsersProfile(getInboxUsersProfile.getInboxUserIds(), getInboxUsersProfile.toParams()).compose(RxUtils.applySchedulers());
  }

  public Single<GetInboxUserIdResponse> getInboxUserId(int userChannelId) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    return twineApi.getInboxUserId(userChannelId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<CharmUnViewedCount> getCharmUnViewedCount(Map<String, Object> baseRequest) {
    return twineApi.getCharmUnViewedCount(baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<UnlockExpired> unlockViewedMe(int userId, int duration) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    // The duration is sent as a string, so 24 becomes "24"; unlockMyFans does the same.
    baseRequest.put("duration",String.valueOf(duration));
    return twineApi.unlockViewedMe(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<UnlockExpired> unlockMyFans(int userId, int duration) {
    Map<String, Object> baseRequest = baseRequest().toParams();
    baseRequest.put("duration",String.valueOf(duration));
    return twineApi.unlockMyFans(userId, baseRequest).compose(RxUtils.applySchedulers());
  }

  public Single<Utils.DataResult<Album>> getFbAlbumsNext(String albumNextUrl) {
    // The next-page URL passes through unchanged with no parameters added; getFbPhotosNext does
    // the same for photos.
    return twineApi.getFbAlbumsNext(albumNextUrl).compose(RxUtils.applySchedulers());
  }

  public Single<Utils.DataResult<Photo>> getFbPhotosNext(String photoNextUrl) {
    return twineApi.getFbPhotosNext(photoNextUrl).compose(RxUtils.applySchedulers());
  }
}
