package com.david.haru.clipboardaction.common

import android.util.Patterns

class UrlExtractor {
    companion object {
        /**
         * Returns the first web URL in the text, or "" when there is none.
         */
        fun extractUrlFromString(text: String): String {
            val matcher = Patterns.WEB_URL.matcher(text)
            return if (matcher.find()) matcher.group() else ""
        }
    }
}
