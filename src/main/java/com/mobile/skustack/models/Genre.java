package com.mobile.skustack.models;

import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * A group of the expandable list sample: a genre title and its artists.
 */
public class Genre extends ExpandableGroup<Artist>
{
    public Genre(String title, List<Artist> items)
    {
        super(title, items);
    }
}
