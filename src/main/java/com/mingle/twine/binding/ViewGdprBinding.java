/*
 * Caches a WebView and an accept button, both found once by id in the constructor, so a consent
 * screen can load content into the WebView and handle the accept button.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.DataBindingComponent;

import com.innovate.ThaiSocial.R;

public class ViewGdprBinding extends LayoutBinding {
  public final WebView webView;
  public final View btnAccept;

  public ViewGdprBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    webView = root.findViewById(R.id.webView);
    btnAccept = root.findViewById(R.id.btnAccept);
  }
}
