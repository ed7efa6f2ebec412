/*
 * Gathers a device snapshot into public fields: GPS provider state, Wi-Fi or mobile connection
 * type, raw battery level, a reverse-geocoded address and a formatted timestamp. Callers must call
 * setContext first and fill Latitude and Longitude before calling GetAllInfo, which refreshes the
 * other fields in place. Exceptions are swallowed, so after a failure the fields keep whatever
 * values they had reached.
 */
package com.beldetia.wms.common_utils.location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class GlobalData {
	
	public Context context;
	
	/**
	 * con_type starts empty and setGPSStatus sets it to "wifi", "Data Network" or "No Network";
	 * the other strings stay null until GetAllInfo assigns them.
	 */
	public String con_type = "", Latitude, Longitude, Address, City, Country, FullAddress, BatteryUsage, TIME;
	public boolean gpsStatus = false, netStatus = false;
	
	public void setContext(Context cont)
	{
		context = cont;
	}
	
	public void GetAllInfo() 
	{
		 // The reset keeps a failed lookup from leaving the previous call's address behind, and it
		 // lets the blank check further down detect that case.
		 Country = ""; City = ""; Address = ""; FullAddress = "";
		 
		 Geocoder geocoder = new Geocoder(context, Locale.getDefault());
		
		try 
		{
			System.out.println("temp Global :::fusedLocation.Connect(context);");
			
			setGPSStatus();
		
			BatteryUsage = GetBatteryUsage();
			
			List<Address> addresses;
			
			// With an empty Latitude, geocoding is skipped, Address stays "" and is replaced by
			// "Blank" below.
			if(!Latitude.equals(""))
			{
				System.out.println("temp Global :::fusedLocation.Connect(context);");
				try 
				{
					// At most one result is requested; an empty list makes get(0) throw, the inner
					// catch handles it, and the address fields stay reset.
					addresses = geocoder.getFromLocation(Double.parseDouble(Latitude), Double.parseDouble(Longitude), 1);
					
					Address = addresses.get(0).getAddressLine(0);
					City = addresses.get(0).getAddressLine(1) != null ? addresses.get(0).getAddressLine(1) : "";
					Country = addresses.get(0).getAddressLine(2) != null ? addresses.get(0).getAddressLine(2) : "";
					// Empty parts are left out with their separator: Address "12 Main St", City ""
					// and Country "India" give "12 Main St, India".
					FullAddress  = Address + (City.equals("") ? "" : ", " + City) + (Country.equals("") ? "" : ", " + Country);
					
				}catch(Exception e){e.getMessage();}
				
			}
			
			if(Address.trim().equals(""))
			{
				Address = "Blank"; FullAddress = "Blank";
			}
			System.out.println("Full Address : "+ FullAddress);
			
			// The time is always shown at the fixed +5:30 offset, whatever the device time zone,
			// in the form day-month-year with a 12-hour clock and AM/PM.
			Calendar currentGMTDate = Calendar.getInstance(TimeZone.getTimeZone("GMT+5:30"));
			Date dateObj = currentGMTDate.getTime();
	        DateFormat formattedTime = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
	        formattedTime.setTimeZone(TimeZone.getTimeZone("GMT+5:30"));
	        String strTime = formattedTime.format(dateObj);
	
	        TIME = strTime;
	        
		} catch (Exception e) { e.getMessage(); }
	}
	
	//--------------------------------------
	public String GetBatteryUsage()
	{
		String levelStr = "";

	    try
	    {
	    	 IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		     // Sticky broadcast: a null receiver just returns the last battery status
		     Intent batteryStatus = context.registerReceiver(null, ifilter);
		     // This is the raw EXTRA_LEVEL value, not scaled by EXTRA_SCALE, and it is -1 when the
		     // extra is absent; any exception makes the method return "".
		     int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		    levelStr = Integer.toString(level);
	    	
	    }catch(Exception e){e.getMessage();}
	    
	    return levelStr;
	}
	//--------------------------------------
	public void setGPSStatus()
	{
		 //----GPS Status--------------
		 LocationManager service = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	     boolean enabled = service.isProviderEnabled(LocationManager.GPS_PROVIDER);
	 	 //----------- gps enabled
	    if (enabled)
	      {
	    	gpsStatus = true;
	      }else
	      {
	    	gpsStatus = false;
	      }
	     
	     //----------Network Status
	     ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		 // Wi-Fi is checked before mobile, so when both are connected con_type is "wifi".
		 NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		 NetworkInfo mMobile = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		 
		 if (mWifi != null && mWifi.isConnected()) {
		    con_type = "wifi";
		    netStatus = true;
		}
		 else if (mMobile != null && mMobile.isConnected()) {
			 con_type = "Data Network";
		    netStatus = true;
		}
		 else {netStatus = false; con_type="No Network";}
	}
	
}
