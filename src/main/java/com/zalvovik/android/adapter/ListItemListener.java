package com.zalvovik.android.adapter;

import com.zalvovik.android.entity.MediaEntity;

// 列表条目的监听事件
public interface ListItemListener {
	/*监听checkbox*/
    void onItemChecked(MediaEntity data);
}
