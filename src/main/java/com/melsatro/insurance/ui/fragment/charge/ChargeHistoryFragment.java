/*
 * Shows the charge history of one consume type for the logged-in user's phone number, in a
 * pull-to-refresh list. The type comes from newInstance's arguments or, after recreation, from
 * saved state, and is saved again in onSaveInstanceState. finishCreateView wires the list and
 * refresh control, then loads once; each pull reloads through the same initData call. A response
 * closes the refresh spinner, toggles mRl and replaces the adapter's data.
 */
package com.melsatro.insurance.ui.fragment.charge;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.ChargeHistoryAdapter;
import com.melsatro.insurance.entity.ChargeHistoryEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseFragment;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rx.Observer;

public class ChargeHistoryFragment extends BaseFragment {
    @BindView(R.id.rl)
    RelativeLayout mRl;
    @BindView(R.id.all_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;

    protected ChargeHistoryAdapter mListAdapter;
    /**
     * Consume type text that is placed into the request body; it stays null if the fragment is
     * created without arguments or saved state.
     */
    String type;

    public static ChargeHistoryFragment newInstance(String type) {
        ChargeHistoryFragment fragment = new ChargeHistoryFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred over arguments, since it holds the value saved in
        // onSaveInstanceState; with neither, the host activity is finished.
        if (savedInstanceState != null) {
            Logger.e(this.getClass().getSimpleName(), "恢复Fragment");
            type = savedInstanceState.getString("type");
        } else if (getArguments() != null) {
            type = getArguments().getString("type");
        } else {
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_charge_history;
    }

    @Override
    public void finishCreateView(Bundle state) {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Reads the phone number again on each refresh, so user info must be set in the
                // application whenever a pull happens.
                initData(InsuranceApplication.getInstance().getUserInfo().getCellPhone(), type);
            }
        });
        // Only pull-to-refresh is enabled; paging is not offered because initData asks for one
        // fixed page.
        refreshLayout.setEnableLoadMore(false);
        mListAdapter = new ChargeHistoryAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mListAdapter);

        initData(InsuranceApplication.getInstance().getUserInfo().getCellPhone(), type);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    public void initData(String phone, String type) {
        // The body is built by hand: the phone number goes inside quotes, but type is inserted
        // without them, so type must already be valid JSON value text such as a number. For
        // example, phone 123 and type 2 give "cellPhone": "123", "consumeType": 2. Only page 1,
        // with a page size of 100, is requested.
        String data = "{\n" +
                "    \"cellPhone\": \"" + phone + "\",\n" +
                "    \"consumeType\": " + type + ",\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":100\n" +
                "}";

        NetWorks.getChargeHistoryData(data, new Observer<ChargeHistoryEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The spinner is closed on failure too, so a failed pull does not leave it
                // running; the list keeps its earlier data.
                e.printStackTrace();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onNext(ChargeHistoryEntity chargeHistoryEntity) {
                refreshLayout.finishRefresh();
                // mRl is shown only when the returned list is empty and hidden otherwise.
                if (chargeHistoryEntity.getData().getList().size() > 0) {
                    mRl.setVisibility(View.GONE);
                } else {
                    mRl.setVisibility(View.VISIBLE);
                }
                mListAdapter.setDataList(chargeHistoryEntity.getData().getList());
            }
        });
    }

    /**
     * 保存Fragment状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved so that onCreate can restore the type even when the arguments are unavailable.
        outState.putString("type", type);
        super.onSaveInstanceState(outState);
    }

}
