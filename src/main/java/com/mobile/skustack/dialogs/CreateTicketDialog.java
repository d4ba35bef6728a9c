/*
 * Builds the "request support" dialog, which either files a new support ticket or adds a file to
 * an existing one, chosen by a spinner whose last position is saved as a preference. In create
 * mode the typed message, the day's trace file and the settings file (both Base64) go in one
 * request through ContactAPIService; a successful reply stores the returned modification key and
 * offers a gallery photo. In add-file mode the typed ticket number leads to either a log search
 * dialog or the photo picker, and a label fetches the team's open tickets (getting a modification
 * key first if none is stored). A second public path, getTokenCreateTicket → sendTicket →
 * attachSettingsToTicket, gets a token, sends the trace file, then attaches the settings file in a
 * separate call. Each path closes the shared loading dialog through dismissDialog.
 */
package com.mobile.skustack.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import com.mobile.skustack.R;
import com.mobile.skustack.Skustack;
import com.mobile.skustack.activities.CommonActivity;
import com.mobile.skustack.activities.WarehouseManagementActivity;
import com.mobile.skustack.activities.singletons.CreateTicketDialogViewInstance;
import com.mobile.skustack.dialogs.listeners.DialogClickListener;
import com.mobile.skustack.dialogs.material.MaterialDialogManager;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.manager.ServerManager;
import com.mobile.skustack.models.contact.Attachment;
import com.mobile.skustack.models.contact.Contact;
import com.mobile.skustack.models.contact.SupportTicket;
import com.mobile.skustack.models.contact.TicketResponse;
import com.mobile.skustack.models.requests.contact.CreateTicketBody;
import com.mobile.skustack.retrofit.api.ApiUtils_New;
import com.mobile.skustack.retrofit.api.calls.DeltaTokenAPICall;
import com.mobile.skustack.retrofit.api.calls.GetModificationKeyAPICall;
import com.mobile.skustack.retrofit.api.services.ContactAPIService;
import com.mobile.skustack.ui.ToastMaker;
import com.mobile.skustack.ui.listeners.OnItemSelectedListenerWithCounter;
import com.mobile.skustack.user.CurrentUser;
import com.mobile.skustack.utils.AndroidUtils;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.ResourceUtils;
import com.mobile.skustack.utils.ViewUtils;
import com.mobile.skustack.utils.builders.HashMapBuilder;
import com.mobile.skustack.webservice.CreateTicket.APIService;
import com.mobile.skustack.webservice.CreateTicket.AttachFileRequest;
import com.mobile.skustack.webservice.CreateTicket.CreateTicketFullResponse;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * view, context and dialog come from DialogView; dialog stays null until show() builds it, so
 * anything that dismisses it needs show() to have run.
 */
public class CreateTicketDialog extends DialogView 
{
	/**
	 * Set only by dialog(); dismissDialog does not close it.
	 */
	ProgressDialog	progressDialog;
	/**
	 * Holds the ticket message in mode 0 and the numeric ticket ID in any other mode, as switched
	 * by toggleUI.
	 */
	EditText		ticketET;
	ProgressBar		progressbar;
	private TextView ticketIDFindLabel;
	/**
	 * Spinner position read from the CREATE_TICKET_MODE preference, 0 when it has never been
	 * saved.
	 */
	private int savedMode;
	private AppCompatSpinner spinner;

	/**
	 * init runs on the superclass's view here, so the spinner, text field, progress bar and label
	 * are all set before show() uses them.
	 */
	public CreateTicketDialog(Context context, Map<String, Object> message) 
	{
		super(context, R.layout.dialog_create_ticket, message);
		init(view);
	}

	@Override
	protected void init(View view) 
	{
		spinner = (AppCompatSpinner)view.findViewById(R.id.spinner);

		// Outside an Activity the spinner gets no entries, so getSelectedItemPosition later reads
		// no valid position.
		if(getContext() instanceof Activity){
			Activity activity = (Activity)getContext();

			// Set the contents of the spinner
			ViewUtils.setSpinnerFromStringArray(activity, spinner, R.array.requestSupportSpinnerArray);

			if(activity instanceof WarehouseManagementActivity){
				AndroidUtils.openKeyboard(activity);
			}
		}

		// Only read here; show() applies it after the dialog is visible and the positive click
		// writes it back.
		this.savedMode = Skustack.getPreferenceInt("CREATE_TICKET_MODE", 0);

		this.ticketET = (EditText) view.findViewById(R.id.ticketET);
		this.progressbar = (ProgressBar) view.findViewById(R.id.progressbar);

		this.ticketIDFindLabel = (TextView)view.findViewById(R.id.ticketIDFindLabel);
		// The label only shows in ticket-number mode; tapping it swaps this dialog for the
		// open-ticket lookup.
		this.ticketIDFindLabel.setOnClickListener(
				v -> 
				{
					dialog.dismiss();
					getModificationKey();
				}
				);		
		Log.i("createticket", "init");
		ticketET.requestFocus();
	}

	/**
	 * Makes sure a modification key exists before listing tickets: an empty key triggers
	 * GetModificationKeyAPICall, and tickets_GeList runs only after it succeeds; a stored key goes
	 * straight to the list.
	 */
	private void getModificationKey(){
		if(CurrentUser.getInstance().getModificationKey().length() == 0){
			GetModificationKeyAPICall.getModificationKey(
					modificationKey ->
					{
						tickets_GeList();
						return null;
					},
					() ->
					{
						ToastMaker.error(getContext(), 
								"Failed to get the modification key; cannot find open tickets!"
								);
						return null;
					}
					);
		}else{
			tickets_GeList();
		}
	}

	/**
	 * Requests open tickets for the stored modification key; a non-empty list is handed to the
	 * dialog registered as 138 under the "TicketList" key, and an empty one only raises a toast
	 * naming the team.
	 */
	private void tickets_GeList(){
		ApiUtils_New.getContactApiService().getOpenTickets(
				CurrentUser.getInstance().getModificationKey(), 6)
		.enqueue(new Callback<List<SupportTicket>>() {
			@Override
			public void onResponse(Call<List<SupportTicket>> call, Response<List<SupportTicket>> response) {

				ConsoleLogger.infoConsole(getClass(), "getToken() onResponse() called ");
				ConsoleLogger.infoConsole(getClass(), response.message());

				if (response.isSuccessful()) {                
					Log.i("LOG", "post submitted to API."); 


					if(response.body().isEmpty()){
						ToastMaker.error(context, "There are no open tickets for " +
								CurrentUser.getInstance().getTeamName() + "!");
					}else{
						HashMap<String,Object> map = new HashMap<>();
						map.put("TicketList", response.body());

						DialogManager.getInstance().show(context, 138, map);
					}
				} else {
					try {
						// Error bodies are expected as JSON with a "message" field, which is shown
						// as the toast text.
						JSONObject errorBodyJsonObject = 
								new JSONObject(response.errorBody().string());
						ConsoleLogger.infoConsole(getClass(), errorBodyJsonObject.getString("message"));
						ToastMaker.error(getContext(), 
								errorBodyJsonObject.getString("message")
								);
					} catch (Exception e) {
						// A missing error body, non-JSON text or absent "message" key all end
						// here, showing the exception text instead.
						ToastMaker.errorAndTrace(getContext(), e.getMessage());
					}
				}



			}

			@Override
			public void onFailure(Call<List<SupportTicket>> call, Throwable t) {
				// A network failure is only logged; the user sees no toast.
				ConsoleLogger.errorConsole(getClass(), "Unable to submit post to API.");
			}
		});
	}

	@Override
	public void show() 
	{
		// Runs the whole submit flow when the positive button is pressed; mode 0 creates a ticket,
		// any other position treats the text as an existing ticket number.
		DialogClickListener dialogClickListener = new DialogClickListener()
		{
			@Override
			public void listenForPositiveClick(final DialogInterface dialog) 
			{
				try{
					// The position is saved before validation, so even an empty submit remembers
					// the chosen mode for next time.
					final int selectedMode = spinner.getSelectedItemPosition();

					// When we know what mode was selected, save the preference
					Skustack.postPref("CREATE_TICKET_MODE", selectedMode);

					// Create a new Support Ticket
					if(selectedMode == 0){
						Log.i("createticket", "listenForPositiveClick");

						// An empty message stops here with a toast and the dialog's work does not
						// proceed.
						if(ticketET.getText().toString().isEmpty())
						{
							ToastMaker.error(getContext(), context.getString(R.string.empty_msg_field_error));
						}else{







							// then call webservice to create ticket
							progressbar.setVisibility(View.VISIBLE);
							String username = CurrentUser.getInstance().getUsername();
							final String team = CurrentUser.getInstance().getTeamName();
							String msg = ticketET.getText().toString();
							ServerManager.getInstance().getWebServiceUrl();

							// Subject is the resource text followed by the team name, e.g. team
							// "North" gives the resource text ending in "North".
							String tcktSubject = context.getString(R.string.ticket_for_team) + team + "";						 
							String SubjectHashed = tcktSubject;

							// Attach the latest trace file
							ArrayList<Attachment> list = new ArrayList<Attachment>();
							// Reading either file can throw IOException, which falls through to
							// the catch below and shows the submit-error toast.
							File traceFile = Trace.getTodaysTraceFile();
							Attachment traceAttachment = new Attachment();
							traceAttachment.setFileName(traceFile.getName());	
							// Base64.DEFAULT breaks output into lines; removing the line separator
							// leaves one unbroken string for the JSON field.
							traceAttachment.setFile(Base64.encodeToString(
									FileUtils.readFileToByteArray(traceFile),
									Base64.DEFAULT).replaceAll(System.getProperty("line.separator"), "")
									);

							// Attach the settings file
							File settingsFile = Trace.getSettingsFile();
							Attachment settingsAttachment = new Attachment();
							settingsAttachment.setFile(Base64.encodeToString(
									FileUtils.readFileToByteArray(settingsFile),
									Base64.DEFAULT
									).replaceAll(System.getProperty("line.separator"), "")
											);
							settingsAttachment.setFileName(settingsFile.getName());

							// Now add the two pieces to the list of attachments
							list.add(traceAttachment);
							list.add(settingsAttachment);


							ConsoleLogger.infoConsole(getClass(), "SubmitTicket() Called");

							CreateTicketBody body = new CreateTicketBody();
							Contact contact = new Contact();
							// Full name is first and last name joined by one space, and the
							// username doubles as the contact email.
							contact.setName(CurrentUser.getInstance().getFirstName() + " " + 
									CurrentUser.getInstance().getLastName());
							contact.setEmail(username);

							body.setTeamName(team);
							body.setContact(contact);
							body.setSubject(SubjectHashed);
							body.setContent(msg);
							body.setAttachments(list);

							// From here the request is asynchronous; its callbacks close the
							// loading dialog this call opens.
							createTicket(body);
						}

					// Add a file to an existing ticket
					}else{
						// Add-file mode: the text must hold a ticket number before the choice
						// dialog appears.
						if(ticketET.getText().toString().isEmpty())
						{
							ToastMaker.error(getContext(), context.getString(R.string.no_ticket_number));
						}else{

							// Keys title, pos, neg and neu set the dialog title and the labels of
							// its three buttons.
							HashMap<String, Object> map = new HashMapBuilder<String, Object>()
									.add("title", context.getString(R.string.add_file_to_ticket))
									.add("pos", "Search logs")
									.add("neg", "Add photo from gallery")
									.add("neu", context.getString(R.string.Cancel))
									.build();

							DialogManager.showMessage(context, map, new DialogClickListener(){
								@Override
								public void listenForPositiveClick(DialogInterface dialog) 
								{
									dialog.dismiss();
									// The ticket ID is stored on the activity before the log
									// search dialog (registered as 126) opens.
									if(context instanceof CommonActivity){
										((CommonActivity)context).setTicketID(Integer.parseInt(ticketET.getText().toString()));
									}

									DialogManager.getInstance().show(context, 126);
								}

								@Override
								public void listenForNegativeClick(DialogInterface dialog)
								{
									dialog.dismiss();
									// The number is parsed only when this button is pressed, after
									// the surrounding try block has already finished.
									selectPhotoFromGallery(
											Integer.parseInt(ticketET.getText().toString())
											);
								}

								@Override
								public void listenForNeutralClick(DialogInterface dialog) 
								{
									dialog.dismiss();
								}
							});
						}
						// Clears the shared ticket-ID holder whether or not a number was entered.
						CreateTicketDialogViewInstance.getInstance().clear();
					}
				}catch(Exception ex){
					// Hides the inline progress bar, since the failure happened before any request
					// was sent.
					Trace.printStackTrace(getClass(), ex);
					progressbar.setVisibility(View.GONE);
					ToastMaker.error(getContext(), context.getString(R.string.unable_to_submit_ticket_error));
				}
			}

			// Sends the ticket with both attachments in a single request. The loading dialog
			// opened here is dismissed once the request finishes, whatever its outcome.
			private void createTicket(CreateTicketBody createTicketBody){
				ContactAPIService contactAPIService = ApiUtils_New.getContactApiService();

				// Show a loading spinner dialog
				MaterialDialogManager.showIndeterminateProgressDialog(
						getContext(), 
						context.getString(R.string.Creating_Ticket),
						context.getString(R.string.please_wait_msg), 
						context.getResources().getColor(R.color.colorAccent)
						);

				// "Skustack" is sent as the first argument of createTicket along with the built
				// body.
				contactAPIService
				.createTicket("Skustack", createTicketBody)
				.enqueue(new Callback<TicketResponse>(){

					@Override
					public void onResponse(Call<TicketResponse> call, Response<TicketResponse> response) {
						if (response.isSuccessful())
						{
							// The two checks split on the returned ID: zero or negative is treated
							// as failure, positive as a created ticket.
							if(response.body().getId() <= 0){
								dismissDialog();
								ToastMaker.error(getContext(), context.getString(R.string.ticket_creation_failure_error));
							}
							if(response.body().getId() > 0){
								final int ticketID = response.body().getId();
								final String modKey = response.body().getModificationKey();

								// Storing the returned key lets a later open-ticket lookup in
								// getModificationKey skip its key fetch.
								CurrentUser.getInstance().setModificationKey(modKey);
								// Dismiss the loading spinner dialog
								dismissDialog();

								HashMap<String, Object> map = new HashMapBuilder<String, Object>()
										.add("title", context.getString(R.string.created_ticket) + ticketID)
										.add("msg", "Would you like to add a photo from the gallery to this ticket?")
										.add("pos", context.getString(R.string.Yes))
										.add("neg", context.getString(R.string.No))
										.build();

								// Yes opens the gallery picker for the new ticket ID; No and
								// neutral only close the prompt.
								DialogManager.showMessage(context, map, new DialogClickListener()
								{
									@Override
									public void listenForPositiveClick(DialogInterface dialog) 
									{
										dialog.dismiss();
										selectPhotoFromGallery(ticketID);
									}

									@Override
									public void listenForNegativeClick(DialogInterface dialog)
									{
										dialog.dismiss();
									}

									@Override
									public void listenForNeutralClick(DialogInterface dialog) 
									{
										dialog.dismiss();
									}
								});
							}



						} else {
							try {
								// Both error branches close the loading dialog, so it never stays
								// open after a rejected request.
								JSONObject errorBodyJsonObject = 
										new JSONObject(response.errorBody().string());
								ConsoleLogger.infoConsole(getClass(), errorBodyJsonObject.getString("message"));
								ToastMaker.errorAndTrace(
										getContext(), 
										"Failed to create ticket " + 
												errorBodyJsonObject.getString("message")
												);
								dismissDialog();
							} catch (Exception e) {
								ToastMaker.errorAndTrace(getContext(), e.getMessage());
								dismissDialog();
							}
						}



					}

					@Override
					public void onFailure(Call<TicketResponse> call, Throwable t) {
						// Dismiss the loading spinner dialog
						dismissDialog();

						ConsoleLogger.infoConsole(getClass(), "onFailure called");
						// Network failure shows the throwable's localized text as the toast.
						ToastMaker.error(t.getLocalizedMessage());
						Trace.printStackTrace(getClass(), t);
					}
				});

			}


			// Closing via neutral or negative also clears the shared ticket-ID holder, the same as
			// after an add-file submit.
			public void listenForNeutralClick(DialogInterface dialog) 
			{
				dialog.dismiss();
				CreateTicketDialogViewInstance.getInstance().clear();
			}

			@Override
			public void listenForNegativeClick(DialogInterface dialog) 
			{
				dialog.dismiss();
				CreateTicketDialogViewInstance.getInstance().clear();
			}		
		};

		// The inherited view is set as content, so the spinner and text field found in init appear
		// inside this alert.
		AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.AppCompatAlertDialogStyle);
		builder.setTitle(context.getString(R.string.request_support));
		builder.setIcon(Skustack.getTintedDrawableFromResourcesCompat(
				getContext(),
				R.drawable.action_support, 
				ResourceUtils.getColor(R.color.colorPrimary)));
		builder.setView(view);
		// Only the positive button is added here; its label is later changed by toggleUI to match
		// the mode.
		builder.setPositiveButton(context.getString(R.string.Go), dialogClickListener);

		this.dialog = builder.create();
		// The zoom animation is set on the window before show() so it applies to the opening.
		this.dialog.getWindow().getAttributes().windowAnimations = R.style.ZoomDialogAnimation;

		// Closes the soft keyboard on every dismissal, whichever path closed the dialog.
		this.dialog.setOnDismissListener(dialog -> {
			if(getContext() instanceof Activity){
				AndroidUtils.closeKeyboard((Activity)getContext());
			}
		});

		this.dialog.show();
		// The saved mode is applied after show(), and toggleUI is called directly so hint, input
		// type and button text match it before any selection callback.
		this.spinner.setSelection(this.savedMode);
		ConsoleLogger.infoConsole(getClass(), "this.savedMode = " + this.savedMode);
		toggleUI(this.savedMode);

		// Attached after the saved selection is set; each later selection reapplies the matching
		// UI.
		this.spinner.setOnItemSelectedListener(new OnItemSelectedListenerWithCounter()
		{
			@Override
			public void onItemSelectedWithCounter(AdapterView<?> parent, View view, int position, long id) 
			{
				toggleUI(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) { }
		});	
	}


	/**
	 * Switches the text field and button between message entry (position 0) and ticket-number
	 * entry (any other position).
	 */
	@SuppressLint("SetTextI18n")
	private void toggleUI(int position){
		// Create ticket case
		if(position == 0){
			// Update the EditText's Input Mode to text
			this.ticketET.setHint(context.getString(R.string.ticket_message_goes_here));
			this.ticketET.setInputType(InputType.TYPE_CLASS_TEXT);

			// Turn the ticket ID finder TextView off
			this.setPositiveButtonText(context.getString(R.string.submit));
			this.ticketIDFindLabel.setVisibility(View.GONE);
		}else{
			// Update the EditText's Input Mode to number
			ticketET.setHint(R.string.enter_ticket_number);
			ticketET.setInputType(InputType.TYPE_CLASS_NUMBER);

			// Prefills the number from the shared holder, e.g. a stored 1234 shows "1234" and 0
			// leaves the field empty.
			final int ticketID = CreateTicketDialogViewInstance.getInstance().getTicketID();
			ticketET.setText(ticketID != 0 ? String.valueOf(ticketID) : "");
			this.setMessage("");

			this.setPositiveButtonText(context.getString(R.string.search));
			this.ticketIDFindLabel.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Alternative create flow: shows the loading dialog, fetches a token, then sends the trace
	 * file through sendTicket; login is passed as the full name and username as both sender and
	 * reply email.
	 */
	public void getTokenCreateTicket(
			final String msg, 
			final String team,
			final String username,
			final String login )
	{
		Log.i("createticket", "getTokenCreateTicket");

		final String tcktSubject = context.getString(R.string.ticket_for_team) + team + "";
	    final String SubjectHashed = tcktSubject;

	    ConsoleLogger.infoConsole(getClass(), "team: " + team);

	    // Get the log file
		File traceFile = Trace.getTodaysTraceFile();

		// show the full file path
		String file = traceFile.toString();
		ConsoleLogger.infoConsole(getClass(), "file: " + file);

		//actual file path
		String path = traceFile.getPath();
		ConsoleLogger.infoConsole(getClass(), "path: " + path);
 
		//actual file Name
		final String fileName = traceFile.getName();
		ConsoleLogger.infoConsole(getClass(), "fileName: " + fileName);

		MaterialDialogManager.showIndeterminateProgressDialog(
				getContext(), 
				context.getString(R.string.Creating_Ticket), 
				context.getString(R.string.please_wait_msg), 
				context.getResources().getColor(R.color.colorAccent)
				);

		// Token success sends the ticket; token failure or a file read error hides the progress
		// bar and closes the loading dialog.
		DeltaTokenAPICall.getToken(token -> {
			try {
				// Fixed values are passed for department, type, priority and source; only message,
				// subject, names and the file vary.
				sendTicket(
						token,
						msg,
						SubjectHashed,
						username,
						1,
						1,
						login,
						username,
						6,
						"Support Sellercloud",
						FileUtils.readFileToByteArray(traceFile),
						fileName
						);
			} catch (IOException e) {
				e.printStackTrace();
				progressbar.setVisibility(View.GONE);
				dismissDialog();
			}
			return null;
		}, () -> {
			progressbar.setVisibility(View.GONE);
			dismissDialog();
			return null;
		});

	}

	/**
	 * Sends the ticket with the given file, then on success chains attachSettingsToTicket with the
	 * same token, which closes the loading dialog when it finishes.
	 */
	public void sendTicket(
			String tkn,
			String message,
			String subject,
			String fromEmail,
			Integer fromDepartmentId,
			Integer ticketTypeId,
			String fullName,
			String replyEmail,
			int priorityId,
			String source,
			byte[] file,
			String fileName){

		// Unlike the create-mode attachments, this Base64 text keeps the line breaks added by
		// Base64.DEFAULT.
		com.mobile.skustack.webservice.CreateTicket.CreateTicketBody postBody = 
				new com.mobile.skustack.webservice.CreateTicket.CreateTicketBody(message,
						subject,
						fromEmail,
						fromDepartmentId,
						ticketTypeId, 
						fullName, 
						replyEmail,
						priorityId, 
						source, 
						Base64.encodeToString(file, Base64.DEFAULT),
						fileName);


		APIService apiService = APIService.Factory.create();
		
		
		apiService.createticket(tkn, postBody).enqueue(new Callback<CreateTicketFullResponse>() {
            @Override
            public void onResponse(Call<CreateTicketFullResponse> call, Response<CreateTicketFullResponse> response) {
            	ConsoleLogger.infoConsole(getClass(), "CreateTicketForCustomerSupport On Response");
                if (response.isSuccessful()) {
                    
                	// An HTTP success can still carry a failed result; getSuccess decides which
                	// branch runs.
                	if(response.body().getSuccess()){
                    	
                    	String TITLE = response.body().getNotification().getTitle();
						String MESSAGE = response.body().getNotification().getMessage();
						
						// getData carries the new ticket's ID, which the settings attachment then
						// targets.
						final int ticketID = response.body().getData();
						
						Log.i("RESPONSE=", "TITLE = " + TITLE + ", MESSAGE = " + MESSAGE);
						
						progressbar.setVisibility(View.GONE);
						ConsoleLogger.infoConsole(getClass(), "ticketID = " + ticketID);

						try{
							// The loading dialog stays open here and is closed by the attach
							// call's callbacks, or below if reading the settings file fails.
							attachSettingsToTicket(ticketID, tkn);
						}catch(IOException e){
							e.printStackTrace();
							dismissDialog();
						}
                    }
					else{
						// A failed result shows the server notification text appended to the
						// failure string and logs it.
						String MESSAGE = response.body().getNotification().getMessage();
						
						ToastMaker.error(getContext(), context.getString(R.string.ticket_creation_failure_error) + MESSAGE);
						
						progressbar.setVisibility(View.GONE);
						Trace.logErrorAndErrorConsole(getContext(), MESSAGE);
						dismissDialog();
					}
                } else {
                	// Non-2xx replies show a generic submit error without reading the body.
                	progressbar.setVisibility(View.GONE);
                	dismissDialog();
                	ToastMaker.error(getContext(), context.getString(R.string.unable_to_submit_ticket_error));
                }
            }
            
            

            @Override
            public void onFailure(Call<CreateTicketFullResponse> call, Throwable t) {
                Log.e("LOG", "createticket Unable to submit post to API.");
                Log.e("LOG", t.toString());
                progressbar.setVisibility(View.GONE);
                dismissDialog();
                
                // Timeouts get a connectivity warning; any other failure a generic submit error.
                if(t instanceof SocketTimeoutException)
                {
                	ToastMaker.warning(getContext(), context.getString(R.string.internet_connectivity_error));
                }
                else{
                	ToastMaker.error(getContext(), context.getString(R.string.unable_to_submit_ticket_error));
                }       
            }
        });
	}



	/**
	 * Shows a non-cancellable-style indeterminate ProgressDialog with an empty title and keeps it
	 * in progressDialog.
	 */
	private void dialog()
	{
		progressDialog = ProgressDialog.show(
				getContext(), 
				"", 
				context.getString(R.string.creating_ticket), 
				true);
	}

	/**
	 * Closes the dialog opened by MaterialDialogManager.showIndeterminateProgressDialog, the one
	 * every request path here shows.
	 */
	private void dismissDialog(){
		MaterialDialogManager.dismissIndeterminateProgressDialog();
	}

	/**
	 * Attaches the settings file to an already created ticket using the token from sendTicket;
	 * reading the file may throw IOException, which the caller handles.
	 */
	private void attachSettingsToTicket(final int ticketID, final String token) throws IOException
	{
		// Convert the settings file into a base64 string
		File settingsFile = Trace.getSettingsFile();
		String file = Base64.encodeToString(FileUtils.readFileToByteArray(settingsFile),	
				Base64.DEFAULT);

		// Send the attachment to the API
		AttachFileRequest postBody = new AttachFileRequest();
		postBody.setTicketID(ticketID);
		postBody.setFile(file);
		// The server receives this fixed file name, not the settings file's own name.
		postBody.setFileName("SkuStack_Settings.txt");
		
		APIService apiService = APIService.Factory.create(); //Create retrofit's API 

        apiService.attachFile(token, postBody).enqueue(
        		new Callback<CreateTicketFullResponse>() 
        		{
					@Override
					public void onResponse(Call<CreateTicketFullResponse> call, Response<CreateTicketFullResponse> response)
					{
						if (response.isSuccessful()) 
						{            
							// On success the loading dialog closes and the same photo prompt as
							// the create-mode path appears.
							if(response.body().getSuccess()){	
								dismissDialog();

								HashMap<String, Object> map = new HashMapBuilder<String, Object>()
										.add("title", context.getString(R.string.created_ticket) + ticketID)
										.add("msg", "Would you like to add a photo from the gallery to this ticket?")
										.add("pos", context.getString(R.string.Yes))
										.add("neg", context.getString(R.string.No))
										.build();

								DialogManager.showMessage(context, map, new DialogClickListener()
								{
									@Override
									public void listenForPositiveClick(DialogInterface dialog) 
									{
										dialog.dismiss();
										selectPhotoFromGallery(ticketID);
									}

									@Override
									public void listenForNegativeClick(DialogInterface dialog)
									{
										dialog.dismiss();
									}

									@Override
									public void listenForNeutralClick(DialogInterface dialog) 
									{
										dialog.dismiss();
									}
								});
							}else{
								// The ticket already exists at this point, so a failed attach
								// gives a warning and a logged message instead of a creation
								// error.
								String MESSAGE = response.body().getNotification().getMessage();
								
								ToastMaker.warning(getContext(), context.getString(R.string.setting_file_attachment_failure_error));
								Trace.logErrorAndErrorConsole(getContext(), "Ticket was created successfully but failed to attach the setting file! error message = " + MESSAGE);
								progressbar.setVisibility(View.GONE);
								dismissDialog();
							}
						} else {
							// A non-2xx reply is also only a warning, with no server message read.
							progressbar.setVisibility(View.GONE);
							dismissDialog();
							ToastMaker.warning(getContext(), context.getString(R.string.setting_file_attachment_failure_error));
						}
					}
			
			
					@Override
					public void onFailure(Call<CreateTicketFullResponse> call, Throwable t) 
					{
						Log.e("LOG", "attachFile Unable to submit post to API.");
		                Log.e("LOG", t.toString());
		                progressbar.setVisibility(View.GONE);
		                
		                Trace.logErrorAndErrorConsole(getContext(), t.toString());
		                dismissDialog();
		                
		                // Timeouts give a connectivity warning; other failures show the
		                // ticket-creation error string.
		                if(t instanceof SocketTimeoutException)
		                {
		                	ToastMaker.warning(getContext(), context.getString(R.string.internet_connectivity_error));
		                }
		                else{
		                	ToastMaker.error(getContext(), context.getString(R.string.ticket_creation_failure_error));
		                }				
					}
        		});
		
	}

	// Open the photo picker to attach a gallery photo to the ticket
	public void selectPhotoFromGallery(int ticketID){
		// In any context other than CommonActivity nothing happens; otherwise the ID is stored on
		// the activity before its picker opens.
		if(context instanceof CommonActivity){
			CommonActivity activity = (CommonActivity)context;

			activity.setTicketID(ticketID);
			activity.openTicketPhotoPicker();
		}
	}
}
