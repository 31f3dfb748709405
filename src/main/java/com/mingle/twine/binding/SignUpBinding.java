/*
 * An abstract binding that, in one pass of the constructor, caches every view the entry screen
 * touches: the terms text, the four sign-in buttons, the language selector, the hero image, the
 * progress bar, the content layout, and the titles and dividers around each option. The fields are
 * final and set once per root, so a screen reads them instead of searching the tree.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;

/** Views of activity_sign_up that the entry screen reads. */
public abstract class SignUpBinding extends LayoutBinding {
  public final TextView termsText;
  /**
   * The four sign-in buttons are typed as Button, so a layout that uses a different widget class
   * for one of these ids throws ClassCastException when the constructor assigns it.
   */
  public final Button btnEmailLogin;
  public final Button btnEmailSignUp;
  public final Button btnFacebook;
  public final Button btnGoogle;
  public final View languageButton;
  public final TextView languageText;
  public final View heroImage;
  public final View progressBar;
  public final View contentLayout;
  public final View emailTitle;
  public final View emailDivider;
  public final View facebookTitle;
  public final View googleTitle;
  public final View orDivider;

  protected SignUpBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    // Every lookup searches below root only, and an id the layout lacks leaves its field null, so
    // callers should expect null for optional views.
    termsText = root.findViewById(R.id.termsText);
    btnEmailLogin = root.findViewById(R.id.btnEmailLogin);
    btnEmailSignUp = root.findViewById(R.id.btnEmailSignUp);
    btnFacebook = root.findViewById(R.id.btnFacebook);
    btnGoogle = root.findViewById(R.id.btnGoogle);
    languageButton = root.findViewById(R.id.languageButton);
    languageText = root.findViewById(R.id.languageText);
    heroImage = root.findViewById(R.id.heroImage);
    progressBar = root.findViewById(R.id.progressBar);
    contentLayout = root.findViewById(R.id.contentLayout);
    emailTitle = root.findViewById(R.id.emailTitle);
    emailDivider = root.findViewById(R.id.emailDivider);
    facebookTitle = root.findViewById(R.id.facebookTitle);
    googleTitle = root.findViewById(R.id.googleTitle);
    orDivider = root.findViewById(R.id.orDivider);
  }
}
