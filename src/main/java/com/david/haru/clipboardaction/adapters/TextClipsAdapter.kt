/*
 * Lists ClipboardItem entries in a RecyclerView. Each row shows the item's text with a leading
 * icon chosen by isFromClipboard. setTextClipsArray swaps in the caller's list and redraws all
 * rows. Tapping a card passes that item's text to the TextClipsAdapterListener.
 */
package com.david.haru.clipboardaction.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.models.ClipboardItem

class TextClipsAdapter(private val listener: TextClipsAdapterListener) :
    RecyclerView.Adapter<TextClipsAdapter.TextClipViewHolder>() {

    private var textClips = ArrayList<ClipboardItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextClipViewHolder {

        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.text_clip_item, parent, false)

        return TextClipViewHolder(v)
    }

    override fun onBindViewHolder(holder: TextClipViewHolder, position: Int) {

        val clip = textClips[position]
        holder.bind(clip)
    }

    override fun getItemCount(): Int {
        return textClips.size
    }

    fun setTextClipsArray(array: ArrayList<ClipboardItem>) {
        // Keeps the caller's list object itself, so later edits to it only appear after another
        // notify call.
        this.textClips = array
        notifyDataSetChanged()
    }

    inner class TextClipViewHolder(v: View) : RecyclerView.ViewHolder(v) {

        private val textView = v.findViewById<TextView>(R.id.textClipTv)
        private val cardView = v.findViewById<CardView>(R.id.textClipsCard)

        fun bind(clipboardItem: ClipboardItem) {
            textView.text = clipboardItem.text

            // Items that came from the clipboard get the copy icon; every other item gets the note
            // icon.
            val iconDrawable = if (clipboardItem.isFromClipboard) {
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_copy_to_clipboard)
            } else {
                ContextCompat.getDrawable(itemView.context, R.drawable.ic_note)
            }

            // The relative start slot puts the icon before the text: on the left in left-to-right
            // layouts and on the right in right-to-left ones.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                iconDrawable,
                null,
                null,
                null
            )

            // The listener is set again on each bind, so a recycled card reports the text of the
            // item it currently shows.
            cardView.setOnClickListener { listener.onTextClipClick(clipboardItem.text) }
        }
    }

    interface TextClipsAdapterListener {
        fun onTextClipClick(text: String)
    }
}
