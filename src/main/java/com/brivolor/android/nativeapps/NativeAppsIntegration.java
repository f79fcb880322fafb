package com.brivolor.android.nativeapps;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.telephony.PhoneNumberUtils;

import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.contacts.ContactStore;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.nativeapps.platform.ContactAction;
import com.brivolor.android.nativeapps.platform.MissedCallNotifier;
import com.brivolor.android.nativeapps.platform.NativeContactsPlatform;
import com.brivolor.android.receiver.OutgoingCall;
import com.brivolor.android.ui.BrivolorApplication;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.android.call.CallSession;
import com.brivolor.voicecall.SecureVoiceSession;
import com.brivolor.resources.StringResources;
import com.brivolor.model.Descriptor;
import com.brivolor.model.ServiceException;
import com.brivolor.platform.Platform;

/**
 * <p>
 * This class handles the several Brivolor features that allow the integration with the native applications.
 * The features allowed by this class are the following:
 * <ul>
 * <li>call logs - see {@link MissedCallNotifier}</li>
 * <li>contact cards in the Android Address Book - see {@link NativeContactsPlatform}</li>
 * <li>delete & edit messages</li>
 * <li>contact synchronisation between native & Brivolor Address Book</li>
 * </ul>
 * </p>
 * 
 * <p>
 * This class does not offer a stateful contract, its main purpose is to offer functionality with helpers such as
 * dialNumber.
 * </p>
 */
public class NativeAppsIntegration
{
	/**
	 * These are filled in by NativeAppsInitThread. Calls made before it finishes meet nulls, and
	 * most wrappers below only log the resulting exception.
	 */
	static Context appContext;	
	
	static ContactSyncManager contactSyncManager;
	
	static NativeContactsPlatform nativeContactsPlatform;
	
	static MissedCallNotifier callLogPlatform;

	/**
	 * All strings come from resources at class load, so the application instance must already
	 * exist.
	 */
	private static final String SIP_SCHEME = BrivolorApplication.getInstance().getString(StringResources.syncadapter_ccsip);
	
	private static final String NOT_BRIVOLOR_MSG = BrivolorApplication.getInstance().getString(StringResources.syncadapter_not_brivolor_msg);
	
	private static final String CONTACT_NO_MESSAGING_MSG = BrivolorApplication.getInstance().getString(StringResources.contact_does_not_support_message); 
	
	private static final String CONTACT_NOT_TRUSTED_MSG = BrivolorApplication.getInstance().getString(StringResources.syncadapter_contact_is_not_trusted);
	
	private static final String MESSAGING_DISABLED_MSG = BrivolorApplication.getInstance().getString(StringResources.sipm_messaging_disabled);
	
	public static final String ACTION_DELETE_CONTACT = BrivolorApplication.getInstance().getString(StringResources.syncadapter_action_delete_contact);
	
	public static final String ACTION_DELETE_NATIVE_CONTACT = BrivolorApplication.getInstance().getString(StringResources.syncadapter_action_delete_native_contact);
	
	public static final String EXTRA_NATIVE_NUMBER = BrivolorApplication.getInstance().getString(StringResources.syncadapter_delete_native_contact_number);
	
	public static final String ACTION_MENU = BrivolorApplication.getInstance().getString(StringResources.syncadapter_action_actionmenu);


	/**
	 * This has no try/catch, so it throws if called before initialisation has set
	 * nativeContactsPlatform.
	 */
	public static NativeContact lookupNativeContact(Uri contactUri) {
		return nativeContactsPlatform.loadNativeContact(appContext, contactUri);
	}
	
	/**
	 * <p>
	 * Attempts to delete the contact native to the dbId and all its bindings.
	 * </p>
	 */
	public static void deleteContact(long dbId) {
		try {
			contactSyncManager.deleteContact(dbId); 
		} catch (Exception e) {
			Platform.logUnexpected("Exception deleting the contact with dbId =" + dbId, e);
		}
	}
	
	/**
	 * <p>
	 * It starts a {@link NativeAppsInitThread} that asynchronously runs the init of the instance.
	 * </p>
	 */
	public static void initialise(Context appContext) {
		// This returns at once. The static fields are only set later, on the new thread.
		new NativeAppsInitThread("Initialise native apps", appContext).start();
	}
	
	/**
	 * <p>
	 * Opens the main screen to delete the native contacts with the given number.
	 * The number is passed only when more than one native contact matches it.
	 * </p> 
	 */
	public static void openMessageScreen(Context appContext, String phoneNumber) {
		// The cursor is closed in finally, even when the lookup or startActivity throws.
		Cursor c = null;
		try {
			c = nativeContactsPlatform.queryPhoneRows(phoneNumber);
			Intent intent = new Intent(appContext, MainActivity.class);
			intent.setAction(ACTION_DELETE_NATIVE_CONTACT);
			// The number is passed only for 2 or more matches. With 0 or 1 match the extra is
			// null.
			intent.putExtra(EXTRA_NATIVE_NUMBER, c.getCount() < 2 ? null : phoneNumber); 
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			appContext.startActivity(intent);
		} catch (Exception e1) {
			Logger.error("", e1);
		} finally { 
			if (c != null) c.close();
		}
	}
	
	public static void wipeContacts(WipeOption option) {
		try {
			contactSyncManager.wipeContacts(option);
		} catch (Exception e) {
			Platform.logUnexpected("Exception wiping the contact with option =" + option, e);
		}
	}
	
	/**
	 * <p>
	 * It finds all the native contacts bound to the 'contact' passed in parameter and it updates their entries by changing 
	 * the display information. See {@link NativeContactsPlatform#storeContact(com.brivolor.model.Descriptor)} for more details.
	 * </p>
	 */
	public static void storeContact(Descriptor contact) {
		try {
			contactSyncManager.storeContact(contact);
		} catch (Exception e) {
			Platform.logUnexpected("Exception storing the contact with dbId =" + contact.getId(), e);
		}
	}
	
	public static void deleteNativeContacts(String myNumber) {
	
		try {
			nativeContactsPlatform.deleteRawContactsByNumber(myNumber);
		} catch (Exception e4) {
			Platform.logUnexpected("Exception deleting native contacts", e4);
		}
	}
	
	/**
	 * <p>
	 * Enables or disables the synchronisation with the native Address Book.
	 * </p>
	 */
	public static void setSyncEnabled(boolean isEnabled) {
		
		// The manager is updated first so enabling can request a sync. If that throws, the
		// receiver is left as it was.
		try {
			contactSyncManager.setEnabled(isEnabled);
			nativeContactsPlatform.setObserving(isEnabled);
		} catch (Exception e1) {
			Platform.logUnexpected("Exception enabling the synchronisation", e1);
		}
		
	}

	/**
	 * <p>
	 * Adds an information to the native call logs for the call report passed in parameter.
	 * </p>
	 */
	public static void addCallLog(boolean isIncoming, SecureVoiceSession call, long callEndTime, Descriptor descriptor) {
	
		// Incoming calls that are not outgoing and not rejected are missed calls. An incoming
		// rejected call is not reported at all.
		try {
			if (call != null) {
				if (isIncoming && !call.isOutgoing() && !call.isRinging()) 
					callLogPlatform.reportMissedCall(descriptor);
				else if (!isIncoming || call.isOutgoing()) {
					long duration = 0, now = Platform.getScheduler().now();
					// Duration counts only for answered calls with callEndTime set, where -1 means
					// unset, and not later than now. For example, callEndTime 1000 and now 61000
					// give a duration of 60000.
					boolean isAnswered = call.hasConnected() && callEndTime != -1 && callEndTime <= now;
						
					if (isAnswered)
						duration = now - callEndTime;
							
					boolean isOutgoing = call.isOutgoing();
						
					callLogPlatform.reportCall(descriptor, duration, isOutgoing);
				}
			} else Logger.errorMessage("voiceSession is null in addCallLog");
		} catch (Exception e) {
			Logger.error("Exception calling NativeCallLog funcs", e);
		}
	}

	public static boolean isNativeAvailable() {
		return nativeContactsPlatform.hasContacts();
	}

	
	/**
	 * <p>
	 * Callback from {@link MainActivity} when receiving a intent.
	 * Checks and handle the intent possibilities
	 * </p>
	 * @return true if the intent was handled
	 */
	public static boolean handleIntent(Intent intent) {
		// This returns true for every recognised action, even if handling failed inside, except a
		// view that failed. A null action or ACTION_MAIN returns false. Comparisons ignore case.
		boolean result = false;
		try {
    		if (intent != null) {
    			String action = intent.getAction();
    			if (action != null && !action.equalsIgnoreCase(Intent.ACTION_MAIN)) { 
    				if (action.equalsIgnoreCase(Intent.ACTION_SENDTO)) {
    				
	    				handleSendToIntent(intent);
	    				result = true;
    				} else if (action.equalsIgnoreCase(Intent.ACTION_VIEW)) {
    					result = handleViewUri(intent.getData());
    				} else if (action.equalsIgnoreCase(Intent.ACTION_NEW_OUTGOING_CALL) ||
    						action.equalsIgnoreCase(Intent.ACTION_CALL)) {
    					callFromIntent(intent);
    					result = true;
    				} else if (action.equalsIgnoreCase(Intent.ACTION_EDIT)) {
	    				// Edit always counts as handled. A miss only shows NOT_BRIVOLOR_MSG.
	    				if (!handleEditUri(intent.getData()))
	    					Platform.showToast(NOT_BRIVOLOR_MSG);
	    				result = true;
	    				
	    			}
    			}
    		}
		} catch (Exception e) {
			Platform.logUnexpected("Exception handling the intent from the native apps", e);
    	}
		return result;
    }

	/**
	 * <p>
	 * This is called from the {@link #handleViewUri(Uri)}.
	 * Checks if the contactId is already in the Addressbook and if it is, it shows its card.
	 * </p>
	 */
	private static void showContact(long dbId) {
		// An id with no stored contact does nothing.
		Logger.debug("Edit Contact: number = " + dbId);
		
		ContactStore store = BrivolorApplication.getService().getContacts();
		
		Contact c = store.findById(dbId);
		
		if (c != null) {
			Intent intent = new Intent(appContext, MainActivity.class);
			intent.setAction(ACTION_MENU);
			intent.putExtra("CONTACT", c);
			// NEW_TASK is required when starting an activity from a non-Activity context such as
			// the application context.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
					Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			appContext.startActivity(intent);
		} 
		
	}
	
	/**
	 * Only ServiceException is shown to the user. Other exceptions reach handleIntent, which logs
	 * them.
	 */
	private static void handleSendToIntent(Intent intent) {
		try {
			editMessageToUri(intent.getData());
		} catch (ServiceException e) {
			Platform.showToast(e.getMessage());
		}
	} 
	
	
	
	/**
	 * Checks run in order, and the first failing one supplies the message. Any unexpected
	 * exception becomes NOT_BRIVOLOR_MSG.
	 */
	static void openEditMessage(Contact contact) throws ServiceException {	
		
		try {
			if (contact == null || contact.isNew())
				throw new ServiceException(NOT_BRIVOLOR_MSG);
			else if (!contact.hasPeerId())
				throw new ServiceException(CONTACT_NOT_TRUSTED_MSG);
			else if (!MessageSettings.isMessagesEnabled())
				throw new ServiceException(MESSAGING_DISABLED_MSG);
			else if (!contact.hasFeature(2))
				throw new ServiceException(CONTACT_NO_MESSAGING_MSG);
			
					Intent mIntent = new Intent(appContext, EditMessageActivity.class);
					
					mIntent.putExtra("CONTACT", contact);
					mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							
					appContext.startActivity(mIntent);
			
		} catch (ServiceException e) {
			throw e;
		} catch (Exception e) {
			throw new ServiceException(NOT_BRIVOLOR_MSG);
		} 
	}
	
	/**
	 * This is asynchronous. The editor opens later, from ContactEditListener, once the contact has
	 * loaded.
	 */
	private static void loadContactForMessage(String displayNumber) { 
		ContactStore store = BrivolorApplication.getService().getContacts();
		store.importAsync(displayNumber, new ContactEditListener());
	}

	
	/**
	 * Any exception, or a null number, returns false. An unknown action is only logged and still
	 * returns true.
	 */
	private static boolean handleViewUri(Uri dataUri) {
		boolean result = false;
		try {
			ContactAction action = nativeContactsPlatform.getProfileAction(BrivolorApplication.getInstance(), dataUri);
			if (action.actionId == ContactAction.MENU_ACTION) 
				showContact(nativeContactsPlatform.getSourceId(action.contactId));
			
			else if (action.actionId == ContactAction.CALL_ACTION) {
				Context context = BrivolorApplication.getInstance();
				String number = nativeContactsPlatform.getRawContactNumber(context, action.contactId);
				if (number == null)
					return result;
				dialNumber(number);
				
			} else if (action.actionId == ContactAction.EDIT_ACTION) { 
				handleContactById(nativeContactsPlatform.getSourceId(action.contactId));
			} else if (action.actionId == ContactAction.DELETE_ACTION) {
				Context context = BrivolorApplication.getInstance();
				String displayNumber = nativeContactsPlatform.getRawContactNumber(context, action.contactId);
				if (displayNumber == null)
					return result;
				openContactUri(displayNumber);
				
			} else if (action.actionId == ContactAction.SENDTO_ACTION) {
				Context context = BrivolorApplication.getInstance();
				String displayNumber = nativeContactsPlatform.getRawContactNumber(context, action.contactId);
				if (displayNumber == null)
					return result;
				loadContactForMessage(displayNumber);
				
			} else Logger.errorMessage("unknown profile action =" + action.actionId);
			
			result = true;
		} catch (Exception e) {
			Logger.error("Exception handling the view intent", e);
		}
		
		return result;
	}

	private static void callFromIntent(Intent intent) {
		// If getData() is null this throws, and handleIntent logs it.
		String displayNumber = intent.getData().getSchemeSpecificPart();
		if (displayNumber != null) dialNumber(displayNumber);
	}
	
	/**
	 * <p>
	 * If there is an {@link Uri} available, it fetch the number bound to it and then it starts the editing of a message to the found contact data.
	 * If the contact number is not found a {@link ServiceException} is thrown.
	 * </p>
	 */
	private static void editMessageToUri(Uri dataUri) throws ServiceException {

		String displayNumber;
		
		// A failed lookup and a null number both end in NOT_BRIVOLOR_MSG.
		try { displayNumber = nativeContactsPlatform.getSecureNumber(dataUri); } 
		catch (Exception ignore) { throw new ServiceException(NOT_BRIVOLOR_MSG);	}
		
		if (displayNumber != null) {
				
			// stripSeparators drops formatting, so "(555) 123-4567" becomes "5551234567".
			displayNumber = PhoneNumberUtils.stripSeparators(displayNumber);
			
			Logger.debug("Edit message to " + displayNumber);
			
			loadContactForMessage(displayNumber);
			
			return;
			
		} 	
		
		throw new ServiceException(NOT_BRIVOLOR_MSG);
	}
	
	private static void openContactUri(String displayNumber) {
		displayNumber = PhoneNumberUtils.stripSeparators(displayNumber);
		
		Intent intent = new Intent(appContext, MainActivity.class);
		
		intent.setAction(ACTION_DELETE_CONTACT);
		// The bare number becomes the scheme-specific part of a SIP_SCHEME Uri.
		intent.setData(Uri.fromParts(SIP_SCHEME, displayNumber, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
	
	/**
	 * <p>
	 * Tries to load from the database a {@link Contact} with a dbId set to whatever was specified in parameter ('dbId').
	 * If found, it opens its editor unless a call with it is already in progress.
	 * </p>
	 * @return false if the contact was not found
	 */
	private static boolean handleContactById(long dbId)
	{
		// If a call to this contact's callee is active, the editor is not opened and a message is
		// shown instead. Either way it returns true.
		ContactStore store = BrivolorApplication.getService().getContacts();
		Contact c = store.findById(dbId);
		
		if (c != null) {
			CallSession call = BrivolorApplication.getService().getVoice().getCall();
			        
			if (call != null && call.getMediaStream() != null &&
					call.getMediaStream().getCallee().equals(c.getCallee()))
				Platform.showToast(Platform.getErrorTextWithAppName(StringResources.app_name_syncadapter_already_in_call_msg));
			else store.showEditor(c);
			
		} else return false;
		
		return true;
	}
	
	private static void dialNumber(String displayNumber) {
		displayNumber = PhoneNumberUtils.stripSeparators(displayNumber);

		Intent intent = new Intent(Intent.ACTION_CALL);
		
		intent.setData(Uri.fromParts(SIP_SCHEME, displayNumber, null));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		appContext.startActivity(intent);
	}
	
	/**
	 * <p>
	 * Finds the Brivolor contact bound to the native contact in the Uri and opens it.
	 * </p>
	 */
	private static boolean handleEditUri(Uri dataUri) {
		boolean result = false;
		
		long sourceDbId;
		// If the raw contact id cannot be resolved, this returns false.
		try { sourceDbId = nativeContactsPlatform.resolveContactId(dataUri); } 
		catch (Exception e) { return result; }
		
		long targetDbId = nativeContactsPlatform.getSourceId(sourceDbId);
		
		// -1 means no Brivolor contact is bound to the native one.
		if (targetDbId != -1)
			result = handleContactById(targetDbId);
		
		return result;
	}
	
	static void registerCallReceiver()
	{
		// This catches the outgoing-call and call actions for tel, sip and sips Uris.
		OutgoingCall aBRec = new OutgoingCall();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		intentFilter.addAction(Intent.ACTION_CALL);
		intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
		intentFilter.addDataScheme("tel");
		intentFilter.addDataScheme("sips");
		intentFilter.addDataScheme("sip");
		BrivolorApplication.getService().registerCallReceiver(aBRec, intentFilter);
	}
}
