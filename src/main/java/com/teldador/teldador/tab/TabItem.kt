/*
 * Supplies a tab layout with one tab's title and the icons for its selected and unselected states.
 */
package com.teldador.teldador.tab

import com.flyco.tablayout.listener.CustomTabEntity

class TabItem(private val title: String, private val selectedIcon: Int, private val unselectedIcon: Int) : CustomTabEntity {
    override fun getTabSelectedIcon(): Int {
        return selectedIcon
    }

    override fun getTabTitle(): String {
        return title
    }

    override fun getTabUnselectedIcon(): Int {
        return unselectedIcon
    }
}
