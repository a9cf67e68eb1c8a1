/*
 * Renders one row for a voice item or a received file, showing an icon chosen by type and file
 * extension, the file name, its formatted size and a checkbox. A checkbox click writes the state
 * into the MediaEntity, posts a LIST_ITEM_CHECKBOX event on the default EventBus, and then calls
 * the ListItemListener if one is set.
 */
package com.zalvovik.android.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovik.android.R;
import com.zalvovik.android.constant.ActionType;
import com.zalvovik.android.constant.CacheType;
import com.zalvovik.android.entity.EventWrapper;
import com.zalvovik.android.entity.MediaEntity;
import com.zalvovik.android.util.FormatUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 语音/文档等类型的文件
 */
public class ListItemHolder extends BaseHolder<MediaEntity> {

    private CheckBox checkBox;
    private ImageView icon;
    private TextView name;
    private ListItemListener listener;
    private TextView size;

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        view = inflater.inflate(R.layout.item_list_children, null);

        icon = view.findViewById(R.id.list_children_iv_icon);
        name = view.findViewById(R.id.list_children_name);
        checkBox = view.findViewById(R.id.list_children_checkbox);
        size = view.findViewById(R.id.list_children_tv_size);
    }

    @Override
    public void bindData(final MediaEntity e) {
        // For a received-file item, fileName must not be null, since the endsWith checks below
        // would throw.
        String title = e.fileName;

        // Voice items get one fixed icon, and other types keep the reused row's previous icon.
        // Received files pick an icon by suffix, matched case-sensitively, so "report.XLS" or
        // "a.docx" falls through to the generic icon.
        if (e.mediaType == CacheType.CHILDREN_TYPE_VOICE){
            icon.setBackgroundResource(R.mipmap.voice_type);
        } else if(e.mediaType == CacheType.CHILDREN_TYPE_REC_FILE){
            if (title.endsWith(".xls")){
                icon.setBackgroundResource(R.mipmap.excel);
            } else if (title.endsWith(".doc")){
                icon.setBackgroundResource(R.mipmap.word);
            } else if (title.endsWith(".zip")){
                icon.setBackgroundResource(R.mipmap.zip);
            } else {
                icon.setBackgroundResource(R.mipmap.others);
            }
        }

        name.setText(title);

        checkBox.setChecked(e.isChecked);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCheckClicked(e, v);
            }
        });

        size.setText(FormatUtil.formatSize(e.length));
    }

    public void setListener(ListItemListener listener) {
        // Null is ignored, keeping any existing listener.
        if (null != listener) {
            this.listener = listener;
        }
    }

    /*checkbox的点击事件监听*/
    void onCheckClicked(MediaEntity e, View v) {
        // Reads the checkbox after the click has toggled it, so the entity gets the new state.
        e.isChecked = checkBox.isChecked();
        EventBus.getDefault().post(new EventWrapper(e, ActionType.LIST_ITEM_CHECKBOX));
        if (null != listener) {
            listener.onItemChecked(e);
        }
    }
}
