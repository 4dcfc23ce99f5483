/*
 * Recharge screen: loads top-up amounts into a three-column grid, lets the user pick one, then
 * pays through Alipay or WeChat. Paying is a chain of requests. getPrepaymentData sends the phone,
 * goodId and channel to get an order number, and getAlipayData or getWxData turns that order
 * number into channel signing data. Alipay results come back through mHandler. WeChat completion
 * arrives as the WX_PAY_SUCCESS broadcast to MyBroadCaseReceiver. Both success paths reset
 * updateCount and call initUserInfo, which polls the balance until it rises.
 */
package com.melsatro.insurance.ui.activity.buy;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.AlipayEntity;
import com.melsatro.insurance.entity.ChargeAmountEntity;
import com.melsatro.insurance.entity.ChargeBean;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.PayResult;
import com.melsatro.insurance.entity.PrepaymentEntity;
import com.melsatro.insurance.entity.WxpayEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.login.AboutServiceActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Map;

import rx.Observer;

/**
 * One onClick serves the five views registered in initView and tells them apart by reference
 * comparison.
 */
public class ChargeActivity extends BaseActivity implements View.OnClickListener {
    public static final int BUY_REQUEST_CODE_REMAIN = 100;
    public static final int BUY_REQUEST_CODE_ALI = 101;
    public static final int BUY_REQUEST_CODE_WEIXIN = 102;

    @BindView(R.id.pay_by_weixin_tv)
    TextView pay_by_weixin_tv;

    @BindView(R.id.pay_by_ali_tv)
    TextView
            pay_by_ali_tv;
    @BindView(R.id.accept_pay_items_tv)
    TextView accept_pay_items_tv;
    @BindView(R.id.charge_recycler_view)
    RecyclerView charge_recycler_view;
    @BindView(R.id.charge_remain_count_tv)
    TextView charge_remain_count_tv;
    @BindView(R.id.charge_history_tv)
    TextView charge_history_tv;
    @BindView(R.id.charge_back_iv)
    ImageView charge_back_iv;
    /**
     * handleMessage acts only on SDK_PAY_FLAG; any other what value, including SDK_AUTH_FLAG,
     * reaches the default branch and is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * The item whose container is currently selected, or null. onBindViewHolder compares against
     * it by reference, so a rebound row shows the right selection.
     */
    private ChargeBean selectedItem;
    /**
     * Null until the first tap on a grid item; after that it always points at a container view.
     */
    private View preSelectedView;
    /**
     * initData calls initRecharge before it creates the adapter, so the list exists before
     * getItemCount reads it.
     */
    private ArrayList<ChargeBean> mDatas;
    private ChargeAdapter mChargeAdapter;
    private int mPosition;
    /**
     * goodId is what the pay buttons check. It holds the selected amount item's goodsId.
     */
    private String order;
    private String goodId;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(ChargeActivity.this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_charge;
    }


    @Override
    public void initView() {
        // The label starts from the cached user info; initUserInfo replaces it once a higher
        // balance is fetched.
        double balance = InsuranceApplication.getInstance().getUserInfo().getBalance();
        // Concatenating a double uses Double.toString, so a balance of 50 is shown as "50.0".
        charge_remain_count_tv.setText(balance+"");
        pay_by_weixin_tv.setOnClickListener(this);
        pay_by_ali_tv.setOnClickListener(this);
        charge_history_tv.setOnClickListener(this);
        charge_back_iv.setOnClickListener(this);
        accept_pay_items_tv.setOnClickListener(this);
    }


    @Override
    public void initData() {
        // The request is asynchronous, so the adapter below is attached while the list may still
        // be empty; onNext fills it and then notifies.
        initRecharge();

        charge_recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
        mChargeAdapter = new ChargeAdapter();
        charge_recycler_view.setAdapter(mChargeAdapter);
        // The receiver registered here is unregistered in onDestroy.
        registerBroadCast();
    }


    public void initRecharge() {
        // The list is reused if it already exists, and responses are appended to it without
        // clearing it here.
        if (mDatas == null) {
            mDatas = new ArrayList<ChargeBean>();
        }
        showLoading(R.string.being_loading);
        // Asks for the first page with a page size of 10 and putawayStatus 2; no later pages are
        // requested.
        String json = "{\n" +
                "    \"putawayStatus\": 2,\n" +
                "   \"pageNo\": 1,\n" +
                "    \"pageSize\": 10\n" +
                "  }";
        NetWorks.getChargeListData(json, new Observer<ChargeAmountEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On failure only the loading indicator is dismissed; the grid keeps whatever it
                // already had.
                cancelLoading();

            }

            @Override
            public void onNext(ChargeAmountEntity entity) {
                cancelLoading();
                // Each server item becomes one ChargeBean: rechargeAmount is the large label,
                // amount plus "元" is the title, and goodsId is what payment sends. For example,
                // amount 100 gives the title "100元", shown as "售价:100元".
                for (int i = 0; i < entity.getData().getList().size(); i++) {
                    ChargeAmountEntity.DataBean.ListBean bean = entity.getData().getList().get(i);
                    ChargeBean chargeBean = new ChargeBean();
                    chargeBean.setCharge(bean.getRechargeAmount());
                    chargeBean.setTitle(bean.getAmount() + "元");
                    chargeBean.setGoodId(bean.getGoodsId());
                    mDatas.add(chargeBean);
                }
                mChargeAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Both pay buttons need a non-empty goodId. Because a toggle-off clears goodId,
        // deselecting an amount also blocks payment.
        if (v == pay_by_ali_tv) {
            if (!TextUtils.isEmpty(goodId)) {
                String phone = InsuranceApplication.getInstance().getUserInfo().getCellPhone();
                // Channel 2 makes the prepayment reply continue into getAlipayData, and channel 3
                // into getWxData.
                getPrepaymentData(phone, goodId, 2);
            } else {
                toast("请选择充值金额");
            }
        } else if (v == pay_by_weixin_tv) {
            if (!TextUtils.isEmpty(goodId)) {
                String phone = InsuranceApplication.getInstance().getUserInfo().getCellPhone();
                getPrepaymentData(phone, goodId, 3);
            } else {
                toast("请选择充值金额");
            }
        } else if (v == charge_history_tv) {
            startActivity(new Intent(this, ChargeHistoryActivity.class));
        } else if (v == charge_back_iv) {
            finish();
        } else if (v == accept_pay_items_tv) {
            Intent intent = new Intent(this, AboutServiceActivity.class);
            // Opens the service terms screen with the type extra set to 1.
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }


    class ChargeAdapter extends RecyclerView.Adapter<ChargeAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChargeActivity.this).inflate(R.layout.item_charge, parent, false);
            AutoUtils.autoSize(view);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // The listener created below captures this position and item, so each bind replaces
            // the previous row's listener.
            final ChargeBean itemBean = mDatas.get(position);
            if (itemBean != null) {
                holder.item_charge_tv.setText("" + itemBean.charge);
                holder.item_charge_extra_tv.setText("售价:" + itemBean.title);
                // This text view follows itemBean.isSelected, which only the same-item toggle path
                // writes; the container's selection is tracked separately.
                holder.item_charge_tv.setSelected(itemBean.isSelected);
                // A recycled container takes this row's position and selection, not its last row's.
                holder.item_charge_container.setTag(position);
                holder.item_charge_container.setSelected(itemBean == selectedItem);
                holder.item_charge_container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // preSelectedView is the last tapped container, and its tag holds that
                        // item's position. Tapping the same item toggles it. Tapping another item
                        // selects it and clears the previous one.
                        mPosition = position;
                        goodId = itemBean.getGoodId();
                        // The tag is set before any comparison, so any view held in
                        // preSelectedView already carries an Integer tag.
                        holder.item_charge_container.setTag(position);
                        if (preSelectedView == null) {
                            preSelectedView = holder.item_charge_container;
                            holder.item_charge_container.setSelected(true);
                        } else {
                            if (((Integer) preSelectedView.getTag()) == position) {
                                //选择自己,改变自己的状态
                                itemBean.isSelected = !holder.item_charge_container.isSelected();
                                holder.item_charge_container.setSelected(itemBean.isSelected);
                            } else {
                                holder.item_charge_container.setSelected(true);
                                preSelectedView.setSelected(false);
                                preSelectedView = holder.item_charge_container;
                            }
                        }
                        // selectedItem and goodId follow the container's final selected state, so
                        // both are cleared after a toggle-off.
                        if (holder.item_charge_container.isSelected()) {
                            selectedItem = itemBean;
                        } else {
                            selectedItem = null;
                            goodId = null;
                        }
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // The grid has exactly as many cells as loaded amount items.
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView item_charge_tv;
            TextView item_charge_extra_tv;
            TextView tv_price;
            View item_charge_container;

            public MyViewHolder(View view) {
                super(view);
                item_charge_tv = (TextView) view
                        .findViewById(R.id.item_charge_tv);
                item_charge_extra_tv = (TextView) view
                        .findViewById(R.id.item_charge_extra_tv);
                item_charge_container = view
                        .findViewById(R.id.item_charge_container);
                tv_price = (TextView) view
                        .findViewById(R.id.tv_price);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * param is the signed order string from getAlipayData. payV2 returns only when the payment
     * flow ends, so it runs on a new thread, and its result map travels to mHandler as msg.obj.
     */
    public void alibabaPay(final String param) {
        /**
         * orderInfo的获取必须来自服务端；
         */
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ChargeActivity.this);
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
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(getApplication(), "支付成功", Toast.LENGTH_SHORT).show();

                        // Only a "9000" status starts a balance-polling round. Every other branch
                        // just logs, and most also show a toast; "5000" and "6001" log without a
                        // toast.
                        updateCount = 3;
                        initUserInfo();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        if (TextUtils.equals(resultStatus, "8000")) {
                            Log.e(ChargeActivity.class.getSimpleName(), "正在处理中，支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态");
                            Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "4000")) {
                            Log.e(ChargeActivity.class.getSimpleName(), "支付失败");
                            Toast.makeText(getApplication(), "支付失败", Toast.LENGTH_SHORT).show();
                        } else if (TextUtils.equals(resultStatus, "5000")) {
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
                            // 其他值判断为支付失败
                        }
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };


    /**
     * Builds the prepayment body with consumeType fixed at 1. A reply with code 200 moves on with
     * its orderNo, and any other code shows the server's message.
     */
    public void getPrepaymentData(final String phone, final String goodsId, final int payType) {
        String json = "  {\n" +
                "    \"cellPhone\": \"" + phone + "\",\n" +
                "    \"goodsId\": \"" + goodsId + "\",\n" +
                "    \"payChannel\": " + payType + ",\n" +
                "    \"consumeType\": 1\n" +
                "  }";
        NetWorks.getPrePaymentData(json, new Observer<PrepaymentEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                String msg = "";
                // The error toast is prefixed with the channel name for 2 or 3; any other payType
                // gets no prefix.
                if (payType == 2) {
                    msg += "支付宝：";
                } else if (payType == 3) {
                    msg += "微信：";
                }

                msg += e.toString();
                toast(msg);
            }

            @Override
            public void onNext(PrepaymentEntity bean) {
                if (bean.getCode() == 200) {
                    if (payType == 2) {
                        getAlipayData(phone, bean.getData().getOrderNo());
                    } else if (payType == 3) {
                        getWxData(phone, bean.getData().getOrderNo());
                    }
                } else {
                    toast(bean.getMsg());
                }
            }
        });
    }

    public void getAlipayData(final String phone, final String orderNo) {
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
                toast("ERROR");
            }

            @Override
            public void onNext(AlipayEntity bean) {
                Log.e("orderNo", bean.getData().getOrderSignInfo());
                if (bean.getCode() == 200) {
                    // The signed order info from the server is passed unchanged to the Alipay
                    // task.
                    alibabaPay(bean.getData().getOrderSignInfo());
                } else {
                    toast(bean.getMsg());
                }
            }
        });
    }

    public void getWxData(final String phone, final String orderNo) {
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
                    // Every PayReq field except extData is copied from the server reply. After
                    // sendReq, this screen learns of completion only through the WX_PAY_SUCCESS
                    // broadcast that MyBroadCaseReceiver listens for.
                    PayReq request = new PayReq();
                    request.appId = bean.getData().getAppId();
                    request.partnerId = bean.getData().getPartnerId();
                    request.prepayId = bean.getData().getPrepayId();
                    request.nonceStr = bean.getData().getNonceStr();
                    request.timeStamp = bean.getData().getTimeStamp();
                    request.packageValue = bean.getData().getPackageValue();
                    request.sign = bean.getData().getSign();
                    request.extData = "";
                    // ServerInfo.IS_RELEASE chooses which app ID the WeChat API is created with.
                    IWXAPI msgApi = WXAPIFactory.createWXAPI(ChargeActivity.this, ServerInfo.IS_RELEASE ? "YOUR_WX_APP_ID_RELEASE" : "YOUR_WX_APP_ID_DEBUG");
                    msgApi.sendReq(request);
                } else {
                    toast(bean.getMsg());
                }
            }
        });
    }

    /**
     * Remaining balance polls in the current round. It is restored to 3 when a payment starts a
     * round and when a higher balance arrives.
     */
    int updateCount = 3;

    /**
     * The server credits payments by its own notification, so the balance is re-read until it
     * exceeds the cached value. For example, with 50.0 cached, a reply of 50.0 asks again one
     * second later, posted to mHandler, while tries remain. A reply of 150.0 is stored and shown.
     */
    void initUserInfo() {
        // Each call uses one try, so a round sends at most three requests. For example, counts go
        // 3→2→1→0 over three calls with no rise, and a fourth call does nothing.
        if (updateCount > 0) {
            updateCount--;
            String account = InsuranceApplication.getInstance().getUserInfo().getAccount();
            String json = "  {\n" +
                    "    \"account\":\"" + account + "\"\n" +
                    "  }";
            NetWorks.getMyAccountData(json, new Observer<MyAccountEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // An error posts no retry, so the current round stops here.
                    e.printStackTrace();
                }

                @Override
                public void onNext(MyAccountEntity entity) {
                    if (entity.getCode() == 200) {
                        MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                        // The comparison is strict, so an equal or lower balance schedules another
                        // try one second later.
                        if (entity.getData().getBalance() > user.getBalance()) {
                            InsuranceApplication.getInstance().setUserInfo(entity.getData());
                            charge_remain_count_tv.setText(entity.getData().getBalance() + "");
                            // RESULT_OK lets the screen that started this one know the balance
                            // changed.
                            setResult(RESULT_OK);
                            updateCount = 3;
                        } else {
                            mHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    initUserInfo();
                                }
                            }, 1000);
                        }
                    } else {
                        // A non-200 code shows the server message and posts no retry, ending the
                        // round.
                        toast(entity.getMsg());
                    }
                }
            });

        }
    }

    MyBroadCaseReceiver myBroadCaseReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is non-null only after registerBroadCast has run, so unregistering is skipped
        // if registration never happened.
        if(myBroadCaseReceiver!=null){
            unregisterReceiver(myBroadCaseReceiver);
        }
    }

    class MyBroadCaseReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The filter holds only WX_PAY_SUCCESS, so this is the only action delivered here; it
            // starts a fresh round of three polls.
            if (action.equals(BroadCastAction.WX_PAY_SUCCESS)) {
                updateCount = 3;
                initUserInfo();
            }
        }

    }

    public void registerBroadCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BroadCastAction.WX_PAY_SUCCESS);
        // The same receiver object is reused if one already exists.
        if (myBroadCaseReceiver == null) {
            myBroadCaseReceiver = new MyBroadCaseReceiver();
        }
        registerReceiver(myBroadCaseReceiver, filter);
    }

}
