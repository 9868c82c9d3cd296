/*
 * Builds a six-tab bottom bar from three parallel arrays and keeps one fragment per tab inside
 * fl_container. Both a tab selection and start() go through switchTab. It finds the fragments by
 * the tags "tab0" to "tab5", hides every one it finds, then shows the chosen fragment or creates
 * it with newFragment. Reselecting the current tab does nothing.
 */
package com.teldador.teldador

import androidx.fragment.app.Fragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.teldador.teldador.base.BaseActivity
import com.teldador.teldador.fragment.CartFragment
import com.teldador.teldador.fragment.MineFragment
import com.teldador.teldador.fragment.ShopTypeFragment
import com.teldador.teldador.fragment.ShouyeFragment
import com.teldador.teldador.fragment.ZhiboListBannerFragment
import com.teldador.teldador.fragment.ZhiboListFragment
import com.teldador.teldador.tab.TabItem
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The hub: six bottom tabs. Each tab's fragment is added on its first selection and afterwards only
 * shown or hidden, so it keeps its state.
 */
class MainActivity : BaseActivity() {

    // Titles, icons and selectedIcons are read by the same index, so the three arrays must keep
    // the same length and order. The tab count everywhere comes from titles.indices.
    private val titles = arrayOf("首页", "分类", "直播", "频道", "购物车", "我的")
    private val icons = intArrayOf(R.drawable.ic_tab_home, R.drawable.ic_tab_type, R.drawable.ic_tab_zhibo1,
        R.drawable.ic_tab_zhibo2, R.drawable.ic_tab_cart, R.drawable.ic_tab_mine)
    private val selectedIcons = intArrayOf(R.drawable.ic_tab_home_sel, R.drawable.ic_tab_type_sel,
        R.drawable.ic_tab_zhibo1_sel, R.drawable.ic_tab_zhibo2_sel, R.drawable.ic_tab_cart_sel, R.drawable.ic_tab_mine_sel)

    override fun layoutId(): Int = R.layout.activity_main

    override fun initData() {
    }

    override fun initView() {
        tab_layout.setTabData(titles.indices.mapTo(ArrayList<CustomTabEntity>()) {
            // TabItem takes the selected icon before the unselected one.
            TabItem(titles[it], selectedIcons[it], icons[it])
        })
        tab_layout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) = switchTab(position)

            override fun onTabReselect(position: Int) {
            }
        })
    }

    override fun start() = switchTab(0)

    // Example: on the first selection of tab 2 after start, tab0 is found and hidden, and no
    // "tab2" exists yet, so a new fragment is added under that tag. Selecting 0 again hides tab2
    // and shows the existing tab0 rather than making a new one.
    private fun switchTab(position: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        for (i in titles.indices) {
            supportFragmentManager.findFragmentByTag("tab$i")?.let { transaction.hide(it) }
        }
        val fragment = supportFragmentManager.findFragmentByTag("tab$position")
        if (fragment == null) {
            transaction.add(R.id.fl_container, newFragment(position), "tab$position")
        } else {
            transaction.show(fragment)
        }
        transaction.commit()
        // Setting currentTab here keeps the bar in step when switchTab is called from start()
        // rather than from a tap.
        tab_layout.currentTab = position
    }

    // Any position above 4 falls into else and gets the last tab's fragment. Only position 2
    // receives an argument, its own title.
    private fun newFragment(position: Int): Fragment = when (position) {
        0 -> ShouyeFragment()
        1 -> ShopTypeFragment()
        2 -> ZhiboListBannerFragment.newInstance(titles[2])
        3 -> ZhiboListFragment()
        4 -> CartFragment()
        else -> MineFragment()
    }
}
