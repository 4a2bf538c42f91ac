/*
 * Shows medals from a flat list two per grid row and lets the user buy one by tapping it. getView
 * maps row n to list items 2n and 2n+1, and fills the left and right halves through
 * dealDynamicView1 and dealDynamicView2. A tap on an unowned medal goes to showBuyRetailDialog,
 * which buys at once, asks for confirmation, or offers VIP. buyRetailMedal then sends the request.
 * On success it sets the owner record on the medal object in the shared list, refreshes the
 * adapter and posts a BuyMedalSuc event on the default EventBus.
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
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.RetailMedal;
import com.caldario.xixinbase.modules.setting.bean.RetailMedalStudent;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.setting.net.SysSettingRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class RetailMedalAdapter extends BaseAdapter {

    /**
     * Stored as given, not copied. buyRetailMedal changes its elements in place, so the caller's
     * list objects show purchases too.
     */
    private List<RetailMedal> listData;
    private BaseFragmentActivity mCtxt;
    /**
     * Quality value passed to Utils.getAliThumbnailUrl for every medal image in both cells.
     */
    private static final int quality = 80;
    private final LayoutInflater layoutInflater;

    public RetailMedalAdapter(BaseFragmentActivity ctxt, List<RetailMedal> listData) {
        this.mCtxt = ctxt;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(ctxt);
    }

    @Override
    public int getCount() {
        // Rounds the row count up: 5 medals give 5/2+1 = 3 rows, 4 medals give 2 rows, and an
        // empty list gives 0 rows.
        return (listData.size() % 2 == 0) ? (listData.size() / 2) : (listData.size() / 2 + 1);
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * 每行显示两个饰徽
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and the holder kept in the view tag avoids repeated lookups. Every
        // row reaching the else branch was inflated here with a holder tag.
        ViewHodler mViewHodler = null;
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.personal_style_qipao_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }

        int listsize = listData.size();
        // Example: for row 2 with 5 medals the indices are 4 and 5. The test 5 > 4 passes but 5 >
        // 5 fails, so the second branch fills only the left cell and hides the right one.
        if (listsize > position * 2 && listsize > position * 2 + 1) {
            dealDynamicView1(mViewHodler, listData.get(position * 2));
            dealDynamicView2(mViewHodler, listData.get(position * 2 + 1));
        } else if (listsize <= position * 2 + 1 && listsize > position * 2) {
            dealDynamicView1(mViewHodler, listData.get(position * 2));
            // INVISIBLE keeps the cell's space in the layout. dealDynamicView2 sets it back to
            // VISIBLE when this view is recycled for a full row.
            mViewHodler.rl2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Finds the two cells of the row layout and stores them in the holder. It runs once for each
     * newly inflated view.
     */
    private void findViewById(View view, ViewHodler mViewHodler) {
        mViewHodler.rl1 = (RelativeLayout) view
                .findViewById(R.id.qipao_details1);
        mViewHodler.img1 = (SimpleDraweeView) view.findViewById(R.id.img_1);

        mViewHodler.tx1 = (TextView) view.findViewById(R.id.qipao_name_tx1);
        mViewHodler.rl2 = (RelativeLayout) view
                .findViewById(R.id.qipao_details2);
        mViewHodler.img2 = (SimpleDraweeView) view.findViewById(R.id.img_2);

        mViewHodler.tx2 = (TextView) view.findViewById(R.id.qipao_name_tx2);
    }

    /**
     * Holds the views of one row: the fields ending in 1 are the left cell and those ending in 2
     * are the right cell.
     */
    private class ViewHodler {
        private SimpleDraweeView img1;
        private RelativeLayout rl1;
        private TextView tx1;

        private SimpleDraweeView img2;
        private RelativeLayout rl2;
        private TextView tx2;
    }

    /**
     * Binds one medal to the left cell. A non-null getRetailStudent means the medal is already
     * bought. Otherwise a VIP medal shows the VIP label, and any other medal shows its price
     * formatted into the unactivated string.
     */
    private void dealDynamicView1(ViewHodler mViewHodler,
                                  final RetailMedal retailMedal) {
        if (retailMedal != null) {
            mViewHodler.rl1.setVisibility(View.VISIBLE);
            // 加载饰章图片,使用缩略图
            if (retailMedal.getHeadImg() != null) {
                // Builds a thumbnail URL from the head image with the fixed quality.
                String url = Utils.getAliThumbnailUrl(
                        retailMedal.getHeadImg(), null, quality);
                mViewHodler.img1.setImageURI(Uri.parse(url));
            }
            // A new listener is set on every bind so it captures this medal. The ownership check
            // runs at tap time, so a medal bought since binding opens no dialog.
            mViewHodler.rl1.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    if (retailMedal.getRetailStudent() == null) {
                        showBuyRetailDialog(retailMedal);
                    }
                }
            });
            // Owned and unowned medals get different label texts and different background colors.
            if (retailMedal.getRetailStudent() != null) {
                mViewHodler.tx1.setText(mCtxt.getString(R.string.medal_buy));
                mViewHodler.tx1.setBackgroundColor(Color.parseColor("#63a810"));
            } else {
                if (retailMedal.getVip() == 1) {
                    mViewHodler.tx1.setText(R.string.vip);
                } else {
                    mViewHodler.tx1.setText(mCtxt.getString(
                            R.string.wallet_qipao_untctivate,
                            retailMedal.getPrize()));
                }
                mViewHodler.tx1
                        .setBackgroundColor(Color.parseColor("#ed102c"));
            }
        }
    }

    /**
     * Does the same as dealDynamicView1, but for the right cell and its views.
     */
    private void dealDynamicView2(ViewHodler mViewHodler,
                                  final RetailMedal retailMedal) {
        if (retailMedal != null) {
            mViewHodler.rl2.setVisibility(View.VISIBLE);
            // 加载饰章图片,使用缩略图
            if (retailMedal != null && retailMedal.getHeadImg() != null) {
                String url = Utils.getAliThumbnailUrl(
                        retailMedal.getHeadImg(), null, quality);
                mViewHodler.img2.setImageURI(Uri.parse(url));
            }
            mViewHodler.rl2.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    if (retailMedal.getRetailStudent() == null) {
                        showBuyRetailDialog(retailMedal);
                    }
                }
            });
            if (retailMedal.getRetailStudent() != null) {
                mViewHodler.tx2.setText(mCtxt.getString(R.string.medal_buy));
                mViewHodler.tx2.setBackgroundColor(Color.parseColor("#63a810"));
            } else {
                if (retailMedal.getVip() == 1) {
                    mViewHodler.tx2.setText(R.string.vip);
                } else {
                    mViewHodler.tx2.setText(mCtxt.getString(
                            R.string.wallet_qipao_untctivate,
                            retailMedal.getPrize()));
                }
                mViewHodler.tx2
                        .setBackgroundColor(Color.parseColor("#ed102c"));
            }
        }

    }

    /**
     * Chooses the purchase path. A VIP medal is bought with no dialog when the user's VIP info
     * exists and its expired flag isn't 1. Any other user gets a dialog whose positive button
     * opens the VIP offer. A non-VIP medal needs confirmation before buying.
     */
    private void showBuyRetailDialog(final RetailMedal retailMedal) {
        if (retailMedal.getVip() == 1) {	//如果是VIP饰章
        	if(mCtxt.getUserInfo().getVip() != null && mCtxt.getUserInfo().getVip().getExpired() != 1) {	//已经是VIP的用户
				buyRetailMedal(retailMedal);
			} else {	//不是VIP的用户
			    CWDialog dialog = new CWDialog(mCtxt, false, false);
	            String message = mCtxt.getString(R.string.vip_medal_buy);
	            dialog.setMessage(message, 16, Color.BLACK);
	            dialog.setPositiveButton(R.string.open_vip,
	            		new DialogInterface.OnClickListener() {
	            			@Override
	            			public void onClick(DialogInterface dialogInterface, int which) {
	            				XixinUtils.showOpenVipDialog(mCtxt);
	            			}
	            		});
	            // The cancel button has no listener, so it only closes the dialog.
	            dialog.setNegativeButton(R.string.cancel, null);
	            dialog.show();
			}
        } else {
            CWDialog dialog = new CWDialog(mCtxt, false, false);
            String message = mCtxt.getString(R.string.medal_buy_comfirm);
            dialog.setMessage(message, 16, Color.BLACK);
            dialog.setPositiveButton(R.string.confirm,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            buyRetailMedal(retailMedal);
                        }
                    });
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        }

    }

    /**
     * Sends the purchase for the medal's id. The callbacks run later, when the row may already
     * show another medal. So the result is written to the medal object and the whole list is
     * refreshed, instead of touching a view.
     */
    private void buyRetailMedal(final RetailMedal retailMedal) {
        SysSettingRequestUtil.buyRetailMedal(retailMedal.getId(),
                new BaseDao.BaseCallBack() {
                    @Override
                    public void success(Object data, int responseId) {
                        super.success(data, responseId);
                        // The response data is cast to the owner record. Once it is set, both
                        // dealDynamicView methods show the bought state, and taps no longer open a
                        // dialog.
                        RetailMedalStudent retailMedalStudent = (RetailMedalStudent) data;
                        retailMedal.setRetailStudent(retailMedalStudent);
                        notifyDataSetChanged();
                        mCtxt.showToastSuccess(R.string.medal_buy_suc);

                        // Posts BuyMedalSuc on the default bus so that subscribers elsewhere learn
                        // of the purchase.
                        SettingEventFactory.BuyMedalSuc event = new SettingEventFactory.BuyMedalSuc();
                        EventBus.getDefault().post(event);
                    }

                    @Override
                    public void failed(int errCode, Object data) {
                        super.failed(errCode, data);
                        if (mCtxt != null) {
                            // Error code 403 opens the candy-purchase dialog instead of an error
                            // toast. Other codes add the response data, cast to String, to the
                            // failure text.
                            if (errCode == 403) {
                                mCtxt.showToBuyCandyDialog();
                            } else {
                                mCtxt.showToastError(mCtxt.getString(R.string.medal_buy_fail) + ":" + (String) data);
                            }
                        }
                    }
                });
    }
}
