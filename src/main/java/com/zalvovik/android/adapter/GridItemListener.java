package com.zalvovik.android.adapter;

import com.zalvovik.android.entity.MediaEntity;

/*九宫格子条目的监听*/
public interface GridItemListener {
    /*监听checkbox*/
    void onItemChecked(MediaEntity data);
}
