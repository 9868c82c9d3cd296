package com.teldador.teldador.tab

import com.flyco.tablayout.a.a_2

/**
 * Holds one tab's title and icon resource ids, fixed at construction.
 */
class TabItem(private val title: String, private val selectedIcon: Int, private val unselectedIcon: Int) : a_2 {
    override fun a(): Int {
        return selectedIcon
    }

    override fun b(): String {
        return title
    }

    override fun c(): Int {
        return unselectedIcon
    }
}
