/*
 * Drives a sticky-header list of cache groups split into two sections: the group at position 0
 * sits under header 0 and every later group sits under header 1. Header and row checkboxes write
 * check flags straight into the shared HeaderEntity and CacheEntity objects and cascade them down
 * to each group's media children. They also reset each affected group's selectedSum and post a
 * RE_CALCULATE_SIZE_HOME_BUTTON event so size totals can be recomputed, then refresh the list. The
 * headers list must hold at least two entries, one per section.
 */
package com.zalvovik.android.listadapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvovik.android.adapter.ChildItemHolder;
import com.zalvovik.android.adapter.HeaderHolder;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.GridEntity;
import com.zalvovik.android.entity.HeaderEntity;
import com.zalvovik.android.entity.ListEntity;
import com.zalvovik.android.entity.MediaEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class GroupListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private final List<HeaderEntity> headers;
    private List<CacheEntity> groups;

    public GroupListAdapter(List<HeaderEntity> headers, List<CacheEntity> groups) {
        this.groups = groups;
        this.headers = headers;
    }

    /**
     * Sets one checked state on a group's section headers and media children. Image and video
     * groups must be GridEntity instances and voice and recording groups must be ListEntity
     * instances, or the cast fails; any other children type is left untouched. Being public and
     * static, it works on any group without an adapter instance.
     */
    public static void applyCheckToChildren(CacheEntity cacheEntity, boolean checked) {
        if (cacheEntity.childrenType == CacheType.CHILDREN_TYPE_IMAGE ||
                cacheEntity.childrenType == CacheType.CHILDREN_TYPE_VIDEO) {
            GridEntity entity = (GridEntity) cacheEntity;
            for (HeaderEntity headerEntity : entity.headerEntities) {
                if (headerEntity.isHeaderChecked != checked) {
                    headerEntity.isHeaderChecked = checked;
                }
            }
            // The sorted map may be absent, in which case only the headers are updated.
            if (entity.sortedMediaMap != null) {
                for (List<MediaEntity> list : entity.sortedMediaMap.values()) {
                    for (MediaEntity mediaEntity : list) {
                        if (mediaEntity.isChecked != checked) {
                            mediaEntity.isChecked = checked;
                        }
                    }
                }
            }
        } else if (cacheEntity.childrenType == CacheType.CHILDREN_TYPE_VOICE
                || cacheEntity.childrenType == CacheType.CHILDREN_TYPE_REC_FILE) {
            ListEntity entity = (ListEntity) cacheEntity;
            for (HeaderEntity headerEntity : entity.headerEntities) {
                if (headerEntity.isHeaderChecked != checked) {
                    headerEntity.isHeaderChecked = checked;
                }
            }
            for (MediaEntity mediaEntity : entity.mediaEntities) {
                if (mediaEntity.isChecked != checked) {
                    mediaEntity.isChecked = checked;
                }
            }
        }

    }

    @Override
    public long getHeaderId(int position) {
        // Position 0 maps to header 0 and every position from 1 on maps to header 1, so position 4
        // gives 1.
        return position < 1 ? 0 : 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        final int headerId = (int) getHeaderId(position);
        final HeaderEntity data = headers.get(headerId);
        HeaderHolder holder;
        if (convertView == null) {
            holder = new HeaderHolder();
        } else {
            holder = (HeaderHolder) convertView.getTag();
        }
        // The listener is rebound on each call so a recycled header view acts on the header for
        // this position.
        holder.setListener(isChecked -> onHeaderChecked(data, headerId, isChecked));
        holder.setData(data);
        return holder.getView();
    }

    void onHeaderChecked(HeaderEntity data, int headerId, boolean checked) {
        data.isHeaderChecked = checked;
        // Header 0 only flips the first group's own flag; its children and selectedSum are not
        // touched.
        if (headerId == 0) {
            for (int i = 0; i < 1; i++) {
                CacheEntity entity = groups.get(i);
                if (entity.isChecked != checked) {
                    entity.isChecked = checked;
                }
            }
        } else if (headerId == 1) {
            for (int i = 1; i < groups.size(); i++) {
                CacheEntity entity = groups.get(i);
                // 勾选主页全选按钮之后，子页面上的全选按钮和全部子item都会勾选上
                entity.isChecked = checked;
                applyCheckToChildren(entity, checked);
                // 计算应该清理多少item的文件大小
                if (checked) {
                    // A fully checked group counts its whole size as selected, and an unchecked
                    // one counts nothing.
                    entity.selectedSum = entity.sum;
                } else {
                    entity.selectedSum = 0;
                }
            }
        }
        EventBus.getDefault().post(new EventWrapper(checked, ActionType.RE_CALCULATE_SIZE_HOME_BUTTON));

        notifyDataSetChanged();
    }

    void onGroupChecked(CacheEntity cacheEntity, int position, boolean checked) {
        cacheEntity.isChecked = checked;
        // Position 0 keeps only its own flag, matching what onHeaderChecked does for header 0.
        if (position >= 1) {
            applyCheckToChildren(cacheEntity, checked);
            // 计算应该清理多少item的文件大小
            if (checked) {
                cacheEntity.selectedSum = cacheEntity.sum;
            } else {
                cacheEntity.selectedSum = 0;
            }
        }
        EventBus.getDefault().post(new EventWrapper(checked, ActionType.RE_CALCULATE_SIZE_HOME_BUTTON));

        final long headerId = getHeaderId(position);
        // Counts unchecked groups in the clicked row's section, and the header is checked only
        // when that count is zero. For example, groups 1 to 3 with one of them unchecked leave
        // header 1 unchecked.
        int count = 0;
        HeaderEntity data = headers.get((int) headerId);
        if (headerId == 0) {
            for (int i = 0; i < 1; i++) {
                CacheEntity entity = groups.get(i);
                if (!entity.isChecked) {
                    count++;
                }
            }
        } else if (headerId == 1) {
            for (int i = 1; i < groups.size(); i++) {
                CacheEntity entity = groups.get(i);
                if (!entity.isChecked) {
                    count++;
                }
            }
        }
        data.isHeaderChecked = count == 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return groups.size();
    }

    @Override
    public Object getItem(int position) {
        return groups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CacheEntity data = groups.get(position);
        ChildItemHolder holder;
        if (convertView == null) {
            holder = new ChildItemHolder();
        } else {
            holder = (ChildItemHolder) convertView.getTag();
        }
        // The captured position and entity tie the checkbox to this row even when the view is
        // recycled.
        holder.setListener(isChecked -> onGroupChecked(data, position, isChecked));
        holder.setData(data);
        return holder.getView();
    }

}
