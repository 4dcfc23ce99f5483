/*
 * Supplies RecyclerView rows for course-time entries. Each row is inflated from the course detail
 * item layout, rescaled by AutoUtils and wrapped in a holder whose two text views ButterKnife
 * fills. onBindViewHolder writes nothing to the row.
 */
package com.melsatro.insurance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.CourseTimeEntity;
import com.zhy.autolayout.utils.AutoUtils;

public class PlayListAdapter extends ListBaseAdapter<CourseTimeEntity.DataBean.ListBean> {

    private Context mContext;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // mContext is replaced on every row creation, so it holds the context of the most recent
        // parent.
        mContext = parent.getContext();
        View itemview = LayoutInflater.from(mContext).inflate(R.layout.item_mycourse_detail_list, parent, false);
        // autoSize rescales the inflated row's dimensions for the screen before the holder keeps
        // it.
        AutoUtils.autoSize(itemview);
        return new CourseViewHolder(itemview);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_try_title)
        public TextView tv_title;
        @BindView(R.id.item_course_list_introduce)
        public TextView tv_introduce;

        public CourseViewHolder(View itemView) {
            super(itemView);
            // bind fills tv_title and tv_introduce by their ids, so both ids must exist in the
            // inflated layout.
            ButterKnife.bind(this, itemView);
        }
    }
}
