/*
 * Shows chat participants as a grid made of list rows, each row holding mRowCount (four) cells, so
 * getCount returns rows rather than people. getView inflates a row once with one ViewHolder per
 * cell and stores the holder list as the row's tag. On each call it maps row and cell to a list
 * index and passes setItemContent the bean, or null for an empty or hidden slot. Each cell owns a
 * GridItemClick that setItemContent rebinds to the shown bean; a cell tap reports that bean and
 * the current Mode to the listener, and a tap elsewhere on the row leaves DELETE mode.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.utils.CWLog;
import com.caldario.xixin.modules.chat.bean.ChatInfoObjBean;
import com.caldario.xixinbase.bean.UserInfo;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天参与者 Gridview 的 adapter
 */
public class ChatDetailAdapter extends BaseAdapter {

    private BaseActivity mContext;
    private LayoutInflater mInflater;
    private final int four = 4;
    /**
     * Number of cells per row; getCount and getView both derive indices from it, so changing it
     * regroups the whole list.
     */
    private int mRowCount = four;
    /**
     * DELETE shows delete marks on member cells; setCurrentMode redraws the grid to apply it.
     */
    private Mode mCurrentMode = Mode.NORMAL;
    private List<ChatInfoObjBean> mChatInfoObjList;
    /**
     * When false, type 2 entries are drawn as empty cells; type 3 entries are governed the same
     * way by mShowDelAction.
     */
    private boolean mShowAddAction = true;
    private boolean mShowDelAction = true;
    /**
     * 1 enables the icon for role-3 users in the first two cells of the first row; other values
     * hide it.
     */
    private int mShowBangzhu = 0;
    /**
     * 1 shows a type-1 entry's value as a bare number, 2 appends 帖, and any other value hides the
     * value text.
     */
    private int mShowBangValue = 0;
    private OnChatDetaiItemClick mOnItemClick;
    /**
     * Read once in the constructor; used to keep the delete mark off the logged-in user's own
     * cell.
     */
    private UserInfo mMyUserInfo;

    public ChatDetailAdapter(BaseActivity context, List<ChatInfoObjBean> chatInfoObjList) {
        super();
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mChatInfoObjList = chatInfoObjList;
        mMyUserInfo = mContext.getUserInfo();
    }

    @Override
    public int getCount() {
        // Row count is the ceiling of size over mRowCount: 10 members with 4 per row give 10 / 4 =
        // 2, plus 1 for the remainder, so 3 rows. A null list gives 0 rows.
        int count = 0;
        if (mChatInfoObjList != null) {
            int size = mChatInfoObjList.size();

            if (size % mRowCount == 0) {
                count = size / mRowCount;
            } else {
                count = size / mRowCount + 1;
            }
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // A row holds several beans, so there is no single item; getView reads mChatInfoObjList
        // directly.
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    /**
     * 设置当前模式(普通模式还是删除模式)
     *
     * @param mode
     */
    public void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
        // Redraw so every visible cell re-evaluates its delete mark against the new mode.
        notifyDataSetChanged();
    }

    /**
     * 获取当前模式
     */
    public Mode getCurrentMode() {
        return mCurrentMode;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so each cell below gets explicit weighted layout params.
            LinearLayout viewgroup = (LinearLayout) mInflater.inflate(R.layout.adapter_item_chat_detail, null);
            ArrayList<ViewHolder> viewholderList = new ArrayList<ChatDetailAdapter.ViewHolder>(mRowCount);

            for (int i = 0; i < mRowCount; i++) {
                ViewHolder vh = new ViewHolder();
                viewholderList.add(vh);
                View gridItemView = mInflater.inflate(R.layout.adapter_chat_object, null);
                vh.ivHeadFace = (SimpleDraweeView) gridItemView.findViewById(R.id.iv_head_face);
                vh.tvName = (TextView) gridItemView.findViewById(R.id.tv_name);
                vh.tvValue = (TextView) gridItemView.findViewById(R.id.tv_value);
                vh.ivDel = (ImageView) gridItemView.findViewById(R.id.iv_del);
                vh.ivBangzhu = (ImageView) gridItemView.findViewById(R.id.iv_bang);
                vh.inteContain = gridItemView.findViewById(R.id.rl_inte_contain);
                vh.clickListener = new GridItemClick();
                vh.inteContain.setOnClickListener(vh.clickListener);
                // Zero width with weight 1 splits the row width equally among the mRowCount cells.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.weight = 1;
                // Set on every pass, so the row ends up with the last cell's listener. Its clicks
                // come from a view other than rl_inte_contain, so they only leave DELETE mode.
                viewgroup.setOnClickListener(vh.clickListener);
                viewgroup.addView(gridItemView, params);
                // The avatar hierarchy is set once at creation; later binds only change the image.
                vh.ivHeadFace.setHierarchy(Constants.getFrescoAvatarHierarchy(mContext.getResources()));
            }
            // The tag is the holder list in cell order, so a recycled row reuses all its cells by
            // index.
            viewgroup.setTag(viewholderList);
            convertView = viewgroup;
            CWLog.d("tt", "position = " + position);
        }
        ArrayList<ViewHolder> viewholderList = (ArrayList<ViewHolder>) convertView.getTag();

        if (mChatInfoObjList.size() > position) {
            for (int j = 0; j < mRowCount; j++) {
                // Flat list index of cell j in this row. In row 2 with four cells, j = 0..3 gives
                // k = 8..11; with 10 members, 10 and 11 fall past the end and become null, which
                // hides those cells.
                int k = j + mRowCount * position;
                ViewHolder vh = viewholderList.get(j);
                ChatInfoObjBean chatInfoObj = k >= mChatInfoObjList.size() ? null : mChatInfoObjList.get(k);

                if (chatInfoObj != null) {
                    // Type 2 and type 3 entries are nulled, and so drawn empty, when their show
                    // flag is off.
                    if (chatInfoObj.getType() == 2) {
                        chatInfoObj = mShowAddAction ? chatInfoObj : null;
                    } else if (chatInfoObj.getType() == 3) {
                        chatInfoObj = mShowDelAction ? chatInfoObj : null;
                    }
                }
                setItemContent(chatInfoObj, vh, position, j);
            }
        }

        return convertView;
    }

    // UI 设置
    private void setItemContent(ChatInfoObjBean chatInfoObjBean, ViewHolder vh, int position, int item) {
        // Empty slot: hide the content views so a recycled cell shows nothing from its last
        // binding.
        if (chatInfoObjBean == null) {
            vh.tvName.setVisibility(View.GONE);
            vh.ivHeadFace.setVisibility(View.GONE);
            vh.ivDel.setVisibility(View.GONE);
            vh.tvValue.setVisibility(View.GONE);
        } else {
            vh.ivHeadFace.setTag(chatInfoObjBean.getAvatar());
            vh.tvName.setVisibility(View.VISIBLE);
            vh.ivHeadFace.setVisibility(View.VISIBLE);
            if (chatInfoObjBean.getAvatar() != null && chatInfoObjBean.getAvatar().contains("resource://")) {
                vh.ivHeadFace.setImageResource(chatInfoObjBean.getAvatarResId());
            } else if (chatInfoObjBean.getAvatar() != null) {
                String url = Utils.getAliThumbnailUrl(chatInfoObjBean.getAvatar(), new ImageSize(100, 100), 50);
                vh.ivHeadFace.setImageURI(Uri.parse(url));
            } else {
                vh.ivHeadFace.setImageURI(Uri.parse("res:///" + R.drawable.avater_default));
            }
            vh.tvName.setText(chatInfoObjBean.getUserName());
            // Rebind this cell's listener so that a tap reports the bean now shown in it.
            vh.clickListener.setChatInfoObj(chatInfoObjBean);
            // 删除模式下, 自己的头像不显示删除标记
            if (mCurrentMode == Mode.DELETE && chatInfoObjBean.getType() == 1) {
                // In DELETE mode only type-1 entries get a mark, except the one whose user id
                // matches the logged-in user. INVISIBLE keeps the cell's layout space.
                if (mMyUserInfo != null && mMyUserInfo.getUserId() == chatInfoObjBean.getUserId()) {
                    vh.ivDel.setVisibility(View.INVISIBLE);
                } else {
                    vh.ivDel.setVisibility(View.VISIBLE);
                }
            } else {
                vh.ivDel.setVisibility(View.INVISIBLE);
            }
            // Only cells 0 and 1 of row 0 may show the icon. When it shows, it also hides the
            // delete mark set above, so that user gets no delete mark.
            if (position == 0 && (item == 1 || item == 0)) {
                if (getmShowBangzhu() == 1 && chatInfoObjBean.getUserRole() == 3) {
                    vh.ivBangzhu.setVisibility(View.VISIBLE);
                    vh.ivDel.setVisibility(View.INVISIBLE);
                } else {
                    vh.ivBangzhu.setVisibility(View.GONE);
                }
            } else {
                vh.ivBangzhu.setVisibility(View.GONE);
            }
            // The value line is only for type-1 entries: with mShowBangValue 2 and value 5 it
            // reads 5帖, and with 1 it reads 5.
            if (getmShowBangValue() == 1 && chatInfoObjBean.getType() == 1) {
                vh.tvValue.setVisibility(View.VISIBLE);
                vh.tvValue.setText(chatInfoObjBean.getValue() + "");
            } else if (getmShowBangValue() == 2 && chatInfoObjBean.getType() == 1) {
                vh.tvValue.setVisibility(View.VISIBLE);
                vh.tvValue.setText(chatInfoObjBean.getValue() + "帖");
            } else {
                vh.tvValue.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One instance per cell, holding the bean that cell last displayed.
     */
    private class GridItemClick extends XixinOnClickListener {

        private ChatInfoObjBean chatInfoObj;

        public ChatInfoObjBean getChatInfoObj() {
            return chatInfoObj;
        }

        public void setChatInfoObj(ChatInfoObjBean chatInfoObj) {
            this.chatInfoObj = chatInfoObj;
        }

        @Override
        public void avertRepeatOnClick(View v) {
            // A tap on the cell container forwards its bean and the current mode. Any other view
            // using this listener, in practice the row, switches DELETE back to NORMAL, which
            // redraws the grid.
            if (v.getId() == R.id.rl_inte_contain) {
                if (mOnItemClick != null) {
                    mOnItemClick.onItemClick(chatInfoObj, mCurrentMode);
                }
            } else {
                if (mCurrentMode == Mode.DELETE) {
                    setCurrentMode(Mode.NORMAL);
                }
            }
        }
    }

    public boolean isShowAddAction() {
        return mShowAddAction;
    }

    public void setShowAddAction(boolean showAddAction) {
        // Takes effect on the next getView; call notifyDataSetChanged to apply it at once.
        this.mShowAddAction = showAddAction;
    }

    public boolean isShowDelAction() {
        return mShowDelAction;
    }

    public void setShowDelAction(boolean showDelAction) {
        this.mShowDelAction = showDelAction;
    }

    public int getmShowBangzhu() {
        return mShowBangzhu;
    }

    public int getmShowBangValue() {
        return mShowBangValue;
    }

    public void setmShowBangzhu(int mShowBangzhu) {
        // Like the other flag setters, this triggers no refresh of the grid.
        this.mShowBangzhu = mShowBangzhu;
    }

    public void setmShowBangValue(int mShowBangValue) {
        this.mShowBangValue = mShowBangValue;
    }

    /**
     * Views of one grid cell plus its click listener; each row keeps a list of these.
     */
    class ViewHolder {
        private SimpleDraweeView ivHeadFace;
        private TextView tvName;
        private TextView tvValue;
        private ImageView ivDel;
        private ImageView ivBangzhu;
        private View inteContain;
        private GridItemClick clickListener;
    }

    public enum Mode {
        NORMAL,
        DELETE
    }

    public interface OnChatDetaiItemClick {
        /**
         * Receives the tapped bean together with the mode at tap time, so the caller can act
         * differently in DELETE mode.
         */
        public void onItemClick(ChatInfoObjBean chatInfoObj, Mode mode);
    }

    public void setOnItemClickListener(OnChatDetaiItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

}
