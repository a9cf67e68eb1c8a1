/*
 * Callback that receives the media item chosen inside a children grid.
 */
package com.zalvovik.android.adapter;

import com.zalvovik.android.entity.MediaEntity;

public interface ChildClickListener {
    void onChildSelected(MediaEntity data);
}
