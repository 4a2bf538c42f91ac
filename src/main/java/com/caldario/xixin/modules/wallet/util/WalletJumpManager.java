/*
 * Builds and fires intents that open the wallet, payment, red-packet, reward and purchase screens.
 * Each method gets a base intent from the inherited getBaseIntent, passing either the caller's
 * goBackId or R.string.space. It then adds extras under string keys that the target screen must
 * read back with the same names and types, and starts the target from the given activity. Methods
 * that take a requestCode, plus jumpToPayActivity with its fixed code, use startActivityForResult,
 * so the caller's onActivityResult must match that code; the others return no result.
 */
package com.caldario.xixin.modules.wallet.util;

import android.app.Activity;
import android.content.Intent;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.wallet.ui.BuyCandyMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.BuyGameToolActivity;
import com.caldario.xixin.modules.wallet.ui.BuyJoinSmallClassActivity;
import com.caldario.xixin.modules.wallet.ui.BuyPostCopyrightActivity;
import com.caldario.xixin.modules.wallet.ui.BuyVipActivity;
import com.caldario.xixin.modules.wallet.ui.ChildWalletActivity;
import com.caldario.xixin.modules.wallet.ui.CommentRewardMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.DaojuRechargeFragmentActivity;
import com.caldario.xixin.modules.wallet.ui.DuoBaoMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.GraffLuckyMoneyDetailActivity;
import com.caldario.xixin.modules.wallet.ui.LuckyMoneyDetailActivity;
import com.caldario.xixin.modules.wallet.ui.MyCandyDetailActivity;
import com.caldario.xixin.modules.wallet.ui.MyChangePurseActivity;
import com.caldario.xixin.modules.wallet.ui.MyChangePurseDetailActivity;
import com.caldario.xixin.modules.wallet.ui.MyDaojuDetailActivity;
import com.caldario.xixin.modules.wallet.ui.MyWalletActivity;
import com.caldario.xixin.modules.wallet.ui.ProductMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.RechargeMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.RewardMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.RewardSmallClassMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.SendGraffLuckyMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.SendLuckyMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.TakeGraffLuckyMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.TakeLuckyMoneyActivity;
import com.caldario.xixin.modules.wallet.ui.WithDrawActivity;
import com.caldario.xixin.modules.wallet.ui.WithDrawPswDialog;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.topic.bean.Comment;
import com.caldario.xixinbase.modules.topic.bean.Decoration;
import com.caldario.xixinbase.modules.topic.bean.DuoBao;
import com.caldario.xixinbase.modules.topic.bean.SmallClass;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.wallet.bean.BuyCandyAmount;
import com.caldario.xixinbase.modules.wallet.bean.LuckyMoney;
import com.caldario.xixinbase.modules.wallet.bean.MyWallet;
import com.caldario.xixinbase.modules.wallet.mobilepay.bean.PayOrder;
import com.caldario.xixinbase.modules.wallet.mobilepay.ui.PayMainActivity;
import com.caldario.xixinbase.util.ActivityJumpManager;

/**
 * 钱包跳转管理类
 * 
 * 
 */
public class WalletJumpManager extends ActivityJumpManager {

	// 跳转到支付详情界面 支付进度界面
	public static void jumpToPayActivity(Activity act, PayOrder mPayOrder, int payType, int payWay) {
		// The order goes under PAY_DETAIL alongside the PAY_TYPE and PAY_WAY ints, and the request
		// code is fixed at 10000, so the caller must check for 10000 in onActivityResult.
		Intent intent = getBaseIntent(R.string.space, act, PayMainActivity.class);
		intent.putExtra("PAY_DETAIL", mPayOrder);
		intent.putExtra("PAY_TYPE", payType);
		intent.putExtra("PAY_WAY", payWay);
		act.startActivityForResult(intent, 10000);
	}

	// 跳转到我的钱包
	public static void jumpToMyWalletActivity(Activity act, int goBackId) {
		// Opens the wallet with no extras beyond what getBaseIntent adds.
		Intent intent = getBaseIntent(goBackId, act, MyWalletActivity.class);
		act.startActivity(intent);
	}

	// 跳转到孩子钱包
	public static void jumpToChildWalletActivity(Activity act, int goBackId,
			UserInfo userInfo) {
		// The child's UserInfo is passed under INTENT_FLAG_OBJ.
		Intent intent = getBaseIntent(goBackId, act, ChildWalletActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", userInfo);
		act.startActivity(intent);
	}

	// 跳转到我的零钱详情
	public static void jumpToMyChangePurseDetailActivity(Activity act,
			int goBackId, UserInfo userInfo) {
		Intent intent = getBaseIntent(goBackId, act,
				MyChangePurseDetailActivity.class);
		// Uses the same key as the child wallet jump, so both receivers read UserInfo from
		// INTENT_FLAG_OBJ.
		intent.putExtra("INTENT_FLAG_OBJ", userInfo);
		act.startActivity(intent);
	}

	// 跳转到我的糖详情
	public static void jumpToMyCandyDetailActivity(Activity act,
			int goBackId) {
		// No extras are added; the detail screen gets only the base intent built from goBackId.
		Intent intent = getBaseIntent(goBackId, act,
				MyCandyDetailActivity.class);
		act.startActivity(intent);
	}

	// 跳转到我的道具详情
	public static void jumpToMyDaojuDetailActivity(Activity act,
			int goBackId) {
		Intent intent = getBaseIntent(goBackId, act,
				MyDaojuDetailActivity.class);
		act.startActivity(intent);
	}
	
	// 跳转到我的道具充值详情
	public static void jumpToMyDaojuRechargeDetailActivity(Activity act) {
		// Unlike the other detail jumps, this one takes no goBackId and passes R.string.space
		// instead.
		Intent intent = getBaseIntent(R.string.space, act,
				DaojuRechargeFragmentActivity.class);
		act.startActivity(intent);
	}

	// 跳转到我的零钱
	public static void jumpToMyChangePurseActivity(Activity act, int goBackId) {
		Intent intent = getBaseIntent(goBackId, act,
				MyChangePurseActivity.class);
		act.startActivity(intent);
	}

	// 跳转到充值零钱界面
	public static void jumpToRechargeMoneyActivity(Activity act, int goBackId,
			int requestCode, UserInfo userInfo) {
		Intent intent = getBaseIntent(goBackId, act,
				RechargeMoneyActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", userInfo);
		// The result comes back to act under the caller's requestCode.
		act.startActivityForResult(intent, requestCode);
	}

	// 跳转到充值零钱界面
	public static void jumpToRechargeMoneyActivity(Activity act, int goBackId,
			int requestCode, UserInfo userInfo, double childWalletMoney) {
		Intent intent = getBaseIntent(goBackId, act,
				RechargeMoneyActivity.class);
		intent.putExtra("INTENT_FLAG_OBJ", userInfo);
		// The child wallet amount is passed under INTENT_FLAG_TYPE as a double, so the receiver
		// must read it with getDoubleExtra; the other overload leaves this key out.
		intent.putExtra("INTENT_FLAG_TYPE", childWalletMoney);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到拆红包详情
	 * 
	 * @param act
	 * @param goBackId
	 * @param packetId
	 * @param requestCode
	 */
	public static void jumpToTakeMoneyActivity(Activity act, int goBackId,
			String packetId, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				TakeLuckyMoneyActivity.class);
		// Only the packet id string is passed, and the screen starts for a result under
		// requestCode.
		intent.putExtra("INTENT_FLAG_OBJ", packetId);
		act.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 跳转到拆涂鸦红包详情
	 * 
	 * @param act
	 * @param goBackId
	 * @param packetId
	 * @param requestCode
	 */
	public static void jumpToTakeGraffLuckyMoneyActivity(Activity act, int goBackId,
			String packetId, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				TakeGraffLuckyMoneyActivity.class);
		// Uses the same extra and key as jumpToTakeMoneyActivity; only the target class differs.
		intent.putExtra("INTENT_FLAG_OBJ", packetId);
		act.startActivityForResult(intent, requestCode);
	}

	// 发红包界面
	public static void jumpToSendLuckyMoneyActivity(Activity act,
			int sessionType, int goBackId, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				SendLuckyMoneyActivity.class);
		// The session type int goes under INTENT_FLAG_OBJ, a key other methods use for objects and
		// strings, so this receiver must read it as an int.
		intent.putExtra("INTENT_FLAG_OBJ", sessionType);
		act.startActivityForResult(intent, requestCode);
	}
	
	// 涂鸦发红包界面
	public static void jumpToSendGraffLuckyMoneyActivity(Activity act,
			int sessionType, int goBackId, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				SendGraffLuckyMoneyActivity.class);
		// Uses the same extras as the plain send screen; only the target class differs.
		intent.putExtra("INTENT_FLAG_OBJ", sessionType);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到红包详情
	 * 
	 * @param act
	 * @param goBackId
	 * @param packetId
	 * @param requestCode
	 */
	public static void jumpToLuckyMoneyDetailActivity(Activity act,
			int goBackId, String packetId, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				LuckyMoneyDetailActivity.class);
		// This overload marks the request "get" and passes only a packet id, while the other
		// overload passes "show" with a full LuckyMoney.
		intent.putExtra("INTENT_FLAG_TYPE", "get");
		intent.putExtra("INTENT_FLAG_OBJ", packetId);
		act.startActivityForResult(intent, requestCode);
	}

	/**
	 * 跳转到红包详情
	 * 
	 * @param act
	 * @param goBackId
	 * @param luckyMoney
	 * @param requestCode
	 */
	public static void jumpToLuckyMoneyDetailActivity(Activity act,
			int goBackId, LuckyMoney luckyMoney, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				LuckyMoneyDetailActivity.class);
		// Paired with the "get" overload, the object goes under INTENT_FLAG_OBJ_LIST rather than
		// INTENT_FLAG_OBJ, so INTENT_FLAG_OBJ is absent in this launch.
		intent.putExtra("INTENT_FLAG_TYPE", "show");
		intent.putExtra("INTENT_FLAG_OBJ_LIST", luckyMoney);
		act.startActivityForResult(intent, requestCode);
	}
	
	/**
	 * 跳转到涂鸦红包详情
	 * 
	 * @param act
	 * @param goBackId
	 * @param packetId
	 * @param requestCode
	 */
	public static void jumpToGraffLuckyMoneyDetailActivity(Activity act,
			int goBackId, String packetId, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				GraffLuckyMoneyDetailActivity.class);
		// Unlike the plain detail jump, no INTENT_FLAG_TYPE extra is set here, only the packet id.
		intent.putExtra("INTENT_FLAG_OBJ", packetId);
		act.startActivityForResult(intent, requestCode);
	}

	// 打赏
	public static void jumpToRewardMoneyActivity(Activity act, int goBackId,
			TopicPost post) {
		Intent intent = getBaseIntent(goBackId, act, RewardMoneyActivity.class);
		// The post is passed under INTENT_FLAG_OBJ, and no result is expected.
		intent.putExtra("INTENT_FLAG_OBJ", post);
		act.startActivity(intent);
	}
	
	// 小班打赏
	public static void jumpToRewardSmallClassMoneyActivity(Activity act, int goBackId,
			SmallClass smallClass) {
		Intent intent = getBaseIntent(goBackId, act, RewardSmallClassMoneyActivity.class);
		// SmallClass goes under INTENT_FLAG_OBJ, while the ZhuanKan overload below uses
		// zhuan_kan_data, so each launch sets only one of these two keys.
		intent.putExtra("INTENT_FLAG_OBJ", smallClass);
		act.startActivity(intent);
	}

	public static void jumpToRewardSmallClassMoneyActivity(Activity act,
			int goBackId, ZhuanKan zhuanKan) {
		Intent intent = getBaseIntent(goBackId, act, RewardSmallClassMoneyActivity.class);
		intent.putExtra("zhuan_kan_data", zhuanKan);
		act.startActivity(intent);
		
	}

	// 打赏
	public static void jumpTocommentRewardMoneyActivity(Activity act,
			int goBackId, Comment post) {
		Intent intent = getBaseIntent(goBackId, act,
				CommentRewardMoneyActivity.class);
		// The Comment is passed under the same key that the post reward screen uses for its
		// TopicPost.
		intent.putExtra("INTENT_FLAG_OBJ", post);
		act.startActivity(intent);
	}

	// 商品购买
	public static void jumpToPayProductActivity(Activity act, int goBackId,
			Product product, int userId, int type) {
		Intent intent = getBaseIntent(goBackId, act,
				ProductMoneyActivity.class);
		// Sends the user id, the product and the pay type; the target is ProductMoneyActivity.
		intent.putExtra("user_id", userId);
		intent.putExtra("INTENT_FLAG_OBJ", product);
		intent.putExtra("PAY_TYPE", type);
		act.startActivity(intent);
	}
	
	// 三方游戏充值
	public static void jumpToPayProductActivity(Activity act, int goBackId,
			String daojuId) {
		// Despite the shared method name, this overload and the next one open BuyGameToolActivity.
		// Only the item id is set here, so INTENT_FLAG_ID2 and INTENT_FLAG_ACTION are absent and
		// getStringExtra on them returns null.
		Intent intent = getBaseIntent(goBackId, act,
				BuyGameToolActivity.class);
		intent.putExtra("INTENT_FLAG_ID", daojuId);
		act.startActivity(intent);
	}
	
	// 三方游戏充值
	public static void jumpToPayProductActivity(Activity act, int goBackId,
			String daojuId, String gameOrderId, String callbackUrl) {
		Intent intent = getBaseIntent(goBackId, act,
				BuyGameToolActivity.class);
		intent.putExtra("INTENT_FLAG_ID", daojuId);
		// Adds the game order id and the callback URL string next to the item id.
		intent.putExtra("INTENT_FLAG_ID2", gameOrderId);
		intent.putExtra("INTENT_FLAG_ACTION", callbackUrl);
		act.startActivity(intent);
	}

	// 支付金币和零钱
	public static void jumpToBuyCandyMoneyActivity(Activity act, int goBackId,
			BuyCandyAmount buyCandyAmount, int type, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				BuyCandyMoneyActivity.class);
		// The amount object and the pay type are sent, and the result comes back under
		// requestCode.
		intent.putExtra("INTENT_FLAG_OBJ", buyCandyAmount);
		intent.putExtra("PAY_TYPE", type);
		act.startActivityForResult(intent, requestCode);
	}

	// 购买VIP
	public static void jumpToBuyVipActivity(Activity act, int amount,
			int month) {
		Intent intent = getBaseIntent(R.string.space, act,
				BuyVipActivity.class);
		// The amount int goes under INTENT_FLAG_ID and the month count under INTENT_FLAG_NAME, so
		// the receiver must read these values from those keys.
		intent.putExtra("INTENT_FLAG_ID", amount);
		intent.putExtra("INTENT_FLAG_NAME", month);
		act.startActivity(intent);
	}

	// 支付夺宝
	public static void jumpToBuyDuoBaoMoneyActivity(Activity act, int goBackId,
			DuoBao duobao, int type, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act, DuoBaoMoneyActivity.class);
		// Uses the same key layout as jumpToBuyCandyMoneyActivity: the object under
		// INTENT_FLAG_OBJ and the type under PAY_TYPE.
		intent.putExtra("INTENT_FLAG_OBJ", duobao);
		intent.putExtra("PAY_TYPE", type);
		act.startActivityForResult(intent, requestCode);
	}

	/** 支付文章版权 */
	public static void jumpToBuyPostCopyrightActivity(Activity act,
			int goBackId, TopicPost topicPost, int requestCode) {
		Intent intent = getBaseIntent(goBackId, act,
				BuyPostCopyrightActivity.class);
		// The post is sent, and the result comes back under requestCode.
		intent.putExtra("INTENT_FLAG_OBJ", topicPost);
		act.startActivityForResult(intent, requestCode);
	}
	
	// 支付小班
	public static void jumpToBuyJoinSmallClassActivity(Activity act,
			int goBackId, SmallClass smallClass) {
		Intent intent = getBaseIntent(goBackId, act,
				BuyJoinSmallClassActivity.class);
		// The three overloads of this jump put SmallClass, ZhuanKan or Decoration under three
		// different keys, so each launch carries only one of them.
		intent.putExtra("INTENT_FLAG_OBJ", smallClass);
		act.startActivity(intent);
	}
	
	public static void jumpToBuyJoinSmallClassActivity(Activity act,
			int goBackId, ZhuanKan zhuanKan) {
		Intent intent = getBaseIntent(goBackId, act,
				BuyJoinSmallClassActivity.class);
		// ZhuanKan uses the same zhuan_kan_data key as the reward overload above.
		intent.putExtra("zhuan_kan_data", zhuanKan);
		act.startActivity(intent);
	}
	
	// 支付小班
	public static void jumpToBuyJoinSmallClassActivity(Activity act,
			int goBackId, Decoration decoration) {
		Intent intent = getBaseIntent(goBackId, act,
				BuyJoinSmallClassActivity.class);
		// Decoration goes under decoration_data, a key that no other method here uses.
		intent.putExtra("decoration_data", decoration);
		act.startActivity(intent);
	}

	// 提现
	public static void jumpToWithDrawActivity(Activity act, MyWallet myWallet) {
		Intent intent = getBaseIntent(R.string.space, act,
				WithDrawActivity.class);
		// The whole MyWallet is passed, and this launch returns no result.
		intent.putExtra("INTENT_FLAG_OBJ", myWallet);
		act.startActivity(intent);
	}

	public static void jumpToWithDrawPswActivityForResult(Activity act,
			int requestCode, double withDrawMoney, String weiXin) {
		// Writes the two keys that WithDrawPswDialog.init reads: the string under INTENT_FLAG_OBJ
		// and the amount as a double under INTENT_FLAG_OBJ_OTHER. On a successful withdrawal the
		// dialog returns RESULT_OK to act under requestCode.
		Intent intent = getBaseIntent(R.string.space, act,
				WithDrawPswDialog.class);
		intent.putExtra("INTENT_FLAG_OBJ", weiXin);
		intent.putExtra("INTENT_FLAG_OBJ_OTHER",withDrawMoney);
		act.startActivityForResult(intent, requestCode);
	}

}
