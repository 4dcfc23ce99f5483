/*
 * Shows a paged list of dated insurance sayings and lets the user turn any entry into a shareable
 * poster. initData builds a JSON request from startPage and today's date, and its callback either
 * replaces or extends the adapter's list and decides whether load-more stays on; the refresh and
 * load-more gestures call it with REFRESH or LOAD_MORE. A long press fills the poster overlay
 * mRlHuabao with the user's avatar and name, the entry's text and a QR code for inviteUrl, which
 * getInviteUrl fills asynchronously from initView. The overlay slides in with animationIn and is
 * hidden only when animationOut ends, and both the back arrow and system back close it before
 * finishing the screen. A guide layer appears over loaded data until btn_ok saves a flag that
 * suppresses it.
 */
package com.melsatro.insurance.ui.activity.home;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.adapter.InsuranceSayingListAdapter;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.BaoXianJinJuEntity;
import com.melsatro.insurance.entity.InviteUrlEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.utils.LunarUtil;
import com.melsatro.insurance.utils.QRCodeUtil;
import com.melsatro.insurance.utils.ShareUtils;
import com.melsatro.insurance.utils.bootpage.DateUtils;
import com.melsatro.insurance.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.githang.statusbar.StatusBarCompat;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import rx.Observer;

/**
 * 保险锦句 。
 */
public class InsuranceSayingActivity extends BaseActivity {
    LinearLayoutManager lm;
    /**
     * Next page number to request; reset to 1 on first load and refresh, and advanced only after a
     * page arrives while more records remain.
     */
    private int startPage = 1;
    protected InsuranceSayingListAdapter mListAdapter;
    @BindView(R.id.baoxian_back)
    ImageView baoxian_back;
    @BindView(R.id.top_left_txt)
    TextView top_left_txt;
    @BindView(R.id.baoxian_rl)
    RelativeLayout baoxian_rl;
    @BindView(R.id.baoxian_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.rl_huabao)
    RelativeLayout mRlHuabao;
    /**
     * Slide-in and slide-out animations for the poster overlay; the listener on animationOut hides
     * the overlay when it ends.
     */
    Animation animationIn;
    Animation animationOut;
    //弹出提示层
    @BindView(R.id.rl_guide)
    RelativeLayout mRlGuide;
    @BindView(R.id.iv_huabao_back)
    ImageView mIvHuabaoBack;
    @BindView(R.id.iv_title_bg)
    ImageView mIvTitleBg;
    @BindView(R.id.tv_name)
    TextView mTvName;
    @BindView(R.id.tv_content)
    TextView mTvContent;
    @BindView(R.id.iv_label)
    ImageView mIvLabel;
    @BindView(R.id.tv_qrcode_label)
    TextView mTvQrcodeLabel;
    @BindView(R.id.iv_qrcode)
    ImageView mIvQrcode;
    @BindView(R.id.iv_bottom_logo)
    ImageView mIvBottomLogo;
    @BindView(R.id.btn_share)
    Button mBtnShare;
    @BindView(R.id.rl_huabao_content)
    RelativeLayout mRlHuabaoContent;
    @BindView(R.id.iv_avatar)
    ImageView mIvAvatar;
    @BindView(R.id.btn_ok)
    Button mBtnOk;
    @BindView(R.id.item_course_list_title)
    TextView mItemCourseListTitle;
    @BindView(R.id.item_course_list_introduce)
    TextView mItemCourseListIntroduce;
    /**
     * Invite link encoded in the poster's QR code; it stays empty until getInviteUrl gets a code
     * 200 reply.
     */
    String inviteUrl = "";

    /**
     * Applies the window flags before handing back the layout id, so the status bar is set up
     * whenever the layout is requested.
     */
    @Override
    public int intiLayout() {
        setBar();
        return R.layout.activity_baoxian;
    }

    /**
     * On Lollipop and later, lets content draw under a transparent status bar while keeping stable
     * insets; older versions keep their default bar.
     */
    public void setBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public void initView() {
        // Starts the invite-link request first so it can finish before a user long-presses an
        // entry.
        getInviteUrl();
        animationIn = AnimationUtils.loadAnimation(this, R.anim.bottom_in);
        animationOut = AnimationUtils.loadAnimation(this, R.anim.bottom_out);
        animationOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Hiding here rather than when the animation starts lets the slide-out play fully
                // before the overlay leaves the layout.
                mRlHuabao.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                initData(REFRESH);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                initData(LOAD_MORE);
            }
        });

        mListAdapter = new InsuranceSayingListAdapter();
        lm = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mListAdapter);
        // A long press builds the poster for the pressed row: avatar and name only for a logged-in
        // user with a head photo; otherwise the name line is hidden and the avatar view keeps
        // whatever it last showed.
        mListAdapter.setOnItemLongClickListener(new InsuranceSayingListAdapter.RecyclerViewOnItemLongClickListener() {
            @Override
            public boolean onItemLongClickListener(View view, final int position) {
                if (InsuranceApplication.getKeyBoolean("login_success") && !TextUtils.isEmpty(InsuranceApplication.getInstance().getUserInfo().getHeadPhoto())) {
                    Glide.with(InsuranceSayingActivity.this).load(InsuranceApplication.getInstance().getUserInfo().getHeadPhoto()).centerCrop().transform(new GlideCircleTransform(InsuranceSayingActivity.this)).into(mIvAvatar);
                    mTvName.setText(InsuranceApplication.getInstance().getUserInfo().getName());
                    mTvName.setVisibility(View.VISIBLE);
                } else {
                    mTvName.setVisibility(View.GONE);
                }
                final List<BaoXianJinJuEntity.DataBean.ListBean> list = mListAdapter.getmDataList();
                if (list != null && list.size() > 0) {
                    // The saying is wrapped in a span between two inline images; the numeric src
                    // values are parsed by ResouroceImageGetter as drawable resource ids.
                    String content = list.get(position).getCaluseContent();
                    content="<span style='text-align:center;line-height:30px;display:flex'>"+
                            "<img src='2130903147' width='30' height='30'/>"+
                            content+"<img src='2130903148' width='30' height='30'/></span>";
                    mTvContent.setText(Html.fromHtml(content,new ResouroceImageGetter(), null));
                }
                // Click listeners are reattached on every long press so they capture the current
                // list and position.
                mIvHuabaoBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mRlHuabao.startAnimation(animationOut);
                    }
                });

                // If the invite request has not succeeded yet, the download link is used and kept
                // in inviteUrl; a later successful reply overwrites it.
                if (TextUtils.isEmpty(inviteUrl)) {
                    inviteUrl = ServerInfo.SHARE_URL_DOWNLOAD;
                }
                // The QR code is drawn at 480 by 480 pixels and then overlaid with the show_logo
                // image.
                Bitmap qrCode = QRCodeUtil.createQRCodeBitmap(inviteUrl, 480, 480);
                qrCode = QRCodeUtil.addLogo(qrCode,
                        BitmapFactory.decodeResource(getResources(), R.mipmap.show_logo, null));
                mIvQrcode.setImageBitmap(qrCode);
                mBtnShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Shares the rendered poster view together with the pressed entry's id as
                        // a string.
                        ShareUtils.shareUrl3(InsuranceSayingActivity.this, mRlHuabaoContent, "" + list.get(position).getCaluseId());
                    }
                });
                // The overlay is made visible first so the slide-in plays on a shown view.
                mRlHuabao.setVisibility(View.VISIBLE);
                mRlHuabao.startAnimation(animationIn);
                return false;
            }
        });
        View header = LayoutInflater.from(this).inflate(R.layout.layout_header, mRecyclerView, false);
        mListAdapter.setHeaderView(header);

        // Tracks total vertical scroll in mDistanceY and switches the title bar between two looks
        // at 200 pixels: at 150 the bar is transparent with a white back icon and no title, and at
        // 250 it turns white with a dark arrow, the title text and a light status bar.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //状态栏问题偏移200
                mDistanceY += dy;
                int toolbarHeight = 200;
                if (mDistanceY <= toolbarHeight) {
                    float scale = (float) mDistanceY / toolbarHeight;
                    float alpha = (255 * scale);
                    top_left_txt.setVisibility(View.GONE);
                    baoxian_rl.setBackgroundColor(getResources().getColor(R.color.transparent));
                    baoxian_back.setImageResource(R.mipmap.btn_back_white);
                    StatusBarCompat.setStatusBarColor(InsuranceSayingActivity.this, getResources().getColor(R.color.transparent), true);
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                } else {
                    top_left_txt.setVisibility(View.VISIBLE);
                    baoxian_rl.setBackgroundColor(getResources().getColor(R.color.white));
                    baoxian_back.setImageResource(R.mipmap.btn_arrow_left);
                    StatusBarCompat.setStatusBarColor(InsuranceSayingActivity.this, getResources().getColor(R.color.white), true);
                    // setSystemUiVisibility replaces all flags, so switching to the light status
                    // bar drops the fullscreen layout flags, and scrolling back above 200 restores
                    // them.
                    getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }
        });
    }

    /**
     * Sum of all dy values since the listener was added; refresh does not reset it.
     */
    private int mDistanceY;

    @Override
    public void initData() {
        initData(FIRST_LOADING);
    }

    /**
     * flag selects the mode: FIRST_LOADING shows a loading dialog, FIRST_LOADING and REFRESH
     * restart from page 1, and LOAD_MORE asks for the current startPage.
     */
    public void initData(final int flag) {
        if (flag == FIRST_LOADING) {
            showLoading(R.string.being_loading);
        }
        if (flag == FIRST_LOADING || flag == REFRESH) {
            startPage = 1;
        }
        // Today's date goes out as validEndDate, and each request asks for 10 entries.
        String dateStr = DateUtils.ConverDateToString(new Date(), "yyyy-MM-dd");
        String json = "{\n" +
                "    \"pageNo\":" + startPage + ",\n" +
                "    \"pageSize\":10,\n" +
                "    \"validEndDate\":\"" + dateStr + "\"\n" +
                "}";
        NetWorks.getBaoxianJinJuData(json, new Observer<BaoXianJinJuEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // On failure the loading dialog and both refresh indicators are stopped and
                // startPage is unchanged, so the next load-more asks for the same page again.
                e.printStackTrace();
                cancelLoading();
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }

            @Override
            public void onNext(final BaoXianJinJuEntity bean) {
                cancelLoading();
                // The guide layer is filled from the first entry of any non-empty reply, not only
                // the first page, until the insurance_saying_guide flag is saved.
                if (bean.getData().getList().size() > 0 && !InsuranceApplication.getKeyBoolean("insurance_saying_guide")) {
                    mItemCourseListIntroduce.setText(bean.getData().getList().get(0).getCaluseContent());
                    try {
                        Date beginDate = new Date(bean.getData().getList().get(0).getValidBeginDate());
                        // Formatting the begin date as a day and parsing it back sets the calendar
                        // to midnight of that day before it is given to LunarUtil.
                        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
                        String day = dayFormat.format(beginDate);
                        Calendar calendar = Calendar.getInstance();
                        try {
                            calendar.setTime(dayFormat.parse(day));// 过你的日期设置
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        LunarUtil lunar = new LunarUtil(calendar);
                        // The title joins the month and day, the LunarUtil text in parentheses and
                        // the weekday name; any exception here is caught and the guide still shows
                        // with whatever text was already set.
                        mItemCourseListTitle.setText(com.melsatro.insurance.utils.DateUtils.DateToString(beginDate, com.melsatro.insurance.utils.DateUtils.DateStyle.MM_DD_CN) + "(" + lunar + ")    " + com.melsatro.insurance.utils.DateUtils.getWeek(beginDate).getChineseName());
                    } catch (Exception e) {
                    }
                    mRlGuide.setVisibility(View.VISIBLE);
                }
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // An empty reply sets the list to one blank entry, so the adapter holds a single
                // placeholder row.
                if (bean.getData().getList().size() == 0) {
                    List<BaoXianJinJuEntity.DataBean.ListBean> list = new ArrayList<>();
                    list.add(new BaoXianJinJuEntity.DataBean.ListBean());
                    mListAdapter.setDataList(list);
                } else if (flag == FIRST_LOADING || flag == REFRESH) {
                    List<BaoXianJinJuEntity.DataBean.ListBean> list = new ArrayList<>();
                    // The first entry is deliberately stored twice, at index 0 and again at index
                    // 1 through addAll, so the adapter's item count is one more than the entries
                    // returned; paging leaves that extra row out.
                    list.add(0, bean.getData().getList().get(0));
                    list.addAll(bean.getData().getList());
                    mListAdapter.setDataList(list);
                } else {
                    // Later pages are appended after the rows already shown.
                    mListAdapter.addAll(bean.getData().getList());
                }

                // 分页
                if (bean.getData().getTotalRecords() > mListAdapter.getItemCount() - 1) {
                    // The comparison subtracts one for the duplicated first row: after a first
                    // page of 10 the adapter holds 11 rows, so with 25 total records 25 > 10 and
                    // the next load-more asks for page 2; once all 25 are shown plus the extra
                    // row, 25 > 25 fails and load-more is turned off.
                    startPage++;
                    refreshLayout.setEnableLoadMore(true);
                } else {
                    refreshLayout.setEnableLoadMore(false);
                }
            }
        });
    }

    /**
     * Fetches the invite link with an empty JSON body; a failure only logs, leaving inviteUrl as
     * it was.
     */
    public void getInviteUrl() {
        String json = "{}";
        NetWorks.getInviteUrl(json, new Observer<InviteUrlEntity>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(final InviteUrlEntity bean) {
                if (bean.getCode() == 200) {
                    inviteUrl = bean.getData().getInviteUrl();
                }

            }
        });
    }

    /**
     * Returns false for BaseActivity's KitKat translucency check; the status bar on this screen is
     * set by setBar and the scroll listener.
     */
    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @OnClick({R.id.baoxian_back, R.id.btn_ok})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.baoxian_back:
                // The back arrow closes the poster overlay first, the same way onBackPressed does,
                // and finishes only when the overlay is hidden.
                if (mRlHuabao.getVisibility() == View.VISIBLE) {
                    mRlHuabao.startAnimation(animationOut);
                } else {
                    finish();
                }
                break;
            case R.id.btn_ok:
                mRlGuide.setVisibility(View.GONE);
                // Saving the flag stops the guide layer from appearing on later loads.
                InsuranceApplication.saveKeyBoolean("insurance_saying_guide", true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; finish closes the screen directly when no overlay is
        // showing.
        if (mRlHuabao.getVisibility() == View.VISIBLE) {
            mRlHuabao.startAnimation(animationOut);
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound after super.onCreate returns, so the @BindView fields are set only from
        // this line on.
        ButterKnife.bind(this);
    }

    /**
     * Resolves each img src in the saying HTML by parsing it as an integer resource id and sizing
     * the drawable to its intrinsic width and height; a non-numeric src makes Integer.valueOf
     * throw NumberFormatException.
     */
    private class ResouroceImageGetter implements Html.ImageGetter {
        public Drawable getDrawable(String source) {
            Drawable drawable = getResources().getDrawable(Integer.valueOf(source));
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        }
    }
}
