package com.caldario.xixin.modules.topic.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.caldario.kehoubang.R;
import com.caldario.xixin.modules.topic.util.IVUtils;
import com.caldario.xixinbase.modules.studyproduct.bean.Attachment;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Rows of the mixed (text and picture) post body: a text block edits the attachment's url, which
 * holds its text; a picture shows the local file. Each row can be deleted, and DragView moves
 * rows through {@link #move(int, int)}.
 */
public class DragListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<Attachment> mAttachments;

    /**
     * The list is kept, not copied: move and delete change the caller's list in place.
     */
    public DragListViewAdapter(Context context, List<Attachment> attachments) {
        mContext = context;
        mAttachments = attachments;
    }

    @Override
    public int getCount() {
        // A null list shows as empty rather than failing.
        return mAttachments == null ? 0 : mAttachments.size();
    }

    @Override
    public Attachment getItem(int position) {
        return mAttachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Moves the row at from to position to, keeping the order of the others.
     */
    public void move(int from, int to) {
        // Out-of-range or equal positions are ignored, so a drop outside the rows changes nothing.
        if (from == to || from < 0 || to < 0 || from >= getCount() || to >= getCount()) {
            return;
        }
        // Remove then insert at to: [A,B,C,D] with move(0,2) gives [B,C,D] and then [B,C,A,D], so
        // the row lands exactly at index to.
        mAttachments.add(to, mAttachments.remove(from));
        notifyDataSetChanged();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Text rows keep a TextWatcher bound to one attachment, so rows are not recycled.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_drag_list_item, parent, false);
        EditText text = (EditText) view.findViewById(R.id.drag_item_text);
        SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.drag_item_image);
        ImageView delete = (ImageView) view.findViewById(R.id.drag_item_delete);
        final Attachment attachment = getItem(position);
        // Text blocks keep their text in the url field, so it is shown and edited as plain text;
        // any other type treats the url as a local file path.
        if (Attachment.AttachmentType.TYPE_NO.equals(attachment.getType())) {
            image.setVisibility(View.GONE);
            text.setVisibility(View.VISIBLE);
            text.setText(attachment.getUrl());
            text.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Every keystroke is written straight into the attachment, so the list always
                    // holds the current text without a separate save step.
                    attachment.setUrl(s.toString());
                }
            });
        } else {
            text.setVisibility(View.GONE);
            image.setVisibility(View.VISIBLE);
            IVUtils.setImageFile(image, attachment.getUrl());
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes by object rather than by position, because the captured position goes
                // stale once rows move or are deleted.
                mAttachments.remove(attachment);
                notifyDataSetChanged();
            }
        });
        return view;
    }
}
