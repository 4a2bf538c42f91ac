/*
 * Shows a list of friendship levels as rows, each with the level's image, its "min - max" value
 * range and a lock icon. The row state comes from the closeness value passed to the constructor:
 * rows whose minimum it reaches are unlocked, and the row whose range holds it gets the "here"
 * marker. Rows are built by getView with the usual holder pattern. Each row's meet text is built
 * from the timestamp given at construction.
 */
package com.caldario.xixin.modules.relationship.studymate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.libs.imageloader.core.ImageLoader;
import com.caldario.libs.imageloader.core.assist.ImageSize;
import com.caldario.libs.imageloader.core.imageaware.ImageViewAware;
import com.caldario.xixin.modules.relationship.studymate.ui.UnlockCloseLevelActivity;
import com.caldario.xixinbase.modules.studymate.bean.Friendship;
import com.caldario.xixinbase.modules.studymate.bean.FriendshipTitle;
import com.caldario.xixinbase.modules.studymate.bean.StudymateInfo;
import com.caldario.xixinbase.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class UnlockCloseLevelAdapter extends BaseAdapter
{
    private UnlockCloseLevelActivity context;
    private List<FriendshipTitle> ships;
    private LayoutInflater inflater;
    /**
     * Current closeness score that every row is compared against; it is fixed for the adapter's
     * lifetime.
     */
    private int closeValue;
    /**
     * Millisecond timestamp turned into the meet date by toDate.
     */
    private long timetamsp;
    private Friendship friendship;
    private StudymateInfo info;

    public UnlockCloseLevelAdapter(UnlockCloseLevelActivity context,
            List<FriendshipTitle> ships, int closeValue, long timetamsp,
            Friendship friendShip, StudymateInfo info)
    {
        super();
        this.ships = ships;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.closeValue = closeValue;
        this.timetamsp = timetamsp;
        this.friendship = friendShip;
        this.info = info;
    }

    
    @Override
    public int getCount()
    {
        return ships.size();
    }

    
    @Override
    public Object getItem(int position)
    {
        // Returns null instead of throwing when the position is past the end of the list.
        return position < ships.size() ? ships.get(position) : null;
    }

    
    @Override
    public long getItemId(int position)
    {
        // The row id is just the position, so ids are not stable if the list changes.
        return position;
    }

    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder holder;
        // A new row is inflated and its views looked up only when no recycled view is offered. The
        // holder is stored as the tag so later reuse skips the findViewById calls.
        if (convertView == null)
        {
            convertView = inflater.inflate(
                    R.layout.adapter_unlock_close_level_item, null);
            holder = new ViewHolder();
            holder.hereLl = (LinearLayout) convertView.findViewById(
                    R.id.adapter_unlock_close_here_ll);
            holder.meetTimeTv = (TextView) convertView.findViewById(
                    R.id.adapter_unlock_close_meet_tv);
            holder.levelImg = (ImageView) convertView.findViewById(R.id.level_iv);
            holder.lockLevelImg = (ImageView) convertView.findViewById(R.id.lock_level_iv);
            holder.levelTv = (TextView) convertView.findViewById(
                    R.id.adapter_unlock_close_level_tv);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // Guards against a position beyond the list, which leaves a recycled view showing its old
        // content.
        if (position < ships.size())
        {
            FriendshipTitle invite = ships.get(position);
            int min = invite.getMinValue();
            int max = invite.getMaxValue();

            // A level counts as unlocked once closeValue reaches its minimum; with closeValue 0
            // the first row is still shown unlocked. Example: range 10-20 with closeValue 15 hides
            // the lock icon.
            if (closeValue >= min || (closeValue == 0 && position == 0))
            {
                holder.lockLevelImg.setVisibility(View.GONE);// 分界线以解锁
            } else
            {
                holder.lockLevelImg.setVisibility(View.VISIBLE);
            }

            // The marker's range includes the minimum but not the maximum. With ranges 0-10 and
            // 10-20 and closeValue 10, only the second row shows it. INVISIBLE keeps the marker's
            // space so rows stay aligned.
            if (closeValue < max && closeValue >= min)
            {
                holder.hereLl.setVisibility(View.VISIBLE);
            } else
            {
                holder.hereLl.setVisibility(View.INVISIBLE);
                holder.meetTimeTv.setText("");
            }
            // Loads the level image at a 350x350 target size with the shared options from
            // Constants and no loading listener.
            ImageLoader.getInstance().displayImage(invite.getUrl(),
                    new ImageViewAware(holder.levelImg),
                    new ImageSize(350, 350), Constants.getFCOptions(), null);
            // For example, a level with min 10 and max 20 shows "10 - 20".
            holder.levelTv.setText(invite.getMinValue() + " - "
                    + invite.getMaxValue());

            // The text is the constructor timestamp formatted by toDate with a fixed suffix, for
            // example "2016.03.05 遇见".
            holder.meetTimeTv.setText(toDate() + " 遇见");
        }

        return convertView;
    }

    private class ViewHolder
    {
        private ImageView levelImg;
        private ImageView lockLevelImg;
        private LinearLayout hereLl;
        private TextView meetTimeTv;
        private TextView levelTv;
    }

    /**
     * Builds a new formatter on each call. It uses the English locale so digits stay ASCII, and
     * the default time zone, so the day shown depends on the device's zone.
     */
    private String toDate()
    {
        SimpleDateFormat date = new SimpleDateFormat("yyyy.MM.dd", Locale.ENGLISH);
        Date d = new Date(timetamsp);
        return date.format(d);
    }

}
