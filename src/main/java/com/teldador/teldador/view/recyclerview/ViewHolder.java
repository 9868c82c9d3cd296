/*
 * Gives adapters a typed, cached lookup of an item's child views, plus setters that return the
 * holder so several bindings chain in one expression.
 */
package com.teldador.teldador.view.recyclerview;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Item holder that finds and caches the item's child views by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();

    public ViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        // Each id is searched once per holder and later calls hit the cache; an id that is not
        // found caches null and is searched again next time.
        if (view == null) {
            view = itemView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException at the
        // caller, not here.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text) {
        // Throws if the id is missing or the view is not a TextView.
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public ViewHolder setViewVisibility(int viewId, int visibility) {
        return setVisibility(viewId, visibility);
    }

    /** Click listener of the whole item. */
    public void setOnItemClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }
}
