/*
 * Walks through the note editor in MainActivity: creating a note from the add sheet, reopening a
 * saved note, answering the Save Note dialog shown on back, surviving activity recreation, and the
 * two NoteEditorFragment factories. Each test checks both the screen and what SharedPrefs stored.
 * The editor's EditText is read as the root view of the fragment tagged noteEditorFrag.
 */
package com.david.haru.clipboardaction

import android.content.DialogInterface
import android.text.Html
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.david.haru.clipboardaction.common.SharedPrefs
import com.david.haru.clipboardaction.models.Note
import com.david.haru.clipboardaction.ui.MainActivity
import com.david.haru.clipboardaction.ui.NoteEditorFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class NoteEditorTest {
    /**
     * The cast expects the fragment's root view to be the EditText itself, and the !! fails when
     * no editor is open.
     */
    private fun MainActivity.editText() = fragment("noteEditorFrag")!!.requireView() as EditText

    /** Presses back in the editor and answers the "Save Note" dialog with [button]. */
    private fun MainActivity.backAnswering(button: Int): AlertDialog {
        onBackPressed()
        // The dialog is taken as the latest one shown, and its title is checked so that a
        // different dialog cannot pass.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Save Note", dialog.findViewById<TextView>(androidx.appcompat.R.id.alertTitle)!!.text)
        dialog.getButton(button).performClick()
        idle()
        return dialog
    }

    /**
     * Opens the add sheet from the floating button and chooses the note option, index 1, with the
     * given title.
     */
    private fun newNote(title: String) = launch().apply {
        click(R.id.homeFragFab)
        addThroughSheet(1, title)
    }

    @Test
    fun newNoteIsSavedAndListedOnTheNotesTab() {
        val activity = newNote("Ideas")
        activity.editText().setText(Html.fromHtml("buy <b>milk</b>", Html.FROM_HTML_MODE_LEGACY))
        // Positive saves the note, shows a toast, and switches the pager to the notes tab.
        activity.backAnswering(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Note Saved", ShadowToast.getTextOfLatestToast())
        val note = SharedPrefs(activity).getNotesList().single()
        assertEquals("Ideas", note.title)
        // The stored text is HTML, so the bold span survives as tags.
        assertTrue(note.text, note.text.contains("buy <b>milk</b>"))
        assertEquals(MainActivity.NOTES_TAB, activity.findViewById<ViewPager2>(R.id.homeFragViewPager).currentItem)
        val listed = activity.findViewById<RecyclerView>(R.id.notesFragRv).getChildAt(0) as TextView
        assertTrue(listed.text.startsWith("Ideas"))
    }

    @Test
    fun editedNoteReplacesTheOldOne() {
        SharedPrefs(launch()).addNoteItem(Note("Ideas", "<p>old text</p>"))
        val activity = launch()
        activity.findViewById<TabLayout>(R.id.homeFragTabLayout).getTabAt(1)!!.select()
        idle()
        activity.findViewById<RecyclerView>(R.id.notesFragRv).getChildAt(0).performClick()
        idle()
        // The stored paragraph tags are rendered, leaving only the words plus surrounding
        // whitespace, hence the trim.
        assertEquals("old text", activity.editText().text.toString().trim())
        activity.editText().setText("new text")
        activity.backAnswering(DialogInterface.BUTTON_POSITIVE)
        // single() shows that the edit replaced the note rather than adding a second one with the
        // same title.
        val note = SharedPrefs(activity).getNotesList().single()
        assertEquals("Ideas", note.title)
        assertTrue(note.text, note.text.contains("new text"))
    }

    @Test
    fun noStoresNothingAndCancelStaysInTheEditor() {
        val activity = newNote("Draft")
        activity.editText().setText("scratch")
        // Neutral closes the dialog but leaves the editor open; negative then closes the editor
        // and stores nothing.
        assertFalse(activity.backAnswering(DialogInterface.BUTTON_NEUTRAL).isShowing)
        assertNotNull(activity.fragment("noteEditorFrag"))
        activity.backAnswering(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("Note didn't saved", ShadowToast.getTextOfLatestToast())
        assertTrue(SharedPrefs(activity).getNotesList().isEmpty())
        assertNull(activity.fragment("noteEditorFrag"))
    }

    @Test
    fun rotationKeepsTheOpenEditorAndItsTitle() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().click(R.id.homeFragFab)
        controller.get().addThroughSheet(1, "Ideas")
        // recreate rebuilds the activity as a rotation would, and the editor and its title must
        // come back with it.
        val activity = controller.recreate().get().also { idle() }
        assertEquals("Ideas", activity.title())
        activity.editText().setText("kept")
        activity.backAnswering(DialogInterface.BUTTON_POSITIVE)
        assertEquals("Ideas", SharedPrefs(activity).getNotesList().single().title)
    }

    @Test
    fun editorFactoriesOpenTheEditorWithTheNotesText() {
        val activity = launch()
        fun show(fragment: Fragment) = fragment.also {
            // Each fragment is committed synchronously into the settings container, so its view
            // exists when it is read.
            activity.supportFragmentManager.beginTransaction().replace(R.id.settings, it).commitNow()
        }.requireView().findViewById<EditText>(R.id.noteEditorFragEditText).text.toString()
        assertEquals("buy milk", show(NoteEditorFragment.openNote("Ideas", "buy milk")))
        // createNewNote starts with an empty editor.
        assertEquals("", show(NoteEditorFragment.createNewNote("Ideas")))
    }
}
