/*
 * Starts the app's screens from any Activity, packing each screen's arguments into Intent extras
 * under the keys those screens use. Both web entries go through startWeb, so the extras for
 * WebLiuLanActivity are set in one place.
 */
package com.teldador.teldador.utils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.teldador.teldador.IntentExtras
import com.teldador.teldador.activity.SearchActivity
import com.teldador.teldador.activity.ShangpinViewActivity
import com.teldador.teldador.activity.WebLiuLanActivity
import com.teldador.teldador.bean.BannerBean

object GoToUtils {

    /**
     * The keyword goes under "keywords" (plural) and the type id under "type_id".
     */
    fun gotoSearch(activity: Activity, keyword: String, typeId: Int) {
        activity.startActivity(Intent(activity, SearchActivity::class.java)
            .putExtra("keywords", keyword).putExtra("type_id", typeId))
    }

    fun goToShangpinView(activity: Activity, id: Int) {
        activity.startActivity(Intent(activity, ShangpinViewActivity::class.java).putExtra("id", id))
    }

    /** Opens a banner's link (murl, used only when urltype is ""); a banner without one does nothing. */
    fun goToWebliulanqi(activity: Activity, banner: BannerBean) {
        // Any non-empty urltype yields an empty url, and a null murl also becomes empty; for
        // example, urltype "" with murl "#" gives "#", which the next check rejects.
        val url = if (banner.urltype == "") banner.murl ?: "" else ""
        if (url == "" || url == "#") return
        startWeb(activity, banner.urltype, url, banner.pic, banner.title ?: "", banner.description ?: "")
    }

    fun goToWebLiuLanActivity(activity: Activity, url: String, imageUrl: String, title: String, description: String) {
        startWeb(activity, "", url, imageUrl, title, description)
    }

    /**
     * qdtz is always false and qdad carries the urltype, which goToWebLiuLanActivity passes as
     * empty; title and description arrive non-null because goToWebliulanqi substitutes "" for
     * null.
     */
    private fun startWeb(activity: Activity, urltype: String, url: String, imageUrl: String, title: String, description: String) {
        val bundle = Bundle()
        bundle.putString("qdad", urltype)
        bundle.putBoolean("qdtz", false)
        bundle.putString(IntentExtras.urlKey, url)
        bundle.putString("imageUrl", imageUrl)
        bundle.putString("title", title)
        bundle.putString("description", description)
        activity.startActivity(Intent(activity, WebLiuLanActivity::class.java).putExtras(bundle))
    }
}
