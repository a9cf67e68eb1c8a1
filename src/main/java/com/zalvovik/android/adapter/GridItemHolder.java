/*
 * Renders one grid cell for an image or video file. Glide loads the file at e.path,
 * center-cropped, into the image view, and a video badge appears for videos. A checkbox click
 * writes the new state back into the MediaEntity, posts a GRID_ITEM_CHECKBOX event on the default
 * EventBus, and then notifies the GridItemListener if one is set.
 */
package com.zalvovik.android.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalvovik.android.R;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.MediaEntity;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class GridItemHolder extends BaseHolder<MediaEntity> {

    private CheckBox checkBox;
    private ImageView image, videoIcon;
    private GridItemListener listener;

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        view = inflater.inflate(R.layout.item_grid, null);

        image = view.findViewById(R.id.grid_image);
        checkBox = view.findViewById(R.id.grid_checkbox);
        videoIcon = view.findViewById(R.id.fore_ground_video);
    }

    public void setListener(GridItemListener listener) {
        // Null is ignored, keeping any existing listener.
        if (null != listener) {
            this.listener = listener;
        }
    }

    @Override
    public void bindData(final MediaEntity e) {
        File file = new File(e.path);

        // For any other mediaType the badge keeps whatever visibility the reused view had last.
        if (e.mediaType == CacheType.CHILDREN_TYPE_IMAGE){
            videoIcon.setVisibility(View.GONE);
        } else if (e.mediaType == CacheType.CHILDREN_TYPE_VIDEO){
            videoIcon.setVisibility(View.VISIBLE);
        }
        checkBox.setChecked(e.isChecked);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClicked(e, v);
            }
        });
        Glide.with(context).
        load(file).centerCrop().into(image);
    }

    void onCheckClicked(MediaEntity e, View v) {
        // Copies the checkbox state into the entity before posting, so event subscribers and the
        // listener see the updated value.
        e.isChecked = checkBox.isChecked();
        EventBus.getDefault().post(new EventWrapper(e, ActionType.GRID_ITEM_CHECKBOX));
        if (null != listener) {
            listener.onItemChecked(e);
        }
    }
}
