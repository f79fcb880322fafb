/*
 * Holds one queued log line (tag, message and time), which LogWriter.run formats and writes.
 */
package com.brivolor.android.logging;

import java.util.Date;

class LogEntry
{
	public String message;
	
	public String tag;
	
	public Date timestamp;

	public LogEntry(String tag, String message, Date timestamp)
	{
		this.message = message;
		this.tag = tag;
		this.timestamp = timestamp;
	}
}
