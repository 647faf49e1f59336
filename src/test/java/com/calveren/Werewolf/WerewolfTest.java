package com.calveren.Werewolf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WerewolfTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startRegistersWeChatApi() {
        assertTrue(app instanceof MyApplication);
        assertTrue(AppSdkManager.api != null && AppSdkManager.apiPay != null);
        Intent registration = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER", registration.getAction());
        assertEquals("weixin://registerapp?appid=YOUR_WECHAT_APP_ID", registration.getStringExtra("_mmessage_content"));
        System.out.println(app.getClass().getName() + " started in " + app.getPackageName() + ", WeChat API registered");
    }

}
