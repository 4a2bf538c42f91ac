/*
 * Lists users one row per UserInfo, each with an avatar, a name and a button that calls back into
 * the hosting activity. The host drives the row. For AddGroupMangeActivity,
 * AddBangpaiMangeActivity and AddSmallClassMangeActivity, the adapter asks haseUser about the user
 * and hides the button when it returns true. A button tap calls setUserRole on the same host.
 * getCount reads the caller's list directly, so the caller edits that list and refreshes the
 * adapter.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.app.Activity;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.chat.ui.AddBangpaiMangeActivity;
import com.caldario.xixin.modules.chat.ui.AddGroupMangeActivity;
import com.caldario.xixin.modules.chat.ui.AddSmallClassMangeActivity;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ChatMangeDetailAdapter extends BaseAdapter {

    private final LayoutInflater layoutInflater;
    /**
     * This is the caller's list itself; changes to it show after notifyDataSetChanged.
     */
    private List<UserInfo> mSearchUserList;
    private Activity mActivity;

    public ChatMangeDetailAdapter(Activity mActivity, List<UserInfo> items) {
        super();
        this.mActivity = mActivity;
        this.mSearchUserList = items;
        this.layoutInflater = LayoutInflater.from(mActivity);
    }

    @Override
    public int getCount() {
        return mSearchUserList.size();
    }

    @Override
    public Object getItem(int position) {
        return mSearchUserList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        if (convertView == null) {
            // Inflated against parent without attaching, so the row keeps the layout params from
            // its XML.
            convertView = layoutInflater.inflate(R.layout.adapter_qun_add_mange, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        // A position past the end of the list leaves the row as it was last bound.
        if (position < mSearchUserList.size()) {
            dealUserView(mViewHodler, position);
        }
        return convertView;
    }

    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.avtaer = (SimpleDraweeView) convertView.findViewById(R.id.iv_head_face);
        mViewHodler.name = (TextView) convertView.findViewById(R.id.tv_name);
        mViewHodler.settingMange = (Button) convertView.findViewById(R.id.bt_setting_mange);
    }

    private void dealUserView(ViewHodler mViewHodler, final int position) {
        final UserInfo userInfo = mSearchUserList.get(position);
        // A non-null avatar loads a thumbnail URL built with a 100x100 ImageSize and 50; a null
        // avatar loads the default drawable.
        if (userInfo.getAvatar() != null) {
            String url = Utils.getAliThumbnailUrl(userInfo.getAvatar(), new ImageSize(100, 100), 50);
            mViewHodler.avtaer.setImageURI(Uri.parse(url));
        } else {
            mViewHodler.avtaer.setImageURI(Uri.parse("res:///" + R.drawable.avater_default));
        }
        // 设置用户名
        if (userInfo.getUserName() != null)
            mViewHodler.name.setText(userInfo.getUserName());
        // Button visibility comes from the host: haseUser true hides it, false shows it. For any
        // other activity type, a recycled row keeps its previous visibility.
        if (mActivity instanceof AddGroupMangeActivity) {
            boolean isMange = ((AddGroupMangeActivity) mActivity).haseUser(userInfo);
            if (isMange)
                mViewHodler.settingMange.setVisibility(View.GONE);
            else
                mViewHodler.settingMange.setVisibility(View.VISIBLE);
        } else if (mActivity instanceof AddBangpaiMangeActivity) {
            boolean isMange = ((AddBangpaiMangeActivity) mActivity).haseUser(userInfo);
            if (isMange)
                mViewHodler.settingMange.setVisibility(View.GONE);
            else
                mViewHodler.settingMange.setVisibility(View.VISIBLE);
        } else if (mActivity instanceof AddSmallClassMangeActivity) {
            boolean isMange = ((AddSmallClassMangeActivity) mActivity).haseUser(userInfo);
            if (isMange)
                mViewHodler.settingMange.setVisibility(View.GONE);
            else
                mViewHodler.settingMange.setVisibility(View.VISIBLE);
        }
        // A new listener on each bind captures this row's user, so a recycled button acts on the
        // user now shown. The group screen passes role 1 and the small-class screen passes role 2.
        mViewHodler.settingMange.setOnClickListener(new XixinOnClickListener() {
            @Override
            public void avertRepeatOnClick(View v) {
                if (mActivity instanceof AddGroupMangeActivity) {
                    ((AddGroupMangeActivity) mActivity).setUserRole(userInfo, 1);
                } else if (mActivity instanceof AddBangpaiMangeActivity) {

                } else if (mActivity instanceof AddSmallClassMangeActivity) {
                    ((AddSmallClassMangeActivity) mActivity).setUserRole(userInfo, 2);
                }
            }
        });
    }

    /**
     * Views of one row, cached as the row's tag so recycled rows skip findViewById.
     */
    private class ViewHodler {
        private SimpleDraweeView avtaer;
        private TextView name;
        private Button settingMange;
    }
}
