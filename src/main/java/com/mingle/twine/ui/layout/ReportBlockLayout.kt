/*
 * Inflates a report-and-block panel and exposes its flag and block sections, buttons and labels
 * for the caller to wire up.
 */
package com.mingle.twine.ui.layout

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import com.innovate.ThaiSocial.R

open class ReportBlockLayout @JvmOverloads constructor(
  layoutInflater: LayoutInflater,
  @LayoutRes layoutId: Int,
  group: ViewGroup?,
  attachToRoot: Boolean = group != null
) {
  @JvmField val root: View = layoutInflater.inflate(layoutId, group, attachToRoot)

  @JvmField val flagLayout: View = root.findViewById<View>(R.id.layoutFlag)!!
  @JvmField val blockLayout: View = root.findViewById<View>(R.id.layoutBlock)!!
  @JvmField val reportButton: ImageView = root.findViewById<ImageView>(R.id.btnReport)!!
  @JvmField val blockButton: ImageView = root.findViewById<ImageView>(R.id.btnBlockUnblock)!!
  @JvmField val blockText: TextView = root.findViewById<TextView>(R.id.tvBlockUnblock)!!
  /**
   * Unlike the fields above, these two have no `!!`, so layouts without them still construct and
   * these fields may hold null.
   */
  @JvmField val blockDescText = root.findViewById<TextView>(R.id.tvBlockDescription)
  @JvmField val cancelButton = root.findViewById<Button>(R.id.btnCancel)
}
