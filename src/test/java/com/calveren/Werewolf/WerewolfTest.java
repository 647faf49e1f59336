/*
 * Robolectric tests cover the WeChat glue end to end. They check that app start registers the
 * shared API, that login and pay calls start WeChat with the expected extras, and that answers
 * sent back to the entry activities reach the game. Answers are faked by gameGets, which reads the
 * first message logged under tag "Unity", since UnityPlayer.UnitySendMessage writes each game
 * message there. Every test works through the Application that Robolectric sets up, so startup's
 * broadcasts and started activities are what the tests inspect.
 */
package com.calveren.Werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.calveren.Werewolf.wxapi.WXEntryActivity;
import com.calveren.Werewolf.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WerewolfTest {

    private final Application app = RuntimeEnvironment.getApplication();

    // Plays WeChat, answering a new or a running activity; returns what the game got.
    private static String gameGets(Class<? extends Activity> type, BaseResp resp, boolean running) {
        // toBundle copies the response's fields, such as errCode and code, into extras the entry
        // activity parses back.
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        // The token, content, version and package extras come with a checksum computed by the
        // SDK's own helper over the same three values, so the check the intent must pass agrees
        // with them.
        Intent intent = new Intent().putExtras(answer).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "x").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", a.a("x", 1, "com.tencent.mm"));
        ShadowLog.clear();
        // When running, the activity is created bare and then gets the intent through newIntent,
        // testing the path for an already open activity; otherwise the intent arrives at creation.
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity(type, running ? null : intent).create();
        if (running) {
            controller.newIntent(intent);
        }
        // Each answer, handled or not, must close the activity.
        assertTrue(controller.get().isFinishing());
        return ShadowLog.getLogsForTag("Unity").isEmpty() ? null : ShadowLog.getLogsForTag("Unity").get(0).msg;
    }

    @Test
    public void startRegistersWeChatApi() {
        assertTrue(app instanceof MyApplication);
        assertTrue(AppSdkManager.api != null && AppSdkManager.apiPay != null);
        // Index 0 is the first broadcast sent since startup, the registration from regToWx.
        Intent registration = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", registration.getAction());
        // The app id in this URI is AppSdkManager.APP_ID.
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", registration.getStringExtra("_mmessage_content"));
        System.out.println(app.getClass().getName() + " started in " + app.getPackageName() + ", WeChat API registered");
    }

    @Test
    public void loginSendsAuthRequest() {
        WXEntryActivity.Login();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        assertEquals("wechat_sdk_demo_test", request.getStringExtra("_wxapi_sendauth_req_state"));
        assertEquals("com.calveren.Werewolf", request.getStringExtra("_mmessage_appPackage"));
    }

    @Test
    public void loginResultReachesGame() {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "CODE";
        // Code "CODE" with errCode 0 is passed as the message, so the game gets
        // WeChatSdkLoginResp(CODE) on both paths.
        assertEquals("WeChat.WeChatSdkLoginResp(CODE)", gameGets(WXEntryActivity.class, resp, false));
        assertEquals("WeChat.WeChatSdkLoginResp(CODE)", gameGets(WXEntryActivity.class, resp, true));
        resp.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A denied login sends an empty argument instead of the code.
        assertEquals("WeChat.WeChatSdkLoginResp()", gameGets(WXEntryActivity.class, resp, false));
        assertNull(gameGets(WXEntryActivity.class, new SendMessageToWX.Resp(), false));
    }

    @Test
    public void payRequestKeepsGivenFields() {
        // A WeChat package whose metadata names a pay entry class is installed before paying, and
        // the started intent is then read back.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        Bundle metaData = weChat.applicationInfo.metaData = new Bundle();
        metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "Pay");
        shadowOf(app.getPackageManager()).installPackage(weChat);
        WXPayEntryActivity.WechatPay("partner", "prepay", "nonce", "1700", "Sign=WXPay", "sign");
        PayReq sent = new PayReq();
        // fromBundle turns the started intent's extras back into a PayReq, so each field can be
        // checked.
        sent.fromBundle(shadowOf(app).getNextStartedActivity().getExtras());
        // appId comes from APP_ID; the other six values appear in the order WechatPay received
        // them.
        assertEquals("YOUR_WECHAT_APP_ID partner prepay nonce 1700 Sign=WXPay sign", String.join(" ",
                sent.appId, sent.partnerId, sent.prepayId, sent.nonceStr, sent.timeStamp, sent.packageValue, sent.sign));
    }

    @Test
    public void payResultReachesGame() {
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // A cancel maps to false on both paths; only ERR_OK gives true.
        assertEquals("WeChat.WeChatSdkPayResp(false)", gameGets(WXPayEntryActivity.class, resp, false));
        assertEquals("WeChat.WeChatSdkPayResp(false)", gameGets(WXPayEntryActivity.class, resp, true));
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        assertEquals("WeChat.WeChatSdkPayResp(true)", gameGets(WXPayEntryActivity.class, resp, false));
    }

}
