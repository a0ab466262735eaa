@file:JvmName("NotesAdapterKt")

package com.david.haru.clipboardaction.adapters

/**
 * View type ids returned by NotesAdapter.getItemViewType; the two values must stay distinct.
 */
const val SIMPLE_NOTE_VIEW_TYPE = 0
const val TODO_NOTE_VIEW_TYPE = 1
