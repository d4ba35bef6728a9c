/*
 * Models a support ticket as a ksoap2 KvmSerializable, so the SOAP serializer can read and write
 * its ten fields by index. getProperty, setProperty and getPropertyInfo share one index order, 0
 * to 9, which ties each slot to a field and to its wire name; index 3, for example, is clientEmail
 * sent as ClientEmail. The four-argument constructor takes the client and server ids from the
 * current-user and server-manager singletons. The no-argument one leaves the client id at 0 and
 * the server id empty. Both set the same application, assignee, priority and type defaults.
 */
package com.mobile.skustack.models.Support;

import com.mobile.skustack.enums.ApplicationID;
import com.mobile.skustack.enums.TicketPriority;
import com.mobile.skustack.enums.TicketType;
import com.mobile.skustack.manager.ServerManager;
import com.mobile.skustack.user.CurrentUser;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class Customer_Support_Ticket implements KvmSerializable{

	/**
	 * The serializer walks indexes 0 to PROPERTY_COUNT - 1. Adding a field means raising this
	 * value and adding a case to all three switches.
	 */
	private final int PROPERTY_COUNT = 10;
	
	private ApplicationID applicationID;
	private String assignedToId;
	private int cWAClientId;
	private String clientEmail;
	private String description;
	private String name;
	private String notes;
	private TicketPriority priority;
	private String serverID;
	private TicketType type;

	
	public Customer_Support_Ticket(){
		this.applicationID = ApplicationID.skustack;
		this.assignedToId = "Helpdesk Example";
		this.clientEmail = "";
		this.description = "";
		this.name = "";
		this.notes = "";
		this.priority = TicketPriority.LOW;
		this.serverID = "";
		this.type = TicketType.BUG;
	}/* End of Customer_Support_Ticket() constructor */
	
	
	/**
	 * Reads both singletons at construction, so the ticket keeps the ids they returned at that
	 * moment.
	 */
	public Customer_Support_Ticket( String clientEmail, String description, String name, String notes ){
		this.applicationID = ApplicationID.skustack;
		this.assignedToId = "Helpdesk Example";
		this.cWAClientId = CurrentUser.getInstance().getClientID();
		this.clientEmail = clientEmail;
		this.description = description;
		this.name = name;
		this.notes = notes;
		this.priority = TicketPriority.LOW;
		this.serverID = ServerManager.getInstance().getServerID();
		this.type = TicketType.BUG;
	}/* End of Customer_Support_Ticket(String, String, String, String) constructor */
	
	
	

	@Override
	public Object getProperty(int index){
		// Index 2 comes back as a boxed Integer. Any index outside 0 to 9 gives null.
		switch(index){
			case 0:
				return applicationID;
		
			case 1:
				return assignedToId;
				
			case 2:
				return cWAClientId;
				
			case 3:
				return clientEmail;
				
			case 4:
				return description;	
				
			case 5:
				return name;
				
			case 6:
				return notes;
				
			case 7:
				return priority;
				
			case 8:
				return serverID;
					
			case 9:
				return type;
			
			default:
				return null;
		}/* End of switch */
	}/* End of getProperty() method */


	
	@Override
	public void setProperty(int index, Object value){
		// Indexes 0, 7 and 9 cast to the enum type, so a string there throws ClassCastException.
		// The other slots call toString, so a null value throws. Index 2 parses text, turning "42"
		// into 42. Unknown indexes change nothing.
		switch(index){
			case 0: applicationID = (ApplicationID) value; break;
				
			case 1: assignedToId = value.toString(); break;
			
			case 2: cWAClientId = Integer.parseInt(value.toString()); break;
					
			case 3: clientEmail = value.toString(); break;
				
			case 4: description = value.toString(); break;
					
			case 5: name = value.toString(); break;
					
			case 6: notes = value.toString(); break;
					
			case 7: priority = (TicketPriority) value; break;
					
			case 8: serverID = value.toString(); break;
					
			case 9: type = (TicketType) value; break; 
		}
	}/* End of setProperty() method */

	
	


	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info){
		
		// Only info.name is set. The type and namespace on info stay as the caller passed them.
		switch(index){
			
		case 0:
			info.name = "ApplicationId";
			break;
			
		case 1: 
			info.name = "AssignedToId";
			break;
			
		case 2:
			info.name = "CWAClientId";
			break;
			
		case 3:
			info.name = "ClientEmail";
			break;
			
		case 4: 
			info.name = "Description";	
			break;
			
		case 5: 
			info.name = "Name";
			break;
			
		case 6: 
			info.name = "Notes";
			break;
			
		case 7: 
			info.name = "Priority";
			break;
			
		case 8: 
			info.name = "ServerId";
			break;
			
		case 9: 
			info.name = "Type";
			break;
		}
	}/* End of getPropertyInfo() method */


	
	@Override
	public int getPropertyCount(){
		return PROPERTY_COUNT;
	}
	

	
	
}/* End of Customer_Support_Ticket class */
