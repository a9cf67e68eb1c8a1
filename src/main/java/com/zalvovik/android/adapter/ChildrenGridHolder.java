/*
 * Shows a list of media items as a grid inside one row. Each bind builds a new FileListAdapter
 * over the list. Item clicks from that adapter reach the ChildClickListener, while a click on a
 * grid cell posts an OPEN_NEW_ACTIVITY event with that item on the default EventBus.
 */
package com.zalvovik.android.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AdapterView;

import com.zalvovik.android.R;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.listadapter.FileListAdapter;
import com.zalvovik.android.listadapter.ItemClickListener;
import com.zalvovik.android.view.CustomGridView;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class ChildrenGridHolder extends BaseHolder<List<MediaEntity>> {

    private CustomGridView gridView;
    private ChildClickListener listener;

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        view = inflater.inflate(R.layout.item_grid_children, null);
        gridView = view.findViewById(R.id.children_gridview);
    }

    @Override
    public void bindData(final List<MediaEntity> list) {
        FileListAdapter fileListAdapter = new FileListAdapter(list);
        fileListAdapter.setListener(new ItemClickListener() {
            @Override
            public void onItemClick(MediaEntity data) {
                onChildClicked(data);
            }
        });
        gridView.setAdapter(fileListAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // Looks up the tapped item by its position in the list that was bound.
                MediaEntity data = list.get(position);
                EventBus.getDefault().post(new EventWrapper(data, ActionType.OPEN_NEW_ACTIVITY));
            }
        });
    }

    /**
     * A null argument is ignored, so an existing listener is kept rather than cleared.
     */
    public void setListener(ChildClickListener listener) {
        if (null != listener) {
            this.listener = listener;
        }
    }

    /**
     * Does nothing until a listener has been set.
     */
    void onChildClicked(MediaEntity data) {
        if (null != listener) {
            listener.onChildSelected(data);
        }
    }
}
