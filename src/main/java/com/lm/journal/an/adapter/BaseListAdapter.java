/*
 * Keeps a mutable list of items behind an Android list adapter and leaves only getView to
 * subclasses. Every mutator changes the list and then calls notifyDataSetChanged so attached views
 * redraw; the add and set methods that take a collection skip a null collection but still notify.
 */
package com.lm.journal.an.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 基础的适配器
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    /**
     * Public and replaceable by subclasses; getCount, getItem and indexOf all read whichever list
     * is assigned here.
     */
    public List<T> items;

    public BaseListAdapter() {
        super();
        this.items = new ArrayList<>();
    }

    public void addAll(Collection<T> items) {
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(int position, Collection<T> items) {
        if (items != null) {
            this.items.addAll(position, items);
        }
        notifyDataSetChanged();
    }

    public void add(T item) {
        items.add(item);
        notifyDataSetChanged();
    }

    public void add(int position, T item) {
        items.add(position, item);
        notifyDataSetChanged();
    }

    public void clear() {
        items.clear();
        notifyDataSetChanged();
    }

    public void removeAll(List<T> items) {
        this.items.removeAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes only the first element equal to item; if none matches, the list is unchanged but
     * views are still notified.
     */
    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    public void setItems(Collection<T> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public List<T> getItems() {
        return items;
    }

    public int indexOf(T item) {
        return items.indexOf(item);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * The id is the position itself, so ids shift whenever items are inserted or removed before
     * it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

}
