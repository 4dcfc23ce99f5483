/*
 * Runs the purchase screen for one course. It takes the course details and price from the
 * launching intent or the saved state, shows them with the user's balance, lets the user pick one
 * of three payment methods, and pays. Confirming calls toPay, which maps the chosen method to
 * payChannel "1" (balance), "2" (Alipay) or "3" (WeChat) and asks the server for a prepayment
 * order. The returned order number then goes to the request for that channel. A balance payment
 * finishes in its server callback, Alipay on a worker thread whose result returns through
 * mHandler, and WeChat through a broadcast caught by MyBroadCaseReceiver; every success path opens
 * BuyCourseSuccessActivity with courseName and courseId and finishes this activity.
 */
package com.melsatro.insurance.ui.activity.buy;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.AlipayEntity;
import com.melsatro.insurance.entity.BalancePayEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.PayResult;
import com.melsatro.insurance.entity.PrepaymentEntity;
import com.melsatro.insurance.entity.WxpayEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.utils.DialogHelper;
import com.githang.statusbar.StatusBarCompat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import rx.Observer;

/**
 * 购买课程页面
 */
public class PayActivity extends BaseActivity {

    @BindView(R.id.buy_course_back_iv)
    ImageView buy_course_back_iv;
    @BindView(R.id.buy_course_title_tv)
    TextView buy_course_title_tv;
    @BindView(R.id.buy_course_price_tv)
    TextView buy_course_price_tv;
    @BindView(R.id.buy_course_description_tv)
    TextView buy_course_description_tv;
    @BindView(R.id.buy_course_teacher_tv)
    TextView buy_course_teacher_tv;
    @BindView(R.id.buy_course_other_ways_tv)
    TextView buy_course_other_ways_tv;
    @BindView(R.id.buy_course_confirm_btn)
    Button buy_course_confirm_btn;

    //支付方式
    @BindView(R.id.hide_pay_ways_ll)
    LinearLayout hide_pay_ways_ll;
    /**
     * The selected state of the three method icons is the only record of the chosen payment
     * method. refreshPayWays keeps at most one of them selected, and toPay reads them in order.
     */
    @BindView(R.id.buy_course_by_remain_iv)
    ImageView buy_course_by_remain_iv;
    @BindView(R.id.buy_course_remain_tv_01)
    TextView buy_course_remain_tv_01;
    @BindView(R.id.buy_course_by_ali_iv)
    ImageView buy_course_by_ali_iv;
    @BindView(R.id.buy_course_by_weixin_iv)
    ImageView buy_course_by_weixin_iv;

    //购买请求码
    public static final int BUY_REQUEST_CODE_REMAIN = 100;
    public static final int BUY_REQUEST_CODE_ALI = 101;
    public static final int BUY_REQUEST_CODE_WEIXIN = 102;

    //课程编号
    private String courseId;
    private String courseName;
    private String lectorName;
    private String phone;
    private String mBalance;
    /**
     * The price string is shown unchanged in the price label and on the confirm button. It is
     * never sent to the server; goodsId alone identifies what is bought.
     */
    private String mPrice;
    private String goodsId;
    //支付宝SDK消息标识
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    public int intiLayout() {
        // Paints the status bar white with dark icons, so the icons stay visible against the white
        // bar.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_buy_course;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // On first launch the values come from the intent extras. After recreation they come from
        // the bundle written by onSaveInstanceState, which uses the same keys, including
        // "goodsPrice" for mPrice.
        if (savedInstanceState == null) {
            courseId = getIntent().getStringExtra("courseId");
            mPrice = getIntent().getStringExtra("goodsPrice");
            courseName = getIntent().getStringExtra("courseName");
            lectorName = getIntent().getStringExtra("lectorName");
            goodsId = getIntent().getStringExtra("goodsId");
        } else {
            courseId = savedInstanceState.getString("courseId");
            mPrice = savedInstanceState.getString("goodsPrice");
            courseName = savedInstanceState.getString("courseName");
            lectorName = savedInstanceState.getString("lectorName");
            goodsId = savedInstanceState.getString("goodsId");
        }
    }

    @Override
    public void initView() {
        // The phone number is read from the application-wide user info and sent as cellPhone in
        // every payment request, so initView must run before toPay.
        phone = InsuranceApplication.getInstance().getUserInfo().getCellPhone();

        buy_course_price_tv.setText(mPrice);
        buy_course_description_tv.setText(courseName);
        buy_course_teacher_tv.setText("讲师：" + lectorName);
        buy_course_confirm_btn.setText("确认支付：" + mPrice + "元");

        // Concatenating with "" turns the balance into its text form for the label.
        mBalance = InsuranceApplication.getInstance().getUserInfo().getBalance() + "";
        buy_course_remain_tv_01.setText(mBalance + "元");

        //广播注册
        registerBroadCast();
    }

    @Override
    public void initData() {

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @OnClick({R.id.buy_course_back_iv, R.id.buy_course_by_remain_iv, R.id.buy_course_remain_iv, R.id.buy_course_other_ways_tv, R.id.buy_course_by_ali_iv, R.id.buy_course_by_weixin_iv, R.id.buy_course_confirm_btn})
    public void onClick(final View v) {
        // buy_course_remain_iv, which has no "by", opens ChargeActivity to top up.
        // buy_course_by_remain_iv is the balance method icon and only changes the selection.
        switch (v.getId()) {
            case R.id.buy_course_back_iv:
                finish();
                break;
            case R.id.buy_course_by_remain_iv:
                refreshPayWays(v);
                break;
            case R.id.buy_course_remain_iv:
                Intent chargeIntent = new Intent(this, ChargeActivity.class);
                startActivity(chargeIntent);
                break;
            case R.id.buy_course_other_ways_tv:
                showOtherPayWays();
                break;
            case R.id.buy_course_by_ali_iv:
                refreshPayWays(v);
                break;
            case R.id.buy_course_by_weixin_iv:
                refreshPayWays(v);
                break;
            case R.id.buy_course_confirm_btn:
                toPay();
                break;
        }
    }

    /**
     * @Description 按所选支付方式发起支付
     */
    private void toPay() {
        // Only a balance payment asks for confirmation first; Alipay and WeChat go straight to the
        // prepayment request. With nothing selected, only a toast is shown.
        if (buy_course_by_remain_iv.isSelected()) {
            DialogHelper.getConfirmDialog(PayActivity.this, "确认购买？", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    getPrepaymentData(phone, goodsId, "1");
                }
            }).show();
        } else if (buy_course_by_ali_iv.isSelected()) {
            getPrepaymentData(phone, goodsId, "2");
        } else if (buy_course_by_weixin_iv.isSelected()) {
            getPrepaymentData(phone, goodsId, "3");
        } else {
            toast("请选择支付方式");
        }
    }

    /**
     * 显示其他支付方式
     */
    private void showOtherPayWays() {
        // Swaps the link for the hidden methods container. An animator from 0 to 240 is set up so
        // that each update writes the value into the container's layout height in pixels.
        buy_course_other_ways_tv.setVisibility(View.GONE);
        hide_pay_ways_ll.setVisibility(View.VISIBLE);

        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 240);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int height = (int) valueAnimator.getAnimatedValue();
                ViewGroup.LayoutParams layoutParams = hide_pay_ways_ll.getLayoutParams();
                layoutParams.height = height;
                hide_pay_ways_ll.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * 刷新支付方式
     *
     * @param v
     */
    private void refreshPayWays(View v) {
        // Compares against the bound views by reference. Any other view leaves the selection
        // unchanged.
        if (v == buy_course_by_remain_iv) {
            buy_course_by_remain_iv.setSelected(true);
            buy_course_by_ali_iv.setSelected(false);
            buy_course_by_weixin_iv.setSelected(false);
        } else if (v == buy_course_by_ali_iv) {
            buy_course_by_remain_iv.setSelected(false);
            buy_course_by_ali_iv.setSelected(true);
            buy_course_by_weixin_iv.setSelected(false);
        } else if (v == buy_course_by_weixin_iv) {
            buy_course_by_remain_iv.setSelected(false);
            buy_course_by_ali_iv.setSelected(false);
            buy_course_by_weixin_iv.setSelected(true);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //获取预支付结果数据
    public void getPrepaymentData(final String phone, String goodsId, final String payChannel) {
        // The loading indicator is dismissed in onCompleted, onError and onNext, so it disappears
        // whichever callback arrives first.
        showLoading(R.string.being_loading);
        // The body is built by string concatenation. payChannel goes in without quotes and becomes
        // a JSON number, so "2" yields "payChannel": 2. consumeType is always 2.
        String json = "  {\n" +
                "    \"cellPhone\": \"" + phone + "\",\n" +
                "    \"goodsId\": \"" + goodsId + "\",\n" +
                "    \"payChannel\": " + payChannel + ",\n" +
                "    \"consumeType\": 2\n" +
                "  }";
        NetWorks.getPrePaymentData(json, new Observer<PrepaymentEntity>() {
            @Override
            public void onCompleted() {
                cancelLoading();
            }

            @Override
            public void onError(Throwable e) {
                cancelLoading();
            }

            @Override
            public void onNext(PrepaymentEntity bean) {
                cancelLoading();
                Log.e("buypre", bean.toString());
                // Only code 200 continues, passing the new order number to the request for the
                // chosen channel; any other code shows the server's msg. onError only hides the
                // loading indicator, so a network failure shows no message.
                if (bean.getCode() == 200) {
                    if (payChannel.equals("2")) {
                        getAlipayData(phone, bean.getData().getOrderNo());
                    } else if (payChannel.equals("1")) {
                        getBalancepayData(phone, bean.getData().getOrderNo());
                    } else if (payChannel.equals("3")) {
                        getWxData(phone, bean.getData().getOrderNo());
                    }

                } else {
                    Toast.makeText(getApplication(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    //获取支付宝支付数据
    public void getAlipayData(String phone, String orderNo) {
        // orderNo is written without quotes, so it is emitted as a bare JSON value.
        String json = "  {\n" +
                "    \"cellPhone\": \"" + phone + "\",\n" +
                "    \"orderNo\": " + orderNo + "\n" +
                "  }";
        NetWorks.getAlipayData(json, new Observer<AlipayEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(AlipayEntity bean) {
                // The signed order string from the server is handed unchanged to the Alipay SDK
                // through alibabaPay. The response code is not checked here.
                Log.e("orderNo", bean.getData().getOrderSignInfo());
                final String param = bean.getData().getOrderSignInfo();
                alibabaPay(param);
            }
        });

    }

    //余额支付
    public void getBalancepayData(String phone, String orderNo) {
        String json = "  {\n" +
                "    \"cellPhone\": \"" + phone + "\",\n" +
                "    \"orderNo\": " + orderNo + "\n" +
                "  }";
        NetWorks.getBalancepayData(json, new Observer<BalancePayEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(BalancePayEntity bean) {
                Log.e("buybalance", bean.toString());
                // On success, initAccountData refreshes the cached user info, including the
                // balance, without waiting for that call. The success page opens at once. Codes
                // 19014 and 22001 get their own toasts; any other code shows nothing.
                if (bean.getCode() == 200) {
                    initAccountData(phone);
                    Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(PayActivity.this, BuyCourseSuccessActivity.class);
                    intent.putExtra("courseName",courseName);
                    intent.putExtra("courseId",courseId);
                    startActivity(intent);
                    finish();
                } else if (bean.getCode() == 19014) {
                    Toast.makeText(getApplication(), "余额不足", Toast.LENGTH_SHORT).show();
                } else if (bean.getCode() == 22001) {
                    Toast.makeText(getApplication(), "订单不存在", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    //获取微信支付
    public void getWxData(String phone, final String orderNo) {
        String json = "  {\n" +
                "    \"cellPhone\": \"" + phone + "\",\n" +
                "    \"orderNo\": " + orderNo + "\n" +
                "  }";
        NetWorks.getWXData(json, new Observer<WxpayEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                toast("ERROR");
            }

            @Override
            public void onNext(WxpayEntity bean) {
                if (bean.getCode() == 200) {
                    // Each PayReq field is copied one to one from the server's signed data. The
                    // sign covers these values, so they must pass through unchanged.
                    PayReq request = new PayReq();
                    request.appId = bean.getData().getAppId();
                    request.partnerId = bean.getData().getPartnerId();
                    request.prepayId = bean.getData().getPrepayId();
                    request.nonceStr = bean.getData().getNonceStr();
                    request.timeStamp = bean.getData().getTimeStamp();
                    request.packageValue = bean.getData().getPackageValue();
                    request.sign = bean.getData().getSign();
                    request.extData = "";

                    // The app id depends on ServerInfo.IS_RELEASE. sendReq only hands the request
                    // to WeChat; the outcome arrives later as a WX_PAY_SUCCESS broadcast, not in
                    // this callback.
                    IWXAPI api = WXAPIFactory.createWXAPI(PayActivity.this, ServerInfo.IS_RELEASE ? "WX_APP_ID_RELEASE" : "WX_APP_ID_TEST");
                    api.sendReq(request);
                } else {
                    toast(bean.getMsg());
                }
            }
        });
    }

    /**
     * Posts the account number and replaces the application-wide user info with the returned data.
     * Errors are ignored, so on failure the cached info, including the balance, stays as it was.
     */
    public void initAccountData(final String mobile) {
        String json = "  {\n" +
                "    \"account\":\"" + mobile + "\"\n" +
                "  }";
        NetWorks.getMyAccountData(json, new Observer<MyAccountEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(MyAccountEntity bean) {
                Log.e("account", bean.toString());
                InsuranceApplication.getInstance().setUserInfo(bean.getData());
            }
        });

    }


    /**
     * Alibaba pay
     */
    public void alibabaPay(final String param) {
        // payV2 blocks until the Alipay flow returns, so it runs on a new thread. Its result map
        // is wrapped in a Message tagged SDK_PAY_FLAG and sent to mHandler, which runs it on the
        // main thread, where the UI can be touched.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(param, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    // Only resultStatus drives the branches below, and it is compared as a string.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                        // Same success route as the balance and WeChat paths: show a toast, open
                        // the success page with course name and id, then close this screen.
                        Intent intent = new Intent(PayActivity.this, BuyCourseSuccessActivity.class);
                        intent.putExtra("courseName", courseName);
                        intent.putExtra("courseId", courseId);
                        startActivity(intent);
                        finish();
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Log.e(ChargeActivity.class.getSimpleName(), "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                            Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Log.e(ChargeActivity.class.getSimpleName(), "支付失败");
                            Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "5000")) {
                            // Statuses 5000 and 6001 only log and show no toast. A cancel
                            // therefore leaves the user on this screen with the method still
                            // selected, ready to retry.
                            Log.e(ChargeActivity.class.getSimpleName(), "重复请求");
                        } else if (TextUtils.equals(resultStatus, "6001")) {
                            Log.e(ChargeActivity.class.getSimpleName(), "用户取消");
                        } else if (TextUtils.equals(resultStatus, "6002")) {
                            Log.e(ChargeActivity.class.getSimpleName(), "网络连接出错");
                            Toast.makeText(getApplication(), "网络连接出错", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "6004")) {
                            Log.e(ChargeActivity.class.getSimpleName(), "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态 ");
                            Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        } else {
                            Log.e(ChargeActivity.class.getSimpleName(), "支付失败");
                            Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The keys match those read in getIntentData. phone and mBalance are not saved because
        // initView reloads them from the application's user info.
        outState.putString("courseId", courseId);
        outState.putString("goodsPrice", mPrice);
        outState.putString("courseName", courseName);
        outState.putString("lectorName", lectorName);
        outState.putString("goodsId", goodsId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Created lazily, once, by registerBroadCast. The null check in onDestroy covers the case
     * where initView never ran.
     */
    MyBroadCaseReceiver myBroadCaseReceiver;

    //注册广播
    public void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastAction.WX_PAY_SUCCESS);
        if (myBroadCaseReceiver == null) {
            myBroadCaseReceiver = new MyBroadCaseReceiver();
        }
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps cannot reach it. Older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(myBroadCaseReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(myBroadCaseReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //注销广播
        if (myBroadCaseReceiver != null) {
            unregisterReceiver(myBroadCaseReceiver);
        }
    }

    /**
     * An inner class, so it can read courseName and courseId and finish the enclosing activity.
     */
    class MyBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter holds only WX_PAY_SUCCESS, so this check matches every broadcast the
            // receiver gets.
            if (action.equals(BroadCastAction.WX_PAY_SUCCESS)) {

                //跳转到购买成功页面
                Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();
                Intent intent2 = new Intent(PayActivity.this, BuyCourseSuccessActivity.class);
                intent2.putExtra("courseName", courseName);
                intent2.putExtra("courseId", courseId);
                startActivity(intent2);
                finish();

            }
        }
    }
}
