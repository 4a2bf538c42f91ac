/*
 * Fills a list of study products, binding each row's icon, name, player count and an action label,
 * and sends a tap on that label either to payment or to opening the product. getView reuses rows
 * through a holder kept in the view tag. The label reads "打开" when the product carries a student
 * product and shows the whole-number price otherwise. On tap the product's activation type
 * decides: unactivated products go to the pay screen with the child id given at construction, and
 * the rest go through openProduct, which adds the student product id as openId to a web product's
 * address.
 */
package com.caldario.xixin.modules.study.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.StudyProductListActivity;
import com.caldario.xixin.modules.study.util.StudyJumpManager;
import com.caldario.xixin.modules.wallet.util.WalletJumpManager;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.studyproduct.bean.Product;
import com.caldario.xixinbase.modules.studyproduct.bean.StudentProduct;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class StudyProductListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so the caller's later edits show once notifyDataSetChanged
     * runs; getCount reads its size on each call.
     */
    private List<Product> productList;
    private LayoutInflater inflater;
    /**
     * Forwarded unchanged to the pay screen when an unactivated product's label is tapped.
     */
    private int childId;
    private StudyProductListActivity context;

    public StudyProductListAdapter(StudyProductListActivity context, List<Product> list, int childId) {
        productList = list;
        inflater = LayoutInflater.from(context);
        this.childId = childId;
        this.context = context;
    }

    @Override
    public int getCount() {
        return productList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return (position < productList.size()) ? productList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeacherHolder holder = null;
        // A recycled row already holds its TeacherHolder in the tag, so the four view lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_study_product_item, null);
            holder = new TeacherHolder();
            holder.ivIcon = (SimpleDraweeView) convertView
                    .findViewById(R.id.adapter_study_product_iv);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.adapter_study_product_name_tv);
            holder.tvRank = (TextView) convertView
                    .findViewById(R.id.adapter_study_product_rank_tv);
            holder.tvActivate = (TextView) convertView
                    .findViewById(R.id.adapter_study_product_activate_tv);
            convertView.setTag(holder);
        } else {
            holder = (TeacherHolder) convertView.getTag();
        }
        // Binding is skipped for positions past the list end, so such a row keeps whatever it
        // showed before.
        if (position < productList.size()) {
            Product product = productList.get(position);
            StudentProduct sp = product.getStudentProduct();
            if (sp != null) {
                holder.tvActivate.setVisibility(View.VISIBLE);
                holder.tvActivate.setText("打开");
                holder.tvRank.setText(context.getString(R.string.player_amount,
                        "" + product.getPlayerCount()));
                displayIcon(product.getIcon(), holder);
                holder.tvName.setText(product.getName());
            } else {
                holder.tvActivate.setVisibility(View.VISIBLE);
                // The int cast drops any fraction before the yuan sign is appended.
                holder.tvActivate.setText((int) product.getPrice() + "￥");
                holder.tvRank.setText(context.getString(R.string.player_amount,
                        "" + product.getPlayerCount()));

                displayIcon(product.getIcon(), holder);
                holder.tvName.setText(product.getName());
            }
            // Copied to a final local so the anonymous listener can capture the position.
            final int p = position;
            // A new listener is set on every bind, replacing the one left by the row's previous
            // product, so a recycled row acts on the product it now shows.
            holder.tvActivate.setOnClickListener(new XixinOnClickListener() {
                @Override
                public void avertRepeatOnClick(View v) {
                    if (product.getActivateType() == Product.ActivateType.UNACTIVATE) {
                        WalletJumpManager.jumpToPayProductActivity(context, R.string.space,
                                product, childId, 2);
                    } else {
                        openProduct(product, p);
                    }
                }
            });
        }
        return convertView;
    }

    private void openProduct(Product product, int pisition) {
        // The separator depends on whether the address already has a query: a/b becomes
        // a/b?openId=7, while a/b?x=1 becomes a/b?x=1&openId=7.
        if (Product.ProductType.WEB.equals(product.getType())) {
            String url = "";
            if (product.getUrl().indexOf("?") == -1) {
                url = product.getUrl() + "?openId=" + product.getStudentProduct().getId();
            } else {
                url = product.getUrl() + "&openId=" + product.getStudentProduct().getId();
            }
            StudyJumpManager.jumpToProductBrowser(context, R.string.space, url, product.getName(),
                    null, false, product.getStudentProduct().getId(), 1, "", 2, "");
        } else if (product.getType() == Product.ProductType.APP) {

        }
    }

    private void displayIcon(String url, TeacherHolder item) {
        // A null address is swapped for an empty string so Uri.parse always gets a non-null
        // argument.
        item.ivIcon.setImageURI(Uri.parse(url == null ? "" : url));
    }

    private class TeacherHolder {
        private SimpleDraweeView ivIcon;
        private TextView tvName;
        private TextView tvRank;
        private TextView tvActivate;
    }

}
