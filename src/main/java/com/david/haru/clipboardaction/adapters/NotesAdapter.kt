package com.david.haru.clipboardaction.adapters

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.models.Note
import com.david.haru.clipboardaction.models.TodoNote

const val SIMPLE_NOTE_VIEW_TYPE = 0
const val TODO_NOTE_VIEW_TYPE = 1

class NotesAdapter(private val listener: NotesAdapterListener) :
    RecyclerView.Adapter<NotesAdapter.NoteVH>() {

    /**
     * The adapter's own copy of the rows, since setNotesList copies into it and does not keep the
     * caller's list.
     */
    private var notes = ArrayList<Note>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NoteVH {
        // Both view types inflate the same simple_note_item layout; only the holder class differs.
        return if (viewType == TODO_NOTE_VIEW_TYPE) {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.simple_note_item, parent, false)
            ToDoNoteVH(v)
        } else {
            val v = LayoutInflater.from(parent.context)
                .inflate(R.layout.simple_note_item, parent, false)
            NoteVH(v)
        }
    }

    override fun onBindViewHolder(holder: NoteVH, position: Int) {

        val item = notes[position]
        if (getItemViewType(position) == TODO_NOTE_VIEW_TYPE) {
            (holder as ToDoNoteVH).bind(item as TodoNote)
        } else {
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int {
        return notes.size
    }

    override fun getItemViewType(position: Int): Int {
        return if (notes[position] is TodoNote) {
            TODO_NOTE_VIEW_TYPE
        } else {
            SIMPLE_NOTE_VIEW_TYPE
        }
    }

    fun setNotesList(notesList: List<Note>?) {

        // A null list leaves the current rows in place; an empty one clears them.
        if (notesList != null) {
            notes.clear()
            notes.addAll(notesList)
            notifyDataSetChanged()
        }
    }

    open inner class NoteVH(v: View) : RecyclerView.ViewHolder(v) {
        protected val textView = v.findViewById<TextView>(R.id.simpleNoteText)

        // Reference to the currently held note.
        var note: Note? = null

        init {
            v.setOnClickListener {
                // Note stays null until the first bind, so taps before then do nothing.
                note?.let { listener.onNoteClick(it) }
            }
        }

        fun TextView.setHTML(value: String) {
            setText(Html.fromHtml("<p>$value</p>"))
        }

        open fun bind(note: Note) {
            this.note = note
            // HTML rendering treats the newline as plain whitespace, so the title and the body are
            // not split onto separate lines by it.
            textView.setHTML("<b><u>${note.title}</b></u>\n" + note.text)
        }
    }

    inner class ToDoNoteVH(v: View) : NoteVH(v) {

        fun bind(note: TodoNote) {
            this.note = note
            textView.setHTML(note.text)
        }
    }

    interface NotesAdapterListener {
        fun onNoteClick(note: Note)
    }
}
