/*
 * An emoji panel that pages through grids of expression images and edits a bound EditText. init
 * sizes the pages for phone or pad, builds one GridView per page, wires the page dots and loads
 * the show and hide animations; the panel starts invisible. Tapping an image inserts its name at
 * the cursor, and the last cell of each page acts as delete. After setEdittext binds a field,
 * EtWatcher passes each changed range to ExpressionUtil.dealExpressionFC.
 */
package com.caldario.xixinbase.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;

import com.caldario.libs.utils.DeviceUtils;
import com.caldario.msgcloud.util.TermType;
import com.caldario.xixinbase.R;
import com.caldario.xixinbase.adapter.MyPagerAdapter;
import com.caldario.xixinbase.application.XiXinApplication;
import com.caldario.xixinbase.util.ExpressionUtil;
import com.caldario.xixinbase.util.Expressions;
import com.caldario.xixinbase.util.Utils;
import com.caldario.xixinbase.widget.viewpager.GalleryViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @className:FaceWidget.java
 * @classDescription:表情工具
 */
public class FaceWidget extends RelativeLayout {

    public static final String IMG = "IMAGE";

    private static final int SPACING = 20;

    private List<View> listDots;
    private GalleryViewPager expressPager;
    private EditText etContext;
    private EtWatcher mEtWatcher;

    /**
     * Page whose dot is currently highlighted; it starts at 0.
     */
    private int oldPosition;

    private Animation animIn, animOut;

    private Context mContext;
    /**
     * Images per page and grid columns. With the delete cell added, 27 + 1 = 28 fills four rows of
     * 7 on a phone, and 43 + 1 = 44 fills four rows of 11 on a pad.
     */
    private int defaultSubSize = 27;
    private int defaultColumns = 7;

    public FaceWidget(Context context) {
        super(context);
        init(context);

    }

    public FaceWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        if (XiXinApplication.getTERM_TYPE() == TermType.TERM_TYPE_ANDROID_PAD) {
            defaultSubSize = 43;
            defaultColumns = 11;
        }

        // Hidden until showFace, so isShowing is false right after construction.
        this.setVisibility(INVISIBLE);
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.face_layout, this);
        expressPager = (GalleryViewPager) findViewById(R.id.viewpager_express);

        initViewPager();
        initDots();
        animOut = AnimationUtils.loadAnimation(getContext(), R.anim.all_menu_out);
        animIn = AnimationUtils.loadAnimation(getContext(), R.anim.all_menu_in);
        mEtWatcher = new EtWatcher();
        expressPager.setFirstPage(false);
    }

    /**
     * Phones get three dots and pads two, with the third hidden. onPageSelected indexes listDots
     * by page position, so the dot count has to match the number of pages built in initViewPager.
     */
    private void initDots() {

        listDots = new ArrayList<View>();
        listDots.add(findViewById(R.id.dot01));
        listDots.add(findViewById(R.id.dot02));
        if (XiXinApplication.getTERM_TYPE() == TermType.TERM_TYPE_ANDROID_PAD) {
            findViewById(R.id.dot03).setVisibility(GONE);
        } else {
            listDots.add(findViewById(R.id.dot03));
        }

        expressPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                listDots.get(position).setBackgroundResource(R.drawable.dot_focused);
                listDots.get(oldPosition).setBackgroundResource(R.drawable.dot_normal);
                oldPosition = position;

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    private int mTextSize = 0;

    public void setEdittext(EditText edit) {
        etContext = edit;
        // The field's text size is passed as both size arguments to ExpressionUtil on every
        // change.
        mTextSize = (int) edit.getTextSize();
        // Each call attaches a new watcher to the given field, so the start and count it records
        // belong to that field only.
        mEtWatcher = new EtWatcher();
        etContext.addTextChangedListener(mEtWatcher);
    }

    public void setBgRes(int rsId) {
        setBackgroundResource(rsId);
    }

    private void initViewPager() {
        List<View> gridExpViews = new ArrayList<View>();

        // Images and names are split with the same chunk size, so page i pairs splitArray[i] with
        // splitString[i], and each name lines up with its image by position.
        Object[] splitArray = Utils.splitArray(Expressions.expImgs, defaultSubSize);
        Object[] splitString = Utils
                .splitArray(getResources().getStringArray(R.array.expNames), defaultSubSize);

        int padding = DeviceUtils.dip2px(4);

        for (int i = 0; i < splitArray.length; i++) {

            int[] expi = (int[]) splitArray[i];
            String[] expStri = (String[]) splitString[i];

            GridView gridViewi = new GridView(getContext());

            // -1 is MATCH_PARENT for both sides, so each grid fills its page.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);

            gridViewi.setLayoutParams(params);
            gridViewi.setNumColumns(defaultColumns);
            gridViewi.setPadding(padding, padding, padding, padding);
            gridViewi.setSelector(R.color.transparent);
            gridViewi.setBackgroundColor(getResources().getColor(R.color.title_bg_color));
            gridViewi.setGravity(Gravity.CENTER);
            gridViewi.setCacheColorHint(getResources().getColor(R.color.transparent));
            gridViewi.setOverScrollMode(GridView.OVER_SCROLL_NEVER);

            gridViewi.setAdapter(expressionAdapter(expi));
            gridExpViews.add(gridViewi);

            // One listener per page holds that page's images and names, so grid positions index
            // straight into them.
            ExpressionOnItemClickListener itemClickListener = new ExpressionOnItemClickListener(
                    expi, expStri);
            gridViewi.setOnItemClickListener(itemClickListener);
            gridViewi.setOnItemLongClickListener(itemClickListener);
        }

        MyPagerAdapter pagerAdapter = new MyPagerAdapter(gridExpViews);
        expressPager.setAdapter(pagerAdapter);

    }

    private class ExpressionOnItemClickListener implements AdapterView.OnItemClickListener,
            AdapterView.OnItemLongClickListener {
        private String[] expressName;
        private int[] expressImage;

        public ExpressionOnItemClickListener(int[] expImg, String[] expName) {
            this.expressImage = expImg;
            this.expressName = expName;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (etContext != null) {
                // A position equal to the image count is the delete cell that expressionAdapter
                // appends last. It sends a DEL key press only when the cursor is past the start,
                // so nothing happens at offset 0.
                if (position == expressImage.length) {
                    int startPos = etContext.getSelectionStart();
                    if (startPos > 0 && startPos <= etContext.getText().length()) {
                        KeyEvent keyEventDown = new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL);

                        etContext.onKeyDown(KeyEvent.KEYCODE_DEL, keyEventDown);
                    }

                } else {
                    // Inserts the expression's full name at the cursor; EtWatcher then sees the
                    // inserted range.
                    String content = expressName[position].substring(0,
                            expressName[position].length());
                    int startPos = etContext.getSelectionStart();
                    etContext.getText().insert(startPos, content);
                }
            }
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            // Long pressing the delete cell clears the whole field; returning false leaves the
            // event unconsumed.
            if (position == expressImage.length && etContext != null) {
                etContext.getText().clear();
            }
            return false;
        }
    }

    /**
     * Builds one map per image under the IMG key, bound to R.id.image in single_expression. It
     * then appends the delete drawable as the last item, which is why a click position equal to
     * the array length means delete.
     */
    private SimpleAdapter expressionAdapter(int[] expression) {
        List<Map<String, Object>> listItems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < expression.length; i++) {
            Map<String, Object> listItem = new HashMap<String, Object>();
            listItem.put(IMG, expression[i]);
            listItems.add(listItem);
        }
        Map<String, Object> expDel = new HashMap<String, Object>();
        expDel.put(IMG, R.drawable.exp_del_selector);
        listItems.add(expDel);
        SimpleAdapter simpleAdapter = new SimpleAdapter(getContext(), listItems,
                R.layout.single_expression, new String[] {
                    IMG
                }, new int[] {
                    R.id.image
                });
        return simpleAdapter;
    }

    class EtWatcher implements TextWatcher {

        /**
         * Range of the latest change, filled by onTextChanged, which runs before afterTextChanged
         * for the same edit.
         */
        int start = 0;
        int count = 0;

        @Override
        public void afterTextChanged(Editable s) {

            // Handles only the newly inserted characters: inserting a 4-character name at offset
            // 10 passes the range 10 to 14.
            ExpressionUtil.dealExpressionFC(mContext, s, start, start + count, mTextSize,
                    mTextSize);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.start = start;
            this.count = count;
        }

    }

    public boolean isShowing() {
        return this.getVisibility() == VISIBLE;
    }

    /**
     * clearAnimation cancels any running show or hide before the new animation starts.
     */
    public void showFace() {
        clearAnimation();
        this.setVisibility(VISIBLE);
        setAnimation(animIn);
        animIn.start();
    }

    public void hideFace() {
        clearAnimation();
        setAnimation(animOut);
        animOut.start();
        // Visibility becomes GONE right after the out animation starts, so isShowing reports false
        // at once.
        this.setVisibility(GONE);
    }

    public GalleryViewPager getGalleryViewPager() {
        return this.expressPager;

    }

}
