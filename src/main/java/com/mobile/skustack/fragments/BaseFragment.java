/*
 * Fragment that reads a layout, a title and an icon from its argument bundle when its view is
 * created, and inflates that layout or falls back to an empty View.
 */
package com.mobile.skustack.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class BaseFragment
	extends Fragment
{
	public static final String KEY_layoutResource = "layoutResource";
	public static final String KEY_title = "title";
	public static final String KEY_iconResource = "iconResource";

	/**
	 * These fields keep their defaults until onCreateView runs with non-null arguments, so before
	 * that the getters return NO_ID and an empty title.
	 */
	private int layoutResource = View.NO_ID;
	private String title = "";
	private int iconResource = View.NO_ID;

	@Override
	public void setArguments(@Nullable Bundle args)
	{
		super.setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		Bundle args = getArguments();
		if (args != null)
		{
			layoutResource = args.getInt(KEY_layoutResource, View.NO_ID);
			title = args.getString(KEY_title, "");
			iconResource = args.getInt(KEY_iconResource, View.NO_ID);
		}
		// Only a positive id is inflated; NO_ID is -1, so a bundle without the layout key gives a
		// plain empty View.
		return layoutResource > 0 ? inflater.inflate(layoutResource, container,
				false) : new View(getContext());
	}

	public boolean isIconNull()
	{
		return iconResource == View.NO_ID;
	}

	public String getTitle()
	{
		return title;
	}

	public int getIconResource()
	{
		return iconResource;
	}

	public int getLayoutResource()
	{
		return layoutResource;
	}
}
