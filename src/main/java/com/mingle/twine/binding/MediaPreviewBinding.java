/*
 * An abstract binding with no cached views; its protected constructor only forwards the component
 * and root to LayoutBinding.
 */
package com.mingle.twine.binding;

import android.view.View;

/** Binding of activity_preview_media, the layout of MediaPreviewActivity (it only hosts a fragment in R.id.container). */
public abstract class MediaPreviewBinding extends LayoutBinding {
  protected MediaPreviewBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
