/*
 * Renders one cache-category row with its icon, title, total size and checkbox, and swaps the
 * subtitle for a colored warning when the entry is flagged and has a selected size. Checkbox
 * clicks go through ChildCheckListener to the CheckedListener set via setListener. The holder
 * itself never changes data.isChecked.
 */
package com.zalvovik.android.adapter;

import android.annotation.SuppressLint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovik.android.R;
import com.zalvovik.android.entity.CacheEntity;
import com.zalvovik.android.util.FormatUtil;

/**
 * 子条目的holder
 */
public class ChildItemHolder extends BaseHolder<CacheEntity> {

    private ImageView icon;
    private TextView title;
    private TextView subtitle;
    private TextView size;
    /**
     * Package-private so ChildCheckListener can read the checkbox and the listener.
     */
    CheckBox checkBox;
    CheckedListener listener;

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        view = inflater.inflate(R.layout.item_children, null);

        icon = view.findViewById(R.id.children_iv_icon);
        title = view.findViewById(R.id.children_title);
        subtitle = view.findViewById(R.id.children_subtitle);
        checkBox = view.findViewById(R.id.children_checkbox);
        size = view.findViewById(R.id.children_tv_size);
    }

    public void setListener(CheckedListener listener) {
        this.listener = listener;
    }

    @Override
    public void bindData(CacheEntity data) {
        icon.setBackgroundDrawable(data.icon);
        title.setText(data.title);

        // The warning needs both isWarning and a selectedSum above zero, so a flagged entry with
        // nothing selected shows its normal subtitle.
        if (data.isWarning && data.selectedSum > 0){
            String warningText = String.format(context.getString(R.string.wraning_unable_revert), FormatUtil.formatSize(data.selectedSum));
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(warningText);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.bottom_button_normal));
            // Colors the whole formatted string, from index 0 to its length.
            spannableStringBuilder.setSpan(foregroundColorSpan, 0, spannableStringBuilder.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            subtitle.setText(spannableStringBuilder);
        } else {
            subtitle.setText(data.subTitle);
        }

        size.setText(FormatUtil.formatSize(data.sum));
        // checkbox 状态
        checkBox.setChecked(data.isChecked);

        //监听checkbox状态
        checkBox.setOnClickListener(new ChildCheckListener(this));
    }
}
