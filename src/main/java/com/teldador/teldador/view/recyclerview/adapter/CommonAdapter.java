/*
 * Holds the list that RecyclerView reads through getItemCount and onBindViewHolder, inflates each
 * holder from one layout id and hands each position to the subclass's convert. The adapter shares
 * its list with the caller: setData and addAll change what is shown but never notify RecyclerView,
 * so callers must call a notify method afterwards.
 */
package com.teldador.teldador.view.recyclerview.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.teldador.teldador.view.recyclerview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list, one layout per item; subclasses bind each item in convert. Multi-layout
 * subclasses pass -1 as layoutId and override onCreateViewHolder.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context mContext;
    protected LayoutInflater mInflater;
    protected ArrayList<T> mData;
    private final int mLayoutId;

    public CommonAdapter(Context context, ArrayList<T> data, int layoutId) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mData = data;
        mLayoutId = layoutId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the view itself; the parent still
        // supplies the layout params.
        return new ViewHolder(mInflater.inflate(mLayoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // position indexes mData directly, so changing the list without a matching notify call can
        // leave a stale position that throws IndexOutOfBoundsException.
        convert(holder, mData.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list throws here, so pass an empty ArrayList instead.
        return mData.size();
    }

    protected abstract void convert(ViewHolder holder, T data, int position);

    public Context getContext() {
        return mContext;
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public ArrayList<T> getData() {
        return mData;
    }

    /** Replaces the list (the adapter keeps the given list itself). */
    public void setData(ArrayList<T> data) {
        mData = data;
    }

    public void addAll(List<T> list) {
        // Appends to the shared list, which also changes the caller's own list; a null mData
        // throws.
        mData.addAll(list);
    }
}
