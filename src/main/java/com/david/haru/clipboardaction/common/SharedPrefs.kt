/*
 * Stores two lists, clipboard items and notes, as Gson JSON strings in one private
 * SharedPreferences file. Each add method reads the whole list and applies a de-duplication rule.
 * If anything changed, it writes the whole list back with apply, which saves to disk
 * asynchronously. Reads return a new ArrayList, which is empty when no value has been stored yet.
 */
package com.david.haru.clipboardaction.common

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import com.david.haru.clipboardaction.common.Constants.Companion.SHARED_PREFS_FILE
import com.david.haru.clipboardaction.common.Constants.Companion.SHARED_PREFS_NOTES
import com.david.haru.clipboardaction.common.Constants.Companion.SHARED_PREFS_TEXT_CLIPS
import com.david.haru.clipboardaction.models.ClipboardItem
import com.david.haru.clipboardaction.models.Note
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class SharedPrefs(private val activity: Activity) {

    private val gson = Gson()

    private var sharedPrefs: SharedPreferences? =
        activity.getSharedPreferences(SHARED_PREFS_FILE, Context.MODE_PRIVATE)

    /// ***** TEXT CLIPS ***** ///

    private fun setClipboardList(list: List<ClipboardItem>) {
        val json = gson.toJson(list)
        sharedPrefs?.edit()?.putString(SHARED_PREFS_TEXT_CLIPS, json)?.apply()
    }

    fun getClipboardList(): ArrayList<ClipboardItem> {

        // A missing key yields "", which skips parsing and returns an empty list.
        val json = sharedPrefs?.getString(SHARED_PREFS_TEXT_CLIPS, "")
        val list = ArrayList<ClipboardItem>()
        // The TypeToken keeps the generic element type, so Gson builds ClipboardItem objects
        // rather than maps.
        val listType = object : TypeToken<List<ClipboardItem>>() {}.type

        if (json != "") {
            list.addAll(gson.fromJson(json, listType))
        }

        return list
    }

    fun addClipboardItem(item: ClipboardItem) {
        val allTextClips = getClipboardList()

        var contains = false

        // Items are matched by text only: an item whose text is already stored is dropped, even if
        // its other fields differ.
        for (listItem in allTextClips) {
            if (listItem.text == item.text) {
                contains = true
                break
            }
        }

        if (!contains) {
            allTextClips.add(item)
            setClipboardList(allTextClips)
        }
    }

    /// ***** TEXT NOTES ***** ///

    private fun setNotesList(list: List<Note>) {
        val json = gson.toJson(list)
        sharedPrefs?.edit()?.putString(SHARED_PREFS_NOTES, json)?.apply()
    }

    fun getNotesList(): ArrayList<Note> {

        val json = sharedPrefs?.getString(SHARED_PREFS_NOTES, "")
        val list = ArrayList<Note>()
        val listType = object : TypeToken<List<Note>>() {}.type

        if (json != "") {
            list.addAll(gson.fromJson(json, listType))
        }

        return list
    }

    fun addNoteItem(item: Note) {
        val allNotes = getNotesList()

        var sameFound: Note? = null

        for (listItem in allNotes) {
            if (listItem.title == item.title) {
                sameFound = listItem
                break
            }
        }

        // Notes are keyed by title. A note with the same title and the same text changes nothing;
        // one with the same title but new text replaces the old note and moves to the end of the
        // list.
        if (sameFound != null) {
            if (sameFound.text != item.text) {
                allNotes.remove(sameFound)
                allNotes.add(item)
                setNotesList(allNotes)
            }
        } else {
            allNotes.add(item)
            setNotesList(allNotes)
        }
    }

}
