/*
 * Shows one screen at a time in the R.id.settings container and picks it from text that comes from
 * the incoming intent or from its fragments through the listener interfaces. onNewIntent takes
 * text from process-text, shared plain text, or tel:/mailto: data and passes it to
 * navigateToFragment. That method picks the home, action, note editor or note list screen by
 * matching the text against the identifier constants. selectedText is shared state: setTitle
 * overwrites it, it survives recreation, and the back handler and permission callback read it as
 * the note title or the number to call. Several steps wait a random delay before they touch a
 * fragment whose commit was just queued.
 */
package com.david.haru.clipboardaction.ui

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.common.Constants
import com.david.haru.clipboardaction.common.SharedPrefs
import com.david.haru.clipboardaction.common.handleUrlClicks
import com.david.haru.clipboardaction.models.ClipboardItem
import com.david.haru.clipboardaction.models.Note
import com.david.haru.intentUtil.CustomIntents
import com.david.haru.intentUtil.IntentUtil
import com.david.haru.myextensions.showToast
import com.ebolo.krichtexteditor.fragments.KRichEditorFragment
import com.ebolo.krichtexteditor.fragments.kRichEditorFragment
import kotlin.random.Random

class MainActivity : AppCompatActivity(),
        ActionFragment.ActionFragmentListener,
        TextClipsFragment.TextClipsFragmentListener,
        HomeFragment.HomeFragmentListener,
        NotesFragment.NotesFragmentListener {

    /**
     * Null until onCreate, and every use goes through ?., so calls made before then do nothing.
     */
    private var sharedPrefs: SharedPrefs? = null
    private lateinit var titleTextView: TextView
    private lateinit var progressBar: ProgressBar
    /**
     * While a note is open this holds its bare title, which the save dialog uses as the Note
     * title; after a tel: link it holds the digits that ACTION_CALL dials.
     */
    var selectedText = ""

    companion object {
        const val NOTES_TAB = 1
        /**
         * Matched only by equality, never as a prefix.
         */
        const val NOTE_LIST_FRAG_IDENTIFIER = "#noteListFragment::"
        /**
         * Prefix that marks a note title: "#note::Groceries" opens the editor with the title
         * "Groceries".
         */
        const val NOTE_ITEM_IDENTIFIER = "#note::"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        sharedPrefs = SharedPrefs(this)
        initTitle()
        // The launch intent goes through the same path as later intents, so the first screen is
        // chosen the same way for both. A recreated activity keeps its restored screen and title.
        if (savedInstanceState == null) onNewIntent(intent)
        else setTitle(savedInstanceState.getString("title", ""), null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("title", selectedText)
    }

    private fun initTitle(){
        progressBar = findViewById(R.id.progressBar)
        titleTextView = findViewById(R.id.tvTitle)
    }

    override fun onPause() {
        super.onPause()
        // The spinner shows while paused and is hidden again in onResume.
        showProgress(true)
    }

    override fun onResume() {
        super.onResume()
        showProgress(false)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The first matching source wins; for example "tel:12 34" becomes "1234". Each replace
        // removes every occurrence, not only the scheme, and missing data or any other action
        // gives "".
        selectedText =
                if (intent?.action == Intent.ACTION_PROCESS_TEXT && intent.hasExtra(Intent.EXTRA_PROCESS_TEXT)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    "${intent.getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT)}"
                else if (intent?.action == Intent.ACTION_SEND && "text/plain" == intent.type && intent.getStringExtra(Intent.EXTRA_TEXT) != null)
                    "${intent.getStringExtra(Intent.EXTRA_TEXT)}"
                else if ((intent?.action == Intent.ACTION_DIAL || intent?.action == Intent.ACTION_VIEW) && (intent.data.toString().startsWith("tel:") || intent.data.toString().startsWith("mailto:"))) {
                    intent.data.toString()
                            .replace("tel:", "")
                            .replace("mailto:", "")
                            .replace(" ", "")
                } else ""

        navigateToFragment(selectedText)
    }

    override fun navigateToFragment(selectedText: String) {
        when {
            // Text made only of whitespace also counts as blank, so it leads home with an empty
            // title, which hides the title view.
            selectedText.trim().isBlank() -> {
                showFragment(HomeFragment(), Constants.HOME_FRAGMENT_TAG)
                setTitle("")
            }
            selectedText.startsWith(NOTE_ITEM_IDENTIFIER) -> {
                // This removes every occurrence of the marker, not just the leading one.
                val noteTitle = selectedText.replace(NOTE_ITEM_IDENTIFIER, "")
                showProgress(true)
                showFragment(kRichEditorFragment(), Constants.NOTE_EDITOR_FRAGMENT_TAG)
                // The title is set 690 to 1420 ms later, with the spinner shown until then.
                Handler().postDelayed({
                    setTitle(noteTitle)
                    showProgress(false)
            }, Random.nextLong(690, 1420))
            }
            selectedText == NOTE_LIST_FRAG_IDENTIFIER -> {
                navigateToFragment()
                // Waits 420 to 690 ms for the home fragment to be committed; if it can't be found
                // by tag, nothing scrolls.
                Handler().postDelayed({
                    val fragment = supportFragmentManager.findFragmentByTag(Constants.HOME_FRAGMENT_TAG) as HomeFragment?
                    fragment?.scrollToTab(NOTES_TAB)
                }, Random.nextLong(420, 690))
            }
            else -> {
                // Any other text is treated as content to act on; passing false records it in the
                // clipboard collection.
                showFragment(ActionFragment.newInstance(selectedText),Constants.ACTION_FRAGMENT_TAG)
                setTitle(selectedText, false)
            }
        }
    }
    
    
    override fun navigateToNoteEditorFragment(note: Note) {
        navigateToFragment(NOTE_ITEM_IDENTIFIER + note.title)
        showProgress(true)
        // The editor content is filled 1280 to 1500 ms later so the fragment exists by then; these
        // bounds overlap with the title delay, so either callback may hide the spinner first.
        Handler().postDelayed({
            val fragment = supportFragmentManager.findFragmentByTag(Constants.NOTE_EDITOR_FRAGMENT_TAG) as KRichEditorFragment?
            fragment?.editor?.setHtmlContent(note.text, true)
            showProgress(false)
        }, Random.nextLong(1280, 1500))
    }
    
    private fun showProgress(isLoading: Boolean) {
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    /**
     * The action screen is checked first, then the note editor; the default back behaviour runs
     * only when neither is present.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentByTag(Constants.ACTION_FRAGMENT_TAG)
        val noteEditorFragment = supportFragmentManager.findFragmentByTag(Constants.NOTE_EDITOR_FRAGMENT_TAG) as KRichEditorFragment?

        when {
            fragment != null -> navigateToFragment()
            noteEditorFragment != null -> {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("Save Note")
                builder.setMessage("Before you exit, would you like to save this note?")
                builder.setIcon(android.R.drawable.ic_dialog_alert)
                builder.setPositiveButton("Yes") { _, _ ->
                    noteEditorFragment.editor.getHtmlContent { html ->
                        val note = Note(selectedText, html)
                        sharedPrefs?.addNoteItem(note)
                        navigateToFragment(NOTE_LIST_FRAG_IDENTIFIER)
                        Toast.makeText(
                                applicationContext,
                                "Note Saved",
                                Toast.LENGTH_LONG
                        ).show()
                    }
                }
                // Cancel only closes the dialog and leaves the editor open.
                builder.setNeutralButton("Cancel") { _, _ -> }
                builder.setNegativeButton("No") { _, _ ->
                    Toast.makeText(
                            applicationContext,
                            "Note didn't saved",
                            Toast.LENGTH_LONG
                    ).show()
    
                    navigateToFragment(NOTE_LIST_FRAG_IDENTIFIER)
                }
                val dialog: AlertDialog = builder.create()
                dialog.show()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    /**
     * replace keeps a single fragment in the container, and the tag is what the findFragmentByTag
     * lookups elsewhere rely on.
     */
    private fun showFragment(fragment: Fragment, tag: String) {
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter, R.anim.exit)
                .replace(R.id.settings, fragment, tag)
                .commit()
    }


    /**
     * A null isFromClipboard only displays the title; true or false also stores it as a
     * ClipboardItem.
     */
    override fun setTitle(title: String, isFromClipboard: Boolean?) {
        selectedText = title
        titleTextView.text = title
        // Run on each new title, so that the links autoLink found in it open in a Custom Tab.
        titleTextView.handleUrlClicks {
            IntentUtil(CustomIntents.OpenUrlInCustomTabs(this)).openCustomTabs(this, it)
        }
        titleTextView.visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        // save copied item to clipboardItem collections
        if(isFromClipboard != null && title.isNotEmpty() && title != getString(R.string.app_name)){
           sharedPrefs?.addClipboardItem(ClipboardItem(title, isFromClipboard))
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 55 is handled; once the permission is granted, the call uses the
        // number now held in selectedText.
        if (requestCode == 55) {
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$selectedText")))
            } else {
                showToast("Permission DENIED")
            }
        }
    }

    override fun showAddDialogFragment() {
        AddDialogFragment(this)
                .show(supportFragmentManager, Constants.ADD_DIALOG_FRAGMENT_TAG)
    }
    
    /**
     * Linear scan for an exact text match; returns false when prefs are missing or the list is
     * empty.
     */
    fun isTextSavedToCollection(textData:String): Boolean{
        val clipboardList = sharedPrefs?.getClipboardList()
        if(clipboardList?.isNotEmpty() == true){
            clipboardList.forEach {
                if(it.text == textData){
                    return true
                }
            }
        }
        return false
    }
}
