/*
 * Shows charge records in a RecyclerView, one row per entry in the base adapter's mDataList.
 * onCreateViewHolder inflates the row layout, scales it with AutoUtils and wraps it in a holder.
 * That holder's constructor binds its views through ButterKnife. onBindViewHolder then fills those
 * views from the entry at the given position, giving the amount a sign taken from the entry's
 * consume type.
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
import com.melsatro.insurance.entity.ChargeHistoryEntity;
import com.melsatro.insurance.utils.CommonUtil;
import com.zhy.autolayout.utils.AutoUtils;

/**
 * 充值记录adapter
 */
public class ChargeHistoryAdapter extends ListBaseAdapter<ChargeHistoryEntity.DataBean.ListBean> {

    /**
     * Replaced with the parent's context each time a holder is created.
     */
    private Context mContext;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_charge_history, parent, false);
        AutoUtils.autoSize(view);
        return new ChargeHistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ChargeHistoryHolder viewHolder = (ChargeHistoryHolder) holder;
        //设置值
        ChargeHistoryEntity.DataBean.ListBean listBean = mDataList.get(position);
        viewHolder.item_charge_type_tv.setText(listBean.getPayChannelDesc());
        // The pay time goes through CommonUtil.timeStamp2Date with a null second argument before
        // it is shown as the date.
        viewHolder.item_charge_date_tv.setText(CommonUtil.timeStamp2Date(listBean.getPayTime(), null));
        // Consume type 1 puts a plus sign before the total and any other value puts a minus sign.
        // For example, a total of 50 reads "+50" with type 1 and "-50" with type 2.
        if(listBean.getConsumeType() == 1) {
            viewHolder.item_charge_count_tv.setText("+" + listBean.getOrderAmountTotal());
        } else {
            viewHolder.item_charge_count_tv.setText("-" + listBean.getOrderAmountTotal());
        }
        // Joining with an empty string always hands setText a String, so the balance shows in its
        // text form whatever type getBalance returns.
        viewHolder.item_charge_remain_tv.setText("" + listBean.getBalance());
    }

    public class ChargeHistoryHolder extends RecyclerView.ViewHolder {

        public ChargeHistoryHolder(View itemView) {
            super(itemView);
            // Binding inside the constructor sets the fields before onBindViewHolder reads them on
            // any bind of this holder.
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.item_charge_type_tv)
        public TextView item_charge_type_tv;

        @BindView(R.id.item_charge_date_tv)
        public TextView item_charge_date_tv;

        @BindView(R.id.item_charge_count_tv)
        public TextView item_charge_count_tv;

        @BindView(R.id.item_charge_remain_tv)
        public TextView item_charge_remain_tv;

        @BindView(R.id.charge_history_ll)
        public View charge_history_ll;
    }
}
