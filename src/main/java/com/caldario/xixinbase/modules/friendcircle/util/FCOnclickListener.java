/*
 * Central click handler for friend-circle screens. A click on the share view of an item tagged
 * with a FriendGroupMsg opens sharing with the first resource URL. A tap on an image in a
 * MultyPicView opens a full-screen gallery popup, which starts from each picture's on-screen
 * rectangle. The constructor builds the popup, its page indicator and a long-press collect/save
 * menu once, and these are reused on every tap. recyclePopGallery should be called when the screen
 * is done so the popup releases its resources.
 */
package com.caldario.xixinbase.modules.friendcircle.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.caldario.xixinbase.R;
import com.caldario.xixinbase.bean.PhotoViewInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.Resource;
import com.caldario.xixinbase.modules.friendcircle.bean.Url;
import com.caldario.xixinbase.modules.friendcircle.widget.MultyPicView;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.MediaUtil;
import com.caldario.xixinbase.widget.FlowIndicator;
import com.caldario.xixinbase.widget.gallery.BaseGalleryPopWindow;
import com.caldario.xixinbase.widget.gallery.GalleryBottomMenuDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈项点击监听器，可集中处理朋友圈活动类界面的项点击事件
 * 
 */
public class FCOnclickListener extends XixinOnClickListener implements MultyPicView.ClickCallbackMul
{
    private Activity mContext;
    /**
     * Set when the popup inflates its layout. It is then updated on each page change, so both
     * callbacks share this one view.
     */
    private FlowIndicator indecator;
    private BaseGalleryPopWindow popWindow;
    private GalleryBottomMenuDialog mBottomDialog;
    
    public FCOnclickListener(Activity c)
    {
        mContext = c;
        init();
        initGalleryPopWindow();
    }

    public FCOnclickListener(BaseActivity c,FriendGroupMsg mainMsg)
    {
        mContext = c;
        init();
        initGalleryPopWindow();
    }

    private void init()
    {
        // Assigns the inherited duration value before any click is handled.
        this.duration = 200;        
    }
    private void initGalleryPopWindow()
    {
        if (mContext instanceof Activity)
        {
            // The popup is attached to the activity's content view, which is also used later to
            // measure the status bar offset.
            View contentView = mContext.getWindow().findViewById(android.R.id.content);
            popWindow = new BaseGalleryPopWindow(mContext, contentView, 0)
            {
                @Override
                protected int setContentView()
                {
                    return R.layout.friendcircle_picture_indicator;
                }

                @Override
                protected void findViews(View view, int count, int curPosition)
                {
                    indecator = (FlowIndicator) view.findViewById(R.id.indecator);
                    indecator.setCount(count);
                    indecator.setCurrentItem(curPosition);
                }

                @Override
                protected void initEvent()
                {

                }

                @Override
                protected void onLongClickImage(View view)
                {
                    //弹出收藏,保存框
                    mBottomDialog.show();
                }

                @Override
                protected void onViewPagerSelected(int position)
                {
                    indecator.setCurrentItem(position);
                }


                @Override
                protected void onPhotoMatrixChanged(float scale,int position)
                {
                
                }

            };
            
            //初始化按钮
            List<String[]> menuList = new ArrayList<String[]>();
            // Each menu entry holds a drawable resource ID as text and a label. Their order sets
            // the positions handled below: 0 collects and 1 saves the image shown at that moment.
            String[] collectOption = new String[] { R.drawable.pic_collect + "", "收藏" };
            menuList.add(collectOption);
            String[] saveOption = new String[] { R.drawable.pic_save + "", "保存" };
            menuList.add(saveOption);
            mBottomDialog = new GalleryBottomMenuDialog(mContext, menuList, 2);
            mBottomDialog.setOnItemClickListener(new GalleryBottomMenuDialog.OnItemClickListener()
            {
                @Override
                public void onItemClick(int position)
                {
                    String imageUrl = popWindow.getCurrentImageUrl();
                    switch (position)
                    {
                        case 0:
                        {
                            MediaUtil.collectFile(mContext, imageUrl);
                        }
                            break;
                        case 1:
                        {
                            MediaUtil.saveToAlbum(mContext, imageUrl);
                        }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

    }
    
    @Override
    public void avertRepeatOnClick(View v)
    {
        // Only views tagged with a FriendGroupMsg are handled, and only the share view ID triggers
        // an action. Other clicks are ignored.
        Object tag = v.getTag();
        if (tag instanceof FriendGroupMsg)
        {
            int vId = v.getId();
            FriendGroupMsg mainMsg = (FriendGroupMsg) tag;
            if (vId == R.id.public_share)
            {
                performPublicShareAction(mainMsg);
            }
        }

    }

    /**
     * 点了分享
     * 
     * @param mainMsg
     */
    private void performPublicShareAction(FriendGroupMsg mainMsg)
    {
        if (mainMsg != null)
        {
            Resource res = mainMsg.getResource();
            String url = null;
            String thumbnail = null;
            // Reads the first URL entry. A missing resource or empty list throws, which is caught
            // and leaves url null, so no share starts.
            try
            {
                url = ((Url) res.getUrlList().get(0)).getUrl();
                thumbnail = ((Url) res.getUrlList().get(0)).getThumbnail();
            }
            catch (Exception e)
            {
                // if 数据错误
                e.printStackTrace();
            }

            if (url != null)
                gotoShareBrowSer(mContext, R.string.friend_circle, url, res.getTitle(), thumbnail);
        }
    }
    
    /**
     * Empty here. It is protected, so a subclass can override it to open the share page.
     */
    protected void gotoShareBrowSer(Activity context, int goBackId, String url, String title, String thumbnail)
    {
    }

    @Override
    public void callback(final int index, MultyPicView multyPicView)
    {
        // The top of the content view gives the height above it, such as the status bar.
        // Subtracting it turns screen coordinates into coordinates within the content area.
        final int STATU_BAR_HEIGHT = mContext.getWindow().findViewById(android.R.id.content).getTop();
        final List<PhotoViewInfo> photoViewInfos = getPhotoViewInfos(multyPicView, STATU_BAR_HEIGHT);
        // Loads the tapped image first. On success the popup opens at that index, and on failure
        // an error toast is shown, which needs mContext to be a BaseActivity.
        popWindow.judgementForLoadImage(multyPicView.getImgUrl()[index], new BaseDao.BaseCallBack()
        {
            @Override
            public void success()
            {
                try
                {
                    popWindow.showAtLocation(photoViewInfos, index, null);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data)
            {
                try
                {
                    ((BaseActivity)mContext).showToastError("图片加载失败");
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        });
    }
    
    /**
     * Builds one entry per image URL that has a matching child view, with its rectangle measured
     * on screen. With 9 URLs but 4 children, only the first 4 entries are returned.
     */
    private List<PhotoViewInfo> getPhotoViewInfos(MultyPicView multyPicView, int STATU_BAR_HEIGHT)
    {
        List<PhotoViewInfo> list = new ArrayList<PhotoViewInfo>();
        String[] imgUrls = multyPicView.getImgUrl();
        int childCount = multyPicView.getChildCount();
        for (int i = 0; i < imgUrls.length; i++)
        {
            Rect rect = new Rect();
            if (childCount > i)
            {
                ImageView iv = (ImageView) multyPicView.getChildAt(i);
                int[] location = new int[2];
                iv.getLocationOnScreen(location);
                rect.left = location[0];
                rect.top = location[1] - STATU_BAR_HEIGHT;
                rect.right = rect.left + iv.getWidth();
                rect.bottom = rect.top + iv.getHeight();
                PhotoViewInfo p = new PhotoViewInfo();
                p.setUrl(imgUrls[i]);
                p.setRect(rect);
                list.add(p);
            }

        }
        return list;
    }
    
    /**
     * Safe to call when the popup was never created.
     */
    public void recyclePopGallery()
    {
        if (popWindow != null)
        {
            popWindow.recycle();
        }
    }
    
    
}
