/*
 * Shows bubble styles two per row in a list and lets the user select an owned style or buy a
 * missing one. getCount rounds the item count up to whole rows, and getView maps row p to list
 * items 2p and 2p+1. It fills the first slot through dealDynamicView1 and the second through
 * dealDynamicView2, or hides the second slot when the list has an odd length. Each slot's label
 * and colour depend on whether the style has a QipaoStudent record and whether that record is
 * selected. Taps call back into the owning BubbleFragment, either to use the style directly or,
 * after a confirm dialog, to buy it.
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
import com.caldario.xixin.modules.me.ui.BubbleFragment;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.person.bean.QiPao;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 个性泡泡相关adapter
 */
public class PersonalStyleAdapter extends BaseAdapter {
    /**
     * The owning fragment handles use and buy requests and supplies strings; its activity provides
     * the inflater and hosts the dialog.
     */
    private BubbleFragment mActivity;
    /**
     * Built from the fragment's activity in the constructor, so the fragment must already be
     * attached to an activity when the adapter is created.
     */
    private final LayoutInflater layoutInflater;
    private List<QiPao> qiPaoList;

    /**
     * Passed as the third argument when building thumbnail addresses for both slots.
     */
    private static final int quality = 80;

    public PersonalStyleAdapter(BubbleFragment activity, List<QiPao> items) {
        this.mActivity = activity;
        this.qiPaoList = items;
        this.layoutInflater = LayoutInflater.from(activity.getActivity());
    }

    @Override
    public int getCount() {
        // Rows are the item count divided by two and rounded up: 6 items give 3 rows, 5 items give
        // 3 rows with one slot empty, and 0 items give 0 rows.
        int size = 0;
        if (qiPaoList.size() % 2 == 0) {
            size = qiPaoList.size() / 2;
        } else {
            size = qiPaoList.size() / 2 + 1;
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        return qiPaoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        if (convertView == null) {
            convertView = layoutInflater.inflate(
                    R.layout.personal_style_qipao_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        
        int totalSize = qiPaoList.size(); 
        // For example, row 2 of a 5-item list reads indices 4 and 5; index 5 is past the end, so
        // only the first slot is filled.
        int firstDataIndex = position * 2;
        int secondDataIndex = position * 2 + 1;
        
        // Both slots are filled only when index 2p+1 exists. For rows within getCount, index 2p
        // always exists, so every row takes one of the two branches. A missing second item is
        // hidden with INVISIBLE, which keeps its space in the layout so the first slot keeps its
        // position.
        if ( totalSize > firstDataIndex && totalSize > secondDataIndex) {
            
            // 第一个
            dealDynamicView1(mViewHodler, qiPaoList.get(firstDataIndex));
            
            // 第二个
            dealDynamicView2(mViewHodler, qiPaoList.get(secondDataIndex));
            
        }else if (totalSize > firstDataIndex && totalSize <= secondDataIndex) {
            // 第一个
            dealDynamicView1(mViewHodler, qiPaoList.get(firstDataIndex));
            // 第二个
            mViewHodler.qipaoDetails2.setVisibility(View.INVISIBLE);
        }
        
        return convertView;
    }
    
    /**
     * Looks up both slots' views once per inflated row; getView then stores the filled holder as
     * the row's tag.
     */
    private void findViewById(View convertView, ViewHodler mViewHodler) {
        
        //第一个
        mViewHodler.qipaoDetails1 = (RelativeLayout) convertView.findViewById(R.id.qipao_details1);
        mViewHodler.img1 = (SimpleDraweeView) convertView.findViewById(R.id.img_1);
        mViewHodler.qipaoNameTx1 = (TextView) convertView.findViewById(R.id.qipao_name_tx1);
        
        //第二个
        mViewHodler.qipaoDetails2 = (RelativeLayout) convertView.findViewById(R.id.qipao_details2);
        mViewHodler.img2 = (SimpleDraweeView) convertView.findViewById(R.id.img_2);
        mViewHodler.qipaoNameTx2 = (TextView) convertView.findViewById(R.id.qipao_name_tx2);
    }

    //第一个view生成
    private void dealDynamicView1(ViewHodler mViewHodler, final QiPao qiPao) {
        // A null item leaves the slot untouched, including any visibility, image and listener left
        // from an earlier row.
        if(qiPao != null) {
            mViewHodler.qipaoDetails1.setVisibility(View.VISIBLE);
            // 大图
            if (qiPao.getHeadImg() != null) {
                // The thumbnail address is derived from the head image with the quality constant;
                // a null head image leaves the image view showing whatever it held before.
                String url = Utils.getAliThumbnailUrl(qiPao.getHeadImg(),
                        null, quality);
                mViewHodler.img1.setImageURI(Uri.parse(url));
            }

            mViewHodler.qipaoDetails1.setOnClickListener(new XixinOnClickListener() {

                        @Override
                        public void avertRepeatOnClick(View v) {
                            // A style with a QipaoStudent record is owned: if it is not selected,
                            // the tap asks the fragment to use it, and a tap on the selected one
                            // does nothing. Without a record, the tap opens the buy confirmation.
                            if (qiPao.getQipaoStudent() != null) {
                                if (qiPao.getQipaoStudent().getSelected() != 1) {
                                    mActivity
                                            .usePersonalStyleQiPaoList(qiPao);
                                }
                            } else {
                                showBuyQipaoDialog(qiPao);
                            }
                        }
                    });

            // 判断是否已拥有该泡泡
            if (qiPao.getQipaoStudent() != null) {
                // Selected, owned-but-unselected and unowned styles each get their own label and
                // background colour; the unowned label formats the prize into the string resource.
                if (qiPao.getQipaoStudent().getSelected() == 1) {
                    mViewHodler.qipaoNameTx1
                            .setText(mActivity.getString(R.string.wallet_qipao_use));
                    mViewHodler.qipaoNameTx1.setBackgroundColor(Color
                            .parseColor("#ef810b"));
                } else {
                    mViewHodler.qipaoNameTx1
                            .setText(mActivity.getString(R.string.wallet_qipao_tctivate));
                    mViewHodler.qipaoNameTx1.setBackgroundColor(Color
                            .parseColor("#63a810"));
                }
            } else {
                mViewHodler.qipaoNameTx1
                        .setText(mActivity.getString(R.string.wallet_qipao_untctivate,
                                qiPao.getPrize()));
                mViewHodler.qipaoNameTx1.setBackgroundColor(Color
                        .parseColor("#ed102c"));
            }
            
        }
        
        
    }
    
    //第二个view生成
    private void dealDynamicView2(ViewHodler mViewHodler, final QiPao qiPao) {
        
        // Setting VISIBLE first undoes the INVISIBLE that getView sets when a recycled row last
        // held the odd final item.
        mViewHodler.qipaoDetails2.setVisibility(View.VISIBLE);
        // 名字
        mViewHodler.qipaoNameTx2.setText(qiPao.getName());
        // 大图
        if (null != qiPao && qiPao.getHeadImg() != null) {
            String url = Utils.getAliThumbnailUrl(qiPao.getHeadImg(),
                    null, quality);
            mViewHodler.img2.setImageURI(Uri.parse(url));
        }

        // Uses the same tap rules as the first slot: use if owned and not selected, buy dialog if
        // not owned.
        mViewHodler.qipaoDetails2.setOnClickListener(new XixinOnClickListener() {

                    @Override
                    public void avertRepeatOnClick(View v) {
                        if (qiPao.getQipaoStudent() != null) {
                            if (qiPao.getQipaoStudent().getSelected() != 1) {
                                mActivity.usePersonalStyleQiPaoList(qiPao);
                            }
                        } else {
                            showBuyQipaoDialog(qiPao);
                        }
                    }
                });

        // 判断是否已拥有该泡泡
        if (qiPao.getQipaoStudent() != null) {
            // Uses the same label and colour rules as the first slot; this label text replaces the
            // name set just above.
            if (qiPao.getQipaoStudent().getSelected() == 1) {
                mViewHodler.qipaoNameTx2
                        .setText(mActivity.getString(R.string.wallet_qipao_use));
                mViewHodler.qipaoNameTx2.setBackgroundColor(Color
                        .parseColor("#ef810b"));
            } else {
                mViewHodler.qipaoNameTx2
                        .setText(mActivity.getString(R.string.wallet_qipao_tctivate));
                mViewHodler.qipaoNameTx2.setBackgroundColor(Color
                        .parseColor("#63a810"));
            }
        } else {
            mViewHodler.qipaoNameTx2
                    .setText(mActivity.getString(R.string.wallet_qipao_untctivate,
                            qiPao.getPrize()));
            mViewHodler.qipaoNameTx2.setBackgroundColor(Color
                    .parseColor("#ed102c"));
        }
    }
    
    /**
     * Asks for confirmation before buying; only the positive button calls the fragment's buy
     * method, and the negative button gets no listener of its own.
     */
    private void showBuyQipaoDialog(final QiPao qiPao) {
        CWDialog dialog = new CWDialog(mActivity.getActivity(), false, false);
        String message = mActivity.getString(R.string.wallet_qipao_buy_comfirm);

        dialog.setMessage(message, 16, Color.BLACK);

        dialog.setPositiveButton(R.string.confirm,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mActivity.buyPersonalStyleQiPaoList(qiPao);
                    }
                });
        dialog.setNegativeButton(R.string.cancel, null);
        dialog.show();
    }

    /**
     * One holder per row, holding the layout, image and label for each of the two slots.
     */
    private class ViewHodler {
        //第一个
        private RelativeLayout qipaoDetails1;
        private SimpleDraweeView img1;
        private TextView qipaoNameTx1;
        //第二个
        private RelativeLayout qipaoDetails2;
        private SimpleDraweeView img2;
        private TextView qipaoNameTx2;
    }

}
