package com.melsatro.insurance.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.melsatro.insurance.InsuranceApplication;
import com.melsatro.insurance.TestBackend;
import com.melsatro.insurance.entity.CourseInfoEntity;
import com.melsatro.insurance.entity.LoginEntity;
import com.melsatro.insurance.entity.MyAccountEntity;
import com.melsatro.insurance.entity.PhoneMessageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class NetWorksTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestBackend.get();
    }

    @Test
    public void loginHandsOutTokenThatPerUserRepliesFollow() {
        String phone = "13800000001";
        TestBackend.Reply<CourseInfoEntity> anonymous = new TestBackend.Reply<>();
        NetWorks.getCourseInfoData("{\"courseId\":203}", anonymous);
        assertEquals(1, anonymous.await().getData().getIsBuy());

        TestBackend.Reply<PhoneMessageEntity> sent = new TestBackend.Reply<>();
        NetWorks.getPhoneCode("{\"cellPhone\":\"" + phone + "\",\"codePurpose\":2,\"codeType\":1}", sent);
        assertEquals(200, sent.await().getCode());
        assertEquals(2, sent.value.getData().getRegisterStatus());

        TestBackend.Reply<LoginEntity> login = new TestBackend.Reply<>();
        NetWorks.checkLoginCode("{\"cellPhone\":\"" + phone + "\",\"code\":\"" + server.lastCode(phone) + "\"}", login);
        assertEquals(200, login.await().getCode());
        assertFalse(InsuranceApplication.getKeyString("accessToken").isEmpty());

        TestBackend.Reply<JSONObject> received = new TestBackend.Reply<>();
        NetWorks.getFreeToReceive("{\"goodsId\":\"g203\",\"cellPhone\":\"" + phone + "\"}", received);
        assertEquals(200, received.await().getIntValue("code"));

        TestBackend.Reply<CourseInfoEntity> owned = new TestBackend.Reply<>();
        NetWorks.getCourseInfoData("{\"courseId\":203}", owned);
        assertEquals(0, owned.await().getData().getIsBuy());
    }

    @Test
    public void unknownTokenIsClearedAndLoginIsAskedFor() {
        InsuranceApplication.saveKeyString("accessToken", "no-such-token");
        InsuranceApplication.saveKeyBoolean("login_success", true);
        TestBackend.Reply<MyAccountEntity> reply = new TestBackend.Reply<>();
        NetWorks.getMyAccountData("{\"account\":\"13800000001\"}", reply);
        TestBackend.await(() -> reply.error != null);

        assertEquals("", InsuranceApplication.getKeyString("accessToken"));
        assertFalse(InsuranceApplication.getKeyBoolean("login_success"));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals("com.melsatro.insurance.ui.activity.login.ChoseLoginActivity", next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("token_lost", false));
    }
}
