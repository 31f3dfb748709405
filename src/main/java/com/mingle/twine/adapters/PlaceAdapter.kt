/*
 * Lists places by name and location. setPlaces replaces the list and clearPlaces empties it, each
 * followed by a full redraw. Binding fills the two text fields and attaches a click handler that
 * reports the place at the bound position to the listener.
 */
package com.mingle.twine.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.ViewPlaceDetailBinding
import com.mingle.twine.models.Place

class PlaceAdapter : RecyclerView.Adapter<PlaceAdapter.PlaceViewHolder>() {
    private val places = arrayListOf<Place>()
    var listener: OnPlaceClickListener? = null

    /**
     * Always empties the list, whereas setPlaces(null) leaves it unchanged.
     */
    fun clearPlaces(){
        places.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = places.size

    override fun onBindViewHolder(holder: PlaceViewHolder, position: Int) {
        // For an out-of-range position the holder gets neither new content nor a new click
        // handler, so it keeps both from its last bind.
        if (places.size > position && position >= 0) {
            holder.bind(places[position])
            holder.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Checked again at click time because the list may have been replaced since
                    // binding; a position now past the end makes the click do nothing.
                    if (position in 0 until places.size) {
                        listener?.apply {
                            onPlaceClick(places[position])
                        }
                    }
                }

            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlaceViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<ViewPlaceDetailBinding>(layoutInflater, R.layout.view_place_detail, parent, false)
        return PlaceViewHolder(binding)
    }

    /**
     * A null list is ignored; an empty one clears the rows.
     */
    fun setPlaces(values: List<Place>?) {
        if (values != null) {
            places.clear()
            places.addAll(values)
            notifyDataSetChanged()
        }
    }

    inner class PlaceViewHolder(private val binding: ViewPlaceDetailBinding) :
            RecyclerView.ViewHolder(binding.root) {
        /**
         * A null place sets both fields to null, which a TextView shows as empty text.
         */
        fun bind(place: Place?) {

            binding.tvPlaceName.text = place?.name
            binding.tvPlaceLocation.text = place?.location
        }
    }

    interface OnPlaceClickListener {
        fun onPlaceClick(place: Place?)
    }
}
