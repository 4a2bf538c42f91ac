/*
 * Binds one list row per discussion, showing its name and an unread flag when its unread value is
 * 1. Rows that start a group also get a header showing the group's name. The caller's map ties a
 * flat row position to an index in the group list, so positions missing from the map get no
 * header.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.growth.ui.SelectDiscussActivity;
import com.caldario.xixinbase.modules.topic.bean.Discuss;
import com.caldario.xixinbase.modules.topic.bean.DisscussGroup;

import java.util.List;
import java.util.Map;

public class SelectDiscussAdapter extends BaseAdapter {
    private SelectDiscussActivity activity;
    private List<Discuss> datas;
    private List<DisscussGroup> parentData;
    /**
     * Keys are row positions in datas and values are indices into parentData. For example, entries
     * 0 → 0 and 3 → 1 put group 0's header above row 0 and group 1's header above row 3.
     */
    private Map<Integer, Integer> map;
    
    public SelectDiscussAdapter(SelectDiscussActivity activity, List<DisscussGroup> parentData, Map<Integer, Integer> map, List<Discuss> datas){
        this.activity = activity;
        this.parentData = parentData;
        this.map = map;
        this.datas = datas;
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (null == convertView) {
            convertView = activity.getLayoutInflater().inflate(R.layout.adapter_select_discuss_item, null);
            viewHolder = new ViewHolder();
            viewHolder.headerTv = (TextView)convertView.findViewById(R.id.adapter_selec_discuss_header_tv);
            viewHolder.itemLl = (LinearLayout)convertView.findViewById(R.id.adapter_selec_discuss_item_ll);
            viewHolder.itemTv = (TextView)convertView.findViewById(R.id.adapter_selec_discuss_item_tv);
            viewHolder.flag = (ImageView) convertView.findViewById(R.id.adapter_selec_discuss_item_flag);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.itemTv.setText(datas.get(position).getName());
        // Any unread value other than 1 hides the flag. Both branches set visibility because a
        // recycled row keeps its last state.
        if (datas.get(position).getUnread() == 1) {
            viewHolder.flag.setVisibility(View.VISIBLE);
        } else {
            viewHolder.flag.setVisibility(View.GONE);
        }
        
        // A null map means no row shows a header. A value outside parentData's range makes get
        // throw IndexOutOfBoundsException.
        if(map!=null && map.containsKey(position)){
            viewHolder.headerTv.setVisibility(View.VISIBLE);
            viewHolder.headerTv.setText(parentData.get(map.get(position)).getName());
        }else{
            viewHolder.headerTv.setVisibility(View.GONE);
        }
        return convertView;
    }
    private class ViewHolder{
        private TextView headerTv;
        private LinearLayout itemLl;
        private TextView itemTv;
        private ImageView flag;
    }

}
