/*
 * A list adapter that shows Discuss topic names from discuss, with the click behaviour chosen by
 * three flags. In search mode a click moves the topic from discuss into myInterest. In delete mode
 * a topic found in myInterest is dropped locally, and any other topic is left through a server
 * request. In join mode a click opens the topic's discussion screen. Both lists are held by
 * reference, so the caller sees every edit, and the server path needs the context to be an
 * InterestGuideActivity.
 */
package com.caldario.xixin.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixin.ui.InterestGuideActivity;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.net.TopicRequestUtil;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.List;

public class InterestAdapter extends BaseAdapter {
    private List<Discuss> discuss;
    /**
     * Topics picked in this session. In delete mode, membership here marks a topic that can be
     * dropped without a server request.
     */
    private List<Discuss> myInterest;
    private BaseActivity context;
    private LayoutInflater inflater;
    private boolean isShowDel;
    private boolean isJoin;
    private boolean isSearch;

    /**
     * The lists are stored as given, not copied, so the adapter and caller mutate the same
     * objects.
     */
    public InterestAdapter(List<Discuss> discuss, List<Discuss> myInterest,
            BaseActivity context, boolean isSearch) {
        super();
        this.discuss = discuss;
        this.myInterest = myInterest;
        this.context = context;
        this.inflater = context.getLayoutInflater();
        this.isSearch = isSearch;
    }

    public boolean isShowDel() {
        return isShowDel;
    }

    /**
     * The flag is read in getView and inside click handlers, so it affects rows when they are next
     * bound or clicked.
     */
    public void setIsShowDel(boolean isShowDel) {
        this.isShowDel = isShowDel;
    }

    public boolean isJoin() {
        return isJoin;
    }

    public void setIsJoin(boolean isJoin) {
        this.isJoin = isJoin;
    }

    @Override
    public int getCount() {
        return discuss.size();
    }

    @Override
    public Object getItem(int position) {
        return discuss.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift whenever an item is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holderView;
        // Rows are inflated once and then reused through the HolderView stored as the view tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adapter_interest_item,
                    null);

            holderView = new HolderView();
            holderView.interestTv = (TextView) convertView
                    .findViewById(R.id.adapter_dis_item_name_tv);
            holderView.delIv = (ImageView) convertView
                    .findViewById(R.id.adapter_dis_del_iv);

            convertView.setTag(holderView);
        } else {
            holderView = (HolderView) convertView.getTag();
        }

        // This guard skips binding when a stale position exceeds the current list size.
        if (position < discuss.size()) {
            final Discuss dis = discuss.get(position);

            holderView.interestTv.setText(dis.getName());
            if (isShowDel) {
                holderView.delIv.setVisibility(View.VISIBLE);
            } else {
                holderView.delIv.setVisibility(View.GONE);
            }

            // No listener is set when all three flags are off.
            if (isSearch || isShowDel || isJoin) {
                holderView.interestTv.setOnClickListener(new XixinOnClickListener() {

                    @Override
                    public void avertRepeatOnClick(View v) {
                        // isSearch is checked before isShowDel and isJoin, so it wins when several
                        // flags are set.
                        if (isSearch) {
                            discuss.remove(dis);
                            // The contains check, which uses Discuss.equals, keeps myInterest free
                            // of duplicates when the same topic is added again.
                            if (!myInterest.contains(dis)) {
                                myInterest.add(dis);
                            }
                            notifyDataSetChanged();
                        } else if (isShowDel) {
                            // Topics only added locally are just dropped from myInterest and the
                            // shown list; others need a server request to leave.
                            if (myInterest.contains(dis)) {
                                // A local drop needs no server call, because such a topic was only
                                // added in this session.
                                myInterest.remove(dis);
                                discuss.remove(dis);
                                notifyDataSetChanged();
                            } else {
                                exitDiscuss(dis);
                            }
                        } else if (isJoin) {
                            TopicJumpManager.jumpToTopicDiscussDetailsActivity(context, dis,
                                    2, R.string.space);
                        }
                    }

                });
            }
        }

        return convertView;
    }

    /**
     * Caches the two row views so getView avoids repeated findViewById calls.
     */
    private class HolderView {
        private TextView interestTv;
        private ImageView delIv;
    }

    // 退出话题
    private void exitDiscuss(final Discuss d) {
        ((InterestGuideActivity) context)
                .showMiddleProgressBar(context.getResources().getString(
                        R.string.interest_title));
        // On success the topic is removed, the grid height refreshed, the activity flagged as
        // changed and the progress bar hidden. On failure only the progress bar is hidden and the
        // list stays as it was.
        TopicRequestUtil.exitDiscuss(d.getId(), new BaseDao.BaseCallBack() {

            @Override
            public void success(Object data, int requestCode) {
                super.success(data, requestCode);
                discuss.remove(d);
                notifyDataSetChanged();
                ((InterestGuideActivity) context).setGridViewHeight();
                ((InterestGuideActivity) context).isDataChange = true;
                ((InterestGuideActivity) context).hideMiddleProgressBar();
            };

            @Override
            public void failed(int errCode, Object data) {
                super.failed(errCode, data);
                ((InterestGuideActivity) context).hideMiddleProgressBar();
            };
        });
    }

}
