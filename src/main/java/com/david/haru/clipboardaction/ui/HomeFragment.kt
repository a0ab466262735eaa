/*
 * Hosts a tabbed home screen: a ViewPager2 filled by HomePagerAdapter, tabs titled from
 * Constants.homeFragTabTitles, a toolbar menu and a floating add button. onViewCreated calls
 * bindViews first, because every later init step reads the view fields it sets. Add requests from
 * the button or the menu go to the hosting context, which onAttach requires to implement
 * HomeFragmentListener. The host can show or hide the button and switch tabs through the two
 * public methods.
 */
package com.david.haru.clipboardaction.ui

import android.content.Context
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.david.haru.clipboardaction.R
import com.david.haru.clipboardaction.adapters.HomePagerAdapter
import com.david.haru.clipboardaction.common.Constants
import com.david.haru.intentUtil.CustomIntents
import com.david.haru.intentUtil.IntentUtil
import com.david.haru.intentUtil.SimpleIntent
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HomeFragment: Fragment(R.layout.home_fragment) {

    /**
     * Each field stays null until bindViews runs, and every use goes through ?., so a call made
     * before onViewCreated does nothing.
     */
    private var viewPagerAdapter: HomePagerAdapter? = null
    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    private var toolbar: Toolbar? = null
    private var fab: FloatingActionButton? = null
    private var listener: HomeFragmentListener? = null

    interface HomeFragmentListener {
        fun showAddDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Makes the fragment take part in the host's options menu, so onCreateOptionsMenu is
        // called for it as well as the toolbar getting its own copy of main_menu.
        setHasOptionsMenu(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindViews()
        initViewPager()
        initToolbar()
        initFloatingActionButton()
        initUi()
    }

    private fun initFloatingActionButton() {
        fab?.setOnClickListener {
            onAddClick()
        }
    }

    private fun initToolbar() {
        toolbar?.apply {
            title = getString(R.string.app_name)
            inflateMenu(R.menu.main_menu)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fails at attach time so a host that cannot receive add requests is found at once, not on
        // the first click.
        listener = if (context is HomeFragmentListener) context
        else throw RuntimeException("$context must implement HomeFragmentListener")
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the host reference after detach; onAddClick then does nothing because of the ?.
        // call.
        listener = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.main_menu, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    private fun onAddClick() {
        listener?.showAddDialogFragment()
    }

    private fun bindViews() {
        viewPager = view?.findViewById(R.id.homeFragViewPager)
        tabLayout = view?.findViewById(R.id.homeFragTabLayout)
        fab = view?.findViewById(R.id.homeFragFab)
        toolbar = view?.findViewById(R.id.homeFragToolbar)
        // Returning true marks an item as handled; ids not matched here go to
        // super.onOptionsItemSelected.
        toolbar?.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_add -> {
                    onAddClick()
                    true
                }
                R.id.action_search -> {
                    // Not implemented here
                    Toast.makeText(context, "Search", Toast.LENGTH_SHORT).show()
                    true
                }
                R.id.action_share_app -> {

                    val shareIntent = CustomIntents.ShareTextToWhatsApp(
                        "Check this cool Clipboard Manager App!\n\n"
                            + "http://play.google.com/store/apps/details?id=" + context?.packageName)

                    IntentUtil(shareIntent).start(this)

                    true
                }
                R.id.rate_this_app -> {

                    // requireContext throws if the fragment is not attached when the item is
                    // clicked.
                    val rateIntent = CustomIntents.OpenAppInGooglePlay(requireContext())

                    IntentUtil(rateIntent).start(this)

                    true
                }
                R.id.more_apps -> {

                    val moreIntent = CustomIntents.OpenDeveloperPageInGooglePlay("YOUR_DEVELOPER_ID")

                    IntentUtil(moreIntent).start(this)

                    true
                }
                else -> super.onOptionsItemSelected(item)
            }
        }
    }

    private fun initViewPager() {
        viewPager?.apply {
            viewPagerAdapter = HomePagerAdapter(this@HomeFragment)
            adapter = viewPagerAdapter
            // Tabs are linked only when the tab layout was found. The mediator asks for a title at
            // each page position, so homeFragTabTitles needs an entry for every page the adapter
            // reports, for example indices 0 to 2 for three pages.
            tabLayout?.let { tabLayout ->
                TabLayoutMediator(tabLayout, this) { tab, position ->
                    tab.text = Constants.homeFragTabTitles[position]
                }.attach()
            }
        }
    }

    private fun initUi() {
        // Add any initialization here.
    }

    /**
     * show and hide animate the button instead of setting its visibility at once.
     */
    fun setFabVisibility(isVisible: Boolean) {
        if (isVisible) fab?.show()
        else fab?.hide()
    }

    fun scrollToTab(tabIndex: Int) {
        // Scrolls smoothly to the page; ViewPager2 clamps an index outside the adapter's range to
        // the nearest valid page.
        viewPager?.setCurrentItem(tabIndex, true)
    }
}
