package com.brivolor.android.logging;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.ServerSettings;
import com.brivolor.android.media.audio.amr.AmrStats;
import com.brivolor.model.MovingAverage;
import com.brivolor.util.buffer.DataBuffer;
import com.brivolor.network.NetworkType;
import com.brivolor.platform.Platform;
import com.brivolor.core.platform.api.Cancellable;
import com.brivolor.core.platform.api.DeviceInfo;
import com.brivolor.core.platform.api.Session;
import com.brivolor.resources.StringResources;
import com.brivolor.ripm.Feature;
import com.brivolor.ripm.RipmListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Session monitoring utility, which periodically samples
 * various metrics from the system and produced audit log
 * file for diagnosing voice problems.
 * 
 */
public class SessionMetrics implements Session, RipmListener {


	private final Feature serviceFeature;

	// Last sample values
	private int       lastFrameCount;
    /**
     * Starts at 0, so the first dt covers the scheduler clock's full value.
     */
    private long      lastSampleTime;
    private double    latencyMs;

    // Metrics measurements
	private MovingAverage rttStats        = new MovingAverage(5);
	private MovingAverage jitterStats     = new MovingAverage(10);
	private MovingAverage sentRateStats   = new MovingAverage(10);
	private MovingAverage frameStats      = new MovingAverage(5);
	private MovingAverage lossStats       = new MovingAverage(10);
	private MovingAverage rxIntervalStats = new MovingAverage(10);
	private MovingAverage jitterBufferStats = new MovingAverage(10);
	private MovingAverage jitterCountStats = new MovingAverage(10);
	private MovingAverage jitterTimeStats = new MovingAverage(10);
	
	
	// Metrics log
	final Vector logLines;

	// Link status
	private NetworkType bearer = NetworkType.NONE;
	/**
	 * A latest receive gap above this adds the average gap to the latency.
	 */
	private double     rxThreshold = 3000; // ms

	// Timers
	private long lastUpdateTime = Platform.getScheduler().now();
	/**
	 * 0 means nothing has been received yet, so the first packet records no interval.
	 */
	private long lastRxTime = 0;

	// Totals counters
	private long totalBytesSent = 0;
	
	// Extra information for the log
	private final int  ccoreVersion;
	private final boolean isSecure;
	private static final String logColumnHeader = Platform.getErrorText(StringResources.diagnostic_logged_column_fields);
	
	
	// Other parameters
	private Cancellable metricsTask = null;
	
	/**
	 * Construct a new diagnostics session
	 */
	public SessionMetrics(Feature serviceFeature, int ccoreVersion,
			boolean isSecure, int codecId) {

		this.serviceFeature = serviceFeature;
		this.ccoreVersion   = ccoreVersion;
		this.isSecure       = isSecure;
		
		if (ServerSettings.isDiagnosticsEnabled()) {
			// The buffer exists only if diagnostics were on at construction. Without it, stats are
			// still kept but no lines are stored.
			logLines = new Vector(512, 64);
		} else {
			logLines  = null;
		}
	}
	
	/**
	 * Records the interval between two received packets
	 */
	private synchronized void recordRxInterval(double rxInterval) {
		if (rxInterval < 0) {
			// A negative interval is logged but still averaged.
			Logger.errorMessage("SessionMetrics.RxInterval -ve");
		}
		rxIntervalStats.add(rxInterval);
	}
	
	/**
	 * Creates instant summary for the current metrics
	 * 
	 * @return Summary line string
	 */
	private String buildSummary() {
		StringBuffer summary = new StringBuffer(48);
		 summary.append("rtt: " 
		   ).append((int)rttStats.getAverage()
		   ).append(" ms"
		   ).append(" js:"
		   ).append((int)jitterBufferStats.getAverage()
		   ).append(" jc: "
		   ).append((int)jitterCountStats.getAverage()   
		   ).append(" jt: "
		   ).append((int)jitterTimeStats.getAverage()
		   ).append(" Rx: "		   
		   ).append((int)rxIntervalStats.getAverage()
		   ).append(" ms");
		
		return summary.toString();
	}
	
	/**
	 * Builds new usage log line from latest metrics
	 * 
	 * @return New usage line
	 */
	private String buildLogLine() {
		StringBuffer logLine = new StringBuffer(200); 
		
		// Build the entry
		logLine.append(Platform.getScheduler().formatNow()).append(",\t\t");
		logLine.append(latencyMs).append(",\t\t");
		logLine.append(bearer.toString()).append(",\t\t");
		logLine.append(rttStats.getLatest()).append(",\t\t");
		logLine.append(jitterStats.getLatest()).append(",\t\t");
		logLine.append(sentRateStats.getLatest()).append(",\t\t");
		logLine.append(lossStats.getLatest()).append(",\t\t");
		logLine.append(rxIntervalStats.getLatest()).append(",\t\t");
		logLine.append(jitterBufferStats.getLatest()).append(",\t\t");
		logLine.append(jitterCountStats.getLatest()).append(",\t\t");
		logLine.append(jitterTimeStats.getLatest()).append(",\t\t");
		
		// The bearer appears both as the third column and as the last one.
		return logLine.append(bearer).toString();
	}

	/**
	 * Calculates network latency from available metrics
	 * 
	 * @return Latency observed by the system
	 */
	private double updateLatency() {
		
		// For example, RTT average 200, latest gap 3500 and average gap 1200 give 1400 ms. With a
		// latest gap of 3000 or less it stays 200.
		latencyMs = rttStats.getAverage();
		
		// Accumulate the corresponding latency
		if (rxIntervalStats.getLatest() > rxThreshold) {
			latencyMs += rxIntervalStats.getAverage();
		}
		return latencyMs;
	}
	
	/**
	 * Takes one sample of RTT, loss, and other stats directly from the service session
	 */
	final synchronized void sampleMetrics(){
		
		long now = Platform.getScheduler().now();
		
		// Get the metrics from the platform
		AmrStats stats = (AmrStats)Platform.getAudioEngine().getStatsObject();
		// With no stats, neither latency nor the log line is updated.
		if (stats != null) {
			jitterBufferStats.add(stats.jitterBuffer);
			jitterCountStats.add(stats.jitterCount);
			jitterTimeStats.add(stats.jitterTime);

			// Calculate loss rate
			int frameCount = stats.frameCount;
			int frames = frameCount - lastFrameCount;
			double dt  = now - lastSampleTime;
			if (dt > 0) {
				// For example, dt 1000 and 40 frames give (50 - 40) / 50 = 0.2.
				double expected = 50 * dt / 1000;
				lossStats.add((expected - frames)/ expected);
				
				// Update last sample variables
				lastFrameCount = frameCount;
				lastSampleTime = now;
			}
			
			updateLatency();
			
			// Create the log
			if (logLines != null) {
				String logLine = buildLogLine();
				logLines.addElement(logLine);
			}			
		}
	}

	/**
	 * Writes a log of the current logging session to a file
	 */
	private void writeLogFile() throws IOException {
		// if logging is enabled
		// write all log lines to file
		if (ServerSettings.isDiagnosticsEnabled() && logLines != null) {
			File directory = Platform.getFileStore().getLogDir();
			if(directory != null){
				// Create the directory if it does not exist yet
				directory.mkdirs();
				OutputStream logStream = null;
				try {
					// createTempFile picks a unique name, "CCM…log", in the log directory.
					File diagnosticsFile = File.createTempFile("CCM", ".log", Platform.getFileStore().getLogDir());
					logStream = new FileOutputStream(diagnosticsFile);
					logStream.write(buildLogHeader().getBytes());
					logStream.write(logColumnHeader.getBytes());
					int lines = logLines.size();
					for (int i = 0; i < lines; i++) {
						String logLine = (String)logLines.elementAt(i);
						// getBytes uses the platform default charset.
						logStream.write((logLine + "\n").getBytes());
					}
				} catch (Exception e) {
					// Write errors are logged and swallowed. Only close() can throw IOException
					// out to stop().
					Logger.error("", e);
				} finally {
					if (logStream != null) {
						logStream.close();
					}
				}
			}
		}
	}

	/**
	 * Builds usage log header
	 * 
	 * @return The log header of the log file
	 */
	private String buildLogHeader() {
		
		StringBuffer header = new StringBuffer(1024); 
		
		DeviceInfo timeSource = Platform.getTimeSource();
		String myNumber = GeneralSettings.getMyNumber();
		String deviceId = Platform.getTimeSource().getDeviceIdText();
		
		header.append(Platform.getErrorText(StringResources.diagnostic_system_info_device_config));
		header.append(Platform.getErrorText(StringResources.diagnostic_system_info_version)).append(timeSource.getAppVersion());
		header.append(Platform.getErrorText(StringResources.diagnostic_system_device_model)).append(timeSource.getModel());
		header.append(Platform.getErrorText(StringResources.diagnostic_system_device_software)).append(timeSource.getOsRelease());
		header.append(Platform.getErrorText(StringResources.diagnostic_system_device_id)).append(deviceId);
		header.append(Platform.getErrorText(StringResources.diagnostic_system_secure_number)).append(myNumber);
		header.append(Platform.getErrorText(StringResources.diagnostic_system_switch)).append(ServerSettings.getSipmHost()).append(":").append(ServerSettings.getSipmPort());
		header.append(Platform.getErrorText(StringResources.diagnostic_system_ccore_version)).append(ccoreVersion);
		header.append(Platform.getErrorText(StringResources.diagnostic_system_service_feature)).append(serviceFeature);
		header.append(Platform.getErrorText(StringResources.diagnostic_system_total_bytes_sent)).append(totalBytesSent);
	
		header.append(Platform.getErrorText(StringResources.diagnostic_system_data));
		
		return header.toString();
	}

	// ============================================================================= 
	// ==== Implementation of the Session methods
	
	/**
	 * Returns the latest RTT and jitter measurements in string
	 * if diagnostics was turned on.
	 */
	public synchronized String getSummary() {
		// null when diagnostics are off.
		return ServerSettings.isDiagnosticsEnabled() ? buildSummary() : null; 
	}
	
	/**
	 * @see com.brivolor.core.platform.api.Session#onStartSession(long)
	 */
	public synchronized void onStartSession(long rttMs) {
		// Store the first measurement
		rttStats.add(rttMs);
		// Restarts the 10 s window that onPacketSent checks.
		lastUpdateTime = Platform.getScheduler().now();
	}
	
	public synchronized void onStatusChange(NetworkType type) {
		bearer = type;
	}
	
	public synchronized double getLatencyMs() {
		return latencyMs;
	}

	/**
	 * @see com.brivolor.core.platform.api.Session#onEndSession(long)
	 */
	public void onEndSession(long totalBytesSent) {
		// Read by buildLogHeader during stop(), so call this before stop() for the total to reach
		// the file header.
		this.totalBytesSent = totalBytesSent; 
	}
	
	/**
	 * 8 bytes: a 16-bit flags word, 16-bit rtt, one jitter-buffer byte, one jitter-count byte, then 2
	 * zero bytes. It returns rewound.
	 */
	public DataBuffer getUplinkPacket() {
		DataBuffer data = DataBuffer.allocate(8);
		
		byte conference  = (byte) (isSecure ? 1 : 0); 
		if (bearer == null) {
			Logger.errorMessage("Network bearer");
		}
		NetworkType link = bearer != null ? bearer : NetworkType.UNDEFINED; 
		// The byte casts keep the low 8 bits. Frame rate is then masked to 4.
		byte frameRate   = (byte) (int) (frameStats.getLatest()); 
		int rtt          = (int) (rttStats.getLatest()); 
		byte jitterBuffer= (byte) (int) (jitterBufferStats.getLatest());
		byte jitterCount = (byte) (int) (jitterCountStats.getLatest());
		byte[] reserved  = new byte[2];
		
		// Pack the metrics into the data buffer
		data.putUShort(0
				 | 1          << 12
			     | (conference & 1) <<  8	// Conference
			     | (link.getCode() & 0xf) <<  4 // Link
			     | (frameRate & 0xf) <<  0);  // Frame rate
		
		data.putUShort(rtt);
		data.putByte(jitterBuffer);
		data.putByte(jitterCount);
		data.putBytes(reserved);
		
		// Rewound so the reader starts at byte 0.
		data.rewind();
		return data;
	}

	/**
	 * Starts monitoring the session
	 * 
	 * @see com.brivolor.core.platform.api.Session#start()
	 */
	public void start() {
		// Schedule the reminder
		metricsTask = Platform.getScheduler().schedule(new SampleMetricsTask(this), 1);
		
	}

	/**
	 * Stops monitoring the session, and writes
	 * the session log to file
	 * 
	 * @see com.brivolor.core.platform.api.Session#stop()
	 */
	public void stop() {
		try {
			// Stop the task
			if (metricsTask != null) {
				// Under AndroidTimeProvider removal is queued, so one more sample may still run.
				metricsTask.cancel();
				metricsTask = null;
			}
			
			writeLogFile();
		} catch (IOException e) {
			Logger.error("Unable to write diagnostic log file", e);
		}
	}

	public synchronized void onPacketSent() {
		long now = Platform.getScheduler().now();
		// After more than 10 s without an RTT update, 10000 ms is recorded and the window
		// restarts, so this happens at most once per 10 s.
		if (now - lastUpdateTime > 10000) {
			rttStats.add(10000);
			lastUpdateTime = now;
		}
	}

	public synchronized void onPacketReceived() {
		// Update heartbeat parameters
		if (lastRxTime != 0) {
			// Interval in scheduler milliseconds between consecutive receptions.
			recordRxInterval(Platform.getScheduler().now() - lastRxTime);
		}
		lastRxTime = Platform.getScheduler().now();
	}

}
