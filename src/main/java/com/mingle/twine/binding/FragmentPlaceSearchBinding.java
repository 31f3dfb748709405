/*
 * Collects a toolbar, a results list, a search input, a clear view, a progress view and
 * empty-state views, each found once by id when the binding is built. Binding itself does nothing.
 */
package com.mingle.twine.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.innovate.ThaiSocial.R;

public class FragmentPlaceSearchBinding extends LayoutBinding {
  public final Toolbar toolbar;
  public final RecyclerView rvPlace;
  /**
   * btnClear, progress and layoutEmpty are plain View fields, so callers can set their visibility
   * or clicks without knowing the concrete widget type.
   */
  public final View btnClear;
  public final EditText etSearch;
  public final View progress;
  public final View layoutEmpty;
  public final TextView tvNotFound;

  public FragmentPlaceSearchBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root);
    // Each lookup returns null if root has no view with that id, which leaves that field null.
    toolbar = root.findViewById(R.id.toolbar);
    rvPlace = root.findViewById(R.id.rvPlace);
    btnClear = root.findViewById(R.id.btnClear);
    etSearch = root.findViewById(R.id.etSearch);
    progress = root.findViewById(R.id.progress);
    layoutEmpty = root.findViewById(R.id.layoutEmpty);
    tvNotFound = root.findViewById(R.id.tvNotFound);
  }
}
