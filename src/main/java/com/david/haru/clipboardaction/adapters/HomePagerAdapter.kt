/*
 * Supplies the home ViewPager2 pages: position 0 builds a TextClipsFragment and position 1 builds
 * a NotesFragment with two empty string arguments.
 */
package com.david.haru.clipboardaction.adapters

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.david.haru.clipboardaction.ui.EmptyFragment
import com.david.haru.clipboardaction.ui.NotesFragment
import com.david.haru.clipboardaction.ui.TextClipsFragment

class HomePagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {

    override fun createFragment(position: Int): Fragment = when (position) {
        0 -> TextClipsFragment()
        1 -> NotesFragment.newInstance("", "")
        else -> EmptyFragment()
    }

    /**
     * If this count is raised above 2, the extra positions fall through to EmptyFragment.
     */
    override fun getItemCount() = 2
}
