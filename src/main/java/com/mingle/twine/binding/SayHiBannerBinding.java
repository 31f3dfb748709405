/*
 * An abstract binding that caches the notice TextView, found once by id in the constructor.
 * LayoutInboxRemindedBinding is a concrete subclass of it.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.TextView;

import com.innovate.ThaiSocial.R;

/** The say-hi reminder notice of the chat screen (layout_inbox_reminded). */
public abstract class SayHiBannerBinding extends LayoutBinding {
  public final TextView noticeText;

  protected SayHiBannerBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
    noticeText = root.findViewById(R.id.noticeText);
  }
}
