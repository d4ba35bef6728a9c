/*
 * Holds a tag card and its text and icon child views for showing one note tag. The children are
 * looked up once, by id, when the holder is built.
 */
package com.mobile.skustack.models.ui;

import com.mobile.skustack.R;

import android.widget.ImageView;
import android.widget.TextView;
import androidx.cardview.widget.CardView;

/**
 * Note Tag View Holder.
 */
public class NoteTagViewHolder
{
    public TextView tagView;
    public ImageView tagIcon;

    public TextView getTagView()
    {
        return tagView;
    }

    public void setTagView(TextView tagView)
    {
        this.tagView = tagView;
    }

    public ImageView getTagIcon()
    {
        return tagIcon;
    }

    public void setTagIcon(ImageView tagIcon)
    {
        this.tagIcon = tagIcon;
    }

    //!ctors
    public NoteTagViewHolder(CardView view)
    {
        // Android's findViewById returns null for an id the card lacks, so a layout without
        // tagView or tagIcon leaves that field null.
        this.view = view;
        this.tagView = view.findViewById(R.id.tagView);
        this.tagIcon = view.findViewById(R.id.tagIcon);
    }

    /**
     * The card the tag is shown on.
     */
    public CardView view;
}
