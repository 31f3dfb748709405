/*
 * Finds the sign-up form's containers, name and age inputs, gender radio buttons, city text and
 * submit button under the root, once, when the binding is constructed. Age is an EditText like the
 * name, and this binding does no parsing or checking of either value. A missing id leaves the
 * matching field null.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class ActivitySignupInfoBinding extends LayoutBinding {
  public final View container;
  public final View layoutProfile;
  public final EditText etName;
  public final EditText etAge;
  public final RadioButton rbMale;
  public final RadioButton rbFemale;
  public final TextView tvCity;
  public final View btnSignUp;

  public ActivitySignupInfoBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    container = root.findViewById(R.id.container);
    layoutProfile = root.findViewById(R.id.layoutProfile);
    etName = root.findViewById(R.id.etName);
    etAge = root.findViewById(R.id.etAge);
    rbMale = root.findViewById(R.id.rbMale);
    rbFemale = root.findViewById(R.id.rbFemale);
    tvCity = root.findViewById(R.id.tvCity);
    btnSignUp = root.findViewById(R.id.btnSignUp);
  }
}
