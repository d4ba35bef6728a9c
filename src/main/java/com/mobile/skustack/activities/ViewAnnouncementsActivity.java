/*
 * Lists the current user's announcements and shows the message of one tapped announcement below
 * its title. shown is a filtered, sorted copy of CurrentUser's announcements, rebuilt by setList
 * when the screen opens and when the hide option is toggled. Read state is the list of
 * announcement IDs, as strings, kept by CurrentUser; a tap adds the ID to it and toggles which
 * single row is expanded.
 */
package com.mobile.skustack.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.constants.SettingsPrefs;
import com.mobile.skustack.models.responses.rts.Announcement;
import com.mobile.skustack.sorts.AnnouncementSort;
import com.mobile.skustack.user.CurrentUser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The active announcements the shipping service (RTS) sent to this team: unread first, then by
 * priority, newest first. Tapping one opens its text and marks it read, which lowers the unread
 * count on the home screen's drawer. Read announcements can be hidden (setting
 * key_hideReadAnnouncements).
 */
public class ViewAnnouncementsActivity extends CommonActivity
{
	/**
	 * Rows as displayed, rebuilt by setList; the adapter reads it by position.
	 */
	private final List<Announcement> shown = new ArrayList<>();
	private final AnnouncementsAdapter adapter = new AnnouncementsAdapter();
	private TextView emptyView;
	/**
	 * ID of the one row whose message shows; null when none is open.
	 */
	private String expandedID = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_view_announcements);
		setTitle(getString(R.string.view_announcements));

		emptyView = findViewById(R.id.emptyView);
		RecyclerView recyclerView = findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);

		setList();
	}

	private boolean isHideRead()
	{
		return Skustack.getPreferenceBoolean(SettingsPrefs.key_hideReadAnnouncements, false);
	}

	private void setList()
	{
		shown.clear();
		// IDs are stored as strings, so each announcement's numeric ID is converted before the
		// lookup.
		final List<String> read = CurrentUser.getInstance().getReadAnnouncements();
		for (Announcement announcement : CurrentUser.getInstance().getAnnouncements())
		{
			// With hiding on, an announcement whose ID is in the read list is skipped; with it
			// off, all are shown.
			if (isHideRead() && read.contains(String.valueOf(announcement.getId())))
			{
				continue;
			}
			shown.add(announcement);
		}
		// Sorted after filtering, so hidden rows do not affect the order.
		Collections.sort(shown, new AnnouncementSort());

		emptyView.setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
		adapter.notifyDataSetChanged();
	}

	private void onAnnouncementClicked(Announcement announcement)
	{
		final String id = String.valueOf(announcement.getId());
		// Tapping the open row closes it; tapping another opens that one instead.
		expandedID = id.equals(expandedID) ? null : id;

		final List<String> read = CurrentUser.getInstance().getReadAnnouncements();
		// The check keeps an ID from being added twice.
		if (!read.contains(id))
		{
			read.add(id);
		}
		// Rows are redrawn but not refiltered, so with hiding on a row just read stays until
		// setList runs again.
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.view_announcements, menu);
		// The checkmark starts from the saved setting, off by default.
		menu.findItem(R.id.hideReadAnnouncements).setChecked(isHideRead());
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		if (item.getItemId() == R.id.hideReadAnnouncements)
		{
			// Flips the checkmark, saves the new value and refilters the list with it.
			final boolean hideRead = !item.isChecked();
			item.setChecked(hideRead);
			Skustack.postPrefBoolean(SettingsPrefs.key_hideReadAnnouncements, hideRead);
			setList();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class AnnouncementsAdapter extends RecyclerView.Adapter<AnnouncementsAdapter.AnnouncementViewHolder>
	{
		class AnnouncementViewHolder extends RecyclerView.ViewHolder
		{
			final TextView titleView;
			final TextView dateView;
			final TextView messageView;

			AnnouncementViewHolder(View itemView)
			{
				super(itemView);
				titleView = itemView.findViewById(R.id.titleView);
				dateView = itemView.findViewById(R.id.dateView);
				messageView = itemView.findViewById(R.id.messageView);
			}
		}

		@Override
		public AnnouncementViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			return new AnnouncementViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_announcement, parent, false));
		}

		@Override
		public void onBindViewHolder(AnnouncementViewHolder holder, int position)
		{
			final Announcement announcement = shown.get(position);
			final String id = String.valueOf(announcement.getId());
			final boolean isRead = CurrentUser.getInstance().getReadAnnouncements().contains(id);

			holder.titleView.setText(announcement.getTitle());
			// Unread titles are bold and read ones normal, recomputed each time a row is bound.
			holder.titleView.setTypeface(null, isRead ? Typeface.NORMAL : Typeface.BOLD);
			holder.dateView.setText(getString(R.string.scr_announcement_date_priority,
					String.valueOf(announcement.getCreatedOn()), String.valueOf(announcement.getPriority())));
			holder.messageView.setText(announcement.getMessage());
			holder.messageView.setVisibility(id.equals(expandedID) ? View.VISIBLE : View.GONE);
			// The listener captures this row's announcement and is replaced each time the holder
			// is rebound.
			holder.itemView.setOnClickListener(v -> onAnnouncementClicked(announcement));
		}

		@Override
		public int getItemCount()
		{
			return shown.size();
		}
	}
}
