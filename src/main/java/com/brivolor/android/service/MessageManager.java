package com.brivolor.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;

import com.brivolor.android.AppState;
import com.brivolor.android.MessageSettings;
import com.brivolor.android.contacts.Contact;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Mailbox;
import com.brivolor.android.messaging.Message;
import com.brivolor.android.messaging.MessageRequest;
import com.brivolor.android.messaging.MessageStats;
import com.brivolor.android.messaging.MessageTransfer;
import com.brivolor.android.messaging.SortOrder;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.android.ui.messaging.activity.EditMessageActivity;
import com.brivolor.android.ui.messaging.activity.ReadMessageActivity;
import com.brivolor.resources.DrawableIds;
import com.brivolor.resources.StringResources;
import com.brivolor.callstate.CallerId;
import com.brivolor.model.Descriptor;
import com.brivolor.model.Result;
import com.brivolor.platform.Platform;
import com.brivolor.session.ActiveSessionManager;
import com.brivolor.session.Session;
import com.brivolor.session.SessionErrorException;

import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;
import java.util.concurrent.Semaphore;

public class MessageManager 
{	
	/**
	 * Android reads this as a 0 ms delay, then alternating on and off times: vibrate 500 ms, then
	 * pause 500 ms.
	 */
	private static final long[] vibratePattern = new long[]
	{ 
		0, 500, 500
	};
	
	/**
	 * A single permit, so at most one holder of the outgoing queue at a time. Callers acquire and
	 * release it through getMessageQueueSemaphore.
	 */
	private final Semaphore outgoingMessageQueue = new Semaphore( 1 );
	
	Vector listeners = new Vector();
	private NotificationManager notificationManager = null;
	private Notification notification = null;
	PendingIntent pendingIntent = null;
	private boolean pendingNotification = false;
	
	final Mailbox messageStore;
	
	final BrivolorService service;
	
	final MessageTransfer conversationManager;
	
	private final MessageStats messageCounter;
	
	private AudioManager audioManager = null;
	
	/***
	 * Constructor
	 */
	public MessageManager( BrivolorService brivolorService, SecureContactsDatabase contactStore)
	{
		service = brivolorService;
		// The mailbox is created first because the stats and the transfer both take it.
		messageStore = new Mailbox( this, brivolorService, contactStore);
		messageCounter = new MessageStats( this, messageStore );
		
		audioManager = (AudioManager)service.getSystemService(service.AUDIO_SERVICE);
		conversationManager = new MessageTransfer( this, messageStore, service, service.ccore );
		
		notificationManager = (NotificationManager)service.getSystemService( Context.NOTIFICATION_SERVICE );
		notification = new Notification(
			DrawableIds.status_unread_mail, 
			Platform.getErrorText( StringResources.new_secure_message ), 
			System.currentTimeMillis()
		);
			
		// One Notification instance is kept and mutated for every event. Auto-cancel removes it
		// when tapped, and the LED flashes red 500 ms on, 500 ms off.
		notification.flags |= Notification.FLAG_AUTO_CANCEL | Notification.FLAG_SHOW_LIGHTS;
		notification.ledARGB = Color.RED;
		notification.ledOffMS = 500;
		notification.ledOnMS = 500;		
		
		Platform.post(
			new OpenMessagesNotifier( this, brivolorService )
		);
	}
	
	final void deleteAllMessagesInViewsForContactSilent( byte mailboxMask, final long id )
	{
		messageStore.runContactMailboxTask( mailboxMask, id );
		// Resend runs after every mailbox task, even when nothing matched.
		conversationManager.resend();
	}
	
	final void deleteAllMessagesInViewsSilent( final byte mailboxMask )
	{
		messageStore.runMailboxTask( mailboxMask );
		conversationManager.resend();
	}

	private void doNotify( 
			CharSequence title, 
			CharSequence message ) 
	{
		notification.setLatestEventInfo( 
			service, 
			title, 
			message, 
			pendingIntent
		);
		
		notification.when = System.currentTimeMillis();
		// Set first and cleared only once the notification is actually posted, so a notification
		// built before init completes, or while messages are disabled, survives until
		// onInitialised.
		pendingNotification = true;
		
		// otherwise the notification is posted later from onInitialised()
		if ( AppState.isInitComplete() && MessageSettings.isMessagesEnabled() )
		{	
			pendingNotification = false;
			// Every message notification shares id 123, so each new one replaces the last, and
			// cancel(123) elsewhere removes it.
			notificationManager.notify( 123, notification );
		}
	}

	private 
	boolean forward( 
			MessageTextBuilder messageTextBuilder ) 
	{
		// Opens the editor only when the builder reports the text does not all fit. Returns true
		// exactly when the editor was launched and false when nothing was opened.
		if ( !messageTextBuilder.isAllFit() )
		{
			Intent intent = new Intent( service, EditMessageActivity.class );
			intent.putExtra( "MESSAGE_TEXT", messageTextBuilder.getText() );
			
			// From the service context a new task flag is required to start an activity. With a
			// foreground activity, the result comes back under request code 2.
			if ( service.getActivity() == null )
			{
				intent.addFlags( 
					Intent.FLAG_ACTIVITY_NEW_TASK 
				);
				
				service.startActivity( intent );
			}
			else
			{
				service.getActivity().startActivityForResult( intent, 2 );
			}
		}
		else
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Adding and removing listeners are posted rather than done in place, so they take effect
	 * later, not before this call returns.
	 */
	public void addListener( MessageChangeListener listener )
	{
		Platform.post(
			new AddListenerTask( this, listener )
		);
	}
	
	public synchronized void clearInboxNotification()
	{
		notificationManager.cancel( 123 );
	}
	
	public void deleteAllConversations()
	{			
		DeleteAllInViewsTask task = new DeleteAllInViewsTask(
			this,
			DrawableIds.warning,
			Platform.getErrorText( StringResources.delete_all_messages ),
			Platform.getErrorText( StringResources.query_delete_all_conversations )
		);
		
		task.show();
	}
	
	public void deleteAllMessagesForContact( Descriptor remoteTerminal )
	{
		Session session = 
			ActiveSessionManager.getActiveSessionAndLock( 2, this );

		// An active session with this terminal is force-closed before its messages are deleted.
		if ( 
				session != null &&
				session.getMediaStream().equals( remoteTerminal ) )
		{
			ActiveSessionManager lockedSessionManager = 
				ActiveSessionManager.getLockedSessionManager( this );
	
			lockedSessionManager.forceCloseActiveSession();
			lockedSessionManager.releaseSessionManager( this );
		}
		else if ( session != null )
		{
			ActiveSessionManager.getLockedSessionManager( this ).releaseSessionManager( this );
		}
		
		// 0x1F sets the five low mailbox bits, the same mask deleteAllMessagesSilent uses.
		deleteAllMessagesInViewsForContactSilent( 
			(byte)0x1F, 
			remoteTerminal.getId()
		);
	}

	public void deleteAllMessagesInViews( byte mailboxMask )
	{
		DeleteViewMessagesTask task = new DeleteViewMessagesTask( 
			this,
			DrawableIds.warning,
			Platform.getErrorText( StringResources.delete_all_messages ),
			Platform.getErrorText( StringResources.query_delete_all_messages_in_view ),
			mailboxMask
		);
			
		task.show();
	}
	
	public void deleteAllMessagesSilent()
	{
		deleteAllMessagesInViewsSilent( (byte)0x1F );
	}
	
	public void deleteConversation( long contactId )
	{
		DeleteContactMessagesTask task = new DeleteContactMessagesTask( 
			this,
			DrawableIds.warning,
			Platform.getErrorText( StringResources.delete_all_messages ),
			Platform.getErrorText( StringResources.query_delete_conversation ),
			contactId
		);
		
		task.show();
	}

	public void deleteConversation( long contactId, ResettableTask r )
	{
		DeleteContactMessagesAndRunTask task = new DeleteContactMessagesAndRunTask( 
			this,
			DrawableIds.warning,
			Platform.getErrorText( StringResources.delete_all_messages ),
			Platform.getErrorText( StringResources.query_delete_conversation ),
			contactId,
			r
		);
								
		task.show();
	}

	public void deleteMessage( Message message,  boolean query, ResettableTask r )
	{
		if ( query )
		{
			MessageActionTask task = new MessageActionTask( 
				this,
				DrawableIds.warning,
				Platform.getErrorText( StringResources.delete_message ),
				Platform.getErrorText( StringResources.query_delete_message ),
				message,
				r
			);
								
			task.show();
		}
		else
		{
			// Without a query, the delete and then the task run at once on this thread. r may be
			// null.
			messageStore.deleteMessage( message, r );
			
			if ( r != null )
			{
				r.execute();
			}
		}
	}
	
	public void deleteMessageSilent( Message message )
	{
		deleteMessage( message, false, null );
	}
	
	public void disconnectListener( MessageChangeListener listener )
	{
		Platform.post(
			new RemoveListenerTask( 
				this, 
				listener 
			)
		);
	}
	
	public synchronized void doAcceptInboundSession(
		final Contact remoteContact )
	{
		conversationManager.acceptInboundSession(
			remoteContact
		);
	}
	
	public void edit( Message message )
	{
		Intent intent = new Intent( service, EditMessageActivity.class );
		Contact contact = message.getContact();
		
		if (contact != null)
		{
			intent.putExtra( "CONTACT", contact );
		}
		
		intent.putExtra( "MESSAGE", message );
			
		if ( service.getActivity() == null )
		{
			intent.addFlags( 
				Intent.FLAG_ACTIVITY_NEW_TASK 
			);
			
			service.startActivity( intent );
		}
		else
		{
			service.getActivity().startActivityForResult( intent, 2 );
		}
	}
	
	public void editNew( Contact contact )
	{
		Intent intent = new Intent( 
			service, 
			EditMessageActivity.class
		);
		
		intent.addFlags( 
			Intent.FLAG_ACTIVITY_NEW_TASK 
		);
			
		if ( contact != null )
		{
			intent.putExtra( "CONTACT", contact );
		}
		
		service.startActivity( intent );
	}
	
	public Message findById( long messageId )
	{
		return messageStore.loadMessage( messageId );
	}
	
	public void findById( long messageId, MessageCallback called )
	{
		messageStore.runContactTask( messageId, called );
	}

	/**
	 * Returns 0 both for the first row and when the id is absent or the cursor is null, closed or
	 * empty. The cursor is left positioned on the match or past the last row.
	 */
	public int findMessagePosition( Cursor messages, final long messageId )
	{
		if ( 
				messages != null && 
				!messages.isClosed() && 
				messages.moveToFirst() )
		{
			do
			{
				if ( Message.readId( messages ) == messageId )
				{
					return messages.getPosition();
				}
				
			} while ( messages.moveToNext() );
		}
		
		Logger.errorMessage( "messageid =" + messageId + " not found" );
		return 0;
	}
	
	public void fireMessageCountChanged( Message message, MessageChange change )
	{
		// Holding the Vector's own lock for the whole walk keeps listener adds and removes, which
		// are also synchronized on the Vector, from changing it mid-iteration. A listener that
		// adds or removes a listener itself inside the callback would still break the iterator.
		synchronized ( listeners )
		{
			Iterator i = listeners.iterator();		
			
			while ( i.hasNext() )
			{
				((MessageChangeListener)i.next()).onMessageChanged( message, change );
			}
		}
	}
	
	public void fireMessagingBusy()
	{
		synchronized ( listeners )
		{
			Iterator i = listeners.iterator();		
			
			while ( i.hasNext() )
			{
				((MessageChangeListener)i.next()).onRefresh();
			}
		}
	}
	
	public void fireMessagingIdle()
	{
		synchronized ( listeners )
		{
			Iterator i = listeners.iterator();		
			
			while ( i.hasNext() )
			{
				((MessageChangeListener)i.next()).onReset();
			}
		}
	}
	
	public void forceDeleteMessages(
			HashMap messagesList, 
			MessageFilter toDeleteFilter,
			ResettableTask r)
	{
		Platform.post(
			new DeleteFilteredMessagesTask( 
				this, 
				messagesList, 
				toDeleteFilter,
				r
			) 
		);		
	}
	
	/***
	 * Forwards the conversation with the contact, or the filtered mailbox when the contact id is -1000
	 */
	public void forward( byte mailbox, long contactId, ToggleListener toggle )
	{
		Cursor messages = null;
		
		// -1000 selects the mailbox cursor; any other id gives that contact's conversation, newest
		// first.
		if ( contactId != -1000L )
		{
			messages = 
				getConversationCursorForContact(
					contactId, 
					SortOrder.DESC
				);
		}
		else
		{
			messages = getFilteredMessagesCursor( mailbox );
		}
		
		MessageTextBuilder messageTextBuilder = 
				new MessageTextBuilder( this, messages );
		
		toggle.onToggled( forward( messageTextBuilder ) );
	}
	
	public void forward( HashMap messagesList, ToggleListener toggle )
	{
		// Starts false, so if the map changes while the text is built, the exception is logged and
		// the toggle receives false.
		boolean hasForward = false;
		
		try
		{
			hasForward = 
				forward( 
					new MessageTextBuilder( 
						this, 
						messagesList 
					)
				);
		}
		catch( ConcurrentModificationException e )
		{
			Logger.error( "", e );
		}
		
		toggle.onToggled( hasForward );		
	}

	public boolean forward( Message message )
	{
		MessageTextBuilder messageTextBuilder = 
			new MessageTextBuilder( this, message );
		
		return forward( messageTextBuilder );
	}
	
	public Cursor getConversationCursorForContact( final long id )
	{
		return messageStore.queryContactAllMessages( id );
	}
	
	public Cursor getConversationCursorForContact( final long id, final SortOrder order )
	{
		return messageStore.queryContactAllMessagesSorted( id, order );
	}
	
	public Cursor getConversationsCursor( String nameFilter )
	{
		return messageStore.searchConversations( nameFilter );
	}
	
	public Cursor getFilteredMessagesCursor( byte mailboxMask )
	{
		return 
			messageStore.queryMailboxes(
				mailboxMask
			);
	}
	
	public Cursor getFilteredMessagesCursorForContact( byte mailboxMask, final long id )
	{
		return messageStore.queryContactMessages( mailboxMask, id );
	}	
	
	public Cursor getFilteredMessagesCursorForContact( 
			byte mailboxMask, 
			final long id, 
			SortOrder order )
	{
		return messageStore.queryContactMessagesSorted( mailboxMask, id, order );
	}

	public Cursor getFilteredMessagesCursorWithName( String row, byte mailboxMask )
	{
		return messageStore.searchMessages( row, mailboxMask );
	}
	
	public Semaphore getMessageQueueSemaphore()
	{
		return outgoingMessageQueue;
	}
	
	public int getMsgCount()
	{
		return messageCounter.getAllTotal();
	}
	
	public long getOlderUnreadTime() {
		return messageCounter.getOlderUnreadTime();
	}
	
	public long getOlderUnreadTime( final long contactId )
	{
		return messageCounter.getOlderUnreadTime( contactId );
	}
	
	public int getPendingCount() {
		return messageCounter.getPendingTotal();
	}
	
	public int getPendingCount( final long contactId ) {
		return messageCounter.getPendingCount( contactId );
	}
	
	/**
	 * Returns the stats' unread total, the same figure that decides whether the unread
	 * notification stays.
	 */
	public int getUnreadCount() {
		return messageCounter.getUnreadTotal();
	}

	public int getUnreadCount( final long contactId ) {
		return messageCounter.getUnreadCount( contactId );
	}
	
	public Message loadAtCursor( Cursor cursor )
	{
		return messageStore.messageFromCursor( cursor );
	}
	
	public MessageRequest loadConversationAtCursor( Cursor cursor )
	{
		return messageStore.readConversationRow( cursor );
	}
	
	public Message newMessage() throws SessionErrorException
	{
		return new Message();
	}
		
	public void onCallSetupFailed( 
			final CallerId callerId, 
			Result result )
	{
		conversationManager.closeSession(
			callerId, 
			result 
		);
	}

	public void onInitialised()
	{
		// Posts the notification that doNotify built but held back. The flag is not cleared here.
		if ( pendingNotification )
		{
			notificationManager.notify( 123, notification );
		}
	}
	
	public void openConversation( Message message )
	{
		Contact contact = message.getContact();
		Intent intent = new Intent( service, MainActivity.class );
		
		intent.setAction( "OpenConversation" );
		intent.addFlags( 
			Intent.FLAG_ACTIVITY_NEW_TASK 
		);
		
		intent.putExtra( "CONTACT", contact );
		intent.putExtra( "MESSAGE_ID", message.getMessageId() );
		service.startActivity( intent );
	}
	
	public void openConversationActivity( Contact contact )
	{
		Intent intent = new Intent( service, MainActivity.class );
		intent.setAction( "OpenConversation" );
		
		intent.addFlags( 
			Intent.FLAG_ACTIVITY_NEW_TASK 
		);
		
		intent.putExtra( "CONTACT", contact );
		service.startActivity( intent );
	}
	
	public void openConversationsFragment()
	{
		Intent intent = new Intent( service, MainActivity.class );
		intent.setAction( "OpenConversations" );
		
		intent.addFlags( 
			Intent.FLAG_ACTIVITY_NEW_TASK 
		);
		
		service.startActivity( intent );
	}
	
	public void openMessagesFragment()
	{
		Intent intent = new Intent( service, MainActivity.class );
		intent.setAction( "OpenMessages" );
		
		intent.addFlags( 
			Intent.FLAG_ACTIVITY_NEW_TASK 
		);
		
		service.startActivity( intent );
	}
		
	public void openMessagesFragment( byte mailbox )
	{
		Intent intent = new Intent( service, MainActivity.class );
		intent.setAction( "OpenMessages" );
		intent.putExtra( "MAILBOX_ID", mailbox );
		
		intent.addFlags( 
			Intent.FLAG_ACTIVITY_NEW_TASK 
		);
		
		service.startActivity( intent );
	}

	public void postUserNotificationMessage( String message ) {
		
		Message m = Message.createLocalMessage( message );
		store( m );
	}
	
	public void read( Message message, int mailbox )
	{
		Intent intent = new Intent( 
			service, 
			ReadMessageActivity.class
		);

		intent.putExtra( "MESSAGE", message );		
		intent.putExtra( "PARENT_ID", mailbox );
		
		// Mailbox 0 also passes the contact id, so the message must have a contact there.
		// NO_HISTORY keeps the reader off the back stack. Request code 1 distinguishes it from the
		// editor's 2.
		if ( mailbox == 0 )
		{		
			intent.putExtra( "CONTACT_ID", 
				message.getContact().getId()
			);
		}
		
		intent.addFlags( Intent.FLAG_ACTIVITY_NO_HISTORY );
		
		if ( service.getActivity() == null )
		{
			intent.addFlags( 
				Intent.FLAG_ACTIVITY_NEW_TASK
			);
			
			service.startActivity( intent );
		}
		else
		{
			service.getActivity().startActivityForResult( intent, 1 );
		}
	}
	
	public void reply( Message message )
	{
		MessageTextBuilder messageTextBuilder = 
			new MessageTextBuilder( this, message );
		
		Intent intent = new Intent( service, EditMessageActivity.class );
		
		intent.putExtra( "CONTACT", message.getContact() );
		intent.putExtra( "MESSAGE_TEXT", messageTextBuilder.getText() );
		
		intent.addFlags( 
			Intent.FLAG_ACTIVITY_NEW_TASK 
		);
		
		service.startActivity( intent );
	}
	
	public void resend( Message currentMessage )
	{
		// The retry is a fresh message carrying only the contact and body. The original is then
		// passed to runMessageTask with no callback.
		Message message = new Message();
		message.setContact( currentMessage.getContact() );
		message.setBody( currentMessage.getBody() );

		send( message );
		messageStore.runMessageTask( currentMessage, null );
	}
	
	public void send( Message message )
	{
		// Resets the bump and failure times and files the message in mailbox 2 with the current
		// time. The message must have a contact, since its id is used below.
		message.setBumpedTime( 0 );	
		
		message.setMailbox(
			(byte)2 
		);
		
		message.setDateTime( new Date() );
		
		message.setFailureTime( 0 );
		message.setBumpedTime( 0 );
		
		// store only posts the write to Platform and does not perform it here.
		store( message );
		messageStore.setFailureTime( message.getContact().getId(), 0 );
		conversationManager.sendAllPending();				
	}
	
	public void sendAll(  )
	{
		Platform.post(
			new RefreshMessagesTask( 
				this 
			)
		);
	}
	
	public void sendAllForContact( long contactId )
	{
		Platform.post(
			new UpdateMessageStatusTask( 
				this,
				contactId
			)
		);
	}
	
	public void sendNow( Message message )
	{
		// Bumping and clearing the failure time happen before the store is posted, so the stored
		// copy carries them.
		message.bump();
		message.setFailureTime( 0 );
		
		store( message );
		Platform.post(
			new UpdateMessageTask( 
				this, 
				message 
			) 
		);
	}
	
	public void setAsReadOrDelete( Message message )
	{
		// Only inbox messages go through the delete-after-read setting; everything else is just
		// marked read.
		if ( message.isInbox() )
		{
			StoreAsReadCallback storeRead = new StoreAsReadCallback( 
				this,
				message
			);
						
			switch ( MessageSettings.getDeleteReadOption() )
			{
				case Yes:
				{
					deleteMessage( message, false, null );
					break;
				}
				
				case No:
				{
					storeAsRead( message );
					break;
				}
				
				case Ask:
				{
					deleteMessage( message, true, storeRead );
					break;
				}
					
				// AskOnce prompts only while the message is still unread. Once it is read, it is
				// simply stored as read.
				case AskOnce:
				{
					if ( message.isRead() )
					{
						storeAsRead( message );
					}
					else
					{
						deleteMessage( message, true, storeRead );
					}
					
					break;
				}
			}
		}
		else
		{
			storeAsRead( message );
		}
	}
	
	public void setFailureTimeForContact( final long contactId )
	{
		messageStore.setFailureTimeNow(
			contactId
		);
	}

	public void setOlderMessagesAsRead( byte mailbox, long olderTime, long loadedTime )
	{			
		switch( MessageSettings.getDeleteReadOption() )
		{
			case Yes:
			{
				messageStore.deleteMessages( 
					mailbox, 
					olderTime,
					loadedTime
				);
				
				break;
			}
			
			case No:
			{
				messageStore.markRead(
					mailbox, 
					olderTime,
					loadedTime
				);				
				
				break;
			}
			
			// Both asking modes prompt for the whole range; there is no once-only variant for
			// ranges.
			case Ask:
			case AskOnce:
			{
				SetMessageRangeTask task =
					new SetMessageRangeTask(
						this,
						DrawableIds.warning,
						Platform.getErrorText( StringResources.delete_messages ),
						Platform.getErrorText( StringResources.query_delete_older_message ),
						mailbox,
						olderTime,
						loadedTime
				);
				
				task.show();
				break;
			}
		}
	}
	
	public void setReceivedMessagesAsRead( 
			HashMap messages, DoneCallback callback )
	{
		Platform.post(
			new DeleteMessagesByIdTask( 
				this, 
				messages,
				callback 
			) 
		);
	}
	
	public void store( Message message )
	{
		Platform.post(
			new StoreMessageTask( 
				this, 
				message 
			)
		);
	}
	
	public void storeAsRead( Message message )
	{
		// Already-read messages are not written again.
		if ( !message.isRead() )
		{
			message.setRead( true );
			messageStore.storeMessageAsync( message );
		}
	}

	/**
	 * Call this to update message counts
	 */
	public void updateMessageCounts()
	{
		// A null message with REFRESH asks the stats to recount rather than apply one change.
		updateMessageCounts( null, MessageChange.REFRESH );
	}

	/**
	 * Call this to update message counts
	 */
	public void updateMessageCounts( final long contactId )
	{
		messageCounter.loadEntry( contactId, MessageChange.REFRESH );
	}
	
	public void updateMessageCounts(
			final Message message, final MessageChange change )
	{
		messageCounter.notifyMessageChanged( 
			message, change 
		);
	}
	
	/**
	 * set or clear the notification based on current unread messages
	 */
	public void updateUnreadMessageNotification()
	{
		updateUnreadMessageNotification( 
			messageCounter.getUnreadTotal(),
			null, MessageChange.REFRESH );
	}
	
	public void updateUnreadMessageNotification( 
			int unreadCount,
			Message message, MessageChange change )
	{
		// A zero count cancels the notification whatever the change was. Only CREATE can post one,
		// and only for an unread, non-outbox message. The other change kinds leave the current
		// notification as it is.
		if ( unreadCount == 0 )
		{
			notificationManager.cancel( 123 );
		}
		else if ( change == MessageChange.CREATE )
		{
			Platform.setDebug( message != null );
			
			if ( !message.isRead() && !message.isOutbox() )
			{
				CharSequence title;
				CharSequence text;
				
				if ( message.isFailed() )
				{
					title = 
						Platform.getErrorText(
							StringResources.new_failed_message
						);
					
					text = Platform.getErrorText(
						StringResources.new_failed_message_to 
					) + " " + 
					
					message.getContact().getName();	
				}
				else
				{
					title = 
						Platform.getErrorText( 
							StringResources.new_secure_message
						);
					
					text = Platform.getErrorText(
						StringResources.new_secure_message_from 
					) + " " + 
					
					message.getContact().getName();
				}
				
				notification.tickerText = title;
				
				String ringtoneURI = MessageSettings.getMessageRingtone();
				
				// A non-empty ringtone setting replaces the default sound, and DEFAULT_SOUND must
				// be cleared or it would take precedence. An empty setting falls back to the
				// default sound.
				if ( ringtoneURI.length() > 0 )
				{
					notification.sound = Uri.parse( ringtoneURI );
					
					notification.defaults = 
						notification.defaults &
							~Notification.DEFAULT_SOUND;
				}
				else
				{
					notification.defaults = 
						notification.defaults |
							Notification.DEFAULT_SOUND;
				}

				// DEFAULT_VIBRATE is always cleared so that only the explicit pattern below
				// decides vibration. It stays off in silent ringer mode even when the setting is
				// on.
				notification.defaults = 
					notification.defaults &
						~Notification.DEFAULT_VIBRATE;
					
			  	if ( MessageSettings.isMessageVibrate() )
			  	{
					if ( audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT )
					{
						notification.vibrate = null;
					}
					else
					{
						notification.vibrate = vibratePattern;
					}
			  	}
			  	else
			  	{
					notification.vibrate = null;
			  	}
								
				doNotify( title, text );
			}
		}
		else if ( change == MessageChange.REFRESH )
		{
		}
		else if ( change == MessageChange.SET_AS_READ )
		{
		}
		else if ( change == MessageChange.DELETE )
		{
		}
	}
}
