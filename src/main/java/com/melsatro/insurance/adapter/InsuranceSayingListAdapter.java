/*
 * Renders a RecyclerView of insurance sayings with an optional header in slot 0. getItemViewType
 * picks the header type only when a header view is set and the position is 0. onCreateViewHolder
 * then wraps that single view or inflates a saying row, and onBindViewHolder fills each row from
 * mDataList at the same index. Row count comes from ListBaseAdapter, so the header takes the place
 * of entry 0 rather than adding a row.
 */
package com.melsatro.insurance.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.BaoXianJinJuEntity;
import com.melsatro.insurance.utils.DateUtils;
import com.melsatro.insurance.utils.LunarUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.Calendar;
import java.util.Date;

/**
 * 保险金句列表。位置 0 画成 header（setHeaderView），其余位置画 mDataList 的同一下标，
 * 所以调用者在 mDataList 的 0 位多放一条，长按回调的 position 可直接当下标用。
 */
public class InsuranceSayingListAdapter extends ListBaseAdapter<BaoXianJinJuEntity.DataBean.ListBean> {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    private View mHeaderView;
    private RecyclerViewOnItemLongClickListener mOnItemLongClickListener;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        // Rebinds everything because the view type of position 0 changes when a header is added or
        // removed.
        notifyDataSetChanged();
    }

    public void setOnItemLongClickListener(RecyclerViewOnItemLongClickListener onItemLongClickListener) {
        mOnItemLongClickListener = onItemLongClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        return (mHeaderView != null && position == 0) ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Every header holder wraps the same mHeaderView instance, so only one header position
            // is supported.
            return new HeaderViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_insurance_saying, parent, false);
        AutoUtils.autoSize(view);
        return new SayingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header's content is set by its caller, so nothing is bound here, and mDataList at
        // index 0 is never read while a header is set.
        if (getItemViewType(position) == TYPE_HEADER) return;
        final SayingViewHolder viewHolder = (SayingViewHolder) holder;
        BaoXianJinJuEntity.DataBean.ListBean saying = mDataList.get(position);
        viewHolder.tv_content.setText(saying.getCaluseContent());
        // Same title as the guide overlay: "MM月dd日(农历)    星期X" of the begin date.
        Date date = new Date(saying.getValidBeginDate());
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Clearing the clock fields hands LunarUtil the start of that day in the default time
        // zone; date itself is unchanged, since setTime only reads its time.
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        viewHolder.tv_title.setText(DateUtils.DateToString(date, DateUtils.DateStyle.MM_DD_CN) + "(" + new LunarUtil(calendar) + ")    " + DateUtils.getWeek(date).getChineseName());
        // A new listener replaces the one from the holder's previous row on each bind, and the
        // position is read at click time, so rows inserted after binding do not make it stale.
        viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return mOnItemLongClickListener != null
                        && mOnItemLongClickListener.onItemLongClickListener(v, viewHolder.getAdapterPosition());
            }
        });
    }

    /**
     * Return true to consume the long press; with a header set, the position passed in equals the
     * data index.
     */
    public interface RecyclerViewOnItemLongClickListener {
        boolean onItemLongClickListener(View view, int position);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class SayingViewHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_content;

        SayingViewHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.item_course_list_title);
            tv_content = (TextView) itemView.findViewById(R.id.item_course_list_introduce);
        }
    }
}
