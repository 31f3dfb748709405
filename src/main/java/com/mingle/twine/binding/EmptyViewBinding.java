/*
 * Takes the component as a plain Object and forwards it with the root, looking nothing up.
 */
package com.mingle.twine.binding;

import android.view.View;

/** The empty state included in a list screen (view_empty_item); it binds nothing. */
public class EmptyViewBinding extends LayoutBinding {
  public EmptyViewBinding(Object bindingComponent, View root) {
    super(bindingComponent, root);
  }
}
