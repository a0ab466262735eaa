/*
 * Shows a note's text in an EditText. The title and text arrive as arguments set by one of the two
 * companion factories, are read in onCreate and are put into the field once the view exists in
 * onViewCreated.
 */
package com.david.haru.clipboardaction.ui

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.common.SharedPrefs

private const val NOTE_TITLE_ARG = "noteTitle"
private const val NOTE_TEXT_ARG = "noteText"

/**
 * A simple [Fragment] subclass.
 */
class NoteEditorFragment : Fragment(R.layout.fragment_note_editor) {

    private var noteTitle: String? = null
    private var noteText: String? = null
    private var sharedPrefs: SharedPrefs? = null
    private var noteEditText: EditText? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            noteTitle = it.getString(NOTE_TITLE_ARG)
            noteText = it.getString(NOTE_TEXT_ARG)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Created only after the view exists, so it stays null before onViewCreated.
        sharedPrefs = activity?.let { SharedPrefs(it) }
        noteEditText = view.findViewById(R.id.noteEditorFragEditText)

        initEditor()
    }

    private fun initEditor() {
        // Notes made with createNewNote carry no text, so the field keeps its layout default.
        noteText?.let {
            noteEditText?.setText(it)
        }
    }

    companion object {
        /**
         * Stores only the title, giving an empty editor.
         */
        @JvmStatic
        fun createNewNote(noteTitle: String) =
                NoteEditorFragment().apply {
                    arguments = Bundle().apply {
                        putString(NOTE_TITLE_ARG, noteTitle)
                    }
                }

        /**
         * Stores title and text, so initEditor fills the field.
         */
        @JvmStatic
        fun openNote(noteTitle: String, noteText: String) =
                NoteEditorFragment().apply {
                    arguments = Bundle().apply {
                        putString(NOTE_TITLE_ARG, noteTitle)
                        putString(NOTE_TEXT_ARG, noteText)
                    }
                }
    }
    
    
}
