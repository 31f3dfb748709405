/*
 * Looks up the main screen's toolbar, app bar, title views, coin display and bottom bar once from
 * the root view and keeps them in final fields. The bottom bar's own views are looked up inside
 * the view with id bottomBar, not the whole root, through the nested BottomBar holder.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.innovate.ThaiSocial.R;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

/** Views of app_bar_main, the main screen: toolbar with logo and coins, tab content, bottom bar. */
public abstract class ActivityMainBinding extends LayoutBinding {
  public final Toolbar toolbar;
  public final View appBar;
  public final View titleLogo;
  public final View myFansTitle;
  public final View coinsLayout;
  public final TextView coinsText;
  public final BottomBar bottomBar;

  /**
   * Takes the component as Object, so the concrete subclass can pass its DataBindingComponent
   * straight through.
   */
  protected ActivityMainBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    toolbar = root.findViewById(R.id.toolbar);
    appBar = root.findViewById(R.id.appBar);
    titleLogo = root.findViewById(R.id.titleLogo);
    myFansTitle = root.findViewById(R.id.myFansTitle);
    coinsLayout = root.findViewById(R.id.coinsLayout);
    coinsText = root.findViewById(R.id.coinsText);
    // If root has no bottomBar view, BottomBar receives null and throws NullPointerException on
    // its first lookup.
    bottomBar = new BottomBar(root.findViewById(R.id.bottomBar));
  }

  /** The included bottom bar: the tab navigation and the upload progress above it. */
  public static final class BottomBar {
    public final BottomNavigationViewEx bottomNavigation;
    public final ProgressBar uploadProgress;

    BottomBar(View root) {
      bottomNavigation = root.findViewById(R.id.bottomNavigation);
      uploadProgress = root.findViewById(R.id.uploadProgress);
    }
  }
}
