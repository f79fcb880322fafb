/*
 * Base for the list fragments here. It holds the list view, its cursor adapter, the cursor behind
 * that adapter, and the empty, loading and error views, and it fetches the messaging manager on
 * construction. The fragment owns the cursor and closes it on destroy.
 */
package com.brivolor.android.ui.messaging.fragment;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ResourceCursorAdapter;

import com.brivolor.android.ui.ContextMenuHelper;
import com.brivolor.android.logging.Logger;
import com.brivolor.android.service.MessageManager;

public abstract class MessagingListFragmentBase extends MessagingFragmentBase {

	protected ListView messageList;
	protected ResourceCursorAdapter listAdapter;
	
	protected MessageManager messagingService;
	protected Cursor listAdapterCursor = null;
	
	protected View emptyStateView;
	protected View loadingView;
	protected View errorView;
	
	protected ContextMenuHelper actionHelper;
	
	public MessagingListFragmentBase() {
		super();
		messagingService = getService().getMessaging();
	}
	
	protected void showEmptyView(View v) {
		try{
			// The previous empty view is hidden first, so only the new one can appear when the
			// list is empty.
			View oldEmpty = messageList.getEmptyView();
			if(oldEmpty!=null)
				oldEmpty.setVisibility(View.GONE);
			
			// Assign the empty view to the list view
			ViewGroup parent = (ViewGroup) v.getParent();
			// A view not yet in any layout is added to the list's parent, because setEmptyView
			// only toggles the view's visibility.
			if (parent == null) {
				parent = (ViewGroup) messageList.getParent();
				if (parent != null) 
					parent.addView(v);
			}
			messageList.setEmptyView(v);
		}
		catch (Exception e){
			Logger.error("", e);
		}
	}
	
	@Override
	public void onDestroy(){
		closeCursor();
		super.onDestroy();
	}
	
	protected void closeCursor(){

		Logger.debug("");
		
		if(listAdapterCursor!=null && !listAdapterCursor.isClosed()){
			listAdapterCursor.close();
			listAdapterCursor = null;
		}
	}
}
