package com.brivolor.platform;

import com.brivolor.android.logging.Logger;
import com.brivolor.android.network.connection.SipNetworkInterface;
import com.brivolor.android.network.transport.NetworkSocket;
import com.brivolor.callstate.SipmClient;
import com.brivolor.network.NetworkListener;
import com.brivolor.core.platform.api.DeviceInfo;
import com.brivolor.core.platform.api.FileStore;
import com.brivolor.core.platform.api.Flags;
import com.brivolor.core.platform.api.MessageHandler;
import com.brivolor.core.platform.api.ProtocolFactory;
import com.brivolor.core.platform.api.Scheduler;
import com.brivolor.core.platform.api.Startable;
import com.brivolor.core.platform.api.StatusSink;
import com.brivolor.ripm.FeatureSet;

/**
 * <B>Platform</B> provides services which are specific to a particular platform.
 * 
 * <P>The platform is installed once using {@link #install}.
 * 
 * <H2>Formatting Error/Status Messages</H2>
 * Error/status message templates are looked up by the error code.
 * 
 */
public abstract class Platform
{
	/**
	 * Set once by install. Every accessor except showToast, logUnexpected and
	 * setDebug throws IllegalStateException while this is null.
	 */
	private static Platform instance;

	/**
	 * Formats an AVP Error template.
	 */
	public static String formatError(int status, String info)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}

		String template = instance.getErrorTemplate(status);
		String formatted = null;

		// A missing template is logged and null is returned, so callers must handle null.
		if (template == null)
		{
			Logger.errorMessage("Unable to load AVP error message template for error " + status);
		}
		else
		{
			// Info is the only argument, so a template with two plain %s specifiers throws
			// MissingFormatArgumentException.
			formatted = String.format(template, info);
		}

		return formatted;
	}

	/**
	 * Installs a platform; may only be called once.
	 * 
	 * @param platform the platform being installed.
	 * @throws IllegalStateException if this method has already been called.
	 */
	public static synchronized void install(Platform platform)
	{
		// The check and the assignment both run under the class lock, so two concurrent installs
		// cannot both succeed.
		if (Platform.instance != null)
		{
			throw new IllegalStateException("Platform already initialised");
		}
		Platform.instance = platform;
	}

	public static void logUnexpected(String location, Exception ex)
	{
		// Works before install because it only goes through Logger.
		Logger.error("Unexpected: " + location, ex);
	}

	// No-op.
	public static void setDebug(boolean debug)
	{
	}

	/**
	 * Hands a Runnable to the platform for execution.
	 */
	public static void post(Runnable runnable)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		// The subclass's dispatch decides which thread runs the Runnable and when.
		instance.dispatch(runnable);
	}
	
	/**
	 * Creates a network socket.
	 */
	public static final NetworkSocket createSocket(String threadName, NetworkListener listener)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.newSocket(threadName, listener);
	}

	/**
	 * Creates a network interface for the given host.
	 */
	public static SipNetworkInterface createEndpoint(String host, NetworkListener listener)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.newEndpoint(host, listener);
	}

	/**
	 * Creates the echo server connection for the given client.
	 */
	public static Startable createEchoConnection(SipmClient client)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}

		return instance.newEchoConnection(client);
	}

	/**
	 * Shows a message as a toast on the current screen.
	 */
	public synchronized static void showToast(String message)
	{
		// Unlike most accessors, this is silently skipped before install, and any exception from
		// the subclass is swallowed.
		try
		{
			if (instance != null)
			{
				instance.displayToast(message);
			}
		}
		catch (Exception ex)
		{
		}
	}
	
	/**
	 * Shows the string with this resource id as a toast on the current screen.
	 */
	public synchronized static void showToast(int stringId)
	{
		// Ignored before install, and subclass exceptions are swallowed the same way as in
		// showToast(String).
		try
		{
			if (instance != null)
			{
				instance.displayToast(stringId);
			}
		}
		catch (Exception ex)
		{
		}
	}

	/**
	 * Get the error text for a result code or string id
	 */
	public static String getErrorText(int errorCode)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.lookupErrorText(errorCode);
	}
	
	/**
	 * Get the error text for a result code or string id, with the app name filled in
	 */
	public static String getErrorTextWithAppName(int errorCode)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.lookupErrorTextWithAppName(errorCode);
	}
	    
	/**
	 * Sets flags on the platform.
	 */
	public static void setFlags(int flags)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		// The value returned by combineFlags is discarded.
		instance.combineFlags(flags);
	}
	
	/**
	 * Returns the platform file store.
	 */
	public static final FileStore getFileStore()
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		// Delegates on every call. The subclass decides whether this and the other services return
		// a shared object or a new one.
		return instance.createFileStore();
	}

	/**
	 * Returns the platform audio engine.
	 */
	public static final MessageHandler getAudioEngine()
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.createAudioEngine();
	}
	
  /**
   * Returns the platform scheduler.
   */
  public static final Scheduler getScheduler()
  {
    if (instance == null)
    {
      throw new IllegalStateException("Platform not initialised!");
    }
    // Called again each time the resend queue schedules a timer, so the subclass decides whether
    // that is one shared scheduler.
    return instance.createScheduler();
  }

	/**
	 * Returns the platform time source.
	 */
	public static final DeviceInfo getTimeSource()
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.createTimeSource();
	}
	
	public static final ProtocolFactory getProtocolFactory()
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.createProtocolFactory();
	}

	public static final FeatureSet getLocalFeatures()
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.createLocalFeatures();
	}

	public static Flags getAudioRoute()
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.createAudioRoute();
	}

	public static final StatusSink createAlertSink(String title)
	{
		if (instance == null)
		{
			throw new IllegalStateException("Platform not initialised!");
		}
		return instance.newAlertSink(title);
	}

	/**
	 * The static wrappers call these hooks only after checking that a platform is installed.
	 */
	protected abstract StatusSink newAlertSink(String title);

	protected abstract void displayToast(int stringId);

	// --------------------------------------------------------------------
	// ABSTRACT METHODS
	// --------------------------------------------------------------------
	protected abstract int combineFlags(int level);

	protected abstract NetworkSocket newSocket(String threadName, NetworkListener listener);

	protected abstract FeatureSet createLocalFeatures();

	protected abstract Flags createAudioRoute();

	protected abstract ProtocolFactory createProtocolFactory();

	protected abstract Scheduler createScheduler();

	protected abstract MessageHandler createAudioEngine();

	protected abstract DeviceInfo createTimeSource();

	protected abstract FileStore createFileStore();

	// Log Stream
	protected abstract void displayToast(String message);

	protected abstract void dispatch(Runnable runnable);

	protected abstract SipNetworkInterface newEndpoint(String ip, NetworkListener Listener);

	protected abstract String lookupErrorText(int errorCode);

	protected abstract String lookupErrorTextWithAppName(int errorCode);

	protected abstract Startable newEchoConnection(SipmClient client);

	protected abstract String getErrorTemplate(int status);
	
}
