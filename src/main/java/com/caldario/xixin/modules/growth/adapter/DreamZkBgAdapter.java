/*
 * Shows background images three per row from a flat list of remote URLs or local paths. Tapping
 * any image puts its string into the result intent under "INTENT_FLAG_NAME", sets RESULT_OK and
 * finishes the album activity, so the caller receives the choice.
 */
package com.caldario.xixin.modules.growth.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.xixin.modules.growth.ui.DreamZkAblumActivity;
import com.caldario.xixinbase.i.XixinOnClickListener;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class DreamZkBgAdapter extends BaseAdapter
{

    private DreamZkAblumActivity context;
    /**
     * Flat image list; row n shows entries 3n, 3n+1 and 3n+2.
     */
    private ArrayList<String> mImgs;
    private int mJumpType;
    private int type;

    public DreamZkBgAdapter(DreamZkAblumActivity context, ArrayList<String> mImgs, int mJumpType)
    {
	this.mImgs = mImgs;
	this.context = context;
	this.mJumpType = mJumpType;
	this.type = 1;
    }
    
    @Override
    public int getCount() {
        // Row count is size divided by 3 rounded up: 7 images give 2 + 1 = 3 rows, 6 give exactly
        // 2, an empty list gives 0.
        return mImgs.size()%3==0?mImgs.size()/3:mImgs.size()/3+1;
    }

    @Override
    public Object getItem(int position) {
        return mImgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	ViewHolder viewHolder = null;
    	if (convertView == null) {
    		convertView = View.inflate(context, R.layout.adapter_dream_zk_bg_item, null);
    		viewHolder = new ViewHolder();
    		viewHolder.iv1 = (SimpleDraweeView) convertView.findViewById(R.id.album_avatar_iv1);
    		viewHolder.iv2 = (SimpleDraweeView) convertView.findViewById(R.id.album_avatar_iv2);
    		viewHolder.iv3 = (SimpleDraweeView) convertView.findViewById(R.id.album_avatar_iv3);
    		convertView.setTag(viewHolder);
        } else {
    		viewHolder = (ViewHolder) convertView.getTag();
        }
        
    	final int total = mImgs.size();
        // For example position 2 covers indices 6, 7 and 8; with 7 images only index 6 exists, so
        // the second and third cells are hidden below.
        final int index1 = position*3;
        final int index2 = position*3+1;
        final int index3 = position*3+2;
    	// The first cell always has an image, since getCount never creates a row without one.
    	viewHolder.iv1.setImageURI(getAliThumbnailUrl(mImgs.get(index1)));
    	if(index2 < total) {
    		viewHolder.iv2.setImageURI(getAliThumbnailUrl(mImgs.get(index2)));
    		viewHolder.iv2.setVisibility(View.VISIBLE);
    		viewHolder.iv3.setClickable(true);
    	} else {
    		// INVISIBLE rather than GONE keeps the empty cell's space, so the images in a short
    		// last row stay in their columns.
    		viewHolder.iv2.setVisibility(View.INVISIBLE);
    		viewHolder.iv3.setClickable(false);
    	}
    	if(index3 < total) {
    		viewHolder.iv3.setImageURI(getAliThumbnailUrl(mImgs.get(index3)));
    		viewHolder.iv3.setVisibility(View.VISIBLE);
    		viewHolder.iv3.setClickable(true);
    	} else {
    		viewHolder.iv3.setVisibility(View.INVISIBLE);
    		viewHolder.iv3.setClickable(false);
    	}
    	viewHolder.iv1.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
			    Intent intent = new Intent();
			    intent.putExtra("INTENT_FLAG_NAME", mImgs.get(index1));
			    // The chosen string goes back unchanged, not the thumbnail address built for
			    // display.
			    context.setResult(Activity.RESULT_OK, intent);
			    context.finish();
			}
	    	
		});

    	viewHolder.iv2.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
			    Intent intent = new Intent();
			    intent.putExtra("INTENT_FLAG_NAME", mImgs.get(index2));
			    context.setResult(Activity.RESULT_OK, intent);
			    context.finish();
			}
	    	
		});
    	viewHolder.iv3.setOnClickListener(new XixinOnClickListener() {

			@Override
			public void avertRepeatOnClick(View v) {
			    Intent intent = new Intent();
			    intent.putExtra("INTENT_FLAG_NAME", mImgs.get(index3));
			    context.setResult(Activity.RESULT_OK, intent);
			    context.finish();
			}
	    	
		});
        return convertView;
    }
    
	private static class ViewHolder {
        private SimpleDraweeView iv1;
        private SimpleDraweeView iv2;
        private SimpleDraweeView iv3;
	}
	
	private String getImageUrl(String url) {
		return (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) ? url : "file://"+url;
	}
	
	private  Uri getAliThumbnailUrl(String url) {
		return (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) 
				? Uri.parse(Utils.getAliThumbnailUrl(url, new ImageSize(300,300),80)) 
				:  Uri.parse("file://"+url);
	}
}
