/*
 * A BaseAdapter over a list the caller owns. Count and items read that list directly, so changes
 * to it show after notifyDataSetChanged. Each row is a recycled view with one image, filled by
 * Glide from the item's url.
 */
package com.fh.component.camera.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.fh.component.camera.adapter.item.PictureItem;
import com.fh.unimodule.R;

import java.util.List;

/**
 * Album grid: one thumbnail per photo.
 */
public class PictureAdapter extends BaseAdapter {

    private final List<PictureItem> items;
    private final Context context;

    public PictureAdapter(List<PictureItem> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public PictureItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its inflated view; only the image is reloaded.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false);
        }
        ImageView image = convertView.findViewById(R.id.image);
        // Loading into a reused ImageView replaces its earlier Glide request, so a scrolled row
        // does not end up with the old photo.
        Glide.with(context).load(getItem(position).getUrl()).into(image);
        return convertView;
    }
}
