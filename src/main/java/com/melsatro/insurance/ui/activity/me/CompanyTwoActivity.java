/*
 * Shows insurance companies in a three-column grid for single selection and saves the choice to
 * the user's profile. The previous company name arrives as the "company" extra, or from saved
 * state after recreation, and preselects the matching cell once the list arrives. A tap marks that
 * cell alone as selected and remembers it in selectedItem. The finish button sends the selected
 * code value and name to the server; on code 200 they are written into the cached user record and
 * returned as the "company" extra with RESULT_OK.
 */
package com.melsatro.insurance.ui.activity.me;

import android.app.Activity;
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

/**
 * @des 选择公司
 */
public class CompanyTwoActivity extends BaseActivity {

    @BindView(R.id.company_recycler_view)
    RecyclerView company_recycler_view;
    @BindView(R.id.button_company_setting_next)
    public Button button_company_setting_next;

    /**
     * Name of the previously chosen company; it is used only to preselect a matching cell and is
     * kept across recreation by onSaveInstanceState.
     */
    private String company;
    /**
     * Backing list for the adapter. It is created on the first load and appended to on each load.
     */
    private List<ItemBean> mDatas;
    /**
     * Last tapped item. It stays null until a cell is tapped, even when a cell was preselected
     * from company, so finishing without a tap asks for a choice.
     */
    private ItemBean selectedItem;

    @Override
    public int intiLayout() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white), true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_company_two;
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
        // A null bundle means a fresh start, so the extra is read; after recreation the value
        // saved in onSaveInstanceState is used instead.
        if (savedInstanceState == null) {
            company = getIntent().getStringExtra("company");
        } else {
            company = savedInstanceState.getString("company");
        }
    }

    @Override
    public void initData() {
        // The grid's layout manager is set before the list request, so the adapter attached when
        // data arrives has a layout.
        initView();
        getAllCompany();
    }

    @Override
    public void initView() {
        button_company_setting_next.setText("完成");
        company_recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    private void initCompanyData(List<InterestEntity.DataBean.ListBean> list) {
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        for (InterestEntity.DataBean.ListBean dataBean : list) {
            // Both names are trimmed before comparing, so a company of " A " matches a list name
            // "A". With an empty company no cell is preselected, and every matching entry is
            // marked.
            if (!TextUtils.isEmpty(company) && dataBean.getCodeName().trim().equals(company.trim())) {
                mDatas.add(new ItemBean(dataBean.getCodeValue(), dataBean.getCodeName(), true));
            } else {
                mDatas.add(new ItemBean(dataBean.getCodeValue(), dataBean.getCodeName()));
            }
        }
        // A new adapter is attached each time data arrives and reads mDatas directly.
        company_recycler_view.setAdapter(new CompanyAdapter());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.charge_history_back_iv, R.id.button_company_setting_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.charge_history_back_iv:
                finish();
                break;
            case R.id.button_company_setting_next:
                if (selectedItem != null) {
                    updateUserInfo(selectedItem.key, selectedItem.content);
                } else {
                    Toast.makeText(this, "请选择公司", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    //获取所有投保公司列表
    private void getAllCompany() {
        // Fixed query for sort id INSURANCE_COMPANY, page 1, size 100, so at most 100 companies
        // are listed.
        String json = "  {\n" +
                "    \"sortId\":\"INSURANCE_COMPANY\",\n" +
                "    \"pageNo\":1,\n" +
                "    \"pageSize\":100\n" +
                "  }";
        NetWorks.getAllCompany(json, new Observer<InterestEntity>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                toast(R.string.unknown_error);
            }

            @Override
            public void onNext(InterestEntity interestEntity) {
                if (interestEntity.getCode() == 200) {
                    // Only code 200 fills the grid; other codes show the server message and leave
                    // the grid empty.
                    initCompanyData(interestEntity.getData().getList());
                } else {
                    Toast.makeText(getApplication(), interestEntity.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void updateUserInfo(final String key, final String content) {
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        // companyId is inserted without quotes, so the code value goes in as a raw JSON token,
        // e.g. a key of 7 gives "companyId":7, while the company name sits between quotes.
        String json = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "\t\"companyId\":" + key + ",\n" +
                "    \"company\":\"" + content + "\"\n" +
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
                if (successEntity.getCode() == 200) {
                    // The cached record gets both the new name and the new id before it is stored
                    // back, so the two stay paired for other screens.
                    MyAccountEntity.DataBean user = InsuranceApplication.getInstance().getUserInfo();
                    user.setCompany(content);
                    user.setCompanyId(key);
                    InsuranceApplication.getInstance().setUserInfo(user);
                    Intent intent = new Intent();
                    intent.putExtra("company", content);
                    setResult(Activity.RESULT_OK, intent);
                    toast("修改成功");
                    finish();
                } else {
                    toast(successEntity.getMsg());
                }
            }
        });
    }

    class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.MyViewHolder> {
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(CompanyTwoActivity.this).inflate(R.layout.item_company, parent, false);
            AutoUtils.autoSize(view);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // position is captured at bind time; notifyDataSetChanged after each tap rebinds the
            // visible cells, so the captured index matches the list.
            final ItemBean itemBean = mDatas.get(position);
            if (itemBean != null) {
                holder.tv.setText(itemBean.content);
                holder.tv.setSelected(itemBean.isSelected);
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 单选：只保留当前点击项为选中状态
                        for (int i = 0; i < mDatas.size(); i++) {
                            if (position == i) {
                                mDatas.get(i).setSelected(true);
                                // selectedItem holds the list entry itself, and its key and
                                // content are read when finish is pressed.
                                selectedItem = mDatas.get(i);
                            } else {
                                mDatas.get(i).setSelected(false);
                            }
                        }
                        // A full refresh redraws every cell, so the one selected before loses its
                        // selected look.
                        notifyDataSetChanged();
                    }
                });
            }

        }

        @Override
        public int getItemCount() {
            // mDatas is created before any adapter is attached, so it is not null here.
            return mDatas.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            TextView tv;

            public MyViewHolder(View itemView) {
                super(itemView);
                tv = (TextView) itemView.findViewById(R.id.item_company_tv);
            }
        }
    }

    /**
     * key holds the server code value sent as companyId, content the display name sent as company,
     * and isSelected drives the cell's selected state.
     */
    class ItemBean {
        String key;
        String content;
        boolean isSelected = false;

        public ItemBean(String key, String content) {
            this.key = key;
            this.content = content;
        }

        public ItemBean(String key, String content, boolean isSelected) {
            this.key = key;
            this.content = content;
            this.isSelected = isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the incoming company name is saved; after recreation the list is fetched again and
        // the preselection is applied from this name, not from a tap.
        outState.putString("company", company);
        super.onSaveInstanceState(outState);
    }
}
