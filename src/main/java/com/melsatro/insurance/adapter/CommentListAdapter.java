/*
 * Shows left messages in a RecyclerView, each row with the writer's nickname, message text, date
 * and round avatar. onCreateViewHolder inflates and scales the row and binds it through the
 * holder. onBindViewHolder reads the entry at the position and formats its create time as a
 * year-month-day date when the time parses as milliseconds. It then starts a Glide load that crops
 * the head photo, makes it round and shows a default head image while loading or on error.
 */
package com.melsatro.insurance.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.LeaveWordEntity;
import com.melsatro.insurance.utils.DateUtils;
import com.melsatro.insurance.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.zhy.autolayout.utils.AutoUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;

/**
 * Feedback Adapter适配器
 */

public class CommentListAdapter extends ListBaseAdapter<LeaveWordEntity.DataBean.ListBean> {
  /**
   * Set on each holder creation and passed to the circle transform during binding.
   */
  private Context mContext;

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    mContext = parent.getContext();
    View view = LayoutInflater.from(mContext)
        .inflate(R.layout.item_comment_list, parent, false);
    AutoUtils.autoSize(view);
    return new CourseViewHolder(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    CourseViewHolder viewHolder = (CourseViewHolder) holder;

    final LeaveWordEntity.DataBean.ListBean comment = mDataList.get(position);

    // Joining with an empty string turns a null nickname or message into the text "null" instead
    // of passing null to setText.
    viewHolder.tv_title.setText(comment.getNickname() + "");
    viewHolder.tv_content.setText(comment.getMsgContent() + "");
    // Clearing the date first keeps a recycled row from showing an old date when this entry's time
    // is empty or fails to parse.
    viewHolder.tv_time.setText("");
      String time = comment.getCreateTime();
      if (!TextUtils.isEmpty(time)) {
          try {
              // The create time is read as epoch milliseconds in text form. A non-numeric value
              // makes Long.valueOf throw, the catch swallows it, and the date stays blank.
              long millis = Long.valueOf(time);
              viewHolder.tv_time.setText(DateUtils.DateToString(new Date(millis), DateUtils.DateStyle.YYYY_MM_DD));
          } catch (Exception e) {
          }
      }

      // Loading through the application instance ties the request to the application rather than
      // to the hosting screen.
      Glide.with(InsuranceApplication.getInstance()).load(comment.getHeadPhoto()).centerCrop()
              .transform(new GlideCircleTransform(mContext))// 圆形
              .placeholder(R.mipmap.me_btn_head).error(R.mipmap.me_btn_head).into(viewHolder.iv);

  }

  public class CourseViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.item_try_title)
    public TextView tv_title;

    @BindView(R.id.item_course_list_content)
    public TextView tv_content;

    @BindView(R.id.item_course_list_iv)
    public CircleImageView iv;

    @BindView(R.id.item_course_list_introduce)
    public TextView tv_time;

    public CourseViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
