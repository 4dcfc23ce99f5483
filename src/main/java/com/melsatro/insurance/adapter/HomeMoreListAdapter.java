/*
 * RecyclerView adapter for a list of course entries; each row shows title, description, lecturer,
 * lesson progress, learner count, price or purchased state, and a thumbnail. Rows come from the
 * inherited mDataList, and the context is captured when the first row view is created. The state
 * decided in onBindViewHolder, from isBuy, sets both the price label and which detail screen a tap
 * opens, and the chosen screen gets the course id as an extra.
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
import com.melsatro.insurance.entity.InsuranceNewEntity;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.melsatro.insurance.ui.activity.mycourses.MyCourseDetailActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

public class HomeMoreListAdapter extends ListBaseAdapter<InsuranceNewEntity.DataBean.ListBean> {
    /**
     * Set in onCreateViewHolder from the parent; onBindViewHolder and the click handler use it for
     * resources and for starting activities, which relies on RecyclerView creating a holder before
     * binding one.
     */
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_list, parent, false);
        // Lets the AutoLayout library adjust the inflated row's sizes before the holder binds its
        // views.
        AutoUtils.autoSize(view);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CourseViewHolder viewHolder = (CourseViewHolder) holder;
        final InsuranceNewEntity.DataBean.ListBean course = mDataList.get(position);
        // An isBuy of 0 means purchased: the label reads "已购" in red. Any other value shows the
        // amount with "元", for example goodsAmount 99 gives "99元" in amber.
        if (course.getIsBuy() == 0) {
            viewHolder.item_home_list_price.setText("已购");
            viewHolder.item_home_list_price.setTextColor(mContext.getResources().getColor(R.color.color_E83828));
        } else {
            viewHolder.item_home_list_price.setText(course.getGoodsAmount() + "元");
            viewHolder.item_home_list_price.setTextColor(mContext.getResources().getColor(R.color.color_E7A301));
        }
        viewHolder.tv_title.setText(course.getCourseName());
        viewHolder.tv_introduce.setText(course.getCourseDesc());
        viewHolder.item_home_list_name.setText("" + course.getLectorName());
        viewHolder.item_home_list_name_introduce.setText(course.getNickname());
        // Example: 3 uploaded of 10 lessons gives "已上3讲/共10讲".
        viewHolder.item_home_list_introduce_number.setText("已上" + course.getUploadedCount() + "讲" + "/共"
                + course.getCoursetimeCount() + "讲");
        viewHolder.tv_learn_count.setText(course.getLearnCount() + "人次已学习");
        // Glide is given the application object rather than the row's context, caches on disk,
        // crops to fill, and uses a placeholder colour both while loading and when the load fails.
        Glide.with(InsuranceApplication.getInstance()).load(course.getCourseThumbnail()).diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
                .placeholder(R.color.img_place_holder)
                .error(R.color.img_place_holder)
                .into(viewHolder.item_home_list_iv);
        //精品课程
        viewHolder.jingpin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                if (course.getIsBuy() == 0) {//0 已购买
                    intent = new Intent(mContext, MyCourseDetailActivity.class);
                } else {
                    intent = new Intent(mContext, CourseDetailActivity.class);
                }
                // The target screen receives the course id under the key "courseId".
                intent.putExtra("courseId", course.getCourseId());
                mContext.startActivity(intent);
            }
        });
    }

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_home_list_title) public TextView tv_title;
        @BindView(R.id.item_home_list_introduce) public TextView tv_introduce;
        @BindView(R.id.item_home_list_name) public TextView item_home_list_name;
        @BindView(R.id.item_home_list_name_introduce) public TextView item_home_list_name_introduce;
        @BindView(R.id.item_home_list_price) public TextView item_home_list_price;
        @BindView(R.id.item_home_list_introduce_number) public TextView item_home_list_introduce_number;
        @BindView(R.id.home_ll) public RelativeLayout jingpin_ll;
        @BindView(R.id.item_home_list_iv) public ImageView item_home_list_iv;
        @BindView(R.id.tv_learn_count) public TextView tv_learn_count;

        public CourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
