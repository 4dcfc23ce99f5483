/*
 * Lists charge options and lets the user pick one by tapping its row container. Each bind writes
 * the amount and title and tags the container with its position. It also marks the container
 * selected when its entry is the one held in selectedItem. The click listener compares the tapped
 * position with the tag of the last tapped container to choose whether to select, toggle or move
 * the selection. After each click, selectedItem holds the tapped entry if its container ended up
 * selected, and null otherwise.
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
import com.melsatro.insurance.entity.ChargeBean;
import com.zhy.autolayout.utils.AutoUtils;

public class ChargeTwoAdapter extends ListBaseAdapter<ChargeBean> {

    private Context mContext;
    /**
     * Container of the last tapped row. Its tag holds a position, which the click handler compares
     * with the tapped row's position.
     */
    private View preSelectedView;
    /**
     * Entry chosen by the latest click, or null after a click that deselected. Binding compares it
     * by reference to restore the highlight.
     */
    private ChargeBean selectedItem;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_charge, parent, false);
        AutoUtils.autoSize(view);
        return new ChargeTwoHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ChargeTwoHolder viewHolder = (ChargeTwoHolder) holder;
        final ChargeBean itemBean = mDataList.get(position);
    if(itemBean != null) {
        viewHolder.item_charge_tv.setText("" + itemBean.charge);
        viewHolder.item_charge_extra_tv.setText(itemBean.title);
        // The amount text takes its selected state from the entry's own isSelected flag, which
        // only the same-row branch of the click handler changes.
        viewHolder.item_charge_tv.setSelected(itemBean.isSelected);
        // A recycled container takes this row's position and selection, not its last row's.
        viewHolder.item_charge_container.setTag(position);
        viewHolder.item_charge_container.setSelected(itemBean == selectedItem);
        viewHolder.item_charge_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //代表你在第几个item中设置了点击事件，把值保存到view的tag中,方便获取值
                viewHolder.item_charge_container.setTag(position);
                // 第一次选择
                if (preSelectedView == null) {
                    preSelectedView = viewHolder.item_charge_container;
                    viewHolder.item_charge_container.setSelected(true);
                } else if ((Integer) preSelectedView.getTag() == position) { // 点击同一个item时
                    itemBean.isSelected = !viewHolder.item_charge_container.isSelected();
                    viewHolder.item_charge_container.setSelected(itemBean.isSelected);
                } else { // 点击不相同的item时
                    // 选中当前
                    viewHolder.item_charge_container.setSelected(true);
                    // 恢复之前
                    preSelectedView.setSelected(false);
                    preSelectedView = viewHolder.item_charge_container;
                }
                // selectedItem follows the tapped container's final state, so tapping a selected
                // row a second time also clears selectedItem.
                if(viewHolder.item_charge_container.isSelected()) {
                    selectedItem = itemBean;
                } else {
                    selectedItem = null;
                }

            }
        });
    }
  }

    public class ChargeTwoHolder extends RecyclerView.ViewHolder {

        public ChargeTwoHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @BindView(R.id.item_charge_tv)
        TextView item_charge_tv;

        @BindView(R.id.item_charge_extra_tv)
        TextView item_charge_extra_tv;

        @BindView(R.id.tv_price)
        TextView tv_price;

        @BindView(R.id.item_charge_container)
        View item_charge_container;
    }
}
