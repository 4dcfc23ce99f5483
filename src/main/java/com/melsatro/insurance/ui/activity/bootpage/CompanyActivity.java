/*
 * Lets the user pick one insurance company from a list fetched from the server, then saves that
 * choice to the user's profile. initData runs initView and then getAllCompany, whose response
 * fills mDatas through initCompanyData and attaches a CompanyAdapter to a three-column grid.
 * Tapping a tile updates the shared selectedItem and preTextView, so selectedItem holds either the
 * one chosen company or null. The next button sends the chosen key and name through
 * updateUserInfo, which on a 200 code copies them into the application's cached user info and
 * opens MainActivity. The skip icon opens MainActivity without saving.
 */
package com.melsatro.insurance.ui.activity.bootpage;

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
import butterknife.OnClick;

import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.R;
import com.melsatro.insurance.entity.InterestEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.SuccessEntity;
import com.melsatro.insurance.network.NetWorks;
import com.melsatro.insurance.ui.activity.MainActivity;
import com.melsatro.insurance.ui.base.BaseActivity;
import com.githang.statusbar.StatusBarCompat;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import rx.Observer;

public class CompanyActivity extends BaseActivity {

    @BindView(R.id.button_company_setting_next)
    public Button button_company_setting_next;


    private RecyclerView company_recycler_view;

    /**
     * Rows of the grid in server order, created on the first initCompanyData call and indexed by
     * adapter position.
     */
    private List<ItemBean> mDatas;

    /**
     * The company currently chosen, or null; the next button sends nothing while it is null.
     */
    private ItemBean selectedItem;

    /**
     * Tile view most recently selected in place of another tile. It stays set after that tile is
     * toggled off, so its tag is still compared with the next clicked position.
     */
    private TextView preTextView;

    @Override
    public int intiLayout() {
        // A white status bar plus the light-status-bar flag makes the system draw dark status
        // icons over it.
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white),true);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return R.layout.activity_company;
    }

    @Override
    public void initView() {
        company_recycler_view = (RecyclerView)findViewById(R.id.company_recycler_view);

        findViewById(R.id.search_company_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(CompanyActivity.this,"搜索。。",Toast.LENGTH_SHORT).show();
            }
        });

        // Three companies per row.
        company_recycler_view.setLayoutManager(new GridLayoutManager(this, 3));
    }

    @Override
    public void initData() {
        // initView runs first so company_recycler_view is assigned before the network response
        // reaches initCompanyData.
        initView();
        getAllCompany();
    }

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        super.getIntentData(savedInstanceState);
    }

    /**
     * Parses a digit string with Integer.parseInt and passes it as the year argument of the
     * deprecated Date constructor, which adds 1900 and treats day 0 as the last day of the
     * previous month. Null or empty input gives null, and non-digit text throws
     * NumberFormatException.
     */
    private Date parserYear(String yearString){
        Date date = null;
        if (yearString != null && !TextUtils.isEmpty(yearString)){
            date = new Date(Integer.parseInt(yearString),0,0);
        }
        return date;
    }

    @Override
    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Appends one ItemBean per server entry, with codeValue as key and codeName as shown text; a
     * second call adds to the existing rows rather than replacing them. The adapter is attached
     * only after mDatas exists, which lets getItemCount read it without a null check.
     */
    private void initCompanyData(List<InterestEntity.DataBean.ListBean> listBeen){
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }

        for (InterestEntity.DataBean.ListBean bean: listBeen) {
            mDatas.add(new ItemBean(bean.getCodeValue(),bean.getCodeName()));
        }

        company_recycler_view.setAdapter(new CompanyAdapter());
    }

    /**
     * Skip leaves without saving a company. Next calls updateUserInfo only when a tile is chosen
     * and otherwise shows a prompt.
     */
    @OnClick({R.id.button_company_setting_next,R.id.skip_company_iv})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.skip_company_iv:
                startActivity(new Intent(this,MainActivity.class));
                finish();
                break;
            case R.id.button_company_setting_next:
                if (selectedItem != null){
                    updateUserInfo(selectedItem.key, selectedItem.content);
                }else {
                    Toast.makeText(this,"请选择公司",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Asks for page 1 of the INSURANCE_COMPANY list, up to 100 entries, in one request. Only a 200
     * code fills the grid; any other code shows the server message, and a failed request is only
     * printed, leaving the grid empty.
     */
    private void getAllCompany(){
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
            }

            @Override
            public void onNext(InterestEntity interestEntity) {
                if (interestEntity.getCode() == 200){
                    initCompanyData(interestEntity.getData().getList());
                }else {
                    Toast.makeText(getApplication(),interestEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * The JSON body is built by hand: userId and company are quoted, but companyId is inserted
     * bare, so a key of 12 is sent as "companyId":12. The cached user info changes only after a
     * 200 answer, so a failed update leaves the local copy and this screen as they were.
     */
    private void updateUserInfo(final String companyId,final String content){
        String userId = InsuranceApplication.getInstance().getUserInfo().getUserId();
        String userInfo = "  {\n" +
                "    \"userId\":\"" + userId + "\",\n" +
                "\t\"companyId\":" + companyId + ",\n" +
                "    \"company\":\"" + content + "\"\n" +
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
                    userInfo.setCompanyId(companyId);
                    userInfo.setCompany(content);

                    InsuranceApplication.getInstance().setUserInfo(userInfo);
                    startActivity(new Intent(getApplication(), MainActivity.class));
                    CompanyActivity.this.finish();
                }else {
                    Toast.makeText(getApplication(),successEntity.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * One grid entry: key is the server codeValue sent as companyId, and content is the codeName
     * shown and sent as company. isSelected lets a rebound tile show its chosen state.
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

    class CompanyAdapter extends RecyclerView.Adapter<CompanyAdapter.MyViewHolder>{
        TextView preTv;
        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, because the RecyclerView adds the item
            // view itself.
            View view = LayoutInflater.from(CompanyActivity.this).inflate(R.layout.item_company,parent,false);
            AutoUtils.autoSize(view);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, final int position) {
            // Holders are reused, so text and selected state are reset from the bean on every
            // bind.
            final ItemBean itemBean = mDatas.get(position);
            if (itemBean != null){
                holder.tv.setText(itemBean.content);
                holder.tv.setSelected(itemBean.isSelected);
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // single choice: the tag remembers the position of the last clicked view
                        holder.tv.setTag(position);
                        // First click on this screen: the tapped tile becomes both the selected
                        // tile and the remembered one.
                        if (preTextView == null){
                            preTextView = holder.tv;
                            holder.tv.setSelected(true);
                        }else {
                            // This cast is sound because preTextView is only ever a view that was
                            // clicked, and clicking sets its tag first.
                            int preIndex = (int) preTextView.getTag();
                            // The same tile clicked again toggles it, so a chosen tile can be
                            // unchosen.
                            if (preIndex == position){
                                holder.tv.setSelected(!holder.tv.isSelected());
                                itemBean.isSelected = holder.tv.isSelected();
                            }else {
                                // A different tile: select it, clear the old view and remember the
                                // new one; the old bean's flag is cleared further down.
                                holder.tv.setSelected(true);
                                preTextView.setSelected(false);

                                preTextView = holder.tv;
                            }
                        }

                        // selectedItem follows the clicked view's state, so deselecting the
                        // current tile leaves nothing chosen.
                        // The beans' flags follow the choice too, so a rebound tile shows it.
                        if (holder.tv.isSelected()){
                            // Example: tap position 0, then position 2. The second tap selects
                            // tile 2, deselects tile 0's view, clears bean 0's flag here and makes
                            // bean 2 the selectedItem. Tapping 2 again toggles it off and sets
                            // selectedItem to null.
                            if (selectedItem != null){
                                selectedItem.isSelected = false;
                            }
                            itemBean.isSelected = true;
                            selectedItem = itemBean;
                        }else {
                            selectedItem = null;
                        }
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
                tv =(TextView) view.findViewById(R.id.item_company_tv);
            }
        }
    }

}
