package com.calveren.Werewolf;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppSdkManager {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static IWXAPI api;
    public static IWXAPI apiPay;

    // Creates the WeChat API that login and pay share, and registers this app with WeChat.
    public static void regToWx(Context context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, false);
        api.registerApp(APP_ID);
        apiPay = api;
    }

}
