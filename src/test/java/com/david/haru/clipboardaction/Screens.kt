package com.david.haru.clipboardaction

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.david.haru.clipboardaction.ui.AddDialogFragment
import com.david.haru.clipboardaction.ui.MainActivity
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers: start the app's activities as the manifest's intent filters do, and read the screen. */
fun <T : Activity> start(activity: Class<T>, intent: Intent): T {
    // The intent must resolve to this activity through the manifest's filters, so a missing or
    // changed filter fails the test instead of the activity being built anyway.
    val targets = RuntimeEnvironment.getApplication().packageManager.queryIntentActivities(intent, 0)
    assertTrue("the manifest sends $intent to ${activity.simpleName}", targets.any { it.activityInfo.name == activity.name })
    // setup() takes the activity through create, start and resume, then idle() runs what those
    // steps posted.
    return Robolectric.buildActivity(activity, intent).setup().get().also { idle() }
}

fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)) =
    start(MainActivity::class.java, intent)

fun share(text: String) = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

/** Lets the main looper run the app's delayed steps (the longest waits 1.5 s). */
fun idle(seconds: Long = 2) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

fun MainActivity.title() = findViewById<TextView>(R.id.tvTitle).text.toString()

fun MainActivity.click(id: Int) = findViewById<View>(id).performClick().also { idle() }

fun MainActivity.fragment(tag: String) = supportFragmentManager.findFragmentByTag(tag)

fun MainActivity.nextStarted(): Intent? = shadowOf(this).nextStartedActivity

/** The add sheet that is showing: picks the choice at [choice] (0 text, 1 note), types [text] and taps Add. */
fun MainActivity.addThroughSheet(choice: Int, text: String): View {
    // A missing sheet fails the cast, and a sheet without a view makes requireView() throw.
    val sheet = (fragment("addDialogFrag") as AddDialogFragment).requireView()
    sheet.findViewById<RadioGroup>(R.id.addDialogRadioGroup).getChildAt(choice).performClick()
    // Runs what the choice posted before the text is typed.
    idle()
    sheet.findViewById<EditText>(R.id.addDialogInputText).setText(text)
    sheet.findViewById<View>(R.id.addDialogAddButton).performClick()
    idle()
    return sheet
}

/** The visible text views under the root, in screen order. */
fun visibleTexts(root: View): List<TextView> = when {
    // isShown is false when any ancestor is hidden, so a hidden group drops its whole subtree;
    // children are visited in index order.
    !root.isShown -> emptyList()
    root is TextView -> listOf(root)
    root is ViewGroup -> (0 until root.childCount).flatMap { visibleTexts(root.getChildAt(it)) }
    else -> emptyList()
}
