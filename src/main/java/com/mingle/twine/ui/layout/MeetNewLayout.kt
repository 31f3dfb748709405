/*
 * Inflates a list screen layout and keeps direct references to its list, its empty-state panel,
 * its open button and its pull-to-refresh container, so callers can wire them without repeated
 * lookups.
 */
package com.mingle.twine.ui.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.innovate.ThaiSocial.R

open class MeetNewLayout(
  inflater: LayoutInflater,
  @LayoutRes layoutId: Int,
  root: ViewGroup,
  attachToRoot: Boolean
) {
  /**
   * When attachToRoot is true, inflate returns root itself, so the lookups below search the whole
   * parent.
   */
  @JvmField val inflatedView: View = inflater.inflate(layoutId, root, attachToRoot)

  @JvmField val list: RecyclerView = inflatedView.findViewById<RecyclerView>(R.id.list)!!
  @JvmField val emptyLayout: LinearLayout = inflatedView.findViewById<LinearLayout>(R.id.layoutEmpty)!!
  @JvmField val openMeetButton: Button = inflatedView.findViewById<Button>(R.id.btn_open_meet_new)!!
  @JvmField val swipeRefresh: SwipeRefreshLayout = inflatedView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
}
