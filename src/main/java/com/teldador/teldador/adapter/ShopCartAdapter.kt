/*
 * Binds shopping cart rows and keeps selectedItems, a map keyed by adapter position that holds
 * each row's checked state, quantity and bean, which the host reads through getSelectedItems. A
 * tap or a plus/minus press does not change the row directly. It sets a one-shot flag and
 * refreshPosition, then calls notifyItemChanged, and the next bind of that row applies the change
 * and rewrites its map entry. setSelectAllChecked writes every entry and turns on
 * selectAllRefresh, which overrides the state of each row bound while it stays on. The heji
 * listener is called after each change and whenever the last position binds, so the host can
 * recompute the total.
 */
package com.teldador.teldador.adapter

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import com.teldador.teldador.R
import com.teldador.teldador.bean.shop.ShopCartBean
import com.teldador.teldador.bean.shop.ShopCartXuanzeList
import com.teldador.teldador.glide.GlideApp
import com.teldador.teldador.showToast
import com.teldador.teldador.view.recyclerview.ViewHolder
import com.teldador.teldador.view.recyclerview.adapter.CommonAdapter
import java.util.ArrayList
import java.util.HashMap

/**
 * 购物车的adapter
 */
class ShopCartAdapter(context: Context, dataList: ArrayList<ShopCartBean>, layoutId: Int) : CommonAdapter<ShopCartBean>(context, dataList, layoutId) {

    private var itemClickListener: OnItemClickListener? = null
    private var delClickListener: OnDelClickListener? = null
    private var quantityClickListener: OnQuantityClickListener? = null
    private var hejiClickListener: OnHejiClickListener? = null
    /**
     * State that the next refreshChecked bind applies; the row tap handler sets it just before
     * calling refreshChecked.
     */
    private var defaultChecked = true
    private var refreshChecked = false
    private var selectAllChecked = false
    private var selectAllRefresh = false
    private var cleanAll = false
    /**
     * Quantity that the next cleanAll bind writes into the row; setPendingQuantity must run before
     * refreshQuantity.
     */
    private var pendingQuantity = 0
    /** The row that cleanAll and refreshChecked are meant for; other rows binding first ignore them. */
    private var refreshPosition = -1
    /**
     * Every branch of bindItem writes the bound position's entry, so any row that has bound at
     * least once has an entry here; rows never bound have one only after setSelectAllChecked.
     */
    private var selectedItems: HashMap<Int, ShopCartXuanzeList> = HashMap()
    fun setDefaultChecked(defaultChecked: Boolean) {
        this.defaultChecked = defaultChecked
    }

    /**
     * cleanAll is a one-shot flag that the next bind of this position clears. That bind writes
     * pendingQuantity into the row.
     */
    fun refreshQuantity(position: Int) {
        cleanAll = true
        refreshPosition = position
        notifyItemChanged(position)
    }

    /**
     * Returns the same map the adapter keeps writing to, so the caller sees later binds without
     * fetching it again.
     */
    fun getSelectedItems(): java.util.HashMap<Int, ShopCartXuanzeList> {
        return selectedItems
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, bean: ShopCartBean, position: Int)
    }

    interface OnDelClickListener {
        fun onDelClick(view: View, bean: ShopCartBean, position: Int)
    }

    interface OnQuantityClickListener {
        fun onQuantityClick(view: View, bean: ShopCartBean, position: Int)
    }

    interface OnHejiClickListener {
        fun onHejiClick(view: View, bean: ShopCartBean, position: Int)
    }

    /**
     * 适配器item点击监听
     */
    fun setItemClickListener(mOnItemClickLitener: OnItemClickListener) {
        this.itemClickListener = mOnItemClickLitener
    }

    fun setPendingQuantity(quantity: Int) {
        this.pendingQuantity = quantity
    }

    /**
     * refreshChecked is a one-shot flag. The next bind of this position applies defaultChecked
     * instead of the row's stored choice. A tap also ends a select-all pass, so that pass cannot
     * undo it.
     */
    fun refreshChecked(position: Int) {
        refreshChecked = true
        refreshPosition = position
        selectAllRefresh = false
        notifyItemChanged(position)
    }


    fun setDelClickListener(mOnDelClickLitener: OnDelClickListener) {
        this.delClickListener = mOnDelClickLitener
    }

    fun replaceData(dataList: ArrayList<ShopCartBean>) {
        data.clear()
        // New rows start from their defaults; no entry of the old list may stay behind.
        selectedItems.clear()
        addAll(dataList)
        notifyDataSetChanged()
    }

    /**
     * The entries after the removed row move up one key, keeping each row's choice and quantity,
     * and every row binds again.
     */
    fun removeItem(position: Int) {
        data.remove(data[position])
        // Example: with keys 0, 1 and 2, removing position 1 drops key 1, keeps key 0 and turns
        // key 2 into key 1.
        val left = selectedItems.filterKeys { it != position }.mapKeys { if (it.key > position) it.key - 1 else it.key }
        selectedItems.clear()
        selectedItems.putAll(left)
        notifyDataSetChanged()
    }

    /**
     * 合计监听
     */
    fun setHejiClickListener(mHejiOnItemClickLitener: OnHejiClickListener) {
        this.hejiClickListener = mHejiOnItemClickLitener
    }


    /**
     * Every row's entry takes the new state at once (in stock rows only when selecting), rows off
     * screen too, then every row is redrawn. selectAllRefresh stays on until the last position
     * binds or a row is tapped.
     */
    fun setSelectAllChecked(checked: Boolean) {
        selectAllRefresh = true
        this.selectAllChecked = checked  //true就是全选
        for (i in data.indices) {
            // A sold-out row (kucun 0) stays unchecked even when checked is true, and a stored
            // quantity of 0 is saved as 1, the same value bindItem shows for it.
            selectedItems[i] = ShopCartXuanzeList(i, checked && data[i].shangpin.kucun > 0,
                    if (data[i].shuoliang > 0) data[i].shuoliang else 1, data[i])
        }
        notifyDataSetChanged()
    }

    override fun convert(holder: ViewHolder, data: ShopCartBean, position: Int) {

        bindItem(holder, data, position)

    }

    private fun bindItem(holder: ViewHolder, bean: ShopCartBean, position: Int) {

        val ivShopPic = holder.getView<ImageView>(R.id.shop_pic)
        val radioButton = holder.getView<RadioButton>(R.id.radio_button)
        val jia = holder.getView<Button>(R.id.btn_jia)
        val jian = holder.getView<Button>(R.id.btn_jian)
        val shuliang = holder.getView<Button>(R.id.btn_shuliang)

        GlideApp.with(context).load(bean.shangpin.pic).centerCrop().placeholder(R.drawable.moren_shop).into(ivShopPic)
        holder.setText(R.id.news_name, bean.shangpin.name)
        holder.setText(R.id.shop_jine, "¥" + bean.shangpin.jine)
        holder.setText(R.id.shop_kucun, "还有" + bean.shangpin.kucun + bean.shangpin.danwei)
        val shopImageXuanze = holder.getView<ImageView>(R.id.shop_xuanze)

        if (cleanAll && position == refreshPosition) {
            //加减号改过数量后刷新
            cleanAll = false
            // Kept in the bean too, so a later bind of this row shows the new quantity.
            bean.shuoliang = pendingQuantity
            shuliang.text = pendingQuantity.toString()
            selectedItems[position] = ShopCartXuanzeList(
                    position,
                    selectedItems[position]!!.xuanze,
                    pendingQuantity,
                    bean)
            // The listener is called after the new quantity is stored, so a total built from
            // getSelectedItems includes it.
            if (hejiClickListener != null) {
                hejiClickListener!!.onHejiClick(shuliang, bean, position)
            }
        } else if (bean.shuoliang > 0) {
            shuliang.text = bean.shuoliang.toString()
        } else {
            shuliang.text = "1"
        }

        // Rows that are not being toggled keep the choice stored by an earlier bind; a row bound
        // for the first time falls back to stock: in stock means checked, sold out means unchecked.
        if (refreshChecked && position == refreshPosition) {
            refreshChecked = false
            radioButton.isChecked = defaultChecked
            if (defaultChecked) {
                // The quantity is read back from the button text set above, so the entry matches
                // what is shown; that text always comes from an Int or from "1".
                selectedItems[position] = ShopCartXuanzeList(position,
                        true, shuliang.text.toString().toInt(), bean)
                shopImageXuanze.setImageResource(R.drawable.dui)
            } else {
                shopImageXuanze.setImageResource(R.drawable.weidui)
                selectedItems[position] = ShopCartXuanzeList(position,
                        false, shuliang.text.toString().toInt(), bean)
            }
            if (hejiClickListener != null) {
                hejiClickListener!!.onHejiClick(shuliang, bean, position)
            }
        } else if (selectedItems[position]?.xuanze ?: (bean.shangpin.kucun > 0)) {
            //库存大于0的东西默认是选中的
            radioButton.isChecked = true
            shopImageXuanze.setImageResource(R.drawable.dui)
            selectedItems[position] = ShopCartXuanzeList(position,
                    true, shuliang.text.toString().toInt(), bean)
        } else {
            radioButton.isChecked = false
            shopImageXuanze.setImageResource(R.drawable.weidui)
            selectedItems[position] = ShopCartXuanzeList(position,
                    false, shuliang.text.toString().toInt(), bean)
        }


        //selectAllChecked控制true全选,false全不选
        if (selectAllRefresh) {
            if (selectAllChecked) {
                if (bean.shangpin.kucun > 0) {//全选的时候 库存不为0时才会选中
                    radioButton.isChecked = true
                    shopImageXuanze.setImageResource(R.drawable.dui)
                    selectedItems[position] = ShopCartXuanzeList(position,
                            true,
                            selectedItems[position]!!.shuliang,
                            bean)
                } else {
                    radioButton.isChecked = false
                    shopImageXuanze.setImageResource(R.drawable.weidui)
                    selectedItems[position] = ShopCartXuanzeList(position,
                            false,
                            selectedItems[position]!!.shuliang,
                            bean)
                }
            } else {
                radioButton.isChecked = false
                shopImageXuanze.setImageResource(R.drawable.weidui)
                selectedItems[position] = ShopCartXuanzeList(position,
                        false,
                        selectedItems[position]!!.shuliang,
                        bean)
            }
            if (position == data.size -1) {
                selectAllRefresh = false
            }
        }


        // The bind of the last row is used as the point to refresh the total, including the
        // redraws caused by notifyDataSetChanged.
        if (position == data.size -1) {
            if (hejiClickListener != null) {
                hejiClickListener!!.onHejiClick(shuliang, bean, position)
            }
        }

        //加号点击监听
        jia.setOnClickListener {
            // Example: with kucun 5, a shown quantity of 4 becomes pending 5, and a shown quantity
            // of 5 gives the toast with no change.
            if (shuliang.text.toString().toInt() < bean.shangpin.kucun) {
                setPendingQuantity(shuliang.text.toString().toInt() + 1)
                refreshQuantity(position)
                if (hejiClickListener != null) {
                    hejiClickListener!!.onHejiClick(shuliang, bean, position)
                }
            } else {
                showToast(context, "数量最多不能超过库存")
            }
        }
        //减号点击监听
        jian.setOnClickListener {
            // The lower bound is 1: a shown quantity of 2 goes to 1, and a shown quantity of 1
            // only shows the toast.
            if (shuliang.text.toString().toInt() > 1) {
                setPendingQuantity(shuliang.text.toString().toInt() - 1)
                refreshQuantity(position)
                if (hejiClickListener != null) {
                    hejiClickListener!!.onHejiClick(shuliang, bean, position)
                }
            } else {
                showToast(context, "数量最少为1")
            }

        }
        //数量点击监听
        shuliang.setOnClickListener {
            if (quantityClickListener != null) {
                quantityClickListener!!.onQuantityClick(it, bean, position)
            }
        }

        val shopImageDel = holder.getView<ImageView>(R.id.shop_del)
        //删除按钮点击监听
        shopImageDel.setOnClickListener {
            if (delClickListener != null) {
                delClickListener!!.onDelClick(it, bean, position)
            }
        }
        //item点击 勾选监听
        holder.setOnItemClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Tapping a checked row always unchecks it. An unchecked sold-out row stays
                // unchecked and is not rebound.
                if (radioButton.isChecked) {
                    setDefaultChecked(false)
                    refreshChecked(position)

                } else {
                    if (bean.shangpin.kucun > 0) {
                        setDefaultChecked(true)
                        refreshChecked(position)
                    } else {
                        setDefaultChecked(false)
                        showToast(context, "已经卖完了")
                    }


                }

                // The outer listener gets every tap, including taps on sold-out rows, after any
                // rebind has been scheduled.
                if (itemClickListener != null) {
                    itemClickListener!!.onItemClick(
                            v!!, bean, position)
                }
            }
        })
    }

}
