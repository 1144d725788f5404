/*
 * Picks one carrier billing channel and forwards game events to it. initWithActive creates two
 * CarrierBillingChannel objects, adds them to a copy-on-write list and loads JniService properties
 * plus a device id. sendMM then, on a background thread, posts those values with a downloaded page
 * to payChangeServer. It hands the number before the first "#" of the reply to chooseChannel,
 * which cuts the list to one channel and saves the choice. onPay, onExit, onMore and getMobileType
 * use the first list entry, and changeCharging can replace it after buyFailCallBack counts failed
 * purchases.
 */
package com.alranix.service;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.alranix.channel.CarrierBillingChannel;
import com.alranix.channel.Channel;
import com.alranix.words.AppActivity;
import com.fenvidor.cookies.wordscapes.cross.connect.link.BuildConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.cocos2dx.lib.Cocos2dxActivity;

public class ChannelService {
	private static ChannelService instance;
	/**
	 * Iterators over a copy-on-write list see a snapshot, so onPause and onResume can loop while
	 * chooseChannel, on sendMM's thread, clears and refills the list.
	 */
	private List<Channel> channels ;
	private static int defaultChannel;
	private static String gameId;
	private static String payChangeServer;
	private static String channelId;
	public static String[] iapId;
	public static int luaguageId;
	private static String imei;
	private static String appId;
	
	private static String city;
	public static Channel channelMM ;
	public static Channel channelJD ;

	@SuppressWarnings("unused")
	private static int mmBuyFail;
	@SuppressWarnings("unused")
	private static int jdBuyFail;
	
	
	public static String TD_channel;//渠道
	public static String TD_appid;//apppID
	public static String[] TD_currencyAmount;//人民币
	public static String[] TD_virtualCurrencyAmount;//虚拟币

	private static int mobileType = 1;
	private static String version;
	private static String deviceId;

	public static ProgressDialog progressDialog;

	/**
	 * Channel type parsed from the server reply. It stays -1 until a reply parses, and sendMM's
	 * finally block tests it to decide on a retry.
	 */
	private int type = -1;
	public static ChannelService getInstance() {
		if (instance == null) {
			instance = new ChannelService();
		}
		return instance;
	}
	/**
	 * Ignores its argument and always returns channelMM.
	 */
	public static Channel getChannelByType(String type){
		return ChannelService.channelMM;
	}
	public ChannelService() {
		channels = new CopyOnWriteArrayList<Channel>();
	}
	/**
	 * Reads the channel, server, game and app ids from JniService properties and records the
	 * device id. sendMM posts these values, so this must run first; initWithActive calls it.
	 */
	public void init(Context context) {
		channelId = JniService.getPropertyByKey("channelId");
		payChangeServer = JniService.getPropertyByKey("payChangeServer");
		gameId = JniService.getPropertyByKey("gameId");
		appId = JniService.getPropertyByKey("appId");
		setDeviceId(getMyDeviceId(context));
		imei = getDeviceId();
		version = BuildConfig.VERSION_NAME;
	}
	
	/**
	 * Maps the operator string to 1, 2 or 3 using fixed code lists, and checks the subscriber id
	 * only when the operator gave no match. Unmatched codes stay 0, and any exception also gives
	 * 0. The local mobileType hides the static field of the same name, which is left untouched.
	 */
	public static int getMobileType(Context context){
		int mobileType = 0;
		try{
		TelephonyManager tman = (TelephonyManager) context
		.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tman.getSimOperator();
		if (operator.length() > 0) {
			if (operator.equals("46000") || operator.equals("46002")|| operator.equals("46007")|| operator.equals("46020")) {
				mobileType = 1;
			} else if (operator.equals("46001") || operator.equals("46006")) {
				mobileType = 2;
			} else if (operator.equals("46003") || operator.equals("46005")|| operator.equals("46011")) {
				mobileType = 3;
			}
		}
		
		String sim = tman.getSubscriberId();
		if (sim != null && sim.length() > 0 && mobileType == 0) {
			if (sim.equals("46000") || sim.equals("46002")|| sim.equals("46007") || sim.equals("46020")) {
				mobileType = 1;
			}else if (sim.equals("46001") || sim.equals("46006")) {
				mobileType = 2;
			}else if (sim.equals("46003") || sim.equals("46005")|| sim.equals("46011")) {
				mobileType = 3;
			}
		}
		}catch(Exception e){
			mobileType = 0;
		}
		return mobileType;
	}
	
	/**
	 * Each attempt starts a new thread. Example: a 200 reply of "1#..." sets type to 1 and runs
	 * chooseChannel(1).
	 */
	public  void sendMM() {
		final Thread GetCity = new Thread(new Runnable() {

			@Override
			public void run() {
				city = getCity();
				HttpPost httpPost = new HttpPost(payChangeServer);
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("imei", imei));
					params.add(new BasicNameValuePair("appid", appId));
					params.add(new BasicNameValuePair("proid", gameId));
					params.add(new BasicNameValuePair("chnid", channelId));
					params.add(new BasicNameValuePair("verid", version));
					params.add(new BasicNameValuePair("d", city));
					params.add(new BasicNameValuePair("src", "0"));
					HttpEntity entity = new UrlEncodedFormEntity(params,
							HTTP.UTF_8);
					httpPost.setEntity(entity);
					HttpParams httpParams = httpPost.getParams();
					HttpConnectionParams
							.setConnectionTimeout(httpParams, 1000 * 5);
					DefaultHttpClient httpclient = new DefaultHttpClient();
					HttpResponse response = httpclient.execute(httpPost);
					if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
						String retSrc = EntityUtils.toString(response
								.getEntity());

						// Text before "#" that is not an integer throws NumberFormatException. The
						// catch absorbs it, type stays -1 and the finally block takes the retry
						// path.
						type = Integer.parseInt(retSrc.split("#")[0]);
						chooseChannel(type);
					}
				} catch (Exception e) {
					e.getStackTrace();
				}finally{
					// retry up to three times, then fall back to the last saved channel
					if (type < 0) {
						connectCount++;
						// connectCount is static, shared by all attempts and reset to 0 by
						// chooseChannel. If nothing was ever saved, the fallback reads 0.
						if (connectCount >= 3) {
							SharedPreferences GPS = AppActivity.getContext().getSharedPreferences("GPS", Context.MODE_PRIVATE); 
							chooseChannel(GPS.getInt("defaultChannel", 0));
						} else {
							// The retry starts yet another thread from inside this one.
							sendMM();
						}
					}
				}
			}
		});

		GetCity.start();
	}

	private static int connectCount = 0;

	/**
	 * Returns the whole body of a fixed URL, decoded as gb2312 with line breaks dropped. An
	 * IOException returns "".
	 */
	public String getCity() {
		String city = "";
		try {
			URL url = new URL("http://1111.ip138.com/ic.asp");
			HttpURLConnection cnn = (HttpURLConnection) url.openConnection();
			InputStreamReader isr = new InputStreamReader(cnn.getInputStream(),
					"gb2312");
			BufferedReader reader = new BufferedReader(isr);
			String line;
			StringBuffer buffer = new StringBuffer();
			while ((line = reader.readLine()) != null) {
				buffer.append(line);
			}
			city = buffer.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return city;
	}

	/**
	 * The progress dialog is created only once, but every call adds two new channels. Repeated
	 * calls therefore lengthen the list until chooseChannel cuts it down.
	 */
	public void initWithActive(Cocos2dxActivity act){
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(act);
			progressDialog.setIndeterminate(true);
			progressDialog.setMessage("\u9420\u56ec\ue5d3\u923c\u3224\u5d10\u951f\ufffd....");
		}
		channelMM = new CarrierBillingChannel(act, 0, 1);
		channelJD = new CarrierBillingChannel(act, 1, 4);
		channels.add(channelMM);
		channels.add(channelJD);
		init(act);
	}
	/**
	 * Only sets luaguageId from the application locale; it creates no channels.
	 */
	public void initWithOnApplication(Application application) {
		luaguageId = getLocalLuaguage(application);
	}

	/**
	 * Package-private. Pays through the first channel, which after chooseChannel or changeCharging
	 * is the only one.
	 */
	void onPay( int payId) {
		if (channels.isEmpty()) {
			return;
		}
		Channel channel = channels.get(0);
		channel.onPay(payId);
	}

	/**
	 * Forwards the pause to every channel currently in the list.
	 */
	public void onPause() {
		Iterator<Channel> it = channels.iterator();
		while (it.hasNext()) {
			Channel channel = it.next();
			channel.onPause();
		}
	}

	public void onResume() {
		Iterator<Channel> it = channels.iterator();
		while (it.hasNext()) {
			Channel channel = it.next();
			channel.onResume();
		}
	}
	
	public void onExit() {
		if (channels.isEmpty()) {
			return;
		}
		Channel channel = channels.get(0);
		channel.onExit();
	}
	
	public void onMore() {
		if (channels.isEmpty()) {
			return;
		}
		Channel channel = channels.get(0);
		channel.onMore();
	}
	
	/**
	 * Needs initWithActive to have created progressDialog first.
	 */
	public void showProgressDialog() {
		if(!progressDialog.isShowing()){
			progressDialog.show();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * Returns 0 when there are no channels, otherwise the first channel's own mobile type, not the
	 * SIM-based getMobileType(Context).
	 */
	public int getMobileType(){
		Channel channel;
		if (channels.isEmpty()) {
			return 0;
		}
		channel = channels.get(0);
		return channel.getMobileType();
	}
	
	/**
	 * Tries the telephony id first, then the Wi-Fi MAC address from WifiManager. Each failing
	 * source is logged and skipped, so the result may be null or "" when neither source gives a
	 * value.
	 */
	public static String getMyDeviceId( Context c )  
    {  
            String deviceId = "";  
            try {  
            TelephonyManager tm = (TelephonyManager)c.getSystemService(Context.TELEPHONY_SERVICE);  
            if( null !=  tm )  
            {  
                    deviceId = tm.getDeviceId();  
            }   
            }catch( Exception e ) {  
                    Log.e("getMyDeviceId","NO TELEPHONY_SERVICE");  
                    e.printStackTrace();  
            }    
            if( null == deviceId || deviceId.isEmpty() )  
            {  
            try {  
                    WifiManager wm = (WifiManager)c.getSystemService(Context.WIFI_SERVICE);  
                    WifiInfo infor = wm.getConnectionInfo();  
                    deviceId = infor.getMacAddress();  
                    Log.e("mac:",infor.getMacAddress());  
            }catch( Exception e ) {  
                    Log.e("getMyDeviceId","NO WIFI_SERVICE");  
                    e.printStackTrace();  
            }  
            }  
            return deviceId;  
    }
	
    /**
     * Returns the value stored by setDeviceId, which is null until init has run.
     */
    public static String getDeviceId() {
		return deviceId;
	}
	public static void setDeviceId(String deviceId) {
		ChannelService.deviceId = deviceId;
	}

	/**
	 * Does nothing while the list is empty, since get(0) is the fallback. Type t picks the last
	 * channel whose mobile type is t*3+1, so 0 gives 1, 1 gives 4 and 2 gives 7. The type is saved
	 * as sendMM's fallback.
	 */
	public void chooseChannel(final int type) {
		if (channels.isEmpty()) {
			return;
		}
		Channel chooseChannel = channels.get(0);
		for (Channel c : channels) {
			if (c.getMobileType() == ( type * 3 + 1)) {
				chooseChannel = c;
			}
		}
		// The list now holds only the chosen channel, so every later get(0) returns it.
		channels.clear();
		channels.add(chooseChannel);
		connectCount = 0;
		
		SharedPreferences sp = AppActivity.getContext().getSharedPreferences("GPS", Context.MODE_PRIVATE); 
		sp.edit().putInt("defaultChannel", type).commit();  

	}

	/**
	 * Both time strings are parsed as longs and connectFailCount as an int; a property that is not
	 * numeric throws to the caller. Example with connectFailCount 3: mmBuyFail 3 and jdBuyFail 1
	 * leave only channelJD. Both at 3 also leave channelJD and return early. jdBuyFail 3 with
	 * mmBuyFail 1 leaves only channelMM.
	 */
	public void changeCharging() {
		String defaultMMTime = JniService.getPropertyByKey("defaultMMTime");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
		Long defTime = Long.parseLong(sdf.format(new Date()));
		Long recordTime = Long.parseLong(defaultMMTime);
		
		String connectFailCountStr = JniService.getPropertyByKey("connectFailCount");
		int connectFailCount = Integer.parseInt(connectFailCountStr);
		// switch away from a channel once its purchases have failed too often
		if(jdBuyFail >= connectFailCount && channelJD != null && mmBuyFail >= connectFailCount){
			channels.clear();
			channels.add(channelJD);
			return;
		}
		if(mmBuyFail >= connectFailCount && channelJD != null){
			channels.clear();
			channels.add(channelJD);
		}
		if(jdBuyFail >= connectFailCount && channelMM != null){
			channels.clear();
			channels.add(channelMM);
		}
	}
	/**
	 * iapType 0 counts a failure against channelMM's counter and 1 against channelJD's. Any other
	 * value changes nothing and triggers no switch.
	 */
	public void buyFailCallBack(int iapType){
		if(iapType == 0){//mm
			mmBuyFail++;
			getInstance().changeCharging();
		}else if(iapType == 1){
			jdBuyFail++;
			getInstance().changeCharging();
		}
	}


	/**
	 * Country is checked before language: zh-CN gives 1, ja-JP gives 9 and es-ES gives 5. ja-US
	 * gives 0, because the US country match comes before the language check. Any unmatched locale
	 * gives 0.
	 */
	public int getLocalLuaguage(Application application){
		Locale locale = application.getResources().getConfiguration().locale;
		String country = locale.getCountry();
		String lang = locale.getLanguage();
		int languageId = 0;
		if (country.equals("CN")) {
			languageId = 1;
		}else if(country.equals("UK") || country.equals("US")){
			languageId = 0;
		}else if(lang.equals("ja")){
			languageId = 9;
		}else if(country.equals("TW") || country.equals("HK")){
			languageId = 19;
		}else if(lang.startsWith("es")){
			languageId = 5;
		}
		return languageId;

	}

}
