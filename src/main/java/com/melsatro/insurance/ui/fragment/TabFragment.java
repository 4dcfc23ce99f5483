/*
 * Hosts three pages in a ViewPager with a bottom bar of three tabs, each made of an icon and a
 * label. A tap on a tab goes through onClick to clickTabLayout, which moves the pager and repaints
 * the bar, then asks the host MainActivity to set its bar. currentIndex is the shared state: it is
 * written by every clickTabLayout call, saved in onSaveInstanceState and read back in onCreate, so
 * finishCreateView can reopen the same tab. selectMyCourses lets outside code jump to tab 1 and
 * act on the page there.
 */
package com.melsatro.insurance.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.R;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页
 */

public class TabFragment extends BaseFragment {
    @BindView(R.id.main_viewpage)
    ViewPager mViewPager;

    @BindView(R.id.main_bot_home_img)
    ImageView HomeImg;
    @BindView(R.id.main_bot_radio_hq_img)
    ImageView HqImg;
    @BindView(R.id.main_but_radio_me_img)
    ImageView MyImg;

    @BindView(R.id.main_bot_radio_home_tv)
    TextView HomeTv;
    @BindView(R.id.main_bot_radio_hq_tv)
    TextView HqTv;
    @BindView(R.id.main_but_radio_me_tv)
    TextView MyTv;

    /**
     * Holds the pages by tab index; it is filled in finishCreateView and may have entries replaced
     * in instantiateItem.
     */
    List<BaseFragment> fragments = new ArrayList<>(); //定义要装fragment的列表
    FragmentPagerAdapter mAdapter = null; //适配器
    /**
     * Tab index from 0 to 2 for the three tabs, and the only state kept across recreation, under
     * the key "currentIndex".
     */
    int currentIndex = 0;//当前的ViewPage

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_tab;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read before super.onCreate, so the saved tab is known before the view is built and
        // finishCreateView can reselect it; the default is tab 0.
        if (savedInstanceState != null) {
            currentIndex = savedInstanceState.getInt("currentIndex", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finishCreateView(Bundle state) {
        // Insertion order fixes the tab indices: 0 HomeFragment, 1 MyCoursesFragment, 2
        // MeFragment. onClick, clickTabLayout and selectMyCourses all rely on this order. Emptied
        // first: the view, and so this fill, can be made again for the same fragment.
        fragments.clear();
        fragments.add(new HomeFragment());
        fragments.add(new MyCoursesFragment());
        fragments.add(new MeFragment());
        mAdapter = new FragmentPagerAdapter(getChildFragmentManager()) { //新建适配器
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            // A page the child manager restored is shown instead of getItem's; the list takes it,
            // so selectMyCourses acts on the page on screen.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Object page = super.instantiateItem(container, position);
                fragments.set(position, (BaseFragment) page);
                return page;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        };

        // With three pages, a limit of 2 keeps both other pages alive next to the shown one, so
        // all three page fragments stay created while the pager lives.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter); //设置适配器
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Applies the restored or initial index, which makes the pager and the bar match on first
        // display.
        clickTabLayout(currentIndex);
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    /**
     * Clicks reach here through the binding's listeners on the three tab containers; tab 1 calls
     * setBar2 and the other two call setBar, so the host activity must be a MainActivity or the
     * cast throws.
     */
    @OnClick({R.id.main_bot_radio_home, R.id.main_bot_radio_hq, R.id.main_but_radio_me})
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.main_bot_radio_home:
                clickTabLayout(0);
                ((MainActivity) getActivity()).setBar();
                break;
            case R.id.main_bot_radio_hq:
                clickTabLayout(1);

                ((MainActivity) getActivity()).setBar2();
                break;
            case R.id.main_but_radio_me:
                clickTabLayout(2);

                ((MainActivity) getActivity()).setBar();
                break;
        }
    }

    /**
     * 点击底部导航条
     *
     * @param position 选中的页下标
     */
    public void clickTabLayout(int position) {
        mViewPager.setCurrentItem(position);
        // Stored before the bar is repainted, so a later save records the index last asked for.
        currentIndex = position;
        switch (position) {
            case 0:
                mViewPager.setCurrentItem(0);
                HomeImg.setImageResource(R.mipmap.bar_btn_found_s);
                HqImg.setImageResource(R.mipmap.bar_btn_learning);
                MyImg.setImageResource(R.mipmap.bar_btn_me);
                HomeTv.setTextColor(this.getResources().getColor(R.color.home_tv_notice));
                HqTv.setTextColor(this.getResources().getColor(R.color.course_tv_content));
                MyTv.setTextColor(this.getResources().getColor(R.color.course_tv_content));
                break;
            case 1:
                mViewPager.setCurrentItem(1);
                HqImg.setImageResource(R.mipmap.bar_btn_learning_s);
                HomeImg.setImageResource(R.mipmap.bar_btn_found);
                MyImg.setImageResource(R.mipmap.bar_btn_me);
                HqTv.setTextColor(this.getResources().getColor(R.color.home_tv_notice));
                HomeTv.setTextColor(this.getResources().getColor(R.color.course_tv_content));
                MyTv.setTextColor(this.getResources().getColor(R.color.course_tv_content));

                break;
            case 2:
                mViewPager.setCurrentItem(2);
                MyImg.setImageResource(R.mipmap.bar_btn_me_s);
                HqImg.setImageResource(R.mipmap.bar_btn_learning);
                HomeImg.setImageResource(R.mipmap.bar_btn_found);
                MyTv.setTextColor(this.getResources().getColor(R.color.home_tv_notice));
                HomeTv.setTextColor(this.getResources().getColor(R.color.course_tv_content));
                HqTv.setTextColor(this.getResources().getColor(R.color.course_tv_content));
                break;
        }
    }


    /**
     * 选择下标项
     */
    public void selectMyCourses() {
        // Switches first so that page 1 is the one shown; the cast relies on index 1 holding a
        // MyCoursesFragment, as set in finishCreateView.
        clickTabLayout(1);
        ((MyCoursesFragment) fragments.get(1)).selectAllCourse();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Written under the same key that onCreate reads, which lets the selected tab survive
        // recreation.
        outState.putInt("currentIndex", currentIndex);
        super.onSaveInstanceState(outState);
    }
}
