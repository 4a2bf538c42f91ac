/*
 * Binds a list of Product items to rows of a game-hall list, choosing for each row a status label,
 * which buttons and notice badge show, and what a tap on the status button does. getView reuses
 * rows through a holder kept in the view tag, then branches first on whether the product already
 * has a StudentProduct and otherwise on its type (BANG, BAIKE, ONLINE or COOPERATE, or anything
 * else). Taps either jump to a browser or gang screen through StudyJumpManager, or send an
 * activation request. Activation callbacks store the returned record on the same Product object
 * and call notifyDataSetChanged, so the next bind shows the started state. The user from setU is
 * read while binding BANG rows and when building game URLs, so it has to be set before rows are
 * bound or tapped.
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

public class GameHallListAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied; getCount, getItem and getView index straight into it, and
	 * activation callbacks change its Product elements in place.
	 */
	private List<Product> productList;
	private LayoutInflater inflater;
	private Activity context;
	/**
	 * Current user; its id is compared with a gang creator's id and added to game URLs, and its
	 * name and avatar are URL-encoded into game links.
	 */
	private UserInfo u;
	/**
	 * Unread gang notice count for the badge on BANG rows; only a value above zero makes the count
	 * visible.
	 */
	private int mBangUnread;
	/**
	 * Compared with the friendship value of each product that falls to the final type branch, to
	 * pick between the activate label and the price label.
	 */
	private int mCurrentStudentValue;

	public void setU(UserInfo u) {
		this.u = u;
	}

	public void setmBangUnread(int mBangUnread) {
		this.mBangUnread = mBangUnread;
	}

	public GameHallListAdapter(Activity context, List<Product> list,
			int currentStudentValue) {
		productList = list;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.mCurrentStudentValue = currentStudentValue;
	}

	@Override
	public int getCount() {
		return productList.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return position < productList.size() ? productList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever the list changes.
		return position;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TeacherHolder holder;
		// Inflates only when the ListView has no row to recycle; a recycled row carries its holder
		// in the tag, so each row view runs the findViewById lookups once.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.activity_game_hall_list_item,
					null);
			holder = new TeacherHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.activity_game_hall_item_name_tv);
			holder.tvCount = (TextView) convertView
					.findViewById(R.id.activity_game_hall_item_count_tv);
			holder.tvStatus = (TextView) convertView
					.findViewById(R.id.activity_game_hall_item_status_tv);
			holder.tvShare = (TextView) convertView
					.findViewById(R.id.activity_game_hall_item_share_tv);
			holder.tvBattle = (TextView) convertView
					.findViewById(R.id.activity_game_hall_item_battle_tv);
			holder.bgIv = (SimpleDraweeView) convertView
					.findViewById(R.id.activity_game_hall_item_bg_iv);
			holder.rlNoti = (RelativeLayout) convertView
					.findViewById(R.id.activity_game_hall_item_notifi_rl);
			holder.tvNoti = (TextView) convertView
					.findViewById(R.id.activity_game_hall_item_notifi_tv);
			holder.msgCount = (IndicateText) convertView
					.findViewById(R.id.activity_game_hall_item_notifi_msg_count);
			convertView.setTag(holder);
		} else {
			holder = (TeacherHolder) convertView.getTag();
		}

		// Same bounds guard as getItem; when it fails, a recycled row is returned unchanged.
		if (position < productList.size()) {
			final Product product = productList.get(position);
			// Asks for a 320x230 thumbnail at quality 90; a null result becomes an empty string,
			// so Uri.parse never gets null.
			String url = Utils.getPicturThumbnailUrl(product.getBgImg(),
					new ImageSize(320, 230), 90);
			holder.bgIv.setImageURI(Uri.parse(url != null ? url : ""));
			holder.tvName.setText(product.getName());
			holder.tvCount.setText(context.getString(R.string.player_amount,
					"" + product.getPlayerCount()));
			// Forced visible because BANG rows hide the count and this row may be a recycled BANG
			// row.
			holder.tvCount.setVisibility(View.VISIBLE);
			final StudentProduct studentProduct = product.getStudentProduct();
			// An existing StudentProduct means the product is already activated, and it overrides
			// every type-specific branch below.
			if (studentProduct != null) {
				holder.tvStatus.setText(R.string.startup);
				holder.tvShare.setVisibility(View.GONE);
				holder.tvBattle.setVisibility(View.GONE);
				holder.rlNoti.setVisibility(View.GONE);
				// Selected state is reset because a recycled row may carry it from another
				// product.
				holder.tvBattle.setSelected(false);
				holder.tvStatus.setSelected(false);
			} else if (product.getType().equals(Product.ProductType.BANG)) {
				BangPaiRelationShip bs = product.getBangStudent();
				BangPai bangPai = product.getBang();
				// Neither a gang nor a gang relationship: the label becomes a fixed join prompt
				// and the tap goes to the join-gang screen.
				if (bangPai == null && bs == null) {
					holder.tvStatus.setText("加入帮派");
					holder.rlNoti.setVisibility(View.GONE);
					holder.tvShare.setVisibility(View.GONE);
					holder.tvBattle.setVisibility(View.GONE);
				} else {
					// The notice area shows only for a verified gang (isVerify == 1) whose creator
					// is this user, judged either by matching the creator's user id with u or by
					// the relationship's isCreator flag being 1.
					if ((bangPai != null && bangPai.getCreator() != null
							&& bangPai.getIsVerify() == 1 && bangPai
								.getCreator().getUserId() == u.getUserId())
							|| (bs != null && bangPai != null
									&& bs.getIsCreator() == 1 && bangPai
										.getIsVerify() == 1)) {
						holder.rlNoti.setVisibility(View.VISIBLE);
						if (mBangUnread > 0) {
							holder.msgCount.setVisibility(View.VISIBLE);
							holder.msgCount.setText("" + mBangUnread);
						} else {
							holder.msgCount.setVisibility(View.GONE);
						}
					} else {
						holder.rlNoti.setVisibility(View.GONE);
					}
					holder.tvStatus.setText(R.string.startup);

					holder.tvShare.setVisibility(View.GONE);
					holder.tvBattle.setVisibility(View.GONE);
				}
				// BANG rows never show the player count, whichever sub-branch ran.
				holder.tvCount.setVisibility(View.GONE);
			} else if (product.getType().equals(Product.ProductType.BAIKE)) {
				if (product.getGameStudent() != null) {
					holder.tvStatus.setText(R.string.startup);
					holder.tvStatus.setSelected(false);
					holder.tvShare.setVisibility(View.GONE);
				} else {
					// No GameStudent yet: the label is the product's prize followed by a fixed
					// suffix, and the view is marked selected.
					holder.tvStatus.setText(product.getPrize() + "糖果激活");
					holder.tvStatus.setSelected(true);
					holder.tvShare.setVisibility(View.GONE);
				}
				holder.rlNoti.setVisibility(View.GONE);
				holder.tvBattle.setVisibility(View.GONE);
			} else if (product.getType().equals(Product.ProductType.ONLINE)
					|| product.getType().equals(Product.ProductType.COOPERATE)) {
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
				// Example: with mCurrentStudentValue 50 and a friendship value of 30 the label is
				// the activate text; with a friendship value of 80 it is 80 followed by the
				// suffix. Both cases set selected.
				if (mCurrentStudentValue >= product.getFriendshipValue()) {
					holder.tvStatus.setText("激活");
					holder.tvStatus.setSelected(true);
				} else {
					holder.tvStatus.setText(product.getFriendshipValue()
							+ "糖果");
					holder.tvStatus.setSelected(true);
				}
				holder.tvShare.setVisibility(View.GONE);
				holder.tvBattle.setVisibility(View.GONE);

			}
			// Final copies captured by the listeners below; listeners are set again on every bind,
			// so a recycled row never keeps the previous product's handlers.
			final int p = position;
			final TeacherHolder holder1 = holder;
			holder.tvStatus.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					// Not yet activated: dispatch by type. With a StudentProduct the product is
					// opened and the daily game mission is recorded.
					if (studentProduct == null) {
						if (product.getType() != null
								&& product.getType().equals(
										Product.ProductType.BANG)) {
							// A gang reached through the relationship takes priority over
							// product.getBang(); both jumps pass an empty string, false and 0 as
							// the other arguments.
							if ((product.getBangStudent() != null && product
									.getBangStudent().getBang() != null)
									|| product.getBang() != null) {
								if (product.getBangStudent() != null
										&& product.getBangStudent().getBang() != null) {
									StudyJumpManager.jumpToBangPaiRival(
											context, product.getBangStudent()
													.getBang().getId(), "",
											false, 0);
								} else if (product.getBang() != null) {
									StudyJumpManager.jumpToBangPaiRival(
											context, product.getBang().getId(),
											"", false, 0);
								}
								// The daily mission is recorded only when a gang screen opens, not
								// when the join screen does.
								XixinUtils.setMissionDailyGame(
										product.getId(), product.getSource());
							} else {
								StudyJumpManager.jumpToAddPangPai(context, 1);
							}
						} else if (product.getType() != null
								&& product.getType().equals(
										Product.ProductType.BAIKE)) {
							GameStudent gameStudent = product.getGameStudent();
							if (gameStudent != null) {
								// The BAIKE URL starts its query with ?, and remainTimes is left
								// plus extra times; for example 2 left and 1 extra give
								// remainTimes=3.
								String url = product.getUrl()
										+ "?userId="
										+ u.getUserId()
										+ "&userName="
										+ URLEncoder
												.encode(u.getUserName() != null ? u
														.getUserName() : "")
										+ "&remainTimes="
										+ (gameStudent.getLeftTimes() + gameStudent
												.getExtraTimes()) + "&score="
										+ gameStudent.getValue() + "&ranking="
										+ gameStudent.getPosition()
										+ "&avatar="
										+ URLEncoder
												.encode(u.getAvatar() != null ? u
														.getAvatar() : "");
								StudyJumpManager.jumpToProductBrowser(context,
										R.string.space, url, product.getName(),
										null, false, gameStudent.getId(), 3,
										"", 0, gameStudent.getValue());
								XixinUtils.setMissionDailyGame(
										product.getId(), product.getSource());
							} else {
								// No GameStudent: the battle info screen opens instead of an
								// activation request.
								StudyJumpManager.jumpToBangPaiBattleInfo(
										context, product);
							}
						} else if (product.getType() != null
								&& product.getType().equals(
										Product.ProductType.ONLINE)) {
							GameStudent gameStudent = product.getGameStudent();
							if (gameStudent != null) {
								// The ONLINE URL adds its parameters with &, unlike BAIKE, so it
								// relies on the product URL already having a query.
								String url = product.getUrl()
										+ "&userId="
										+ u.getUserId()
										+ "&userName="
										+ URLEncoder
												.encode(u.getUserName() != null ? u
														.getUserName() : "")
										+ "&avatar="
										+ URLEncoder
												.encode(u.getAvatar() != null ? u
														.getAvatar() : "");
								StudyJumpManager.jumpToProductBrowser(context,
										R.string.space, url, product.getName(),
										null, false, gameStudent.getId(), 3,
										"", 0, gameStudent.getValue());
								XixinUtils.setMissionDailyGame(
										product.getId(), product.getSource());
							} else {
								// Requests activation; the label changes only after the request
								// succeeds.
								addSpecialGame(product, holder1);
							}
						} else if (product.getType() != null
								&& product.getType().equals(
										Product.ProductType.COOPERATE)) {
							GameStudent gameStudent = product.getGameStudent();
							if (gameStudent != null) {
								String url = "";
								// Picks ? or & by whether the URL already has a query; for example
								// with id 5, g.html becomes g.html?openId=5 and g.html?a=1 becomes
								// g.html?a=1&openId=5.
								if (product.getUrl().indexOf("?") == -1) {
									url = product.getUrl() + "?openId="
											+ gameStudent.getId();
								} else {
									url = product.getUrl() + "&openId="
											+ gameStudent.getId();
								}

								StudyJumpManager.jumpToProductBrowser(context,
										R.string.space, url, product.getName(),
										null, false, gameStudent.getId(), 3,
										"", 0, gameStudent.getValue());
								XixinUtils.setMissionDailyGame(
										product.getId(), product.getSource());
							} else {

								addSpecialGame(product, holder1);
							}
						} else {
							// Every other type is activated with candy through StudyProductDao.
							updateProductActivateStatusByCandy(p, product,
									holder1);
						}

					} else {
						openProduct(product, p);
						XixinUtils
								.setMissionDailyGame(product.getId(),
										product.getSource());
					}

				}
			});
			// Builds a share payload of type 11 aimed at a fixed in-app route and opens the friend
			// picker with 0 and 1009 as its arguments.
			holder.tvBattle.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {

					ShareInfo shareInfo = new ShareInfo();
					shareInfo.setTitle(product.getName());
					shareInfo.setUrl("app://kehoubang/Dekaron");
					shareInfo.setImagePath(product.getIcon());
					shareInfo.setContentId(product.getId());
					shareInfo.setType(11);
					XiXinJumpActivityManager.jumpToSelectFriend(context,
							R.string.space, 0, 1009, shareInfo);
				}
			});
			holder.tvShare.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					// BANG and BAIKE shares take their text, icon and content id from the
					// product's desc object with type 7; other types use string resources, the
					// product icon and type 6.
					if (product.getType() != null
							&& (product.getType().equals(
									Product.ProductType.BANG) || product
									.getType().equals(
											Product.ProductType.BAIKE))) {
						ProductDesc productDesc = product.getDescObj();
						ShareInfo shareInfo = new ShareInfo();
						shareInfo.setSummary(productDesc.getContent());
						shareInfo.setTitle(productDesc.getTitle());
						// The share link includes the current time in milliseconds, so each share
						// produces a different URL.
						String url = XixinUtils.getShareGame(product.getId(),
								u.getUserId(), System.currentTimeMillis());
						shareInfo.setUrl(TPAction.getJumpUrl(url));
						shareInfo.setImagePath(productDesc.getIcon());
						shareInfo.setContentId(productDesc.getId());
						shareInfo.setType(7);
						XixinUtils.showShareDialog(context, qqShareListener,
								shareInfo, 0);
					} else {

						ShareInfo shareInfo = new ShareInfo();
						shareInfo.setSummary(context.getString(
								R.string.share_product_summary,
								product.getName()));
						shareInfo
								.setTitle(context
										.getString(R.string.share_invation_to_fight));
						// The product id is added directly after a fixed base, with no separator.
						String url = "http://api.example/app/share/game.html"
								+ product.getId();
						shareInfo.setUrl(TPAction.getJumpUrl(url));
						shareInfo.setImagePath(product.getIcon());
						shareInfo.setContentId(product.getId());
						shareInfo.setType(6);
						XixinUtils.showShareDialog(context, qqShareListener,
								shareInfo, 0);
					}

				}
			});
			holder.rlNoti.setOnClickListener(new XixinOnClickListener() {

				@Override
				public void avertRepeatOnClick(View v) {
					StudyJumpManager.jumpToBangPaiNoti(context);
				}
			});

		}

		return convertView;
	}

	/**
	 * Listener handed to every share dialog; all three callbacks are empty, so the share result
	 * changes nothing here.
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

	/**
	 * Candy activation for ONLINE and COOPERATE games through StudyRequestUtil; on success the
	 * returned GameStudent is stored on the product, so later binds and taps take the started
	 * path. On failure only the base handler runs.
	 */
	private void addSpecialGame(final Product product, final TeacherHolder holder) {
		StudyRequestUtil.activateGameByCandy(product.getId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						GameStudent gameStudent = (GameStudent) data;
						product.setGameStudent(gameStudent);
						// Setting the label directly gives immediate feedback;
						// notifyDataSetChanged then rebinds every visible row from the updated
						// product.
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
	 * Only WEB products are opened: openId is the StudentProduct id, joined with ? or & as in the
	 * COOPERATE branch, and the browser gets 1 and 2 where game launches pass 3 and 0.
	 */
	private void openProduct(Product product, int pisition) {
		if (Product.ProductType.WEB.equals(product.getType())) {
			String url = "";
			if (product.getUrl().indexOf("?") == -1) {
				url = product.getUrl() + "?openId="
						+ product.getStudentProduct().getId();
			} else {
				url = product.getUrl() + "&openId="
						+ product.getStudentProduct().getId();
			}
			StudyJumpManager.jumpToProductBrowser(context, R.string.space, url,
					product.getName(), null, false, product.getStudentProduct()
							.getId(), 1, "", 2, "");
		} else if (product.getType() == Product.ProductType.APP) {

		}
	}

	/**
	 * Per-row view cache stored in the row's tag so getView skips repeated lookups.
	 */
	private class TeacherHolder {
		private TextView tvName;
		private TextView tvCount;
		private TextView tvStatus;
		private TextView tvShare;
		private TextView tvBattle;
		private SimpleDraweeView bgIv;
		private RelativeLayout rlNoti;
		private TextView tvNoti;
		private IndicateText msgCount;
	}

	/**
	 * Shows a tips dialog whose message has the product's friendship value formatted in, at size
	 * 16 in black; its single cancel button only dismisses it.
	 */
	private void showFriendShipValueUnlockDialog(final Product product) {
		CWDialog dialog = new CWDialog(context, false, false);
		dialog.setTitle(R.string.tips);
		dialog.setTitleTextColor(Color.BLACK);
		dialog.setMessage(
				context.getString(R.string.unlock_product_use_friendship_vale,
						"" + product.getFriendshipValue()), 16, Color.BLACK);
		dialog.setNeutralButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Activates a product with candy through StudyProductDao; success stores the StudentProduct,
	 * rebinds, and posts UpdateProductStatus on the default EventBus so other subscribers see the
	 * new state.
	 */
	private void updateProductActivateStatusByCandy(final int postion,
			final Product product, final TeacherHolder holder) {
		StudyProductDao.getInstance().updateProductActivateStatusByCandy(
				product.getId(), new BaseDao.BaseCallBack() {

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
						// Failure data is cast to String for the toast, so the DAO must report
						// failures with a String; contexts that are not BaseFragmentActivity get
						// no message.
						if (context != null
								&& context instanceof BaseFragmentActivity) {
							((BaseFragmentActivity) context)
									.showToastError((String) data);
						}
					}
				});
	}

	/**
	 * Same success path as the candy variant, but the request reads the id from productList at
	 * postion rather than from product, and a failure shows no message.
	 */
	private void updateProductActivateStatusByShip(final int postion,
			final Product product, final TeacherHolder holder) {
		StudyProductDao.getInstance().updateProductActivateStatusByShip(
				productList.get(postion).getId(), new BaseDao.BaseCallBack() {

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
}
