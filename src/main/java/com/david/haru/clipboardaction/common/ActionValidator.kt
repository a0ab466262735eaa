/*
 * Static checks that classify a string as an email, a phone number or a kind of link. The link
 * checks only test prefixes or substrings, not full URL syntax.
 */
package com.david.haru.clipboardaction.common

import android.telephony.PhoneNumberUtils
import android.util.Patterns

class ActionValidator {
    companion object {
        fun isValidEmail(email: String) = email.isNotEmpty()
                && Patterns.EMAIL_ADDRESS.matcher(email).matches()

        fun isValidPhoneNumber(number: String): Boolean {
            // Delegates entirely to the platform's global phone number check.
            return PhoneNumberUtils.isGlobalPhoneNumber(number)
        }

        fun isValidLink(url: String) = url.isNotEmpty() && url.startsWith("http")

        fun isValidSpotifyLink(url: String) = url.isNotEmpty()
                && (url.startsWith("spotify:") || url.contains("open.spotify.com"))

        fun isValidYouTubeLink(url: String) = url.isNotEmpty() &&
                (url.startsWith("vnd.youtube://")
                        || url.contains("youtube.com/")
                        || url.contains("youtu.be/"))

        fun isValidFacebookLink(url: String) = url.isNotEmpty() &&
                (url.startsWith("fb://") || url.contains("facebook.com/"))
    }
}
