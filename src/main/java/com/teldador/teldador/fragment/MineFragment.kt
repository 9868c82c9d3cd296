/*
 * Wires each entry TextView to start its activity in initView. The login label is set in onResume,
 * not in lazyLoad, which is left empty.
 */
package com.teldador.teldador.fragment

import android.content.Intent
import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.activity.LoginActivity
import com.teldador.teldador.activity.MaijiazhongxinActivity
import com.teldador.teldador.activity.WodeArticleActivity
import com.teldador.teldador.activity.WodeJiaoyiActivity
import com.teldador.teldador.activity.WodefollowActivity
import com.teldador.teldador.activity.XiaoxiActivity
import com.teldador.teldador.base.BaseFragment
import kotlinx.android.synthetic.main.fragment_mine.*

/** The "mine" tab: who is logged in (tap to log in) and the entries to the user's own screens. */
class MineFragment : BaseFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_mine

    override fun initView() {
        // Tapping the name opens LoginActivity even when a user is already logged in.
        tv_nickname.setOnClickListener { startActivity(Intent(activity, LoginActivity::class.java)) }
        tv_wode_jiaoyi.setOnClickListener { startActivity(Intent(activity, WodeJiaoyiActivity::class.java)) }
        tv_wode_follow.setOnClickListener {
            // Only this entry passes an extra: the title "mTitle" for WodefollowActivity.
            startActivity(Intent(activity, WodefollowActivity::class.java).putExtra("mTitle", "我的关注"))
        }
        tv_wode_article.setOnClickListener { startActivity(Intent(activity, WodeArticleActivity::class.java)) }
        tv_xiaoxi.setOnClickListener { startActivity(Intent(activity, XiaoxiActivity::class.java)) }
        tv_maijia.setOnClickListener { startActivity(Intent(activity, MaijiazhongxinActivity::class.java)) }
    }

    override fun lazyLoad() {
    }

    /** Runs again on return from LoginActivity, so a fresh login shows at once. */
    override fun onResume() {
        super.onResume()
        // getUserInfo may return null; a null user and a uid of 0 both show the not-logged-in
        // text.
        val user = (requireActivity().application as MyApplication).getUserInfo()
        tv_nickname.text = if (user == null || user.uid == 0L) "未登录" else user.nickname
    }
}
