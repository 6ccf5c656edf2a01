/*
 * Describes one scanned network device built from its IP address. The constructor resolves the MAC
 * through an ARP lookup, then gets the vendor and icon through HostIcons, and the object can be
 * passed through a Parcel.
 */
package com.cynevo.studio.routerclientconnect.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.netutil.arp.ArpLookup;
import com.cynevo.studio.routerclientconnect.R;
import com.cynevo.studio.routerclientconnect.net.HostIcons;
import com.cynevo.studio.routerclientconnect.net.WifiDetails;

public class Device implements Parcelable {

	public String name = null;
	public int iconRes;
	public String ip, mac, vendor,note;
	public boolean unresolved = true;
	
	public Device(String ip,Context context) {

		this.ip = ip;
		// resolveMac runs first because it may already set name, iconRes and unresolved for the
		// router or this phone. Only when name is still null does the vendor become the name.
		mac = resolveMac(ip,context);
		vendor = HostIcons.getVendorName(context, this);
		if(name==null)
			name = vendor;
		note = "";
		iconRes = HostIcons.getIconResId(context, this);
	}
	
	public String resolveMac(String ip,Context context){
		String mac = ArpLookup.lookup( ip );
	    WifiDetails wd = new WifiDetails(context);
		if (ip.equals(wd.gateway)){
			name = context.getString(R.string.your_router);
			iconRes = R.drawable.ic_wireless_lan_router_device;
			unresolved = false;
		}
		if( null != mac ){
			// A full colon-separated MAC such as aa:bb:cc:dd:ee:ff has 17 characters, so any
			// shorter ARP result is replaced by the unknown-address text.
			if( mac.length() < 16 )
				return context.getString(R.string.unknown_mac_address);
			else
				return mac;
		}
		// Reached only when the ARP lookup returned null; the phone's own address then uses the
		// WLAN MAC from WifiDetails.
		if (ip.equals(wd.ipAddress)){
			name = context.getString(R.string.your_device);
			iconRes = R.drawable.ic_android_logo;
			unresolved = false;
			return WifiDetails.getWlanMacAddress(context);
		}
		
		return context.getString(R.string.unknown_mac_address);
	}
	
	protected Device( Parcel in ) {
		name = in.readString();
		iconRes = in.readInt();
		ip = in.readString();
		mac = in.readString();
		vendor = in.readString();
		note = in.readString();
		unresolved = in.readByte() != 0;
	}

	public static final Creator<Device> CREATOR = new Creator<Device>() {
		@Override
		public Device createFromParcel( Parcel in ) {
			return new Device( in );
		}

		@Override
		public Device[] newArray( int size ) {
			return new Device[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel( Parcel dest, int flags ) {
		dest.writeString( name );
		dest.writeInt( iconRes );
		dest.writeString( ip );
		dest.writeString( mac );
		dest.writeString( vendor );
		dest.writeString( note );
		dest.writeByte( (byte) (unresolved ? 1 : 0) );
	}
}
