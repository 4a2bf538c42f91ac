/*
 * Shows a swipeable guide of three full-screen images in a ViewPager. The exit button appears only
 * on the last page, and pressing it closes the screen with RESULT_OK. The back key does nothing. A
 * touch listener records the horizontal drag distance but does not consume events, so paging still
 * works. The page callbacks reset every image to full opacity and zero padding.
 */
package com.caldario.xixin.ui;

import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.adapters.GuidePagerAdapter;
import com.caldario.xixinbase.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener
{
    /**
     * 0xff is 255, full opacity for ImageView.setAlpha(int).
     */
    private final int alphaValues = 0xff;
    private Button mGuideExp;
    private ViewPager mGuidePager;

    /**
     * Image resources in page order; the array length sets the page count and the index of the
     * last page.
     */
    private Integer[] mViewIds =
    { R.mipmap.guide0, R.mipmap.guide1, R.mipmap.guide2 };
    private List<ImageView> mIvs;
    /**
     * X position where the current touch started; set back to 0 on ACTION_UP.
     */
    private int mDownX;
    
    /**
     * Horizontal drag distance since touch down; for example, down at x=300 and moved to x=180
     * gives -120. Set back to 0 on up.
     */
    private int mOffset;
    private List<View> mViews;

    @Override
    protected void preCreate()
    {
    }

    @Override
    protected int setView()
    {
        return R.layout.activity_guide;
    }

    @Override
    protected void findViews()
    {
        mGuidePager = (ViewPager) findViewById(R.id.guide_pager);
        mGuideExp = (Button) findViewById(R.id.guide_exp);
    }

    @Override
    protected void initEvent()
    {
        mGuidePager.setOnPageChangeListener(this);
        mGuidePager.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        mDownX = (int) event.getX();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        mOffset = (int) (event.getX() - mDownX);
                        break;
                    case MotionEvent.ACTION_UP:
                        mOffset = 0;
                        mDownX = 0;
                        break;
                }
                
                
                // Returning false leaves the event unconsumed, so the ViewPager still handles the
                // swipe.
                return false;
            }
        });
        
        mGuideExp.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // RESULT_OK tells the caller that the user reached the end of the guide.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void init()
    {
        hideTitleBar();
        setFlingFinish(false);
        setIsShowNetRl(false);
        mIvs = new ArrayList<ImageView>();
        mViews = new ArrayList<View>();
        // Inflates one page per image; mIvs and mViews share indices with page positions, which
        // the page callbacks rely on.
        for (int index = 0; index < mViewIds.length; index++)
        {
            View view =
                   View.inflate(this, R.layout.guide_pager_item,
                    null);
            ImageView iv = (ImageView) view.findViewById(R.id.guide_img);
            iv.setImageResource(mViewIds[index]);
            mIvs.add(iv);
            mViews.add(view);
        }
        GuidePagerAdapter adapter = new GuidePagerAdapter(this, mViews);
        mGuidePager.setAdapter(adapter);
        setUseCommonBG(false);
    }

    @Override
    protected void loadData()
    {

    }

    @Override
    public void recycleResource()
    {

    }

    /**
     * Left empty so the back key cannot leave the guide; only the exit button closes it.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {
        // When scrolling stops, every image goes back to full opacity and no padding.
        if (state == ViewPager.SCROLL_STATE_IDLE)
        {
            for (int index = 0; index < mIvs.size(); index++)
            {
                mIvs.get(index).setAlpha(alphaValues);
                mIvs.get(index).setPadding(0, 0, 0, 0);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
    	
        mIvs.get(position).setAlpha(alphaValues);
        mIvs.get(position).setPadding(0, 0, 0, 0);
        for (int index = 0; index < mIvs.size(); index++)
        {
            mIvs.get(index).setPadding(0, 0, 0, 0);
            mIvs.get(index).setAlpha(alphaValues);
        }
        // With three images the last index is 2, so the exit button is shown only on that page and
        // hidden on the others.
        if (position == mViewIds.length - 1)
        {
        	mGuideExp.setVisibility(View.VISIBLE);
        }else
        {
        	mGuideExp.setVisibility(View.GONE);
        }

    }
}
