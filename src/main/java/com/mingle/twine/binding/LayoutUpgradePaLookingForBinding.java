/*
 * An abstract binding that caches the upgrade and close views, each found once by id in the
 * constructor. The static inflate creates the layout through DataBindingUtil and returns it as
 * this base type.
 */
package com.mingle.twine.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;

import com.innovate.ThaiSocial.R;

/** Views of layout_upgrade_pa_looking_for_countries, the Plus upsell: upgrade and close. */
public abstract class LayoutUpgradePaLookingForBinding extends LayoutBinding {
  public final View upgradeButton;
  public final View closeButton;

  /**
   * Protected, so only subclasses such as LayoutUpgradePaLookingForCountriesBinding build it; a
   * missing id leaves its field null.
   */
  protected LayoutUpgradePaLookingForBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    upgradeButton = root.findViewById(R.id.upgradeButton);
    closeButton = root.findViewById(R.id.closeButton);
  }

  public static LayoutUpgradePaLookingForBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
    // Inflates the layout_upgrade_pa_looking_for_countries resource, not a layout named after this
    // class, and attachToRoot decides whether the tree joins root.
    return DataBindingUtil.inflate(inflater, R.layout.layout_upgrade_pa_looking_for_countries, root, attachToRoot);
  }
}
