/*
 * Shows the notes stored in SharedPrefs as a two-column grid and passes a tapped note up to the
 * hosting activity. onAttach requires that host to implement NotesFragmentListener. onViewCreated
 * then builds SharedPrefs from the activity, finds the RecyclerView, attaches a NotesAdapter and
 * loads the list. initList must run after initRecycler, because initRecycler is where the lateinit
 * notesAdapter gets assigned.
 */
package com.david.haru.clipboardaction.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.adapters.NotesAdapter
import com.david.haru.clipboardaction.common.SharedPrefs
import com.david.haru.clipboardaction.models.Note

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class NotesFragment : Fragment(), NotesAdapter.NotesAdapterListener {

    private var param1: String? = null
    private var param2: String? = null
    private var listener: NotesFragmentListener? = null

    private var notesRv: RecyclerView? = null

    private lateinit var notesAdapter: NotesAdapter
    private var sharedPrefs: SharedPrefs? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stays null when the fragment has no activity, and then initList hands null to the
        // adapter.
        sharedPrefs = activity?.let { SharedPrefs(it) }
        initViews()
        initRecycler()
        initList()
    }

    private fun initList() {
        // Reverses the stored order, so the last stored note comes first: stored [n1, n2, n3] is
        // shown as [n3, n2, n1].
        val notes = sharedPrefs?.getNotesList()?.reversed()
        notesAdapter.setNotesList(notes)
    }

    private fun initViews() {
        notesRv = view?.findViewById(R.id.notesFragRv)
    }

    private fun initRecycler() {
        notesRv?.run {
            // Span count 2 with vertical scrolling, so notes fill rows two at a time, left to
            // right.
            layoutManager = GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false)
            notesAdapter = NotesAdapter(this@NotesFragment)
            adapter = notesAdapter
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Checked at attach time, so a host that cannot navigate fails at once instead of on the
        // first click.
        if (context is NotesFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement NotesFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // After detach a click finds a null listener and is ignored instead of reaching a stale
        // activity.
        listener = null
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_notes, container, false)
    }

    interface NotesFragmentListener {
        fun navigateToNoteEditorFragment(note: Note)
    }

    companion object {
        /**
         * Stores the values in the arguments Bundle, which the framework restores when it
         * recreates the fragment, and onCreate reads them back from there.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) = NotesFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_PARAM1, param1)
                putString(ARG_PARAM2, param2)
            }
        }
    }

    /**
     * Called by NotesAdapter when a note is tapped.
     */
    override fun onNoteClick(note: Note) {
        listener?.navigateToNoteEditorFragment(note)
    }

}
