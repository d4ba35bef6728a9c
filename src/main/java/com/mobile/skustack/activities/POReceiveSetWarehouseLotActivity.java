/*
 * Shows the lots of the purchase order held in POReceiveInstance and lets the user pick one as the
 * focused lot, create lots through a dialog, and delete lots that have no received units. The lot
 * list and the focused lot live in that singleton; this screen reads both, and its inner adapter
 * reads the focused lot on every bind to highlight one row. Anything that changes the focus is
 * followed by notifyDataSetChanged so all rows re-bind. Server calls go through WebServiceCaller,
 * and refreshes reload the list from the singleton.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mobile.skustack.APITask;
import com.mobile.skustack.ActivityLauncher;
import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.singletons.POReceiveInstance;
import com.mobile.skustack.adapters.GenericRecyclerViewAdapter;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.EmptyListLayoutData;
import com.mobile.skustack.models.po.WarehouseLot;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.List;

public class POReceiveSetWarehouseLotActivity extends CoordlayoutRecyclerViewActivity<WarehouseLot>
{
	/**
	 * Purchase id read from POReceiveInstance in onCreate and used for the title and for each lot
	 * reload; it stays 0 if that read throws.
	 */
	private int purchaseID;

	@Override
	public void onBackPressed()
	{
		ConsoleLogger.infoConsole( getClass(), "onBackPressed" );
		Intent returnIntent = new Intent();
		returnIntent.putExtra( "fromClass", getClass().getSimpleName().trim() );
		ConsoleLogger.infoConsole( getClass(), "calling (next) ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult( this, returnIntent )" );
		ConsoleLogger.infoConsole( getClass(), "fromClass = " + getClass().getSimpleName().trim() );
		ActivityLauncher.getInstance().onBackPressedWithTransition_ForResult( this, returnIntent );
	}

	@Override
	protected void onCreate( @Nullable Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		// Any exception from the singleton is only logged, so the screen still opens with no title
		// and purchaseID left at 0.
		try
		{
			purchaseID = POReceiveInstance.getInstance().getPurchaseID();
			// For purchase 1234 the title is "#1234" followed by the lots string resource.
			setTitle( "#" + String.valueOf( purchaseID ) + getString( R.string.lots ) );
		}
		catch( Exception e )
		{
			Trace.printStackTrace( getClass(), e );
		}

		setEmptyListLayoutData( new EmptyListLayoutData( R.drawable.ic_group,
														 "No lot numbers yet for this PO",
														 "Click the '+' button to create some now!" ) );

		if( POReceiveInstance.getInstance().getCurrentFocusedLot() == null )
			ConsoleLogger.infoConsole( getClass(), "POReceiveInstance.getInstance().getCurrentFocusedLot() == null" );
		else
		{
			ConsoleLogger.infoConsole( getClass(), "POReceiveInstance.getInstance().getCurrentFocusedLot() != null" );
			ConsoleLogger.infoConsole( getClass(), "POReceiveInstance.getInstance().getCurrentFocusedLot() = " + POReceiveInstance.getInstance().getCurrentFocusedLot().getLotNumber() );
		}

		// The list is read from the singleton here, so lots loaded before this screen opened show
		// at once without a server call.
		setList( POReceiveInstance.getInstance().getLots() );

		// Re-binds every row so a lot that was already focused gets its highlight.
		if( POReceiveInstance.getInstance().getCurrentFocusedLot() != null )
		{
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void addItem( final WarehouseLot lot )
	{
		int oldListCount = mList.size();
		ConsoleLogger.infoConsole( getClass(), "oldListCount = " + oldListCount );
		ConsoleLogger.infoConsole( getClass(), "addItem" );
		super.addItem( lot );
		int newListCount = mList.size();
		ConsoleLogger.infoConsole( getClass(), "newListCount = " + newListCount );
		if( oldListCount == 0 && newListCount == 1 )
		{
			mainContainer.setVisibility( View.VISIBLE );
			emptyListContainer.setVisibility( View.GONE );

			DialogManager.showMessage( this,
										new HashMapBuilder().add( "title", getString( R.string.creation_success ) )
																.add( "iconTintedPrimary", R.drawable.ic_check_marked_circle_outline )
																.add( "msg",  getString( R.string.created_whLot ) + lot.getLotNumber() +  getString( R.string.focus_on_lot ))
																.add( "pos", getString( R.string.OK ) )
																.build(),
										new SimpleDialogClickListener()
										{
											@Override
											public void listenForPositiveClick( DialogInterface dialog )
											{
												dialog.dismiss();
											}
										} );
		}
	}

	@Override
	public boolean removeItem( final WarehouseLot itemToRemove )
	{
		int oldListCount = mList.size();
		ConsoleLogger.infoConsole( getClass(), "oldListCount = " + oldListCount );
		ConsoleLogger.infoConsole( getClass(), "removeItem" );
		boolean itemRemoved = super.removeItem( itemToRemove );
		int newListCount = mList.size();
		ConsoleLogger.infoConsole( getClass(), "newListCount = " + newListCount );
		if( newListCount == 0 )
		{
			mainContainer.setVisibility( View.INVISIBLE );
			emptyListContainer.setVisibility( View.VISIBLE );

			ImageView imageView = (ImageView) findViewById( R.id.emptyListContainerIcon );
			TextView textView1 = (TextView) findViewById( R.id.emptyListContainerTextView1 );
			TextView textView2 = (TextView) findViewById( R.id.emptyListContainerTextView2 );

			imageView.setImageResource( emptyListLayoutData.iconRes );
			textView1.setText( emptyListLayoutData.text1 );
			textView2.setText( emptyListLayoutData.text2 );
		}
		return itemRemoved;
	}

	@Override
	protected GenericRecyclerViewAdapter createAdapter()
	{
		return new POReceiveSetWarehouseLotAdapter( this, this );
	}

	@Override
	public void onRefreshFinished()
	{
		try
		{
			Handler handler = new Handler();
			handler.postDelayed( new Runnable()
			{
				@Override
				public void run()
				{
					setList( POReceiveInstance.getInstance().getLots() );
					mSwipeRefreshLayout.setRefreshing( false );
				}
			}, 200 );
		}
		catch( Exception e )
		{
			Trace.printStackTrace( getClass(), e );
		}
	}

	@Override
	public void getNewPage( int page, APITask.CallType callType )
	{
		WebServiceCaller.warehouseLotGetAllForPO( this, purchaseID, APITask.CallType.Refresh );
	}

	@Override
	protected void onFabClicked( View fab )
	{
		DialogManager.getInstance().show( this, 91 );
	}

	@Override
	public void onClick( View item, int position, WarehouseLot lot )
	{
		ConsoleLogger.infoConsole( getClass(), "onClick" );
		WarehouseLot currentFocusedLot = POReceiveInstance.getInstance().getCurrentFocusedLot();
		// Compared with equals, so the focus check depends on WarehouseLot's equality.
		boolean isCurrentFocusedLot = currentFocusedLot != null && currentFocusedLot.equals( lot );
		POReceiveInstance.getInstance().setCurrentFocusedLot( isCurrentFocusedLot ? null : lot );
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onLongClick( View item, int position, WarehouseLot item2 )
	{
		ConsoleLogger.infoConsole( getClass(), "onLongClick" );
		if( item2.getTotalUnitsReceived() > 0 )
		{
			String msg = getString( R.string.cannot_delete_lot_error );
			Trace.logWarningAndWarningConsoleWithMethodName( getClass(), msg, new Object(){} );
			ToastMaker.warning( this, msg );
			return;
		}
		// Captured into finals so the dialog listener can read them after this method returns.
		final long id = item2.getId();
		WarehouseLot currentFocusedLot = POReceiveInstance.getInstance().getCurrentFocusedLot();
		boolean isCurrentFocusedLot = currentFocusedLot != null && currentFocusedLot.equals( item2 );
		DialogManager.showMessage(  this,
										new HashMapBuilder().add( "title", getString( R.string.delete_lot ) )
																.add( "msg", getString( R.string.delete_lot_warning ) )
																.add( "iconTintedPrimary", R.drawable.action_trash )
																.add( "pos" , getString( R.string.Delete ) )
																.add( "neg" , getString( R.string.edit ) )
																.add( "neu" , getString( R.string.Cancel ) )
																.build(),
								 							new DialogClickListener()
								 							{
																@Override
																public void listenForPositiveClick( DialogInterface dialog )
																{
																	dialog.dismiss();
																	// Clears the focus before the delete request so no
																	// row keeps pointing at a lot that is being removed.
																	if( isCurrentFocusedLot )
																	{
																		POReceiveInstance.getInstance().setCurrentFocusedLot( null );
																		mAdapter.notifyDataSetChanged();
																	}
																	WebServiceCaller.warehouseLotDelete( POReceiveSetWarehouseLotActivity.this, id );
																}

																@Override
																public void listenForNegativeClick( DialogInterface dialog )
																{
																	dialog.dismiss();
																}

																@Override
																public void listenForNeutralClick( DialogInterface dialog )
																{
																	dialog.dismiss();
																}
															} );
	}

	/**
	 * Binds lots to row_po_manage_lot rows, reading the focused lot from POReceiveInstance on each
	 * bind.
	 */
	public class POReceiveSetWarehouseLotAdapter extends GenericRecyclerViewAdapter<WarehouseLot>
	{
		public POReceiveSetWarehouseLotAdapter( @NonNull Context context, @Nullable OnViewHolderClick onViewHolderClick )
		{
			super( context, onViewHolderClick );
		}

		public POReceiveSetWarehouseLotAdapter( @NonNull Context context,
												@NonNull List<WarehouseLot> list,
												@NonNull OnViewHolderClick<WarehouseLot> onViewHolderClick )
		{
			super( context, list, onViewHolderClick );
		}

		@Override
		protected View createView( @NonNull Context context, @NonNull ViewGroup parent, int viewType )
		{
			LayoutInflater li = (LayoutInflater) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
			// attachToRoot is false because RecyclerView attaches the row itself; parent is passed
			// only for its layout params.
			return li.inflate( R.layout.row_po_manage_lot, parent, false );
		}

		@Override
		protected void bindView( WarehouseLot lot, @NonNull ViewHolder viewHolder )
		{
			// A null lot leaves the row showing whatever it was last bound to.
			if( lot != null )
			{
				TextView lotNumberView = (TextView) viewHolder.getView( R.id.lotNumberView );
				TextView expiryDateView = (TextView) viewHolder.getView( R.id.expiryDateView );
				TextView qtyReceivedView = (TextView) viewHolder.getView( R.id.qtyReceivedView );

				lotNumberView.setText( lot.getLotNumber() );
				DateTime expiryDate = lot.getExpiryDate();
				if( expiryDate != null )
				{
					// recycled rows may have hidden this view earlier
					expiryDateView.setVisibility( View.VISIBLE );
					// An expiry date is shown as month and year only, e.g. "03-2025".
					expiryDateView.setText( expiryDate.toString( "MM-yyyy" ) );
				}
				else
					expiryDateView.setVisibility( View.GONE );

				qtyReceivedView.setText( String.valueOf( lot.getTotalUnitsReceived() ) );

				WarehouseLot currentFocusedLot = POReceiveInstance.getInstance().getCurrentFocusedLot();
				boolean isCurrentFocusedLot = currentFocusedLot != null && currentFocusedLot.equals( lot );
				// Both cases set a color because a recycled row keeps the background of the lot it
				// showed before.
				int bgColorId = isCurrentFocusedLot ? R.color.greenLight_trans35 : R.color.transparent;
				int bgColor = Skustack.getColorFromResources( bgColorId );
				viewHolder.itemView.setBackgroundColor( bgColor );

				ConsoleLogger.infoConsole( getClass(), "-------------------------------------------" );
				ConsoleLogger.infoConsole( getClass(), "bindView called" );
				ConsoleLogger.infoConsole( getClass(), "\nlot = " + lot.toString() );
				ConsoleLogger.infoConsole( getClass(), "\ncurrentFocusedLot = " + (currentFocusedLot != null ? currentFocusedLot.toString() : "NULL") );
				ConsoleLogger.infoConsole( getClass(), "isCurrentFocused = " + isCurrentFocusedLot );
				ConsoleLogger.infoConsole( getClass(), "bgColor = " + bgColorId );
			}
		}
	}
}
