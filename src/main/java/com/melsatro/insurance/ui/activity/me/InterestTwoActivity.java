/*
 * Lets the user pick interest labels in a three-column grid and saves the choice to their profile.
 * getIntentData splits the comma-separated "interest" string from the intent or saved state.
 * initData then requests the label list, and on a 200 reply initInterestData builds mDatas,
 * pre-selecting names that match, and fills mSelectedDatas before the adapter is set. Tapping a
 * cell flips the shared ItemBean and keeps mSelectedDatas in step. The finish button joins the
 * selected names and posts them; on success the cached user is updated and the string is returned
 * as the "interest" extra with RESULT_OK.
 */
package com.melsatro.insurance.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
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

public class InterestTwoActivity extends BaseActivity {


    /**
     * key holds the label's code value and content its display name. Matching and saving both use
     * content, and key is never read in this class.
     */
    class ItemBean {
        String key;
        String content;
        boolean isSelected = false;

        public ItemBean(String key, String content) {
            this.key = key;
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    /**
     * The comma-separated string received at start; later taps never update it.
     */
    private String interestSet;

    /**
     * Stays null when the incoming string is empty, which means nothing is pre-selected.
     */
    private String[] interestArr;
    private List<ItemBean> mDatas;
    /**
     * Keeps pre-selected items in label-list order, followed by taps in tap order. This order
     * decides the saved string.
     */
    private List<ItemBean> mSelectedDatas;

    @BindView(R.id.interest_recycler_view)
    RecyclerView interest_recycler_view;

    @BindView(R.id.button_interest_setting_next)
    public Button button_interest_setting_next;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources()
                .getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_interest_two;
    }


    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);

        // split(",") does not trim, so "Travel,Golf" gives ["Travel","Golf"], but "Travel, Golf"
        // gives " Golf", which will not match the label "Golf".
        if (savedInstanceState == null) {
            interestSet = getIntent().getStringExtra("interest");
            if (!TextUtils.isEmpty(interestSet)) {
                interestArr = interestSet
                        .split(",");
            }
        } else {
            interestSet = savedInstanceState.getString("interest");
            if (!TextUtils.isEmpty(interestSet)) {
                interestArr = interestSet
                        .split(",");
            }
        }
    }

    @Override
    public void initView() {
        button_interest_setting_next.setText("完成");
        interest_recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initData() {
        initView();
        // The label list arrives asynchronously, and the grid gets its adapter only when a 200
        // reply comes back; until then it stays empty.
        getAllInterests();
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Lists are created lazily and then appended to, so each call adds its labels after any
     * already present. The adapter reads mDatas directly, so the list must exist before the
     * adapter is set below.
     */
    private void initInterestData(List<InterestEntity.DataBean.ListBean> listBeen) {
        if (mDatas == null) {
            mDatas = new ArrayList<ItemBean>();
        }

        if (mSelectedDatas == null) {
            mSelectedDatas = new ArrayList<ItemBean>();
        }

        for (InterestEntity.DataBean.ListBean bean : listBeen) {
            ItemBean itemBean = new ItemBean(bean.getCodeValue(), bean.getCodeName());
            // Matching is an exact, case-sensitive equals on the display name. With interestArr
            // ["Travel","Golf"] and labels Travel and Music, only Travel starts selected and goes
            // into mSelectedDatas.
            if (interestArr != null && interestArr.length > 0) {
                for (String s : interestArr) {
                    if (s.equals(itemBean.getContent())) {
                        itemBean.setSelected(true);
                        break;
                    }
                }
                mDatas.add(itemBean);
                if (itemBean.isSelected) {
                    mSelectedDatas.add(itemBean);
                }
            } else {
                // With nothing pre-selected, every label is added unselected and mSelectedDatas
                // stays empty until the user taps.
                mDatas.add(itemBean);
            }

        }

        interest_recycler_view.setAdapter(new InterestAdapter());
    }

    class InterestAdapter extends RecyclerView.Adapter<InterestAdapter.MyViewHolder> {
        class MyViewHolder extends RecyclerView.ViewHolder {

            TextView tv;

            public MyViewHolder(View view) {
                super(view);
                tv = (TextView) view.findViewById(R.id.interest_tv);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            MyViewHolder holder = new MyViewHolder(LayoutInflater.from(InterestTwoActivity.this).inflate(R.layout.item_interest, parent, false));
            AutoUtils.autoSize(holder.itemView);
            return holder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            // The bean is shared with mSelectedDatas, so toggling it changes the item the save
            // step reads.
            final ItemBean itemBean = mDatas.get(position);
            if (itemBean != null) {
                holder.tv.setText(itemBean.content);
                holder.tv.setSelected(itemBean.isSelected);
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The flag is stored on the bean, not only on the view, so a recycled cell
                        // shows the correct state when bound again after scrolling.
                        itemBean.isSelected = !itemBean.isSelected;
                        holder.tv.setSelected(itemBean.isSelected);
                        refreshSelectedData(itemBean);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // mDatas is non-null here because the adapter is only created at the end of
            // initInterestData.
            return mDatas.size();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * ItemBean does not override equals, so contains and remove compare object identity. Each bean
     * therefore sits in the list at most once, and only the bean that was tapped is removed.
     */
    private void refreshSelectedData(ItemBean itemBean) {
        if (itemBean.isSelected) {
            if (!mSelectedDatas.contains(itemBean)) {
                mSelectedDatas.add(itemBean);
            }
        } else {
            if (mSelectedDatas.contains(itemBean)) {
                mSelectedDatas.remove(itemBean);
            }
        }
    }

    @OnClick({R.id.button_interest_setting_next, R.id.charge_history_back_iv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.charge_history_back_iv:
                finish();
                break;
            case R.id.button_interest_setting_next:
                // A null result means no interest is selected, so the user is prompted and no
                // request is sent.
                String content = parseInterests();
                if (content == null) {
                    Toast.makeText(this, "请选择兴趣", Toast.LENGTH_SHORT).show();
                } else {
                    updateUserInfo(content);
                }
                break;
        }
    }

    /**
     * Joins the selected display names with commas and no trailing comma, e.g. [Travel, Golf]
     * gives "Travel,Golf". It returns null, not "", when nothing is selected.
     */
    private String parseInterests() {
        String content = null;
        if (mSelectedDatas != null && mSelectedDatas.size() != 0) {


            content = "";
            for (int i = 0; i < mSelectedDatas.size(); i++) {
                content += mSelectedDatas.get(i).content;
                if (i != mSelectedDatas.size() - 1) {
                    content += ",";
                }
            }
        }

        return content;
    }

    private void getAllInterests() {
        // Only the first page of up to 100 labels is requested; labels past 100 are never shown.
        // A request error shows a message.
        String jsonStr = "{\n" +
                "    \"sortId\": \"INTEREST_LABEL\",\n" +
                "    \"pageNo\": \"1\",\n" +
                "    \"pageSize\": \"100\"\n" +
                "}";
        NetWorks.getAllInterests(jsonStr, new Observer<InterestEntity>() {


            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed request leaves the grid empty and only shows the generic error.
                toast(R.string.unknown_error);
            }

            @Override
            public void onNext(InterestEntity interestEntity) {
                if (interestEntity.getCode() == 200) {
                    initInterestData(interestEntity.getData().getList());
                } else {
                    // A non-200 reply shows the server message through the application context,
                    // and no adapter is set.
                    Toast.makeText(InterestTwoActivity.this.getApplication(), interestEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void updateUserInfo(final String content) {
        // userId and content are placed between quotes as they are, with no escaping.
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();

        String jsonStr = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "\t\"interestContent\":\"" + content + "\"\n" +
                "  }";
        NetWorks.updateUserInfo(jsonStr, new Observer<SuccessEntity>() {
            @Override
            public void onNext(SuccessEntity successEntity) {
                // The cached user is updated before the result is set, so screens that read
                // getUserInfo afterwards see the new interests. The caller gets the same string
                // under the "interest" key.
                if (successEntity.getCode() == 200) {
                    MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                    user.setInterestContent(content);
                    InsuranceApplication.getInstance().setUserInfo(user);
                    Intent intent = new Intent();
                    intent.putExtra("interest", content);
                    setResult(RESULT_OK, intent);
                    toast("修改成功");
                    finish();
                } else {
                    toast(successEntity.getMsg());
                }
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                toast(R.string.unknown_error);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves only the string originally received, so re-selection after recreation restores
        // those interests and not unsaved taps.
        outState.putString("interest", interestSet);
        super.onSaveInstanceState(outState);
    }
}
