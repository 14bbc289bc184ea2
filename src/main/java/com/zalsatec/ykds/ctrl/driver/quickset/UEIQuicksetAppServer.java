/*
 * Wraps the remote IR setup and control services behind one shared instance. The constructor first
 * loads params, then builds an encrypted key from an asset, then creates the IRActionManager that
 * takes that key, then starts a background thread that waits for the services and activates them.
 * Later calls pass the manager's session and an auth key derived from that encrypted key. Many of
 * them first run hasValidSession, which renews, reactivates or retries depending on the result
 * code. Brand lists shown to the user use translations parsed from a brand XML that getDeviceTypes
 * fetches, so getDeviceTypes must run before getBrands for translated names to appear.
 */
package com.zalsatec.ykds.ctrl.driver.quickset;

import com.zalsatec.ykds.ctrl.driver.quickset.IRActionManager;
import android.content.Context;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;

import com.norvelor.live.utils.Utility;
import com.uei.control.AirConDevice;
import com.uei.control.Device;
import com.uei.control.IControlCallback;
import com.uei.control.IDevice;
import com.uei.control.IRAction;
import com.uei.control.ISetup;
import com.uei.control.ResultCode;
import com.uei.encryption.algorythm.Scrambler;
import com.uei.encryption.helpers.CallerHelper;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class UEIQuicksetAppServer implements	UEIQuicksetAppManager.OnServiceDisconnectedListener {
	
	/**
	 * getBrands needs an exact match against this label, but addDevice only checks that the label
	 * contains it. So a type labelled "Aircon Split" counts as air-con in addDevice but not in
	 * getBrands.
	 */
	public static final String AirConDeviceType = "Aircon";
	/**
	 * Created by the first getInstance call; later calls return that same instance and do not use
	 * the Context they are given.
	 */
	private static UEIQuicksetAppServer uAppServer; 
	
	private String TAG = "QuicksetAppServer";
	private Handler _handler = null;
	private CallerHelper _authenticator = new CallerHelper();
	/**
	 * Stays null until initEncryptionKey succeeds with non-empty params. getAuthKey and the
	 * learning methods encrypt it again on every call.
	 */
	private byte[] _encryptionKey = null;
	
	private static final int MAXRETRIES = 3;
	/**
	 * Counts the retries hasValidSession makes after validation returns 9. It is reset only when
	 * MAXRETRIES is reached, so retries used by one call carry over to later calls.
	 */
	private int _retries = 0;
	
	/**
	 * Starts false and no method here sets it, so getDeviceTypes asks the service for device types
	 * rather than device categories.
	 */
	private boolean _useDeviceCategory = false;
	/**
	 * Starts as the shared IRActionManager. The constructor replaces it with one built from
	 * _encryptionKey when the device check passes.
	 */
	public IRActionManager commandManager = IRActionManager.getSingleton();
	/**
	 * Maps an English brand name to its cn name. parseBrandXMLBytes replaces the whole map, and
	 * displayBrands reads it.
	 */
	private Hashtable<String, String> _brandTranslations = new Hashtable<String, String>();
	// Brand List
	private ArrayList<String> _brands = new ArrayList<String>();
	/**
	 * Filled alongside _brands, but only when translations exist. Each item keeps the brand's
	 * position in the array passed to displayBrands.
	 */
	private ArrayList<BrandItem> _brandItems = new ArrayList<BrandItem>();
	
	/**
	 * Filled by Utility.initParams. initEncryptionKey reads entries 2 and 6, so once params passes
	 * the emptiness check it needs at least seven entries.
	 */
	public String[] params = new String[]{};
	private Context ctx = null;
	
	public static UEIQuicksetAppServer getInstance(Context ctx){
		if(uAppServer == null){
			uAppServer = new UEIQuicksetAppServer(ctx);
		}
		return uAppServer;
	}
	/**
	 * All setup is skipped unless Utility.isUEIDevice accepts the context; in that case _handler
	 * stays null and commandManager keeps the shared instance. The Handler must exist before
	 * initServices, whose thread posts work to it.
	 */
	public UEIQuicksetAppServer(Context ctx){
		this.ctx = ctx;
		if(Utility.isUEIDevice(ctx)){
			_handler = new Handler();
			params = Utility.initParams(ctx);
			initEncryptionKey();
			UEIQuicksetAppManager.getSingleton(ctx);
			commandManager = new IRActionManager(_encryptionKey);
			initServices();
		}
	}
	/**
	* Loads encrypted public key string from assets folder.
	*/
	public byte[] initEncryptionKey() {
		// Reads the whole asset named "publickey_" plus params[2] into buff, then encrypts it with
		// Scrambler using a key taken from params[6]. The result is returned, or null when params
		// is empty or an IOException occurs.
		try {
			if(!Utility.isEmpty(params)){
				InputStream stream = ctx.getAssets().open("publickey_" + params[2]);
				byte[] buff;
				buff = new byte[stream.available()];
				stream.read(buff);
				stream.close();
				String str = params[6];
				int i;
				// A params[6] that does not start with a brace is used as a text key. The literal
				// sequences backslash-001, backslash-t and backslash-n in it are first turned into
				// the control characters they spell.
				if(!str.startsWith("{")){
					Scrambler.KEY = str.replace("\\001", "\001").replace("\\t", "\t").replace("\\n", "\n");
					_encryptionKey = Scrambler.vencr(buff);
				}else{
					// key given as "{b1,b2,...}"
					String[] arr = str.substring(1, str.length()-1).split(",");
					// Each comma-separated part must parse as a byte from -128 to 127, so
					// "{1,-2,127}" gives three bytes. Spaces or larger values throw
					// NumberFormatException, which the IOException handler does not catch.
					byte[] bb = new byte[arr.length];
					for(i=0;i<arr.length;i++){
						bb[i] = Byte.parseByte(arr[i]);
					}
					// The two paths set different static fields of Scrambler and use different
					// vencr overloads, and those static fields are shared by the whole process.
					Scrambler._ScramblerKey = bb;
					_encryptionKey = Scrambler.vencr(buff, "");
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return _encryptionKey;
		
	}
	/**
	 * Look for QuickSet server to initialize.
	 * 
	 * @precondition: 
	 * QuickSet framework is resident. 
	 * 
	 * @postcondition:
	 * QuickSet server have been activated.
	 */
	public void initServices() {
		// Polls every 50 ms for up to 20000 ms. If the services never become ready, the thread
		// ends without logging anything.
		Thread thread = new Thread(){
			@Override
			public void run() {
				try {
					long startTime = System.currentTimeMillis();
					while (System.currentTimeMillis() - startTime < 20000) {
						// The callback and the disconnect listener are registered from the worker
						// thread. Activation and region selection are posted to _handler, so they
						// run on the thread that built this instance.
						if (UEIQuicksetAppManager.isQSServicesReady()){
		
							UEIQuicksetAppManager.getControl().registerCallback(_controlCallback);
							UEIQuicksetAppManager.registerServiceDisconnectedListener(UEIQuicksetAppServer.this);
							// Run on UI thread
							_handler.post(new Runnable() {
								@Override
								public void run() {
									try {
										if (UEIQuicksetAppManager.getSetup()
												.activateQuicksetService(
														getAuthKey())){
											Log.d(TAG,"Activated Quickset services.");
										}else{
											getLastResultCode("Failed to activated Quickset services. ");
										}
										//second select a region
										UEIQuicksetAppManager.getSetup().selectRegion(8);
										
									} catch (RemoteException e) {
										e.printStackTrace();
									}
								}
							});
		
							// Returning ends the polling loop, so registration happens once for
							// each initServices call.
							return;
						}
		
						Thread.sleep(50);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		thread.start();
	}

	@Override
	public void serviceDisconnected() {
		
	}
	
	//- Authentication-----------------------------------------------------------------------------------------------//
	
	/**
	 * 
	 * @return: Encrypted key used to authenticate with the QuickSet services.
	 */
	public String getAuthKey() {
		// Every setup call below needs this value together with the current session.
		return _authenticator.getEncryptedStringBase64(_encryptionKey);
	}
	
	/**
	 * Get last result code from QuickSet App Manager and log it.
	 * 
	 * @param msg:  A pre-message for result.
	 */
	public void getLastResultCode(String msg){
		if (UEIQuicksetAppManager.getSetup() != null) {
			// Starts at 1 so that a RemoteException still logs a code. Nothing is logged when
			// getSetup returns null.
			int resultCode = 1;
			try {
				resultCode = UEIQuicksetAppManager.getSetup().getLastResultcode();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
			Log.d(TAG,msg + " Last result code = " + resultCode + " - " + ResultCode.getString(resultCode));
		}
	}
	//- Devices-----------------------------------------------------------------------------------------------//
	private IControlCallback _controlCallback = new IControlCallback.Stub() {
		@Override
		public void devicesChanged() {
			// The refresh is posted to _handler and the list it returns is not kept, so its only
			// effect is the logging done in getIRDevices and getAirConDevices.
			_handler.post(new Runnable() {
					@Override
					public void run() {
						if (UEIQuicksetAppManager.getControl() != null) {
							try {
								getDevices();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
			});
		} 
	};
	/**
	 * Get list of IR devices and air-con devices.
	 * @see AirConDevice
	 */
	public ArrayList<IDevice> getDevices() throws RemoteException{
		// IR devices come first, then air-con devices. Arrays.asList throws NullPointerException
		// on a null array, so a null from either service call reaches the caller as that
		// exception.
		ArrayList<IDevice> _devices = new ArrayList<IDevice>();
		_devices.addAll(Arrays.asList(getIRDevices()));
		_devices.addAll(Arrays.asList(getAirConDevices()));
		return _devices;
	}
	public Device[] getIRDevices() throws RemoteException {
		Device[] devices = UEIQuicksetAppManager.getControl().getDevices();
		// The last result code is logged after the count because the array alone does not say why
		// it is null or empty.
		Log.d(TAG,"retrieveDevices: " + ((devices == null) ? "null"	: devices.length));
		getLastResultCode("retrieve devices: ");
		return devices;
	}
	public AirConDevice[] getAirConDevices() throws RemoteException {
		AirConDevice[] ACdevices = UEIQuicksetAppManager.getControl().getAirConDevices();
		Log.d(TAG,"retrieve AirConDevices: " + ((ACdevices == null) ? "null" : ACdevices.length));
		getLastResultCode("retrieve Aircon devices: ");
		return ACdevices;
	}
	private boolean hasValidSession(){
		// Returns true when validation gives 0, when it gives 6 and the session is renewed, or
		// when it gives -1 and reactivation succeeds. For 9 it sleeps one second on the calling
		// thread and recurses: four 9 results in a row give three waits, then showFatalError and
		// false.
		boolean b = false;
		int sessionResultCode = 0;
		
		ISetup setup = UEIQuicksetAppManager.getSetup();
		long session = UEIQuicksetAppManager.getSession();
		try {
			if (setup == null) {
				// A null setup returns false before any validation is tried.
				handleServicesDisconnected();
				return false;
			}
	
			sessionResultCode = setup.validateSession(session);
			if (sessionResultCode == 0) { // session is valid 
				b = true;
			} else { // invalid session 
				getLastResultCode("Invalid session result: ");
				if (sessionResultCode == 6) { 
					// create new session
					UEIQuicksetAppManager.renewSession();
					b = true;
				} else if (sessionResultCode == -1) {
					// re-activate the services
					try {
						if (UEIQuicksetAppManager.getSetup()
								.activateQuicksetService(getAuthKey())){
							Log.d(TAG,"Activated Quickset services.");
							return true;
						}else{
							getLastResultCode("Failed to activated Quickset services. ");
						}
					} catch (RemoteException e) {
						e.printStackTrace();
					}
					return false;
				} else if (sessionResultCode == 9) {	
					// retry for a limited number of times
					if(_retries < MAXRETRIES)
					{
						// wait for 1 sec and try again
						try {
							Thread.sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						_retries++;
						return hasValidSession();
					}
					else
					{
						_retries = 0;
						showFatalError();
						return false;
					}
				} else{
					showFatalError();
					return false;
				}
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		// The 0 and 6 cases set b to true, so this is reached with b false only after a
		// RemoteException from validateSession.
		if (!b) {
			showInvalidSession();
		}
		return b;
	}
	private void showInvalidSession(){
		_handler.post(new Runnable() {
			public void run() {
		
			}
		});
	}

	private void handleServicesDisconnected() {
		_handler.post(new Runnable() {
			public void run() {
			
			}
		});
	}
	
	private void showFatalError() {
		_handler.post(new Runnable() {
			public void run() {
		
			}
		});
	}
	private List<String> displayBrands(String[] brands) {
		// Rebuilds _brands in place and returns that same list object, so callers see it change on
		// the next call. A null array leaves the previous list as it was and returns it.
		if (brands != null) {
			_brands.clear();
			_brandItems.clear();
			if (_brandTranslations != null && _brandTranslations.size() > 0) {
				for (int i = 0; i < brands.length; i++) {
					String brand = _brandTranslations.get(brands[i]);
					// With translations, a brand B that has a non-empty translation T shows as
					// "T(B)". A brand with no translation, or an empty one, shows as B.
					if (brand != null && brand.length() > 0) {
						BrandItem titleItem = new BrandItem(i, brand);
						_brands.add(brand + "(" + brands[i] + ")");
						_brandItems.add(titleItem);
					} else {
						BrandItem titleItem = new BrandItem(i, brands[i]);
						_brands.add(brands[i]);
						_brandItems.add(titleItem);
					}
				}
			} else {
				// Without translations, _brandItems stays empty.
				_brands.addAll(Arrays.asList(brands));
			}
		}
		return _brands;
	}
	
	private class BrandItem {
		public int Index;
		public String Name;

		public BrandItem(int index, String name) {
			this.Index = index;
			this.Name = name;
		}
	}
	/**
	 * Get list of air-con brands.
	 */
	public List<String> getAirConBrands(){
		// Unlike the other lookups, this skips hasValidSession. Any exception, including one from
		// a null setup, gives null instead of a list.
		List<String> categories = null;
		try {
			String[] result = UEIQuicksetAppManager.getSetup().searchAirConBrands(UEIQuicksetAppManager.getSession(), getAuthKey(), "");
			categories = displayBrands(result);
		} catch (Exception e) {
			e.printStackTrace();
			categories = null;
		}
		return categories;
	}
	/**
	 * @return String[] of <code>labels</code> for device types supported.
	 */
	public String[] getDeviceTypes(){
		// The brand XML is fetched only after the session check passes, so getBrands shows
		// translations only after this method has run. Returns null when the session is invalid or
		// a call throws.
		String[] deviceTypes = null;
		try {
			if (hasValidSession()) {
				if (_useDeviceCategory) {
					deviceTypes = UEIQuicksetAppManager.getSetup().getDeviceCategories(UEIQuicksetAppManager.getSession(), getAuthKey());
				} else {
					deviceTypes = UEIQuicksetAppManager.getSetup().getDeviceTypes(UEIQuicksetAppManager.getSession(), getAuthKey());
				}
				retrieveBrandTranslationXML();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceTypes;
	}
	
	/**
	 * Retrieve brands for the selected device type.
	 * @param _deviceTypes
	 * @param _deviceTypeIndex
	 */
	public List<String> getBrands(List<String> _deviceTypes,int _deviceTypeIndex){
		// _deviceTypeIndex serves both as the index into _deviceTypes and as the index sent to the
		// service, so the list must be in the service's order. Returns an empty list when the
		// session is invalid or an exception occurs, but the air-con path can return null.
		List<String> brands = new ArrayList<String>();
		try {
			if(hasValidSession()){
				if(_deviceTypes.get(_deviceTypeIndex).compareTo(AirConDeviceType) == 0)
				{
					brands = getAirConBrands();
				}else{
					String[] xBrands = null;
					xBrands = UEIQuicksetAppManager.getSetup().getBrands(UEIQuicksetAppManager.getSession(), getAuthKey(), _deviceTypeIndex);
					brands = displayBrands(xBrands);
				}	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return brands;
	}
	/**
	* Get the number of codesets for a brand.
	* @param _deviceTypes
	* @param _deviceTypeIndex
	* @param _brandIndex
	*/
	public int getCodesetResult(List<String> _deviceTypes, int _deviceTypeIndex,int _brandIndex) throws Exception {
		// Only _brandIndex is sent to the service, with no session check. Exceptions propagate to
		// the caller.
		return UEIQuicksetAppManager.getSetup().getCodesetCountByBrand(UEIQuicksetAppManager.getSession(),getAuthKey(), _brandIndex);
	}
	/**
	* Send a test IR signal for a function, then stop the test signal.
	* 
	* @param functionId: The function to test. 
	*/
	public void sendTestIRCmd(int functionId) {
			// A nonzero result is logged, and a result of 6 renews the session for later calls
			// without retrying this one. The finally block sends the stop command in every case,
			// so the test signal ends right after it starts.
			int result = -1;
			try {
				result = UEIQuicksetAppManager.getSetup().testFunctionStartIR(UEIQuicksetAppManager.getSession(), getAuthKey(), functionId);
				if(result != 0) {
					Log.i(TAG, "Result =  " + ResultCode.getString(result));
					if(result == 6) {
						UEIQuicksetAppManager.renewSession();
					}
				}
			} catch (RemoteException e) {
				Log.i(TAG,"RemoteException:" + e.getMessage());
			}finally{
				sendTestStopCmd();
			}
	}
	
	/**
	* Stops the test IR signals.
	*/
	public void sendTestStopCmd() {
		// When the remote call throws, result stays -1 and that value is still logged.
		int result = -1;
		try {
			result = UEIQuicksetAppManager.getSetup().testFunctionStopIR(UEIQuicksetAppManager.getSession(), getAuthKey());
		} catch (RemoteException e) {
			Log.e(TAG,"RemoteException:" + e.getMessage());
		}
		Log.e(TAG, "Result =  " + ResultCode.getString(result));
	}

	/**
	 * Send an IR command and stop it.
	 * 
	 * @param deviceId
	 * @param functionId
	 */
	public void sendIR(int deviceId, int functionId) {
		// stopIR is called only when sendIR did not throw.
		IRAction action = new IRAction(deviceId, functionId, 0);

		try {
			int result = UEIQuicksetAppManager.getControl().sendIR(action);
			Log.i(TAG,"sendIR result:" + result);
			UEIQuicksetAppManager.getControl().stopIR();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	* Add an air-con device, the current setup map device, or a device by codeset index.
	*/
	public IDevice addDevice(List<String> _deviceTypes, int _deviceTypeIndex,int _codesetIndex,String brandName,boolean flag) throws RemoteException {
		// An air-con device is named brandName plus " AirCon". Otherwise flag chooses the current
		// setup-map device over _codesetIndex, which is then not sent. Whatever the service
		// returns is passed on unchanged.
		IDevice device = null;
		
		if (_deviceTypes.get(_deviceTypeIndex).contains(AirConDeviceType)) {
			device = UEIQuicksetAppManager.getSetup().addAirConDeviceByIndex(UEIQuicksetAppManager.getSession(),getAuthKey(),brandName+" AirCon",_codesetIndex);
		} else {
			if(flag){
				device = UEIQuicksetAppManager.getSetup().addCurrentSetupMapDevice(UEIQuicksetAppManager.getSession(), getAuthKey());
			}else{
				device = UEIQuicksetAppManager.getSetup().addDevice(UEIQuicksetAppManager.getSession(), getAuthKey(),_codesetIndex);
			}
			
		}
		return device;
	}

	
	public int testLearnFinished(int deviceId,String functionId,String functionLabel,boolean isLearn) throws RemoteException{
		int result = -1;
		// When isLearn is true, a new function named functionLabel is added. When it is false, an
		// existing function is edited, so functionId must be a decimal integer or parseInt throws
		// NumberFormatException.
		if(isLearn){
			result = UEIQuicksetAppManager.getSetup().addLearnedIRFunction(UEIQuicksetAppManager.getSession(),_authenticator.getEncryptedStringBase64(_encryptionKey),deviceId,functionLabel);
		}else{
			result = UEIQuicksetAppManager.getSetup().editIRFunctionWithLearnedData(UEIQuicksetAppManager.getSession(),_authenticator.getEncryptedStringBase64(_encryptionKey),deviceId,Integer.parseInt(functionId));
		}
		Log.i(TAG,"testLearnFinished result:" + result);
		return result;
	}
	
	public int startLearn() throws RemoteException{
		return UEIQuicksetAppManager.getSetup().startIRLearning(UEIQuicksetAppManager.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));
	}
	/**
	 * Send the learned IR signal as a test, then stop it.
	 */
	public void testLearnedCMD() throws RemoteException{
		// The stop call runs only if the start call does not throw. result is overwritten, so both
		// codes appear only in the log.
		int result = 0;
		result = UEIQuicksetAppManager.getSetup().testLearnedFunctionStartIR(UEIQuicksetAppManager.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));
		Log.i(TAG,"testLearnedCMD result:" + result);
		result = UEIQuicksetAppManager.getSetup().testFunctionStopIR(UEIQuicksetAppManager.getSession(), _authenticator.getEncryptedStringBase64(_encryptionKey));
		Log.i(TAG,"testLearnedCMD result:" + result);
	}
	
	private void retrieveBrandTranslationXML() {
		byte[] brandXML = null;
		try {
			// Asks for the "cn" file, which matches the cn items parseBrandXMLBytes keeps. If the
			// call fails, the current translation map is left in place.
			brandXML = UEIQuicksetAppManager.getSetup().getBrandXMLFile(UEIQuicksetAppManager.getSession(), getAuthKey(), "cn");
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (brandXML != null) {
			parseBrandXMLBytes(brandXML);
		} else {
			Log.d(TAG,"retrieveBrandTranslationXML: Failed to get Brand XML data.");
		}
	}
	private void parseBrandXMLBytes(byte[] data) {
		Document doc = null;
		DocumentBuilderFactory dbf   = DocumentBuilderFactory.newInstance();
		InputStreamReader stream = null;
		// The map is replaced before parsing, so a parse error leaves it empty or partly filled
		// rather than keeping the old map.
		_brandTranslations = new Hashtable<String, String>();
		
		try { 
			DocumentBuilder db = dbf.newDocumentBuilder();
			InputSource is = new InputSource();
		    // Java's "Unicode" charset is UTF-16, which reads a byte-order mark to choose the byte
		    // order.
		    stream = new InputStreamReader(new ByteArrayInputStream(data), "Unicode");
		    is.setCharacterStream(stream);
		    doc = db.parse(is);
		    
		    NodeList nodes = doc.getElementsByTagName("Brand");

		    // iterate the brands
		    for (int i = 0; i < nodes.getLength(); i++) {    
		       Element element = (Element) nodes.item(i);
		       NodeList items  = element.getElementsByTagName("item"); 
		       
		       String brandEng = "";
		       String brandChn = "";
		       
		       // Languages compare case-insensitively, a later en or cn item overwrites an earlier
		       // one, and other languages are ignored. For example, items lang="EN" name="B" and
		       // lang="cn" name="T" give B mapped to T.
		       for(int j = 0; j< items.getLength(); j++) {
		    	   Element item = (Element) items.item(j);
		    	   if (item != null){
			    	   String lang = item.getAttribute("lang");
			    	   String brand = item.getAttribute("name");
			    	   if (lang.compareToIgnoreCase("en") == 0) {
			    	    brandEng = brand;
			    	   } else if (lang.compareToIgnoreCase("cn") == 0) {
			    	    brandChn = brand;
			    	    Log.d(TAG,"##### Brand: " + lang + " - " + brand);
			    	   }
		    	   }
		       }
		    	   
		       // preventing duplication
		       if (brandEng != null && brandEng.length() > 0 && !_brandTranslations.containsKey(brandEng)) {
		    	   // The first Brand with a given English name wins. A brand with no cn item maps
		    	   // to "", which displayBrands treats as untranslated.
		    	   _brandTranslations.put(brandEng, brandChn);
		       }
		    }
		} catch (ParserConfigurationException pce) {
		    System.out.println("XML parse error: " + pce.getMessage());
		} catch (SAXException se) {
			System.out.println("Wrong XML file structure: " + se.getMessage());
		} catch (IOException ioe) {
			System.out.println("I/O exeption: " + ioe.getMessage());
	    } finally {
	    	if (stream != null) {
	    		try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }
	}
	public boolean isSetupMapAvailable(int BrandId) {
		// False when the session is invalid or any exception is thrown.
		boolean isAvailable = false;
				try {
					if (hasValidSession()) {
						isAvailable = UEIQuicksetAppManager.getSetup().isSetupMapAvailable(UEIQuicksetAppManager.getSession(), getAuthKey(), BrandId);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
		return isAvailable;
	}

	public boolean isItwoDevice(){
		// Returns false when params has fewer than two entries, as on a device where it stays
		// empty.
		if(params.length > 1 && params[1].equals("2"))
			return true;
		return false;
	}
}
