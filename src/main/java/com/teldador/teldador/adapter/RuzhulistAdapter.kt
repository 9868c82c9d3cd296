/*
 * Binds Ruzhuview rows in a BaseQuickAdapter with load-more support, showing logo, name, follow
 * and zixun counts and a description, and wires each row's button to a follow request. A tap POSTs
 * the stored user's uid and password, the row id and a state field to the server's addruzhufollow
 * path through one shared Volley queue. When the reply parses with status 1, the button label is
 * set from the tishi text; the tishi text is then toasted, and parse or network failures are only
 * printed.
 */
package com.teldador.teldador.adapter

import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.teldador.teldador.MyApplication
import com.teldador.teldador.R
import com.teldador.teldador.bean.ruzhu.RuzhuViewBean
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.showToast
import java.util.ArrayList
import java.util.HashMap
import org.json.JSONException
import org.json.JSONObject

class RuzhulistAdapter(layoutId: Int, list: ArrayList<RuzhuViewBean.Ruzhuview>) : BaseQuickAdapter<RuzhuViewBean.Ruzhuview, BaseViewHolder>(layoutId, list), LoadMoreModule {
    /**
     * Set from the application context on each convert; getParams reads it later, which works
     * because a button can only be tapped once its row has been bound.
     */
    lateinit var appData : MyApplication
    // One queue for every follow tap, rather than new worker threads for each.
    private val requestQueue by lazy { Volley.newRequestQueue(context) }
    override fun convert(holder: BaseViewHolder, item: RuzhuViewBean.Ruzhuview) {
        appData = context.applicationContext as MyApplication
        if (item != null) {
            // A radius of 33 is half of the 66-pixel override, so the rounded corners meet as a
            // full circle.
            GlideApp.with(context).load(item.logo).circleCrop().apply(RequestOptions.bitmapTransform(RoundedCorners(33)).override(66, 66)).placeholder(R.mipmap.avatar).into(holder.getView<ImageView>(R.id.ruzhu_item_avatar))
            holder.setText(R.id.ruzhu_item_name, item.jiancheng)
            holder.setText(R.id.guanzhu_text, item.follow.toString())
            holder.setText(R.id.zixun_count_text, item.zixun_count.toString())
            holder.setText(R.id.ruzhu_jianjie, item.jianjie)
            // Each bind resets the label to the followed text, whatever the last reply set on this
            // holder.
            holder.setText(R.id.zhuanyi_btn, "已关注")

            holder.getView<Button>(R.id.zhuanyi_btn).setOnClickListener(object : View.OnClickListener{
                override fun onClick(view: View?) {
                    val url = context.getString(R.string.server_url) + "index/addruzhufollow/"

                    // 1.创建stringRequest对象，采用post方式提交参数，并给服务器传递参数
                    val stringRequest = object : StringRequest(Request.Method.POST, url, Response.Listener { response ->
                        System.out.println(response)
                        try {
                            val datajson = JSONObject(response)
                            // Status 1 with tishi equal to the success text sets the followed
                            // label, any other tishi the unfollowed one; any other status leaves
                            // the label alone.
                            if (datajson.getInt("status") == 1) {
                                //关注成功！
                                if (datajson.getString("tishi") == "关注成功！"){
                                    holder.setText(R.id.zhuanyi_btn, "已关注")
                                }else{
                                    holder.setText(R.id.zhuanyi_btn, "关注")
                                }
                            }else{
                                System.out.print(""+datajson.getInt("status"))
                            }
                            // A reply without status or tishi throws JSONException before this
                            // toast, so no toast appears.
                            showToast(context,datajson.getString("tishi"))

                        } catch (ex: JSONException) {
                            ex.printStackTrace()

                        }
                    }, VolleyErrorLogger) {
                        override fun getParams(): Map<String, String> {
                            // 在这里设置请求的参数
                            val map = HashMap<String, String>()
                            // Volley reads these form fields when it sends the POST; the !! calls
                            // throw if getUserInfo() returns null.
                            map["uid"] = appData.getUserInfo()!!.uid.toString()
                            map["ruzhu_id"] = item.id.toString()
                            map["password"] = appData.getUserInfo()!!.password
                            map["state"] = "STATE_TOKEN_PLACEHOLDER"
                            return map
                        }
                    }

                    // 2.将stringRequest对象添加进RequestQueue（请求队列）中

                    requestQueue.add(stringRequest)
                }

            })
        }
    }

    /**
     * One shared listener for every request: it prints only the message, so a failed tap gives no
     * visible feedback and the label stays as it was.
     */
    private object VolleyErrorLogger : Response.ErrorListener {
        override fun onErrorResponse(error: VolleyError) {
            val errorStr = error.message
            System.out.print(errorStr)
        }
    }
}
