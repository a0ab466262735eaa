/*
 * Serializable record of a text, a date string and a clipboard-origin flag; the no-argument
 * constructor keeps the empty defaults.
 */
package com.david.haru.clipboardaction.models

import java.io.Serializable

class ClipboardItem : Serializable {
    constructor()
    constructor(text: String, isFromClipboard: Boolean) {
        this.text = text
        this.isFromClipboard = isFromClipboard
    }
    var text = ""
    var date = ""
    var isFromClipboard: Boolean = false
}
