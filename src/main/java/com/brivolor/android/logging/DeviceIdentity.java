/*
 * Produces and persists a numeric device id plus its text form, and reports device facts (model,
 * OS release, app version, install time) gathered once in the constructor. getDeviceId first tries
 * the private file "did", which is AES-decrypted and parsed by its text prefix. Failing that, it
 * derives an id from the radio type and the device or Wi-Fi id, then encrypts the text under a
 * fresh IV and writes it back. Once deviceId is non-zero it is returned without touching the file,
 * and getDeviceIdText fills itself lazily through getDeviceId. computeHash is a separate SHA-384
 * helper.
 */
package com.brivolor.android.logging;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.ccore.RandomSource;
import com.brivolor.model.ByteUtils;
import com.brivolor.core.platform.api.DeviceInfo;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class DeviceIdentity implements DeviceInfo
{
	private long deviceId = 0L;
	private String deviceIdText = null;
	private static String CIPHER_TRANSFORM = "AES/CBC/PKCS5Padding";
	private static String CIPHER_ALGORITHM = "AES";
	/**
	 * KEY_SIZE is in bytes: 16 bytes gives an AES-128 key, taken from the front of a SHA-1 digest.
	 */
	private static int KEY_SIZE = 16;
	private static String DIGEST_ALGORITHM = "SHA1";
	
	// member data
	
    private final String model;
	private final String osRelease;
	private final String platform;
	private final String appVersion;
	private final int installTime;

	/**
	 * Compares Build.MODEL, ignoring case, against six fixed model strings, and returns true on
	 * any match.
	 */
	public static boolean isKnownBadModel()
	{
    	String model = Build.MODEL;
    	
		return 
    		model.equalsIgnoreCase("GT-I9000") || 
			model.equalsIgnoreCase("SPH-D700") || 
			model.equalsIgnoreCase("SGH-I897") || 
			model.equalsIgnoreCase("SGH-T959") || 
			model.equalsIgnoreCase("SCH-I500") || 
			model.equalsIgnoreCase("SCH-I400");
	}

	/**
	 * This is a case-sensitive substring test on Build.MODEL, so a lowercase form does not match.
	 */
	public static boolean isHtcDevice()
	{
    	String model = Build.MODEL;
    	if (model.contains("HTC")) return true;
    	return false;
	}

	private static byte[] decrypt(byte[] input, SecretKey key) 
		throws InvalidAlgorithmParameterException, 
			InvalidKeyException, 
			NoSuchAlgorithmException, 
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException
	{
        // The expected input layout is a 16-byte IV followed by the ciphertext, as written by
        // encrypt. Input shorter than 16 bytes makes the array size negative and throws
        // NegativeArraySizeException, which the catch in getDeviceId handles.
        byte[] iv = new byte[16];
        byte[] encryptedData = new byte[input.length - 16];
        System.arraycopy(input, 0, iv, 0, 16);
        System.arraycopy(input, 16, encryptedData, 0, input.length - 16);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORM);
        cipher.init(Cipher.DECRYPT_MODE, key, ivSpec);
        return cipher.doFinal(encryptedData);
	}

	private static byte[] encrypt(byte[] input, SecretKey key) 
			throws 
			InvalidAlgorithmParameterException, 
			InvalidKeyException, 
			NoSuchAlgorithmException, 
			BadPaddingException,
			IllegalBlockSizeException,
			NoSuchPaddingException
	{
        // Each call prepends a fresh random IV to the output so that decrypt can recover it. With
        // PKCS5 padding, the ciphertext is the input rounded up to the next 16-byte multiple,
        // always adding at least one byte: a 21-byte text gives 32 bytes, so 48 bytes are
        // returned.
        byte[] iv = new byte[16];
        new RandomSource().fill(iv);
        IvParameterSpec ivSpec = new IvParameterSpec(iv);
        Cipher cipher = Cipher.getInstance(CIPHER_TRANSFORM);
        cipher.init(Cipher.ENCRYPT_MODE, key, ivSpec);
        byte[] encryptedData = cipher.doFinal(input);
        byte[] output = new byte[encryptedData.length + 16];
        System.arraycopy(iv, 0, output, 0, 16);
        System.arraycopy(encryptedData, 0, output, 16, encryptedData.length);
        return output; 
	}

	/*
	 * Private methods
	 */
	
	private static String readWifiMac(Context context)
	{
		String wifiMac = null;
		
		// Any failure, including a missing Wi-Fi service, yields null rather than an exception.
		try {
			
 			WifiManager wifiManager = 
 				(WifiManager)context.getSystemService(Context.WIFI_SERVICE);
 			
 			wifiMac = wifiManager.getConnectionInfo().getMacAddress();
 			if (wifiMac == null) return null;
 			
 			// Example: "aa:bb:cc:dd:ee:ff" becomes "0500aabbccddeeff", 16 hex digits with a
 			// leading zero, so getDeviceId can parse it as a positive hex long.
 			wifiMac = "0500"+wifiMac;
 			wifiMac = wifiMac.replace(":","");
		} 
		catch (Exception e) 
		{
			wifiMac = null;	
		}
		
		return wifiMac;
	}
	
	/*
	 * Public methods
	 */

	public DeviceIdentity(Context context)
	{
		this.model = Build.MODEL;
		// Example: release "4.4" with incremental "123" gives "4.4(123)".
		this.osRelease = Build.VERSION.RELEASE + "(" + Build.VERSION.INCREMENTAL + ")";
		this.platform = "Android";

		String localAppVersion = "Unknown";

		int installDate;
		
		try
		{
			PackageInfo packageInfo = 
					context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			localAppVersion = packageInfo.versionName;
			// firstInstallTime is in milliseconds; dividing by 1000 gives whole seconds before the
			// int cast.
			installDate = (int)(packageInfo.firstInstallTime / 1000L);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			// If the package cannot be found, the install time is 0 and the version stays
			// "Unknown".
			installDate = 0;
		}
			
		this.appVersion = localAppVersion;
		this.installTime = installDate;
	}

	/**
	 * Zero marks the id as not yet loaded. Otherwise the method tries the file, then generation,
	 * and throws RuntimeException unless one of them yields an id that is also written back or
	 * read from disk.
	 */
	@Override
	public long getDeviceId() 
	{
		// If cached
		if (this.deviceId != 0L) return this.deviceId;
		
		// If on disk
		
		Context context = BrivolorApplication.getInstance();

        SecretKeySpec aesKey = null;
		try
		{
			MessageDigest digest = MessageDigest.getInstance(DIGEST_ALGORITHM);

			// The key is the first 16 bytes of the SHA-1 digest of a fixed string, so every call
			// derives the same key and a file written in one run decrypts in the next. aesKey is
			// kept for the write step further down.
			byte[] androidId = digest.digest("android_id".getBytes());
            byte[] buffer = new byte[KEY_SIZE];
            int keyLength = Math.min(KEY_SIZE, buffer.length);
            System.arraycopy(androidId, 0, buffer, 0, keyLength);
            aesKey = new SecretKeySpec(buffer, CIPHER_ALGORITHM);	
	        
	        byte[] inputBuffer = new byte[128];
	        
	        // See if the device id is already saved on disk. If so, 
	        // read the file and decrypt the ID
	        
	        FileInputStream stream = context.openFileInput("did");

	        try
	        {
		        // This is a single read of up to 128 bytes. On an empty file read returns -1, the
		        // array allocation then throws, and control falls to the catch that rebuilds the
		        // id.
		        int amountRead = stream.read(inputBuffer);
		        
		        byte[] encData = new byte[amountRead];
		        System.arraycopy(inputBuffer, 0, encData, 0, amountRead);
		        
		        buffer = decrypt(encData, aesKey);
		        String input = new String(buffer);
		
				// The prefix picks the radix: the "0x" forms parse as hex and IMEI parses as
				// decimal, e.g. "MAC: 0x0500aabbccddeeff" yields 0x0500aabbccddeeff. Any other
				// text, a failed decrypt or a parse error lands in the catch below, and the id is
				// rebuilt.
				if (input.startsWith("MEID: 0x"))
				{
					this.deviceId = Long.parseLong(input.substring("MEID: 0x".length()), 16);
				}
				else if (input.startsWith("IMEI: "))
				{
					this.deviceId = Long.parseLong(input.substring("IMEI: ".length()));
				}
				else if (input.startsWith("MAC: 0x"))
				{
					this.deviceId = Long.parseLong(input.substring("MAC: 0x".length()), 16);
				}
				else 
				{
					throw new IOException("Unknown device id format");
				}
				
				this.deviceIdText = input;
				
				return this.deviceId;
	        }
	        finally
	        {
	        	// The stream is closed even on the successful return above.
	        	stream.close();
	        }
        }
		catch (Exception e)
		{
			Logger.debug("Unable to locate valid deviceID file; recreating");
		}
		
        // No valid stored id, so build a new one and store it.
        
    	TelephonyManager manager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			
        // If there is no telephony manager or no id string, deviceIdText stays null, the encrypt
        // call below fails on it, and the method ends in RuntimeException.
        if (manager != null) 
        {
        	String devID = null;
        	
        	// With this flag set, the Wi-Fi MAC form from readWifiMac replaces the radio's device
        	// id, but the switch below still follows getPhoneType.
        	if (DeviceFlags.noTelephony)
        	{
        		devID = readWifiMac(context);
        	}
        	else
        	{
        		devID = manager.getDeviceId();
        	}
        	
        	if (devID != null) 
        	{
        		Logger.debug("Device ID = " + devID);

            	switch (manager.getPhoneType())
            	{
                case TelephonyManager.PHONE_TYPE_NONE:
                	Logger.debug("Device has no radio, so it's not a phone.");
                	
					// No radio, so the id is treated as a MAC.
                	
					this.deviceId = Long.parseLong(devID, 16);
					
                    this.deviceIdText = 
                    	"MAC: 0x" + 
                    	ByteUtils.padLeft(devID, 16, '0');
                	
                    break;

                case TelephonyManager.PHONE_TYPE_GSM:    
                	
                	Logger.debug("Phone radio is GSM");
                	
                    // The IMEI digits parse as decimal, and left zero padding to 15 in the text
                    // does not change the value reread later.
                    this.deviceId = Long.parseLong(devID);
                    this.deviceIdText = 
                    	"IMEI: " + 
                    	ByteUtils.padLeft(devID, 15, '0');

                    break;

                case TelephonyManager.PHONE_TYPE_CDMA:

                	Logger.debug("Phone radio is CDMA");
                	
                    // Only the first 14 hex characters of the MEID are used.
                	
                    this.deviceId = 
                    	Long.parseLong(
                    		devID.length() > 14 ? devID.substring(0, 14) : devID, 16);
                    
            		// Set a bit above the 14 hex digits to keep CDMA ids apart from GSM ones.
                    
                    this.deviceId |= 0x200000000000000L;
            		
            		// The text is built from the flagged value, not the raw MEID, so rereading
            		// "MEID: 0x" plus these digits as hex reproduces the id including the added
            		// bit. For example, "2a0000012345678" is uppercased and then passed to padLeft
            		// with width 16.
            		this.deviceIdText = 
            			Long.toString(this.deviceId, 16);

            		this.deviceIdText = deviceIdText.toUpperCase();

            		this.deviceIdText = 
            			"MEID: 0x" + 
    					ByteUtils.padLeft(this.deviceIdText, 16, '0');
                	
                    break;
                    
                default:
                	
                	// An unknown radio type aborts before anything is written to the file.
                	Logger.errorMessage("Phone radio type is unknown! Type == " + manager.getPhoneType());
                	
                	throw new RuntimeException("Unable to get device UID");
            	}
        	}
        }

        try 
        {
            // Mode 0 is Context.MODE_PRIVATE, so the file is replaced rather than appended and is
            // private to this app.
            FileOutputStream localFileOutputStream = context.openFileOutput("did", 0);
            try
            {
                localFileOutputStream.write(encrypt(this.deviceIdText.getBytes(), aesKey));
            }
            finally
            {
                localFileOutputStream.close();
            }
            // Only a successful write returns here; any failure is logged and falls through to the
            // throw at the end.
            return this.deviceId;
        }
        catch (IOException e) 
        {
            Logger.error("Unable to store device id", e);
        }
        catch (Exception e) 
        {
            Logger.error("Failure Outputting DeviceID: ", e);
        }
        
        throw new RuntimeException("Unable to get device UID");
	}

	@Override
	public String computeHash(String[] sources, int cryptoBits) {
		try {
			MessageDigest digest = 
				MessageDigest.getInstance("SHA-384");

			for (String source : sources) {
				digest.update(source.getBytes());
			}

			byte[] hash = digest.digest();

			return ByteUtils.toHexString(hash, 0, cryptoBits >> 1);
		}
		catch (GeneralSecurityException e) {
			throw new IllegalArgumentException("Unsupported digest algorithm: \"SHA-384\"");
		}
	}

	@Override
	public String getDeviceIdText() {
		// Fills deviceIdText lazily through getDeviceId, which may throw RuntimeException.
		if (deviceIdText == null) {
			getDeviceId();
		}
		
		return deviceIdText;
	}

	@Override
	public int getSchemaVersion() {
		return 3;
	}

	@Override
	public String getPlatform() {
		return platform;
	}

	@Override
	public String getOsRelease() {
		return osRelease;
	}

	@Override
	public String getAppVersion() {
		return appVersion;
	}

	@Override
	public String getModel() {
		return model;
	}

	@Override
	public int getInstallTime() {
		return installTime;
	}
}
