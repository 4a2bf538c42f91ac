/*
 * Horizontally scrolling tab bar built from a list of strings: setData stores the titles and
 * addRadioButtonItem rebuilds one RadioButton per title in the RadioGroup. Checking a button, by
 * the user or by the code, scrolls the bar toward it, shifts the indicator line under it and
 * reports the title's index to the OnItemClickListener. The listener should be set before setData
 * to receive the callback for the first tab, which is checked automatically.
 */
package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.caldario.kehoubang.R;
import com.caldario.libs.utils.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class MyHorizontalScrollTabView extends LinearLayout {
    private HorizontalScrollView hsTabbar;
    private LinearLayout llTabbarContent;
    private RadioGroup radiogroup;
    private LinearLayout llLine;
    private int mCurrentCheckedRadioLeft;
    private int mCurrentLineLeft;
    private OnItemClickListener itemClickListener;
    private List<String> myTabList = new ArrayList<>();
    private Context mContext;
    private int itemWidth;


    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public MyHorizontalScrollTabView(Context context) {
        super(context);
        initView(context);
    }

    public MyHorizontalScrollTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MyHorizontalScrollTabView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        View view = View.inflate(context, R.layout.view_horizontal_scroll_tab, this);
        hsTabbar = (HorizontalScrollView) view.findViewById(R.id.hs_tabbar);
        llTabbarContent = (LinearLayout) view.findViewById(R.id.ll_tabbar_content);
        radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup);
        llLine = (LinearLayout) view.findViewById(R.id.ll_line);
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                int radioButtonId = group.getCheckedRadioButtonId();
                RadioButton rb = (RadioButton) radiogroup.findViewById(radioButtonId);
                mCurrentCheckedRadioLeft = rb.getLeft();
                int width = DeviceUtils.dip2px(140);
                // The bar is scrolled so the checked tab sits 140 dp from the left edge; the
                // scroll view clamps smaller targets to 0.
                hsTabbar.smoothScrollTo(mCurrentCheckedRadioLeft - width, 0);
                llLine.scrollBy(mCurrentLineLeft - mCurrentCheckedRadioLeft, 0);
                mCurrentLineLeft = mCurrentCheckedRadioLeft;
                String str = (String) rb.getTag();
                if (myTabList != null) {
                    // The tab's tag is looked up by value, so duplicate titles all report the
                    // first matching index.
                    int position = myTabList.indexOf(str);
                    if (itemClickListener != null && position >= 0) {
                        itemClickListener.onItemClick(position);
                    }
                }
            }
        });

        itemWidth = DeviceUtils.dip2px(80);
    }

    /**
     * 设置数据
     * @param tabList
     */
    public void setData(List<String> tabList) {
        myTabList.clear();
        if (tabList != null && !tabList.isEmpty()) {
            myTabList.addAll(tabList);
        }
        addRadioButtonItem();
    }

    /**
     * 设置itemdp宽度
     * @param width
     */
    public void setItemWidth(int width) {
        // Takes dp and stores pixels; it applies only to buttons built by the next
        // addRadioButtonItem call.
        itemWidth = DeviceUtils.dip2px(width);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void addRadioButtonItem() {
        if (radiogroup != null) {
            // Earlier buttons are removed, so each call rebuilds the tabs from myTabList alone.
            radiogroup.removeAllViews();
            for (int i = 0; i < myTabList.size(); i++) {
                String channel = myTabList.get(i);
                RadioButton radio = new RadioButton(mContext);
                radio.setButtonDrawable(android.R.color.transparent);
                radio.setBackgroundResource(R.drawable.radiobtn_selector);
                radio.setTextColor(getResources().getColorStateList(R.color.topic_discuss_tab_radiobtn_text_color));
                LayoutParams params = new LayoutParams(itemWidth, ViewGroup.LayoutParams.MATCH_PARENT, 17);
                radio.setLayoutParams(params);
                radio.setTextSize(15);
                radio.setGravity(Gravity.CENTER);
                radio.setText(channel);
                radio.setTag(channel);
                radiogroup.addView(radio);
            }
            if (!myTabList.isEmpty()) {
                // check() fires the listener above, so tab 0 is reported; the line offset is then
                // reset to the first child's left edge.
                radiogroup.check(radiogroup.getChildAt(0).getId());
                mCurrentLineLeft = radiogroup.getChildAt(0).getLeft();
            }
        }
    }
}
