/*
 * Shows ice-break messages in a RecyclerView and replaces "%username" in each text with the
 * username given to the constructor, or with an empty string when that is null. setMessages swaps
 * in a new list and redraws every row. onCreateViewHolder inflates a data-bound row.
 * onBindViewHolder fills the row and attaches a DebouncedClickListener(300) handler. That handler
 * passes the tapped message and its substituted text to the listener set by
 * setOnMessageClickListener.
 */
package com.mingle.twine.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.innovate.ThaiSocial.R
import com.mingle.twine.binding.LayoutIceBreakItemBinding
import com.mingle.twine.clicks.DebouncedClickListener
import com.mingle.twine.models.IceBreakMessage

class IceBreakAdapter(val username: String?) : RecyclerView.Adapter<IceBreakAdapter.IceBreakViewHolder>() {

    private val messages = arrayListOf<IceBreakMessage>()
    private var listener: OnMessageClickListener? = null

    override fun getItemCount(): Int = messages.size

    override fun onBindViewHolder(holder: IceBreakViewHolder, @SuppressLint("RecyclerView") position: Int) {
        // The range check stops a stale position from throwing; when it fails, the holder keeps
        // the text it last showed.
        if (position in 0 until messages.size) {
            holder.bind(messages[position])
        }
        // The handler keeps the bind-time position and checks it against the current list at click
        // time, so a click after the list shrank does nothing, and after a reorder it reports
        // whatever message now sits at that index.
        holder.itemView.setOnClickListener(object : DebouncedClickListener(300) {
            override fun onDebouncedClick(v: View?) {
                if (position in 0 until messages.size) {
                    val message = messages[position]
                    listener?.apply {
                        // Example: with username "Ann", "Hi %username!" becomes "Hi Ann!"; a null
                        // username gives "Hi !", and a null text is passed on as null.
                        onMessageClick(message, message.text?.replace("%username", username ?: ""))
                    }
                }
            }

        })

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IceBreakViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        val binding = DataBindingUtil.inflate<LayoutIceBreakItemBinding>(layoutInflater, R.layout.layout_ice_break_item, parent, false)
        return IceBreakViewHolder(binding)
    }

    /**
     * A null list is ignored and keeps the current messages; an empty list clears them.
     */
    fun setMessages(values: List<IceBreakMessage>?) {
        if (values != null) {
            messages.clear()
            messages.addAll(values)
            notifyDataSetChanged()
        }
    }

    fun setOnMessageClickListener(listener: OnMessageClickListener) {
        this.listener = listener
    }

    /**
     * Inner so bind can read the adapter's username for the same substitution the click handler
     * does.
     */
    inner class IceBreakViewHolder(private val binding: LayoutIceBreakItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: IceBreakMessage) {
            binding.textMessage.text = data.text?.replace("%username", username ?: "")
        }
    }

    interface OnMessageClickListener {
        fun onMessageClick(message: IceBreakMessage, text: String?)
    }

}
