/*
 * Checks the intents the app starts and how IntentUtil handles them. The cases are the home
 * toolbar items, a link tapped in the action screen's title, the clean-share activity that
 * reshares a bare link, an empty intent, an intent no app can take, a package launch, and
 * UrlExtractor. Started intents are inspected rather than run, and ShadowToast shows which
 * message, if any, appeared.
 */
package com.david.haru.clipboardaction

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.david.haru.clipboardaction.common.UrlExtractor
import com.david.haru.clipboardaction.ui.CleanShareEmptyActivity
import com.david.haru.clipboardaction.ui.MainActivity
import com.david.haru.intentUtil.CustomIntents
import com.david.haru.intentUtil.IntentUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class IntentUtilTest {
    private val storeLink = "http://play.google.com/store/apps/details?id=com.david.haru.clipboardaction"

    @Test
    fun homeToolbarItemsStartTheirIntents() {
        val activity = launch()
        val menu = activity.findViewById<Toolbar>(R.id.homeFragToolbar).menu
        // Performs the menu item, calls idle, and returns the next started intent, or null when
        // nothing was started.
        fun tap(id: Int) = menu.performIdentifierAction(id, 0).also { idle() }.let { activity.nextStarted() }

        val share = tap(R.id.action_share_app)!!
        // Share app is sent to a fixed package, with the store link at the end of its text.
        assertEquals(listOf(Intent.ACTION_SEND, "com.whatsapp"), listOf(share.action, share.`package`))
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(storeLink))
        val rate = tap(R.id.rate_this_app)!!
        assertEquals(listOf(storeLink, "com.android.vending"), listOf(rate.dataString, rate.`package`))
        assertTrue(tap(R.id.more_apps)!!.dataString!!.startsWith("https://play.google.com/store/apps/dev?id="))
        // Search starts nothing and only shows a toast.
        assertNull(tap(R.id.action_search))
        assertEquals("Search", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun linkTappedInTheTitleOpensInACustomTab() {
        val activity = launch(share("see https://example.com/a"))
        val title = activity.findViewById<TextView>(R.id.tvTitle)
        val at = title.text.indexOf("https")
        // What LinkMovementMethod does with a tap: the first clickable span under it is clicked.
        (title.text as Spanned).getSpans(at, at, ClickableSpan::class.java)[0].onClick(title)
        val tab = activity.nextStarted()!!
        assertEquals(listOf("https://example.com/a", "com.android.chrome"), listOf(tab.dataString, tab.`package`))
        // The session extra marks this as a custom tab launch rather than a plain view intent.
        assertTrue(tab.hasExtra("android.support.customtabs.extra.SESSION"))
    }

    @Test
    fun cleanShareResharesTheBareLinkOrOpensTheApp() {
        fun cleanShare(intent: Intent) = start(CleanShareEmptyActivity::class.java, intent).let {
            assertTrue(it.isFinishing)
            shadowOf(it).nextStartedActivity
        }
        assertEquals("https://example.com/page",
            cleanShare(share("Look at https://example.com/page?utm_source=x now")).getStringExtra(Intent.EXTRA_TEXT))
        val video = "https://www.youtube.com/watch?v=abc&t=1"
        assertEquals(video, cleanShare(share(video)).getStringExtra(Intent.EXTRA_TEXT))
        val noText = cleanShare(Intent(Intent.ACTION_SEND).setType("text/plain"))
        // With no text to reshare, the activity opens MainActivity instead.
        assertEquals(MainActivity::class.java.name, noText.component!!.className)
    }

    @Test
    fun emptyIntentIsNotStartedAndOneNoAppTakesShowsAToast() {
        // This text yields an empty intent for the browser action, so the click starts nothing and
        // shows no toast.
        val activity = launch(share("httpnothing"))
        activity.click(R.id.actionBrowser)
        assertNull(activity.nextStarted())
        assertNull(ShadowToast.getLatestToast())

        // With activity checking on, starting an intent that no installed activity resolves
        // throws, and IntentUtil turns that into the toast.
        shadowOf(activity.application).checkActivities(true)
        activity.navigateToFragment("5551234")
        idle()
        activity.click(R.id.actionWhatsApp)
        assertNull(activity.nextStarted())
        assertEquals("No app found to open this", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun packageNameOpensAnInstalledAppFromItsLauncherEntry() {
        val activity = launch()
        IntentUtil(CustomIntents.PackageName(activity.packageName, activity)).start(activity)
        assertEquals(MainActivity::class.java.name, activity.nextStarted()!!.component!!.className)
    }

    @Test
    fun urlExtractorFindsTheFirstWebUrl() {
        assertEquals("https://example.com/a?b=c", UrlExtractor.extractUrlFromString("go to https://example.com/a?b=c now"))
        assertEquals("", UrlExtractor.extractUrlFromString("no link here"))
        // Only the first of two links is returned.
        assertEquals("https://one.com/1", UrlExtractor.extractUrlFromString("https://one.com/1 then https://two.com/2"))
    }
}
