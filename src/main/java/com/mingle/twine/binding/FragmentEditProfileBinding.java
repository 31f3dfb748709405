/*
 * Holds direct references to the edit-profile views, each found once by id when the binding is
 * built. The fields come in families: et* text inputs, item* row containers, tv* labels and
 * notices, plus a location icon, an age switch and a selected-list container. Code gets an
 * instance through inflate, which asks DataBindingUtil to inflate fragment_edit_profile and return
 * the binding registered for it. Rebinding is the no-op inherited from LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class FragmentEditProfileBinding extends LayoutBinding {
  /**
   * Each field is final and set only in the constructor. findViewById returns null for an id
   * absent from the inflated tree, so any field can be null if the layout lacks that view.
   */
  public final EditText etAboutYou;
  public final EditText etAge;
  public final EditText etEducation;
  public final EditText etEmail;
  public final EditText etName;
  public final EditText etOccupation;
  /**
   * The item* rows are typed as plain View, so only View members such as visibility and click
   * listeners are reachable without a cast.
   */
  public final View itemAboutYou;
  public final View itemAge;
  public final View itemEducation;
  public final View itemEmail;
  public final View itemEthnicity;
  public final View itemGender;
  public final View itemLocation;
  public final View itemName;
  public final View itemOccupation;
  public final View itemReligion;
  public final View itemSpokenLanguages;
  public final View itemTags;
  public final View layoutContent;
  public final ImageView ivLocation;
  public final LinearLayout layoutSelectedList;
  /**
   * Typed as SwitchCompat, so the view with id swAge must be that class or a subclass; otherwise
   * the implicit cast on assignment throws ClassCastException.
   */
  public final SwitchCompat swAge;
  public final TextView tvAgeNotify;
  public final TextView tvEmailNotify;
  public final TextView tvEthnicity;
  public final TextView tvGender;
  public final TextView tvISpeak;
  public final TextView tvLocation;
  public final TextView tvReligion;
  public final TextView tvTag;
  public final TextView tvUsernameNotify;

  public FragmentEditProfileBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Lookups search only the tree under root and run once, so views added later are not reflected
    // in these fields.
    etAboutYou = root.findViewById(R.id.etAboutYou);
    etAge = root.findViewById(R.id.etAge);
    etEducation = root.findViewById(R.id.etEducation);
    etEmail = root.findViewById(R.id.etEmail);
    etName = root.findViewById(R.id.etName);
    etOccupation = root.findViewById(R.id.etOccupation);
    itemAboutYou = root.findViewById(R.id.itemAboutYou);
    itemAge = root.findViewById(R.id.itemAge);
    itemEducation = root.findViewById(R.id.itemEducation);
    itemEmail = root.findViewById(R.id.itemEmail);
    itemEthnicity = root.findViewById(R.id.itemEthnicity);
    itemGender = root.findViewById(R.id.itemGender);
    itemLocation = root.findViewById(R.id.itemLocation);
    itemName = root.findViewById(R.id.itemName);
    itemOccupation = root.findViewById(R.id.itemOccupation);
    itemReligion = root.findViewById(R.id.itemReligion);
    itemSpokenLanguages = root.findViewById(R.id.itemSpokenLanguages);
    itemTags = root.findViewById(R.id.itemTags);
    layoutContent = root.findViewById(R.id.layoutContent);
    ivLocation = root.findViewById(R.id.ivLocation);
    layoutSelectedList = root.findViewById(R.id.layoutSelectedList);
    swAge = root.findViewById(R.id.swAge);
    tvAgeNotify = root.findViewById(R.id.tvAgeNotify);
    tvEmailNotify = root.findViewById(R.id.tvEmailNotify);
    tvEthnicity = root.findViewById(R.id.tvEthnicity);
    tvGender = root.findViewById(R.id.tvGender);
    tvISpeak = root.findViewById(R.id.tvISpeak);
    tvLocation = root.findViewById(R.id.tvLocation);
    tvReligion = root.findViewById(R.id.tvReligion);
    tvTag = root.findViewById(R.id.tvTag);
    tvUsernameNotify = root.findViewById(R.id.tvUsernameNotify);
  }

  /**
   * With attachToRoot true the new tree is added to root. With false, root only supplies layout
   * parameters and may be null.
   */
  public static FragmentEditProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_edit_profile, root, attachToRoot);
  }
}
