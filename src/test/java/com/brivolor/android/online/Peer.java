package com.brivolor.android.online;

import static org.junit.Assert.assertEquals;

import com.brivolor.android.GeneralSettings;
import com.brivolor.android.ui.activity.MainActivity;
import com.brivolor.standin.server.StandInServer;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A second app instance for calls and messages: another JVM that runs one peer class (a Robolectric
 * test, named so that surefire does not run it alone) against the same stand-in server. The peer
 * finds the server in the system properties peer.sipm and peer.echo, its argument in peer.arg, and
 * passes or fails as a JUnit run; its output goes to target/PEERCLASS.log.
 */
public final class Peer {
	private final Process process;
	private final File log;

	private Peer(Process process, File log) {
		this.process = process;
		this.log = log;
	}

	public static Peer start(StandInServer server, Class<?> role, String arg) throws Exception {
		List<String> command = new ArrayList<>();
		command.addAll(List.of(System.getProperty("java.home") + "/bin/java", "--add-opens", "java.base/java.io=ALL-UNNAMED"));
		for (String p : new String[] { "robolectric.usePreinstrumentedJars", "java.library.path", "java.security.properties" })
			command.add("-D" + p + "=" + System.getProperty(p));
		command.add("-Dpeer.sipm=localhost:" + server.getSipmPort());
		command.add("-Dpeer.echo=localhost:" + server.getEchoPort());
		command.add("-Dpeer.arg=" + arg);
		command.add("-Dpeer.deviceId=356938035643817");
		command.addAll(List.of("-cp", System.getProperty("java.class.path"), "org.junit.runner.JUnitCore", role.getName()));
		File log = new File("target", role.getSimpleName() + ".log");
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroyForcibly));
		return new Peer(process, log);
	}

	/** Waits for the peer's run to end and fails with its output unless it passed. */
	public void assertPassed() throws Exception {
		boolean ended = process.waitFor(4, TimeUnit.MINUTES);
		if (!ended)
			process.destroyForcibly();
		String output = new String(Files.readAllBytes(log.toPath()));
		assertEquals(output.substring(Math.max(0, output.length() - 4000)), 0, ended ? process.exitValue() : -1);
	}

	/** In the peer: the first start against the stand-in given by the properties, online with a number. */
	public static MainActivity goOnline() {
		MainActivity main = com.brivolor.android.ui.StartTest.firstStart(System.getProperty("peer.sipm"), System.getProperty("peer.echo"));
		Online.acceptCertificate(main);
		Online.waitFor(() -> GeneralSettings.getMyNumber() != null && !GeneralSettings.getMyNumber().isEmpty());
		return main;
	}
}
