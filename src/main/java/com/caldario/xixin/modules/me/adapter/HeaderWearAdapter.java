/*
 * Shows headwear items two to a list row, labels each by whether the user owns it and has it
 * selected, and lets the user buy or apply one. getView hands each half of a row to
 * dealDynamicView1 or dealDynamicView2, which also record the selected wear in currentWear. A
 * click on an unowned item goes through showBuyWearDialog to buyHearWear. A click on an owned,
 * unselected item goes to userHeaderWear, which flips selection flags across listData, stores the
 * wear on the user info, posts ChangeHeaderWearSuc and starts downHeadWear. Both network callbacks
 * change the HeaderWear objects in place and call notifyDataSetChanged to rebind.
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
import com.caldario.libs.utils.StringUtils;
import com.caldario.msgcloud.i.FileDownLis;
import com.caldario.xixin.util.XixinUtils;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.setting.bean.HeaderWear;
import com.caldario.xixinbase.modules.setting.bean.HeaderWearStudent;
import com.caldario.xixinbase.modules.setting.event.SettingEventFactory;
import com.caldario.xixinbase.modules.setting.net.SysSettingRequestUtil;
import com.caldario.xixinbase.ui.BaseFragmentActivity;
import com.caldario.xixinbase.util.AliFileManager;
import com.caldario.xixinbase.util.CWSystem;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.CWDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.List;

public class HeaderWearAdapter extends BaseAdapter {
    /**
     * The caller's list is kept by reference, so purchase and apply callbacks change the same
     * HeaderWear objects the caller holds.
     */
    private List<HeaderWear> listData;
    private BaseFragmentActivity mCtxt;
    private final LayoutInflater layoutInflater;
    /**
     * Quality value passed to Utils.getAliThumbnailUrl for every thumbnail.
     */
    private static final int quality = 80;
    /**
     * Wear last seen with selected == 1, either while binding a cell or after a successful apply;
     * null until such a wear is bound.
     */
    private HeaderWear currentWear;

    public HeaderWearAdapter(BaseFragmentActivity ctxt, List<HeaderWear> listData) {
        mCtxt = ctxt;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(ctxt);
    }

    public int getCount() {
        // Counts rows, not items: two wears share a row, so the item count is halved and rounded
        // up, e.g. 5 wears give 5/2 + 1 = 3 rows and 4 wears give 2.
        return listData.size() % 2 == 0 ? listData.size() / 2 : listData.size() / 2 + 1;
    }

    public Object getItem(int position) {
        return listData.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.personal_style_qipao_item, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }

        int total = listData.size();
        int index1 = position * 2;
        int index2 = position * 2 + 1;

        // Row p shows items 2p and 2p+1; with 5 wears, row 2 binds index 4 and hides the right
        // cell because index 5 is past the end, and INVISIBLE keeps that cell's space in the
        // layout.
        if (total > index1 && total > index2) {
            dealDynamicView1(mViewHodler, listData.get(index1));
            dealDynamicView2(mViewHodler, listData.get(index2));
        } else if (total > index1 && total <= index2) {
            dealDynamicView1(mViewHodler, listData.get(index1));
            mViewHodler.rl2.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private class ViewHodler {
        private SimpleDraweeView img1;
        private SimpleDraweeView img2;
        private TextView tx1;
        private TextView tx2;
        private RelativeLayout rl1;
        private RelativeLayout rl2;
    }

    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.rl1 = (RelativeLayout) convertView.findViewById(R.id.qipao_details1);
        mViewHodler.img1 = (SimpleDraweeView) convertView.findViewById(R.id.img_1);
        mViewHodler.tx1 = (TextView) convertView.findViewById(R.id.qipao_name_tx1);
        mViewHodler.rl2 = (RelativeLayout) convertView.findViewById(R.id.qipao_details2);
        mViewHodler.img2 = (SimpleDraweeView) convertView.findViewById(R.id.img_2);
        mViewHodler.tx2 = (TextView) convertView.findViewById(R.id.qipao_name_tx2);
    }

    /**
     * Binds one wear into the left cell by recording it as currentWear if selected, loading its
     * thumbnail, attaching the click action and setting the label; a null entry leaves the cell as
     * it was.
     */
    private void dealDynamicView1(ViewHodler mViewHodler, final HeaderWear wear) {
        if(wear == null)
            return;
        if (wear.getHeadwearStudent() != null && wear.getHeadwearStudent().getSelected() == 1) {
            currentWear = wear;
        }

        mViewHodler.rl1.setVisibility(View.VISIBLE);
        if (wear.getHeadImg() != null) {
            String url = Utils.getAliThumbnailUrl(wear.getHeadImg(), null, quality);
            mViewHodler.img1.setImageURI(Uri.parse(url));
        }

        // The listener captures this wear, so each rebind replaces it with one tied to the wear
        // now in the cell; an unowned wear opens the purchase flow, an owned unselected one is
        // applied, and the selected one ignores clicks.
        mViewHodler.rl1.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if(wear.getHeadwearStudent() == null){
                    showBuyWearDialog(wear);
                }else{
                    if(wear.getHeadwearStudent().getSelected() == 0){
                        userHeaderWear(wear, wear.getHeadwearStudent().getId());
                    }
                }
            }
        });

        // Owned and selected shows wallet_qipao_use on #ef810b, owned but unselected shows
        // medal_buy on #63a810, and unowned shows the vip string or wallet_qipao_untctivate
        // formatted with getPrize(), both on #ed102c.
        if(wear.getHeadwearStudent() != null){
            if(wear.getHeadwearStudent().getSelected() == 1){
                mViewHodler.tx1.setText(mCtxt.getString(R.string.wallet_qipao_use));
                mViewHodler.tx1.setBackgroundColor(Color.parseColor("#ef810b"));
            }else{
                mViewHodler.tx1.setText(mCtxt.getString(R.string.medal_buy));
                mViewHodler.tx1.setBackgroundColor(Color.parseColor("#63a810"));
            }
        }else{
            if(wear.getVip() == 1){
                mViewHodler.tx1.setText(R.string.vip);
            }else{
                mViewHodler.tx1.setText(mCtxt.getString(R.string.wallet_qipao_untctivate, wear.getPrize()));
            }

            mViewHodler.tx1.setBackgroundColor(Color.parseColor("#ed102c"));
        }
    }

    /**
     * Same steps as dealDynamicView1 on the right cell's views, so changes to one must be mirrored
     * in the other.
     */
    private void dealDynamicView2(ViewHodler mViewHodler, final HeaderWear wear) {
        if(wear == null)
            return;
        if (wear.getHeadwearStudent() != null && wear.getHeadwearStudent().getSelected() == 1) {
            currentWear = wear;
        }

        // Needed because getView hides this cell in a short last row, and a recycled view can
        // carry that INVISIBLE state into a full row.
        mViewHodler.rl2.setVisibility(View.VISIBLE);
        if(wear != null && wear.getHeadImg() != null){
            String url = Utils.getAliThumbnailUrl(wear.getHeadImg(), null, quality);
            mViewHodler.img2.setImageURI(Uri.parse(url));
        }

        mViewHodler.rl2.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if(wear.getHeadwearStudent() == null){
                    showBuyWearDialog(wear);
                }else{
                    if(wear.getHeadwearStudent().getSelected() == 0){
                        userHeaderWear(wear, wear.getHeadwearStudent().getId());
                    }
                }
            }
        });

        if(wear.getHeadwearStudent() != null){
            if(wear.getHeadwearStudent().getSelected() == 1){
                mViewHodler.tx2.setText(mCtxt.getString(R.string.wallet_qipao_use));
                mViewHodler.tx2.setBackgroundColor(Color.parseColor("#ef810b"));
            }else{
                mViewHodler.tx2.setText(mCtxt.getString(R.string.medal_buy));
                mViewHodler.tx2.setBackgroundColor(Color.parseColor("#63a810"));
            }
        }else{
            if(wear.getVip() == 1){
                mViewHodler.tx2.setText(R.string.vip);
            }else{
                mViewHodler.tx2.setText(mCtxt.getString(R.string.wallet_qipao_untctivate, wear.getPrize()));
            }
            mViewHodler.tx2.setBackgroundColor(Color.parseColor("#ed102c"));
        }
    }

    /**
     * A VIP-only wear is bought with no confirmation when the user has a VIP record whose
     * getExpired() is not 1; a missing or expired record shows a prompt whose positive button
     * opens the VIP dialog instead. Every other wear is bought only from a confirm dialog's
     * positive button.
     */
    private void showBuyWearDialog(final HeaderWear wear) {
        if (wear.getVip() == 1) {
            if (mCtxt.getUserInfo().getVip() != null &&
                    mCtxt.getUserInfo().getVip().getExpired() != 1) {
                buyHearWear(wear);
            } else {
                CWDialog dialog = new CWDialog(mCtxt, false, false);
                String message = mCtxt.getString(R.string.vip_header_buy);
                dialog.setMessage(message, 16, Color.BLACK);
                dialog.setPositiveButton(R.string.open_vip, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XixinUtils.showOpenVipDialog(mCtxt);
                    }
                });
                dialog.setNegativeButton(R.string.cancel, null);
                dialog.show();
            }
        } else {
            CWDialog dialog = new CWDialog(mCtxt, false, false);
            String message = mCtxt.getString(R.string.header_buy_comfirm);
            dialog.setMessage(message, 16, Color.BLACK);
            dialog.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    buyHearWear(wear);
                }
            });
            dialog.setNegativeButton(R.string.cancel, null);
            dialog.show();
        }
    }

    private void buyHearWear(final HeaderWear wear) {
        // On success the returned HeaderWearStudent is attached to the wear, which turns its cell
        // into owned but unselected on the rebind; buying does not apply the wear.
        SysSettingRequestUtil.buyHeadWear(wear.getId(), new BaseDao.BaseCallBack() {
            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                HeaderWearStudent wearStudent = (HeaderWearStudent) data;
                wear.setHeadwearStudent(wearStudent);
                notifyDataSetChanged();
                mCtxt.showToastSuccess(R.string.medal_buy_suc);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                if (mCtxt != null) {
                    // Code 403 goes to showToBuyCandyDialog; any other code appends data to the
                    // failure text, and the cast means data must be a String or null.
                    if (errCode == 403) {
                        mCtxt.showToBuyCandyDialog();
                    } else {
                        mCtxt.showToastError(mCtxt.getString(R.string.medal_buy_fail) + ":" + (String) data);
                    }
                }
            }
        });
    }

    private void userHeaderWear(final HeaderWear wear, String id) {
        // Applies an owned wear by its HeaderWearStudent id; a failure only shows a toast and
        // leaves local state unchanged.
        SysSettingRequestUtil.userHeadWear(id, new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data) {
                super.success(data);
                // The download starts before the selection flags change; it needs only the wear
                // id.
                downHeadWear(wear);
                mCtxt.showToastSuccess(R.string.chage_theme_suc);
                // The loop below skips wear itself, so this flag stays 1 while the others are
                // cleared.
                wear.getHeadwearStudent().setSelected(1);
                // This clears the previous selection, including one in a row not bound yet, and
                // remembers the new wear as currentWear.
                if(currentWear != null){
                    currentWear.getHeadwearStudent().setSelected(0);
                }
                for (HeaderWear other : listData) {
                    // Only owned entries have a HeaderWearStudent to reset; null and unowned
                    // entries are skipped.
                    if (other != null && other != wear && other.getHeadwearStudent() != null) {
                        other.getHeadwearStudent().setSelected(0);
                    }
                }
                currentWear = wear;
                notifyDataSetChanged();

                //使用新的头饰成功
                UserInfo u = mCtxt.getUserInfo();
                // The same UserInfo object from the activity gets the new wear and is then handed
                // to XiXinApplication.setUserInfoStore.
                u.setHeadwear(wear);
                ((XiXinApplication) mCtxt.getApplication()).setUserInfoStore(u);
                SettingEventFactory.ChangeHeaderWearSuc event = new SettingEventFactory.ChangeHeaderWearSuc();
                // Posted right away; downHeaderWearIv posts the same event type again when a
                // missing image finishes downloading, so listeners can get it twice for one
                // change.
                EventBus.getDefault().post(event);
            }

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                mCtxt.showToastError(mCtxt.getString(R.string.chage_theme_fail) + ":" + (String) data);
            }
        });
    }

    /**
     * 下载头饰图片
     */
    private void downHeadWear(final HeaderWear wear) {
        String id = wear.getId();
        String url = XixinUtils.getHeaderWearPath(id);
        String path = CWSystem.getSkinHeaderWearPath() + File.separator;
        // The file name is the MD5 of the remote URL under CWSystem.getSkinHeaderWearPath(), so a
        // wear always maps to the same file and a repeat apply finds it already present.
        downHeaderWearIv(url, path + StringUtils.md5(url));
    }

    private void downHeaderWearIv(String tempUrl, final String path) {

        File file = new File(path);
        // Downloads only when the file is absent; progress and errors are ignored, and success
        // posts ChangeHeaderWearSuc.
        if (!file.exists()) {
            FileDownLis lis = new FileDownLis() {

                @Override
                public void progress(long current, long total, Object tag) {
                }

                @Override
                public void success(Object tag) {
                    SettingEventFactory.ChangeHeaderWearSuc event = new SettingEventFactory.ChangeHeaderWearSuc();
                    EventBus.getDefault().post(event);
                }

                @Override
                public void error(int code, Object tag) {

                }
            };

            AliFileManager.getInstance().downloadFile(tempUrl, path, lis);
        }
    }
}
