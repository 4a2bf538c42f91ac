/*
 * Holds a list of attachments with the same locking pattern: add, addAll, remove and clear each
 * lock on the list and skip null input. getPhotoViewInfos hands back the live list, not a copy, so
 * outside iteration should lock on it too. The constructor does nothing with its context.
 */
package com.caldario.xixin.modules.chat.util;

import android.content.Context;

import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewListNewHandler
{
	private ArrayList<Attachment> photoViewInfos = new ArrayList<Attachment>();
	
	public PhotoViewListNewHandler(Context context)
	{
			
	}
	
	public void addAll(List<Attachment> infos)
	{
		if(photoViewInfos != null && infos != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.addAll(infos);
			}
		}
	}
	
	/**
	 * index follows ArrayList.addAll rules: a value outside 0 to size throws
	 * IndexOutOfBoundsException.
	 */
	public void addAll(int index, List<Attachment> infos)
	{
		if(photoViewInfos != null && infos != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.addAll(index, infos);
			}
		}
	}
	
	public void add(Attachment info)
	{
		if(photoViewInfos != null && info != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.add(info);
			}
		}
	}
	
	public void remove(Attachment info)
	{
		if(photoViewInfos != null && info != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.remove(info);
			}
		}
	}
	
	public void clear()
	{
		if(photoViewInfos != null)
		{
			synchronized (photoViewInfos) 
			{
				photoViewInfos.clear();
			}
		}
	}
	
	public ArrayList<Attachment> getPhotoViewInfos()
	{
		return photoViewInfos;
	}
}
