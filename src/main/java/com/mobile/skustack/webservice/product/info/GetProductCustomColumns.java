/*
 * Fetches the custom column keys and values of one SKU from a SOAP web service and opens
 * CustomColumnProductsActivity to show them. onPreExecute shows a non-cancelable spinner.
 * doInBackground builds the request with an authentication header, calls the service, copies the
 * response's Keys and Values into two lists and starts the activity with them. onPostExecute then
 * dismisses the spinner. The lists passed to execute are not read; the SKU and credentials come
 * from the constructor.
 */
package com.mobile.skustack.webservice.product.info;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.mobile.skustack.R;
import com.mobile.skustack.activities.CustomColumnProductsActivity;
import com.mobile.skustack.ui.ToastMaker;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class GetProductCustomColumns extends AsyncTask<List<String>, Void, Object> 
{
	/**
	 * SOAP namespace, action and method name of the service operation; the method name is also
	 * appended to the base URL.
	 */
	private String NAMESPACE = "http://api.sellercloud.com/";;
	private String SOAPACTION = "http://api.sellercloud.com/LoadProductsWithCustomColumns";
	private String METHOD_NAME = "LoadProductsWithCustomColumns";
	private String TAG = "LoadProductsWithCustomColumns";
	
	/**
	 * Child positions inside the AuthHeader element: UserName goes first and Password second.
	 */
	private final int INDEX_AUTH_HEADER_USERNAME = 0;
	private final int INDEX_AUTH_HEADER_PASSWORD = 1;
	
	private final String KEY_AuthHeader = "AuthHeader";
	private final String KEY_AuthHeader_UserName = "UserName";
	private final String KEY_AuthHeader_Password = "Password";
	
	 String url;
	Context context;
	private String username;
	private String password;
	private String sku;
	public String ID;
	/**
	 * Filled in response order, so the key at index h pairs with the value at index h.
	 */
	ArrayList<String> valList = new ArrayList<String>();
	 ArrayList<String> keylist = new ArrayList<String>();
	
	private ProgressDialog progressDialog;
	
	public GetProductCustomColumns(Context c, String ax_username, String ax_password, String ax_url, String sku)
	{

		this.username = ax_username;
		this.password = ax_password;
		// The method name is appended with no separator, so a base URL ending in "service.asmx/"
		// yields "service.asmx/LoadProductsWithCustomColumns".
		this.url = ax_url + METHOD_NAME;
		this.sku = sku;
		this.context = c;
		this.progressDialog = new ProgressDialog( c );
	}

	
	/**
	 * Returns an AuthHeader element in NAMESPACE whose UserName and Password children carry the
	 * given strings as text; the one-slot array only holds the element being built.
	 */
	private Element buildAuthHeader( String u, String p )
	{
		Element[] header = new Element[1];
		header[0] = new Element().createElement( NAMESPACE, KEY_AuthHeader );		
		Element username = new Element().createElement( NAMESPACE, KEY_AuthHeader_UserName );
		username.addChild( Node.TEXT, u );
		Element password = new Element().createElement( NAMESPACE, KEY_AuthHeader_Password );
		password.addChild( Node.TEXT, p );
		header[0].addChild( INDEX_AUTH_HEADER_USERNAME, Node.ELEMENT, username );
		header[0].addChild( INDEX_AUTH_HEADER_PASSWORD, Node.ELEMENT, password );
		return header[0];
	}
	
	@Override
	protected void onPreExecute() 
	{
		Log.i( TAG, "onPreExecute" );
		progressDialog.setMessage( "Getting Custom Columns" );
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	@Override
	protected Object doInBackground( List<String>... params ) 
	{
		// Wraps the single SKU as a "string" item, so ProductIDs goes out as a list with one
		// entry.
		final SoapObject product_ids = new SoapObject(NAMESPACE, METHOD_NAME);
		product_ids.addProperty ("string", this.sku);
		
		SoapObject request = new SoapObject( NAMESPACE, METHOD_NAME );
		request.addProperty( "ProductIDs", product_ids);

	      final HttpTransportSE ht = new HttpTransportSE(url);      
	     
	      Log.i( TAG, this.url );
	      Log.i( TAG, this.username );
	      Log.i( TAG, this.sku );
	      
	      int soapEnvelopeVersion = SoapEnvelope.VER11;
	      // SOAP 1.1 envelope; setting dotNet below makes ksoap2 encode the body in the style .NET
	      // services expect.
	      final SoapSerializationEnvelope ex = new SoapSerializationEnvelope(soapEnvelopeVersion);
	      ex.setOutputSoapObject(request);
	      	           
			ex.headerOut = new Element[1];
			ex.headerOut[0] = buildAuthHeader( this.username, this.password );
			ex.dotNet=true;
			// Debug mode keeps the raw exchange so that responseDump has text to log.
			ht.debug=true;
	      
	      // A failed call is only logged here; getResponse below then fails too, and control
	      // reaches the second catch and its toast.
	      try 
	      {
	              //Web method call
	             ht.call( SOAPACTION, ex );
	              Log.d( "dump response: " , ht.responseDump);
	      }
	      catch ( Exception e )
	      {
	    	  Log.e( TAG, "Exception" );
	    	  e.printStackTrace();
	      }

	      SoapObject result0 = null;
	      try
	      {
					result0 = (SoapObject) ex.getResponse();
				
					String range =new StringBuilder(result0.toString()).substring(Math.min(45000, result0.toString().length()));
					Log.i( TAG, range );
				
					// The expected shape is the first result property, then its
					// CustomColumnValues, whose Keys and Values children hold matching lists.
					SoapObject result1 = (SoapObject) result0.getProperty(0);
	            
					SoapObject columnValues = (SoapObject) result1.getProperty("CustomColumnValues");
	      
					SoapObject o = (SoapObject) columnValues.getProperty("Keys");
					SoapObject n = (SoapObject) columnValues.getProperty("Values");
					  
					  System.out.println( "********Count : " + o.getPropertyCount() );
					  System.out.println( "********Count : " + n.getPropertyCount() );
					  
					  int count = o.getPropertyCount();
					  
					  // Reads the first key and the first value only to log them, falling back to
					  // "" when a list is empty.
					  String item=count > 0 ? String.valueOf(o.getProperty(0)) : "";
					  
					  System.out.println( "********Count : " + item );
					  
					  String item1=n.getPropertyCount() > 0 ? String.valueOf(n.getProperty(0)) : "";
					  
					  System.out.println( "********Count : " + item1 );
		    		
		    		  // Copies every key as a string, keeping the order of the response.
		    		  for (int h =0; h< o.getPropertyCount(); h++ )
		    		  {
		    				o.getProperty(h);
		    				keylist.add(o.getPropertyAsString(h));
			    			 Log.i("keylist",keylist.toString());
		    		}
					
		    		  for (int e=0; e< n.getPropertyCount(); e++ )
			    		  {
			    				n.getProperty(e);
			    				valList.add(n.getPropertyAsString(e));
			    				if(valList==null)
			    				{
			    					valList.add("none");
			    				}
			    				else{
			    					
			    				Log.i("vallist",valList.toString());
			    				
			    					}
			    		}
					  
		    		  // The activity receives the extras keyList, valueList and sku, with both
		    		  // lists in matching order.
		    		  Intent i = new Intent( context , CustomColumnProductsActivity.class );
		    	      Bundle bundle = new Bundle();
		    	      bundle.putStringArrayList( "keyList", keylist);
		    	      
		    	      Log.i("keylist",keylist.toString());
		    	      
		    	      bundle.putStringArrayList("valueList", valList);
		    	      Log.i("valueList",valList.toString());
		    	      bundle.putString("sku", this.sku);

					  Log.i("valueList",sku);
		    	      i.putExtras( bundle );
		    	      context.startActivity( i );
	      }
	      catch ( Exception e )
	      {
	    	  // On any error in the response or in parsing, a short error_in_request toast is
	    	  // shown and no activity is started.
	    	  e.printStackTrace();
	    		 
	    		ToastMaker.makeShortToast( context.getString(R.string.error_in_request) );
	      }
	      
	   // Null if getResponse failed; onPostExecute only uses this return value to dismiss the
	   // dialog.
	   return result0;
	}
	
		/**
		 * Runs after doInBackground whether it succeeded or not, so the spinner is always closed.
		 */
		@Override
	protected void onPostExecute( Object response ) 
	{
		super.onPostExecute( response );
		this.progressDialog.dismiss();
	}

}
