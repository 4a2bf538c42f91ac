/*
 * Receives WeChat SDK callbacks by handing each incoming intent, at creation or on reuse, to the
 * IWXAPI held by the shared WxPayHelper. The SDK then calls back onReq or onResp, and both forward
 * to the helper's dealWithWeixinOnResp. A response also finishes the activity.
 */
package com.caldario.kehoubang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldario.xixinbase.modules.wallet.mobilepay.weixin.WxPayHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity
  implements IWXAPIEventHandler
{

  private WxPayHelper mPayHelper;

  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.mPayHelper = WxPayHelper.getInstance();
    if ((this.mPayHelper != null) && (this.mPayHelper.getIWXAPI() != null))
      this.mPayHelper.getIWXAPI().handleIntent(getIntent(), this);
  }

  protected void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // Replacing the stored intent makes later getIntent calls return this one, not the intent the
    // activity was created with.
    setIntent(intent);
    this.mPayHelper.getIWXAPI().handleIntent(intent, this);
  }

  public void onReq(BaseReq req)
  {
    this.mPayHelper.dealWithWeixinOnResp(req);
  }

  public void onResp(BaseResp resp)
  {
    this.mPayHelper.dealWithWeixinOnResp(resp);
    finish();
  }
}
