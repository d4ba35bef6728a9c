/*
 * Purchase-order version of WriteNoteActivity that turns the screen's fields into PurchaseNote
 * objects and sends add, update, copy and delete requests through WebServiceCaller. The base class
 * supplies the note being edited (null when writing a new one) and the field values such as
 * mColor, mIsPinned, referenceID and usersToNotify. In onCreate it also lists the users an
 * existing note notifies.
 */
package com.mobile.skustack.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.mobile.skustack.R;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.po.PurchaseNote;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ColorsUtils;
import com.mobile.skustack.utils.EditTextUtils;
import com.mobile.skustack.utils.ValueParser;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class POWriteNotesActivity extends WriteNoteActivity
{
	@Override
	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		if( note != null )
		{
			final List<String> mTaggedUsers = note.getUserNamesToNotify();

			// With one user the text is "@x"; with several, each name gets a leading space, so x
			// and y give " @x @y".
			if( mTaggedUsers.size() > 0 )
			{
				taggedUsersField.setVisibility( View.VISIBLE );
				final StringBuilder builder = new StringBuilder();

				for( final String userName : mTaggedUsers )
				{
					if( mTaggedUsers.size() > 1 )
					{
						builder.append( " @" );
						builder.append( userName );
					}
					else
					{
						builder.append( '@' );
						builder.append( userName );
					}
				}
				taggedUsersField.setText( builder.toString() );
			}
			else
				taggedUsersField.setVisibility( View.GONE );
		}
	}

	@Override
	public boolean onCreateOptionsMenu( Menu menu )
	{
		super.onCreateOptionsMenu( menu );
		// The notify-users menu item is shown only when the user's setting allows it and a new
		// note is being written, not an existing one edited.
		if( CurrentUser.getInstance().isEnableNotifyUsersInNotes() && note == null )//Notify Users in Notes Setting
		{
			for( int i = 0; i < menu.size(); ++i )
			{
				final MenuItem item = menu.getItem( i );
				if( item.getItemId() == R.id.notifyUsers )
					item.setVisible( true );
			}
		}
		// Returns true so the menu is shown.
		return true;
	}

	@Override
	protected void addNote()
	{
		String content = EditTextUtils.getStringFromEditText( noteField, "" );
		// An empty body sends nothing and gives no feedback.
		if( content.length() == 0 )
			return;
		PurchaseNote addedNote = new PurchaseNote();
		addedNote.setCreatedOn( new DateTime() );
		addedNote.setCreatedBy( CurrentUser.getInstance().getUserID() );
		addedNote.setColor( ColorsUtils.colorToHexString( mColor ) );
		// The purchase id comes from the base class's referenceID string.
		addedNote.setPurchaseID( ValueParser.parseInt( referenceID ) );
		addedNote.setNote( content );
		addedNote.setTitle( EditTextUtils.getStringFromEditText( titleField, "" ) );
		addedNote.setPinned( mIsPinned );
		// Tagged users are sent as one comma-separated string, e.g. "x, y", alongside the
		// user-name list.
		addedNote.setTaggedUsers( StringUtils.join( usersToNotify, ", " ) );
		addedNote.setUserNamesToNotify( getUserNamesToNotify() );
		WebServiceCaller.addPurchaseNote( this, addedNote );
	}

	@Override
	protected void updateNote()
	{
		final String content = EditTextUtils.getStringFromEditText( noteField, "" );
		if( content.length() == 0 )
			return;
		// Edits the existing note object in place before sending it; its tagged users and creator
		// are left as they were.
		PurchaseNote mNote = (PurchaseNote) note;
		mNote.setColor( ColorsUtils.colorToHexString( mColor ) );
		mNote.setTitle( EditTextUtils.getStringFromEditText( titleField, "" ) );
		mNote.setPinned( mIsPinned );
		mNote.setNote( content );
		mNote.setModifiedBy( CurrentUser.getInstance().getUserID() );
		WebServiceCaller.updatePurchaseNote( this, mNote );
	}

	@Override
	protected void deleteNote()
	{
		if( note == null )
		{
			Trace.logErrorAndErrorConsoleWithMethodName( getClass(), "Nothing to delete!", new Object(){} );
			ToastMaker.error( this, "Nothing to delete!" );
			return;
		}
		// Closes the keyboard before the delete request is sent.
		AndroidUtils.closeKeyboard( this );
		WebServiceCaller.deletePurchaseNote( this, note.getId() );
	}

	@Override
	protected void copyNote()
	{
		try
		{
			// The copy keeps the original note's body, since setNote is not called, but takes its
			// title, color, pin state, tagged users and new creation data from the current screen.
			final PurchaseNote addedNote = new PurchaseNote( (PurchaseNote) note );
			addedNote.setCreatedOn( new DateTime() );
			addedNote.setCreatedBy( CurrentUser.getInstance().getUserID() );
			addedNote.setColor( ColorsUtils.colorToHexString( mColor ) );
			addedNote.setPurchaseID( ValueParser.parseInt( referenceID ) );
			addedNote.setTitle( EditTextUtils.getStringFromEditText( titleField, "" ) );
			addedNote.setPinned( mIsPinned );
			addedNote.setTaggedUsers( StringUtils.join( usersToNotify, ", " ) );
			addedNote.setUserNamesToNotify( getUserNamesToNotify() );

			WebServiceCaller.addPurchaseNote( this, addedNote );
		}
		catch( ClassCastException e )
		{
			Trace.printStackTrace( getClass(), e, "INote may not be the correct class type. Exception thrown when trying to cast it to PurchaseNote when trying to copy the note." );
		}
		catch( NullPointerException e )
		{
			Trace.printStackTrace( getClass(), e, "INote me be null. Exception thrown when trying to copy the note." );
		}
		catch( Exception e )
		{
			Trace.printStackTrace( getClass(), e );
		}
	}

	@Override
	protected void onTagNoteClicked()
	{

	}

	@Override
	protected void colorNote()
	{

	}

	@Override
	protected void shareNote()
	{

	}
}
