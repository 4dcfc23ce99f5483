/*
 * Hosts the three course-list tabs. A ViewPager serves MyCoursesChildFragment pages of type 0, 1
 * and 2, and three TextViews act as its tab bar. Tab taps and page swipes both go through
 * clickTabLayout, which moves the pager and restyles the tabs, so the tabs follow the pager either
 * way. A login overlay is shown when the user is not logged in, and its button opens
 * ChoseLoginActivity. ButterKnife is bound to the root view in onCreateView, and the kept Unbinder
 * releases it in onDestroyView.
 */
package com.melsatro.insurance.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MyCoursesFragment extends BaseFragment {
    @BindView(R.id.mycourse_viewpage)
    ViewPager mViewPager;
    @BindView(R.id.mycourse_bot_radio_home_tv)
    TextView HomeTv;
    @BindView(R.id.mycourse_bot_radio_hq_tv)
    TextView HqTv;
    @BindView(R.id.mycourse_but_radio_me_tv)
    TextView MyTv;
    @BindView(R.id.rl_unlogin)
    RelativeLayout mRlUnlogin;
    /**
     * The position in this list is the page position the adapter serves.
     */
    List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Recreated with each view in finishCreateView.
     */
    FragmentPagerAdapter mAdapter = null;
    Unbinder unbinder;

    @Override//返回布局资源ID
    public int getLayoutResId() {
        return R.layout.fragment_mycourses;
    }

    @Override
    public void finishCreateView(Bundle state) {
        // List position equals page index and child type: page i shows MyCoursesChildFragment of
        // type i. Emptied first: the view, and so this fill, can be made again for the same
        // fragment.
        fragments.clear();
        fragments.add(MyCoursesChildFragment.newInstance(0));//每个分类对应一个子fragment
        fragments.add(MyCoursesChildFragment.newInstance(1));
        fragments.add(MyCoursesChildFragment.newInstance(2));

        // The pages are nested in this fragment, so this fragment's child manager keeps them.
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();//viewpage里有几个fragment
            }
        };

        // A limit of 2 with three pages keeps every page's view alive, so each child keeps its
        // loaded list and its broadcast registration while another page is shown.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        // Swipes call clickTabLayout too, so the tab styles follow swipes as well as taps.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                clickTabLayout(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        //未登录时显示登录提示
        if (InsuranceApplication.getKeyBoolean("login_success")) {
            mRlUnlogin.setVisibility(View.GONE);
        } else {
            mRlUnlogin.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @OnClick({R.id.mycourse_bot_radio_home, R.id.mycourse_bot_radio_hq, R.id.mycourse_but_radio_me,R.id.btn_login})
    public void onClick(View view) {
        // The three tab ids map in order to positions 0 to 2, which match the children's types.
        // btn_login is the button on the login overlay.
        switch (view.getId()) {
            case R.id.mycourse_bot_radio_home:
                clickTabLayout(0);//点击不同的分类切换到对应的页
                break;
            case R.id.mycourse_bot_radio_hq:
                clickTabLayout(1);
                break;
            case R.id.mycourse_but_radio_me:
                clickTabLayout(2);
                break;
            case R.id.btn_login:
                getContext().startActivity(new Intent(getContext(), ChoseLoginActivity.class));
                break;
        }
    }

    /**
     * Moves the pager to page i. Tab i gets white text on the highlight image, and the other two
     * tabs get the content colour on white. An i outside 0 to 2 moves the pager but leaves the tab
     * styles as they were.
     */
    private void clickTabLayout(int i) {//切换页面并设置各分类的选中样式
        mViewPager.setCurrentItem(i);
        switch (i) {
            case 0:
                HomeTv.setTextColor(getResources().getColor(R.color.white));
                HomeTv.setBackgroundResource(R.mipmap.course_img_title);
	            HqTv.setTextColor(getResources().getColor(R.color.course_tv_content));
	            HqTv.setBackgroundResource(R.color.white);
	            MyTv.setTextColor(getResources().getColor(R.color.course_tv_content));
	            MyTv.setBackgroundResource(R.color.white);
                break;
            case 1:
                HomeTv.setTextColor(getResources().getColor(R.color.course_tv_content));
                HomeTv.setBackgroundResource(R.color.white);
	            HqTv.setTextColor(getResources().getColor(R.color.white));
	            HqTv.setBackgroundResource(R.mipmap.course_img_title);
	            MyTv.setTextColor(getResources().getColor(R.color.course_tv_content));
	            MyTv.setBackgroundResource(R.color.white);
                break;
            case 2:
                mViewPager.setCurrentItem(2);
                HomeTv.setTextColor(getResources().getColor(R.color.course_tv_content));
                HomeTv.setBackgroundResource(R.color.white);
	            HqTv.setTextColor(getResources().getColor(R.color.course_tv_content));
	            HqTv.setBackgroundResource(R.color.white);
	            MyTv.setTextColor(getResources().getColor(R.color.white));
	            MyTv.setBackgroundResource(R.mipmap.course_img_title);
	            break;
        }
    }

    /**
     * Touches the pager and the tabs, so it needs a bound view.
     */
    public void selectAllCourse() {//选中第一个分类
        clickTabLayout(0);
    }

    /**
     * Fragment销毁视图时解绑
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is set only in onCreateView, so this depends on that having run for the same
        // view.
        unbinder.unbind();
    }

    /**
     * 获取rootView,初始化ButterKnife
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binds this fragment's @BindView and @OnClick members to the root view the superclass
        // returns, and keeps the Unbinder for onDestroyView.
        View rootView=super.onCreateView(inflater,container,savedInstanceState);
        unbinder=ButterKnife.bind(this,rootView);
        return rootView;
    }
}
