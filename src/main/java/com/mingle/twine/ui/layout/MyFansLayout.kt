/*
 * Inflates a fans screen layout and holds references to its list, its refresh container, its empty
 * state and its upsell panels (upgrade, coins, power account and discount). Property initializers
 * and the init block run top to bottom, so each lookup sees inflatedView already set.
 */
package com.mingle.twine.ui.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.innovate.ThaiSocial.R

open class MyFansLayout(
  inflater: LayoutInflater,
  @LayoutRes layoutId: Int,
  root: ViewGroup,
  attachToRoot: Boolean
) {
  @JvmField val inflatedView: View = inflater.inflate(layoutId, root, attachToRoot)

  @JvmField val swipeRefresh: SwipeRefreshLayout = inflatedView.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)!!
  @JvmField val list: RecyclerView = inflatedView.findViewById<RecyclerView>(R.id.list)!!
  @JvmField val upgradeLayout: View = inflatedView.findViewById<View>(R.id.layout_upgrade)!!
  @JvmField val emptyLayout: LinearLayout = inflatedView.findViewById<LinearLayout>(R.id.layoutEmpty)!!
  /**
   * Searched only inside emptyLayout, so the upload button must be a descendant of that panel.
   */
  @JvmField val uploadButton: Button = emptyLayout.findViewById<Button>(R.id.btn_my_fans_upload)!!

  /**
   * Runs between the property initializers, and its `!!` still makes construction throw if the
   * layout lacks this label.
   */
  init {
    // The unlock label is looked up but not kept
    val myFansUnlockText: TextView = inflatedView.findViewById<TextView>(R.id.tvMyFansUnlock)!!
  }

  @JvmField val coinsLayout: LinearLayout = inflatedView.findViewById<LinearLayout>(R.id.layoutCoins)!!
  @JvmField val powerAccountLayout: View = inflatedView.findViewById<View>(R.id.layoutPowerAccount)!!
  @JvmField val seeMyFanButton: View = inflatedView.findViewById<View>(R.id.tvSeeMyFan)!!
  /**
   * The id comes from the com.smaato.sdk resource class rather than the app's R, yet the view is
   * still searched in this layout.
   */
  @JvmField val closeButton: ImageView = inflatedView.findViewById<ImageView>(com.smaato.sdk.R.id.btnClose)!!
  @JvmField val getCoinsText: TextView = inflatedView.findViewById<TextView>(R.id.tvGetCoins)!!
  @JvmField val powerAccountDescText: TextView = inflatedView.findViewById<TextView>(R.id.tvPowerAccountDesc)!!
  @JvmField val discountedLayout: RelativeLayout = inflatedView.findViewById<RelativeLayout>(R.id.layoutDiscounted)!!
}
