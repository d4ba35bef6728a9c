/*
 * A pick-list product that tracks orders picked against total orders, who holds a pick lock on it
 * and until when, and whether it belongs to a rush order. The SOAP constructor calls
 * convertFromSOAP, which lets the parent class read its fields first and then reads this class's
 * optional properties, keeping the defaults for any that are absent. getProgress and getTotal
 * report order counts instead of the parent's own values. hasAPickLock combines the lock owner,
 * the lock expiry and the current time to decide whether a lock is still held.
 */
package com.mobile.skustack.models.products.picklist;

import com.mobile.skustack.date.DateObj;
import com.mobile.skustack.interfaces.soap.ISoapConvertable;
import com.mobile.skustack.log.Trace;
import com.mobile.skustack.utils.ConsoleLogger;
import com.mobile.skustack.utils.IntegerUtils;
import com.mobile.skustack.utils.StringUtils;
import com.mobile.skustack.utils.TimeUtils;

import java.util.Date;

import org.ksoap2.serialization.SoapObject;

public class PickListOrdersProduct extends PickListProduct implements ISoapConvertable
{
	/**
	 * Number of orders that include this product; getTotal reports it as the denominator of
	 * progress.
	 */
	private int totalOrders = 0;	
	private int productOrdersPicked = 0;
	/**
	 * Lock owner id; hasAPickLock treats any value above 0 as an assigned lock, so the default 0
	 * means no owner.
	 */
	private int pickLockAcquiredBy = 0;
	/**
	 * Stays null unless the SOAP data carries PickLockAcquiredUntil; hasAPickLock then reports no
	 * lock even when an owner is set.
	 */
	private DateObj pickLockAcquiredUntil = null;
	private boolean isPartOfRushOrder = false;

	/*****************************************************************************/
	public PickListOrdersProduct() {}	

	/*****************************************************************************/
	public PickListOrdersProduct(SoapObject remoteObject)
	{
		try
		{
			// Any exception during conversion is logged and swallowed, so the object is still
			// built, holding defaults for every field read after the failing step.
			convertFromSOAP(remoteObject);
		}
		catch(Exception ex)
		{		        	        	
			Trace.printStackTrace(getClass(), ex);
		}// end try/catch()
	}// end PickListOrdersProduct()

	/*****************************************************************************/	
	public void adjustTotalOrders( int amount )
	{
		// Adds a signed amount with no bounds check, so a negative amount decrements and the total
		// can go below zero.
		this.totalOrders += amount;
	}// end adjustTotalOrders()
	
	/*****************************************************************************/
	public void adjustProductOrdersPicked( int amount )
	{
		// Same unbounded signed adjustment as adjustTotalOrders, applied to the picked count.
		this.productOrdersPicked += amount;
	}// end adjustProductOrdersPicked()

	/*****************************************************************************/	
	@Override
	public void convertFromSOAP(SoapObject soapObject) 
	{
		// The parent reads its fields first, so the logo set just below replaces any logo the
		// parent conversion may have stored.
		super.convertFromSOAP(soapObject);
		
		// Each property is optional; when one is missing, the field keeps its current value rather
		// than being reset.
		if( soapObject.hasProperty( "ProductLogoBase64" ) )
		{
			setLogoBase64( soapObject.getPropertyAsString( "ProductLogoBase64" ) );
		}// end if()
		
		
		if( soapObject.hasProperty( "TotalOrders" ) )
		{
			setTotalOrders(IntegerUtils.parseInt( soapObject.getPropertyAsString( "TotalOrders" ) ) );
		}// end if()
		
		if( soapObject.hasProperty( "ProductOrdersPicked" ) )
		{
			setProductOrdersPicked( IntegerUtils.parseInt( soapObject.getPropertyAsString( "ProductOrdersPicked" ), 0 ) );
		}// end if()

		
		if( soapObject.hasProperty( "PickLockAcquiredBy" ) )
		{
			setPickLockAcquiredBy( IntegerUtils.parseInt( soapObject.getPropertyAsString( "PickLockAcquiredBy" ), 0 ) );
		}// end if()
					
		if( soapObject.hasProperty( "PickLockAcquiredUntil" ) )
		{
			String val = soapObject.getPropertyAsString( "PickLockAcquiredUntil" );
							
			// Stored as given, with no validation; a malformed string is handled only by whatever
			// DateObj does with it.
			this.pickLockAcquiredUntil = new DateObj(val);
		}// end if()
		
		if( soapObject.hasProperty( "bRushOrder" ) )
		{				
			String val = soapObject.getPropertyAsString( "bRushOrder" );
							
			// Boolean.parseBoolean gives true only for "true" in any letter case, so values such
			// as "1" or "yes" become false.
			setPartOfRushOrder( Boolean.parseBoolean( val ) );				
		}// end if()
		
	}// end convertFromSOAP()	

	/*****************************************************************************/	
	@Override
	public SoapObject toSOAP() 
	{
		return null;
	}// end toSOAP()

	/*****************************************************************************/
	@Override
	public String toString() 
	{
		String string = "--------------------------------------------------------------" + StringUtils.NEW_LINE;
		
		string += "Product ID: " + getSku() + StringUtils.NEW_LINE;
		string += "ProductOrdersPicked: " + productOrdersPicked + StringUtils.NEW_LINE;		
		string += "Total Orders: " + totalOrders + StringUtils.NEW_LINE;
		string += "QtyPicked: " + getQtyPicked() + StringUtils.NEW_LINE;
		string += "QtyRequired: " + getQtyRequired() + StringUtils.NEW_LINE;
		string += "PickLockAquiredBy: " + pickLockAcquiredBy + StringUtils.NEW_LINE;
		// The null guard makes a missing expiry print as "null" instead of throwing.
		string += "PickLockAquiredUntil: " + (pickLockAcquiredUntil != null ? pickLockAcquiredUntil.toStringForVB_NET() : null) + StringUtils.NEW_LINE;		
		string += "IsPartOfRushOrder: " + isPartOfRushOrder + StringUtils.NEW_LINE;
		
		return string;
	}// end toString()

	/*****************************************************************************/	
	@Override
	public int getProgress()
	{
		// Progress counts orders picked, not the picked quantity, so a product in 3 of 5 orders
		// shows 3 of 5.
		return getProductOrdersPicked();		
	}// end getProgress()
	
	/*****************************************************************************/
	@Override
	public int getTotal() 
	{		
		return getTotalOrders();
	}// end getTotal()

	/*****************************************************************************/
	public int getTotalOrders()
	{
		return totalOrders;
	}//end getTotalOrders()

	/*****************************************************************************/
	public void setTotalOrders( int totalOrders )
	{
		this.totalOrders = totalOrders;
	}// end setTotalOrders()

	/*****************************************************************************/
	public int getProductOrdersPicked()
	{
		return productOrdersPicked;
	}// end getProductOrdersPicked()

	/*****************************************************************************/
	public void setProductOrdersPicked( int productOrdersPicked )
	{
		this.productOrdersPicked = productOrdersPicked;
	}// end setProductOrdersPicked()
	
	/*****************************************************************************/
	public boolean hasAPickLock()
	{
		// Every call writes an error-level console line, even when no lock is found.
		ConsoleLogger.errorConsole(getClass(), "hasAPickLock() called!");
		
		boolean hasPickLock = false;
		
		/**
		 * A pick lock is held when the pickLockAcquiredBy value is > 0 and the
		 * pickLockAcquiredUntil date is later than the current date.
		 */
		
		final boolean hasLockAssigned = (this.pickLockAcquiredBy > 0);
		
		if(hasLockAssigned)
		{
			// An owner with no expiry date is logged as an error and falls through to the final
			// return, giving false.
			if( pickLockAcquiredUntil == null )
			{
				ConsoleLogger.errorConsole( getClass(), "pickLockAcquiredUntil == null" );
			}// end if
			else
			{		
				DateObj currentDate = new DateObj(new Date());
									
				// Example: expiry 10:05:00 and current time 10:00:00 give -300 seconds, so the
				// lock is still held; the minute value is used only for logging.
				final long SECS_DIFF = TimeUtils.getSecondsDiff( pickLockAcquiredUntil, currentDate );
				final long MINS_DIFF = TimeUtils.secsToMins( SECS_DIFF );
				
				ConsoleLogger.infoConsole( getClass(), "------------------------------------------" );
				ConsoleLogger.infoConsole( getClass(), "SKU:  " + this.sku);
				ConsoleLogger.infoConsole( getClass(), "pickLockAcquiredUntil:  " + this.pickLockAcquiredUntil.toStringForVB_NET());
				ConsoleLogger.infoConsole( getClass(), "currentDate:  " + currentDate.toStringForVB_NET());
				
				ConsoleLogger.infoConsole( getClass(), "TIME DIFF secs: " + SECS_DIFF );
				ConsoleLogger.infoConsole( getClass(), "TIME DIFF mins: " + MINS_DIFF );
				ConsoleLogger.infoConsole( getClass(), "------------------------------------------" );
			   
				// A difference of exactly 0, when the lock expires at the current second, is not
				// negative, so it counts as expired.
				if( SECS_DIFF < 0 )
				{
					/**
					 * This value will be negative whenever the pickLockAquiredUntil date exceeds
					 * the current date.	
					 * 
					 * This indicates that this user has a valid pick lock, or a lock that has not
					 * expired yet.
					 */
					return true;
				}// end if
			}// end else
		}// end if		
		else
		{
			// With no owner id above 0, the expiry date is never examined.
			return false;
		}// end else				
		
		
		// Reached only when an owner exists but the expiry is null or already passed; hasPickLock
		// is never changed, so this returns false.
		return hasPickLock;
	}// end hasAPickLock()

	/*****************************************************************************/
	public int getPickLockAcquiredBy() 
	{
		return pickLockAcquiredBy;
	}//end getPickLockAcquiredBy()

	/*****************************************************************************/
	public void setPickLockAcquiredBy( int pickLockAcquiredBy ) 
	{
		this.pickLockAcquiredBy = pickLockAcquiredBy;
	}// end setPickLockAcquiredBy()

	/*****************************************************************************/
	public boolean isPartOfRushOrder() {
		return isPartOfRushOrder;
	}// end isPartOfRushOrder()

	/*****************************************************************************/
	public void setPartOfRushOrder( boolean isPartOfRushOrder ) 
	{
		this.isPartOfRushOrder = isPartOfRushOrder;
	}// end setPartOfRushOrder()	
	
}// end class
