/*
 * Base of the simple list adapters. getView inflates or recycles a row of the given layout, then
 * calls bind(view, item, position), which by default forwards to bind(view, item); subclasses
 * override that method to fill the row. The data lives in list, which setList replaces whole
 * before redrawing.
 */
package com.velnemex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of rows of one item layout, for the older home, income, shop and supply pages: each row
 * binds one record into the layout's views.
 */
public abstract class RowAdapter<T> extends BaseAdapter {

	protected final Context context;
	private final int layout;
	/**
	 * Starts empty, so getCount is 0 before any data arrives. setList keeps the passed list
	 * itself, so later changes to that list show only after a notify.
	 */
	protected List<T> list = new ArrayList<T>();

	protected RowAdapter(Context context, int layout) {
		this.context = context;
		this.layout = layout;
	}

	public void setList(List<T> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	/** setList under the name the shop and supply screens call. */
	public void notifyDataChanged(List<T> list) {
		setList(list);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public T getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching applies the parent's layout
			// parameters. A recycled row keeps its old values, so bind must set every view.
			convertView = LayoutInflater.from(context).inflate(layout, parent, false);
		}
		bind(convertView, getItem(position), position);
		return convertView;
	}

	/** A row that needs its place overrides this one; by default it binds the item alone. */
	protected void bind(View view, T item, int position) {
		bind(view, item);
	}

	protected void bind(View view, T item) {
	}

	protected static void text(View view, int id, CharSequence text) {
		((TextView) view.findViewById(id)).setText(text);
	}
}
