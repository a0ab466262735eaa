/*
 * Trampoline activity for shared plain text. It takes the text of an ACTION_SEND intent, reduces
 * it to a link and passes that to IntentUtil with a SimpleShare. When nothing usable was shared it
 * opens MainActivity instead, and it finishes in either case.
 */
package com.david.haru.clipboardaction.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.common.UrlExtractor
import com.david.haru.intentUtil.CustomIntents
import com.david.haru.intentUtil.IntentUtil

class CleanShareEmptyActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.empty_fragment)

    }

    /**
     * Routes the launch intent through onNewIntent so that first launches and later intents take
     * the same path.
     */
    override fun onPostResume() {
        super.onPostResume()
        onNewIntent(intent)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        val extraText = intent?.getStringExtra(Intent.EXTRA_TEXT)
        // Any other action, any other MIME type or a missing extra yields the empty string, which
        // leads to MainActivity.
        val sharedText = if (intent?.action == Intent.ACTION_SEND && "text/plain" == intent.type && extraText != null) {
            extraText
        } else {
            ""
        }
        Log.d("wwow", "onNewIntent: $sharedText")
        Log.d("wwow", "onNewIntent: $intent")
        if (sharedText.isNotEmpty()) {
            var realUrl = sharedText
            val extractedUrl = UrlExtractor.extractUrlFromString(sharedText)
            // The extracted value is used only when it is non-empty and differs from the input;
            // otherwise the whole shared text is kept.
            if (sharedText != extractedUrl && extractedUrl.isNotEmpty()) {
                realUrl = extractedUrl
            }
            // Strip the query part, except for video links that need it
            if (realUrl.contains("?") && !realUrl.contains("/watch?v=")) {
                // Cuts at the first "?", so "a/b?x=1&y=2" becomes "a/b".
                realUrl = realUrl.substring(0, realUrl.indexOf("?"))
            }
            IntentUtil(CustomIntents.SimpleShare(realUrl)).start(this)
        } else {
            startActivity(Intent(this, MainActivity::class.java))
        }
        // Runs after either branch, so the activity closes once the intent is handled.
        this.finish()
    }

}
