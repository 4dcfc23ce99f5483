/*
 * Shows a list of GameTypeBean game entries, each row giving the entry's name and a picture loaded
 * through Glide. onCreateViewHolder inflates one row layout and keeps the parent's context, which
 * the row click later uses to open MyCourseDetailActivity. onBindViewHolder sets only the title,
 * the click listener and the image; the holder's other text views are bound but not written here.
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
import com.melsatro.insurance.model.GameTypeBean;
import com.melsatro.insurance.ui.activity.mycourses.MyCourseDetailActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zhy.autolayout.utils.AutoUtils;

public class GameListAdapter extends ListBaseAdapter<GameTypeBean.DataBean.GameBean> {

    public class CourseViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.item_course_list_iv)
        public ImageView hot_icon;
        @BindView(R.id.item_course_list_title)
        public TextView tv_title;
        @BindView(R.id.item_course_list_price)
        public TextView tv_price;
        @BindView(R.id.item_course_list_introduce)
        public TextView tv_introduce;
        @BindView(R.id.item_course_list_name)
        public TextView tv_name;
        @BindView(R.id.item_course_list_name_introduce)
        public TextView tv_name_introduce;
        @BindView(R.id.course_ll)
        public RelativeLayout course_ll;


        public CourseViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only set here, so row clicks depend on a holder having been created first; each new
        // holder overwrites it.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_course_list, parent, false);
        AutoUtils.autoSize(view);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseViewHolder viewHolder = (CourseViewHolder) holder;
        GameTypeBean.DataBean.GameBean  courseItem = mDataList.get(position);
        viewHolder.tv_title.setText(courseItem.getName());
        viewHolder.course_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The intent carries no extras, so every row opens the same screen whichever entry
                // was tapped.
                mContext.startActivity(new Intent(mContext,MyCourseDetailActivity.class));

            }
        });

        // The application instance ties the request to the application's lifecycle rather than the
        // activity's; the placeholder colour shows while loading and on failure. Loading into the
        // recycled ImageView makes Glide drop that view's earlier request.
        Glide.with(InsuranceApplication.getInstance())
                .load(courseItem.getExhibition())
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.color.img_place_holder)
                .error(R.color.img_place_holder)
                .into(viewHolder.hot_icon);
    }


}
