/*
 * Binds a caller-supplied list of ZhuanKan columns to list rows, and gives each row an action
 * button. Rows whose isDream is 0 open a bottom menu with finish, set or cancel fee, delete, edit
 * and cancel; other rows go straight to a delete confirmation. Finish and delete both confirm
 * through a CWDialog and then call TopicRequestUtil. On success the adapter changes the item or
 * the shared list itself, calls notifyDataSetChanged, and updates the host screen. The host gets
 * progress, toast and fee callbacks only when the context is a MySerializeActivity, or a
 * DreamPlanListActivity with its mySerializeFragment.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.growth.ui.DreamPlanListActivity;
import com.caldario.xixin.modules.growth.ui.MySerializeActivity;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.ZhuanKan;
import com.caldario.xixinbase.modules.topic.event.TopicEventFactory;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.BottomMenuDialog;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MySerializeAdapter extends BaseAdapter {
	/**
	 * The caller's list is stored by reference, so delZhuankan's removal also shrinks the list the
	 * caller holds.
	 */
	private List<ZhuanKan> zhuanKans;
	private LayoutInflater inflater;
	/**
	 * Kept as a plain Activity; the instanceof checks below pick which host receives callbacks,
	 * and any other Activity type receives none of them.
	 */
	private Activity context;
	/**
	 * Replaced on each showBottomMenuDialog call; the item listeners read this field at click time
	 * to dismiss, so they close the menu created most recently.
	 */
	private BottomMenuDialog bottonChooseMenu;

	public MySerializeAdapter(List<ZhuanKan> zhuanKans, Activity context) {
		this.zhuanKans = zhuanKans;
		this.context = context;
		inflater = context.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return zhuanKans.size();
	}

	@Override
	public Object getItem(int position) {
		return zhuanKans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and looks up views only for a new row and caches them in the tag, so recycled
		// rows skip findViewById.
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.adapter_my_subscription_item, null);
			HolderView holder = new HolderView();

			holder.icon = (SimpleDraweeView) convertView
					.findViewById(R.id.adapter_subscription_bg_iv);
			holder.nameTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_name_tv);
			holder.discussnameTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_discussname_tv);
			holder.numTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_num_tv);
			holder.authorTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_author_tv);
			holder.statusTv = (TextView) convertView
					.findViewById(R.id.adapter_subscription_status_tv);
			holder.dingyueBtn = (TextView) convertView
					.findViewById(R.id.adapter_discuss_status_tv);

			holder.tagIv = (ImageView) convertView
					.findViewById(R.id.sd_tag);

			convertView.setTag(holder);
		}

		HolderView holder = (HolderView) convertView.getTag();

		// Final so the click listeners below capture this row's column; a null entry skips all
		// binding, and a recycled row then keeps whatever it showed before.
		final ZhuanKan zhuanKan = zhuanKans.get(position);
		if (zhuanKan != null) {
			holder.nameTv.setText(zhuanKan.getTitle() == null ? "" : zhuanKan
					.getTitle());
			holder.discussnameTv.setText(zhuanKan.getDiscussName() == null ? ""
					: zhuanKan.getDiscussName());
			IVUtils.setZhuanKanImage(holder.icon, zhuanKan.getIcon());

			// The finish state is appended to authorTv here, so statusTv stays hidden in this
			// adapter.
			holder.statusTv.setVisibility(View.GONE);
			// The item and book counts are turned into strings by concatenating them with ""
			// before they are formatted.
			holder.numTv.setText(context.getString(R.string.zhuankan_num, ""
					+ zhuanKan.getItems(), "" + zhuanKan.getBooks()));

			// Builds the fee prefix for authorTv. Type 0 or fee 0 gives the free label; type 1
			// gives the fee plus a literal suffix; type 2 gives the fee divided by 100 plus
			// another suffix. Any other type with a nonzero fee leaves the prefix empty.
			String fee = "";
			if (zhuanKan.getPostType() == 0 || zhuanKan.getPostFee() == 0) {
				fee = context.getString(R.string.zhuankan_free) + "，";
			} else if (zhuanKan.getPostType() == 1) {
				fee = zhuanKan.getPostFee() + "糖果付费，";
			} else if (zhuanKan.getPostType() == 2) {
				fee = zhuanKan.getPostFee() / 100 + "元付费，";
			}
			if (zhuanKan.getIsFinish() == 0) {
				holder.authorTv.setText(fee
						+ context.getString(R.string.zhuankan_serializing));
			} else {
				holder.authorTv.setText(fee
						+ context.getString(R.string.zhuankan_finish));
			}

			// The listener is set again on every bind, so a recycled button never keeps an earlier
			// column's handler.
			if (zhuanKan.getIsDream() == 0) {
				holder.tagIv.setVisibility(View.GONE);
				holder.dingyueBtn.setText(R.string.set);
				holder.dingyueBtn.setOnClickListener(new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View vv) {
						showBottomMenuDialog(zhuanKan);
					}
				});

			} else {
				holder.tagIv.setVisibility(View.VISIBLE);
				holder.dingyueBtn.setText(R.string.topic_del);
				holder.dingyueBtn.setOnClickListener(new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View vv) {
						showDelZhuankanDialog(zhuanKan);
					}
				});
			}
		}

		return convertView;
	}

	/**
	 * Builds the menu items in order, numbering them with a running index. For example, an
	 * unfinished free column gets finish, set fee, delete, edit and cancel at indexes 0 to 4. A
	 * finished paid column that has books gets only fee, edit and cancel at 0 to 2.
	 */
	private void showBottomMenuDialog(final ZhuanKan zhuanKan) {
		String indexString1 = null;
		// Picks the label for the fee item; its click handler repeats the same test when clicked,
		// to choose between setting and clearing the fee.
		if (zhuanKan.getPostType() == 0 || zhuanKan.getPostFee() <= 0) {
			indexString1 = context.getString(R.string.set_fee);
		} else {
			indexString1 = context.getString(R.string.cancal_fee);
		}
		int index = 0;
		bottonChooseMenu = new BottomMenuDialog(context);
		bottonChooseMenu.setCanceledOnTouchOutside(true);
		if (zhuanKan.getIsFinish() == 0) {
			bottonChooseMenu.addItem(index++,
					context.getString(R.string.set_finish),
					new XixinOnClickListener() {

						@Override
						public void avertRepeatOnClick(View vv) {
							showFinishZhuankanDialog(zhuanKan);
							bottonChooseMenu.dismiss();
						}
					});
		}

		bottonChooseMenu.addItem(index++, indexString1,
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View vv) {
						if (zhuanKan.getPostType() == 0
								|| zhuanKan.getPostFee() <= 0) {
							if (context instanceof MySerializeActivity) {
								((MySerializeActivity) context)
										.setmCurrentZhuankan(zhuanKan);
							} else if (context instanceof DreamPlanListActivity
									&& ((DreamPlanListActivity) context).mySerializeFragment != null) {
								((DreamPlanListActivity) context).mySerializeFragment
										.setmCurrentZhuankan(zhuanKan);
							}
							TopicJumpManager
									.jumpToSettingCopyrightActivity(context,
											R.string.space,
											2,
											0);
						} else {
							// Clears the fee through the host by passing 0 and 0 together with the
							// column.
							if (context instanceof MySerializeActivity) {
								((MySerializeActivity) context).setZhuankanFee(
										(float) 0, 0, zhuanKan);
							} else if (context instanceof DreamPlanListActivity
									&& ((DreamPlanListActivity) context).mySerializeFragment != null) {
								((DreamPlanListActivity) context).mySerializeFragment
										.setZhuankanFee((float) 0, 0, zhuanKan);
							}
						}
						bottonChooseMenu.dismiss();
					}
				});

		// Delete is offered only when the column is free or has no books.
		if (zhuanKan.getPostFee() <= 0 || zhuanKan.getBooks() <= 0) {
			bottonChooseMenu.addItem(index++,
					context.getString(R.string.del_zhuankan),
					new XixinOnClickListener() {

						@Override
						public void avertRepeatOnClick(View vv) {
							showDelZhuankanDialog(zhuanKan);
							bottonChooseMenu.dismiss();
						}
					});
		}

		bottonChooseMenu.addItem(index++,
				context.getString(R.string.edit_zhuankan),
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View vv) {
						TopicJumpManager.jumpToCreateSpecialActivity(context,
								zhuanKan);
						bottonChooseMenu.dismiss();
					}
				});
		bottonChooseMenu.addItem(index++, context.getString(R.string.cancel),
				new XixinOnClickListener() {

					@Override
					public void avertRepeatOnClick(View vv) {
						bottonChooseMenu.dismiss();
					}
				});
		bottonChooseMenu.show();
	}

	/**
	 * Shows the progress bar only on MySerializeActivity; a DreamPlanListActivity host gets the
	 * toast alone.
	 */
	private void finishZhuankan(final ZhuanKan zhuanKan) {
		if (context instanceof MySerializeActivity) {
			((MySerializeActivity) context).showMiddleProgressBar(context
					.getString(R.string.my_serialize));
		}
		TopicRequestUtil.finishZhuankan(zhuanKan.getId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object resultObj) {
						// Marks the column finished locally instead of reloading, and the refresh
						// rebuilds the row's text and drops the finish item from later menus.
						zhuanKan.setIsFinish(1);
						notifyDataSetChanged();

						super.success(resultObj);
						if (context instanceof MySerializeActivity) {
							((MySerializeActivity) context)
									.hideMiddleProgressBar();
							((MySerializeActivity) context)
									.showToastSuccess("设置成功");
						} else if (context instanceof DreamPlanListActivity) {
							((DreamPlanListActivity) context)
									.showToastSuccess("设置成功");
						}
					}

					@Override
					public void failed(int errorCode, Object failMsg) {
						super.failed(errorCode, failMsg);
						// Shows the server message when there is one, otherwise the generic
						// request_fail text.
						if (context instanceof MySerializeActivity) {
							((MySerializeActivity) context)
									.hideMiddleProgressBar();
							((MySerializeActivity) context)
									.showToastError(failMsg != null ? failMsg
											.toString() : context
											.getString(R.string.request_fail));
						} else if (context instanceof DreamPlanListActivity) {
							((DreamPlanListActivity) context)
									.showToastError(failMsg != null ? failMsg
											.toString() : context
											.getString(R.string.request_fail));
						}
					}
				});
	}

	/**
	 * Confirm runs finishZhuankan; cancel only dismisses, so nothing is sent.
	 */
	private void showFinishZhuankanDialog(final ZhuanKan zhuanKan) {
		CWDialog dialog = new CWDialog(context, false, false);
		String msg = "确认标记完结吗？";
		dialog.setMessage(msg);
		dialog.setPositiveButton(R.string.comfirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finishZhuankan(zhuanKan);
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	/**
	 * Same confirm flow as the finish dialog, but confirm runs delZhuankan.
	 */
	private void showDelZhuankanDialog(final ZhuanKan zhuanKan) {
		CWDialog dialog = new CWDialog(context, false, false);
		String msg = "确认删除吗？";
		dialog.setMessage(msg);
		dialog.setPositiveButton(R.string.comfirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						delZhuankan(zhuanKan);
					}
				});
		dialog.setNegativeButton(R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}

	private void delZhuankan(final ZhuanKan zhuanKan) {
		if (context instanceof MySerializeActivity) {
			((MySerializeActivity) context).showMiddleProgressBar(context
					.getString(R.string.my_serialize));
		}
		TopicRequestUtil.delZhuankan(zhuanKan.getId(),
				new BaseDao.BaseCallBack() {

					@Override
					public void success(Object resultObj) {
						super.success(resultObj);
						// Removes the same object from the shared list, so the row goes away
						// without reloading.
						zhuanKans.remove(zhuanKan);
						notifyDataSetChanged();
						// The count label on MySerializeActivity is rebuilt from the list size
						// after the removal.
						if (context instanceof MySerializeActivity) {
							((MySerializeActivity) context)
									.hideMiddleProgressBar();
							((MySerializeActivity) context)
									.showToastSuccess(R.string.del_success);
							((MySerializeActivity) context).mNumTv
									.setText(context
											.getString(
													R.string.zhuankan_serialize,
													zhuanKans.size()));
						} else if (context instanceof DreamPlanListActivity)
							((DreamPlanListActivity) context)
									.showToastSuccess(R.string.del_success);

						// Posted for every host type, so subscribers on the default EventBus learn
						// of the deletion.
						TopicEventFactory.ZhuanKanDel event = new TopicEventFactory.ZhuanKanDel();
						EventBus.getDefault().post(event);
					}

					@Override
					public void failed(int errorCode, Object failMsg) {
						super.failed(errorCode, failMsg);
						if (context instanceof MySerializeActivity) {
							((MySerializeActivity) context)
									.hideMiddleProgressBar();
							((MySerializeActivity) context)
									.showToastError(failMsg != null ? failMsg
											.toString() : context
											.getString(R.string.request_fail));
						} else if (context instanceof DreamPlanListActivity) {
							((DreamPlanListActivity) context)
									.showToastError(failMsg != null ? failMsg
											.toString() : context
											.getString(R.string.request_fail));
						}
					}
				});
	}

	/**
	 * Row view cache that getView keeps in each convertView's tag.
	 */
	private class HolderView {
		private SimpleDraweeView icon;
		private TextView nameTv;
		private TextView numTv;
		private TextView statusTv;
		private TextView authorTv;
		private TextView dingyueBtn;
		private ImageView tagIv;
		private TextView discussnameTv;
	}

	/**
	 * Builds a Uri from Utils.getAliThumbnailUrl, asking for a 300 by 300 size and passing 80.
	 */
	private Uri getAliThumbnailUrl(String oldUrl) {
		return Uri.parse(Utils.getAliThumbnailUrl(oldUrl, new ImageSize(300,
				300), 80));
	}
}
