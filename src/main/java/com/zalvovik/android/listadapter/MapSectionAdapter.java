/*
 * Lays out one list row per header, where each row is a grid of the media children filed under
 * that header in a map, with the header itself stuck above the row. A header checkbox sets every
 * child in its grid, and a child click recomputes that header from its children. Either path then
 * posts whether every header is checked and refreshes the list. The map is looked up by a key
 * derived from each header title, so header order alone sets row order.
 */
package com.zalvovik.android.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvovik.android.adapter.ChildrenGridHolder;
import com.zalvovik.android.adapter.HeaderHolder;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.util.FormatUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Map;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MapSectionAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private List<HeaderEntity> headers;
    private final Map<Long, List<MediaEntity>> childrenByHeaderId;

    public MapSectionAdapter(List<HeaderEntity> headers,
                             Map<Long, List<MediaEntity>> childrenByHeaderId) {
        this.headers = headers;
        this.childrenByHeaderId = childrenByHeaderId;
    }

    /**
     * Marks the header checked only when none of the given children is unchecked; an empty list
     * marks it checked.
     */
    private void updateHeaderState(List<MediaEntity> list, HeaderEntity headerEntity) {
        int count = 0;
        for (MediaEntity mediaEntity : list) {
            if (!mediaEntity.isChecked) {
                count++;
            }
        }
        headerEntity.isHeaderChecked = (count == 0);
    }

    private void updateSelectAllState() {
        int count = 0;
        for (HeaderEntity headerEntity : headers) {
            if (!headerEntity.isHeaderChecked) {
                count++;
            }
        }
        EventBus.getDefault().post(new EventWrapper(count == 0, ActionType.HEADER_CHECKBOX_CHECK_STATUS));
    }

    @Override
    public long getHeaderId(int position) {
        // Each row is its own section, so row 2 gets header 2 and every row shows a distinct
        // sticky header.
        return position;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final int id = (int) getHeaderId(position);
        final HeaderEntity data = headers.get(id);
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The position here equals the header id, and setSectionChecked uses it to fetch this
        // header's children.
        holder.setListener(checked -> setSectionChecked(data, position, checked));
        holder.setData(data);
        return holder.getView();
    }

    void setSectionChecked(HeaderEntity data, int position, boolean checked) {
        data.isHeaderChecked = checked;
        // 根据 headerEntity 的值逐个遍历并选择 children
        List<MediaEntity> list = (List<MediaEntity>) getItem(position);
        for (MediaEntity mediaEntity : list) {
            if (mediaEntity.isChecked != checked) {
                mediaEntity.isChecked = checked;
                // One event is posted for each child whose state changes, carrying that child.
                EventBus.getDefault().post(new EventWrapper(mediaEntity, ActionType.SECOND_HEADER_CHECKBOX));
            }
        }
        updateSelectAllState();
        notifyDataSetChanged();
    }

    /**
     * The mediaEntity argument is not read; the header is rebuilt from the whole list.
     */
    void onChildChecked(List list, HeaderEntity headerEntity, MediaEntity mediaEntity) {
        // 子item选中后，判断是否需要更改当前分区的全选状态
        updateHeaderState(list, headerEntity);
        // 子item选中后，判断是否需要更新 select all 按钮
        updateSelectAllState();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts headers, not media items, since each row holds a whole section.
        return headers.size();
    }

    @Override
    public Object getItem(int position) {
        // Children are found by FormatUtil.parseDate of the header title, so the map keys must
        // come from the same function.
        return childrenByHeaderId.get(FormatUtil.parseDate(headers.get(position).title));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        List list = (List) getItem(position);
        HeaderEntity data = headers.get((int) getHeaderId(position));
        ChildrenGridHolder holder;
        if (convertView == null) {
            holder = new ChildrenGridHolder();
        } else {
            holder = (ChildrenGridHolder) convertView.getTag();
        }
        // The list and header are captured so a recycled view updates the section it now shows.
        holder.setListener(mediaEntity -> onChildChecked(list, data, mediaEntity));
        holder.setData(list);
        return holder.getView();
    }
}
