/*
 * Bridges WeChat Pay between Unity and the WeChat OpenSDK through the shared static
 * AppSdkManager.apiPay. WechatPay copies the order fields it is given, plus AppSdkManager.APP_ID,
 * into a PayReq and sends it. WeChat reports the outcome by starting this activity, whose onCreate
 * or onNewIntent passes the intent to handleIntent, which calls back onResp. onResp sends "true"
 * or "false" to the Unity object WeChat via WeChatSdkPayResp and finishes.
 */
package com.calveren.Werewolf.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.unity3d.player.UnityPlayer;
import com.calveren.Werewolf.AppSdkManager;

//微信支付
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		AppSdkManager.apiPay.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		setIntent(intent);
		// setIntent runs first because handleIntent reads getIntent, which would otherwise still
		// return the intent that created the activity.
		AppSdkManager.apiPay.handleIntent(getIntent(), this);
	}

	// 微信支付
	public static void WechatPay(String partnerid,String prepayid, String noncestr, String timestamp, String packageValue, String sign)
	{
		Log.d(TAG, "AppSdkManager.APP_ID = " + AppSdkManager.APP_ID);
		Log.d(TAG, "partnerid = " + partnerid);
		Log.d(TAG, "prepayid = " + prepayid);
		Log.d(TAG, "noncestr = " + noncestr);
		Log.d(TAG, "timestamp = " + timestamp);
		Log.d(TAG, "packageValue = " + packageValue);
		Log.d(TAG, "sign = " + sign);
		PayReq req = new PayReq();
		req.appId = AppSdkManager.APP_ID;

		req.partnerId = partnerid;

		req.prepayId = prepayid;
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.packageValue = packageValue;
		req.sign = sign;

		AppSdkManager.apiPay.sendReq(req);
	}
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);

		// Responses of any other type close the activity without notifying Unity, so Unity then
		// gets no pay result.
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if(resp.errCode == BaseResp.ErrCode.ERR_OK)
			{
				UnityPlayer.UnitySendMessage("WeChat", "WeChatSdkPayResp", "true");
				Log.d(TAG, "onPayFinish, errCode = " + "支付成功");

			}
			else
			{
				UnityPlayer.UnitySendMessage("WeChat", "WeChatSdkPayResp", "false");
				Log.d(TAG, "onPayFinish, errCode = " + "支付失败");
			}
		}
		finish();
	}
}
