/*
 * Keeps the application context reachable through the companion and wraps SharedPreferences for
 * the saved user and two once-only flags, each flag in its own file.
 */
package com.teldador.teldador

import android.app.Application
import android.content.Context
import com.teldador.teldador.bean.UserInfo

class MyApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        // getAppContext reads this lateinit field, so calling it before onCreate has run throws.
        context = applicationContext
    }

    /**
     * The logged-in user from SharedPreferences; a guest (uid 0, empty password) when nobody is.
     */
    fun getUserInfo(): UserInfo? {
        val sp = getSharedPreferences(USER_FILE, Context.MODE_PRIVATE)
        return UserInfo(sp.getLong("uid", 0), sp.getString("password", "") ?: "", sp.getString("nickname", "") ?: "")
    }

    /** Stores the user after login; null logs out. */
    fun setUserInfo(u: UserInfo?) {
        // Clearing first means a logout leaves the file empty, and getUserInfo then falls back to
        // uid 0 and empty strings.
        val editor = getSharedPreferences(USER_FILE, Context.MODE_PRIVATE).edit().clear()
        if (u != null) {
            editor.putLong("uid", u.uid).putString("password", u.password).putString("nickname", u.nickname)
        }
        editor.apply()
    }

    fun getGuideShown(): String = getString("shoucilunbotu", "islunbo")

    fun setGuideShown(s: String) = putString("shoucilunbotu", "islunbo", s)

    fun getPrivacyShown(): String = getString("yinsizhengce", "istanchuyinsizhengce")

    fun setPrivacyShown(s: String) = putString("yinsizhengce", "istanchuyinsizhengce", s)

    /**
     * A flag that was never written reads as "no".
     */
    private fun getString(file: String, key: String): String =
        getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, "no") ?: "no"

    private fun putString(file: String, key: String, value: String) =
        getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()

    companion object {
        private const val USER_FILE = "userinfo"
        private lateinit var context: Context

        fun getAppContext(): Context = context
    }
}
