/*
 * Checks the two home tabs and the data behind them: the collection list of saved clips plus the
 * device clipboard, the notes grid and its adapter, the add sheet, and the duplicate rules of
 * SharedPrefs. Data is seeded by launching with shares or by writing through SharedPrefs, and a
 * later launch then reads it back.
 */
package com.david.haru.clipboardaction

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.david.haru.clipboardaction.common.SharedPrefs
import com.david.haru.clipboardaction.models.ClipboardItem
import com.david.haru.clipboardaction.adapters.NotesAdapter
import com.david.haru.clipboardaction.models.Note
import com.david.haru.clipboardaction.models.TodoNote
import com.ebolo.krichtexteditor.fragments.KRichEditorFragment
import com.google.android.material.tabs.TabLayout
import androidx.appcompat.widget.Toolbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class HomeTabsTest {
    /**
     * Returns only the attached child views, that is, the rows laid out so far.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun collectionListsDeviceClipThenSavedClipsNewestFirst() {
        // Each share saves its text, so three launches store three clips in this order.
        listOf("first", "hello device", "second").forEach { launch(share(it)) }
        val activity = launch()
        (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("clip", "hello device"))
        activity.navigateToFragment()
        idle()
        val rows = activity.findViewById<RecyclerView>(R.id.textClipsFragRecyclerView).rows()
        val texts = rows.map { it.findViewById<TextView>(R.id.textClipTv) }
        // The device clip comes first, followed by the saved clips newest first; the earlier
        // shared copy of hello device is not listed a second time.
        assertEquals(listOf("hello device", "second", "first"), texts.map { it.text.toString() })
        val icons = texts.map { shadowOf(it.compoundDrawablesRelative[0]).createdFromResId }
        // The first row carries the clipboard icon and the saved rows carry the note icon.
        assertEquals(listOf(R.drawable.ic_copy_to_clipboard, R.drawable.ic_note, R.drawable.ic_note), icons)
        // Index 1 is the saved clip second, and tapping it opens the action screen for that text.
        rows[1].performClick()
        idle()
        assertEquals("second", activity.title())
        assertNotNull(activity.fragment("actionFrag"))
    }

    @Test
    fun notesTabShowsSavedNotesInTwoColumnsNewestFirst() {
        SharedPrefs(launch()).apply { addNoteItem(Note("Old", "a")); addNoteItem(Note("New", "b")) }
        val activity = launch()
        activity.findViewById<TabLayout>(R.id.homeFragTabLayout).getTabAt(1)!!.select()
        idle()
        val list = activity.findViewById<RecyclerView>(R.id.notesFragRv)
        // Notes are laid out in a two-column grid.
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        val notes = list.rows().map { (it as TextView).text.toString() }
        // Only the starts of the rows are compared, because a row's text holds more than the
        // title.
        assertTrue(notes.toString(), notes[0].startsWith("New") && notes[1].startsWith("Old"))
        list.rows()[0].performClick()
        idle()
        assertEquals("New", activity.title())
        assertTrue(activity.fragment("noteEditorFrag") is KRichEditorFragment)
    }

    @Test
    fun toDoNoteRowShowsItsTitleAndReportsItselfWhenTapped() {
        val tapped = mutableListOf<Note>()
        val adapter = NotesAdapter(object : NotesAdapter.NotesAdapterListener {
            override fun onNoteClick(note: Note) { tapped += note }
        })
        val todo = TodoNote("Groceries", "Me", arrayListOf("milk", "eggs"))
        adapter.setNotesList(listOf(todo))
        val holder = adapter.createViewHolder(FrameLayout(launch()), adapter.getItemViewType(0))
        adapter.bindViewHolder(holder, 0)
        // The row text begins with the title followed directly by the second constructor value and
        // a colon, with no separator between them.
        assertTrue((holder.itemView as TextView).text.startsWith("GroceriesMe:"))
        holder.itemView.performClick()
        assertEquals(listOf<Note>(todo), tapped)
    }

    @Test
    fun addSheetOpensTextOrNoteAndNeedsInput() {
        val activity = launch()
        activity.click(R.id.homeFragFab)
        // Submitting the text option with empty input keeps the sheet open and shows a toast
        // instead.
        val sheet = activity.addThroughSheet(0, "")
        assertEquals("Enter Text", sheet.findViewById<TextView>(R.id.secondScreenTitle).text)
        assertEquals("enter text first", ShadowToast.getTextOfLatestToast())
        assertNotNull(activity.fragment("addDialogFrag"))
        activity.addThroughSheet(0, "call me")
        assertNull(activity.fragment("addDialogFrag"))
        assertEquals("call me", activity.title())
        assertNotNull(activity.fragment("actionFrag"))

        activity.onBackPressed()
        idle()
        // The toolbar's add item opens the same sheet as the floating button.
        activity.findViewById<Toolbar>(R.id.homeFragToolbar).menu.performIdentifierAction(R.id.action_add, 0)
        idle()
        val noteSheet = activity.addThroughSheet(1, "Ideas")
        assertEquals("Enter Note Title", noteSheet.findViewById<TextView>(R.id.secondScreenTitle).text)
        assertEquals("Ideas", activity.title())
        assertTrue(activity.fragment("noteEditorFrag") is KRichEditorFragment)
    }

    @Test
    fun savedClipsAreUniqueByTextAndNotesByTitle() {
        val prefs = SharedPrefs(launch())
        prefs.addClipboardItem(ClipboardItem("a", false))
        prefs.addClipboardItem(ClipboardItem("a", true))
        // The second add with the same text is ignored, so the first flag, false, stays.
        assertEquals(listOf("a" to false), prefs.getClipboardList().map { it.text to it.isFromClipboard })

        prefs.addNoteItem(Note("T", "1"))
        prefs.addNoteItem(Note("U", "x"))
        prefs.addNoteItem(Note("T", "2"))
        prefs.addNoteItem(Note("U", "x"))
        // Each add with an existing title removes the old entry, so after T, U, T, U the list,
        // newest first, is U with x and then T with its latest text 2.
        assertEquals(listOf("U" to "x", "T" to "2"), prefs.getNotesList().map { it.title to it.text })
    }
}
