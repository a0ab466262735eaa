/*
 * Builds ready-made Android Intents for common actions: email, SMS, sharing, adding contacts,
 * viewing URLs, phone calls and system settings panels. Each nested class extends SimpleIntent,
 * takes its inputs through the constructor and builds a new Intent each time getIntent() is
 * called. Some builders return an Intent whose action is SimpleIntent.emptyAction when their input
 * fails a check, and isEmptyIntent() is how callers detect this. Builders that take a Context use
 * it for package lookup, permission checks, animation resources or a default package name.
 */
package com.david.haru.intentUtil

import android.Manifest
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.ContactsContract
import android.provider.Settings
import android.webkit.URLUtil
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.net.toUri

/**
 * Holds no state; it only groups the nested builders, which are not inner classes, so they are
 * created as CustomIntents.Name(...) with no outer instance.
 */
class CustomIntents {

    class Custom(
        private val action: String,
        private val dataUri: Uri = Uri.EMPTY
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(action).apply {
                // Uri.EMPTY is the default and acts as the "no data" marker, so Custom with only
                // an action yields an Intent that has just that action.
                if (dataUri != Uri.EMPTY) {
                    data = dataUri
                }
            }
        }
    }

    class PackageName(
        private val packageName: String = "",
        private val context: Context
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            // The launcher entry first, then a TV's leanback one. With neither it falls back to an
            // emptyAction intent, so isEmptyIntent() reports true.
            return context.packageManager.getLaunchIntentForPackage(packageName)
                ?: context.packageManager.getLeanbackLaunchIntentForPackage(packageName)
                ?: Intent(emptyAction)
        }
    }

    class Email(
        private val address: String = "",
        private val subject: String = "",
        private val body: String = ""
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent().also {
                it.action = Intent.ACTION_SENDTO
                // The bare mailto: data with ACTION_SENDTO limits resolution to mail handlers; the
                // recipient goes into EXTRA_EMAIL as a one-element array because that extra takes
                // a String array.
                it.data = "mailto:".toUri()
                it.putExtra(Intent.EXTRA_EMAIL, arrayOf(address))
                it.putExtra(Intent.EXTRA_SUBJECT, subject)
                it.putExtra(Intent.EXTRA_TEXT, body)
            }
        }
    }

    class WhatsAppNumber(
        private val number: String = ""
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(Intent.ACTION_SENDTO).also {
                it.setPackage("com.whatsapp")
                // The number becomes the scheme-specific part, e.g. 15551234 gives smsto:15551234;
                // ACTION_SENDTO plus setPackage restricts the handler to that single package.
                it.data = "smsto:$number".toUri()
            }
        }
    }

    class ShareTextToWhatsApp(
        private val text: String = ""
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(Intent.ACTION_SEND).also {
                it.type = "text/plain"
                it.setPackage("com.whatsapp")
                it.putExtra(Intent.EXTRA_TEXT, text)
            }
        }
    }

    class Sms(
        private val number: String = "",
        private val msg: String = ""
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent().also {
                // No data Uri is set; the number and the text travel in the plain address and
                // sms_body extras, and this MIME type selects the messaging handler.
                it.action = Intent.ACTION_VIEW
                it.type = "vnd.android-dir/mms-sms"
                it.putExtra("address", number)
                it.putExtra("sms_body", msg)
            }
        }
    }

    class GoogleSearch(
        private val query: String = ""
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent().also {
                it.action = Intent.ACTION_WEB_SEARCH
                it.putExtra(SearchManager.QUERY, query)
            }
        }
    }

    class SimpleShare(
        private val msg: String = ""
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent().also {
                it.action = Intent.ACTION_SEND
                it.type = "text/plain"
                it.putExtra(Intent.EXTRA_TEXT, msg)
            }
        }
    }

    class AddToContacts(
        private val phone: String = "",
        private val email: String = ""
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            // Each extra pair is added only for a non-empty field, so an empty email or phone
            // leaves its keys out entirely; email is tagged as work and phone as mobile.
            return Intent().apply {
                if (email.isNotEmpty()) {
                    putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                    putExtra(
                        ContactsContract.Intents.Insert.EMAIL_TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK
                    )
                }

                if (phone.isNotEmpty()) {
                    putExtra(ContactsContract.Intents.Insert.PHONE, phone)
                    putExtra(
                        ContactsContract.Intents.Insert.PHONE_TYPE,
                        ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE
                    )
                }

                action = Intent.ACTION_INSERT
                type = ContactsContract.RawContacts.CONTENT_TYPE
            }
        }
    }

    class OpenUrlInBrowser(
        private val url: String = ""
    ) : SimpleIntent() {
        override fun getIntent(): Intent {
            return if (URLUtil.isValidUrl(url)) {
                Intent(Intent.ACTION_VIEW).apply {
                    data = url.toUri()
                }
            }
            else {
                Intent(emptyAction)
            }
        }
    }

    class OpenUrlInCustomTabs(private val ctx: Context) : SimpleIntent() {
        /**
         * The ctx parameter shadows the field; getIntent() passes the field in. The same slide
         * pair serves as both start and exit animations, and the package and CLEAR_TOP flag are
         * set on the built object's intent, which getIntent() returns as-is, with no data Uri.
         */
        fun customTabsBuilder(ctx: Context): CustomTabsIntent {
            return CustomTabsIntent.Builder().apply {
                setStartAnimations(
                    ctx,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right
                )

                setExitAnimations(
                    ctx,
                    android.R.anim.slide_in_left, android.R.anim.slide_out_right
                )

            }.build().apply {
                intent.setPackage("com.android.chrome")
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
        }

        override fun getIntent(): Intent {
            return customTabsBuilder(ctx).intent
        }
    }

    class PlaySpotify(private val url: String) : SimpleIntent() {
        override fun getIntent(): Intent {
            // Accepts a string that starts with the accepted URI scheme or contains the accepted
            // web host; any other input yields the emptyAction intent.
            return if (url.startsWith("spotify:") || url.contains("open.spotify.com")) {
                Intent(Intent.ACTION_VIEW).apply {
                    data = url.toUri()
                }
            }

            else{
                Intent(emptyAction)
            }
        }
    }

    class YouTubeVideo(private val videoId: String) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(Intent.ACTION_VIEW).apply {
                // The id is placed after the custom scheme's //, e.g. abc123 gives the scheme
                // followed by ://abc123, for ACTION_VIEW to resolve.
                data = "vnd.youtube://$videoId".toUri()
            }
        }
    }

    class OpenInYouTube(private val url: String) : SimpleIntent() {
        override fun getIntent(): Intent {
            // Any string is parsed straight into the data Uri with no check, so this builder never
            // returns the emptyAction intent.
            return Intent(Intent.ACTION_VIEW).apply {
                data = url.toUri()
            }
        }
    }

    class FacebookLink(private val url: String) : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(Intent.ACTION_VIEW).apply {
                data = url.toUri()
                // setPackage pins resolution to a single app; when that package is not installed,
                // nothing can handle the Intent.
                setPackage("com.facebook.katana")
            }
        }
    }

    //only works if Google Play is installed
    class OpenAppInGooglePlay(
        private val ctx: Context,
        private val packageName: String? = ctx.packageName
    ) : SimpleIntent() {

        override fun getIntent(): Intent {
            return Intent(Intent.ACTION_VIEW).apply {
                // packageName defaults to the calling app's own package, e.g. com.example.app
                // makes the Uri end in details?id=com.example.app; setPackage then limits handling
                // to the store app.
                data = "http://play.google.com/store/apps/details?id=$packageName".toUri()
                setPackage("com.android.vending")
            }
        }
    }

    class OpenDeveloperPageInGooglePlay(
        private val devPageId: String,
    ) : SimpleIntent() {

        override fun getIntent(): Intent {
            return Intent(Intent.ACTION_VIEW).apply {
                data = "https://play.google.com/store/apps/dev?id=$devPageId".toUri()
                setPackage("com.android.vending")
            }
        }
    }

    class PhoneCall(
        private val number: String = "",
        private val context: Context
    ) : SimpleIntent() {

        /**
         * Built once at construction, e.g. number 5551234 gives tel:5551234, and shared by both
         * branches of getIntent().
         */
        val dial = "tel:$number"

        override fun getIntent(): Intent {

            // The permission is checked on every call: when CALL_PHONE is granted, ACTION_CALL
            // dials at once; otherwise ACTION_DIAL only opens the dialer with the number filled
            // in, which needs no permission.
            return if (context.checkSelfPermission(Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED
            ) {

                Intent(Intent.ACTION_CALL).apply {
                    data = dial.toUri()
                }
            } else {
                Intent(Intent.ACTION_DIAL).apply {
                    data = dial.toUri()
                }
            }
        }
    }

    /**
     * Each of these four panel builders returns an Intent holding only a Settings.Panel action,
     * which shows a floating settings panel; Settings.Panel exists from API 29.
     */
    class SettingPanelConnectivity() : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY)
        }
    }

    class SettingPanelWifi() : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(Settings.Panel.ACTION_WIFI)
        }
    }

    class SettingPanelVolume() : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(Settings.Panel.ACTION_VOLUME)
        }
    }

    class SettingPanelNfc() : SimpleIntent() {
        override fun getIntent(): Intent {
            return Intent(Settings.Panel.ACTION_NFC)
        }
    }
}
