/*
 * Row handler for the messages list. It keeps the fragment's selection map and unread-selected
 * counter in step with checkbox changes, and opens editable messages or shows a menu for them.
 * Guarded selection changes take the operation semaphore, which UpdateMenuVisibilityRunnable
 * releases later on the UI thread.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.messaging.Message;
import com.brivolor.resources.StringResources;
import com.brivolor.platform.Platform;

public class MessageSelectionController extends Object implements MessageActionListener
{
	final MessagesFragment fragment;

	public MessageSelectionController(MessagesFragment messagesFragment)
	{
		this.fragment = messagesFragment;
	}

	public void refreshActions()
	{
		this.fragment.activity.supportInvalidateOptionsMenu();
		this.fragment.updateMenuVisibility();
	}

	public void selectMessage(Message message, boolean isChecked)
	{
		selectMessage(message, isChecked, true);
	}

	public void selectMessage(Message message, boolean isChecked, boolean useSemaphore)
	{
		try
		{
			// The XOR acts only on a real change: checking an already selected id gives true ^
			// true = false and is skipped, as is unchecking an id that is not selected.
			if (((message != null) && (this.fragment.selectedMessages.containsKey(Long.valueOf(message.getMessageId())) ^ isChecked)))
			{

				if (useSemaphore) {
					this.fragment.operationSemaphore.acquire();
				}
				if (isChecked)
				{
					if ((!message.isRead()) && (message.isInbox())) {
						// Only unread inbox messages move the counter, on both check and uncheck,
						// so the two paths stay symmetric.
						this.fragment.unreadCount += 1;
					}
					this.fragment.selectedMessages.put(Long.valueOf(message.getMessageId()), message);
				}
				else
				{
					if ((!message.isRead()) && (message.isInbox())) {
						this.fragment.unreadCount -= 1;
					}
					// A negative count is reset to 0 and logged rather than kept.
					if (this.fragment.unreadCount < 0) {
						this.fragment.unreadCount = 0;
						Logger.errorMessage("unreadSelectedCounter<0. This should never happen");
					}
					this.fragment.selectedMessages.remove(Long.valueOf(message.getMessageId()));
				}

				if (useSemaphore) {
					Logger.debug("cleaning the ui and releasing the semaphore");

					// The semaphore acquired above is released by this posted runnable, not here,
					// so the next guarded call waits until the menu has been updated.
					this.fragment.activity.runOnUiThread(new UpdateMenuVisibilityRunnable(this));
				}
			} }
		catch (InterruptedException e) {
			Logger.error("", e);
		}
	}

	public void setSelectionStateCallback(SelectionStateCallback callback)
	{
		this.fragment.selectionCallback = callback;
	}

	public void onClick(View view)
	{
		this.fragment.saveScrollPosition();

		Message message = this.fragment.getMessageFromView(view);

		if (message != null) {
			if (message.isEditable())
				this.fragment.onMessageSelected(message);
			else
				Platform.showToast(Platform.getErrorText(StringResources.message_cannot_be_edited));
		}
	}

	public boolean onLongClick(View view)
	{
		Message message = this.fragment.getMessageFromView(view);

		if (message != null) {
			this.fragment.saveScrollPosition();

			if (message.isEditable())
			{
				Menu menu = new ContextMenuBuilder(this.fragment.activity);

				menu.setQwertyMode(true);

				this.fragment.addMessageMenuItems(menu, message);
			}
			else {
				Platform.showToast(Platform.getErrorText(StringResources.message_cannot_be_edited));
			}
		}

		return true;
	}

	public boolean onTouch(View view, MotionEvent motionEvent)
	{
		boolean result = false;

		// Action 1 is MotionEvent.ACTION_UP. The message is resolved from the touched view's
		// parent, and only unread editable messages are opened.
		if (motionEvent.getAction() == 1) {
			if ((view.getParent() != null) && ((view.getParent() instanceof View))) {
				Message message = this.fragment.getMessageFromView((View)view.getParent());

				if ((message != null) && (message.isEditable())) {
					if (!message.isRead()) {
						this.fragment.saveScrollPosition();

						this.fragment.onMessageSelected(message);
					}

				}

			}

		}

		// Always false, so the touch is never consumed and normal clicks still fire.
		return result;
	}
}
