/*
 * Holds the Me screen's views as final fields, each found once by id when the binding is built.
 * The class is abstract and its constructor is protected, so only a subclass such as
 * FragmentMeBindingImpl creates instances. Code normally gets one through inflate, and the binding
 * DataBindingUtil has registered for fragment_me decides which concrete subclass runs this
 * constructor. Rebinding stays the no-op inherited from LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.innovate.ThaiSocial.R;
import com.mingle.twine.views.customviews.LockableScrollView;

/** Views of fragment_me, the Me tab: header, photo pager, switches and menu items. */
public abstract class FragmentMeBinding extends LayoutBinding {
  /**
   * Fields group by kind: the switches and pager, the item* rows and btnEditPhotos as plain View,
   * the img* images, the tv* texts, and the custom scroll container.
   */
  public final SwitchCompat swPublicProfile;
  public final SwitchCompat swLimitMessage;
  public final ViewPager vpProfile;
  public final View itemLuckySpin;
  public final View itemPlus;
  public final View itemGetCoins;
  public final View itemAccountSettings;
  public final View itemEditPhotos;
  public final View itemVerifyPhoto;
  public final View itemPeopleILiked;
  public final View itemEditProfile;
  public final View itemLimitMessage;
  /**
   * Plain View types give callers only View members, such as click listeners and visibility,
   * without a cast.
   */
  public final View btnEditPhotos;
  public final ImageView imgThumbnail;
  public final ImageView imgCoin;
  public final ImageView imgPowerAccount;
  public final ImageView imgVerified;
  public final TextView tvProfileName;
  public final TextView tvProfileAge;
  public final TextView tvProfileAgeLocation;
  public final TextView tvTotal;
  public final TextView tvVersionName;
  public final TextView tvVersionCode;
  public final TextView tvEarnBadge;
  public final TextView tvLuckySpinBadge;
  public final TextView tvPAExpired;
  public final TextView tvPADescription;
  public final TextView tvSaleEventCountDown;
  public final TextView tvAskVerifyTitle;
  public final TextView tvLimitMessageDesc;
  /**
   * Typed as LockableScrollView, so the view with id scrollView must be that class or a subclass;
   * otherwise the implicit cast on assignment throws ClassCastException.
   */
  public final LockableScrollView scrollView;

  /**
   * Accepts Object to match LayoutBinding, so a subclass may pass a DataBindingComponent or null
   * straight through to ViewDataBinding.
   */
  protected FragmentMeBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    // Every lookup runs once against root, and any id missing from fragment_me leaves its field
    // null.
    swPublicProfile = root.findViewById(R.id.swPublicProfile);
    swLimitMessage = root.findViewById(R.id.swLimitMessage);
    vpProfile = root.findViewById(R.id.vpProfile);
    itemLuckySpin = root.findViewById(R.id.itemLuckySpin);
    itemPlus = root.findViewById(R.id.itemPlus);
    itemGetCoins = root.findViewById(R.id.itemGetCoins);
    itemAccountSettings = root.findViewById(R.id.itemAccountSettings);
    itemEditPhotos = root.findViewById(R.id.itemEditPhotos);
    itemVerifyPhoto = root.findViewById(R.id.itemVerifyPhoto);
    itemPeopleILiked = root.findViewById(R.id.itemPeopleILiked);
    itemEditProfile = root.findViewById(R.id.itemEditProfile);
    itemLimitMessage = root.findViewById(R.id.itemLimitMessage);
    btnEditPhotos = root.findViewById(R.id.btnEditPhotos);
    imgThumbnail = root.findViewById(R.id.imgThumbnail);
    imgCoin = root.findViewById(R.id.imgCoin);
    imgPowerAccount = root.findViewById(R.id.imgPowerAccount);
    imgVerified = root.findViewById(R.id.imgVerified);
    tvProfileName = root.findViewById(R.id.tvProfileName);
    tvProfileAge = root.findViewById(R.id.tvProfileAge);
    tvProfileAgeLocation = root.findViewById(R.id.tvProfileAgeLocation);
    tvTotal = root.findViewById(R.id.tvTotal);
    tvVersionName = root.findViewById(R.id.tvVersionName);
    tvVersionCode = root.findViewById(R.id.tvVersionCode);
    tvEarnBadge = root.findViewById(R.id.tvEarnBadge);
    tvLuckySpinBadge = root.findViewById(R.id.tvLuckySpinBadge);
    tvPAExpired = root.findViewById(R.id.tvPAExpired);
    tvPADescription = root.findViewById(R.id.tvPADescription);
    tvSaleEventCountDown = root.findViewById(R.id.tvSaleEventCountDown);
    tvAskVerifyTitle = root.findViewById(R.id.tvAskVerifyTitle);
    tvLimitMessageDesc = root.findViewById(R.id.tvLimitMessageDesc);
    scrollView = root.findViewById(R.id.scrollView);
  }

  /**
   * Declared to return the abstract type. The concrete instance is the binding DataBindingUtil has
   * registered for R.layout.fragment_me.
   */
  public static FragmentMeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_me, root, attachToRoot);
  }
}
