/*
 * Bridges WeChat login between Unity and the WeChat OpenSDK. Login sends an auth request through
 * the shared static AppSdkManager.api. WeChat later delivers its result by starting this activity,
 * whose onCreate or onNewIntent hands the intent to api.handleIntent, which calls back onReq or
 * onResp. onResp passes the auth code, or an empty string on failure, to the Unity object WeChat
 * via WeChatSdkLoginResp and then closes the activity.
 */
package com.calveren.Werewolf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;
import com.calveren.Werewolf.AppSdkManager;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("onCreate2222222");

		AppSdkManager.api.handleIntent(getIntent(), this);
		System.out.println("onCreate1111111");
	}

	/**
	 * Static so Unity can call it without an activity instance; the result arrives later through
	 * onResp, not as a return value.
	 */
	public static void Login()
	{
		Log.d("Login11111111111111", AppSdkManager.APP_ID);
		System.out.println("Login1111111");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
		AppSdkManager.api.sendReq(req);
		System.out.println("Login2222222");
		Log.d("Login", AppSdkManager.APP_ID);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the new one.
		setIntent(intent);
		AppSdkManager.api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		System.out.println("onReq");
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {

		Log.d("onResp", Integer.toString(resp.getType()));
				System.out.println("onResp" + resp.getType());
		if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
			 if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
        	            SendAuth.Resp at = (SendAuth.Resp)resp;
				System.out.println("onResp2222222" + at.code);
				 Log.d("onResp", at.code);
				UnityPlayer.UnitySendMessage("WeChat", "WeChatSdkLoginResp", at.code);
				 // 用code向unity返回本地
        	        }
        	        else {
        	            SendAuth.Resp at = (SendAuth.Resp)resp;
				System.out.println("onResp333333333" + at.code);
				UnityPlayer.UnitySendMessage("WeChat", "WeChatSdkLoginResp", "");
        	        }
		}
		finish();
	}
}
