/*
 * The constructor opens the append-mode log file once. run then blocks on Logger.queue, formats
 * each entry into one line, writes and flushes it, and calls rotateIfTooBig, which may copy the
 * file to Brivolor_previous.txt, delete it and reopen a fresh one. writer and logFile are shared
 * across these steps, and a null writer means entries are taken off the queue and dropped.
 */
package com.brivolor.android.logging;

import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

/**
 * Drains Logger.queue on its own thread and appends formatted lines to logs/Brivolor.txt on
 * external storage, rotating the file at 1 MB.
 */
public class LogWriter implements Runnable
{
    private BufferedWriter writer;
    private File logFile;

    /**
     * This buffer is reused for every line and cleared at the start of each entry.
     */
    StringBuffer pending = new StringBuffer();
    
    LogWriter()
    {
    	openLogFile();
    }

    /**
     * Copies the current log into Brivolor_previous.txt in the same folder in 4 KB chunks,
     * overwriting any earlier archive. Returns true only when the full copy and the flush succeed;
     * errors on close are ignored.
     */
    private boolean archiveLogFile()
    {
    	boolean returnStatus = false;
    	
        InputStream in = null;
        FileOutputStream out = null;
        
        try
        {
            in = new FileInputStream(this.logFile.getAbsoluteFile());
            
            out = 
            	new FileOutputStream(
            		logFile.getParent() + 
            		File.separator + 
            		"Brivolor_previous.txt"
            	);

            byte[] buf = new byte[4096];
            int length;
            
            while ((length = in.read(buf)) != -1) {
                out.write(buf, 0, length);
            }

            out.flush();
            returnStatus = true;
        }
        catch (Exception e) 
        {
            Logger.logWithCaller(e.getMessage());
        } 
        finally 
        {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
        }
        return returnStatus;
    }

    private void openLogFile()
    {
        File localFile = null;
        FileWriter localFileWriter;

        boolean isSdPresent = 
    		Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    	
        // Without mounted external storage nothing is opened, writer stays null, and run discards
        // entries.
        if (!isSdPresent) return;

        File sdCard = Environment.getExternalStorageDirectory();

            try
            {
                localFile = new File(sdCard, "logs");

                if (!localFile.exists())
                {
                    // A failed mkdir is only logged; the canWrite check below then decides whether
                    // logging starts.
                    boolean isCreated = localFile.mkdir();
                    
                    if (!isCreated)
                    {
                    	writer = null;
                    	Logger.logWithCaller("Could not create log output folder" + localFile.getAbsoluteFile());
                    }
                }
                
                // the log folder must be writable.
                
                if (localFile.canWrite())
                {
                    this.logFile = new File(localFile, "Brivolor.txt");
                    
                    // Append mode keeps earlier lines across restarts, and success also sets
                    // Logger.loggingEnabled.
                    localFileWriter = 
                    	new FileWriter(this.logFile, true);
                    
                    this.writer = new BufferedWriter(localFileWriter);
                    
                    Logger.loggingEnabled = true;
                }
                else
                {
                	Logger.logWithCaller("Could not write to " + localFile.getAbsoluteFile() +"/Brivolor.txt");
                	writer = null;
                }
                
            }
            catch (Exception e)
            {
                Logger.logWithCaller(e.getMessage());
            }
}
    
    private void rotateIfTooBig()
    {
    	// 1 Mb file size

    	if (logFile.length() > 1 * 1024 * 1024)
    	{
    		// The writer is closed before copying so that buffered output is in the file. If
    		// archiving or deleting fails, the closed writer stays in place, so the next write in
    		// run throws and ends the thread.
    		try {
				writer.close();

				if (archiveLogFile())
				{
					if (logFile.delete()) {
						openLogFile();
					} else {
						Log.e("Examplesoft", "cannot delete file Brivolor.txt");
					}
	    		}
			} catch (IOException e) {
				Logger.error("", e);
			}
    	}
    }

	@Override
	public void run()
	{
		for (;;)
		{
			try
			{
				// Blocks until Logger queues an entry.
				LogEntry logEntry = (LogEntry) Logger.queue.take();

				pending.setLength(0);

				// Line format is time, tab, tag padded to 50 columns, then message. Example: tag
				// "Net" gets 47 spaces, and tags of 50 or more characters get none. "hh" is the
				// 12-hour clock.
				pending.append(
					DateFormat.format(
						"dd/MM hh.mm.ss",logEntry.timestamp));

				pending.append("\t");
				
				int padding = logEntry.tag.length() < 50 ? 50 - logEntry.tag.length() : 0;

				pending.append(logEntry.tag);

				while (padding-- > 0) pending.append(' ');

				pending.append(logEntry.message);

				pending.append("\n");
				
				if (this.writer != null)
				{
					this.writer.write(pending.toString());
					// Flushing after each line keeps logFile.length() current for the size check
					// that follows.
					this.writer.flush();
					rotateIfTooBig();
				}

			} 
			catch (Exception e)
			{
				// Any failure, including an interrupt, disables logging and ends this thread.
				Log.e("Examplesoft","");
				Logger.loggingEnabled = false;
				return;
			}
		}		
	}
}
