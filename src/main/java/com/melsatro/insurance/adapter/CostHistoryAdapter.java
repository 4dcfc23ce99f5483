/*
 * Shows spending records, reusing the charge history row layout and entry type. Holders are
 * created and bound through ButterKnife the same way as in the charge list. Binding differs only
 * in the amount's sign: it never looks at the consume type.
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
 * 消费记录adapter
 */
public class CostHistoryAdapter extends ListBaseAdapter<ChargeHistoryEntity.DataBean.ListBean> {

    /**
     * Replaced with the parent's context whenever a holder is created.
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
        viewHolder.item_charge_date_tv.setText(CommonUtil.timeStamp2Date(listBean.getPayTime(), null));
        // Every row shows a minus sign whatever the consume type. For example, a total of 30 reads
        // "-30".
        viewHolder.item_charge_count_tv.setText("-" + listBean.getOrderAmountTotal());
        // The empty-string join makes a String, so setText shows the balance as text.
        viewHolder.item_charge_remain_tv.setText("" + listBean.getBalance());
    }

    public class ChargeHistoryHolder extends RecyclerView.ViewHolder {

        public ChargeHistoryHolder(View itemView) {
            super(itemView);
            // Binding in the constructor means the fields are filled before any onBindViewHolder
            // call uses them.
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
