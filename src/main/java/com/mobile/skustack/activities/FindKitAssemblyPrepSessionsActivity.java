/*
 * Lists the kit assembly prep sessions for one kit parent product and status, and lets the user
 * open a session or start a new one. onCreate reads the product ID and status string from the
 * intent, shows the response cached in FindKitAssemblyPrepSessionsInstance and sets the title and
 * subtitle from them. The floating button asks for confirmation, then passes the product ID,
 * quantity to assemble and FBA shipment ID from the intent to DialogManager. Tapping a row
 * requests that session's details. Paging calls WebServiceCaller.kitAssemblyPrepSessionGetAll with
 * the same product ID and status.
 */
package com.mobile.skustack.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.View;

import com.mobile.skustack.APITask;
import com.mobile.skustack.R;
import com.mobile.skustack.activities.singletons.FindKitAssemblyPrepSessionsInstance;
import com.mobile.skustack.date.DateTime;
import com.mobile.skustack.dialogs.DialogManager;
import com.mobile.skustack.dialogs.listeners.SimpleDialogClickListener;
import com.mobile.skustack.enums.KitAssemblyPrepSessionStatus;
import com.mobile.skustack.helpers.WebServiceCaller;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.models.kit.KitAssemblyPrepSession;
import com.mobile.skustack.models.responses.PaginatedWebServiceResponse;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.builders.HashMapBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindKitAssemblyPrepSessionsActivity extends FindMoreListActivity<KitAssemblyPrepSession> {

	/**
	 * Set from the "Status" extra; it drives the subtitle, whether rows show each session's
	 * status, and the status sent when paging.
	 */
	private KitAssemblyPrepSessionStatus sessionStatus;
	private String kitParentProductId = "";

	//===================================================================
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.headerText2.setText(this.getString(R.string.picked));

		try {

			final Intent intent = this.getIntent();

			// A missing extra leaves the product ID as an empty string, which is then used as the
			// title and in every request.
			this.kitParentProductId = intent.getStringExtra("KitParentProductId") != null ? intent.getStringExtra("KitParentProductId") : "";

			// A missing "Status" extra is turned into an empty string before being passed to
			// fromValue.
			String statusStr = intent.getStringExtra("Status") != null ? intent.getStringExtra("Status") : "";
			this.sessionStatus = KitAssemblyPrepSessionStatus.fromValue(statusStr);

			//This sends back an Enum
			if(intent.getSerializableExtra("sessionStatus") != null){
				// These two log lines only report whether the "sessionStatus" serializable extra
				// exists.
				ConsoleLogger.infoConsole(this.getClass(), "intent.getSerializableExtra(\"Status\") != null");
			} else {
				ConsoleLogger.infoConsole(this.getClass(), "intent.getSerializableExtra(\"Status\") == null");
			}

			// Casts the "sessionStatus" extra to the status enum, or uses Void when it is absent;
			// this value is only used in the log line below.
			KitAssemblyPrepSessionStatus kitStatus = intent.getSerializableExtra("sessionStatus") != null ? (KitAssemblyPrepSessionStatus) intent.getSerializableExtra("sessionStatus") : KitAssemblyPrepSessionStatus.Void;

			ConsoleLogger.infoConsole(this.getClass(), "intent serializable extra:" + kitStatus.name());

		} catch (Exception e) {
			// Any exception is only logged, and the list is still loaded afterwards.
			Trace.printStackTrace(this.getClass(), e);
		}

		this.setList(FindKitAssemblyPrepSessionsInstance.getInstance().getResponse());

		// The floating button is shown here and is the only way on this screen to start a new
		// session.
		this.fab.setVisibility(View.VISIBLE);

		this.fab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Start new kit assembly prep
				final Intent intent = FindKitAssemblyPrepSessionsActivity.this.getIntent();
				// The extras are read when the button is clicked; missing ones become 0 and 0L.
				final int qtyToAssemble = intent.getIntExtra("qtyToAssemble", 0);
				final long fbaInboundShipmentID = intent.getLongExtra("fbaShipmentID", 0L);

				startNewKitPrepSession(FindKitAssemblyPrepSessionsActivity.this, kitParentProductId, fbaInboundShipmentID, qtyToAssemble);
			}
		});

		this.setTitle(this.kitParentProductId);
		// The subtitle is the kit_prep_sessions text, the status enum's name and a closing
		// parenthesis.
		this.setSubtitle(this.getString(R.string.kit_prep_sessions) + sessionStatus.name() + ")");

	}
	//===================================================================

	//===================================================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);

		menu.findItem(R.id.filtersIcon).setVisible(false);

		return true;
	}
	//===================================================================


	/**********************************************************************************************/
	@Override
	public void setList(PaginatedWebServiceResponse<KitAssemblyPrepSession> response) {

		super.setList(response);

		this.mAdapter = new FindKitAssemblyPrepSessionAdapter(this, this.list);

		this.mRecyclerView.setAdapter(this.mAdapter);	

	}

	//===================================================================
	protected class FindKitAssemblyPrepSessionAdapter extends FindMoreListAdapter<KitAssemblyPrepSession> {

		//===================================================================
		public FindKitAssemblyPrepSessionAdapter(Context context, List<KitAssemblyPrepSession> myDataset) {
			super(context, myDataset);
		}
		//===================================================================

		//===================================================================
		@Override
		public void onBindViewHolder(final ViewHolder holder, final int listPosition) {

			final KitAssemblyPrepSession item = this.mDataSet.get(listPosition);

			final long itemID = item.getId();
			StringBuilder id = new StringBuilder("#");
			id.append(itemID);

			// Only when the screen lists All sessions does each row add its own status, so session
			// 57 reads "#57 (" plus its status name plus ")".
			if(FindKitAssemblyPrepSessionsActivity.this.sessionStatus == KitAssemblyPrepSessionStatus.All){
				id.append(" (" );
				id.append(item.getStatus().name());
				id.append(")" );
			}

			holder.textView1.setText(id.toString());

			final int qtyOfKits = item.getQtyOfKits();
			final int qtyOfKitsPicked = item.getQtyOfKitsPicked();
			final long fbaShipmentID = item.getFbaShipmentID();
			final long workOrderID = item.getWorkOrderID();
			final DateTime datePickStartedDate = item.getStartedOn();
			final String startedByUserName = item.getStartedByUserName();

			// The FBA shipment line is shown only for an ID above zero; 0 or less hides the view.
			if(fbaShipmentID > 0){
				holder.textView2.setText(FindKitAssemblyPrepSessionsActivity.this.getString(R.string.fBAShipmentID) + fbaShipmentID);
				holder.textView2.setVisibility(View.VISIBLE);
			} else {
				holder.textView2.setVisibility(View.GONE);
			}

			// The work order line follows the same rule: shown only for an ID above zero.
			if(workOrderID > 0){
				holder.textView3.setText(FindKitAssemblyPrepSessionsActivity.this.getString(R.string.workOrderID) + workOrderID);
				holder.textView3.setVisibility(View.VISIBLE);
			} else {
				holder.textView3.setVisibility(View.GONE);
			}

			// Builds the fourth line from the user name, a line break and the start date; with an
			// empty name only the date remains, and with neither part the view is hidden.
			StringBuilder releatedLine4 = new StringBuilder();
			if(startedByUserName.length() > 0){
				releatedLine4.append(startedByUserName);
				releatedLine4.append("\n");
			}

			// A null or default start date adds nothing.
			if(datePickStartedDate != null && !datePickStartedDate.isDefaultDate()){
				releatedLine4.append(datePickStartedDate.toStringCustom());
			}

			if(releatedLine4.length() > 0){
				holder.textView4.setText(releatedLine4.toString());
				holder.textView4.setVisibility(View.VISIBLE);
			} else {
				holder.textView4.setVisibility(View.GONE);
			}

			final String qtyOfKitsPickedStr = String.valueOf(qtyOfKitsPicked);
			final String qtyOfKitsStr = String.valueOf(qtyOfKits);

			// Picked kits go in qtyView and the total kits in qtyView2, so 2 of 6 kits picked
			// shows 2 and 6.
			holder.qtyView.setText(qtyOfKitsPickedStr);
			holder.qtyView2.setText(qtyOfKitsStr);


		}
		//===================================================================

	}
	/**********************************************************************************************/



	//===================================================================
	@Override
	public void onRowClick(View v, int position) {

		final KitAssemblyPrepSession session = this.list.get(position);

		// Requests the tapped session's details by its ID with the Initial call type.
		WebServiceCaller.kitAssemblyPrepSessionGetDetails(this, session.getId(), APITask.CallType.Initial);

	}
	//===================================================================


	//===================================================================
	@Override
	public void onRowLongClick(View v, int position) {

	}
	//===================================================================

	private void startNewKitPrepSession(final Context context, final String kitParentProductId, final long fbaShipmentID, final int qtyToAssemble) {

		// Shows a yes/no prompt built from the title, msg, pos and neg keys; only the positive
		// click is handled here.
		DialogManager.showMessage(context, new HashMapBuilder()
				.add("title", kitParentProductId)
				.add("msg", getString(R.string.create_kit_assembly_prompt))
				.add("pos", getString(R.string.Yes))
				.add("neg", getString(R.string.No))
				.build(), new SimpleDialogClickListener() {
			@Override
			public void listenForPositiveClick(DialogInterface dialog) {

				// The prompt is dismissed before the next dialog is opened.
				dialog.dismiss();

				// The map carries the kit product ID, quantity and FBA shipment ID under the keys
				// KitParentProductId, QtyToCreate and FBAShipmentID; the quantity and ID are boxed
				// as Integer and Long.
				final Map<String, Object> bundle = new HashMap<>();
				bundle.put("KitParentProductId", kitParentProductId);
				bundle.put("QtyToCreate", qtyToAssemble);
				bundle.put("FBAShipmentID", fbaShipmentID);

				// Show the kit assembly prep dialog
				DialogManager.getInstance().show(context, 35, bundle);
			}
		});

	}



	//===================================================================
	private void kitAssemblyPrepSessionGetActive(final int page, APITask.CallType callType) {

		// The request carries the product ID, session status and call type; the page number is not
		// part of it.
		WebServiceCaller.kitAssemblyPrepSessionGetAll(this, this.kitParentProductId, this.sessionStatus, callType);

	}
	//===================================================================


	//===================================================================
	@Override
	public void getNewPage(int page, APITask.CallType callType) {
		// Skipped only for an InfinitePaging call while on the last page with infinite scrolling
		// on; every other case reloads through kitAssemblyPrepSessionGetActive.
		if (callType == APITask.CallType.InfinitePaging && this.currentPage == this.totalPages && this.isInfiniteScrolling()) {
			ConsoleLogger.warningConsole(
					this.getClass(),
					"Cannot call WebService again. we are on the last page.");
		} else {

			this.kitAssemblyPrepSessionGetActive(page, callType);
		}
	}
	//===================================================================

	//===================================================================
	@Override
	public void onRefreshFinished() {
		// Run on a time delay

		try {

			final Handler handler = new Handler();
			// Turns the refresh spinner off 200 ms after the refresh finishes, on the looper of
			// the calling thread.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					FindKitAssemblyPrepSessionsActivity.this.swipeRefreshLayout.setRefreshing(false);
				}
			}, 200);


		} catch (Exception e) {
			Trace.printStackTrace(this.getClass(), e);
		}
	}
	//===================================================================

}
