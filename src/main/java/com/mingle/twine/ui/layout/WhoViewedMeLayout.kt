/*
 * Inflates a who-viewed-me screen layout and holds references to its list, its refresh container,
 * its empty state with an upload button, and its upgrade and coins panels. Every lookup uses `!!`,
 * so a layout missing any of these ids makes construction throw.
 */
package com.mingle.twine.ui.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.innovate.ThaiSocial.R

open class WhoViewedMeLayout(
  layoutInflater: LayoutInflater,
  @LayoutRes layoutId: Int,
  group: ViewGroup?,
  attachToRoot: Boolean
) {
  /**
   * If attachToRoot is true and group is set, inflate returns group, so the later lookups search
   * the whole parent.
   */
  @JvmField val root: View = layoutInflater.inflate(layoutId, group, attachToRoot)

  @JvmField val list: RecyclerView = root.findViewById<RecyclerView>(R.id.list)!!
  @JvmField val upgradeLayout: View = root.findViewById<View>(R.id.layout_upgrade)!!
  @JvmField val emptyLayout: View = root.findViewById<View>(R.id.layoutEmpty)!!
  /**
   * Found inside emptyLayout rather than root.
   */
  @JvmField val uploadButton: Button = emptyLayout.findViewById<Button>(R.id.btn_who_viewed_me_upload)!!
  @JvmField val swipeRefresh: SwipeRefreshLayout = root.findViewById<SwipeRefreshLayout>(R.id.swipe_layout)!!
  @JvmField val coinsLayout: LinearLayout = root.findViewById<LinearLayout>(R.id.layoutCoins)!!
  @JvmField val viewedMeText: TextView = root.findViewById<TextView>(R.id.tvViewedMe)!!
  @JvmField val getCoinsText: TextView = root.findViewById<TextView>(R.id.tvGetCoins)!!
}
