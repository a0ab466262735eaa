/*
 * Bottom-sheet dialog with two screens. On the first screen a radio group picks between plain text
 * and a note. Once the choice changes, the second screen appears with a matching title and an
 * input field. The Add button sends the entered text to the MainActivity passed to the
 * constructor, adding the MainActivity.NOTE_ITEM_IDENTIFIER prefix when the note button is
 * checked, and then dismisses the dialog. onViewCreated must bind the views before any listener or
 * screen switch reads the lateinit fields.
 */
package com.david.haru.clipboardaction.ui

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.common.hideKeyboard
import com.david.haru.clipboardaction.common.showKeyboard
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton

class AddDialogFragment(private val mainActivity: MainActivity) : BottomSheetDialogFragment() {
    private lateinit var firstScreen: LinearLayout
    private lateinit var secondScreen: LinearLayout
    private lateinit var secondScreenTitle: TextView
    private lateinit var radioGroup: RadioGroup
    private lateinit var secondScreenInput: EditText
    private lateinit var secondScreenAddButton: MaterialButton

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.add_dialog_fragment, container, false)
    }

    /**
     * Order matters: bindViews fills the lateinit fields that the next three calls read, and
     * showScreen() with its default argument opens on the first screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        initRadioGroup()
        initInputEditText()
        showScreen()
    }

    private fun initInputEditText() {
        secondScreenAddButton.setOnClickListener {
            val input = secondScreenInput.text.toString()
            // Empty input keeps the dialog open and only shows a toast; any non-empty text, even
            // whitespace, is accepted.
            if (input.isNotEmpty()) {
                // Only the note button adds the prefix; every other checked id sends the raw
                // input.
                if (radioGroup.checkedRadioButtonId == R.id.newNoteBtn) {
                    mainActivity.navigateToFragment(MainActivity.NOTE_ITEM_IDENTIFIER + input)
                } else {
                    mainActivity.navigateToFragment(input)
                }
                dismiss()
            } else {
                Toast.makeText(context, "enter text first", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun initRadioGroup() {
        // Fires only when the checked button changes, so tapping the already checked button does
        // not open the second screen; the switch itself is posted to run 420 ms later.
        radioGroup.setOnCheckedChangeListener { group, checkedId ->
            Handler().postDelayed({
                showScreen(false)
                // Compares against the group's first child: checking it gives "Enter Text", and
                // any other child gives "Enter Note Title".
                secondScreenTitle.text =
                    if (group.getChildAt(0).id == checkedId) "Enter Text" else "Enter Note Title"
            }, 420L)
        }
    }

    private fun bindViews() {
        // Runs from onViewCreated, so view is already set; a missing id fails at its assignment.
        firstScreen = requireView().findViewById(R.id.first_screen_layout)
        secondScreen = requireView().findViewById(R.id.second_screen_layout)
        secondScreenTitle = requireView().findViewById(R.id.secondScreenTitle)
        radioGroup = requireView().findViewById(R.id.addDialogRadioGroup)
        secondScreenInput = requireView().findViewById(R.id.addDialogInputText)
        secondScreenAddButton = requireView().findViewById(R.id.addDialogAddButton)
    }

    /**
     * Passing true shows the choice screen and hides the keyboard, while false shows the input
     * screen and raises the keyboard on its field, so exactly one screen is visible after each
     * call.
     */
    fun showScreen(isFirst: Boolean = true) {
        if (isFirst) {
            secondScreenInput.hideKeyboard()
            firstScreen.visibility = View.VISIBLE
            secondScreen.visibility = View.GONE

        } else {
            secondScreenInput.showKeyboard()
            firstScreen.visibility = View.GONE
            secondScreen.visibility = View.VISIBLE
        }
    }


}
