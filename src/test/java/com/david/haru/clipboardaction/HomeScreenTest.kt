/*
 * Launches the app from the launcher and checks the home screen. The toolbar shows the app name
 * and has a titled item for each of five menu actions, the tab strip holds exactly the Collection
 * and Notes tabs in that order, and the add button is shown.
 */
package com.david.haru.clipboardaction

import androidx.appcompat.widget.Toolbar
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeScreenTest {
    @Test
    fun launcherShowsToolbarTabsAndAddButton() {
        val activity = launch()
        val toolbar = activity.findViewById<Toolbar>(R.id.homeFragToolbar)
        assertEquals(activity.getString(R.string.app_name), toolbar.title)
        listOf(R.id.action_add, R.id.action_search, R.id.action_share_app, R.id.rate_this_app, R.id.more_apps)
            .forEach { assertNotNull(toolbar.menu.findItem(it).title) }
        val tabs = activity.findViewById<TabLayout>(R.id.homeFragTabLayout)
        assertEquals(listOf("Collection", "Notes"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        assertTrue(activity.findViewById<android.view.View>(R.id.homeFragFab).isShown)
    }
}
