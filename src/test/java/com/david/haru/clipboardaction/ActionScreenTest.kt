/*
 * Drives MainActivity to check the action screen. It covers which action views are enabled for a
 * text and where that text can come from: a share, a tel or mailto link, a text selection, or
 * navigation inside the app. It also covers what the call action does with and without CALL_PHONE,
 * and that back returns home. Enabled states are compared as sets of view ids, and the always-on
 * actions are added to each expectation.
 */
package com.david.haru.clipboardaction

import android.Manifest.permission.CALL_PHONE
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import com.david.haru.clipboardaction.common.SharedPrefs
import com.david.haru.clipboardaction.ui.MainActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ActionScreenTest {
    private val actions = listOf(
        R.id.actionCall, R.id.actionSms, R.id.actionWhatsApp, R.id.actionAddContact, R.id.actionEmail,
        R.id.actionBrowser, R.id.actionSpotify, R.id.actionYouTube, R.id.actionFacebook,
        R.id.actionGoogleSearch, R.id.actionShare, R.id.actionCopy
    )
    private val always = setOf(R.id.actionGoogleSearch, R.id.actionShare, R.id.actionCopy)

    /**
     * Collects the ids from actions whose view is enabled, as a set so the order of the actions
     * does not matter.
     */
    private fun MainActivity.enabled() = actions.filter { findViewById<View>(it).isEnabled }.toSet()

    @Test
    fun sharedPhoneNumberOffersPhoneActionsAndIsSaved() {
        val activity = launch(share("+1-555-123-4567"))
        assertEquals("+1-555-123-4567", activity.title())
        assertEquals(setOf(R.id.actionCall, R.id.actionSms, R.id.actionWhatsApp, R.id.actionAddContact) + always, activity.enabled())
        // A shared text is also stored in the saved clipboard list.
        assertEquals(listOf("+1-555-123-4567"), SharedPrefs(activity).getClipboardList().map { it.text })
        activity.click(R.id.actionSms)
        val sms = activity.nextStarted()!!
        assertEquals("vnd.android-dir/mms-sms", sms.type)
        assertEquals("+1-555-123-4567", sms.getStringExtra("address"))
    }

    @Test
    fun telMailtoAndSelectedTextOpenTheActionScreen() {
        // The number in a tel link comes out without its space, as 5551234.
        assertEquals("5551234", launch(Intent(Intent.ACTION_VIEW, Uri.parse("tel:555 1234"))).title())
        val mail = launch(Intent(Intent.ACTION_VIEW, Uri.parse("mailto:ann@example.com")))
        assertEquals("ann@example.com", mail.title())
        assertEquals(setOf(R.id.actionEmail, R.id.actionAddContact) + always, mail.enabled())
        val selection = launch(Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
            .putExtra(Intent.EXTRA_PROCESS_TEXT, "https://open.spotify.com/track/x"))
        // A Spotify web link passes both the link validator and the Spotify validator, so browser
        // and Spotify are on while the phone and email actions stay off.
        assertEquals(setOf(R.id.actionBrowser, R.id.actionSpotify) + always, selection.enabled())
    }

    @Test
    fun callAsksForThePermissionThenCallsOrSaysDenied() {
        val activity = launch(share("5551234"))
        activity.click(R.id.actionCall)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(55, request.requestCode)
        assertArrayEquals(arrayOf(CALL_PHONE), request.requestedPermissions)
        // Requesting the permission appears as a started activity carrying the platform's
        // permission-request action.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", activity.nextStarted()!!.action)

        // Calling onRequestPermissionsResult directly with request code 55 plays the user's
        // answer: granted places the call and denied shows a toast.
        activity.onRequestPermissionsResult(55, arrayOf(CALL_PHONE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        assertEquals(Intent(Intent.ACTION_CALL, Uri.parse("tel:5551234")).toUri(0), activity.nextStarted()!!.toUri(0))
        activity.onRequestPermissionsResult(55, arrayOf(CALL_PHONE), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast())

        // Once the permission is held, a click calls at once without asking again.
        shadowOf(activity.application).grantPermissions(CALL_PHONE)
        activity.click(R.id.actionCall)
        assertEquals(Intent.ACTION_CALL, activity.nextStarted()!!.action)
    }

    @Test
    fun backReturnsToTheHomeScreen() {
        val activity = launch(share("hello"))
        activity.onBackPressed()
        idle()
        assertNull(activity.fragment("actionFrag"))
        assertNotNull(activity.findViewById(R.id.homeFragToolbar))
        // The title view is hidden again on the home screen.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.tvTitle).visibility)
    }

    @Test
    fun eachActionIsEnabledByItsValidatorAndCopyFillsTheClipboard() {
        val activity = launch()
        mapOf(
            "https://www.youtube.com/watch?v=abc" to setOf(R.id.actionBrowser, R.id.actionYouTube),
            "https://facebook.com/page" to setOf(R.id.actionBrowser, R.id.actionFacebook),
            "spotify:track:x" to setOf(R.id.actionSpotify),
            "just words" to emptySet()
        ).forEach { (text, expected) ->
            activity.navigateToFragment(text)
            idle()
            // The text is passed as the assertion message, so a failing case names its input.
            assertEquals(text, expected + always, activity.enabled())
        }
        activity.click(R.id.actionCopy)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard holds the last text navigated to, because copy acts on the action screen
        // currently shown.
        assertEquals("just words", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast())
    }
}
