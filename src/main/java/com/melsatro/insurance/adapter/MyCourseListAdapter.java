/*
 * RecyclerView adapter listing courses from MyCourseEntity.DataBean: each row shows title, lesson
 * progress, description, lecturer, learner count and a thumbnail. A tap on the row opens the
 * course detail screen with the course id. The context used for that launch is captured when a row
 * view is created.
 */
package com.melsatro.insurance.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.MyCourseEntity;
import com.melsatro.insurance.ui.activity.mycourses.MyCourseDetailActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

public class MyCourseListAdapter extends ListBaseAdapter<MyCourseEntity.DataBean> {
    /**
     * Captured in onCreateViewHolder and later used by the click listener to start the detail
     * screen.
     */
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_list, parent, false);
        AutoUtils.autoSize(view);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CourseViewHolder viewHolder = (CourseViewHolder) holder;
        final MyCourseEntity.DataBean course = mDataList.get(position);
        viewHolder.tv_title.setText(course.getCourseName());
        // Example: 5 uploaded of 12 lessons reads "已上5讲/共12讲"; this text goes into the price
        // field.
        viewHolder.tv_price.setText("已上" + course.getUploadedCount() + "讲" + "/共"
                + course.getCoursetimeCount() + "讲");
        viewHolder.tv_introduce.setText(course.getCourseDesc());
        viewHolder.tv_name.setText(course.getLectorName());
        viewHolder.tv_name_introduce.setText(course.getNickname());
        viewHolder.tv_learn_count.setText(course.getLearnCount() + "人次已学习");
        // Unlike the home list, every row here opens the detail screen, with no purchase check.
        viewHolder.course_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MyCourseDetailActivity.class);
                intent.putExtra("courseId", course.getCourseId());
                mContext.startActivity(intent);
            }
        });
        // Thumbnails load through the application object, cached on disk and cropped to fill, with
        // a placeholder colour both while loading and when the load fails.
        Glide.with(InsuranceApplication.getInstance()).load(course.getCourseThumbnail()).centerCrop().
                diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.color.img_place_holder)
                .error(R.color.img_place_holder)
                .into(viewHolder.hot_icon);

    }



    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_course_list_title) public TextView tv_title;
        @BindView(R.id.item_course_list_price) public TextView tv_price;
        @BindView(R.id.item_course_list_introduce) public TextView tv_introduce;
        @BindView(R.id.item_course_list_name) public TextView tv_name;
        @BindView(R.id.item_course_list_name_introduce) public TextView tv_name_introduce;
        @BindView(R.id.item_course_list_iv) public ImageView hot_icon;
        @BindView(R.id.course_ll) public RelativeLayout course_ll;
        @BindView(R.id.tv_learn_count) public TextView tv_learn_count;
        /**
         * ButterKnife.bind fills the annotated fields from itemView when the holder is built.
         */
        public CourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
