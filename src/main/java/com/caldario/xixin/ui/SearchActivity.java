/*
 * Base for search screens that routes key presses. Back is swallowed while the search panel is
 * moved up. Other keys go to the parent when it is a MainActivity or StudentMainActivity, and
 * otherwise to default handling. Returning with OK from SEARCH_REQUEST_CODE moves the panel back
 * down. The content hooks return null here for subclasses to override.
 */
package com.caldario.xixin.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.widget.BaseAdapter;

import com.caldario.xixinbase.modules.wallet.mobilepay.ui.MainActivity;
import com.caldario.xixinbase.ui.BaseSearchActivity;
import com.caldario.xixinbase.widget.SearchPanel;

public abstract class SearchActivity extends BaseSearchActivity {
    public static final int SEARCH_REQUEST_CODE = 11;

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // While hasMovedUp is true, back is consumed here and never reaches the parent.
            if ( hasMovedUp){
                return true;
            }
        }

        Activity act = getParent();
        if (act instanceof MainActivity) {
            return getParent().onKeyDown(keyCode, event);

        }
        if(act instanceof StudentMainActivity){
            return getParent().onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void jumpToSearchResult() {

    }

    protected Bitmap getBackGroundBitmap() {
        return null;
    }

    protected SearchPanel.SearchListener getSearchListener() {
        return null;
    }

    protected BaseAdapter getBaseAdapter() {
        return null;
    }

    /**
     * Only a successful result from SEARCH_REQUEST_CODE moves the panel down. This override does
     * not call super.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == SEARCH_REQUEST_CODE) {
                moveDown();
            }
        }
    }
}
