/*
 * Lists the user's purchased commodities as order rows. getView reuses a tagged holder, and
 * dealDynamicView fills price, status, an action button, address, description, thumbnail and
 * title. Whether the commodity has a course post id decides both the button text and where the
 * button leads. Without an id, the status code picks the labels and the button opens a fixed
 * discussion. With an id, the button opens that post's detail page.
 */
package com.caldario.xixin.modules.study.adapter;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.topic.util.TopicJumpManager;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.TopicPost;
import com.caldario.xixinbase.modules.wallet.dao.WalletDao;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class MyOrderAdapter extends BaseAdapter {

    private Activity mActivity;
    private List<Commodity> commodityList;

    private final LayoutInflater layoutInflater;

    public MyOrderAdapter(Activity activity, List<Commodity> items) {
        this.mActivity = activity;
        this.commodityList = items;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return commodityList.size();
    }

    @Override
    public Object getItem(int position) {
        // No range check, so an out-of-range position throws.
        return commodityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the list's layout parameters
            // without adding the view yet.
            convertView = layoutInflater.inflate(R.layout.adapter_my_order, parent, false);

            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);

            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }

        // For a null item, dealDynamicView does nothing, so a reused row keeps its previous
        // content.
        final Commodity item = commodityList.get(position);

        dealDynamicView(mViewHodler, item);
        return convertView;
    }

    private void dealDynamicView(ViewHodler mViewHodler, final Commodity item) {

        if (item != null) {


            // The cost goes through WalletDao.getMoney before being placed between the two labels.
            mViewHodler.price.setText("实际支付" + WalletDao.getInstance().getMoney(item.getCost()) + "零钱");

            // With no course post: status 0 shows the pending-shipment label and hides the button.
            // Status 1 shows shipped with the "晒单" button, and status 2 shows the rejected label
            // and hides the button. Any other status leaves the text and visibility from the last
            // bind. With a course post, the row always shows shipped with the "学习" button.
            if(TextUtils.isEmpty(item.getCommodityCoursePostId())){
                if(item.getStatus() == 0){
                    mViewHodler.sendState.setText("待发货");
                    mViewHodler.study.setVisibility(View.GONE);
                }else if(item.getStatus() == 1){
                    mViewHodler.sendState.setText("已发货");
                    mViewHodler.study.setVisibility(View.VISIBLE);
                    mViewHodler.study.setText("晒单");
                }else if(item.getStatus() == 2){
                    mViewHodler.sendState.setText("审核不通过");
                    mViewHodler.study.setVisibility(View.GONE);
                }
            }else{
                mViewHodler.sendState.setText("已发货");
                mViewHodler.study.setVisibility(View.VISIBLE);
                mViewHodler.study.setText("学习");

            }

            // The click repeats the same emptiness check, so the target always matches the button
            // text set above.
            mViewHodler.study.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(TextUtils.isEmpty(item.getCommodityCoursePostId())){
                        Discuss discuss = new Discuss();
                        // Every order without a course post opens the same discussion, named by
                        // this fixed id, with the extra arguments 2 and R.string.space.
                        discuss.setId("591d6ea512c9e767c9d8b69b");
                        TopicJumpManager.jumpToTopicDiscussDetailsActivity(mActivity, discuss, 2, R.string.space);
                    }else{
                        TopicPost topicPost = new TopicPost();
                        topicPost.setId(item.getCommodityCoursePostId());
                        TopicJumpManager.jumpToTopicPostDetailActivity(mActivity,topicPost,1);
                    }

                }
            });


            // A null address clears the text left from a recycled row.
            if (item.getAddress() != null) {
                // The three district parts, the street address and the phone number are joined
                // with no separators.
                mViewHodler.address.setText(item.getAddress().getDistrict1() + item.getAddress().getDistrict2() + item.getAddress().getDistrict3() + item.getAddress().getAddress() + item.getAddress().getPhone());
            } else {
                mViewHodler.address.setText("");
            }

            // An empty or null description hides its line, so reused rows don't show stale text.
            if (TextUtils.isEmpty(item.getDesc())) {
                mViewHodler.order.setVisibility(View.GONE);
            } else {
                mViewHodler.order.setVisibility(View.VISIBLE);
                mViewHodler.order.setText(item.getDesc());

            }

            if (!TextUtils.isEmpty(item.getCommodityIcon())) {
                // Requests a 320 by 230 thumbnail, passing 90 as the last argument.
                String url = Utils.getPicturThumbnailUrl(item.getCommodityIcon(), new ImageSize(320, 230), 90);
                mViewHodler.avater.setImageURI(Uri.parse(url));
            } else {
                // An empty URI clears any image left from a reused row.
                mViewHodler.avater.setImageURI(Uri.parse(""));
            }

            mViewHodler.title.setText(item.getCommodityTitle());


        }

    }

    /**
     * Runs only for freshly inflated rows, and its results are kept in the holder tag.
     */
    private void findViewById(View convertView, ViewHodler mViewHodler) {
        mViewHodler.avater = (SimpleDraweeView) convertView.findViewById(R.id.adapter_commodity_icon_sv);
        mViewHodler.title = (TextView) convertView.findViewById(R.id.adapter_commodity_title_tv);
        mViewHodler.price = (TextView) convertView.findViewById(R.id.adapter_commodity_price_tv);
        mViewHodler.sendState = (TextView) convertView.findViewById(R.id.adapter_send_state_desc);
        mViewHodler.order = (TextView) convertView.findViewById(R.id.adatper_commodity_order_tv);
        mViewHodler.study = (TextView) convertView.findViewById(R.id.adapter_commodity_order_post);
        mViewHodler.address = (TextView) convertView.findViewById(R.id.adapter_commodity_address_tv);

    }

    private class ViewHodler {
        private SimpleDraweeView avater;

        private TextView price, address, title, sendState, order,study;
    }

}
