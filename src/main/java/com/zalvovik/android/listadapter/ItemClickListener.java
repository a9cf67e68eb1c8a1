/*
 * Callback that receives the media entry a user tapped in a FileListAdapter row.
 */
package com.zalvovik.android.listadapter;

import com.zalvovik.android.entity.MediaEntity;

public interface ItemClickListener {
    void onItemClick(MediaEntity mediaEntity);
}
