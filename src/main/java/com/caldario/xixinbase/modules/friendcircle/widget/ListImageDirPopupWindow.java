/*
 * The constructor wraps the given content view in a focusable popup of the given width and height
 * and keeps the album list. The listener for the chosen album is set separately.
 */
package com.caldario.xixinbase.modules.friendcircle.widget;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

import com.caldario.xixinbase.bean.ImageAlbum;

import java.util.List;

/**
 * Drop-down that lists the picture albums to choose from; the chosen album is reported through
 * OnImageDirSelected.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    public interface OnImageDirSelected {
        void dirSelected(ImageAlbum imageAlbum);
    }

    private final List<ImageAlbum> mDatas;
    private OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height, List<ImageAlbum> datas, View convertView) {
        super(convertView, width, height, true);
        this.mDatas = datas;
        // A ColorDrawable of 0 is fully transparent. With a background set, touches outside the
        // popup can close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(true);
        setOutsideTouchable(true);
    }

    public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
        this.mImageDirSelected = mImageDirSelected;
    }
}
