/*
 * Two actions on a message: deleting it or marking it read.
 */
package com.brivolor.android.messaging;

enum MessageAction
{
	DELETE, SET_AS_READ;
}
