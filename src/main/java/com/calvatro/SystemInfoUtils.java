/*
 * Static helpers that read device state: usable bytes on the data partition, a bitmap of an
 * activity's window, a text label for the active network, and whether Wi-Fi is connected. The
 * screenshot and network helpers swallow failures instead of throwing them. Stack traces print
 * only when Logger reports debug mode, and callers get null, a partial or empty string, or false.
 */
package com.calvatro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;

import com.oplus.log.Logger;

import java.io.File;
import java.lang.reflect.Method;

public class SystemInfoUtils {

	public static long getDataFreeSpace() {
		return getUsableBytes(Environment.getDataDirectory());
	}

	/**
	 * Returns -1 for a null directory, otherwise the bytes this process may use there.
	 */
	private static long getUsableBytes(File aFile) {
		return aFile == null ? -1 : aFile.getUsableSpace();
	}

	/**
	 * capture the screenshot of specified activity object
	 * 
	 * @param activity
	 * @return the captured screenshot, returns null if failed.
	 */
	public static Bitmap captureActivityBitmap(Activity activity) {
		View decorView = activity.getWindow().getDecorView();
		Bitmap screenShot = null;
		View rootView = decorView.getRootView();
		try {
			// Reflectively calls View's hidden createSnapshot with RGB_565 config, a white
			// background and false for the last argument. Any failure, including the method being
			// absent, leaves screenShot null.
			Method m = View.class.getDeclaredMethod("createSnapshot", new Class[] {
					Bitmap.Config.class, Integer.TYPE, Boolean.TYPE });
			m.setAccessible(true);
			screenShot = (Bitmap) m.invoke(rootView, Bitmap.Config.RGB_565, Color.WHITE, false);
		}
		catch (Throwable t) {
			if (Logger.isDebug())
				t.printStackTrace();
		}

		// fall back to the drawing cache when the hidden snapshot API is unavailable
		try {
			if (screenShot == null) {
				// The drawing cache is on only while the bitmap is made and is switched off again
				// afterwards; if this path also throws, the method returns null.
				rootView.setDrawingCacheEnabled(true);
				rootView.buildDrawingCache(true);
				screenShot = Bitmap.createBitmap(rootView.getDrawingCache());
				rootView.setDrawingCacheEnabled(false);
			}
		} catch (Throwable t) {
			if (Logger.isDebug())
				t.printStackTrace();
		}

		return screenShot;
	}

	/**
	 * Builds "disconnected", "wifi", or the operator name, an underscore and a generation label.
	 * For example, type code 13 gives "Operator_4G", and an unlisted code such as 0 gives
	 * "Operator_unknown:0". On an exception, the text built so far is returned, which may be
	 * empty.
	 */
	private static String describeNetworkType(Context context) {
		StringBuilder builder = new StringBuilder();
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
			// A missing, unavailable or unconnected active network counts as disconnected before
			// any type check.
			if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable() || !activeNetworkInfo.isConnected()) {
				builder.append("disconnected");
			} else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				builder.append("wifi");
			} else {
				TelephonyManager telephoneyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				builder.append(telephoneyManager.getNetworkOperatorName());

				builder.append("_");

				int subType = telephoneyManager.getNetworkType();
				// Codes 1, 2, 4, 7 and 11 map to 2G and 13 maps to 4G; the other listed codes map
				// to 3G.
				switch (subType) {
				case 1: // for GPRS
				{
					builder.append("2G");
					break;
				}
				case 2: // for EDGE
				{
					builder.append("2G");
					break;
				}
				case 4: // for CDMA
				{
					builder.append("2G");
					break;
				}
				case 7: // for 1xRTT
				{
					builder.append("2G");
					break;
				}
				case 11: // for iDen
				{
					builder.append("2G");
					break;
				}
				case 3: // for UMTS
				{
					builder.append("3G");
					break;
				}
				case 5: // for EVDO_0
				{
					builder.append("3G");
					break;
				}
				case 6: // for EVDO_A
				{
					builder.append("3G");
					break;
				}
				case 8: // for HSDPA
				{
					builder.append("3G");
					break;
				}
				case 9: // for HSUPA
				{
					builder.append("3G");
					break;
				}
				case 10: // for HSPA
				{
					builder.append("3G");
					break;
				}
				case 12: // for EVDO_B
				{
					builder.append("3G");
					break;
				}
				case 14: // for eHRPD
				{
					builder.append("3G");
					break;
				}
				case 15: // for HSPAP
				{
					builder.append("3G");
					break;
				}
				case 13: // for LTE
				{
					builder.append("4G");
					break;
				}
				default:
					builder.append("unknown:").append(subType); // UNKNOWN
				}
			}
		} catch (Throwable t) {
			if (Logger.isDebug())
				t.printStackTrace();
		}
		return builder.toString();
	}
		
	/**
	 * Uses the application context from AppUtil, so callers need no context.
	 */
	public static String getNetworkDescription() {
		String desc = "";
		desc += describeNetworkType(AppUtil.getAppContext());
		return desc;
	}
	
	/**
	 * Checks only the Wi-Fi network's state, so mobile data alone returns false; any exception
	 * also returns false.
	 */
	public static boolean isNetworkConnected(){
		boolean isConnected = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) AppUtil.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			if(connMgr != null){
				State state = connMgr.getNetworkInfo( ConnectivityManager.TYPE_WIFI).getState();
				if(State.CONNECTED == state){
					isConnected = true;
				}
			}
		}
		catch (Throwable e) {

			if (Logger.isDebug())
				e.printStackTrace();
		}
		return isConnected;
	}
}
