/*
 * UI-thread step that shows either the selection actions or the whole-list actions on the static
 * menu items, depending on whether anything is selected. It then releases the operation semaphore
 * taken by MessageSelectionController.
 */
package com.brivolor.android.ui.messaging.fragment;

import com.brivolor.android.logging.Logger;

class UpdateMenuVisibilityRunnable implements Runnable
{
	final MessageSelectionController controller;

	UpdateMenuVisibilityRunnable(MessageSelectionController messageSelectionController)
	{
		this.controller = messageSelectionController;
	}

	public void run()
	{
		// True when the selection is empty, so the whole-list items are shown and the selection
		// items are hidden.
		boolean visible = this.controller.fragment.selectedMessages.isEmpty();

		MessagesFragment.deleteSelectedMenuItem.setVisible(!visible);
		MessagesFragment.deleteAllMenuItem.setVisible(visible);
		MessagesFragment.forwardSelectedMenuItem.setVisible(!visible);
		MessagesFragment.forwardAllMenuItem.setVisible(visible);
		MessagesFragment.selectAllMenuItem.setVisible(this.controller.fragment.hasUnreadSelection());
		// Mark-read shows only when nothing is selected and the service reports at least one
		// unread message.
		MessagesFragment.markReadMenuItem.setVisible(visible && this.controller.fragment.messagingService.getUnreadCount() > 0 ? true : false);

		Logger.debug("releasing the semapohore");

		this.controller.fragment.operationSemaphore.release();
	}
}
