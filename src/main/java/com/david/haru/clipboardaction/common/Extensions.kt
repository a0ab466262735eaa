/*
 * Extension helpers that turn a TextView's existing URL spans into callbacks, copy plain text to
 * the system clipboard, and show or hide the soft keyboard for an EditText.
 */
package com.david.haru.clipboardaction.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

fun TextView.handleUrlClicks(onClicked: ((String) -> Unit)? = null) {
    val strBuilder = SpannableStringBuilder.valueOf(text)
    val urls = strBuilder.getSpans(0, strBuilder.length, URLSpan::class.java)
    // Each URLSpan is swapped, over the same range, for a ClickableSpan that hands its URL to
    // onClicked instead of opening it; with a null callback the link does nothing.
    urls.forEach { span ->
        strBuilder.let {
            it.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    onClicked?.invoke(span.url)
                }
            }, it.getSpanStart(span), it.getSpanEnd(span), Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
            it.removeSpan(span)
        }
    }
    text = strBuilder
    // Without LinkMovementMethod, the clickable spans would not receive taps.
    movementMethod = LinkMovementMethod.getInstance()
}

fun Context.copyToClipboard(text: CharSequence) {

    val clipboard = (getSystemService(Context.CLIPBOARD_SERVICE)) as ClipboardManager
    val clip = ClipData.newPlainText("label", text)
    clipboard.setPrimaryClip(clip)
}

fun EditText.showKeyboard(){
    // The field takes focus first, so the implicit keyboard request is aimed at it.
    requestFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
}

fun EditText.hideKeyboard(){
    clearFocus()
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}
