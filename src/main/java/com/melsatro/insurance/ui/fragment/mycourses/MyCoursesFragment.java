/*
 * Shows the signed-in user's courses in a pull-to-refresh list, filtered by the type given to
 * newInstance. The type is read in onCreate, either from saved state or from the arguments, and is
 * written back in onSaveInstanceState so the same filter survives recreation. finishCreateView
 * wires the adapter and the refresh listener, loads once if logged in, and registers a receiver.
 * The receiver is unregistered in onDestroyView. Pull-to-refresh, a tap on the empty view and the
 * purchase broadcast all reload through initData, whose response replaces the adapter's list and
 * toggles the empty view.
 */
package com.melsatro.insurance.ui.fragment.mycourses;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.ListBaseAdapter;
import com.melsatro.insurance.adapter.MyCourseListAdapter;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.entity.MyCourseEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseFragment;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import rx.Observer;

/**
 * 我的课程
 */
public class MyCoursesFragment extends BaseFragment {
    @BindView(R.id.all_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    protected ListBaseAdapter mListAdapter;
    @BindView(R.id.rl)
    RelativeLayout mRl;

    //0 全部，1、2 对应请求中的 payType
    int type;

    /**
     * Puts the type in the arguments under the same "type" key that onCreate and
     * onSaveInstanceState use.
     */
    public static MyCoursesFragment newInstance(int type) {
        MyCoursesFragment fragment = new MyCoursesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @SuppressWarnings("WrongConstant")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments, since onSaveInstanceState stored the type the
        // fragment was last using.
        if (savedInstanceState != null) {
            Logger.e(getClass().getSimpleName(), "恢复Fragment");
            //从之前状态重启时调用
            type = savedInstanceState.getInt("type", 0);
        } else {
            if (getArguments() != null) {
                type = getArguments().getInt("type", 0);
            } else {
                // Without arguments the host activity is closed, and type keeps its default of 0.
                getActivity().finish();
            }

        }
    }


    @Override
    public int getLayoutResId() {
        return R.layout.fragment_all_courses;
    }

    @Override
    public void finishCreateView(Bundle state) {

        // A pull reloads the whole list, and the callbacks in initData end the spinner.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        // One request returns the complete list, so paging is turned off.
        refreshLayout.setEnableLoadMore(false);
        // The adapter exists before any load runs, so onNext always has a list to fill.
        mListAdapter = new MyCourseListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mListAdapter);
        //已登录才加载数据
        if (InsuranceApplication.getKeyBoolean("login_success")) {
            // When logged out nothing is requested, and the list stays empty until a refresh, a
            // tap or a broadcast.
            initData();
        }
        //我的课程，注册广播
        registerBroadCast();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Reached from refresh, the empty-view click and the broadcast, so every path must end the
     * refresh spinner and the loading dialog, the logged-out one included.
     */
    public void initData() {
        if (!InsuranceApplication.getKeyBoolean("login_success")) {
            cancelLoading();
            refreshLayout.finishRefresh();
            return;
        }
        String account = InsuranceApplication.getInstance().getUserInfo().getAccount();
        // The body is built by string concatenation with the account inserted as is; for example,
        // type 1 and account "abc" give {"account":"abc","payType":"1"}.
        String data = "";
        if (this.type == 0) {
            data =
                    "{\n" +
                            "      \"account\":\"" + account + "\"\n" +
                            "}";
        } else if (this.type == 1) {
            data =
                    "{\n" +
                            "      \"account\":\"" + account + "\",\n" +
                            "      \"payType\":\"1\"\n" +
                            "}";
        } else if (this.type == 2) {
            data =
                    "{\n" +
                            "      \"account\":\"" + account + "\",\n" +
                            "      \"payType\":\"2\"\n" +
                            "}";
        }
        // onCompleted is left empty because onNext and onError each close the dialog and the
        // spinner themselves.
        NetWorks.getMyCourseData(data, new Observer<MyCourseEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                cancelLoading();
                refreshLayout.finishRefresh();
            }

            @Override
            public void onNext(MyCourseEntity myCourseEntity) {
                cancelLoading();
                refreshLayout.finishRefresh();
                // The response replaces the adapter's list rather than appending to it.
                mListAdapter.setDataList(myCourseEntity.getData());
                // An empty result shows mRl, whose click handler retries the load.
                if (myCourseEntity.getData().size() == 0) {
                    mRl.setVisibility(View.VISIBLE);
                } else {
                    mRl.setVisibility(View.GONE);
                }
            }
        });

    }

    @OnClick({R.id.rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl:
            // The dialog shown here is closed by initData on success, on error and when logged
            // out.
            showLoading(R.string.being_loading);
            initData();
            break;
        }
    }

    /**
     * Created once on first registration and kept for the fragment's life.
     */
    MyBroadCaseReceiver myBroadCaseReceiver;

    public void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastAction.REFRESH_BUY_COURSE_STATUS);
        // One receiver instance is reused so onDestroyView unregisters the same object that was
        // registered.
        if (null == myBroadCaseReceiver) {
            myBroadCaseReceiver = new MyBroadCaseReceiver();
        }
        // Registered on the activity with each view, so it must be unregistered there too when the
        // view goes, which onDestroyView does.
        this.getActivity().registerReceiver(myBroadCaseReceiver, intentFilter);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 在onDestroyView方法中取消注册广播
        this.getActivity().unregisterReceiver(myBroadCaseReceiver);
    }

    class MyBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadCastAction.REFRESH_BUY_COURSE_STATUS)) {
                // autoRefresh shows the spinner, and the callbacks of the initData request end it.
                refreshLayout.autoRefresh();
                initData();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the key that onCreate reads when savedInstanceState is not null.
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }

}
