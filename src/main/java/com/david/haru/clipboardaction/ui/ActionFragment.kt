/*
 * Builds the action screen for one piece of text. onViewCreated reads the text from the arguments
 * that newInstance stores, classifies it once with ActionValidator, and binds each action view's
 * enabled state and click handler through bindAction; bindIntent wraps actions that produce a
 * SimpleIntent in IntentUtil. The call action goes through callNumber, which either starts the
 * call or asks the activity for the permission. bindAction uses requireView, so binding can only
 * happen once the view exists, as it does in onViewCreated.
 */
package com.david.haru.clipboardaction.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.common.ActionValidator
import com.david.haru.clipboardaction.common.copyToClipboard
import com.david.haru.intentUtil.CustomIntents
import com.david.haru.intentUtil.IntentUtil
import com.david.haru.intentUtil.SimpleIntent
import com.david.haru.myextensions.showToast

/**
 * Key that newInstance writes the text under and onViewCreated reads it back from.
 */
private const val ARG_TEXT = "text"

/**
 * Offers the actions that fit the given text; an action whose validator rejects the text is shown
 * disabled.
 */
class ActionFragment : Fragment(R.layout.action_fragment) {

    interface ActionFragmentListener {
        fun setTitle(title: String, isFromClipboard: Boolean? = null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing bundle or missing key becomes an empty string, so the validators below always
        // get a non-null text.
        val text = arguments?.getString(ARG_TEXT).orEmpty()
        val isPhone = ActionValidator.isValidPhoneNumber(text)
        val isEmail = ActionValidator.isValidEmail(text)

        bindAction(R.id.actionCall, isPhone) { callNumber(text) }
        bindIntent(R.id.actionSms, isPhone) { CustomIntents.Sms(text) }
        bindIntent(R.id.actionWhatsApp, isPhone) { CustomIntents.WhatsAppNumber(text) }
        // Add-contact accepts either kind of text; when the text passes both validators, the phone
        // branch wins and the text is not passed as an email.
        bindIntent(R.id.actionAddContact, isPhone || isEmail) {
            if (isPhone) CustomIntents.AddToContacts(phone = text) else CustomIntents.AddToContacts(email = text)
        }
        bindIntent(R.id.actionEmail, isEmail) { CustomIntents.Email(text) }
        bindIntent(R.id.actionBrowser, ActionValidator.isValidLink(text)) { CustomIntents.OpenUrlInBrowser(text) }
        bindIntent(R.id.actionSpotify, ActionValidator.isValidSpotifyLink(text)) { CustomIntents.PlaySpotify(text) }
        bindIntent(R.id.actionYouTube, ActionValidator.isValidYouTubeLink(text)) { CustomIntents.OpenInYouTube(text) }
        bindIntent(R.id.actionFacebook, ActionValidator.isValidFacebookLink(text)) { CustomIntents.FacebookLink(text) }
        // Search, share and copy stay enabled for any text, even an empty one.
        bindIntent(R.id.actionGoogleSearch, true) { CustomIntents.GoogleSearch(text) }
        bindIntent(R.id.actionShare, true) { CustomIntents.SimpleShare(text) }
        bindAction(R.id.actionCopy, true) {
            requireContext().copyToClipboard(text)
            requireContext().showToast("Copied to clipboard")
        }
    }

    /**
     * Without CALL_PHONE the activity is asked for it with request code 55; its result handler then
     * places the call.
     */
    private fun callNumber(number: String) {
        if (requireContext().checkSelfPermission(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            IntentUtil(CustomIntents.PhoneCall(number, requireContext())).start(this)
        } else {
            requireActivity().requestPermissions(arrayOf(Manifest.permission.CALL_PHONE), 55)
        }
    }

    /**
     * The SimpleIntent is built lazily, only when the view is clicked, so an action that is never
     * tapped never constructs its intent.
     */
    private fun bindIntent(id: Int, isEnabled: Boolean, simpleIntent: () -> SimpleIntent) =
        bindAction(id, isEnabled) { IntentUtil(simpleIntent()).start(this) }

    private fun bindAction(id: Int, isEnabled: Boolean, action: () -> Unit) {
        requireView().findViewById<View>(id).apply {
            this.isEnabled = isEnabled
            setOnClickListener { action() }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(text: String) = ActionFragment().apply {
            arguments = Bundle().apply {
                putString(ARG_TEXT, text)
            }
        }
    }
}
