/*
 * Shared string constants: the home tab titles, the fragment transaction tags, and the
 * SharedPreferences file name and keys that SharedPrefs uses.
 */
package com.david.haru.clipboardaction.common

class Constants {

    companion object {

        /**
         * The order matches the HomePagerAdapter positions, with index 0 for clips and index 1 for
         * notes.
         */
        val homeFragTabTitles = arrayOf("Collection", "Notes")

        const val DEVELOPER_PAGE_ID = "YOUR_DEVELOPER_PAGE_ID"

        const val HOME_FRAGMENT_TAG = "homeFrag"
        const val ACTION_FRAGMENT_TAG = "actionFrag"
        const val NOTE_EDITOR_FRAGMENT_TAG = "noteEditorFrag"
        const val ADD_DIALOG_FRAGMENT_TAG = "addDialogFrag"

        // SharedPreferences file name
        const val SHARED_PREFS_FILE = "file"

        // Keys to store data
        const val SHARED_PREFS_TEXT_CLIPS = "allTextClips"
        const val SHARED_PREFS_NOTES = "allNotes"
    }
}
