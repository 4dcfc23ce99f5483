/*
 * Shows the logged-in user's profile, balance and points, and sends taps on its rows to other
 * screens, or to the login chooser when no login flag is set. initUserInfo fetches the account
 * named in the user info that InsuranceApplication caches and writes the result back to that
 * cache, which onActivityResult and the share row then read. WeChat binding runs in a loop: the
 * tap registers a receiver and sends an authorization request with a random state. The receiver
 * accepts only a broadcast that carries that state, and bindWechat then binds or unbinds depending
 * on the cached flag. Views are bound in onCreateView and released, together with the receiver, in
 * onDestroyView.
 */
package com.melsatro.insurance.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.constant.BroadCastAction;
import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.entity.BaseEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.buy.ChargeActivity;
import com.melsatro.insurance.ui.activity.buy.ChargeHistoryActivity;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.activity.me.AboutUsActivity;
import com.melsatro.insurance.ui.activity.me.CardActivationActivity;
import com.melsatro.insurance.ui.activity.me.FeedBackActivity;
import com.melsatro.insurance.ui.activity.me.GetCoursesActivity;
import com.melsatro.insurance.ui.activity.me.UserInfoActivity;
import com.melsatro.insurance.ui.base.BaseFragment;
import com.melsatro.insurance.utils.ShareUtils;
import com.melsatro.insurance.utils.bootpage.Logger;
import com.melsatro.insurance.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONObject;

import java.security.SecureRandom;

import rx.Observer;

public class MeFragment extends BaseFragment {

    /**
     * Request codes tell onActivityResult what to refresh: the avatar code reloads photo and name,
     * and the balance code reloads balance and points.
     */
    private static int REQUEST_CODE_AVATAR = 1;

    /**
     * The account, card activation and courses screens all share this code, so a RESULT_OK from
     * any of them refreshes balance and points.
     */
    private static int REQUEST_CODE_BALANCE = 2;

    @BindView(R.id.rl_user_icon)
    RelativeLayout rl_user_icon;
    @BindView(R.id.me_icon)
    ImageView mImageView;

    @BindView(R.id.balance)
    public TextView mBalance;//账户余额

    @BindView(R.id.me_jifen)
    public TextView mJiFen; //积分

    @BindView(R.id.to_login_txt)
    public TextView mNickName;//昵称

    @BindView(R.id.tv_wechat_label)
    TextView mTvWechatLabel;

    @BindView(R.id.tv_register_label)
    TextView mTvRegisterLabel;

    @BindView(R.id.tv_bind_wx)
    TextView mTvBindWx;

    @BindView(R.id.layout_tuijian)
    RelativeLayout layout_tuijian;

    @BindView(R.id.layout_feed)
    RelativeLayout layout_feed;

    @BindView(R.id.layout_jiaoyi)
    RelativeLayout layout_jiaoyi;

    @BindView(R.id.layout_about)
    RelativeLayout layout_about;
    /**
     * Handle returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which
     * nulls the bound fields.
     */
    Unbinder unbinder;
    @Override
    public int getLayoutResId() {
        return R.layout.fragment_me;
    }

    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        init();
    }

    /**
     * The stored login flag picks the path: if it is set, user data is fetched from the server; if
     * not, the name and points views show login prompts and the balance is left as it was.
     */
    public void init(){
        if (InsuranceApplication.getKeyBoolean("login_success")){
            initUserInfo();
        }else {
            mNickName.setText("立即登录");
            mJiFen.setText("点击登录享受更多精彩");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }


    /**
     * Every row except About checks the login flag first; when it is unset, a tap on the user icon
     * opens login without a toast, while the other rows show a toast before opening login.
     */
    @OnClick({R.id.rl_user_icon,R.id.layout_zhanghu,R.id.layout_jiaoyi,R.id.layout_tuijian,R.id.layout_card_activation, R.id.layout_get_courses,R.id.layout_feed,R.id.layout_bind_wx,R.id.layout_about})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.layout_jiaoyi:
                //交易记录
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    Intent intent=new Intent(getActivity(), ChargeHistoryActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"您尚未登录，请先登录！",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), ChoseLoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.layout_bind_wx:
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    // The receiver is registered before the request is sent, so it is already in
                    // place when the authorization result is broadcast.
                    registerBroadCast();
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    // The state is a random double turned into a string and kept in wxState; each
                    // tap overwrites it, so only the result of the latest request is acted on.
                    req.state = new SecureRandom().nextDouble() + "";
                    wxState = req.state;
                    Logger.e("XXX", "!!!" + req.state);
                    // ServerInfo.IS_RELEASE chooses between the release and debug app id passed to
                    // WXAPIFactory.
                    IWXAPI wx= WXAPIFactory.createWXAPI(getActivity(), ServerInfo.IS_RELEASE ? "YOUR_WECHAT_APP_ID_RELEASE" : "YOUR_WECHAT_APP_ID_DEBUG");
                    wx.sendReq(req);
                }else{
                    Toast.makeText(getActivity(),"您尚未登录，请先登录！",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), ChoseLoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.layout_feed:
                //意见反馈
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    Intent intent=new Intent(getActivity(), FeedBackActivity.class);
                    startActivity(intent);
                }else{
                    Toast.makeText(getActivity(),"您尚未登录，请先登录！",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), ChoseLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_tuijian:
                //推荐好友
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    // The invite title, description, image URL and link of the cached user become
                    // the content of the shared link.
                    MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();

                    String title=user.getInviteTitle();
                    String content=user.getInviteDes();
                    String frontImgUrl=user.getInviteImgUrl();
                    String shareUrl=user.getInviteUrl();

                    ShareUtils.shareUrl(getActivity(),frontImgUrl,shareUrl,title,content,null,null);
                }else{
                    Toast.makeText(getActivity(),"您尚未登录，请先登录！",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), ChoseLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.rl_user_icon:
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    Intent intent=new Intent(getActivity(), UserInfoActivity.class);
                    // Sent with the avatar code so that a RESULT_OK reloads the photo and the
                    // nickname.
                    startActivityForResult(intent, REQUEST_CODE_AVATAR);
                }else{
                    Intent intent=new Intent(getActivity(), ChoseLoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.layout_zhanghu:
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    //我的账户；
                    Intent intent=new Intent(getActivity(), ChargeActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_BALANCE);
                }else{
                    Toast.makeText(getActivity(),"您尚未登录，请先登录！",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), ChoseLoginActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.layout_card_activation:
                //卡券
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    Intent intent=new Intent(getActivity(), CardActivationActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_BALANCE);
                }else{
                    Toast.makeText(getActivity(),"您尚未登录，请先登录！",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), ChoseLoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.layout_get_courses:
                //教程
                if (InsuranceApplication.getKeyBoolean("login_success")){
                    Intent intent=new Intent(getActivity(), GetCoursesActivity.class);
                    startActivityForResult(intent, REQUEST_CODE_BALANCE);
                }else{
                    Toast.makeText(getActivity(),"您尚未登录，请先登录！",Toast.LENGTH_SHORT).show();
                    Intent intent=new Intent(getActivity(), ChoseLoginActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.layout_about:
                //关于我们
                Intent intent=new Intent(getActivity(),AboutUsActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * Null until the first bind tap; a non-null value means the receiver is registered with the
     * activity and must be unregistered in onDestroyView.
     */
    MyBroadCaseReceiver myBroadCaseReceiver;
    // 最近一次授权请求的 state，只处理带回同一 state 的授权结果
    String wxState;

    /**
     * The filter holds only the authorize-success action, and the null check stops repeated taps
     * from registering a second receiver. From API 33 the receiver is registered as not exported,
     * so other apps' broadcasts don't reach it.
     */
    public void registerBroadCast() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadCastAction.WX_AUTHORIZE_SUCCESS);
        if (myBroadCaseReceiver == null) {
            myBroadCaseReceiver = new MyBroadCaseReceiver();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getActivity().registerReceiver(myBroadCaseReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getActivity().registerReceiver(myBroadCaseReceiver, intentFilter);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK triggers a refresh, and the values come from the cached user rather than
        // the network, so the child screen must have updated that cache first.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_BALANCE) {
                MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                mBalance.setText(user.getBalance() + "");
                mJiFen.setText(user.getIntegral() + "积分");
            } else if (requestCode == REQUEST_CODE_AVATAR) {
                MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                // Disk and memory caching are both skipped, so a new photo stored at the same URL
                // is shown; if the load fails, the default head image appears.
                Glide.with(InsuranceApplication.getInstance())
                        .load(user.getHeadPhoto())
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true).centerCrop()
                        .transform(new GlideCircleTransform(getContext()))
                        .error(R.mipmap.me_btn_head)
                        .into(mImageView);
                mNickName.setText(user.getName());
            }
        }
        // Called for every result, including codes this fragment does not handle.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 视图尚未创建时不处理，创建后由 init() 显示
        if (isVisibleToUser && getView() != null) {
            if (InsuranceApplication.getKeyBoolean("login_success")){
                initUserInfo();
            }else {
                mNickName.setText("立即登录");
                mJiFen.setText("点击登录享受更多精彩");
            }

        }
    }

    void initUserInfo(){
        // JSONObject.quote escapes the account into a JSON string; for example, ab"c becomes
        // "ab\"c", so the request body stays valid JSON.
        String account=InsuranceApplication.getInstance().getUserInfo().getAccount();
        String json = "  {\n" +
                "    \"account\":"+JSONObject.quote(account)+"\n" +
                "  }";
        // Only onNext touches state: errors are printed, and the screen keeps whatever it showed
        // before.
        NetWorks.getMyAccountData(json, new Observer<MyAccountEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(MyAccountEntity entity) {
                // The cache is updated even after the view is gone; only the view updates are
                // skipped then. A code other than 200 shows the server's message, but only while
                // the view exists.
                if (entity.getCode() == 200) {
                    MyAccountEntity.DataBean user=entity.getData();
                    InsuranceApplication.getInstance().setUserInfo(user);
                    if (getView() == null) {
                        return;// 用户已离开，视图已解绑
                    }

                    Glide.with(InsuranceApplication.getInstance())
                            .load(user.getHeadPhoto())
                            .centerCrop()
                            .transform(new GlideCircleTransform(MeFragment.this.getContext()))
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .error(R.mipmap.me_btn_head)
                            .into(mImageView);
                    mBalance.setText(user.getBalance() + "");
                    mNickName.setText(user.getName());

                    mJiFen.setText(user.getIntegral() + "积分");

                    // The label names the action a tap would take: a bound account offers
                    // unbinding, an unbound one offers binding.
                    if(user.isWechatBindState()){
                        mTvWechatLabel.setText("解绑微信");
                    }else{
                        mTvWechatLabel.setText("绑定微信");
                    }

                    mTvRegisterLabel.setText(user.getInviteActivityMark());
                } else if (getView() != null) {
                    Toast.makeText(getContext(),entity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The body carries sysType "1" and the quoted authorization code; isBind chooses the bind or
     * unbind endpoint. On success, both paths flip the cached bind flag and relabel the row.
     */
    void bindWechat(boolean isBind,String code) {
        String json = "  {\n" +
                "    \"sysType\":\"1\"\n" +
                ",    \"code\":" + JSONObject.quote(code) + "\n" +
                "  }";
        if (isBind){
            NetWorks.bindWechat(json, new Observer<BaseEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(BaseEntity entity) {
                    // The flag is saved back to the cache before the relabel, so the receiver
                    // picks unbind on the next authorization.
                    if (entity.getCode() == 200) {
                        Toast.makeText(MeFragment.this.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();

                        MyAccountEntity.DataBean user=InsuranceApplication.getInstance().getUserInfo();
                        user.setWechatBindState(true);
                        InsuranceApplication.getInstance().setUserInfo(user);
                        if(user.isWechatBindState()){
                            mTvWechatLabel.setText("解绑微信");
                        }else{
                            mTvWechatLabel.setText("绑定微信");
                        }
                    } else if (entity.getCode() == 18001) {
                        Toast.makeText(MeFragment.this.getContext(), "用户不存在，请先注册！", Toast.LENGTH_SHORT).show();
                    } else if (entity.getCode() == 19021) {
                        Toast.makeText(MeFragment.this.getContext(), "此微信已绑定其他账号！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MeFragment.this.getContext(), "绑定：" + entity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else{
            NetWorks.unBindWechat(json, new Observer<BaseEntity>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                }

                @Override
                public void onNext(BaseEntity entity) {
                    // Mirror of the bind path: on success the cached flag becomes false, so the
                    // label and the next receiver choice switch back to binding.
                    if (entity.getCode() == 200) {
                        Toast.makeText(MeFragment.this.getContext(), "解绑成功", Toast.LENGTH_SHORT).show();

                        MyAccountEntity.DataBean user=InsuranceApplication.getInstance().getUserInfo();
                        user.setWechatBindState(false);
                        InsuranceApplication.getInstance().setUserInfo(user);
                        if(user.isWechatBindState()){
                            mTvWechatLabel.setText("解绑微信");
                        }else{
                            mTvWechatLabel.setText("绑定微信");
                        }

                    } else if (entity.getCode() == 18001) {
                        Toast.makeText(MeFragment.this.getContext(), "用户不存在，请先注册！", Toast.LENGTH_SHORT).show();
                    }else if (entity.getCode() == 19006) {
                        Toast.makeText(MeFragment.this.getContext(), "用户未登录！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(MeFragment.this.getContext(), "解绑：" + entity.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = super.onCreateView(inflater, container, savedInstanceState);
        // ButterKnife fills the @BindView fields and attaches the @OnClick handler to the views
        // inside inflate.
        unbinder = ButterKnife.bind(this, inflate);
        return inflate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unbind the bound fields are null, which is why the network callbacks check getView
        // before they touch views.
        unbinder.unbind();
        if (myBroadCaseReceiver != null) {
            getActivity().unregisterReceiver(myBroadCaseReceiver);
            // Nulled so that the next bind tap, in a later view, registers a fresh receiver.
            myBroadCaseReceiver = null;
        }
    }

    /**
     * Acts only on the authorize-success action when the state extra equals wxState. The code
     * extra is then passed to bindWechat, and the cached bind flag decides between unbinding and
     * binding.
     */
    class MyBroadCaseReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BroadCastAction.WX_AUTHORIZE_SUCCESS) && wxState.equals(intent.getStringExtra("state"))) {
                String code = intent.getStringExtra("code");
                if(InsuranceApplication.getInstance().getUserInfo().isWechatBindState()){
                    //解绑
                    bindWechat(false,code);
                }else{
                    bindWechat(true, code);
                }
            }
        }
    }


}
