/*
 * Adapter that turns a list of game products into rows showing a background thumbnail, name,
 * player count and a status button whose label depends on the product type and on whether the
 * student already owns it. getView binds each recycled row through a TeacherHolder and re-attaches
 * click listeners that capture that row's Product. Status clicks either jump to another screen or
 * start an activation request; its callback writes the returned ownership object back onto the
 * same Product in productList and calls notifyDataSetChanged, so the next bind shows the owned
 * state. setU must supply the user before rows or clicks that read userInfo, and setmBangUnread
 * and the constructor's student value feed the labels.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.util.XiXinJumpActivityManager;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.bean.ShareInfo;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPai;
import com.caldario.xixinbase.modules.relation.bean.BangPaiRelationShip;
import com.caldario.xixinbase.modules.studyproduct.bean.GameStudent;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.Product.ProductType;
import com.caldario.xixinbase.modules.studyproduct.bean.ProductDesc;
import com.caldario.xixinbase.modules.studyproduct.bean.StudentProduct;
import com.caldario.xixinbase.modules.studyproduct.bean.StudyProductEventFactory;
import com.caldario.xixinbase.modules.studyproduct.dao.StudyProductDao;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.TPAction;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.caldario.xixinbase.widget.IndicateText;
import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import de.greenrobot.event.EventBus;

import java.net.URLEncoder;
import java.util.List;

public class GameHallAllListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * Held by reference from the constructor; activation callbacks mutate its Product items in
	 * place, so the caller's list sees the new GameStudent or StudentProduct too.
	 */
	private List<Product> productList;
	private Activity context;

	/**
	 * Unread count shown in the badge of BANG rows whose user is the verified creator; a new value
	 * only appears after the next getView, so callers need notifyDataSetChanged after setting it.
	 */
	private int mBangUnread;
	/**
	 * Compared with each fallback-type product's friendship value to choose between the activate
	 * label and a candy-price label.
	 */
	private int mCurrentStudentValue;

	/**
	 * Supplies the user id, name and avatar for game URLs and the creator check on BANG rows; it
	 * stays null until setU is called.
	 */
	private UserInfo userInfo;

	/**
	 * Passed to every share dialog; all three callbacks are empty, so share results are ignored.
	 */
	IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {

		}

		@Override
		public void onComplete(Object response) {
		}

		@Override
		public void onError(UiError e) {

		}
	};

	public GameHallAllListAdapter(Activity context, List<Product> productList, int currentStudentValue) {
		this.productList = productList;
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.mCurrentStudentValue = currentStudentValue;
	}

	public void setU(UserInfo u) {
		userInfo = u;
	}

	public void setmBangUnread(int mBangUnread) {
		this.mBangUnread = mBangUnread;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (position < productList.size()) {
			return productList.get(position);
		}

		return null;
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable if the list changes.
		return position;
	}

	@Override
	public View getView(final int p, View convertView, ViewGroup parent) {
		final TeacherHolder holder;
		// View-holder pattern: the child views are looked up once per inflated row and reused from
		// the tag on recycled rows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_game_hall_all_list_item, null);
			holder = new TeacherHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.activity_game_hall_all_item_name_tv);
			holder.tvCount = (TextView) convertView.findViewById(R.id.activity_game_hall_all_item_count_tv);
			holder.tvStatus = (TextView) convertView.findViewById(R.id.activity_game_hall_all_item_status_tv);
			holder.tvShare = (TextView) convertView.findViewById(R.id.activity_game_hall_all_item_share_tv);
			holder.tvBattle = (TextView) convertView.findViewById(R.id.activity_game_hall_all_item_battle_tv);
			holder.bgIv = (SimpleDraweeView) convertView.findViewById(R.id.activity_game_hall_all_item_bg_iv);
			holder.rlNoti = (RelativeLayout) convertView.findViewById(R.id.activity_game_hall_all_item_notifi_rl);
			holder.tvNoti = (TextView) convertView.findViewById(R.id.activity_game_hall_all_item_notifi_tv);
			holder.msgCount = (IndicateText) convertView.findViewById(R.id.activity_game_hall_all_item_notifi_msg_count);

			convertView.setTag(holder);
		} else {
			holder = (TeacherHolder) convertView.getTag();
		}
		// Guards against a position outside the current list size, which would otherwise throw on
		// get.
		if (p < productList.size()) {
			Product product = productList.get(p);
			// Requests a 320 by 230 thumbnail URL of the background image.
			String picUrl = Utils.getPicturThumbnailUrl(product.getBgImg(), new ImageSize(320, 230), 90);
			// A null thumbnail URL becomes an empty Uri rather than being passed to Uri.parse.
			holder.bgIv.setImageURI(Uri.parse(picUrl == null ? "" : picUrl));
			holder.tvName.setText(product.getName());
			holder.tvCount.setText(context.getString(R.string.player_amount, product.getPlayerCount() + ""));

			// Reset on every bind because the BANG branch hides it and the row may be recycled.
			holder.tvCount.setVisibility(View.VISIBLE);

			final StudentProduct studentProduct = product.getStudentProduct();
			// An existing StudentProduct means the product is already owned, so only the start
			// label is shown and every extra control is hidden.
			if (studentProduct != null) {
				holder.tvStatus.setText(R.string.startup);
				holder.tvShare.setVisibility(View.GONE);
				holder.tvBattle.setVisibility(View.GONE);
				holder.rlNoti.setVisibility(View.GONE);
				holder.tvStatus.setSelected(false);
				holder.tvBattle.setSelected(false);
			} else {
				if (product.getType().equals(ProductType.BANG)) {
					BangPaiRelationShip bs = product.getBangStudent();
					BangPai bangPai = product.getBang();
					if (bangPai != null || bs != null) {
						// The badge area appears when the bang is verified and either the bang's
						// creator id equals the current user id or the relationship marks this
						// student as creator; for example isVerify 1 with creator id 5 and user id
						// 5 shows it, and isVerify 0 hides it.
						if ((bangPai != null && bangPai.getCreator() != null && bangPai.getIsVerify() == 1
								&& bangPai.getCreator().getUserId() == userInfo.getUserId())
								|| (bs != null && bangPai != null && bs.getIsCreator() == 1 && bangPai.getIsVerify() == 1)) {
							holder.rlNoti.setVisibility(View.VISIBLE);
							// A zero or negative unread count hides the number while keeping the
							// notification area visible.
							if (mBangUnread > 0) {
								holder.msgCount.setVisibility(View.VISIBLE);
								holder.msgCount.setText(mBangUnread + "");
							} else {
								holder.msgCount.setVisibility(View.GONE);
							}
						} else {
							holder.rlNoti.setVisibility(View.GONE);
						}

						holder.tvStatus.setText(R.string.startup);
						holder.tvShare.setVisibility(View.GONE);
						holder.tvBattle.setVisibility(View.GONE);
					} else {
						// Neither a bang nor a relationship exists, so the label invites the user
						// to join one.
						holder.tvStatus.setText("加入帮派");
						holder.rlNoti.setVisibility(View.GONE);
						holder.tvShare.setVisibility(View.GONE);
						holder.tvBattle.setVisibility(View.GONE);
					}
					holder.tvCount.setVisibility(View.GONE);
				} else if (product.getType().equals(ProductType.BAIKE)) {
					// An existing GameStudent means the game is activated; otherwise the prize is
					// shown with the candy label and the selected state highlights the button.
					if (product.getGameStudent() != null) {
						holder.tvStatus.setText(R.string.startup);
						holder.tvStatus.setSelected(false);
						holder.tvShare.setVisibility(View.GONE);
					} else {
						holder.tvStatus.setText(product.getPrize() + "糖果");
						holder.tvStatus.setSelected(true);
						holder.tvShare.setVisibility(View.GONE);
					}
					holder.rlNoti.setVisibility(View.GONE);
					holder.tvBattle.setVisibility(View.GONE);
				} else if (product.getType().equals(ProductType.ONLINE)
						|| product.getType().equals(ProductType.COOPERATE)) {
					if (product.getGameStudent() != null) {
						holder.tvStatus.setText(R.string.startup);
						holder.tvStatus.setSelected(false);
						holder.tvShare.setVisibility(View.GONE);
					} else {
						holder.tvStatus.setText("激活");
						holder.tvStatus.setSelected(true);
						holder.tvShare.setVisibility(View.GONE);
					}
					holder.rlNoti.setVisibility(View.GONE);
					holder.tvBattle.setVisibility(View.GONE);
				} else {
					holder.rlNoti.setVisibility(View.GONE);
					if (mCurrentStudentValue >= product.getFriendshipValue()) {
						holder.tvStatus.setText("激活");
					} else {
						holder.tvStatus.setText(product.getFriendshipValue() + "糖果");
					}
					holder.tvStatus.setSelected(true);
					holder.tvShare.setVisibility(View.GONE);
					holder.tvBattle.setVisibility(View.GONE);
				}
			}

			// Listeners are replaced on every bind so a recycled row never acts on the product it
			// showed before; studentProduct is captured as it was at bind time.
			holder.tvStatus.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					if (studentProduct == null) {
						if (product.getType() != null && product.getType().equals(ProductType.BANG)) {
							// A relationship with a bang opens the rival screen and records the
							// daily game mission; otherwise the user is sent to join a bang.
							if (product.getBangStudent() != null && product.getBangStudent().getBang() != null) {
								StudyJumpManager.jumpToBangPaiRival(context, product.getBangStudent().getBang().getId(), "",
										false, 0);
								XixinUtils.setMissionDailyGame(product.getId(),product.getSource());
							} else {
								StudyJumpManager.jumpToAddPangPai(context, 1);
							}
						} else if (product.getType() != null && product.getType().equals(ProductType.BAIKE)) {
							GameStudent gameStudent = product.getGameStudent();
							if (gameStudent != null) {
								// Builds a query that starts with "?"; for example leftTimes 2 and
								// extraTimes 1 give remainTimes=3. The name and avatar are
								// URL-encoded, with null treated as empty.
								String url = product.getUrl()
										+ "?"
										+ "userId="
										+ userInfo.getUserId()
										+ "&userName="
										+ URLEncoder.encode(userInfo.getUserName() == null ? "" : userInfo
												.getUserName())
										+ "&remainTimes="
										+ (gameStudent.getLeftTimes() + gameStudent.getExtraTimes())
										+ "&score="
										+ gameStudent.getValue()
										+ "&ranking="
										+ gameStudent.getPosition()
										+ "&avatar="
										+ URLEncoder.encode(userInfo.getAvatar() == null ? "" : userInfo.getAvatar());

								StudyJumpManager.jumpToProductBrowser(context, R.string.space, url,
										product.getName(), null, false, gameStudent.getId(),
										3, "", 0, gameStudent.getValue());
								XixinUtils.setMissionDailyGame(product.getId(),product.getSource());
							} else {
								StudyJumpManager.jumpToBangPaiBattleInfo(context, product);
							}
						} else if (product.getType() != null && product.getType().equals(ProductType.ONLINE)) {
							GameStudent gameStudent = product.getGameStudent();
							if (gameStudent != null) {
								// Parameters start with "&", so this branch expects the product
								// URL to already contain a query string.
								String url = product.getUrl() + "&userId=" + userInfo.getUserId() + "&userName="
										+ URLEncoder.encode(userInfo.getUserName() == null ? "" : userInfo.getUserName())
										+ "&avatar=" + URLEncoder.encode(userInfo.getAvatar() == null ? "" :userInfo.getAvatar());

								StudyJumpManager.jumpToProductBrowser(context, R.string.space, url,
										product.getName(), null, false, gameStudent.getId(),
										3, "", 0, gameStudent.getValue());
								XixinUtils.setMissionDailyGame(product.getId(),product.getSource());
							} else {
								// Without a GameStudent the game is activated by candy, and the
								// row refreshes when the callback runs.
								addSpecialGame(product, holder);
							}
						}else if (product.getType() != null && product.getType().equals(ProductType.COOPERATE)) {
							GameStudent gameStudent = product.getGameStudent();
							if (gameStudent != null) {
								String url = "";
								// The separator depends on whether a query already exists: base
								// "g/p" with id 7 gives "g/p?openId=7", and "g/p?x=1" gives
								// "g/p?x=1&openId=7".
								if(product.getUrl().indexOf("?") ==-1){
									url = product.getUrl() + "?openId=" + gameStudent.getId();
								}else{
									url = product.getUrl() + "&openId=" + gameStudent.getId();
								}

								StudyJumpManager.jumpToProductBrowser(context, R.string.space, url,
										product.getName(), null, false, gameStudent.getId(),
										3, "", 0, gameStudent.getValue());
								XixinUtils.setMissionDailyGame(product.getId(),product.getSource());
							} else {
								addSpecialGame(product, holder);
							}
						}else {
							// Any other non-owned type is bought with candy through the DAO path,
							// which also broadcasts the change.
							updateProductActivateStatusByCandy(p, product, holder);
						}
					} else {
						// Owned products open directly, and each opening counts toward the daily
						// game mission.
						openProduct(product, p);
						XixinUtils.setMissionDailyGame(product.getId(),product.getSource());
					}

				}
			});

			holder.tvBattle.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					// Builds a fixed-URL challenge share of type 11 and hands it to the friend
					// picker.
					ShareInfo shareInfo = new ShareInfo();
					shareInfo.setTitle(product.getName());
					shareInfo.setUrl("app://kehoubang/Dekaron");
					shareInfo.setImagePath(product.getIcon());
					shareInfo.setContentId(product.getId());
					shareInfo.setType(11);
					XiXinJumpActivityManager.jumpToSelectFriend(context, R.string.space, 0,
							1009, shareInfo);
				}
			});

			holder.tvShare.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					// BANG and BAIKE products share their description object's title, text, icon
					// and id as type 7; other types use string resources and the product icon as
					// type 6. Both embed the current time in the game share URL.
					if (product.getType() != null
							&& (product.getType().equals(ProductType.BANG) || product.getType().equals(
									ProductType.BAIKE))) {
						ProductDesc desc = product.getDescObj();
						ShareInfo shareInfo = new ShareInfo();
						shareInfo.setSummary(desc.getContent());
						shareInfo.setTitle(desc.getTitle());
						String url = XixinUtils.getShareGame(product.getId(), userInfo.getUserId(),
								System.currentTimeMillis());
						shareInfo.setUrl(TPAction.getJumpUrl(url));
						shareInfo.setImagePath(desc.getIcon());
						shareInfo.setContentId(desc.getId());
						shareInfo.setType(7);
						XixinUtils.showShareDialog(context, qqShareListener, shareInfo, 0);
					} else {

						ShareInfo shareInfo = new ShareInfo();
						shareInfo.setSummary(context.getString(R.string.share_product_summary, product.getName()));
						shareInfo.setTitle(context.getString(R.string.share_invation_to_fight));
						String url = XixinUtils.getShareGame(product.getId(), userInfo.getUserId(),
								System.currentTimeMillis());
						shareInfo.setUrl(TPAction.getJumpUrl(url));
						shareInfo.setImagePath(product.getIcon());
						shareInfo.setContentId(product.getId());
						shareInfo.setType(6);
						XixinUtils.showShareDialog(context, qqShareListener, shareInfo, 0);
					}

				}
			});

			holder.rlNoti.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					// Opens the bang notification screen from the badge area.
					StudyJumpManager.jumpToBangPaiNoti(context);
				}
			});
		}

		return convertView;
	}

	/**
	 * Activates ONLINE or COOPERATE games by candy. On success the returned GameStudent is stored
	 * on the product, so the next bind shows the start label and the next click opens the browser;
	 * failures only reach the base callback.
	 */
	private void addSpecialGame(final Product product, final TeacherHolder holder) {
		StudyRequestUtil.activateGameByCandy(product.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				GameStudent gameStudent = (GameStudent) data;
				product.setGameStudent(gameStudent);

				holder.tvStatus.setText(R.string.startup);
				notifyDataSetChanged();
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}

		});
	}

	/**
	 * Only WEB products open, in the browser with the StudentProduct id added as openId using the
	 * same "?" or "&" choice as above. The caller invokes this only when a StudentProduct exists,
	 * which the id lookups rely on.
	 */
	private void openProduct(Product product, int pisition) {
		if (ProductType.WEB.equals(product.getType())) {
            String url = "";
			if(product.getUrl().indexOf("?") ==-1){
                url = product.getUrl() + "?openId=" + product.getStudentProduct().getId();
			}else{
                url = product.getUrl() + "&openId=" + product.getStudentProduct().getId();
			}
			StudyJumpManager.jumpToProductBrowser(context, R.string.space, url,
					product.getName(), null, false, product.getStudentProduct().getId(),
					1, "", 2, "");
		} else if (ProductType.APP == product.getType()) {

		}
	}

	/**
	 * Shows a non-cancelable-style dialog with the product's friendship value in the message and a
	 * single cancel button that dismisses it.
	 */
	private void showFriendShipValueUnlockDialog(Product product) {
		CWDialog acceptDialog = new CWDialog(context, false, false);
		acceptDialog.setTitle(R.string.tips);
		acceptDialog.setTitleTextColor(Color.BLACK);
		acceptDialog.setMessage(context.getString(R.string.unlock_product_use_friendship_vale,
				product.getFriendshipValue() + ""), 16, Color.BLACK);
		acceptDialog.setNeutralButton(R.string.cancel, new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		acceptDialog.show();
	}

	/**
	 * Buys the product with candy through the DAO. On success it stores the StudentProduct,
	 * rebinds every row and posts an UpdateProductStatus event on the default EventBus so other
	 * subscribers can refresh. On failure the error data is cast to String and toasted, but only
	 * when the context is a BaseFragmentActivity.
	 */
	private void updateProductActivateStatusByCandy(int postion, final Product product, final TeacherHolder holder) {
		StudyProductDao.getInstance().updateProductActivateStatusByCandy(product.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				StudentProduct studentProduct = (StudentProduct) data;
				product.setStudentProduct(studentProduct);
				holder.tvStatus.setText(R.string.startup);
				notifyDataSetChanged();

				StudyProductEventFactory.UpdateProductStatus event = new StudyProductEventFactory.UpdateProductStatus();
				event.setProduct(product);
				EventBus.getDefault().post(event);
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
				if (context != null && context instanceof BaseFragmentActivity) {
					((BaseFragmentActivity) context).showToastError((String) data);
				}
			}

		});
	}

	/**
	 * Same success path as the candy variant, using the friendship-value request instead; failures
	 * are passed only to the base callback and show nothing.
	 */
	private void updateProductActivateStatusByShip(int postion, final Product product, final TeacherHolder holder) {
		StudyProductDao.getInstance().updateProductActivateStatusByShip(product.getId(), new BaseDao.BaseCallBack() {

			@Override
			public void success(Object data, int requestCode) {
				super.success(data, requestCode);
				StudentProduct studentProduct = (StudentProduct) data;
				product.setStudentProduct(studentProduct);
				holder.tvStatus.setText(R.string.startup);
				notifyDataSetChanged();

				StudyProductEventFactory.UpdateProductStatus event = new StudyProductEventFactory.UpdateProductStatus();
				event.setProduct(product);
				EventBus.getDefault().post(event);
			}

			@Override
			public void failed(int errCode, Object data) {
				super.failed(errCode, data);
			}

		});
	}

	/**
	 * Caches a row's child views; it is stored as the row's tag and also captured by activation
	 * callbacks to update the status label.
	 */
	private class TeacherHolder {
		private SimpleDraweeView bgIv;
		private TextView tvName;
		private TextView tvCount;
		private TextView tvStatus;
		private TextView tvShare;
		private TextView tvBattle;

		private RelativeLayout rlNoti;
		private TextView tvNoti;
		private IndicateText msgCount;
	}

}
