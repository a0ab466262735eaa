/*
 * Lists clipboard text: items on the system clipboard's primary clip come first, then clips saved
 * in SharedPrefs whose text is not already shown. The list is rebuilt in onViewCreated and again
 * in every onResume, so coming back to the screen picks up clipboard changes. The host activity
 * must implement TextClipsFragmentListener, and a tapped clip's text is forwarded to it.
 */
package com.david.haru.clipboardaction.ui

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.adapters.TextClipsAdapter
import com.david.haru.clipboardaction.common.SharedPrefs
import com.david.haru.clipboardaction.models.ClipboardItem

import java.util.ArrayList

class TextClipsFragment : Fragment(R.layout.text_clips_fragment), TextClipsAdapter.TextClipsAdapterListener {

    private var listener: TextClipsFragmentListener? = null
    private var recyclerView: RecyclerView? = null

    private lateinit var textClipsAdapter: TextClipsAdapter
    private var sharedPrefs: SharedPrefs? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sharedPrefs = activity?.let { SharedPrefs(it) }
        // Must come before initUi, which uses the lateinit textClipsAdapter that this assigns.
        initRecycler()
        initUi()
    }

    interface TextClipsFragmentListener {
        /**
         * Defaults to an empty string, so callers may navigate without passing any text.
         */
        fun navigateToFragment(selectedText: String = "")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is TextClipsFragmentListener) {
            listener = context
        } else {
            throw RuntimeException("$context must implement TextClipsFragmentListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    private fun initRecycler() {
        recyclerView = view?.findViewById(R.id.textClipsFragRecyclerView)
        recyclerView?.run {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            textClipsAdapter = TextClipsAdapter(this@TextClipsFragment)
            adapter = textClipsAdapter
        }
    }

    override fun onResume() {
        super.onResume()
        // On first display initUi runs twice, once from onViewCreated and once here.
        initUi()
    }

    private fun initUi() {
        val listToPutInAdapter: ArrayList<ClipboardItem> = ArrayList()
        val deviceItems = loadClipboardDataFromDevice()
        // Example: saved [x("b"), y("a")] with clipboard ["a"] reverses to [y, x]. y is skipped
        // because "a" is already shown, so the result is [ClipboardItem("a", true), x].
        val appSavedItems = sharedPrefs?.getClipboardList()?.reversed()
        deviceItems.forEach { listToPutInAdapter.add(ClipboardItem(it, isFromClipboard = true)) }

        appSavedItems?.let {
            if (it.isNotEmpty()) {
                it.forEach { textClipItem ->
                    if (!deviceItems.contains(textClipItem.text)) {
                        listToPutInAdapter.add(textClipItem)
                    }
                }
            }
        }
        textClipsAdapter.setTextClipsArray(listToPutInAdapter)
    }

    /**
     * Returns an empty list when the fragment has no context or the clipboard has no primary clip.
     */
    private fun loadClipboardDataFromDevice(): ArrayList<String> {
        val listOfData: ArrayList<String> = ArrayList()
        val context = context
        if (context != null) {
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val primaryClip = clipboardManager.primaryClip
            // A count of 0 when there is no primary clip keeps the loop, and its !!, from running.
            val clipItemCount = primaryClip?.itemCount ?: 0
            for (i in 0 until clipItemCount) {
                val item = primaryClip!!.getItemAt(i)
                // Items without text (e.g. URIs or intents) are skipped
                item.text?.let { listOfData.add(it.toString()) }
            }
        }
        return listOfData
    }

    /**
     * Called by TextClipsAdapter with the tapped clip's text.
     */
    override fun onTextClipClick(text: String) {
        listener?.navigateToFragment(text)
    }


}
