/*
 * Open base model pairing a title with a text, both overridable.
 */
package com.david.haru.clipboardaction.models

open class Note(open var title: String, open var text: String)
