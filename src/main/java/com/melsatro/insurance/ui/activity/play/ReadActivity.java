package com.melsatro.insurance.ui.activity.play;

import android.os.Bundle;

import com.melsatro.insurance.constant.ServerInfo;
import com.melsatro.insurance.ui.activity.home.AgentWebActivity;

/**
 * 讲稿：显示一节课的讲稿网页（DRAFT_PRE + 课时 id）。
 * The lesson id comes in the "id" extra (PlayingFragment.turn); the page is shown by AgentWebActivity.
 */
public class ReadActivity extends AgentWebActivity {

    @Override
    public void getIntentData(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            getIntent().putExtra("forwardUrl", ServerInfo.DRAFT_PRE + getIntent().getStringExtra("id"));
        }
        super.getIntentData(savedInstanceState);
    }
}
