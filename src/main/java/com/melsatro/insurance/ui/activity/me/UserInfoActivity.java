/*
 * Shows the signed-in user's profile from the account object held by the InsuranceApplication
 * singleton and lets each field be changed. Sex and entry year are picked in wheel dialogs and
 * sent straight to the server through NetWorks.updateUserInfo. Name, company and interest are
 * edited in other activities, whose results come back through onActivityResult by request code. A
 * new head photo takes three steps: the server returns upload credentials, the image is put to OSS
 * storage on a background thread, and the resulting URL is saved with another profile update. Each
 * successful server update here also writes the change into the shared account object, and logout
 * clears the stored login state before returning to the login chooser.
 */
package com.melsatro.insurance.ui.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.PhotoEntity;
import com.melsatro.insurance.entity.SuccessEntity;
import com.melsatro.insurance.interf.OnNewPicListener;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.player.MusicClient;
import com.melsatro.insurance.ui.activity.login.ChoseLoginActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.melsatro.insurance.utils.OssService;
import com.melsatro.insurance.widget.CustomDialog;
import com.melsatro.insurance.widget.GlideCircleTransform;
import com.melsatro.insurance.widget.wheelselector.WheelDialogView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.githang.statusbar.StatusBarCompat;

import java.util.ArrayList;
import java.util.Calendar;

import rx.Observer;

public class UserInfoActivity extends BaseActivity {


    /**
     * Views are bound by ButterKnife from the layout returned by intiLayout, so each id here must
     * exist in activity_user_info.
     */
    @BindView(R.id.account_name)
    public TextView account_name;

    @BindView(R.id.sex)
    public TextView mSex;

    @BindView(R.id.start_time)
    public TextView start_time;

    @BindView(R.id.company)
    public TextView company;

    @BindView(R.id.interest)
    public TextView interest;

    @BindView(R.id.mobile)
    public TextView mobile;

    @BindView(R.id.me_info_icon)
    ImageView user_icon;//头像

    @Override
    public int intiLayout() {
        // The light-status-bar flag draws dark status bar icons, which keeps them visible on the
        // white status bar colour set on the next line.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        return R.layout.activity_user_info;
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
        // The account object is null after logout (see appExit); in that case every label keeps
        // its layout default.
        MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
        if(user!=null){
            //设置用户信息
            account_name.setText(user.getName());
            mobile.setText(user.getCellPhone());
            // Only 0 shows 男; any other value, not just 1, shows 女.
            if (user.getSex() == 0)mSex.setText("男");//0男 ，1女
            else mSex.setText("女");
            start_time.setText(user.getEntryTime());
            String headPhoto = user.getHeadPhoto();
            // An empty or null photo URL skips loading, so the layout's own image stays; the error
            // placeholder applies only when a non-empty URL fails to load.
            if(!TextUtils.isEmpty(headPhoto)){
                // Every upload stores the photo under the same key (the userId, see
                // uploadPhotoInfo), so the URL never changes; skipping both the disk and memory
                // caches makes the view fetch the current image instead of a cached older one.
                Glide.with(InsuranceApplication.getInstance()).load(headPhoto)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .centerCrop()
                        .transform(new GlideCircleTransform(this))
                        .error(R.mipmap.me_btn_head)
                        .into(user_icon);
            }

            company.setText(user.getCompany());
            interest.setText(user.getInterestContent());
        }
    }



    @OnClick({R.id.zuji_con,R.id.rl_user_icon,R.id.layout_zhanghu_name,
            R.id.layout_zhanghu_sex,R.id.layout_zhanghu_time,R.id.layout_zhanghu_company
            ,R.id.layout_zhanghu_interest,R.id.exit})
    public void onClick(View view) {

        switch (view.getId()){
            case R.id.zuji_con://返回
                finish();
                break;
            case R.id.rl_user_icon://修改账户头像

                // The listener is set before handleSelectPicture is called, so the path of the
                // chosen picture is handed on to uploadPhotoInfo.
                setOnNewPicListener(new OnNewPicListener() {
                    @Override
                    public void add(String newPic) {
                        uploadPhotoInfo(newPic);
                    }
                });
                handleSelectPicture(1);
                break;
            case R.id.layout_zhanghu_name://修改账户名称

                // Request codes 13, 11 and 12 must match the cases in onActivityResult.
                startActivityForResult(new Intent(this,AccountNameActivity.class),12);

                break;
            case R.id.layout_zhanghu_sex://修改性别

                int index = 0;
                // The wheel's starting row follows the same rule as the label: sex 0 selects row 0
                // (男), and any other value selects row 1 (女).
                if (InsuranceApplication.getInstance().getUserInfo().getSex() != 0) {
                    index = 1;//1女
                }
                WheelDialogView sexDialog = new WheelDialogView(this, "请选择性别", new String[]{"男", "女"}, index, 3, false);
                sexDialog.setOnScrollChangedListener(new WheelDialogView.OnScrollChangedListener() {
                    @Override
                    public void onFinished(int selectedIndex, String selectedChoice) {
                        // The row index itself is sent as the new sex value, so the order of the
                        // choices array must stay 男 then 女 to match the 0/1 coding.
                        updateUserInfo(selectedIndex);
                    }
                });
                sexDialog.show();

                break;
            case R.id.layout_zhanghu_time://修改公司从业年限

                ArrayList<String> data = new ArrayList<>();
                // These are the years 1978 to the current year inclusive. Entry i is year 1978 +
                // i, which the initial index calculation relies on.
                int thisYear = Calendar.getInstance().get(Calendar.YEAR);
                // If the current year is Y, the list has Y − 1977 entries, the last being Y
                // itself.
                for (int i = 1978; i <= thisYear; i++) {
                    data.add("" + i);
                }

                String entryYear = InsuranceApplication.getInstance().getUserInfo().getEntryTime();
                // A missing entry year falls back to "2008", so the wheel still opens on a valid
                // row.
                if (TextUtils.isEmpty(entryYear))entryYear="2008";

                // The start index is the stored year minus 1978. For example, "2010" gives 32 and
                // the fallback "2008" gives 30. The stored entry time must be a plain integer year
                // for Integer.valueOf to parse it.
                WheelDialogView yearDialog = new WheelDialogView(this, "请选择时间", data,Integer.valueOf(entryYear) - 1978, 5, true);
                yearDialog.setOnScrollChangedListener(new WheelDialogView.OnScrollChangedListener() {
                    @Override
                    public void onFinished(int selectedIndex, String selectedChoice) {
                        // The year text (selectedChoice), not the row index, is what gets sent and
                        // stored as entryTime.
                        updateWorkTimeInfo(selectedChoice);
                    }
                });
                yearDialog.show();


                break;
            case R.id.layout_zhanghu_company://修改入职公司

                Intent intent = new Intent(this, CompanyTwoActivity.class);
                // The current company is passed under the key "company"; the edited value returns
                // under the same key in onActivityResult case 13.
                intent.putExtra("company", InsuranceApplication.getInstance().getUserInfo().getCompany());
                startActivityForResult(intent, 13);

                break;
            case R.id.layout_zhanghu_interest://擅长的险种

                Intent interestIntent = new Intent(this, InterestTwoActivity.class);
                // Passes the current interest under "interest", read back by case 11 in
                // onActivityResult.
                interestIntent.putExtra("interest", InsuranceApplication.getInstance().getUserInfo().getInterestContent());
                startActivityForResult(interestIntent, 11);

                break;
            case R.id.exit:
                // Logout only happens after the user confirms in the dialog built by appExit.
                appExit();
                break;
        }

    }


    private void appExit() {
        final CustomDialog dialog = new CustomDialog(this, R.style.mystyle, R.layout.layout_exit);
        dialog.show();
        // The app_qd button only closes the dialog; the logout work is attached to app_qx below.
        dialog.findViewById(R.id.app_qd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(R.id.app_qx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.cancel();
                // Clears the login flag, the shared account object and the stored access token,
                // and unregisters push, before opening the login chooser.
                InsuranceApplication.saveKeyBoolean("login_success", false);
                InsuranceApplication.getInstance().setUserInfo(null);
                InsuranceApplication.saveKeyString("accessToken", "");
                InsuranceApplication.getInstance().XGUnRegister();// 注销信鸽推送
                startActivity(new Intent(UserInfoActivity.this, ChoseLoginActivity.class));
                // After 1000 ms this pauses music if it is playing, then finishes every tracked
                // activity except ChoseLoginActivity. This keeps the chooser just started above
                // and closes this screen along with the rest.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //停止音频播放
                        if(MusicClient.isPlaying()){ //是否在播放
                            MusicClient.playOrPause();
                        }
                        InsuranceApplication.getInstance().finishActivitiesExcept(ChoseLoginActivity.class);
                    }
                }, 1000);
            }
        });

        dialog.show();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result other than RESULT_OK leaves the labels as they were. Only these three request
        // codes are handled.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 13:
                if (resultCode == RESULT_OK) {
                    // Only the label is updated here; the value is read from the returned Intent
                    // under the same key that was sent.
                    company.setText(data.getStringExtra("company"));
                }
                break;
            case 11:
                if (resultCode == RESULT_OK) {
                    interest.setText(data.getStringExtra("interest"));
                }
                break;
            case 12:
                if (resultCode == RESULT_OK) {
                    account_name.setText(data.getStringExtra("name"));
                    // Passes RESULT_OK on to whoever started this screen, so it can tell that the
                    // name changed.
                    setResult(RESULT_OK);
                }
                break;
        }
    }

    /**
     * 修改用户信息
     */
    private void updateUserInfo(final int sex) {
        // The body is built by string concatenation, and sex is sent as a quoted string. For
        // example, userId u1 and sex 1 give {"userId":"u1","sex":"1"}.
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        String json = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "    \"sex\":\"" + sex + "\"\n" +
                "  }";
        NetWorks.updateUserInfo(json, new Observer<SuccessEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network error is only printed; the label and the shared account object keep
                // their old values and no toast is shown.
                e.printStackTrace();
            }

            @Override
            public void onNext(SuccessEntity successEntity) {
                // Code 200 means the server accepted the change. Only then are the label and the
                // shared account object updated; any other code shows the server's msg.
                if (successEntity.getCode() == 200) {//修改成功
                    if (sex == 0) mSex.setText("男");
                    else mSex.setText("女");
                    MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                    // setUserInfo is called with the changed object so the application keeps the
                    // new sex for the other screens that read it.
                    user.setSex(sex);
                    InsuranceApplication.getInstance().setUserInfo(user);
                    Toast.makeText(UserInfoActivity.this.getApplication(), "修改成功", Toast.LENGTH_SHORT).show();
                } else {//修改失败
                    Toast.makeText(UserInfoActivity.this.getApplication(), successEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }



    /**
     * 修改用户信息
     */
    private void updateWorkTimeInfo(final String entryTime) {
        // Same request shape as updateUserInfo, but it carries entryTime (the chosen year text)
        // instead of sex.
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        String json = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "    \"entryTime\":\"" + entryTime + "\"\n" +
                "  }";
        NetWorks.updateUserInfo(json, new Observer<SuccessEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onNext(SuccessEntity successEntity) {
                // On success, the label and the shared object both take the exact year string that
                // was sent, so the wheel's start index is computed from it next time.
                if (successEntity.getCode() == 200) {//修改成功
                    start_time.setText(entryTime);
                    MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                    user.setEntryTime(entryTime);
                    InsuranceApplication.getInstance().setUserInfo(user);
                    Toast.makeText(UserInfoActivity.this.getApplication(), "修改成功", Toast.LENGTH_SHORT).show();
                } else {//修改失败
                    Toast.makeText(UserInfoActivity.this.getApplication(), successEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * 将图片上传到阿里云，并记录线上地址到本地
     *
     * @param imagePath
     */
    private void uploadPhotoInfo(final String imagePath) {
        // Step one: the server is asked for upload details, with dir set to the userId. The
        // reply's data supplies the temporary access key, secret, security token, bucket and host.
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        String json = "{\n" +
                "    \"dir\": \"" + userId + "\"\n" +
                "}";

        NetWorks.setPhoto(json, new Observer<PhotoEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                toast(R.string.unknown_error);
            }

            @Override
            public void onNext(final PhotoEntity bean) {
                // Only code 200 starts the upload. Any other code shows the server's message, and
                // onError a network message.
                if (bean.getCode() == 200) {
                    // The OssService is built on a plain background thread. asyncPutImage then
                    // reports through the callback below rather than returning a result.
                    new Thread() {
                        @Override
                        public void run() {
                            // The start time is captured before the upload so the success callback
                            // can log its duration in seconds. For example, 2500 ms is logged as
                            // 2.5.
                            long upload_start = System.currentTimeMillis();
                            final String accessKeyId = bean.getData().getAccessKeyId();
                            final String accessKeySecret = bean.getData().getAccessKeySecret();
                            final String securityToken = bean.getData().getSecurityToken();
                            final String bucket = bean.getData().getBucket();
                            OssService oss = new OssService(getApplication(), accessKeyId, accessKeySecret, securityToken, bucket);
                            // The object key is the userId, so each new photo replaces the
                            // previous one under the same key.
                            oss.asyncPutImage(userId, imagePath, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                                @Override
                                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                                    Log.d("PutObject", "UploadSuccess");
                                    Log.d("ETag", result.getETag());
                                    Log.d("RequestId", result.getRequestId());
                                    long upload_end = System.currentTimeMillis();
                                    OSSLog.logDebug("upload cost: " + (upload_end - upload_start) / (float) 1000);
                                    // Step three: the public URL is the host, a slash, and the
                                    // userId. For host H and userId u1 that is H/u1, which is then
                                    // saved to the profile.
                                    updatePhotoInfoLocal(bean.getData().getHost() + "/" + userId);
                                }

                                @Override
                                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                                    if (clientExcepion != null) {
                                        clientExcepion.printStackTrace();
                                        clientExcepion.toString();
                                    }
                                    if (serviceException != null) {
                                        Log.e("ErrorCode", serviceException.getErrorCode());
                                        Log.e("RequestId", serviceException.getRequestId());
                                        Log.e("HostId", serviceException.getHostId());
                                        Log.e("RawMessage", serviceException.getRawMessage());
                                        serviceException.toString();
                                    }
                                    // The toast is posted to the UI thread with runOnUiThread,
                                    // since it is raised from the upload callback.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            toast(R.string.unknown_error);
                                        }
                                    });
                                }
                            });
                        }
                    }.start();
                } else {
                    // A non-200 reply shows the server's msg, and no upload is started.
                    Toast.makeText(UserInfoActivity.this.getApplication(), bean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 记录图片线上地址到本地
     *
     * @param headPhoto
     */
    private void updatePhotoInfoLocal(final String headPhoto) {
        // headPhoto here is the full URL built after the upload. The request has the same shape as
        // the other profile updates.
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        String json = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "    \"headPhoto\":\"" + headPhoto + "\"\n" +
                "  }";
        NetWorks.updateUserInfo(json, new Observer<SuccessEntity>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                toast(R.string.unknown_error);
            }

            @Override
            public void onNext(SuccessEntity successEntity) {
                // Only a 200 reply stores the URL in the shared account object and redraws the
                // avatar; otherwise the server's msg is shown and the old photo stays.
                if (successEntity.getCode() == 200) {//修改成功
                    Toast.makeText(UserInfoActivity.this.getApplication(), "修改成功", Toast.LENGTH_SHORT).show();
                    MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                    user.setHeadPhoto(headPhoto);
                    InsuranceApplication.getInstance().setUserInfo(user);

                    // The avatar is reloaded with the same cache bypass as initData, so the
                    // replaced image at the unchanged URL is fetched fresh.
                    Glide.with(InsuranceApplication.getInstance()).load(headPhoto)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .centerCrop()
                            .transform(new GlideCircleTransform(UserInfoActivity.this))
                            .into(user_icon);

                    InsuranceApplication.getInstance().setUserInfo(user);
                    // RESULT_OK tells the calling screen that the head photo changed, in the same
                    // way a name change does in case 12.
                    setResult(RESULT_OK);
                } else {//修改失败
                    Toast.makeText(UserInfoActivity.this.getApplication(), successEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        // Returns false for this screen. Status bar styling is applied directly in intiLayout
        // instead.
        return false;
    }
}
