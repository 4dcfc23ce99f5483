/*
 * Lets the user pick any number of interest labels fetched from the server, then saves them to the
 * user's profile. initData runs initView and then getAllInterests, whose 200 response builds
 * mDatas and attaches an InterestAdapter to a three-column grid. Each tile tap flips its bean's
 * flag and passes the bean to refreshSelectedData, which keeps mSelectedDatas in step. The next
 * button joins the chosen names with parseInterests and sends them through updateUserInfo. On a
 * 200 code the cached user info is updated and CompanyActivity opens; the skip icon opens it
 * without saving.
 */
package com.melsatro.insurance.ui.activity.bootpage;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.InterestEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.SuccessEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class InterestActivity extends BaseActivity {

    @BindView(R.id.button_interest_setting_next)
    public Button button_interest_setting_next;


    private RecyclerView interest_recycler_view;

    /**
     * Every label from the server in display order, indexed by adapter position.
     */
    private List<ItemBean> mDatas;

    /**
     * Chosen beans in the order they were tapped, which is also the order of names in the string
     * parseInterests builds.
     */
    private List<ItemBean> mSelectedDatas;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white),true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_interest;
    }

    @Override
    public void initView() {
        interest_recycler_view = (RecyclerView)findViewById(R.id.interest_recycler_view);
        interest_recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initData() {
        // initView must assign interest_recycler_view before the request's response calls
        // initInterestData.
        initView();
        getAllInterests();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * One label: key holds codeValue and content holds the codeName that is shown and later sent.
     * isSelected keeps the chosen state across view reuse.
     */
    class ItemBean{
        boolean isSelected = false;
        String key;
        String content;

        public ItemBean(String key,String content) {
            this.key = key;
            this.content = content;
        }
    }

    class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.MyViewHolder>{

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(InterestActivity.this).inflate(R.layout.item_interest,parent,false);
            AutoUtils.autoSize(view);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // Holders are reused, so the shown text and selected state come from the bean on each
            // bind.
            final ItemBean itemBean = mDatas.get(position);
            if (itemBean != null){
                holder.tv.setText(itemBean.content);
                holder.tv.setSelected(itemBean.isSelected);
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The bean's flag changes first and the view copies it, so model and tile
                        // agree after a tap. refreshSelectedData then reads the new flag.
                        itemBean.isSelected = !itemBean.isSelected;
                        holder.tv.setSelected(itemBean.isSelected);

                        refreshSelectedData(itemBean);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder{
            TextView tv;
            public MyViewHolder(View view) {
                super(view);
                tv =(TextView) view.findViewById(R.id.interest_tv);
            }
        }
    }

    /**
     * Appends to mDatas rather than replacing it, and creates mSelectedDatas here. Because of
     * this, getItemCount and refreshSelectedData are only reached after this call.
     */
    private void initInterestData(List<InterestEntity.DataBean.ListBean> listBeen){
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (mSelectedDatas == null){
            mSelectedDatas = new ArrayList<>();
        }

        for (InterestEntity.DataBean.ListBean bean: listBeen) {
            mDatas.add(new ItemBean(bean.getCodeValue(),bean.getCodeName()));
        }

        interest_recycler_view.setAdapter(new InterestAdapter());
    }

    /**
     * ItemBean does not override equals, so contains and remove match the same object, not one
     * with equal fields. The contains checks keep a bean from being listed twice.
     */
    private void refreshSelectedData(ItemBean itemBean){
        if (itemBean.isSelected){
            if (!mSelectedDatas.contains(itemBean)){
                mSelectedDatas.add(itemBean);
            }
        }else {
            if (mSelectedDatas.contains(itemBean)){
                mSelectedDatas.remove(itemBean);
            }
        }
    }

    @OnClick({R.id.button_interest_setting_next,R.id.skip_interest_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.skip_interest_iv:
                startActivity(new Intent(this,CompanyActivity.class));
                finish();
                break;
            case R.id.button_interest_setting_next:
                // parseInterests returns null rather than an empty string when nothing is chosen,
                // which is the case tested here.
                String selectedInterests = parseInterests();
                if (selectedInterests == null){
                    Toast.makeText(this,"请选择兴趣",Toast.LENGTH_SHORT).show();
                }else {
                    updateUserInfo(selectedInterests);
                }
                break;
        }
    }

    /**
     * Joins the content of each chosen bean with commas and no trailing comma. For example,
     * choosing A then B gives "A,B", and a single choice gives just its name.
     */
    private String parseInterests(){
        if (mSelectedDatas == null || mSelectedDatas.size() == 0){
            return null;
        }
        String selectedInterests = "";
        for (int i=0; i<mSelectedDatas.size(); i++){
            selectedInterests += mSelectedDatas.get(i).content;
            if (i != (mSelectedDatas.size() -1 )){
                selectedInterests += ",";
            }
        }
        return selectedInterests;
    }

    /**
     * Requests page 1 of the INTEREST_LABEL list, up to 100 entries, with the numbers sent as
     * strings. A non-200 code shows the server message; onError does nothing, so a failed request
     * leaves the grid empty without a message.
     */
    private void getAllInterests(){
        String json = "{\n" +
                "    \"sortId\": \"INTEREST_LABEL\",\n" +
                "    \"pageNo\": \"1\",\n" +
                "    \"pageSize\": \"100\"\n" +
                "}";

        NetWorks.getAllInterests(json, new Observer<InterestEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(InterestEntity interestEntity) {
                if (interestEntity.getCode() == 200){
                    initInterestData(interestEntity.getData().getList());
                }else {
                    Toast.makeText(getApplication(),interestEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Sends userId and the joined names as interestContent in a hand-built JSON body. Only a 200
     * answer copies the names into the cached user info and moves to CompanyActivity. Other codes
     * show the server message and network errors show a generic retry message, both leaving the
     * user on this screen.
     */
    private void updateUserInfo(final String selectedInterests){
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        String userInfo = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "\t\"interestContent\":\"" + selectedInterests + "\"\n" +
                "  }";

        NetWorks.updateUserInfo(userInfo, new Observer<SuccessEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(getApplication(), "网络问题，请稍后再试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(SuccessEntity successEntity) {
                if (successEntity.getCode() == 200){
                    MyAccountEntity.DataBean userInfo = InsuranceApplication.getInstance().getUserInfo();
                    userInfo.setInterestContent(selectedInterests);

                    InsuranceApplication.getInstance().setUserInfo(userInfo);
                    startActivity(new Intent(getApplication(), CompanyActivity.class));
                    InterestActivity.this.finish();
                }else {
                    Toast.makeText(getApplication(),successEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

}
