/*
 * Turns each history string into a tag view for TagFlowLayout.
 */
package com.talrivel.newdemo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.talrivel.newdemo.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * The search history as tags.
 */
public class SearchCourseFlowLayoutAdapter extends TagAdapter<String> {

    /**
     * Kept only as the inflation context and the parent.
     */
    private final TagFlowLayout flowLayout;

    public SearchCourseFlowLayoutAdapter(List<String> datas, TagFlowLayout flowLayout) {
        super(datas);
        this.flowLayout = flowLayout;
    }

    @Override
    public View getView(FlowLayout parent, int position, String s) {
        // The parent supplies the layout params, but the view is not attached here: the layout
        // adds it itself, and a new view is made on each call.
        TextView tag = (TextView) LayoutInflater.from(flowLayout.getContext()).inflate(R.layout.item_search_history_tag, flowLayout, false);
        tag.setText(s);
        return tag;
    }
}
