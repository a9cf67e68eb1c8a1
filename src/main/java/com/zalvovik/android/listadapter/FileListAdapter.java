/*
 * Backs a list or grid of media entries held in a caller-owned list, showing each entry through a
 * GridItemHolder and forwarding holder clicks to one optional ItemClickListener. getView rebinds
 * the click callback on every call, so a recycled row always reports the entry it currently shows.
 */
package com.zalvovik.android.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvovik.android.adapter.GridItemHolder;
import com.zalvovik.android.entity.MediaEntity;

import java.util.List;

public class FileListAdapter extends BaseAdapter {

    private final List<MediaEntity> items;
    private ItemClickListener listener;

    public FileListAdapter(List<MediaEntity> items) {
        this.items = items;
    }

    /**
     * A null argument is ignored, so once a listener is set it cannot be cleared through this
     * method.
     */
    public void setListener(ItemClickListener listener) {
        if (listener != null) {
            this.listener = listener;
        }
    }

    /**
     * Drops the click when no listener has been set yet.
     */
    void dispatchItemClick(MediaEntity mediaEntity) {
        if (listener != null) {
            listener.onItemClick(mediaEntity);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MediaEntity data = items.get(position);
        GridItemHolder holder;
        if (convertView == null) {
            holder = new GridItemHolder();
        } else {
            holder = (GridItemHolder) convertView.getTag();
        }
        holder.setListener(entity -> dispatchItemClick(entity));
        holder.setData(data);
        return holder.getView();
    }
}
