package com.melsatro.insurance.ui.activity.buy;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.melsatro.insurance.R;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.ui.base.BaseFragment;
import com.melsatro.insurance.ui.fragment.charge.ChargeHistoryFragment;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值和消费记录
 */
public class ChargeHistoryActivity extends BaseActivity implements View.OnClickListener{
    public static final int BUY_REQUEST_CODE_REMAIN = 100;
    public static final int BUY_REQUEST_CODE_ALI = 101;
    public static final int BUY_REQUEST_CODE_WEIXIN = 102;
    @BindView(R.id.charge_history_back_iv)
    ImageView charge_history_back_iv;
    @BindView(R.id.charge_history_rl)
    RelativeLayout charge_history_rl;
    @BindView(R.id.cost_history_rl)
    RelativeLayout cost_history_rl;
    @BindView(R.id.charge_history_viewpager)
    ViewPager charge_history_viewpager;
    @BindView(R.id.charge_history_tv)
    TextView charge_history_tv;
    @BindView(R.id.cost_history_tv)
    TextView cost_history_tv;

    /**
     * Page order is the tab index: page 0 is the recharge list and page 1 the consumption list, as
     * clickTab1Layout and clickTab2Layout assume.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    FragmentPagerAdapter mAdapter = null;

    @Override
    public int intiLayout() {
        //设置状态栏的颜色
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        //设置状态栏字体黑色
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_charge_history;
    }

    @Override
    public void initView() {
        charge_history_back_iv.setOnClickListener(this);
        charge_history_rl.setOnClickListener(this);
        cost_history_rl.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Adding order fixes the page positions, so these two lines must stay in this order to
        // match the tab handlers.
        fragments.add(ChargeHistoryFragment.newInstance("1"));
        fragments.add(ChargeHistoryFragment.newInstance("2"));

        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The adapter hands back the prebuilt instances from the list instead of creating
                // new fragments per call.
                return fragments.get(position);
            }
            @Override
            public int getCount() {
                return fragments.size();
            }
        };
        // With only two pages, a limit of 1 keeps both fragments alive, so switching tabs does not
        // rebuild either list.
        charge_history_viewpager.setOffscreenPageLimit(1);
        charge_history_viewpager.setAdapter(mAdapter);

        charge_history_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            /**
             * This method will be invoked when the current page is scrolled, either as part
             * of a programmatically initiated smooth scroll or a user initiated touch scroll.
             *
             * @param position             Position index of the first page currently being displayed.
             *                             Page position+1 will be visible if positionOffset is nonzero.
             * @param positionOffset       Value from [0, 1) indicating the offset from the page at position.
             * @param positionOffsetPixels Value in pixels indicating the offset from position.
             */
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            /**
             * This method will be invoked when a new page becomes selected. Animation is not
             * necessarily complete.
             *
             * @param position Position index of the new selected page.
             */
            @Override
            public void onPageSelected(int position) {
                // The handler calls setCurrentItem with the index that is already current, which
                // ViewPager does not report again, so this does not loop. Positions other than 0
                // and 1 leave the tab colors unchanged.
                try {
                    switch (position){
                        case 0:
                            clickTab1Layout();
                            break;
                        case 1:
                            clickTab2Layout();
                            break;
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            /**
             * Called when the scroll state changes. Useful for discovering when the user
             * begins dragging, when the pager is automatically settling to the current page,
             * or when it is fully stopped/idle.
             *
             * @param state The new scroll state.
             * @see ViewPager#SCROLL_STATE_IDLE
             * @see ViewPager#SCROLL_STATE_DRAGGING
             * @see ViewPager#SCROLL_STATE_SETTLING
             */
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // ViewPager does not call onPageSelected for the page it starts on, so the first tab is
        // highlighted here explicitly.
        clickTab1Layout();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound fields. Any other view falls through
        // without action.
        if (v == charge_history_back_iv){
            finish();
        }else if(v == charge_history_rl){
            clickTab1Layout();
        }else if(v == cost_history_rl){
            clickTab2Layout();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //点击充值记录按钮
    private void clickTab1Layout(){
        // Moving the pager and recoloring both labels happen together, so the highlighted label
        // always matches the visible page.
        charge_history_viewpager.setCurrentItem(0);
        charge_history_tv.setTextColor(getResources().getColor(R.color.me_account));
        cost_history_tv.setTextColor(getResources().getColor(R.color.course_tv_content));
    }
    //点击消费记录按钮
    private void clickTab2Layout() {
        charge_history_viewpager.setCurrentItem(1);
        charge_history_tv.setTextColor(getResources().getColor(R.color.course_tv_content));
        cost_history_tv.setTextColor(getResources().getColor(R.color.me_account));
    }
}
