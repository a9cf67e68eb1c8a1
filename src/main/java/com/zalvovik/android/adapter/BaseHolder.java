/*
 * Base for row holders: construction inflates the row through the subclass's initView, and setData
 * stores the item and then renders it through bindData.
 */
package com.zalvovik.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.zalvovik.android.application.WhatsAppCleaner;

/**
 * 统一holder类
 *
 */
public abstract class BaseHolder<Data> {
    protected View view;
    protected Data data;
    protected Context context = WhatsAppCleaner.getAppContext();
    protected LayoutInflater inflater = LayoutInflater.from(context);

    /*子类实现, 实现view的引用*/
    protected abstract void initView();

    /*绑定数据*/
    public abstract void bindData(Data data);

    public BaseHolder () {
        initView();

        // initView must have assigned view, or this throws NullPointerException; the tag lets a
        // reused row recover its holder.
        view.setTag(this);
    }

    public void setData (Data data) {
        this.data = data;

        bindData(data);
    }

    public View getView () {
        return view;
    }
}
