/*
 * Fills one home-page course list row for each CourseListBean in mDataList, the same data
 * HomeGridCourseAdapter shows as grid cells. onCreateViewHolder inflates item_home_list, scales it
 * with AutoUtils and keeps the parent's Context. onBindViewHolder writes the texts and sizes the
 * thumbnail from the application's vertical image dimensions. It then uses getIsBuy to pick the
 * price label, color and click target, and loads the thumbnail and an optional tag image with
 * Glide.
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
import com.melsatro.insurance.view.RoundImageView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

public class HomeListCourseAdapter extends ListBaseAdapter<HomeCourseEntity.DataBean.CourseListBean> {

    /**
     * Set on every holder creation and read during binding for colors and for starting activities.
     * Binding relies on a holder having been created first.
     */
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_list, parent, false);
        AutoUtils.autoSize(view);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder courseViewHolder = (CourseViewHolder) holder;

        final HomeCourseEntity.DataBean.CourseListBean course = mDataList.get(position);
        courseViewHolder.tv_title.setText(course.getCourseName());
        // Description and nickname go to setText unchanged. The lector name is appended to an
        // empty string, so only a null name turns into the text null.
        courseViewHolder.tv_introduce.setText(course.getCourseDesc());
        courseViewHolder.item_home_list_name.setText(course.getLectorName() + "");
        courseViewHolder.item_home_list_name_introduce.setText(course.getNickname());
        // size the thumbnail to the vertical image dimensions held by the application
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) courseViewHolder.item_home_list_iv.getLayoutParams();
        // Width and height are reset on each bind, so recycled rows keep the application-wide
        // thumbnail size. The cast requires the image's parent to be a RelativeLayout.
        imageParams.width = InsuranceApplication.getInstance().getHomeVerticalImgWidth();
        imageParams.height = InsuranceApplication.getInstance().getHomeVerticalImgHeight();
        courseViewHolder.item_home_list_iv.setLayoutParams(imageParams);
        // Logs the size followed directly by the thumbnail URL, with no separator between them.
        Logger.d("W", imageParams.width + " " + imageParams.height + course.getCourseThumbnail());


        courseViewHolder.tv_learn_count.setText(course.getLearnCount() + "人次已学习");
        // A getIsBuy value of 0 shows 已购 in color_E83828, and any other value shows the amount
        // plus 元 in color_E7A301, e.g. 49 becomes 49元. Both branches set the color so a recycled
        // row never keeps the previous color.
        if (course.getIsBuy() == 0) {
            courseViewHolder.item_home_list_price.setText("已购");
            courseViewHolder.item_home_list_price.setTextColor(mContext.getResources().getColor(R.color.color_E83828));
        } else {
            courseViewHolder.item_home_list_price.setText(course.getGoodsAmount() + "元");
            courseViewHolder.item_home_list_price.setTextColor(mContext.getResources().getColor(R.color.color_E7A301));
        }
        // With 5 uploaded of 12 lessons this reads 已上5讲/共12讲. Unlike the grid cell, there is no
        // leading space.
        courseViewHolder.item_home_list_introduce_number.setText("已上" + course.getUploadedCount() + "讲/共" + course.getCoursetimeCount() + "讲");
        // The listener is replaced on every bind and captures this row's course. The same getIsBuy
        // test sends 0 to MyCourseDetailActivity and other values to CourseDetailActivity, with
        // the id in the courseId extra.
        courseViewHolder.jingpin_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        // This loads getCourseThumbnail, whereas the grid cell loads getCoursePhoto. Loading
        // through the application context ties the request to the application lifecycle. The
        // placeholder color covers both loading and failure.
        Glide.with(InsuranceApplication.getInstance())
                .load(course.getCourseThumbnail())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.img_place_holder)
                .error(R.color.img_place_holder)
                .into(courseViewHolder.item_home_list_iv);
        // The tag is requested only when a label URL is present; otherwise the image a recycled
        // holder still shows is cleared.
        if (!TextUtils.isEmpty(course.getCourseLabelImgUrl())) {
            Glide.with(InsuranceApplication.getInstance()).load(course.getCourseLabelImgUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).into(courseViewHolder.iv_tag);
        } else {
            Glide.clear(courseViewHolder.iv_tag);
        }
    }


    /**
     * Holder whose public fields ButterKnife.bind fills in the constructor, through
     * HomeListCourseAdapter$CourseViewHolder_ViewBinding.
     */
    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_home_list_title)
        public TextView tv_title;
        @BindView(R.id.item_home_list_introduce)
        public TextView tv_introduce;
        @BindView(R.id.item_home_list_name)
        public TextView item_home_list_name;
        @BindView(R.id.item_home_list_name_introduce)
        public TextView item_home_list_name_introduce;
        @BindView(R.id.item_home_list_price)
        public TextView item_home_list_price;
        @BindView(R.id.item_home_list_introduce_number)
        public TextView item_home_list_introduce_number;
        @BindView(R.id.item_home_list_iv)
        public RoundImageView item_home_list_iv;
        @BindView(R.id.home_ll)
        public RelativeLayout jingpin_ll;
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
