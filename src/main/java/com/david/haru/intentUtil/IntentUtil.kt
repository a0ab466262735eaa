package com.david.haru.intentUtil

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import com.david.haru.myextensions.showToast

/**
 * Starts the intent that a SimpleIntent builds. An empty intent is not started, and an intent that
 * no installed app takes shows a toast instead of crashing.
 */
class IntentUtil(private val simpleIntent: SimpleIntent) {

    fun start(activity: Activity) = start(activity) { activity.startActivity(it) }

    /**
     * The fragment must be attached, or requireContext throws.
     */
    fun start(fragment: Fragment) = start(fragment.requireContext()) { fragment.startActivity(it) }

    /**
     * Opens the url with the CustomTabsIntent that the held CustomIntents.OpenUrlInCustomTabs builds.
     */
    fun openCustomTabs(context: Context, url: String) = launch(context) {
        (simpleIntent as CustomIntents.OpenUrlInCustomTabs).customTabsBuilder(context)
            .launchUrl(context, url.toUri())
    }

    private fun start(context: Context, starter: (Intent) -> Unit) {
        if (!simpleIntent.isEmptyIntent()) {
            // getIntent is called only after the empty check, and inside launch so that an intent
            // no app takes shows a toast.
            launch(context) { starter(simpleIntent.getIntent()) }
        }
    }

    private fun launch(context: Context, block: () -> Unit) {
        try {
            block()
        } catch (e: ActivityNotFoundException) {
            context.showToast("No app found to open this")
        }
    }
}
