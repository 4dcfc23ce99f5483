/*
 * Fills one home-page course grid cell for each CourseListBean held in mDataList.
 * onCreateViewHolder inflates item_home_grid, scales it with AutoUtils and records the parent's
 * Context. onBindViewHolder then sizes the cover from the application's horizontal image
 * dimensions and writes the texts. It also uses getIsBuy to pick the price text, its color and the
 * click target, and loads the cover and an optional tag image with Glide. The Context captured at
 * creation is the one later used for colors and for starting detail screens.
 */
package com.melsatro.insurance.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.HomeCourseEntity;
import com.melsatro.insurance.ui.activity.home.CourseDetailActivity;
import com.melsatro.insurance.ui.activity.mycourses.MyCourseDetailActivity;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

public class HomeGridCourseAdapter extends ListBaseAdapter<HomeCourseEntity.DataBean.CourseListBean> {

    /**
     * Taken from the parent in onCreateViewHolder. Binding reads it for colors and for starting
     * activities, which works because RecyclerView creates a holder before binding it.
     */
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_grid, parent, false);
        AutoUtils.autoSize(view);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;

        final HomeCourseEntity.DataBean.CourseListBean course = mDataList.get(position);
        // size the cover image to the horizontal image dimensions held by the application
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) courseViewHolder.item_home_grid_iv.getLayoutParams();
        // Width and height are overwritten on every bind, so every cover gets the same size
        // whatever image is loaded. The cast assumes the image sits inside a RelativeLayout in the
        // item layout.
        imageParams.width = InsuranceApplication.getInstance().getHomeHorizontalImgWidth();
        imageParams.height = InsuranceApplication.getInstance().getHomeHorizontalImgHeight();
        courseViewHolder.item_home_grid_iv.setLayoutParams(imageParams);

        // A learn count of 120 renders as 120人次已学习.
        courseViewHolder.tv_learn_count.setText(course.getLearnCount() + "人次已学习");
        Logger.d("W", "grid：" + imageParams.width + " " + imageParams.height);
        courseViewHolder.tv_title.setText(course.getCourseName());
        // Appending an empty string makes a null description show as the text null rather than
        // passing null to setText.
        courseViewHolder.content_intro.setText(course.getCourseDesc() + "");

        // A getIsBuy value of 0 shows the fixed 已购 label in color_E83828. Any other value shows
        // the amount with a 元 suffix in color_E7A301, e.g. 99 becomes 99元. Both branches set the
        // color because a recycled holder would otherwise keep the previous row's color.
        if (course.getIsBuy() == 0) {
            courseViewHolder.price.setText("已购");
            courseViewHolder.price.setTextColor(mContext.getResources().getColor(R.color.color_E83828));
        } else {
            courseViewHolder.price.setText("" + course.getGoodsAmount() + "元");
            courseViewHolder.price.setTextColor(mContext.getResources().getColor(R.color.color_E7A301));
        }

        // With 3 uploaded of 10 lessons the text is " 已上3讲/共10讲", including the leading space.
        courseViewHolder.jinpin_num.setText(" 已上" + course.getUploadedCount() + "讲/共" + course.getCoursetimeCount() + "讲");
        courseViewHolder.name.setText(course.getLectorName() + "");

        courseViewHolder.name_introduce.setText(course.getNickname() + "");

        // A new listener replaces the previous one on each bind. It captures this row's course, so
        // a recycled holder never opens the earlier row's course.
        courseViewHolder.ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same getIsBuy test as the price label picks the screen. A value of 0 opens
                // MyCourseDetailActivity and anything else opens CourseDetailActivity, each given
                // the course id under the courseId extra.
                if (course.getIsBuy() == 0) {
                    Intent intent = new Intent(mContext, MyCourseDetailActivity.class);
                    intent.putExtra("courseId", course.getCourseId());
                    mContext.startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, CourseDetailActivity.class);
                    intent.putExtra("courseId", course.getCourseId());
                    mContext.startActivity(intent);
                }
            }
        });

        // Glide is tied to the application rather than the activity, so the request follows the
        // application lifecycle. The placeholder color shows both while loading and on failure.
        Glide.with(InsuranceApplication.getInstance())
                .load(course.getCoursePhoto())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.img_place_holder)
                .error(R.color.img_place_holder)
                .into(courseViewHolder.item_home_grid_iv);
        // The tag image is requested only when a label URL is present; otherwise the image a
        // recycled holder still shows is cleared.
        if (!TextUtils.isEmpty(course.getCourseLabelImgUrl())) {
            Glide.with(InsuranceApplication.getInstance()).load(course.getCourseLabelImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(courseViewHolder.iv_tag);
        } else {
            Glide.clear(courseViewHolder.iv_tag);
        }
    }


    /**
     * Holder whose public fields are filled by ButterKnife.bind in its constructor, through the
     * matching _ViewBinding class.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.home_title)
        public TextView tv_title;
        @BindView(R.id.content_intro)
        public TextView content_intro;
        @BindView(R.id.price)
        public TextView price;
        @BindView(R.id.name)
        public TextView name;
        @BindView(R.id.name_introduce)
        public TextView name_introduce;
        @BindView(R.id.jinpin_num)
        public TextView jinpin_num;
        @BindView(R.id.item_home_grid_iv)
        public ImageView item_home_grid_iv;
        @BindView(R.id.ll)
        public LinearLayout ll;
        @BindView(R.id.tv_learn_count)
        public TextView tv_learn_count;
        @BindView(R.id.iv_tag)
        public ImageView iv_tag;

        public CourseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
