/*
 * Stand-in for the rich-text editor library's fragment, which no registry here serves: a small
 * working replacement with only the members that the app calls. Its editor shows the given HTML as
 * editable rich text and hands the edited text back as HTML.
 */
package com.ebolo.krichtexteditor.fragments

import android.os.Bundle
import android.text.Html
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment

fun kRichEditorFragment() = KRichEditorFragment()

class KRichEditorFragment : Fragment() {

    val editor = Editor()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        EditText(inflater.context).apply { gravity = Gravity.TOP }.also { editor.attach(it) }

    class Editor {
        private var editText: EditText? = null
        private var html = ""

        internal fun attach(editText: EditText) {
            this.editText = editText
            setHtmlContent(html, false)
        }

        fun setHtmlContent(html: String, moveCursorToEnd: Boolean) {
            this.html = html
            editText?.apply {
                setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY))
                if (moveCursorToEnd) setSelection(length())
            }
        }

        fun getHtmlContent(callback: (String) -> Unit) {
            callback(editText?.let { Html.toHtml(it.text, Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE) } ?: html)
        }
    }
}
