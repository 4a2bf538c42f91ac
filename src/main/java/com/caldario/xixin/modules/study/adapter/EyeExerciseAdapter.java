/*
 * Backs a ranked list of ArenaResult rows for EyeExerciseActivity, each row showing rank, avatar,
 * user name and value. getView inflates item_arena_game once per recycled view and caches its
 * child views in a ViewHodler through findViewById. dealDynamicView then rebinds every field for
 * the current position. The list is kept by reference, so rank and last-row styling follow its
 * size at bind time.
 */
package com.caldario.xixin.modules.study.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.study.ui.EyeExerciseActivity;
import com.caldario.xixinbase.modules.studyproduct.bean.ArenaResult;
import com.caldario.xixinbase.util.Constants;
import com.caldario.xixinbase.util.Utils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class EyeExerciseAdapter extends BaseAdapter {

    /**
     * Assigned directly, not copied; its order is the displayed rank order.
     */
    private List<ArenaResult> arenaStudentList;
    private EyeExerciseActivity activity;
    private final LayoutInflater layoutInflater;

    public EyeExerciseAdapter(EyeExerciseActivity activity, List<ArenaResult> list) {
        this.arenaStudentList = list;
        this.activity = activity;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return arenaStudentList.size();
    }

    @Override
    public Object getItem(int position) {
        return arenaStudentList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodler mViewHodler;
        // A null convertView means no row is being recycled, so one is inflated with attachToRoot
        // false and its views are looked up once and stored as the tag. Recycled rows take the
        // holder back from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_arena_game, parent, false);
            mViewHodler = new ViewHodler();
            findViewById(convertView, mViewHodler);
            convertView.setTag(mViewHodler);
        } else {
            mViewHodler = (ViewHodler) convertView.getTag();
        }
        dealDynamicView(convertView, mViewHodler, position);
        return convertView;
    }

    public void findViewById(View view, ViewHodler viewholder) {
        viewholder.arenaGameSortTv = ((TextView) view.findViewById(R.id.arena_game_sort_tv));
        viewholder.arenaGamePortraitIv = ((SimpleDraweeView) view.findViewById(R.id.arena_game_portrait_iv));
        viewholder.arenaGameNameTv = ((TextView) view.findViewById(R.id.arena_game_name_tv));
        viewholder.arenaGameIntegral = ((TextView) view.findViewById(R.id.arena_game_integral));
        viewholder.arenaGameLL = ((LinearLayout) view.findViewById(R.id.arena_game_ll));
        viewholder.dividerView = view.findViewById(R.id.divider_view);
    }

    public void dealDynamicView(View view, ViewHodler viewHodler, int position) {
        final ArenaResult item = arenaStudentList.get(position);
        if (!TextUtils.isEmpty(item.getStudent().getAvatar())) {
            String url = Utils.getPicturThumbnailUrl(item.getStudent().getAvatar(), Constants.headImageSize);
            viewHodler.arenaGamePortraitIv.setImageURI(Uri.parse(url));
        } else {
            viewHodler.arenaGamePortraitIv.setImageURI(Uri.parse("res:///" + R.mipmap.avatar_default));
        }
        // Rank is one-based: position 0 shows "1".
        viewHodler.arenaGameSortTv.setText(position + 1 + "");

        // With an empty name the text is cleared, so a recycled row does not show the previous
        // student's name.
        if (!TextUtils.isEmpty(item.getStudent().getUserName())) {
            viewHodler.arenaGameNameTv.setText(item.getStudent().getUserName());
        } else {
            viewHodler.arenaGameNameTv.setText("");
        }
        viewHodler.arenaGameIntegral.setText(item.getValue() + "");
        // The first row gets the top-rounded background. The last row gets the bottom-rounded one
        // with its divider hidden. With a single row, position 0 matches first, so only the
        // top-rounded shape applies.
        if (position == 0) {
            viewHodler.arenaGameLL.setBackgroundResource(R.drawable.shape_plan_circle_white_up_radius);
        } else if (position == arenaStudentList.size() - 1) {
            viewHodler.arenaGameLL.setBackgroundResource(R.drawable.shape_plan_circle_white_down_radius);
            viewHodler.dividerView.setVisibility(View.GONE);
        } else {
            viewHodler.arenaGameLL.setBackgroundColor(Color.WHITE);
            viewHodler.dividerView.setVisibility(View.VISIBLE);
        }
    }

    class ViewHodler {
        private TextView arenaGameSortTv, arenaGameNameTv, arenaGameIntegral;
        private SimpleDraweeView arenaGamePortraitIv;
        private LinearLayout arenaGameLL;
        private View dividerView;
    }
}
