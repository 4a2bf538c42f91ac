/*
 * Supplies a list view with one row per Commodity, showing its icon, title and price. getView
 * inflates a row only when no recycled view is given, caches its three child views in a holder
 * stored in the view tag, then binds the commodity at that position. The adapter keeps a reference
 * to the caller's list rather than a copy, so getCount and getItem always reflect its current
 * contents.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.modules.studyproduct.bean.Commodity;
import com.caldario.xixinbase.ui.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class CommoditiesAdapter extends BaseAdapter
{

    private ArrayList<Commodity> commodities;

    private LayoutInflater inflater;

    private BaseActivity context;

    public CommoditiesAdapter(ArrayList<Commodity> commodities, BaseActivity context)
    {
        this.commodities = commodities;
        this.context = context;
        inflater = context.getLayoutInflater();
    }

    @Override
    public int getCount()
    {
        return commodities.size();
    }

    @Override
    public Object getItem(int position)
    {
        return commodities.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        HolderView holderView;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.adapter_commodities_item, null);
            holderView = new HolderView();

            holderView.commodityIv = (SimpleDraweeView) convertView.findViewById(R.id.adapter_commodities_iv);
            holderView.commodityNameTv = (TextView) convertView.findViewById(R.id.adapter_commodities_name_tv);
            holderView.commodityMoneyTv = (TextView) convertView.findViewById(R.id.adapter_commodities_money_tv);

            // Storing the holder in the tag lets recycled rows skip the three findViewById
            // lookups.
            convertView.setTag(holderView);
        }
        else
        {
            holderView = (HolderView) convertView.getTag();
        }

        // A position past the list end returns the row unbound, so a recycled view keeps its
        // earlier content.
        if (position < commodities.size())
        {
            Commodity commodity = commodities.get(position);
            // A null icon is replaced by an empty string before parsing, so Uri.parse is never
            // given null.
            holderView.commodityIv.setImageURI(Uri.parse(commodity.getIcon() != null ? commodity.getIcon() : ""));
            holderView.commodityNameTv.setText(commodity.getTitle());
            // The price number is shown with a fixed text suffix appended, so a prize of 50
            // displays as 50 followed by that suffix.
            holderView.commodityMoneyTv.setText(commodity.getDreamPrize() + "糖果");
        }

        return convertView;
    }

    private class HolderView
    {
        private SimpleDraweeView commodityIv;

        private TextView commodityNameTv;

        private TextView commodityMoneyTv;
    }
}
