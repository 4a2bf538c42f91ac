/*
 * Shows expressions in a grid, one per Expression. Type 2 expressions are files on disk, loaded
 * through one shared Fresco controller builder that plays animations automatically. Every other
 * type shows its resource id directly.
 */
package com.caldario.xixin.modules.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;
import com.caldario.xixinbase.modules.chat.bean.Expression;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.SimpleDraweeControllerBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class ExpGridAdapter extends BaseAdapter {
    private List<Expression> mExpressions;
    private LayoutInflater inflater;
    /**
     * One builder is reused for every cell. Each bind sets its URI and then builds a new
     * controller, so every cell gets a controller for its own URI.
     */
    private SimpleDraweeControllerBuilder controller = Fresco
            .newDraweeControllerBuilder().setAutoPlayAnimations(true);

    public ExpGridAdapter(List<Expression> list, Context context) {
        this.mExpressions = list;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mExpressions.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.single_expression, null);
            ExpHolder holder = new ExpHolder();
            holder.iv = (SimpleDraweeView) convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }
        ExpHolder holder = (ExpHolder) convertView.getTag();
        Expression expression = mExpressions.get(position);
        if (expression.getExpressionType() == 2) {
            Uri uri = Uri.parse("file://" + expression.getPath());
            controller.setUri(uri);
            holder.iv.setController(controller.build());
            ViewGroup.LayoutParams params = holder.iv.getLayoutParams();
            // Type 2 cells are sized to 50 dp square, converted to pixels by DeviceUtils.
            params.height = DeviceUtils.dip2px(50.0F);
            params.width = DeviceUtils.dip2px(50.0F);
            holder.iv.setLayoutParams(params);
        } else {
            // Other types bypass the controller and set the resource id on the view.
            holder.iv.setImageResource(expression.getResId());
        }
        return convertView;
    }

    private class ExpHolder {
        SimpleDraweeView iv;
    }
}
