/*
 * Shows BangPaiDaoju items two per row, with each item's image and a price and amount label, and
 * lets the user buy an item after a confirmation dialog. getView maps a row to flat indices
 * position*2 and position*2+1, and dealDynamicView1 and dealDynamicView2 fill the left and right
 * cells. Tapping a cell opens showBuyGameToolDialog, whose confirm button calls buyGameTool. On
 * success the item's amount is raised in place, the list is redrawn, and a GangToolBuySuccessEvent
 * carrying the same item object is posted on the default EventBus. On failure the user sees either
 * the buy-candy dialog or an error toast.
 */
package com.caldario.xixin.modules.me.adapter;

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
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.relation.bean.BangPaiDaoju;
import com.caldario.xixinbase.modules.studymate.bean.GangEventFactory;
import com.caldario.xixinbase.modules.studyproduct.net.StudyRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class GameToolAdapter extends BaseAdapter {
	/**
	 * Passed as the last argument to Utils.getAliThumbnailUrl, together with a null size.
	 */
	private static final int quality = 80;
	private BaseFragmentActivity mCtxt;
	private List<BangPaiDaoju> listData;
	private final LayoutInflater layoutInflater;
	private int progress;
	public GameToolAdapter(BaseFragmentActivity ctxt, List<BangPaiDaoju> listData) {
		mCtxt = ctxt;
		this.listData = listData;
		layoutInflater = LayoutInflater.from(ctxt);
	}
	@Override
	public int getCount() {
		// Rows are the ceiling of size/2, e.g. 5 items give 5/2 = 2 plus 1, so 3 rows.
		return listData.size()%2==0 ? listData.size()/2 : listData.size()/2+1;
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodler mViewHodler;
		if (convertView == null) {
			// Passing parent with attachToRoot false lets the row take layout params from the list
			// without being added to it here.
			convertView = layoutInflater.inflate(R.layout.personal_style_qipao_item, parent, false);
			mViewHodler = new ViewHodler();
			findViewById(convertView, mViewHodler);
			convertView.setTag(mViewHodler);
		} else {
			mViewHodler = (ViewHodler)convertView.getTag();
		}
		//初始化索引
		final int total = listData.size();
		// 一个view中每条索引的起始
		final int index1 = position * 2;
		final int index2 = position * 2 + 1;
		// Example with 5 items: row 2 has index1 4 and index2 5; 5 > 4 but not 5 > 5, so the
		// else-if branch shows only the left cell.
		if (total > index1 && total > index2){
			final BangPaiDaoju gameTool1 = listData.get(index1);
			dealDynamicView1(mViewHodler, gameTool1);
			final BangPaiDaoju gameTool2 = listData.get(index2);
			dealDynamicView2(mViewHodler, gameTool2);
		}else if (total > index1 && total <= index2){
			final BangPaiDaoju gameTool1 = listData.get(index1);
			dealDynamicView1(mViewHodler, gameTool1);
			// dealDynamicView2 sets this cell VISIBLE again when a recycled row later gets two
			// items.
			mViewHodler.rl2.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHodler{
		private SimpleDraweeView img1;
		private TextView tx1;
		private SimpleDraweeView img2;
		private TextView tx2;
		private RelativeLayout rl1,rl2;
	}

	/**
	 * Looks up the two cells' container, image and label, filling the holder once per inflated
	 * row.
	 */
	private void findViewById(View convertView, ViewHodler mViewHodler) {
		mViewHodler.rl1 = (RelativeLayout) convertView.findViewById(R.id.qipao_details1);
		mViewHodler.img1 = (SimpleDraweeView) convertView.findViewById(R.id.img_1);
		mViewHodler.tx1 = (TextView) convertView.findViewById(R.id.qipao_name_tx1);
		mViewHodler.rl2 = (RelativeLayout) convertView.findViewById(R.id.qipao_details2);
		mViewHodler.img2 = (SimpleDraweeView) convertView.findViewById(R.id.img_2);
		mViewHodler.tx2 = (TextView) convertView.findViewById(R.id.qipao_name_tx2);
	}

	private void dealDynamicView1(ViewHodler mViewHodler,final BangPaiDaoju gameTool) {
		if (gameTool != null){
			mViewHodler.rl1.setVisibility(View.VISIBLE);
			//设置图像
			if (gameTool.getHeadImg() != null) {
				String url = Utils.getAliThumbnailUrl(gameTool.getHeadImg(), null, quality);
				mViewHodler.img1.setImageURI(Uri.parse(url));
			}
			//设置价格以及数量
			mViewHodler.tx1.setBackgroundColor(Color.parseColor("#e64644"));//设置背景颜色
			mViewHodler.tx1.setText(gameTool.getPrize()+"糖果，已购买"+gameTool.getAmount()+"个");
			// The listener is replaced on every bind, so a recycled cell always buys the item it
			// currently shows.
			mViewHodler.rl1.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					showBuyGameToolDialog(gameTool);
				}
			});
		}
	}



	/**
	 * Mirrors dealDynamicView1 for the right-hand cell, using rl2, img2 and tx2.
	 */
	private void dealDynamicView2(ViewHodler mViewHodler,final BangPaiDaoju gameTool) {
		if (gameTool != null){
			mViewHodler.rl2.setVisibility(View.VISIBLE);
			//设置图像
			if (gameTool.getHeadImg() != null) {
				String url = Utils.getAliThumbnailUrl(gameTool.getHeadImg(), null, quality);
				mViewHodler.img2.setImageURI(Uri.parse(url));
			}
			//设置价格以及数量
			mViewHodler.tx2.setBackgroundColor(Color.parseColor("#e64644"));//设置背景颜色
			mViewHodler.tx2.setText(gameTool.getPrize()+"糖果，已购买"+gameTool.getAmount()+"个");
			mViewHodler.rl2.setOnClickListener(new XixinOnClickListener() {
				@Override
				public void avertRepeatOnClick(View v) {
					showBuyGameToolDialog(gameTool);
				}
			});
		}
	}

	/**
	 * A purchase starts only from the positive button.
	 */
	private void showBuyGameToolDialog(final BangPaiDaoju gameTool){
		CWDialog dialog = new CWDialog(mCtxt, false, false);
		String message = mCtxt.getString(R.string.gametool_buy_comfirm);
		dialog.setMessage(message, 16, Color.BLACK);
		dialog.setPositiveButton(R.string.confirm,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
						buyGameTool(gameTool);
					}
				});
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}
	//购买帮派道具的网络请求
	private void buyGameTool(final BangPaiDaoju gameTool){
		// The 1 passed here matches the single increment of the amount applied on success.
		StudyRequestUtil.buyBangPaiDaoju(gameTool.getId(), 1,
				new BaseDao.BaseCallBack() {
					@Override
					public void success(Object data, int requestCode) {
						super.success(data, requestCode);
						// 设置购买成功
						gameTool.setAmount(gameTool.getAmount() + 1);
						notifyDataSetChanged();
						mCtxt.showToastSuccess(R.string.medal_buy_suc);
						GangEventFactory.GangToolBuySuccessEvent event = new GangEventFactory.GangToolBuySuccessEvent();
						event.setGameTool(gameTool);
            			EventBus.getDefault().post(event);
					}

					@Override
					public void failed(int errCode, Object data) {
						super.failed(errCode, data);
						// Error codes other than 403 append data, cast to String, to the failure
						// text.
						if (mCtxt != null) {
							if (errCode == 403) {
								// 余额不足
								mCtxt.showToBuyCandyDialog();
							} else {
								mCtxt.showToastError(mCtxt.getString(R.string.medal_buy_fail)
										+ ":" + (String) data);
							}
						}
					}
				});
	}
}
