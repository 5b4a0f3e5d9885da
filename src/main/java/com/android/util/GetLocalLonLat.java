/*
 * Resolves the device position into a map with lat, lon and positionMode. It first reads a last
 * known fix from the location manager; if both coordinates are still zero, it falls back to the
 * GSM cell id and area code, posts them to urlApn and parses the reply. latitude and longitude are
 * instance fields that are not reset, so a later call keeps the values of an earlier fix when no
 * new one is found.
 */
package com.android.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import java.util.HashMap;
import java.util.Map;

public class GetLocalLonLat {
	private LocationManager locationManager;
	private Location location;
	private Context context;
	double latitude = 0.0;
	double longitude = 0.0;
	/**地理位置的API URL*/
	private String urlApn = "http://lbs.example:8080/V6MobileInterface/GetLonLatByApn";
	
	/**
	 * The listener receives this object and is registered only for the single update requested
	 * when GPS is off.
	 */
	private LocationListener locationListener = new LocalLocationListener(this);
	
	/**
	 * 描述：构造函数
	 */
	public GetLocalLonLat(Context context){
		this.context = context;
	}
	
	/**
	 * 描述：获取地理位置经纬度
	 */
	public Map<String,Object> getLocalLonLat() {
		Map<String,Object> parasMap = new HashMap<String,Object>();
		//Get locationManager instance
		locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		
		// true limits the choice to enabled providers; a null result means none is usable, and the
		// method goes straight to the cell fallback.
		String bestProvider = locationManager.getBestProvider(criteria, true);
		if(bestProvider!=null){
			//如果系统使用GPS，可以通过: LocationManager.GPS_PROVIDER
			//Android系统使用网络时，可以通过:LocationManager.NETWORK_PROVIDER
			//判断是否开启GPS设备
			if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)){
				location = locationManager.getLastKnownLocation(bestProvider);
				if(location!=null){
					//Get latitude
					latitude = location.getLatitude();
					//Get longitude
					longitude = location.getLongitude();
				}
			}else{
				// The single update is only requested here; the coordinates below come from the
				// network provider's cached fix, which may be missing and leave them at zero.
				locationManager.requestSingleUpdate(bestProvider, locationListener, null);
				Location lastKnownLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				if(lastKnownLocation!=null){
					//Get latitude
					latitude = lastKnownLocation.getLatitude();
					//Get longitude
					longitude = lastKnownLocation.getLongitude();
				}
			}
		}
		
		// Both coordinates being exactly zero is taken to mean no fix was found.
		if(latitude==0.0&&longitude==0.0){
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager != null) 
		    {
		        // ***可以从这里得到CID和LAC***
		        CellLocation cellLocation = telephonyManager.getCellLocation();
		        GsmCellLocation location = cellLocation instanceof GsmCellLocation ? (GsmCellLocation) cellLocation : null;
		        if (location != null) 
		        {
		        	int cellid = location.getCid();
		        	int lac = location.getLac();
		        	
		        	//fetch url by lac and cellid
		        	Map<String,String> parameters = new HashMap<String, String>();
		        	parameters.put("lac",String.valueOf(lac));
		        	parameters.put("cellid",String.valueOf(cellid));
		        	
		        	String returnUrlApn = HttpClientHander.MethodPostResponse(urlApn, parameters);
		        	// The reply is expected as comma-separated fields: status, longitude,
		        	// latitude. For "1,116.40,39.90" the status 1 passes, longitude becomes 116.40
		        	// and latitude 39.90; any other status leaves the coordinates unchanged.
		        	if(!"".equals(returnUrlApn)&&returnUrlApn.length()>0){
		        		//如果包含","
		        		if(returnUrlApn.contains(",")){	
		        			//根据分割符","转成String[]
		        			String[] retApns = returnUrlApn.split(",");
		        			
		        			//若retApns[0]的值为1，表示解析成功
		        			if("1".equals(retApns[0])){
		        				longitude = Double.valueOf(retApns[1]);
		        				latitude = Double.valueOf(retApns[2]);
		        			}
		        		}	
		        	}
		        }
		    }			
			
			// Mode 2 is reported whenever the fallback branch ran, even if the cell lookup failed
			// and the coordinates are still zero.
			parasMap.put("lat", latitude);
			parasMap.put("lon",longitude);
			parasMap.put("positionMode",2);//1:Gps,2:Gsm
		}else{
			parasMap.put("lat", latitude);
			parasMap.put("lon",longitude);
			parasMap.put("positionMode",1);//1:Gps,2:Gsm
		}
		
		return parasMap;
	}

	public String getUrlApn() {
		return urlApn;
	}

	public void setUrlApn(String urlApn) {
		this.urlApn = urlApn;
	}
}
