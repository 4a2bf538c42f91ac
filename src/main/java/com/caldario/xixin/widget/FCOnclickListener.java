/*
 * Handles clicks on friend-circle messages: a share button click takes the first URL of the
 * message's resource and passes it to an overridable share hook, and tapping one picture in a
 * multi-picture grid opens a full-screen gallery popup. Both constructors build the gallery popup
 * and its long-press bottom menu up front, so every later callback uses the same popup, indicator
 * and dialog. A picture tap first measures the on-screen rectangle of each grid child, then asks
 * the popup to check that the tapped image can load, and shows the gallery from those rectangles
 * only if it can. recyclePopGallery releases the popup.
 */
package com.caldario.xixin.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixinbase.bean.PhotoViewInfo;
import com.caldario.xixinbase.dao.BaseDao;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.modules.friendcircle.bean.FriendGroupMsg;
import com.caldario.xixinbase.modules.friendcircle.bean.Resource;
import com.caldario.xixinbase.modules.friendcircle.widget.MultyPicView;
import com.caldario.xixinbase.ui.BaseActivity;
import com.caldario.xixinbase.util.MediaUtil;
import com.caldario.xixinbase.widget.FlowIndicator;
import com.caldario.xixinbase.widget.gallery.GalleryBottomMenuDialog;

import java.util.ArrayList;
import java.util.List;

public class FCOnclickListener extends XixinOnClickListener implements MultyPicView.ClickCallbackMul {

    /**
     * Page dots inside the popup layout. They are assigned only in findViews, when the popup
     * builds its views, and are then moved by onViewPagerSelected.
     */
    private FlowIndicator indecator;
    private BaseGalleryPopWindow popWindow;
    private BaseActivity mContext;
    /**
     * Collect/save menu shown on a long press in the gallery. It is created after popWindow in
     * initGalleryPopWindow.
     */
    private GalleryBottomMenuDialog mBottomDialog;

    public FCOnclickListener(BaseActivity context) {
        this.mContext = context;
        init();
        initGalleryPopWindow();
    }

    public FCOnclickListener(BaseActivity context, FriendGroupMsg mainMsg) {
        this.mContext = context;
        init();
        initGalleryPopWindow();
    }

    private void init() {
        this.duration = 200;
    }

    private void initGalleryPopWindow() {
        // A null context fails this check, which leaves popWindow and mBottomDialog null.
        // recyclePopGallery checks for that.
        if (mContext instanceof Activity) {
            View contentView = mContext.getWindow().findViewById(android.R.id.content);
            popWindow = new BaseGalleryPopWindow(mContext, contentView, 0) {
                @Override
                protected int setContentView() {
                    return R.layout.friendcircle_picture_indicator;
                }

                @Override
                protected void findViews(View view, int count, int curPosition) {
                    // The popup passes the page count and the starting position. The indicator
                    // gets one dot per page and highlights the tapped picture.
                    indecator = (FlowIndicator) view.findViewById(R.id.indecator);
                    indecator.setCount(count);
                    indecator.setCurrentItem(curPosition);
                }

                @Override
                protected void onViewPagerSelected(int position) {
                    indecator.setCurrentItem(position);
                }

                @Override
                protected void initEvent() {
                }

                @Override
                protected void onLongClickImage(View view) {
                    // mBottomDialog is assigned further down in this same method, but it is only
                    // read here when a long press happens, which is after construction has
                    // finished.
                    mBottomDialog.show();
                }

                @Override
                protected void onPhotoMatrixChanged(float scale, int position) {
                }
            };

            List<String[]> menuList = new ArrayList<String[]>();

            // Each entry is a pair of {drawable resource id as a string, label}. The order matters
            // because onItemClick switches on position: 0 collects and 1 saves to the album.
            String[] menu = new String[]{String.valueOf(R.drawable.pic_collect), "收藏"};
            menuList.add(menu);
            String[] menu1 = new String[]{String.valueOf(R.drawable.pic_save), "保存"};
            menuList.add(menu1);

            mBottomDialog = new GalleryBottomMenuDialog(mContext, menuList, 2);
            mBottomDialog.setOnItemClickListener(new GalleryBottomMenuDialog.OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The URL is read when the item is clicked, so the action applies to whichever
                    // page is showing at that moment. Positions other than 0 and 1 do nothing.
                    String imageUrl = popWindow.getCurrentImageUrl();
                    switch (position) {
                        case 0:
                            //收藏
                            MediaUtil.collectFile(mContext, imageUrl);
                            break;
                        case 1:
                            //保存至相册
                            MediaUtil.saveToAlbum(mContext, imageUrl);
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void avertRepeatOnClick(View v) {
        // Only a view tagged with a FriendGroupMsg whose id is public_share starts a share. Every
        // other click is ignored.
        Object tag = v.getTag();
        if (tag instanceof FriendGroupMsg) {
            int vId = v.getId();
            FriendGroupMsg mainMsg = (FriendGroupMsg) tag;
            if (vId == R.id.public_share) {
                performPublicShareAction(mainMsg);
            }
        }
    }

    private void performPublicShareAction(FriendGroupMsg mainMsg) {
        if (mainMsg != null) {
            Resource res = mainMsg.getResource();
            String urlStr = null;
            String thumbnail = null;
            // If reading the first entry fails (a null list or an empty list throws), the
            // exception is printed and urlStr stays null, so no share happens. If the URL was read
            // but the thumbnail read failed, the share still goes ahead with a null thumbnail.
            try {
                urlStr = res.getUrlList().get(0).getUrl();
                thumbnail = res.getUrlList().get(0).getThumbnail();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (urlStr != null) {
                gotoShareBrowSer(mContext,
                        R.string.friend_circle, urlStr,
                        res.getTitle(), thumbnail);
            }
        }
    }

    /**
     * Empty here. Subclasses override it to open the share page with the URL, title and thumbnail.
     */
    protected void gotoShareBrowSer(Activity context, int goBackId,
                                    String url, String title, String thumbnail) {
    }

    @Override
    public void callback(int index, MultyPicView multyPicView) {
        // The top of the content view is used as an offset so that the picture rectangles are
        // relative to the content area rather than the whole screen.
        int STATU_BAR_HEIGHT = mContext.getWindow().findViewById(android.R.id.content).getTop();
        // The rectangles are measured before the asynchronous load starts, so they reflect the
        // grid as laid out at the moment of the tap.
        final List<PhotoViewInfo> photoViewInfos = getPhotoViewInfos(multyPicView, STATU_BAR_HEIGHT);

        // The gallery is shown only after the popup reports that the tapped image loaded. Any
        // exception thrown while showing it is caught and printed.
        popWindow.judgementForLoadImage(multyPicView.getImgUrl()[index], new BaseDao.BaseCallBack() {
            @Override
            public void success() {
                try {
                    popWindow.showAtLocation(photoViewInfos, index, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failed(Object data) {
                try {
                    mContext.showToastError("图片加载失败");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds one entry per URL that has a matching child view, assuming the children are
     * ImageViews in the same order as the URLs. Example: with 9 URLs and 4 children, only the
     * first 4 get entries, so the list can be shorter than the URL array that callback indexes.
     */
    private List<PhotoViewInfo> getPhotoViewInfos(MultyPicView multyPicView, int STATU_BAR_HEIGHT) {
        List<PhotoViewInfo> list = new ArrayList<PhotoViewInfo>();
        String[] imgUrls = multyPicView.getImgUrl();
        int childCount = multyPicView.getChildCount();

        for (int i = 0; i < imgUrls.length; i++) {
            Rect rect = new Rect();
            if (childCount > i) {
                ImageView iv = (ImageView) multyPicView.getChildAt(i);
                int[] location = new int[2];
                iv.getLocationOnScreen(location);
                rect.left = location[0];
                // Example: a child at screen position (40, 500), a content offset of 75 and a size
                // of 200x200 gives the rect (40, 425, 240, 625).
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

    public void recyclePopGallery() {
        if (popWindow != null) {
            popWindow.recycle();
        }
    }

}
