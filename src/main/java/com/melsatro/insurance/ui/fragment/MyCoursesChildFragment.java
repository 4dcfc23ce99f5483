/*
 * Shows one tab of the user's course list. It reads a type from saved state or arguments, builds a
 * JSON request body from the logged-in account and that type, and puts the server's course list
 * into the RecyclerView adapter. Loading starts in finishCreateView when logged in, and again on
 * pull-to-refresh, on a tap of the empty-list hint mRl, and on a purchase-status broadcast. Every
 * path through initData finishes the refresh header and cancels the loading dialog.
 */
package com.melsatro.insurance.ui.fragment;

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
 * Build it through newInstance so the "type" argument is present; with neither arguments nor saved
 * state, onCreate finishes the host activity.
 */
public class MyCoursesChildFragment extends BaseFragment {
    int type;//类型：0 不带 payType，1、2 对应请求中的 payType
    @BindView(R.id.all_recyclerView)
    RecyclerView mRecyclerView;//课程列表
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rl)
    RelativeLayout mRl;
    protected ListBaseAdapter mListAdapter;
    /**
     * Created once per fragment instance and reused when the view is made again, so the same
     * object is the one registered and later unregistered.
     */
    MyBroadCaseReceiver myBroadCaseReceiver;

    /**
     * 静态方法创建自己的实例
     */
    public static MyCoursesChildFragment newInstance(int type) {
        MyCoursesChildFragment fragment = new MyCoursesChildFragment();
        //把类型放入一个bundle中
        Bundle args = new Bundle();
        // The key "type" is also read in onCreate and written in onSaveInstanceState, so all three
        // must use the same key.
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over arguments, so a restored fragment keeps the type it saved; a
        // missing key gives 0, the request without payType.
        if (savedInstanceState != null) {
            Logger.e(getClass().getSimpleName(), "恢复Fragment");
            type = savedInstanceState.getInt("type", 0);
        } else if (getArguments() != null) {
            //在第一次构造Fragment时获取参数
            type = getArguments().getInt("type", 0);
        } else {
            // With no source for the type, the fragment cannot tell which list to load, so it
            // closes the host activity instead.
            getActivity().finish();
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_all_courses;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Each pull re-runs the full request and replaces the list rather than appending to it,
        // which is why load-more is turned off below.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData();
            }
        });
        refreshLayout.setEnableLoadMore(false);//禁用上拉加载
        mListAdapter = new MyCourseListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mListAdapter);

        // While logged out no request is made here; the list stays empty until a broadcast, a pull
        // or a tap calls initData.
        if (InsuranceApplication.getKeyBoolean("login_success")) {
            initData();
        }
        registerBroadCast();//注册广播
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    public void initData() {
        // The refresh header and the loading dialog must still be finished here, or a pull or a
        // tap on mRl while logged out would never stop spinning.
        if (!InsuranceApplication.getKeyBoolean("login_success")) {
            cancelLoading();
            refreshLayout.finishRefresh();
        } else {
            String account = InsuranceApplication.getInstance().getUserInfo().getAccount();
            String json = "";
            // Example: type 1 with account A gives {"account":"A","payType":"1"}, and type 0
            // leaves payType out. Any other type leaves json as the empty string, which is still
            // sent. The account is joined into the text as it is, with no escaping.
            if (type == 0) {
                json = "{\n" +
                        "      \"account\":\"" + account + "\"\n" +
                        "}";
            } else if (type == 1) {
                json = "{\n" +
                        "      \"account\":\"" + account + "\",\n" +
                        "      \"payType\":\"1\"\n" +
                        "}";
            } else if (type == 2) {
                json = "{\n" +
                        "      \"account\":\"" + account + "\",\n" +
                        "      \"payType\":\"2\"\n" +
                        "}";
            }

            // onError and onNext both stop the header and the dialog; onCompleted does nothing.
            NetWorks.getMyCourseData(json, new Observer<MyCourseEntity>() {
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
                    mListAdapter.setDataList(myCourseEntity.getData());//通过适配器把服务器返回的课程信息设置到列表中
                    // mRl is shown only for an empty result, and a tap on it reloads through
                    // onClick.
                    if (myCourseEntity.getData().size() == 0) {
                        mRl.setVisibility(View.VISIBLE);//没有课程就提示暂无课程
                    } else {
                        mRl.setVisibility(View.GONE);
                    }
                }
            });
        }
    }

    /**
     * 注册广播接收者
     */
    public void registerBroadCast() {
        IntentFilter filter=new IntentFilter();
        filter.addAction(BroadCastAction.REFRESH_BUY_COURSE_STATUS);
        if(myBroadCaseReceiver==null){
            myBroadCaseReceiver=new MyBroadCaseReceiver();
        }
	    // The receiver is registered on the host activity with each view, so onDestroyView must
	    // unregister it from that same activity.
	    getActivity().registerReceiver(myBroadCaseReceiver,filter);
    }

    //收到购买课程状态变化的广播后刷新列表
    class MyBroadCaseReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // autoRefresh starts the header animation so the user sees the reload; the header is
            // finished when the request returns.
            if(action.equals(BroadCastAction.REFRESH_BUY_COURSE_STATUS)){
                refreshLayout.autoRefresh();
                initData();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
	    getActivity().unregisterReceiver(myBroadCaseReceiver);
    }

    @OnClick({R.id.rl})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl:
                // The dialog is shown before loading because initData cancels it on every path,
                // including the logged-out one.
                showLoading(R.string.being_loading);
                initData();
                break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // type is written before the superclass call so that onCreate of a recreated fragment
        // loads the same list.
        outState.putInt("type", type);
        super.onSaveInstanceState(outState);
    }
}
