/*
 * Caches the child views of one inflated list row so that each id is searched with findViewById
 * only until it is found. get either inflates a new row, whose root is tagged with the new holder,
 * or reads the holder back from a recycled row's tag. CommonAdapter then calls the setters, which
 * can be chained: each fetches its child view by id, changes it and returns this. The image
 * setters pass a url or resource for a SimpleDraweeView on to IVUtils.
 */
package com.caldario.xixin.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldario.xixin.modules.topic.util.IVUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * One row of a CommonAdapter: finds its views once by id and sets them.
 */
public class ViewHolder
{
    /**
     * Views found so far, keyed by view id and filled lazily by getView.
     */
    private final SparseArray<View> mViews = new SparseArray<View>();

    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId, int position)
    {
        // Inflated against parent with attachToRoot false, so the row gets layout params suited to
        // the list, and the list adds the row itself.
        this.mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // The tag is how get finds this holder again when the row is recycled; without it get
        // would return null for a reused row.
        mConvertView.setTag(this);
    }

    /**
     * The holder of a recycled row, or a new row of the layout.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position)
    {
        // A null convertView means the list has no row to recycle, so a new row of layoutId is
        // inflated.
        if (convertView == null)
        {
            return new ViewHolder(context, parent, layoutId, position);
        }
        // Assumes the recycled row was made by this class with the same layoutId; the holder comes
        // back with its old view cache.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView()
    {
        return mConvertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId)
    {
        View view = mViews.get(viewId);
        // An id not cached yet is searched in the row. A null result is stored too, but
        // SparseArray.get returns null for it, so the next call searches again.
        if (view == null)
        {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        // Unchecked cast to whatever type the caller assigns the result to, so a wrong type fails
        // as ClassCastException at the caller.
        return (T) view;
    }

    public ViewHolder setText(int viewId, CharSequence text)
    {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolder setTextColor(int viewId, int color)
    {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolder setTextColorRes(int viewId, int colorRes)
    {
        TextView view = getView(viewId);
        // colorRes is a color resource id, resolved through the row's Resources; setTextColor
        // above takes the color value itself.
        view.setTextColor(mConvertView.getResources().getColor(colorRes));
        return this;
    }

    /** Shows the view, or takes it out of the layout (GONE). */
    public ViewHolder setVisible(int viewId, boolean visible)
    {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    /** Hides the view keeping its place (INVISIBLE), or shows it. */
    public ViewHolder setInVisible(int viewId, boolean invisible)
    {
        getView(viewId).setVisibility(invisible ? View.INVISIBLE : View.VISIBLE);
        return this;
    }

    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener)
    {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    public ViewHolder setBackgroundRes(int viewId, int backgroundRes)
    {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    public ViewHolder setBackgroundColor(int viewId, int color)
    {
        getView(viewId).setBackgroundColor(color);
        return this;
    }

    public ViewHolder setSelected(int viewId, boolean selected)
    {
        getView(viewId).setSelected(selected);
        return this;
    }

    public ViewHolder setChecked(int viewId, boolean checked)
    {
        // The view with this id must implement Checkable, such as a CheckBox; the cast happens on
        // assignment.
        Checkable view = getView(viewId);
        view.setChecked(checked);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId)
    {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * Another name for setImageResource.
     */
    public ViewHolder setImageViewRes(int viewId, int drawableId)
    {
        return setImageResource(viewId, drawableId);
    }

    public ViewHolder setImageDrawable(int viewId, Drawable drawable)
    {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);
        return this;
    }

    /** Head picture (SimpleDraweeView) from a url. */
    public ViewHolder setHeadImage(int viewId, String url)
    {
        // This setter and the image setters below cast the view to SimpleDraweeView, so the id
        // must name a drawee view.
        IVUtils.setHeadImage((SimpleDraweeView) getView(viewId), url);
        return this;
    }

    /** Content picture (SimpleDraweeView) from a url. */
    public ViewHolder setContentImage(int viewId, String url)
    {
        IVUtils.setContentImage((SimpleDraweeView) getView(viewId), url);
        return this;
    }

    /** Picture (SimpleDraweeView) from a url, scaled to a width of 500. */
    public ViewHolder setImage_w500(int viewId, String url)
    {
        IVUtils.setImageWidth500((SimpleDraweeView) getView(viewId), url);
        return this;
    }

    /** Picture (SimpleDraweeView) from a url as it is. */
    public ViewHolder setImage(int viewId, String url)
    {
        IVUtils.setImageURI((SimpleDraweeView) getView(viewId), url);
        return this;
    }

    /** Picture (SimpleDraweeView) from a resource. */
    public ViewHolder setImageRes(int viewId, int res)
    {
        IVUtils.setImageRes((SimpleDraweeView) getView(viewId), res);
        return this;
    }

    /**
     * Another name for setImageRes: the resource goes into a SimpleDraweeView through IVUtils.
     */
    public ViewHolder setContentRes(int viewId, int res)
    {
        return setImageRes(viewId, res);
    }
}
