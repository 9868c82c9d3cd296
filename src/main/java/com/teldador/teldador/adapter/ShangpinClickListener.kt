/*
 * Shows a short toast with the name of the product at the given index, followed directly by its
 * shuliang; position must be a valid index into list when tapped.
 */
package com.teldador.teldador.adapter

import android.app.Activity
import android.view.View
import android.widget.Toast
import com.teldador.teldador.bean.shop.JiaoyiShangpin
import java.util.ArrayList

internal class ShangpinClickListener(private val activity: Activity, private val list: ArrayList<JiaoyiShangpin>, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        Toast.makeText(activity, list[position].shangpin.name + list[position].shuliang, Toast.LENGTH_SHORT).show()
    }
}
