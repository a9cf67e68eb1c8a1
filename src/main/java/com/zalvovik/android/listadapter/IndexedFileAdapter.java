/*
 * Shows one flat list of media entries split into sections by a list of start positions, with a
 * sticky checkbox header for each section and fast-scroll indexing. Section lookups go through
 * sectionStarts, which must hold each section's first item position in ascending order, followed
 * by one extra entry. Checking a header checks every item in its range, and checking an item
 * recomputes its header. Both paths post whether all headers are now checked and then refresh the
 * list.
 */
package com.zalvovik.android.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;

import com.zalvovik.android.adapter.HeaderHolder;
import com.zalvovik.android.adapter.ListItemHolder;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.MediaEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class IndexedFileAdapter extends BaseAdapter
        implements StickyListHeadersAdapter, SectionIndexer {

    private List<HeaderEntity> headers;
    private List<MediaEntity> items;
    private List<Integer> sectionStarts;

    public IndexedFileAdapter(List<Integer> sectionStarts, List<HeaderEntity> headers, List<MediaEntity> items) {
        this.sectionStarts = sectionStarts;
        this.headers = headers;
        this.items = items;
    }

    /**
     * Posts true when no header is unchecked, including when there are no headers at all.
     */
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
        // Header ids are section indexes, so the headers list must be indexed the same way.
        return getSectionForPosition(position);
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
        holder.setListener(checked -> setSectionChecked(data, id, checked));
        holder.setData(data);
        return holder.getView();
    }

    void setSectionChecked(HeaderEntity data, int section, boolean checked) {
        data.isHeaderChecked = checked;
        // 点击某个头部按钮之后，针对 list 的分布情况逐个遍历并选择 children
        int end = (section == sectionStarts.size() - 2) ? items.size() :
                getPositionForSection(section + 1);
        int start = getPositionForSection(section);
        for (int i = start; i < end; i++) {
            MediaEntity mediaEntity = items.get(i);
            if (mediaEntity.isChecked != checked) {
                mediaEntity.isChecked = checked;
                // An event is posted only for items whose state actually changes.
                EventBus.getDefault().post(new EventWrapper(mediaEntity, ActionType.SECOND_HEADER_CHECKBOX));
            }
        }
        updateSelectAllState();
        notifyDataSetChanged();
    }

    void onChildChecked(int section, HeaderEntity data, MediaEntity mediaEntity) {
        // 选中某个子item之后，判断改变是否影响到当前头部按钮的状态
        int end = (section == sectionStarts.size() - 2) ? items.size() :
                getPositionForSection(section + 1);
        int start = getPositionForSection(section);
        int count = 0;
        for (int i = start; i < end; i++) {
            MediaEntity entity = items.get(i);
            if (!entity.isChecked) {
                count++;
            }
        }
        // The mediaEntity argument is not read; the header state is rebuilt from the whole section
        // range.
        data.isHeaderChecked = (count == 0);
        // 子item选中后，判断是否需要更新 select all 按钮
        updateSelectAllState();
        notifyDataSetChanged();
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

    /**
     * 返回分区对应的起始position.
     */
    @Override
    public int getPositionForSection(int section) {
        return sectionStarts.get(section);
    }

    /**
     * 当前item属于哪个分区
     */
    @Override
    public int getSectionForPosition(int currentPosition) {
        // Returns the first section whose next start lies beyond the position. With starts [0, 3,
        // 7, 10], position 5 fails 5 < 3 and passes 5 < 7, giving section 1.
        int length = sectionStarts.size();
        for (int i = 0; i < length; i++) {
            if (currentPosition < sectionStarts.get(i + 1)) {
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        // Copies the headers into a new array on each call, in section order.
        HeaderEntity[] sectionArray = new HeaderEntity[headers.size()];
        for (int i = 0; i < sectionArray.length; i++) {
            sectionArray[i] = headers.get(i);
        }
        return sectionArray;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = (int) getHeaderId(position);
        MediaEntity data = items.get(position);
        HeaderEntity headerEntity = headers.get(section);
        ListItemHolder holder;
        if (convertView == null) {
            holder = new ListItemHolder();
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }
        holder.setData(data);
        // The row's section and header are captured so a click updates the header that owns this
        // row.
        holder.setListener(mediaEntity -> onChildChecked(section, headerEntity, mediaEntity));
        return holder.getView();
    }

}
