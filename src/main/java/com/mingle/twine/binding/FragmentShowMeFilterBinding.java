/*
 * Gathers the filter views: gender and distance radio groups, minimum and maximum age inputs, a
 * premium switch, a looking-for label and a save view. All are found once by id in the
 * constructor. inflate builds the binding registered for fragment_show_me_filter.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

public class FragmentShowMeFilterBinding extends LayoutBinding {
  public final RadioGroup groupGender;
  public final RadioGroup groupDistance;
  /**
   * Age bounds are EditText fields, so their values come back as text that the caller must parse.
   */
  public final EditText etMinAge;
  public final EditText etMaxAge;
  public final SwitchCompat swPremium;
  public final TextView tvLookingFor;
  public final View btnSave;

  public FragmentShowMeFilterBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // A RadioGroup field needs the view with that id to be a RadioGroup; otherwise the implicit
    // cast on assignment throws ClassCastException.
    groupGender = root.findViewById(R.id.groupGender);
    groupDistance = root.findViewById(R.id.groupDistance);
    etMinAge = root.findViewById(R.id.etMinAge);
    etMaxAge = root.findViewById(R.id.etMaxAge);
    swPremium = root.findViewById(R.id.swPremium);
    tvLookingFor = root.findViewById(R.id.tvLookingFor);
    btnSave = root.findViewById(R.id.btnSave);
  }

  /**
   * With attachToRoot false the new tree stays detached, and root is used only for layout
   * parameters.
   */
  public static FragmentShowMeFilterBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    return DataBindingUtil.inflate(inflater, R.layout.fragment_show_me_filter, root, attachToRoot);
  }
}
