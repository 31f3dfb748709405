/*
 * Turns a layout resource id and an inflated root view into the matching ViewDataBinding, and
 * turns a view tag string back into a layout id, for the androidx data binding runtime. The static
 * layoutIndexById table maps each of 177 layout ids to a dense index from 1 to 177. getDataBinder
 * picks one of four bindGroup methods by blocks of fifty indices, and that method checks the root
 * view's tag against the expected "layout/<name>_0" string before constructing the binding.
 * getLayoutId runs the reverse direction through the tag map in LayoutTags, which is filled on
 * first use.
 */
package com.mingle.twine;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.binding.ActivityAccountSettingsBinding;
import com.mingle.twine.binding.ActivityInboxConversationBinding;
import com.mingle.twine.binding.ActivityPlaceSearchBinding;
import com.mingle.twine.binding.ActivityVerifyPhotoBinding;
import com.mingle.twine.binding.DialogLuckySpinClaimBinding;
import com.mingle.twine.binding.DialogSayHiConfirmBinding;
import com.mingle.twine.binding.FragmentCsHappyFeedbackBinding;
import com.mingle.twine.binding.FragmentLocationEnableDialogBinding;
import com.mingle.twine.binding.FragmentRandomRewardBinding;
import com.mingle.twine.binding.LayoutIceBreakItemBinding;
import com.mingle.twine.binding.LayoutPaPackageBinding;
import com.mingle.twine.binding.ViewAppBarLayoutBinding;
import com.mingle.twine.binding.ViewInboxNativeAdBindingImpl;
import com.mingle.twine.binding.ViewProfileItemBinding;
import com.mingle.twine.binding.ActivityAddTagBinding;
import com.mingle.twine.binding.ActivityInputLocationBinding;
import com.mingle.twine.binding.ActivityPlusBinding;
import com.mingle.twine.binding.ActivityWebViewDialogBinding;
import com.mingle.twine.binding.DialogMatchingBinding;
import com.mingle.twine.binding.DialogSayHiRewardBinding;
import com.mingle.twine.binding.FragmentEditProfileBinding;
import com.mingle.twine.binding.FragmentLoginBinding;
import com.mingle.twine.binding.FragmentReligionSeriousnessSelectionBinding;
import com.mingle.twine.binding.LayoutInboxMatchingBinding;
import com.mingle.twine.binding.LayoutPaPackageSaleBinding;
import com.mingle.twine.binding.ViewBlockedUserItemBinding;
import com.mingle.twine.binding.ViewInboxPowerAccountAdItemBinding;
import com.mingle.twine.binding.ViewPurchaseItemBinding;
import com.mingle.twine.binding.ActivityInviteFriendBinding;
import com.mingle.twine.binding.ActivityPreviewMediaBinding;
import com.mingle.twine.binding.ActivityWhoViewedMeBinding;
import com.mingle.twine.binding.DialogMultiSayHiBinding;
import com.mingle.twine.binding.DialogSimpleBinding;
import com.mingle.twine.binding.FragmentFeedMediaBinding;
import com.mingle.twine.binding.FragmentMeBindingImpl;
import com.mingle.twine.binding.FragmentSetPasswordBinding;
import com.mingle.twine.binding.LayoutInboxRemindedBinding;
import com.mingle.twine.binding.LayoutPaRetryBinding;
import com.mingle.twine.binding.ActivityCountrySelectionBinding;
import com.mingle.twine.binding.ViewCharmItemBinding;
import com.mingle.twine.binding.ViewInboxTabHisBindingImpl;
import com.mingle.twine.binding.ViewPurchaseItemDialogBindingImpl;
import com.mingle.twine.binding.ActivityItemsSelectionBinding;
import com.mingle.twine.binding.ActivityPrivacyPolicyBinding;
import com.mingle.twine.binding.AppBarMainBinding;
import com.mingle.twine.binding.DialogPhotosViewpagerBinding;
import com.mingle.twine.binding.DialogTestModeBinding;
import com.mingle.twine.binding.FragmentFeedMutiMediaBinding;
import com.mingle.twine.binding.FragmentMeetBinding;
import com.mingle.twine.binding.FragmentShowMeFilterBinding;
import com.mingle.twine.binding.LayoutLogoutConfirmBinding;
import com.mingle.twine.binding.LayoutSaleEventCampaignCardBinding;
import com.mingle.twine.binding.ActivityEditProfileBinding;
import com.mingle.twine.binding.ViewContentMainBinding;
import com.mingle.twine.binding.ViewInboxTabMessagesBindingImpl;
import com.mingle.twine.binding.ViewSaleEventCampaignFeatureItemBinding;
import com.mingle.twine.binding.ActivityLanguageSelectionBinding;
import com.mingle.twine.binding.ActivityPushNotificationConfigBinding;
import com.mingle.twine.binding.DialogChangePasswordSuccessBinding;
import com.mingle.twine.binding.DialogRandomOfferDiscountExpiredBinding;
import com.mingle.twine.binding.DialogUnderMaintenanceBinding;
import com.mingle.twine.binding.FragmentFeedProfileInfoDialogBinding;
import com.mingle.twine.binding.FragmentMyMediaProfileBinding;
import com.mingle.twine.binding.FragmentSignupInfoBinding;
import com.mingle.twine.binding.LayoutMediaItemBinding;
import com.mingle.twine.binding.LayoutSetPasswordConfirmBindingImpl;
import com.mingle.twine.binding.ActivityFacebookAlbumsBinding;
import com.mingle.twine.binding.ViewConversationItemBinding;
import com.mingle.twine.binding.ViewIntroduceDescriptionBinding;
import com.mingle.twine.binding.ViewSayhiItemBindingImpl;
import com.mingle.twine.binding.ActivityLoginBinding;
import com.mingle.twine.binding.ActivityRandomRewardBinding;
import com.mingle.twine.binding.DialogCommonErrorLayoutBinding;
import com.mingle.twine.binding.DialogRemindInfoBinding;
import com.mingle.twine.binding.ForgotEmailSentDialogBindingImpl;
import com.mingle.twine.binding.FragmentForgotPasswordBinding;
import com.mingle.twine.binding.FragmentMyProfileBinding;
import com.mingle.twine.binding.FragmentUnlockSuccessBinding;
import com.mingle.twine.binding.LayoutMeetNewBinding;
import com.mingle.twine.binding.LayoutSuccessfullyPurchasePaDialogBinding;
import com.mingle.twine.binding.ActivityFacebookPhotosBinding;
import com.mingle.twine.binding.ViewFacebookAlbumItemBinding;
import com.mingle.twine.binding.ViewLinkAccountPagerItemBinding;
import com.mingle.twine.binding.ViewSuggestTagTokenBinding;
import com.mingle.twine.binding.ActivityMediaViewerBinding;
import com.mingle.twine.binding.ActivityResetPasswordBinding;
import com.mingle.twine.binding.DialogConfirmBinding;
import com.mingle.twine.binding.DialogRequireAboutBinding;
import com.mingle.twine.binding.FragmentAccountSettingsBinding;
import com.mingle.twine.binding.FragmentInboxBinding;
import com.mingle.twine.binding.FragmentNameAgeSelectionBinding;
import com.mingle.twine.binding.FragmentUploadPhotoDialogBinding;
import com.mingle.twine.binding.LayoutMeetNewItemBinding;
import com.mingle.twine.binding.LayoutUpgradePaLookingForCountriesBinding;
import com.mingle.twine.binding.ActivityFeedProfileBinding;
import com.mingle.twine.binding.ViewFacebookPhotoItemBinding;
import com.mingle.twine.binding.ViewMediaPopupMenuWindowBinding;
import com.mingle.twine.binding.ViewSystemMessageItemBinding;
import com.mingle.twine.binding.ActivityMyFansBinding;
import com.mingle.twine.binding.ActivitySignUpBinding;
import com.mingle.twine.binding.DialogDeleteAccountBinding;
import com.mingle.twine.binding.DialogRequireEducationBinding;
import com.mingle.twine.binding.FragmentAdOverlayDialogBinding;
import com.mingle.twine.binding.FragmentInboxBlockedUsersBinding;
import com.mingle.twine.binding.FragmentNotificationBinding;
import com.mingle.twine.binding.FragmentVerifyPhotoBinding;
import com.mingle.twine.binding.LayoutMeetNewTutorialBinding;
import com.mingle.twine.binding.LayoutVideoFeedBinding;
import com.mingle.twine.binding.ActivityFilterBinding;
import com.mingle.twine.binding.ViewFeedFooterBinding;
import com.mingle.twine.binding.ViewNotificationItemBinding;
import com.mingle.twine.binding.ViewTagTokenBinding;
import com.mingle.twine.binding.ActivityForgotPasswordBinding;
import com.mingle.twine.binding.ActivityMyProfileBinding;
import com.mingle.twine.binding.ActivitySignupInfoBinding;
import com.mingle.twine.binding.DialogFlagOptionBindingImpl;
import com.mingle.twine.binding.DialogRequireEmailBinding;
import com.mingle.twine.binding.FragmentCameraBinding;
import com.mingle.twine.binding.FragmentInboxCharmBinding;
import com.mingle.twine.binding.FragmentNotificationsBinding;
import com.mingle.twine.binding.FragmentVideoReviewBinding;
import com.mingle.twine.binding.LayoutModeItemBinding;
import com.mingle.twine.binding.LayoutVideosFragmentBinding;
import com.mingle.twine.binding.ViewFeedNoVideoBinding;
import com.mingle.twine.binding.ViewNotificationSaleEventItemBinding;
import com.mingle.twine.binding.ActivityGdprBinding;
import com.mingle.twine.binding.ActivityMyViewProfileBinding;
import com.mingle.twine.binding.ActivitySplashScreenBinding;
import com.mingle.twine.binding.DialogFlashMessagePreviewBinding;
import com.mingle.twine.binding.DialogRequireOccupationBinding;
import com.mingle.twine.binding.FragmentCameraVerifyPhotoBinding;
import com.mingle.twine.binding.FragmentInboxConversationBinding;
import com.mingle.twine.binding.FragmentPhotoReviewBinding;
import com.mingle.twine.binding.FragmentWebviewBinding;
import com.mingle.twine.binding.LayoutNativeAdMeetBinding;
import com.mingle.twine.binding.MeetSkeletonViewBinding;
import com.mingle.twine.binding.FeedCardBinding;
import com.mingle.twine.binding.PlaceItemBinding;
import com.mingle.twine.binding.ActivityGetCoinsBinding;
import com.mingle.twine.binding.ActivityNotificationsBinding;
import com.mingle.twine.binding.ActivityTermConditionsBinding;
import com.mingle.twine.binding.DialogFreeChatConfirmBinding;
import com.mingle.twine.binding.DialogRetryBinding;
import com.mingle.twine.binding.FragmentChangePasswordBinding;
import com.mingle.twine.binding.FragmentInboxConversationsBinding;
import com.mingle.twine.binding.FragmentPlaceSearchBinding;
import com.mingle.twine.binding.FragmentWhoOnlineBinding;
import com.mingle.twine.binding.LayoutNativeAdProfileFullBinding;
import com.mingle.twine.binding.PhotoFragmentBindingImpl;
import com.mingle.twine.binding.ViewFeedVideoBinding;
import com.mingle.twine.binding.ViewPlusBenefitItemBinding;
import com.mingle.twine.binding.ActivityImageDetailViewBinding;
import com.mingle.twine.binding.ActivityPeopleILikedBinding;
import com.mingle.twine.binding.ActivityTutorialBinding;
import com.mingle.twine.binding.DialogGetCoinsBindingImpl;
import com.mingle.twine.binding.DialogRewardedVideoOutofcoinsBinding;
import com.mingle.twine.binding.FragmentCsBadFeedbackBinding;
import com.mingle.twine.binding.FragmentInputLocationBinding;
import com.mingle.twine.binding.FragmentProfileInfoDialogBinding;
import com.mingle.twine.binding.ItemSuggestTagLayoutBinding;
import com.mingle.twine.binding.LayoutNewfaceItemBinding;
import com.mingle.twine.binding.TopSheetDialogBinding;
import com.mingle.twine.binding.ViewGdprBinding;
import com.mingle.twine.binding.ViewPlusSubscriptionItemBinding;
import com.mingle.twine.binding.ActivityInboxBlockedUsersBinding;
import com.mingle.twine.binding.ActivityPhotoViewerBinding;
import com.mingle.twine.binding.ActivityVerifyAccountBinding;
import com.mingle.twine.binding.DialogLuckySpinBinding;
import com.mingle.twine.binding.DialogSaleEventCampaignBindingImpl;
import com.mingle.twine.binding.FragmentCsFeedbackBinding;
import com.mingle.twine.binding.FragmentItemsSelectionBinding;
import com.mingle.twine.binding.FragmentPushNotificationConfigBinding;
import com.mingle.twine.binding.LayoutBlurryUnpublicProfileBinding;
import com.mingle.twine.binding.LayoutPaExpiredBinding;
import com.mingle.twine.binding.TwCheckableCountryItemBinding;
import com.mingle.twine.binding.ViewGetCoinsBinding;
import com.mingle.twine.binding.ViewPowerAccountBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resolves binding requests only for the 177 layouts listed in its two tables. For any other
 * layout id getDataBinder returns null, and for any other tag getLayoutId returns 0, leaving those
 * layouts to the mappers named by collectDependencies. The class keeps no instance fields, so
 * every instance behaves the same and all of them share the static tables. Three places must agree
 * for each layout: its index here, the case label with that index in a bindGroup method, and its
 * tag in LayoutTags.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each layout resource id to a dense index from 1 to 177, which is what the switch
     * statements in the bindGroup methods test, since the resource ids themselves are large
     * scattered integers. Index 0 is never stored, because SparseIntArray.get returns 0 for a
     * missing key, and getDataBinder reads 0 as "not a layout of this class". The initial capacity
     * of 177 equals the number of put calls in the static block, so the array does not grow while
     * it is being filled.
     */
    private static final SparseIntArray layoutIndexById = new SparseIntArray(177);

    static {
        // Indices start at 1, not 0, so a stored value can never be confused with the 0 that a
        // missing key yields. Each index must equal the case label that builds the same layout's
        // binding. Here activity_account_settings gets 1, and case 1 in bindGroup1 expects the tag
        // "layout/activity_account_settings_0". Putting the same layout id twice would keep only
        // the second index, since put replaces the value of an existing key, and the first index
        // would then have a case that nothing routes to.
        layoutIndexById.put(R.layout.activity_account_settings, 1);
        // The indices follow the alphabetical order of the layout names, but no code depends on
        // that order. Only three things matter: each index is unique, it matches its case label,
        // and the layout has a tag entry in LayoutTags.
        layoutIndexById.put(R.layout.activity_add_tag, 2);
        layoutIndexById.put(R.layout.activity_country_selection, 3);
        layoutIndexById.put(R.layout.activity_edit_profile, 4);
        layoutIndexById.put(R.layout.activity_facebook_albums, 5);
        // The activity_ layouts at 1 to 42 all fall in the first block, because (42 - 1) / 50 = 0.
        // bindGroup1 therefore holds every activity_ case.
        layoutIndexById.put(R.layout.activity_facebook_photos, 6);
        layoutIndexById.put(R.layout.activity_feed_profile, 7);
        layoutIndexById.put(R.layout.activity_filter, 8);
        layoutIndexById.put(R.layout.activity_forgot_password, 9);
        layoutIndexById.put(R.layout.activity_gdpr, 10);
        layoutIndexById.put(R.layout.activity_get_coins, 11);
        layoutIndexById.put(R.layout.activity_image_detail_view, 12);
        layoutIndexById.put(R.layout.activity_inbox_blocked_users, 13);
        layoutIndexById.put(R.layout.activity_inbox_conversation, 14);
        layoutIndexById.put(R.layout.activity_input_location, 15);
        layoutIndexById.put(R.layout.activity_invite_friend, 16);
        layoutIndexById.put(R.layout.activity_items_selection, 17);
        layoutIndexById.put(R.layout.activity_language_selection, 18);
        // activity_login (19) and fragment_login (93) are separate layout ids with separate
        // indices in different blocks. A view inflated from one cannot be accepted under the
        // other's id, because each case compares against its own tag only.
        layoutIndexById.put(R.layout.activity_login, 19);
        layoutIndexById.put(R.layout.activity_media_viewer, 20);
        layoutIndexById.put(R.layout.activity_my_fans, 21);
        layoutIndexById.put(R.layout.activity_my_profile, 22);
        layoutIndexById.put(R.layout.activity_my_view_profile, 23);
        layoutIndexById.put(R.layout.activity_notifications, 24);
        layoutIndexById.put(R.layout.activity_people_i_liked, 25);
        layoutIndexById.put(R.layout.activity_photo_viewer, 26);
        layoutIndexById.put(R.layout.activity_place_search, 27);
        layoutIndexById.put(R.layout.activity_plus, 28);
        layoutIndexById.put(R.layout.activity_preview_media, 29);
        layoutIndexById.put(R.layout.activity_privacy_policy, 30);
        layoutIndexById.put(R.layout.activity_push_notification_config, 31);
        layoutIndexById.put(R.layout.activity_random_reward, 32);
        layoutIndexById.put(R.layout.activity_reset_password, 33);
        // activity_sign_up keeps an underscore inside "sign_up", while activity_signup_info does
        // not. The tag strings in bindGroup1 and in LayoutTags repeat each spelling exactly, and
        // equals compares them character by character, so mixing the two spellings makes the tag
        // check throw.
        layoutIndexById.put(R.layout.activity_sign_up, 34);
        layoutIndexById.put(R.layout.activity_signup_info, 35);
        layoutIndexById.put(R.layout.activity_splash_screen, 36);
        layoutIndexById.put(R.layout.activity_term_conditions, 37);
        layoutIndexById.put(R.layout.activity_tutorial, 38);
        layoutIndexById.put(R.layout.activity_verify_account, 39);
        layoutIndexById.put(R.layout.activity_verify_photo, 40);
        layoutIndexById.put(R.layout.activity_web_view_dialog, 41);
        layoutIndexById.put(R.layout.activity_who_viewed_me, 42);
        layoutIndexById.put(R.layout.app_bar_main, 43);
        layoutIndexById.put(R.layout.dialog_change_password_success, 44);
        layoutIndexById.put(R.layout.dialog_common_error_layout, 45);
        layoutIndexById.put(R.layout.dialog_confirm, 46);
        layoutIndexById.put(R.layout.dialog_delete_account, 47);
        // Index 48 is served by DialogFlagOptionBindingImpl, not a class named after the layout
        // alone. The index only has to agree with case 48 in bindGroup1, whatever class that case
        // constructs.
        layoutIndexById.put(R.layout.dialog_flag_option, 48);
        layoutIndexById.put(R.layout.dialog_flash_message_preview, 49);
        // Index 50 is the last one routed to bindGroup1, since (50 - 1) / 50 = 0 in integer
        // division.
        layoutIndexById.put(R.layout.dialog_free_chat_confirm, 50);
        // Index 51 opens the second block. (51 - 1) / 50 = 1, so getDataBinder sends
        // dialog_get_coins to bindGroup2, where case 51 handles it.
        layoutIndexById.put(R.layout.dialog_get_coins, 51);
        // dialog_lucky_spin (52) and dialog_lucky_spin_claim (53) share a prefix, but the tag
        // check uses equals, not startsWith. A view tagged "layout/dialog_lucky_spin_claim_0" is
        // therefore rejected by case 52 with IllegalArgumentException.
        layoutIndexById.put(R.layout.dialog_lucky_spin, 52);
        layoutIndexById.put(R.layout.dialog_lucky_spin_claim, 53);
        layoutIndexById.put(R.layout.dialog_matching, 54);
        layoutIndexById.put(R.layout.dialog_multi_say_hi, 55);
        layoutIndexById.put(R.layout.dialog_photos_viewpager, 56);
        layoutIndexById.put(R.layout.dialog_random_offer_discount_expired, 57);
        layoutIndexById.put(R.layout.dialog_remind_info, 58);
        layoutIndexById.put(R.layout.dialog_require_about, 59);
        layoutIndexById.put(R.layout.dialog_require_education, 60);
        layoutIndexById.put(R.layout.dialog_require_email, 61);
        layoutIndexById.put(R.layout.dialog_require_occupation, 62);
        layoutIndexById.put(R.layout.dialog_retry, 63);
        layoutIndexById.put(R.layout.dialog_rewarded_video_outofcoins, 64);
        layoutIndexById.put(R.layout.dialog_sale_event_campaign, 65);
        layoutIndexById.put(R.layout.dialog_say_hi_confirm, 66);
        layoutIndexById.put(R.layout.dialog_say_hi_reward, 67);
        layoutIndexById.put(R.layout.dialog_simple, 68);
        layoutIndexById.put(R.layout.dialog_test_mode, 69);
        layoutIndexById.put(R.layout.dialog_under_maintenance, 70);
        // forgot_email_sent_dialog has neither a dialog_ nor a fragment_ prefix, yet index 71
        // places it between those two groups, because the numbering follows plain alphabetical
        // order of the names.
        layoutIndexById.put(R.layout.forgot_email_sent_dialog, 71);
        layoutIndexById.put(R.layout.fragment_account_settings, 72);
        layoutIndexById.put(R.layout.fragment_ad_overlay_dialog, 73);
        layoutIndexById.put(R.layout.fragment_camera, 74);
        layoutIndexById.put(R.layout.fragment_camera_verify_photo, 75);
        layoutIndexById.put(R.layout.fragment_change_password, 76);
        layoutIndexById.put(R.layout.fragment_cs_bad_feedback, 77);
        layoutIndexById.put(R.layout.fragment_cs_feedback, 78);
        layoutIndexById.put(R.layout.fragment_cs_happy_feedback, 79);
        layoutIndexById.put(R.layout.fragment_edit_profile, 80);
        layoutIndexById.put(R.layout.fragment_feed_media, 81);
        layoutIndexById.put(R.layout.fragment_feed_muti_media, 82);
        layoutIndexById.put(R.layout.fragment_feed_profile_info_dialog, 83);
        layoutIndexById.put(R.layout.fragment_forgot_password, 84);
        layoutIndexById.put(R.layout.fragment_inbox, 85);
        layoutIndexById.put(R.layout.fragment_inbox_blocked_users, 86);
        layoutIndexById.put(R.layout.fragment_inbox_charm, 87);
        // fragment_inbox_conversation (88) and fragment_inbox_conversations (89) sit next to each
        // other and differ only by the final s. Keep each index paired with its own case, or the
        // tag check in bindGroup2 will reject views of the swapped layout.
        layoutIndexById.put(R.layout.fragment_inbox_conversation, 88);
        layoutIndexById.put(R.layout.fragment_inbox_conversations, 89);
        layoutIndexById.put(R.layout.fragment_input_location, 90);
        layoutIndexById.put(R.layout.fragment_items_selection, 91);
        layoutIndexById.put(R.layout.fragment_location_enable_dialog, 92);
        layoutIndexById.put(R.layout.fragment_login, 93);
        layoutIndexById.put(R.layout.fragment_me, 94);
        layoutIndexById.put(R.layout.fragment_meet, 95);
        layoutIndexById.put(R.layout.fragment_my_media_profile, 96);
        layoutIndexById.put(R.layout.fragment_my_profile, 97);
        layoutIndexById.put(R.layout.fragment_name_age_selection, 98);
        // fragment_notification (99) and fragment_notifications (100) differ by one letter, and so
        // do their tag strings. A view carrying the other layout's tag makes the case throw
        // IllegalArgumentException rather than build the other class.
        layoutIndexById.put(R.layout.fragment_notification, 99);
        // Index 100 is the last of the second block, since (100 - 1) / 50 = 1 still selects
        // bindGroup2.
        layoutIndexById.put(R.layout.fragment_notifications, 100);
        // (101 - 1) / 50 = 2, so from this index on bindGroup3 handles the layouts.
        layoutIndexById.put(R.layout.fragment_photo_review, 101);
        layoutIndexById.put(R.layout.fragment_place_search, 102);
        layoutIndexById.put(R.layout.fragment_profile_info_dialog, 103);
        layoutIndexById.put(R.layout.fragment_push_notification_config, 104);
        layoutIndexById.put(R.layout.fragment_random_reward, 105);
        layoutIndexById.put(R.layout.fragment_religion_seriousness_selection, 106);
        layoutIndexById.put(R.layout.fragment_set_password, 107);
        layoutIndexById.put(R.layout.fragment_show_me_filter, 108);
        layoutIndexById.put(R.layout.fragment_signup_info, 109);
        layoutIndexById.put(R.layout.fragment_unlock_success, 110);
        layoutIndexById.put(R.layout.fragment_upload_photo_dialog, 111);
        layoutIndexById.put(R.layout.fragment_verify_photo, 112);
        layoutIndexById.put(R.layout.fragment_video_review, 113);
        layoutIndexById.put(R.layout.fragment_webview, 114);
        layoutIndexById.put(R.layout.fragment_who_online, 115);
        layoutIndexById.put(R.layout.item_suggest_tag_layout, 116);
        layoutIndexById.put(R.layout.layout_blurry_unpublic_profile, 117);
        layoutIndexById.put(R.layout.layout_ice_break_item, 118);
        layoutIndexById.put(R.layout.layout_inbox_matching, 119);
        layoutIndexById.put(R.layout.layout_inbox_reminded, 120);
        layoutIndexById.put(R.layout.layout_logout_confirm, 121);
        layoutIndexById.put(R.layout.layout_media_item, 122);
        layoutIndexById.put(R.layout.layout_meet_new, 123);
        layoutIndexById.put(R.layout.layout_meet_new_item, 124);
        // layout_meet_new, layout_meet_new_item and layout_meet_new_tutorial take 123, 124 and
        // 125. All three land in bindGroup3, and each is told apart there only by the exact tag
        // its case expects.
        layoutIndexById.put(R.layout.layout_meet_new_tutorial, 125);
        layoutIndexById.put(R.layout.layout_mode_item, 126);
        layoutIndexById.put(R.layout.layout_native_ad_meet, 127);
        layoutIndexById.put(R.layout.layout_native_ad_profile_full, 128);
        layoutIndexById.put(R.layout.layout_newface_item, 129);
        layoutIndexById.put(R.layout.layout_pa_expired, 130);
        // layout_pa_package (131) and layout_pa_package_sale (132) are distinct layouts. The
        // shorter name is a prefix of the longer one, which has no effect on lookup, since the
        // table is keyed by resource id and the tag check needs an exact match.
        layoutIndexById.put(R.layout.layout_pa_package, 131);
        layoutIndexById.put(R.layout.layout_pa_package_sale, 132);
        layoutIndexById.put(R.layout.layout_pa_retry, 133);
        layoutIndexById.put(R.layout.layout_sale_event_campaign_card, 134);
        layoutIndexById.put(R.layout.layout_set_password_confirm, 135);
        layoutIndexById.put(R.layout.layout_successfully_purchase_pa_dialog, 136);
        layoutIndexById.put(R.layout.layout_upgrade_pa_looking_for_countries, 137);
        layoutIndexById.put(R.layout.layout_video_feed, 138);
        layoutIndexById.put(R.layout.layout_videos_fragment, 139);
        layoutIndexById.put(R.layout.meet_skeleton_view, 140);
        layoutIndexById.put(R.layout.photo_fragment, 141);
        layoutIndexById.put(R.layout.top_sheet_dialog, 142);
        layoutIndexById.put(R.layout.tw_checkable_country_item, 143);
        layoutIndexById.put(R.layout.view_app_bar_layout, 144);
        layoutIndexById.put(R.layout.view_blocked_user_item, 145);
        layoutIndexById.put(R.layout.view_charm_item, 146);
        layoutIndexById.put(R.layout.view_content_main, 147);
        layoutIndexById.put(R.layout.view_conversation_item, 148);
        layoutIndexById.put(R.layout.view_facebook_album_item, 149);
        // Index 150 closes the third block, since (150 - 1) / 50 = 2.
        layoutIndexById.put(R.layout.view_facebook_photo_item, 150);
        // Index 151 starts the fourth and last block. (151 - 1) / 50 = 3 selects bindGroup4, which
        // covers 151 to 177.
        layoutIndexById.put(R.layout.view_feed_footer, 151);
        layoutIndexById.put(R.layout.view_feed_no_video, 152);
        // The layout view_feed_photo is built as FeedCardBinding in case 153, so the class name
        // does not follow the layout name here. Tracing this layout means following its index, not
        // the class.
        layoutIndexById.put(R.layout.view_feed_photo, 153);
        layoutIndexById.put(R.layout.view_feed_video, 154);
        layoutIndexById.put(R.layout.view_gdpr, 155);
        layoutIndexById.put(R.layout.view_get_coins, 156);
        layoutIndexById.put(R.layout.view_inbox_native_ad, 157);
        layoutIndexById.put(R.layout.view_inbox_power_account_ad_item, 158);
        layoutIndexById.put(R.layout.view_inbox_tab_his, 159);
        layoutIndexById.put(R.layout.view_inbox_tab_messages, 160);
        layoutIndexById.put(R.layout.view_introduce_description, 161);
        layoutIndexById.put(R.layout.view_link_account_pager_item, 162);
        layoutIndexById.put(R.layout.view_media_popup_menu_window, 163);
        layoutIndexById.put(R.layout.view_notification_item, 164);
        layoutIndexById.put(R.layout.view_notification_sale_event_item, 165);
        // Index 166 belongs to view_place_detail, whose case in bindGroup4 constructs
        // PlaceItemBinding. As with view_feed_photo, the layout name and the binding class name do
        // not match.
        layoutIndexById.put(R.layout.view_place_detail, 166);
        layoutIndexById.put(R.layout.view_plus_benefit_item, 167);
        layoutIndexById.put(R.layout.view_plus_subscription_item, 168);
        layoutIndexById.put(R.layout.view_power_account, 169);
        layoutIndexById.put(R.layout.view_profile_item, 170);
        layoutIndexById.put(R.layout.view_purchase_item, 171);
        layoutIndexById.put(R.layout.view_purchase_item_dialog, 172);
        // view_purchase_item (171) and view_purchase_item_dialog (172) are separate ids. The
        // second is built as an Impl class, while the first is not.
        layoutIndexById.put(R.layout.view_sale_event_campaign_feature_item, 173);
        layoutIndexById.put(R.layout.view_sayhi_item, 174);
        layoutIndexById.put(R.layout.view_suggest_tag_token, 175);
        layoutIndexById.put(R.layout.view_system_message_item, 176);
        // This is the last entry, matching the capacity 177 and case 177 in bindGroup4. A new
        // layout would take index 178 here, plus a case 178 in bindGroup4 and a tag entry in
        // LayoutTags. Indices up to 200 still land in bindGroup4. Index 201 gives (201 - 1) / 50 =
        // 4, which no case of the outer switch in getDataBinder handles, so it would return null.
        layoutIndexById.put(R.layout.view_tag_token, 177);
    }

    /**
     * Names four further mappers whose layouts this class does not resolve, so a combined lookup
     * can consult them in addition to this one. The first is the androidx base adapters mapper,
     * and the other three come from sibling packages. A new list and four new mapper instances are
     * created on every call. The list order is the order of the add calls below.
     */
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A capacity of 4 matches the four add calls that follow, so the list never resizes.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.mingle.global.DataBinderMapperImpl());
        result.add(new com.mingle.inbox.DataBinderMapperImpl());
        result.add(new com.mingle.sticker.DataBinderMapperImpl());
        // A fresh ArrayList is returned on each call, so a caller that changes it does not affect
        // any later call or any state of this class.
        return result;
    }

    /**
     * Builds the binding for a single root view inflated from layoutId, or returns null when
     * layoutId is not among the 177 in layoutIndexById. The result comes from one of four
     * bindGroup methods, chosen by the block of fifty that the dense index falls in. That method
     * either constructs the matching binding class or throws IllegalArgumentException when the
     * view's tag differs from the one expected for that layout. The component argument is passed
     * unchanged to the binding's constructor.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get yields 0 for an id that was never put. That is how layout ids handled
        // by other mappers are told apart from the stored indices 1 to 177.
        int localizedLayoutId = layoutIndexById.get(layoutId);
        // Only known layouts reach the tag check. An unknown layoutId returns null at the end even
        // when the view has no tag, so a missing tag is reported only for layouts of this class.
        if(localizedLayoutId > 0) {
            // The tag is read from the root view only. If view is null this call throws
            // NullPointerException, but only after layoutId has been found in the table.
            final Object tag = view.getTag();
            // A missing tag fails here with RuntimeException, before any group is chosen, so the
            // bindGroup methods can assume tag is not null. A tag that is present but wrong fails
            // later, with IllegalArgumentException from the group's case.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Splits 1 to 177 into blocks of fifty. Subtracting 1 first makes 1 to 50 give 0, 51
            // to 100 give 1, 101 to 150 give 2, and 151 to 177 give 3. Without the subtraction,
            // index 50 would give 1 and go to bindGroup2, which has no case 50 and would return
            // null. For example, index 94 gives 93 / 50 = 1, so bindGroup2 handles fragment_me.
            switch((localizedLayoutId - 1) / 50) {
                // Block 0 covers indices 1 to 50. Each case returns straight from its group
                // method, so no break statements are needed and none of the outer cases falls
                // through to the next.
                case 0: {
                    return bindGroup1(component, view, localizedLayoutId, tag);
                }
                case 1: {
                    return bindGroup2(component, view, localizedLayoutId, tag);
                }
                case 2: {
                    return bindGroup3(component, view, localizedLayoutId, tag);
                }
                // Block 3 is the last one any current index produces, because 177 gives (177 - 1)
                // / 50 = 3.
                case 3: {
                    return bindGroup4(component, view, localizedLayoutId, tag);
                }
            }
        }
        // Reached for an unknown layoutId, and also for any block number above 3, which no index
        // now in the table produces.
        return null;
    }
    /**
     * Handles indices 1 to 50. Each case accepts the view only when its tag equals the one string
     * belonging to that layout, then constructs the binding from the given component and view. Any
     * other tag, including one that is not a String, makes the case throw IllegalArgumentException
     * naming the layout and the received tag. The caller guarantees that tag is not null and that
     * the index lies in this block.
     */
    private final ViewDataBinding bindGroup1(DataBindingComponent component, View view, int localizedLayoutId,
            Object tag) {
        // The case labels are the dense indices from layoutIndexById, not resource ids, so each
        // label must equal the value stored there for the same layout.
        switch(localizedLayoutId) {
            case  1: {
                // The string literal is the receiver of equals, so the comparison works for a tag
                // of any type. A non-String tag simply compares unequal and reaches the exception
                // below, rather than causing a ClassCastException.
                if ("layout/activity_account_settings_0".equals(tag)) {
                    return new ActivityAccountSettingsBinding(component, view);
                }
                // Every case ends in a throw rather than a break, so a mismatched tag never falls
                // through to the next case or to the return null at the end. The message includes
                // the received tag. For example, a view tagged "layout/activity_add_tag_0"
                // arriving here produces "The tag for activity_account_settings is invalid.
                // Received: layout/activity_add_tag_0".
                throw new IllegalArgumentException("The tag for activity_account_settings is invalid. Received: " + tag);
            }
            case  2: {
                if ("layout/activity_add_tag_0".equals(tag)) {
                    return new ActivityAddTagBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_add_tag is invalid. Received: " + tag);
            }
            case  3: {
                if ("layout/activity_country_selection_0".equals(tag)) {
                    return new ActivityCountrySelectionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_country_selection is invalid. Received: " + tag);
            }
            // activity_edit_profile (4) and fragment_edit_profile (80) fall in different blocks,
            // bindGroup1 and bindGroup2, so their cases never sit in the same switch. Each is
            // still guarded by its own tag.
            case  4: {
                if ("layout/activity_edit_profile_0".equals(tag)) {
                    return new ActivityEditProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_edit_profile is invalid. Received: " + tag);
            }
            case  5: {
                if ("layout/activity_facebook_albums_0".equals(tag)) {
                    return new ActivityFacebookAlbumsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_facebook_albums is invalid. Received: " + tag);
            }
            case  6: {
                if ("layout/activity_facebook_photos_0".equals(tag)) {
                    return new ActivityFacebookPhotosBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_facebook_photos is invalid. Received: " + tag);
            }
            case  7: {
                if ("layout/activity_feed_profile_0".equals(tag)) {
                    return new ActivityFeedProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_feed_profile is invalid. Received: " + tag);
            }
            case  8: {
                if ("layout/activity_filter_0".equals(tag)) {
                    return new ActivityFilterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_filter is invalid. Received: " + tag);
            }
            // activity_forgot_password (9) has a fragment_forgot_password counterpart at 84. A
            // view carrying that fragment tag but passed with this layout id throws here, naming
            // activity_forgot_password in the message.
            case  9: {
                if ("layout/activity_forgot_password_0".equals(tag)) {
                    return new ActivityForgotPasswordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_forgot_password is invalid. Received: " + tag);
            }
            case  10: {
                if ("layout/activity_gdpr_0".equals(tag)) {
                    return new ActivityGdprBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_gdpr is invalid. Received: " + tag);
            }
            case  11: {
                if ("layout/activity_get_coins_0".equals(tag)) {
                    return new ActivityGetCoinsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_get_coins is invalid. Received: " + tag);
            }
            case  12: {
                if ("layout/activity_image_detail_view_0".equals(tag)) {
                    return new ActivityImageDetailViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_image_detail_view is invalid. Received: " + tag);
            }
            case  13: {
                if ("layout/activity_inbox_blocked_users_0".equals(tag)) {
                    return new ActivityInboxBlockedUsersBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_inbox_blocked_users is invalid. Received: " + tag);
            }
            case  14: {
                if ("layout/activity_inbox_conversation_0".equals(tag)) {
                    return new ActivityInboxConversationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_inbox_conversation is invalid. Received: " + tag);
            }
            case  15: {
                if ("layout/activity_input_location_0".equals(tag)) {
                    return new ActivityInputLocationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_input_location is invalid. Received: " + tag);
            }
            case  16: {
                if ("layout/activity_invite_friend_0".equals(tag)) {
                    return new ActivityInviteFriendBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_invite_friend is invalid. Received: " + tag);
            }
            case  17: {
                if ("layout/activity_items_selection_0".equals(tag)) {
                    return new ActivityItemsSelectionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_items_selection is invalid. Received: " + tag);
            }
            case  18: {
                if ("layout/activity_language_selection_0".equals(tag)) {
                    return new ActivityLanguageSelectionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_language_selection is invalid. Received: " + tag);
            }
            case  19: {
                if ("layout/activity_login_0".equals(tag)) {
                    return new ActivityLoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            }
            case  20: {
                if ("layout/activity_media_viewer_0".equals(tag)) {
                    return new ActivityMediaViewerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_media_viewer is invalid. Received: " + tag);
            }
            case  21: {
                if ("layout/activity_my_fans_0".equals(tag)) {
                    return new ActivityMyFansBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_my_fans is invalid. Received: " + tag);
            }
            // activity_my_profile (22) and fragment_my_profile (97) are distinct layouts. So is
            // activity_my_view_profile (23), whose name also contains "profile" but whose tag
            // matches neither of the other two.
            case  22: {
                if ("layout/activity_my_profile_0".equals(tag)) {
                    return new ActivityMyProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_my_profile is invalid. Received: " + tag);
            }
            case  23: {
                if ("layout/activity_my_view_profile_0".equals(tag)) {
                    return new ActivityMyViewProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_my_view_profile is invalid. Received: " + tag);
            }
            case  24: {
                if ("layout/activity_notifications_0".equals(tag)) {
                    return new ActivityNotificationsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_notifications is invalid. Received: " + tag);
            }
            case  25: {
                if ("layout/activity_people_i_liked_0".equals(tag)) {
                    return new ActivityPeopleILikedBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_people_i_liked is invalid. Received: " + tag);
            }
            case  26: {
                if ("layout/activity_photo_viewer_0".equals(tag)) {
                    return new ActivityPhotoViewerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_photo_viewer is invalid. Received: " + tag);
            }
            case  27: {
                if ("layout/activity_place_search_0".equals(tag)) {
                    return new ActivityPlaceSearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_place_search is invalid. Received: " + tag);
            }
            case  28: {
                if ("layout/activity_plus_0".equals(tag)) {
                    return new ActivityPlusBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_plus is invalid. Received: " + tag);
            }
            case  29: {
                if ("layout/activity_preview_media_0".equals(tag)) {
                    return new ActivityPreviewMediaBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_preview_media is invalid. Received: " + tag);
            }
            case  30: {
                if ("layout/activity_privacy_policy_0".equals(tag)) {
                    return new ActivityPrivacyPolicyBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_privacy_policy is invalid. Received: " + tag);
            }
            case  31: {
                if ("layout/activity_push_notification_config_0".equals(tag)) {
                    return new ActivityPushNotificationConfigBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_push_notification_config is invalid. Received: " + tag);
            }
            case  32: {
                if ("layout/activity_random_reward_0".equals(tag)) {
                    return new ActivityRandomRewardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_random_reward is invalid. Received: " + tag);
            }
            case  33: {
                if ("layout/activity_reset_password_0".equals(tag)) {
                    return new ActivityResetPasswordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_reset_password is invalid. Received: " + tag);
            }
            // The expected tag keeps the underscore of "sign_up". The next case, 35, expects
            // "layout/activity_signup_info_0" without it, so the two tags cannot be swapped.
            case  34: {
                if ("layout/activity_sign_up_0".equals(tag)) {
                    return new ActivitySignUpBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
            }
            case  35: {
                if ("layout/activity_signup_info_0".equals(tag)) {
                    return new ActivitySignupInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_signup_info is invalid. Received: " + tag);
            }
            case  36: {
                if ("layout/activity_splash_screen_0".equals(tag)) {
                    return new ActivitySplashScreenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_splash_screen is invalid. Received: " + tag);
            }
            case  37: {
                if ("layout/activity_term_conditions_0".equals(tag)) {
                    return new ActivityTermConditionsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_term_conditions is invalid. Received: " + tag);
            }
            case  38: {
                if ("layout/activity_tutorial_0".equals(tag)) {
                    return new ActivityTutorialBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_tutorial is invalid. Received: " + tag);
            }
            case  39: {
                if ("layout/activity_verify_account_0".equals(tag)) {
                    return new ActivityVerifyAccountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_verify_account is invalid. Received: " + tag);
            }
            // activity_verify_photo (40) pairs by name with fragment_verify_photo (112) and
            // fragment_camera_verify_photo (75). All three have their own indices, in three
            // different blocks.
            case  40: {
                if ("layout/activity_verify_photo_0".equals(tag)) {
                    return new ActivityVerifyPhotoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_verify_photo is invalid. Received: " + tag);
            }
            case  41: {
                if ("layout/activity_web_view_dialog_0".equals(tag)) {
                    return new ActivityWebViewDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_web_view_dialog is invalid. Received: " + tag);
            }
            case  42: {
                if ("layout/activity_who_viewed_me_0".equals(tag)) {
                    return new ActivityWhoViewedMeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for activity_who_viewed_me is invalid. Received: " + tag);
            }
            case  43: {
                if ("layout/app_bar_main_0".equals(tag)) {
                    return new AppBarMainBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for app_bar_main is invalid. Received: " + tag);
            }
            case  44: {
                if ("layout/dialog_change_password_success_0".equals(tag)) {
                    return new DialogChangePasswordSuccessBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_change_password_success is invalid. Received: " + tag);
            }
            case  45: {
                if ("layout/dialog_common_error_layout_0".equals(tag)) {
                    return new DialogCommonErrorLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_common_error_layout is invalid. Received: " + tag);
            }
            case  46: {
                if ("layout/dialog_confirm_0".equals(tag)) {
                    return new DialogConfirmBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_confirm is invalid. Received: " + tag);
            }
            case  47: {
                if ("layout/dialog_delete_account_0".equals(tag)) {
                    return new DialogDeleteAccountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_delete_account is invalid. Received: " + tag);
            }
            // This case builds DialogFlagOptionBindingImpl. Eleven more cases, 51, 65, 71, 94,
            // 135, 141, 157, 159, 160, 172 and 174, also construct a class ending in Impl, and the
            // same tag rule applies to all of them.
            case  48: {
                if ("layout/dialog_flag_option_0".equals(tag)) {
                    return new DialogFlagOptionBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_flag_option is invalid. Received: " + tag);
            }
            case  49: {
                if ("layout/dialog_flash_message_preview_0".equals(tag)) {
                    return new DialogFlashMessagePreviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_flash_message_preview is invalid. Received: " + tag);
            }
            // This is the last case of the block. Index 51 and above never reach bindGroup1,
            // because getDataBinder sends them to the later groups.
            case  50: {
                if ("layout/dialog_free_chat_confirm_0".equals(tag)) {
                    return new DialogFreeChatConfirmBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_free_chat_confirm is invalid. Received: " + tag);
            }
        }
        // Only an index outside 1 to 50 reaches this line, and the block arithmetic in
        // getDataBinder never produces one.
        return null;
    }

    /**
     * Handles indices 51 to 100 the same way as bindGroup1: match the exact tag and construct the
     * binding, or throw IllegalArgumentException naming the layout and the received tag. Index 51
     * is the smallest value for which (index - 1) / 50 equals 1, and 100 the largest, so these
     * bounds follow directly from the dispatch in getDataBinder.
     */
    private final ViewDataBinding bindGroup2(DataBindingComponent component, View view, int localizedLayoutId,
            Object tag) {
        switch(localizedLayoutId) {
            // The first case of this block builds DialogGetCoinsBindingImpl, an Impl class, under
            // the tag "layout/dialog_get_coins_0".
            case  51: {
                if ("layout/dialog_get_coins_0".equals(tag)) {
                    return new DialogGetCoinsBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_get_coins is invalid. Received: " + tag);
            }
            // Case 52 expects "layout/dialog_lucky_spin_0" exactly. The claim dialog's tag, which
            // only adds "_claim", is handled by case 53 and rejected here.
            case  52: {
                if ("layout/dialog_lucky_spin_0".equals(tag)) {
                    return new DialogLuckySpinBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_lucky_spin is invalid. Received: " + tag);
            }
            case  53: {
                if ("layout/dialog_lucky_spin_claim_0".equals(tag)) {
                    return new DialogLuckySpinClaimBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_lucky_spin_claim is invalid. Received: " + tag);
            }
            case  54: {
                if ("layout/dialog_matching_0".equals(tag)) {
                    return new DialogMatchingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_matching is invalid. Received: " + tag);
            }
            case  55: {
                if ("layout/dialog_multi_say_hi_0".equals(tag)) {
                    return new DialogMultiSayHiBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_multi_say_hi is invalid. Received: " + tag);
            }
            case  56: {
                if ("layout/dialog_photos_viewpager_0".equals(tag)) {
                    return new DialogPhotosViewpagerBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_photos_viewpager is invalid. Received: " + tag);
            }
            case  57: {
                if ("layout/dialog_random_offer_discount_expired_0".equals(tag)) {
                    return new DialogRandomOfferDiscountExpiredBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_random_offer_discount_expired is invalid. Received: " + tag);
            }
            case  58: {
                if ("layout/dialog_remind_info_0".equals(tag)) {
                    return new DialogRemindInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_remind_info is invalid. Received: " + tag);
            }
            case  59: {
                if ("layout/dialog_require_about_0".equals(tag)) {
                    return new DialogRequireAboutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_require_about is invalid. Received: " + tag);
            }
            case  60: {
                if ("layout/dialog_require_education_0".equals(tag)) {
                    return new DialogRequireEducationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_require_education is invalid. Received: " + tag);
            }
            case  61: {
                if ("layout/dialog_require_email_0".equals(tag)) {
                    return new DialogRequireEmailBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_require_email is invalid. Received: " + tag);
            }
            case  62: {
                if ("layout/dialog_require_occupation_0".equals(tag)) {
                    return new DialogRequireOccupationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_require_occupation is invalid. Received: " + tag);
            }
            case  63: {
                if ("layout/dialog_retry_0".equals(tag)) {
                    return new DialogRetryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_retry is invalid. Received: " + tag);
            }
            case  64: {
                if ("layout/dialog_rewarded_video_outofcoins_0".equals(tag)) {
                    return new DialogRewardedVideoOutofcoinsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_rewarded_video_outofcoins is invalid. Received: " + tag);
            }
            case  65: {
                if ("layout/dialog_sale_event_campaign_0".equals(tag)) {
                    return new DialogSaleEventCampaignBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_sale_event_campaign is invalid. Received: " + tag);
            }
            case  66: {
                if ("layout/dialog_say_hi_confirm_0".equals(tag)) {
                    return new DialogSayHiConfirmBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_say_hi_confirm is invalid. Received: " + tag);
            }
            case  67: {
                if ("layout/dialog_say_hi_reward_0".equals(tag)) {
                    return new DialogSayHiRewardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_say_hi_reward is invalid. Received: " + tag);
            }
            case  68: {
                if ("layout/dialog_simple_0".equals(tag)) {
                    return new DialogSimpleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_simple is invalid. Received: " + tag);
            }
            case  69: {
                if ("layout/dialog_test_mode_0".equals(tag)) {
                    return new DialogTestModeBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_test_mode is invalid. Received: " + tag);
            }
            case  70: {
                if ("layout/dialog_under_maintenance_0".equals(tag)) {
                    return new DialogUnderMaintenanceBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for dialog_under_maintenance is invalid. Received: " + tag);
            }
            // The tag begins with forgot_email_sent_dialog, not dialog_ or fragment_, and the
            // class built is ForgotEmailSentDialogBindingImpl.
            case  71: {
                if ("layout/forgot_email_sent_dialog_0".equals(tag)) {
                    return new ForgotEmailSentDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for forgot_email_sent_dialog is invalid. Received: " + tag);
            }
            // fragment_account_settings shares its suffix with activity_account_settings at index
            // 1 in bindGroup1. A view tagged for that activity layout but passed with this layout
            // id throws here instead of being built as the wrong binding.
            case  72: {
                if ("layout/fragment_account_settings_0".equals(tag)) {
                    return new FragmentAccountSettingsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_account_settings is invalid. Received: " + tag);
            }
            case  73: {
                if ("layout/fragment_ad_overlay_dialog_0".equals(tag)) {
                    return new FragmentAdOverlayDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_ad_overlay_dialog is invalid. Received: " + tag);
            }
            case  74: {
                if ("layout/fragment_camera_0".equals(tag)) {
                    return new FragmentCameraBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera is invalid. Received: " + tag);
            }
            case  75: {
                if ("layout/fragment_camera_verify_photo_0".equals(tag)) {
                    return new FragmentCameraVerifyPhotoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_camera_verify_photo is invalid. Received: " + tag);
            }
            case  76: {
                if ("layout/fragment_change_password_0".equals(tag)) {
                    return new FragmentChangePasswordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_change_password is invalid. Received: " + tag);
            }
            case  77: {
                if ("layout/fragment_cs_bad_feedback_0".equals(tag)) {
                    return new FragmentCsBadFeedbackBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cs_bad_feedback is invalid. Received: " + tag);
            }
            case  78: {
                if ("layout/fragment_cs_feedback_0".equals(tag)) {
                    return new FragmentCsFeedbackBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cs_feedback is invalid. Received: " + tag);
            }
            case  79: {
                if ("layout/fragment_cs_happy_feedback_0".equals(tag)) {
                    return new FragmentCsHappyFeedbackBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_cs_happy_feedback is invalid. Received: " + tag);
            }
            case  80: {
                if ("layout/fragment_edit_profile_0".equals(tag)) {
                    return new FragmentEditProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_edit_profile is invalid. Received: " + tag);
            }
            case  81: {
                if ("layout/fragment_feed_media_0".equals(tag)) {
                    return new FragmentFeedMediaBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_feed_media is invalid. Received: " + tag);
            }
            case  82: {
                if ("layout/fragment_feed_muti_media_0".equals(tag)) {
                    return new FragmentFeedMutiMediaBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_feed_muti_media is invalid. Received: " + tag);
            }
            case  83: {
                if ("layout/fragment_feed_profile_info_dialog_0".equals(tag)) {
                    return new FragmentFeedProfileInfoDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_feed_profile_info_dialog is invalid. Received: " + tag);
            }
            case  84: {
                if ("layout/fragment_forgot_password_0".equals(tag)) {
                    return new FragmentForgotPasswordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_forgot_password is invalid. Received: " + tag);
            }
            case  85: {
                if ("layout/fragment_inbox_0".equals(tag)) {
                    return new FragmentInboxBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_inbox is invalid. Received: " + tag);
            }
            case  86: {
                if ("layout/fragment_inbox_blocked_users_0".equals(tag)) {
                    return new FragmentInboxBlockedUsersBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_inbox_blocked_users is invalid. Received: " + tag);
            }
            case  87: {
                if ("layout/fragment_inbox_charm_0".equals(tag)) {
                    return new FragmentInboxCharmBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_inbox_charm is invalid. Received: " + tag);
            }
            // Case 88 expects the singular conversation tag and case 89 the plural one. A view
            // tagged "layout/fragment_inbox_conversations_0" but passed with the id of
            // fragment_inbox_conversation reaches case 88 and throws.
            case  88: {
                if ("layout/fragment_inbox_conversation_0".equals(tag)) {
                    return new FragmentInboxConversationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_inbox_conversation is invalid. Received: " + tag);
            }
            case  89: {
                if ("layout/fragment_inbox_conversations_0".equals(tag)) {
                    return new FragmentInboxConversationsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_inbox_conversations is invalid. Received: " + tag);
            }
            case  90: {
                if ("layout/fragment_input_location_0".equals(tag)) {
                    return new FragmentInputLocationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_input_location is invalid. Received: " + tag);
            }
            case  91: {
                if ("layout/fragment_items_selection_0".equals(tag)) {
                    return new FragmentItemsSelectionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_items_selection is invalid. Received: " + tag);
            }
            case  92: {
                if ("layout/fragment_location_enable_dialog_0".equals(tag)) {
                    return new FragmentLocationEnableDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_location_enable_dialog is invalid. Received: " + tag);
            }
            case  93: {
                if ("layout/fragment_login_0".equals(tag)) {
                    return new FragmentLoginBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
            }
            // Index 94 is the example traced in getDataBinder: (94 - 1) / 50 = 1 routes
            // fragment_me here. The tag must then equal "layout/fragment_me_0" exactly before
            // FragmentMeBindingImpl is built.
            case  94: {
                if ("layout/fragment_me_0".equals(tag)) {
                    return new FragmentMeBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
            }
            case  95: {
                if ("layout/fragment_meet_0".equals(tag)) {
                    return new FragmentMeetBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_meet is invalid. Received: " + tag);
            }
            case  96: {
                if ("layout/fragment_my_media_profile_0".equals(tag)) {
                    return new FragmentMyMediaProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_media_profile is invalid. Received: " + tag);
            }
            case  97: {
                if ("layout/fragment_my_profile_0".equals(tag)) {
                    return new FragmentMyProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_my_profile is invalid. Received: " + tag);
            }
            case  98: {
                if ("layout/fragment_name_age_selection_0".equals(tag)) {
                    return new FragmentNameAgeSelectionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_name_age_selection is invalid. Received: " + tag);
            }
            // Case 99 takes "layout/fragment_notification_0" and case 100 takes
            // "layout/fragment_notifications_0". The two tags differ by one letter, and equals
            // treats that as a mismatch.
            case  99: {
                if ("layout/fragment_notification_0".equals(tag)) {
                    return new FragmentNotificationBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_notification is invalid. Received: " + tag);
            }
            // Index 100 is this block's upper bound. The next index, 101, goes to bindGroup3.
            case  100: {
                if ("layout/fragment_notifications_0".equals(tag)) {
                    return new FragmentNotificationsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_notifications is invalid. Received: " + tag);
            }
        }
        // Only an index outside 51 to 100 can reach this line.
        return null;
    }

    /**
     * Handles indices 101 to 150, using the same check-then-construct rule. Both bounds come from
     * (index - 1) / 50 equalling 2. As in the other groups, a present but wrong tag throws
     * IllegalArgumentException, and only an index outside the block returns null.
     */
    private final ViewDataBinding bindGroup3(DataBindingComponent component, View view, int localizedLayoutId,
            Object tag) {
        switch(localizedLayoutId) {
            // The first case of this block is index 101, the value that (index - 1) / 50 first
            // maps to 2.
            case  101: {
                if ("layout/fragment_photo_review_0".equals(tag)) {
                    return new FragmentPhotoReviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_photo_review is invalid. Received: " + tag);
            }
            // fragment_place_search (102) has an activity counterpart at 27 in bindGroup1. Each is
            // accepted only under its own tag.
            case  102: {
                if ("layout/fragment_place_search_0".equals(tag)) {
                    return new FragmentPlaceSearchBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_place_search is invalid. Received: " + tag);
            }
            case  103: {
                if ("layout/fragment_profile_info_dialog_0".equals(tag)) {
                    return new FragmentProfileInfoDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_profile_info_dialog is invalid. Received: " + tag);
            }
            case  104: {
                if ("layout/fragment_push_notification_config_0".equals(tag)) {
                    return new FragmentPushNotificationConfigBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_push_notification_config is invalid. Received: " + tag);
            }
            case  105: {
                if ("layout/fragment_random_reward_0".equals(tag)) {
                    return new FragmentRandomRewardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_random_reward is invalid. Received: " + tag);
            }
            case  106: {
                if ("layout/fragment_religion_seriousness_selection_0".equals(tag)) {
                    return new FragmentReligionSeriousnessSelectionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_religion_seriousness_selection is invalid. Received: " + tag);
            }
            case  107: {
                if ("layout/fragment_set_password_0".equals(tag)) {
                    return new FragmentSetPasswordBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_set_password is invalid. Received: " + tag);
            }
            case  108: {
                if ("layout/fragment_show_me_filter_0".equals(tag)) {
                    return new FragmentShowMeFilterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_show_me_filter is invalid. Received: " + tag);
            }
            case  109: {
                if ("layout/fragment_signup_info_0".equals(tag)) {
                    return new FragmentSignupInfoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_signup_info is invalid. Received: " + tag);
            }
            case  110: {
                if ("layout/fragment_unlock_success_0".equals(tag)) {
                    return new FragmentUnlockSuccessBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_unlock_success is invalid. Received: " + tag);
            }
            case  111: {
                if ("layout/fragment_upload_photo_dialog_0".equals(tag)) {
                    return new FragmentUploadPhotoDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_upload_photo_dialog is invalid. Received: " + tag);
            }
            case  112: {
                if ("layout/fragment_verify_photo_0".equals(tag)) {
                    return new FragmentVerifyPhotoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_verify_photo is invalid. Received: " + tag);
            }
            case  113: {
                if ("layout/fragment_video_review_0".equals(tag)) {
                    return new FragmentVideoReviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_video_review is invalid. Received: " + tag);
            }
            case  114: {
                if ("layout/fragment_webview_0".equals(tag)) {
                    return new FragmentWebviewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_webview is invalid. Received: " + tag);
            }
            case  115: {
                if ("layout/fragment_who_online_0".equals(tag)) {
                    return new FragmentWhoOnlineBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for fragment_who_online is invalid. Received: " + tag);
            }
            case  116: {
                if ("layout/item_suggest_tag_layout_0".equals(tag)) {
                    return new ItemSuggestTagLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for item_suggest_tag_layout is invalid. Received: " + tag);
            }
            case  117: {
                if ("layout/layout_blurry_unpublic_profile_0".equals(tag)) {
                    return new LayoutBlurryUnpublicProfileBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_blurry_unpublic_profile is invalid. Received: " + tag);
            }
            case  118: {
                if ("layout/layout_ice_break_item_0".equals(tag)) {
                    return new LayoutIceBreakItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_ice_break_item is invalid. Received: " + tag);
            }
            case  119: {
                if ("layout/layout_inbox_matching_0".equals(tag)) {
                    return new LayoutInboxMatchingBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_inbox_matching is invalid. Received: " + tag);
            }
            case  120: {
                if ("layout/layout_inbox_reminded_0".equals(tag)) {
                    return new LayoutInboxRemindedBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_inbox_reminded is invalid. Received: " + tag);
            }
            case  121: {
                if ("layout/layout_logout_confirm_0".equals(tag)) {
                    return new LayoutLogoutConfirmBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_logout_confirm is invalid. Received: " + tag);
            }
            case  122: {
                if ("layout/layout_media_item_0".equals(tag)) {
                    return new LayoutMediaItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_media_item is invalid. Received: " + tag);
            }
            // Cases 123, 124 and 125 handle layouts whose names all start with layout_meet_new.
            // Each tag is compared in full, so a longer name never matches a shorter case.
            case  123: {
                if ("layout/layout_meet_new_0".equals(tag)) {
                    return new LayoutMeetNewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_meet_new is invalid. Received: " + tag);
            }
            case  124: {
                if ("layout/layout_meet_new_item_0".equals(tag)) {
                    return new LayoutMeetNewItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_meet_new_item is invalid. Received: " + tag);
            }
            case  125: {
                if ("layout/layout_meet_new_tutorial_0".equals(tag)) {
                    return new LayoutMeetNewTutorialBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_meet_new_tutorial is invalid. Received: " + tag);
            }
            case  126: {
                if ("layout/layout_mode_item_0".equals(tag)) {
                    return new LayoutModeItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_mode_item is invalid. Received: " + tag);
            }
            case  127: {
                if ("layout/layout_native_ad_meet_0".equals(tag)) {
                    return new LayoutNativeAdMeetBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_native_ad_meet is invalid. Received: " + tag);
            }
            case  128: {
                if ("layout/layout_native_ad_profile_full_0".equals(tag)) {
                    return new LayoutNativeAdProfileFullBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_native_ad_profile_full is invalid. Received: " + tag);
            }
            case  129: {
                if ("layout/layout_newface_item_0".equals(tag)) {
                    return new LayoutNewfaceItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_newface_item is invalid. Received: " + tag);
            }
            case  130: {
                if ("layout/layout_pa_expired_0".equals(tag)) {
                    return new LayoutPaExpiredBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_pa_expired is invalid. Received: " + tag);
            }
            // The layout_pa_package_sale tag, handled in case 132, is rejected here even though it
            // begins with this layout's name.
            case  131: {
                if ("layout/layout_pa_package_0".equals(tag)) {
                    return new LayoutPaPackageBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_pa_package is invalid. Received: " + tag);
            }
            case  132: {
                if ("layout/layout_pa_package_sale_0".equals(tag)) {
                    return new LayoutPaPackageSaleBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_pa_package_sale is invalid. Received: " + tag);
            }
            case  133: {
                if ("layout/layout_pa_retry_0".equals(tag)) {
                    return new LayoutPaRetryBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_pa_retry is invalid. Received: " + tag);
            }
            case  134: {
                if ("layout/layout_sale_event_campaign_card_0".equals(tag)) {
                    return new LayoutSaleEventCampaignCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_sale_event_campaign_card is invalid. Received: " + tag);
            }
            // LayoutSetPasswordConfirmBindingImpl is built here. fragment_set_password, at 107 in
            // the same block, builds a class without the Impl suffix.
            case  135: {
                if ("layout/layout_set_password_confirm_0".equals(tag)) {
                    return new LayoutSetPasswordConfirmBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_set_password_confirm is invalid. Received: " + tag);
            }
            case  136: {
                if ("layout/layout_successfully_purchase_pa_dialog_0".equals(tag)) {
                    return new LayoutSuccessfullyPurchasePaDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_successfully_purchase_pa_dialog is invalid. Received: " + tag);
            }
            case  137: {
                if ("layout/layout_upgrade_pa_looking_for_countries_0".equals(tag)) {
                    return new LayoutUpgradePaLookingForCountriesBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_upgrade_pa_looking_for_countries is invalid. Received: " + tag);
            }
            case  138: {
                if ("layout/layout_video_feed_0".equals(tag)) {
                    return new LayoutVideoFeedBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_video_feed is invalid. Received: " + tag);
            }
            case  139: {
                if ("layout/layout_videos_fragment_0".equals(tag)) {
                    return new LayoutVideosFragmentBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for layout_videos_fragment is invalid. Received: " + tag);
            }
            case  140: {
                if ("layout/meet_skeleton_view_0".equals(tag)) {
                    return new MeetSkeletonViewBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for meet_skeleton_view is invalid. Received: " + tag);
            }
            // photo_fragment builds PhotoFragmentBindingImpl. Its index 141 and its tag are the
            // only links to this case.
            case  141: {
                if ("layout/photo_fragment_0".equals(tag)) {
                    return new PhotoFragmentBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for photo_fragment is invalid. Received: " + tag);
            }
            case  142: {
                if ("layout/top_sheet_dialog_0".equals(tag)) {
                    return new TopSheetDialogBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for top_sheet_dialog is invalid. Received: " + tag);
            }
            case  143: {
                if ("layout/tw_checkable_country_item_0".equals(tag)) {
                    return new TwCheckableCountryItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for tw_checkable_country_item is invalid. Received: " + tag);
            }
            case  144: {
                if ("layout/view_app_bar_layout_0".equals(tag)) {
                    return new ViewAppBarLayoutBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_app_bar_layout is invalid. Received: " + tag);
            }
            case  145: {
                if ("layout/view_blocked_user_item_0".equals(tag)) {
                    return new ViewBlockedUserItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_blocked_user_item is invalid. Received: " + tag);
            }
            case  146: {
                if ("layout/view_charm_item_0".equals(tag)) {
                    return new ViewCharmItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_charm_item is invalid. Received: " + tag);
            }
            case  147: {
                if ("layout/view_content_main_0".equals(tag)) {
                    return new ViewContentMainBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_content_main is invalid. Received: " + tag);
            }
            case  148: {
                if ("layout/view_conversation_item_0".equals(tag)) {
                    return new ViewConversationItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_conversation_item is invalid. Received: " + tag);
            }
            case  149: {
                if ("layout/view_facebook_album_item_0".equals(tag)) {
                    return new ViewFacebookAlbumItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_facebook_album_item is invalid. Received: " + tag);
            }
            // Index 150 is the upper bound of this block. Index 151 is sent to bindGroup4.
            case  150: {
                if ("layout/view_facebook_photo_item_0".equals(tag)) {
                    return new ViewFacebookPhotoItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_facebook_photo_item is invalid. Received: " + tag);
            }
        }
        // Only an index outside 101 to 150 reaches this line.
        return null;
    }

    /**
     * Handles indices 151 to 177. This is the only block that is not full: it has 27 cases, yet
     * (index - 1) / 50 would still map 178 to 200 here. An index in that range, added to
     * layoutIndexById without a case below, would fall out of the switch and return null instead
     * of throwing. The caller would then see no binding rather than an error.
     */
    private final ViewDataBinding bindGroup4(DataBindingComponent component, View view, int localizedLayoutId,
            Object tag) {
        switch(localizedLayoutId) {
            // Index 151 is the first value for which (index - 1) / 50 equals 3.
            case  151: {
                if ("layout/view_feed_footer_0".equals(tag)) {
                    return new ViewFeedFooterBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_feed_footer is invalid. Received: " + tag);
            }
            case  152: {
                if ("layout/view_feed_no_video_0".equals(tag)) {
                    return new ViewFeedNoVideoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_feed_no_video is invalid. Received: " + tag);
            }
            // The tag names view_feed_photo, but the class built is FeedCardBinding. The error
            // message also uses the layout name, so match an exception to this case by the layout
            // name, not the class name.
            case  153: {
                if ("layout/view_feed_photo_0".equals(tag)) {
                    return new FeedCardBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_feed_photo is invalid. Received: " + tag);
            }
            case  154: {
                if ("layout/view_feed_video_0".equals(tag)) {
                    return new ViewFeedVideoBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_feed_video is invalid. Received: " + tag);
            }
            case  155: {
                if ("layout/view_gdpr_0".equals(tag)) {
                    return new ViewGdprBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_gdpr is invalid. Received: " + tag);
            }
            case  156: {
                if ("layout/view_get_coins_0".equals(tag)) {
                    return new ViewGetCoinsBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_get_coins is invalid. Received: " + tag);
            }
            // Cases 157, 159 and 160 in this block construct Impl classes for inbox views. Index
            // 158 between them builds a class without the suffix.
            case  157: {
                if ("layout/view_inbox_native_ad_0".equals(tag)) {
                    return new ViewInboxNativeAdBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_inbox_native_ad is invalid. Received: " + tag);
            }
            case  158: {
                if ("layout/view_inbox_power_account_ad_item_0".equals(tag)) {
                    return new ViewInboxPowerAccountAdItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_inbox_power_account_ad_item is invalid. Received: " + tag);
            }
            case  159: {
                if ("layout/view_inbox_tab_his_0".equals(tag)) {
                    return new ViewInboxTabHisBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_inbox_tab_his is invalid. Received: " + tag);
            }
            case  160: {
                if ("layout/view_inbox_tab_messages_0".equals(tag)) {
                    return new ViewInboxTabMessagesBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_inbox_tab_messages is invalid. Received: " + tag);
            }
            case  161: {
                if ("layout/view_introduce_description_0".equals(tag)) {
                    return new ViewIntroduceDescriptionBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_introduce_description is invalid. Received: " + tag);
            }
            case  162: {
                if ("layout/view_link_account_pager_item_0".equals(tag)) {
                    return new ViewLinkAccountPagerItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_link_account_pager_item is invalid. Received: " + tag);
            }
            case  163: {
                if ("layout/view_media_popup_menu_window_0".equals(tag)) {
                    return new ViewMediaPopupMenuWindowBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_media_popup_menu_window is invalid. Received: " + tag);
            }
            // view_notification_item (164) and view_notification_sale_event_item (165) both begin
            // with view_notification_, but each case accepts only its own full tag.
            case  164: {
                if ("layout/view_notification_item_0".equals(tag)) {
                    return new ViewNotificationItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_notification_item is invalid. Received: " + tag);
            }
            case  165: {
                if ("layout/view_notification_sale_event_item_0".equals(tag)) {
                    return new ViewNotificationSaleEventItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_notification_sale_event_item is invalid. Received: " + tag);
            }
            // view_place_detail is built as PlaceItemBinding. As with case 153, the layout name in
            // the tag and message differs from the class name.
            case  166: {
                if ("layout/view_place_detail_0".equals(tag)) {
                    return new PlaceItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_place_detail is invalid. Received: " + tag);
            }
            case  167: {
                if ("layout/view_plus_benefit_item_0".equals(tag)) {
                    return new ViewPlusBenefitItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_plus_benefit_item is invalid. Received: " + tag);
            }
            case  168: {
                if ("layout/view_plus_subscription_item_0".equals(tag)) {
                    return new ViewPlusSubscriptionItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_plus_subscription_item is invalid. Received: " + tag);
            }
            case  169: {
                if ("layout/view_power_account_0".equals(tag)) {
                    return new ViewPowerAccountBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_power_account is invalid. Received: " + tag);
            }
            case  170: {
                if ("layout/view_profile_item_0".equals(tag)) {
                    return new ViewProfileItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_profile_item is invalid. Received: " + tag);
            }
            // Case 171 accepts only "layout/view_purchase_item_0". The dialog variant's tag, which
            // only adds "_dialog", is handled by case 172.
            case  171: {
                if ("layout/view_purchase_item_0".equals(tag)) {
                    return new ViewPurchaseItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_purchase_item is invalid. Received: " + tag);
            }
            case  172: {
                if ("layout/view_purchase_item_dialog_0".equals(tag)) {
                    return new ViewPurchaseItemDialogBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_purchase_item_dialog is invalid. Received: " + tag);
            }
            case  173: {
                if ("layout/view_sale_event_campaign_feature_item_0".equals(tag)) {
                    return new ViewSaleEventCampaignFeatureItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_sale_event_campaign_feature_item is invalid. Received: " + tag);
            }
            case  174: {
                if ("layout/view_sayhi_item_0".equals(tag)) {
                    return new ViewSayhiItemBindingImpl(component, view);
                }
                throw new IllegalArgumentException("The tag for view_sayhi_item is invalid. Received: " + tag);
            }
            // view_suggest_tag_token (175) and view_tag_token (177) both end in tag_token, but
            // their tags differ at the start, so neither case accepts the other's views.
            case  175: {
                if ("layout/view_suggest_tag_token_0".equals(tag)) {
                    return new ViewSuggestTagTokenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_suggest_tag_token is invalid. Received: " + tag);
            }
            case  176: {
                if ("layout/view_system_message_item_0".equals(tag)) {
                    return new ViewSystemMessageItemBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_system_message_item is invalid. Received: " + tag);
            }
            // Index 177 is the highest one in layoutIndexById. A new layout would need case 178
            // here, together with its index and its LayoutTags entry.
            case  177: {
                if ("layout/view_tag_token_0".equals(tag)) {
                    return new ViewTagTokenBinding(component, view);
                }
                throw new IllegalArgumentException("The tag for view_tag_token is invalid. Received: " + tag);
            }
        }
        // Reached only for an index outside 151 to 177. An index from 178 to 200 would also end
        // here.
        return null;
    }

    /**
     * For every input this method returns null or throws, and it never constructs a binding. A
     * null or empty array returns null. For a layoutId of this class, only the first view's tag is
     * examined, and a missing tag raises RuntimeException as in the single-view method. An unknown
     * layoutId returns null without reading any view.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // This check comes first so that view[0] below is never read from a null or empty array.
        if(view == null || view.length == 0) {
            return null;
        }
        // This is the same lookup as in the single-view method: 0 means layoutId is not one of the
        // 177 listed.
        int localizedLayoutId = layoutIndexById.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first element is consulted, and the other views in the array are not read.
            final Object tag = view[0].getTag();
            // A missing tag on the first view is the only case that throws. The message is the
            // same as in the single-view method.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // Reached whether or not a tag was found, so a view with a valid tag also ends in null
        // here.
        return null;
    }

    /**
     * No layout of this module declares a binding variable, so only id 0 ("_all") has a name.
     */
    @Override
    public String convertBrIdToString(int localId) {
        // Any nonzero id, such as 3, gives null, so callers that turn an id into a name must
        // handle a null result.
        return localId == 0 ? "_all" : null;
    }

    /**
     * Converts a tag string such as "layout/dialog_confirm_0" into its layout resource id by
     * looking it up in LayoutTags. It returns 0 when the tag is null or is not one of the 177
     * known strings. The first call with a non-null tag triggers class initialization of
     * LayoutTags, so the map is filled at that point, not when this class loads.
     */
    @Override
    public int getLayoutId(String tag) {
        // The null check comes before the map is touched, so a null tag returns 0 without
        // initializing LayoutTags.
        if (tag == null) {
            return 0;
        }
        // The value is read as a boxed Integer so that a missing key, which HashMap.get reports as
        // null, can become 0 instead of throwing a NullPointerException on unboxing.
        Integer tmpVal = LayoutTags.tagToLayoutId.get(tag);
        // 0 is the same not-found value that layoutIndexById.get gives, so both directions use 0
        // for an unknown layout. For example, getLayoutId("layout/unknown_0") returns 0.
        return tmpVal == null ? 0 : tmpVal;
    }

    /**
     * Holds the tag-to-layout map in a nested class so the map is built only when getLayoutId
     * first reads it. The JVM runs this static block once, before that first access and across all
     * threads, and no code here writes to the map afterwards.
     */
    private static class LayoutTags {
        /**
         * HashMap rounds the initial capacity of 177 up to a table of 256 buckets. Its resize
         * threshold at the default load factor of 0.75 is 192, so the 177 puts below never trigger
         * a rehash.
         */
        static final HashMap<String, Integer> tagToLayoutId = new HashMap<>(177);

        static {
            // Each key is the same literal that the matching bindGroup case compares against, and
            // each value is the same resource id used as a key in layoutIndexById. So
            // getLayoutId(tag) followed by getDataBinder with that id reaches the case that
            // accepts the same tag. For example, "layout/activity_account_settings_0" maps to
            // R.layout.activity_account_settings, which layoutIndexById maps to 1.
            tagToLayoutId.put("layout/activity_account_settings_0", R.layout.activity_account_settings);
            tagToLayoutId.put("layout/activity_add_tag_0", R.layout.activity_add_tag);
            tagToLayoutId.put("layout/activity_country_selection_0", R.layout.activity_country_selection);
            tagToLayoutId.put("layout/activity_edit_profile_0", R.layout.activity_edit_profile);
            tagToLayoutId.put("layout/activity_facebook_albums_0", R.layout.activity_facebook_albums);
            tagToLayoutId.put("layout/activity_facebook_photos_0", R.layout.activity_facebook_photos);
            tagToLayoutId.put("layout/activity_feed_profile_0", R.layout.activity_feed_profile);
            tagToLayoutId.put("layout/activity_filter_0", R.layout.activity_filter);
            tagToLayoutId.put("layout/activity_forgot_password_0", R.layout.activity_forgot_password);
            tagToLayoutId.put("layout/activity_gdpr_0", R.layout.activity_gdpr);
            tagToLayoutId.put("layout/activity_get_coins_0", R.layout.activity_get_coins);
            tagToLayoutId.put("layout/activity_image_detail_view_0", R.layout.activity_image_detail_view);
            tagToLayoutId.put("layout/activity_inbox_blocked_users_0", R.layout.activity_inbox_blocked_users);
            tagToLayoutId.put("layout/activity_inbox_conversation_0", R.layout.activity_inbox_conversation);
            tagToLayoutId.put("layout/activity_input_location_0", R.layout.activity_input_location);
            tagToLayoutId.put("layout/activity_invite_friend_0", R.layout.activity_invite_friend);
            tagToLayoutId.put("layout/activity_items_selection_0", R.layout.activity_items_selection);
            tagToLayoutId.put("layout/activity_language_selection_0", R.layout.activity_language_selection);
            tagToLayoutId.put("layout/activity_login_0", R.layout.activity_login);
            tagToLayoutId.put("layout/activity_media_viewer_0", R.layout.activity_media_viewer);
            tagToLayoutId.put("layout/activity_my_fans_0", R.layout.activity_my_fans);
            tagToLayoutId.put("layout/activity_my_profile_0", R.layout.activity_my_profile);
            tagToLayoutId.put("layout/activity_my_view_profile_0", R.layout.activity_my_view_profile);
            tagToLayoutId.put("layout/activity_notifications_0", R.layout.activity_notifications);
            tagToLayoutId.put("layout/activity_people_i_liked_0", R.layout.activity_people_i_liked);
            tagToLayoutId.put("layout/activity_photo_viewer_0", R.layout.activity_photo_viewer);
            tagToLayoutId.put("layout/activity_place_search_0", R.layout.activity_place_search);
            tagToLayoutId.put("layout/activity_plus_0", R.layout.activity_plus);
            tagToLayoutId.put("layout/activity_preview_media_0", R.layout.activity_preview_media);
            tagToLayoutId.put("layout/activity_privacy_policy_0", R.layout.activity_privacy_policy);
            tagToLayoutId.put("layout/activity_push_notification_config_0", R.layout.activity_push_notification_config);
            tagToLayoutId.put("layout/activity_random_reward_0", R.layout.activity_random_reward);
            tagToLayoutId.put("layout/activity_reset_password_0", R.layout.activity_reset_password);
            tagToLayoutId.put("layout/activity_sign_up_0", R.layout.activity_sign_up);
            tagToLayoutId.put("layout/activity_signup_info_0", R.layout.activity_signup_info);
            tagToLayoutId.put("layout/activity_splash_screen_0", R.layout.activity_splash_screen);
            tagToLayoutId.put("layout/activity_term_conditions_0", R.layout.activity_term_conditions);
            tagToLayoutId.put("layout/activity_tutorial_0", R.layout.activity_tutorial);
            tagToLayoutId.put("layout/activity_verify_account_0", R.layout.activity_verify_account);
            tagToLayoutId.put("layout/activity_verify_photo_0", R.layout.activity_verify_photo);
            tagToLayoutId.put("layout/activity_web_view_dialog_0", R.layout.activity_web_view_dialog);
            tagToLayoutId.put("layout/activity_who_viewed_me_0", R.layout.activity_who_viewed_me);
            tagToLayoutId.put("layout/app_bar_main_0", R.layout.app_bar_main);
            tagToLayoutId.put("layout/dialog_change_password_success_0", R.layout.dialog_change_password_success);
            tagToLayoutId.put("layout/dialog_common_error_layout_0", R.layout.dialog_common_error_layout);
            tagToLayoutId.put("layout/dialog_confirm_0", R.layout.dialog_confirm);
            tagToLayoutId.put("layout/dialog_delete_account_0", R.layout.dialog_delete_account);
            tagToLayoutId.put("layout/dialog_flag_option_0", R.layout.dialog_flag_option);
            tagToLayoutId.put("layout/dialog_flash_message_preview_0", R.layout.dialog_flash_message_preview);
            tagToLayoutId.put("layout/dialog_free_chat_confirm_0", R.layout.dialog_free_chat_confirm);
            tagToLayoutId.put("layout/dialog_get_coins_0", R.layout.dialog_get_coins);
            tagToLayoutId.put("layout/dialog_lucky_spin_0", R.layout.dialog_lucky_spin);
            tagToLayoutId.put("layout/dialog_lucky_spin_claim_0", R.layout.dialog_lucky_spin_claim);
            tagToLayoutId.put("layout/dialog_matching_0", R.layout.dialog_matching);
            tagToLayoutId.put("layout/dialog_multi_say_hi_0", R.layout.dialog_multi_say_hi);
            tagToLayoutId.put("layout/dialog_photos_viewpager_0", R.layout.dialog_photos_viewpager);
            tagToLayoutId.put("layout/dialog_random_offer_discount_expired_0", R.layout.dialog_random_offer_discount_expired);
            tagToLayoutId.put("layout/dialog_remind_info_0", R.layout.dialog_remind_info);
            // The keys are whole tag strings, so related names such as the four dialog_require_
            // layouts each need their own entry. No prefix lookup is done.
            tagToLayoutId.put("layout/dialog_require_about_0", R.layout.dialog_require_about);
            tagToLayoutId.put("layout/dialog_require_education_0", R.layout.dialog_require_education);
            tagToLayoutId.put("layout/dialog_require_email_0", R.layout.dialog_require_email);
            tagToLayoutId.put("layout/dialog_require_occupation_0", R.layout.dialog_require_occupation);
            tagToLayoutId.put("layout/dialog_retry_0", R.layout.dialog_retry);
            tagToLayoutId.put("layout/dialog_rewarded_video_outofcoins_0", R.layout.dialog_rewarded_video_outofcoins);
            tagToLayoutId.put("layout/dialog_sale_event_campaign_0", R.layout.dialog_sale_event_campaign);
            tagToLayoutId.put("layout/dialog_say_hi_confirm_0", R.layout.dialog_say_hi_confirm);
            tagToLayoutId.put("layout/dialog_say_hi_reward_0", R.layout.dialog_say_hi_reward);
            tagToLayoutId.put("layout/dialog_simple_0", R.layout.dialog_simple);
            tagToLayoutId.put("layout/dialog_test_mode_0", R.layout.dialog_test_mode);
            tagToLayoutId.put("layout/dialog_under_maintenance_0", R.layout.dialog_under_maintenance);
            tagToLayoutId.put("layout/forgot_email_sent_dialog_0", R.layout.forgot_email_sent_dialog);
            tagToLayoutId.put("layout/fragment_account_settings_0", R.layout.fragment_account_settings);
            tagToLayoutId.put("layout/fragment_ad_overlay_dialog_0", R.layout.fragment_ad_overlay_dialog);
            tagToLayoutId.put("layout/fragment_camera_0", R.layout.fragment_camera);
            tagToLayoutId.put("layout/fragment_camera_verify_photo_0", R.layout.fragment_camera_verify_photo);
            tagToLayoutId.put("layout/fragment_change_password_0", R.layout.fragment_change_password);
            tagToLayoutId.put("layout/fragment_cs_bad_feedback_0", R.layout.fragment_cs_bad_feedback);
            tagToLayoutId.put("layout/fragment_cs_feedback_0", R.layout.fragment_cs_feedback);
            tagToLayoutId.put("layout/fragment_cs_happy_feedback_0", R.layout.fragment_cs_happy_feedback);
            tagToLayoutId.put("layout/fragment_edit_profile_0", R.layout.fragment_edit_profile);
            tagToLayoutId.put("layout/fragment_feed_media_0", R.layout.fragment_feed_media);
            tagToLayoutId.put("layout/fragment_feed_muti_media_0", R.layout.fragment_feed_muti_media);
            tagToLayoutId.put("layout/fragment_feed_profile_info_dialog_0", R.layout.fragment_feed_profile_info_dialog);
            tagToLayoutId.put("layout/fragment_forgot_password_0", R.layout.fragment_forgot_password);
            tagToLayoutId.put("layout/fragment_inbox_0", R.layout.fragment_inbox);
            tagToLayoutId.put("layout/fragment_inbox_blocked_users_0", R.layout.fragment_inbox_blocked_users);
            tagToLayoutId.put("layout/fragment_inbox_charm_0", R.layout.fragment_inbox_charm);
            tagToLayoutId.put("layout/fragment_inbox_conversation_0", R.layout.fragment_inbox_conversation);
            tagToLayoutId.put("layout/fragment_inbox_conversations_0", R.layout.fragment_inbox_conversations);
            tagToLayoutId.put("layout/fragment_input_location_0", R.layout.fragment_input_location);
            tagToLayoutId.put("layout/fragment_items_selection_0", R.layout.fragment_items_selection);
            tagToLayoutId.put("layout/fragment_location_enable_dialog_0", R.layout.fragment_location_enable_dialog);
            tagToLayoutId.put("layout/fragment_login_0", R.layout.fragment_login);
            tagToLayoutId.put("layout/fragment_me_0", R.layout.fragment_me);
            tagToLayoutId.put("layout/fragment_meet_0", R.layout.fragment_meet);
            tagToLayoutId.put("layout/fragment_my_media_profile_0", R.layout.fragment_my_media_profile);
            tagToLayoutId.put("layout/fragment_my_profile_0", R.layout.fragment_my_profile);
            tagToLayoutId.put("layout/fragment_name_age_selection_0", R.layout.fragment_name_age_selection);
            // The singular and plural notification tags are separate keys that map to separate
            // layout ids. A typo in either one makes getLayoutId return 0 for it.
            tagToLayoutId.put("layout/fragment_notification_0", R.layout.fragment_notification);
            tagToLayoutId.put("layout/fragment_notifications_0", R.layout.fragment_notifications);
            tagToLayoutId.put("layout/fragment_photo_review_0", R.layout.fragment_photo_review);
            tagToLayoutId.put("layout/fragment_place_search_0", R.layout.fragment_place_search);
            tagToLayoutId.put("layout/fragment_profile_info_dialog_0", R.layout.fragment_profile_info_dialog);
            tagToLayoutId.put("layout/fragment_push_notification_config_0", R.layout.fragment_push_notification_config);
            tagToLayoutId.put("layout/fragment_random_reward_0", R.layout.fragment_random_reward);
            tagToLayoutId.put("layout/fragment_religion_seriousness_selection_0", R.layout.fragment_religion_seriousness_selection);
            tagToLayoutId.put("layout/fragment_set_password_0", R.layout.fragment_set_password);
            tagToLayoutId.put("layout/fragment_show_me_filter_0", R.layout.fragment_show_me_filter);
            tagToLayoutId.put("layout/fragment_signup_info_0", R.layout.fragment_signup_info);
            tagToLayoutId.put("layout/fragment_unlock_success_0", R.layout.fragment_unlock_success);
            tagToLayoutId.put("layout/fragment_upload_photo_dialog_0", R.layout.fragment_upload_photo_dialog);
            tagToLayoutId.put("layout/fragment_verify_photo_0", R.layout.fragment_verify_photo);
            tagToLayoutId.put("layout/fragment_video_review_0", R.layout.fragment_video_review);
            tagToLayoutId.put("layout/fragment_webview_0", R.layout.fragment_webview);
            tagToLayoutId.put("layout/fragment_who_online_0", R.layout.fragment_who_online);
            tagToLayoutId.put("layout/item_suggest_tag_layout_0", R.layout.item_suggest_tag_layout);
            tagToLayoutId.put("layout/layout_blurry_unpublic_profile_0", R.layout.layout_blurry_unpublic_profile);
            tagToLayoutId.put("layout/layout_ice_break_item_0", R.layout.layout_ice_break_item);
            tagToLayoutId.put("layout/layout_inbox_matching_0", R.layout.layout_inbox_matching);
            tagToLayoutId.put("layout/layout_inbox_reminded_0", R.layout.layout_inbox_reminded);
            tagToLayoutId.put("layout/layout_logout_confirm_0", R.layout.layout_logout_confirm);
            tagToLayoutId.put("layout/layout_media_item_0", R.layout.layout_media_item);
            tagToLayoutId.put("layout/layout_meet_new_0", R.layout.layout_meet_new);
            tagToLayoutId.put("layout/layout_meet_new_item_0", R.layout.layout_meet_new_item);
            tagToLayoutId.put("layout/layout_meet_new_tutorial_0", R.layout.layout_meet_new_tutorial);
            tagToLayoutId.put("layout/layout_mode_item_0", R.layout.layout_mode_item);
            tagToLayoutId.put("layout/layout_native_ad_meet_0", R.layout.layout_native_ad_meet);
            tagToLayoutId.put("layout/layout_native_ad_profile_full_0", R.layout.layout_native_ad_profile_full);
            tagToLayoutId.put("layout/layout_newface_item_0", R.layout.layout_newface_item);
            tagToLayoutId.put("layout/layout_pa_expired_0", R.layout.layout_pa_expired);
            tagToLayoutId.put("layout/layout_pa_package_0", R.layout.layout_pa_package);
            tagToLayoutId.put("layout/layout_pa_package_sale_0", R.layout.layout_pa_package_sale);
            tagToLayoutId.put("layout/layout_pa_retry_0", R.layout.layout_pa_retry);
            tagToLayoutId.put("layout/layout_sale_event_campaign_card_0", R.layout.layout_sale_event_campaign_card);
            tagToLayoutId.put("layout/layout_set_password_confirm_0", R.layout.layout_set_password_confirm);
            tagToLayoutId.put("layout/layout_successfully_purchase_pa_dialog_0", R.layout.layout_successfully_purchase_pa_dialog);
            tagToLayoutId.put("layout/layout_upgrade_pa_looking_for_countries_0", R.layout.layout_upgrade_pa_looking_for_countries);
            tagToLayoutId.put("layout/layout_video_feed_0", R.layout.layout_video_feed);
            tagToLayoutId.put("layout/layout_videos_fragment_0", R.layout.layout_videos_fragment);
            tagToLayoutId.put("layout/meet_skeleton_view_0", R.layout.meet_skeleton_view);
            tagToLayoutId.put("layout/photo_fragment_0", R.layout.photo_fragment);
            tagToLayoutId.put("layout/top_sheet_dialog_0", R.layout.top_sheet_dialog);
            tagToLayoutId.put("layout/tw_checkable_country_item_0", R.layout.tw_checkable_country_item);
            tagToLayoutId.put("layout/view_app_bar_layout_0", R.layout.view_app_bar_layout);
            tagToLayoutId.put("layout/view_blocked_user_item_0", R.layout.view_blocked_user_item);
            tagToLayoutId.put("layout/view_charm_item_0", R.layout.view_charm_item);
            tagToLayoutId.put("layout/view_content_main_0", R.layout.view_content_main);
            tagToLayoutId.put("layout/view_conversation_item_0", R.layout.view_conversation_item);
            tagToLayoutId.put("layout/view_facebook_album_item_0", R.layout.view_facebook_album_item);
            tagToLayoutId.put("layout/view_facebook_photo_item_0", R.layout.view_facebook_photo_item);
            tagToLayoutId.put("layout/view_feed_footer_0", R.layout.view_feed_footer);
            tagToLayoutId.put("layout/view_feed_no_video_0", R.layout.view_feed_no_video);
            // The key names view_feed_photo even though the binding built for it is
            // FeedCardBinding. Keys here follow layout names, never class names.
            tagToLayoutId.put("layout/view_feed_photo_0", R.layout.view_feed_photo);
            tagToLayoutId.put("layout/view_feed_video_0", R.layout.view_feed_video);
            tagToLayoutId.put("layout/view_gdpr_0", R.layout.view_gdpr);
            tagToLayoutId.put("layout/view_get_coins_0", R.layout.view_get_coins);
            tagToLayoutId.put("layout/view_inbox_native_ad_0", R.layout.view_inbox_native_ad);
            tagToLayoutId.put("layout/view_inbox_power_account_ad_item_0", R.layout.view_inbox_power_account_ad_item);
            tagToLayoutId.put("layout/view_inbox_tab_his_0", R.layout.view_inbox_tab_his);
            tagToLayoutId.put("layout/view_inbox_tab_messages_0", R.layout.view_inbox_tab_messages);
            tagToLayoutId.put("layout/view_introduce_description_0", R.layout.view_introduce_description);
            tagToLayoutId.put("layout/view_link_account_pager_item_0", R.layout.view_link_account_pager_item);
            tagToLayoutId.put("layout/view_media_popup_menu_window_0", R.layout.view_media_popup_menu_window);
            tagToLayoutId.put("layout/view_notification_item_0", R.layout.view_notification_item);
            tagToLayoutId.put("layout/view_notification_sale_event_item_0", R.layout.view_notification_sale_event_item);
            // view_place_detail is likewise keyed by its layout name, although case 166 builds
            // PlaceItemBinding for it.
            tagToLayoutId.put("layout/view_place_detail_0", R.layout.view_place_detail);
            tagToLayoutId.put("layout/view_plus_benefit_item_0", R.layout.view_plus_benefit_item);
            tagToLayoutId.put("layout/view_plus_subscription_item_0", R.layout.view_plus_subscription_item);
            tagToLayoutId.put("layout/view_power_account_0", R.layout.view_power_account);
            tagToLayoutId.put("layout/view_profile_item_0", R.layout.view_profile_item);
            tagToLayoutId.put("layout/view_purchase_item_0", R.layout.view_purchase_item);
            tagToLayoutId.put("layout/view_purchase_item_dialog_0", R.layout.view_purchase_item_dialog);
            tagToLayoutId.put("layout/view_sale_event_campaign_feature_item_0", R.layout.view_sale_event_campaign_feature_item);
            tagToLayoutId.put("layout/view_sayhi_item_0", R.layout.view_sayhi_item);
            tagToLayoutId.put("layout/view_suggest_tag_token_0", R.layout.view_suggest_tag_token);
            tagToLayoutId.put("layout/view_system_message_item_0", R.layout.view_system_message_item);
            // This is the last of the 177 entries. A layout added to layoutIndexById and to a
            // bindGroup case also needs its tag here, or getLayoutId returns 0 for it.
            tagToLayoutId.put("layout/view_tag_token_0", R.layout.view_tag_token);
        }
    }
}
