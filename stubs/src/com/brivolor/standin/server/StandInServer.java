/*
 * Runs three listeners on daemon threads: a TLS signalling socket whose per-client threads read a
 * 12-byte header, with the body length in bytes 10 and 11, and then that body; a UDP relay that
 * forwards packets between the two legs of a session, whose ids differ only in the low bit of the
 * last byte; and a TCP socket that writes back each byte it reads. Numbers come from the start-up
 * pool and are remembered by endpoint and auth bytes, so a client that registers again with the
 * same pair gets the same number. Calls, relay legs and address book backups live only in
 * in-memory maps, so they are gone when the process ends. The certificate is a self-signed RSA key
 * pair made fresh in each constructor, so a client must accept it without a chain to a known
 * authority.
 */
package com.brivolor.standin.server;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

/**
 * Stands in for the three servers the app talks to (core.md section 3): the SIPm signalling server
 * (TLS, with a self-signed certificate made at start, CN=localhost), the RIPm media relay (UDP) and
 * the echo server (TCP). It registers clients with numbers from the pool it is started with (RESET
 * "pool exhausted" once used up), answers pings, routes call setup, request, ok, reject and status
 * between registered clients, relays their RIPm packets, sends AVP server commands when its
 * operator asks (stdin or {@link #command(String)}), and keeps each number's address book backup
 * (AVP 12 to 19, core.md section 3.1): it stores the contacts a client sends and hands them back.
 *
 * <pre>java -Djava.security.properties=stubs/java.security.standin -cp ... StandInServer SIPM_PORT RIPM_PORT ECHO_PORT NUMBER...</pre>
 * A NUMBER may be a range such as 1001-1005. TLS_RSA_* must be re-enabled (the properties file).
 */
public class StandInServer {

	static final int REGISTER = 21, REGISTER_V1 = 1, REGISTER_OK = 2, PING = 3, PONG = 4, CALL_SETUP = 6,
			RESET = 7, CALL_REQUEST = 8, CALL_REQUEST_OK = 9, CALL_REJECT = 10, CALL_STATUS = 11,
			CALL_SETUP_V2 = 18, SIPM_INFO = 20;
	/** RESET reason codes (sent as code - 1). */
	public static final int RESET_POOL_EXHAUSTED = 5;

	private final Deque<String> pool = new ArrayDeque<>();
	private final Map<String, String> numbers = new HashMap<>();
	private final Map<String, Client> online = new ConcurrentHashMap<>();
	private final Map<String, Call> calls = new ConcurrentHashMap<>();
	private final Map<String, SocketAddress> legs = new ConcurrentHashMap<>();
	private final Map<String, Integer> downlinkSeq = new ConcurrentHashMap<>();
	/** Address book backups by registered number: each contact is the list of its AVP items as sent. */
	private final Map<String, List<List<byte[]>>> backups = new ConcurrentHashMap<>();
	private final List<Client> clients = new CopyOnWriteArrayList<>();
	private final SecureRandom random = new SecureRandom();
	private final SSLServerSocket sipm;
	private final DatagramSocket ripm;
	private final ServerSocket echo;
	private final X509Certificate certificate;
	private volatile boolean running = true;
	private int tid = 1;

	/** Port 0 takes a free port; see the getters. */
	public StandInServer(int sipmPort, int ripmPort, int echoPort, List<String> numbers) throws Exception {
		pool.addAll(numbers);
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(2048);
		KeyPair keys = generator.generateKeyPair();
		X500Name name = new X500Name("CN=localhost");
		long now = System.currentTimeMillis();
		certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
				BigInteger.valueOf(now), new Date(now - 86400000L), new Date(now + 365 * 86400000L), name,
				keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
		KeyStore store = KeyStore.getInstance("PKCS12");
		store.load(null, null);
		store.setKeyEntry("server", keys.getPrivate(), new char[0], new X509Certificate[] { certificate });
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(store, new char[0]);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		sipm = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(sipmPort);
		List<String> suites = new ArrayList<>(Arrays.asList(sipm.getEnabledCipherSuites()));
		if (Arrays.asList(sipm.getSupportedCipherSuites()).contains("TLS_RSA_WITH_AES_256_CBC_SHA"))
			suites.add("TLS_RSA_WITH_AES_256_CBC_SHA");
		else
			System.err.println("TLS_RSA_WITH_AES_256_CBC_SHA is disabled: start with -Djava.security.properties=stubs/java.security.standin");
		sipm.setEnabledCipherSuites(suites.toArray(new String[0]));
		sipm.setNeedClientAuth(false);
		ripm = new DatagramSocket(ripmPort);
		echo = new ServerSocket(echoPort);
	}

	public void start() {
		thread("sipm", () -> {
			while (running)
				try {
					Client client = new Client(sipm.accept());
					clients.add(client);
					thread("sipm-client", client::run);
				} catch (IOException e) {
					if (running)
						log("accept: " + e);
				}
		});
		thread("ripm", this::relay);
		thread("echo", () -> {
			while (running)
				try {
					Socket socket = echo.accept();
					thread("echo-client", () -> {
						try (Socket s = socket) {
							InputStream in = s.getInputStream();
							OutputStream out = s.getOutputStream();
							for (int b; (b = in.read()) != -1;)
								out.write(b);
						} catch (IOException e) {
						}
					});
				} catch (IOException e) {
					if (running)
						log("echo: " + e);
				}
		});
		log("SIPm (TLS) on " + getSipmPort() + ", RIPm (UDP) on " + getRipmPort() + ", echo (TCP) on " + getEchoPort()
				+ ", pool " + pool);
	}

	public void stop() {
		running = false;
		close(sipm);
		ripm.close();
		close(echo);
		for (Client c : clients)
			close(c.socket);
	}

	/** Stops the echo server only, so that the app's connection check fails. */
	public void stopEcho() {
		close(echo);
	}

	public int getSipmPort() {
		return sipm.getLocalPort();
	}

	public int getRipmPort() {
		return ripm.getLocalPort();
	}

	public int getEchoPort() {
		return echo.getLocalPort();
	}

	public X509Certificate getCertificate() {
		return certificate;
	}

	/** Numbers of the registered clients that are connected now. */
	public synchronized List<String> getOnline() {
		return new ArrayList<>(online.keySet());
	}

	/**
	 * An operator command, sent to every registered client (or the one given by "@NUMBER " in
	 * front): features MASK | software TEXT | check HASH | kill REASON | deactivate REASON.
	 * Returns how many clients it went to.
	 */
	public int command(String line) {
		String to = null;
		line = line.trim();
		if (line.startsWith("@")) {
			int space = line.indexOf(' ');
			to = line.substring(1, space);
			line = line.substring(space + 1).trim();
		}
		String[] parts = line.split("\\s+", 2);
		String arg = parts.length > 1 ? parts[1] : "";
		switch (parts[0]) {
		case "features":
			return sendAvp(to, 8, 7, nextTid(), 10, Long.parseLong(arg));
		case "software":
			return sendAvp(to, 10, 7, nextTid(), 11, arg);
		case "check":
			return sendAvp(to, 1, 1, arg);
		case "kill":
			return sendAvp(to, 4, 7, nextTid(), 12, arg);
		case "deactivate":
			return sendAvp(to, 6, 7, nextTid(), 12, arg);
		default:
			log("commands: [@NUMBER] features MASK | software TEXT | check HASH | kill REASON | deactivate REASON");
			return 0;
		}
	}

	private synchronized long nextTid() {
		return tid++;
	}

	/**
	 * Sends one AVP message (code, then item code and value pairs: a Number is an Unsigned32 item,
	 * anything else a UTF-8 string) in a SIPM INFO to the client with this number, or all if null.
	 */
	public int sendAvp(String number, int code, Object... items) {
		ByteBuffer avp = ByteBuffer.allocate(1024);
		avp.put((byte) code).put((byte) 1).put((byte) (items.length / 2)).put((byte) 0);
		for (int i = 0; i < items.length; i += 2) {
			int item = ((Number) items[i]).intValue();
			if (items[i + 1] instanceof Number) {
				avp.put(item(item, ((Number) items[i + 1]).longValue()));
			} else {
				byte[] text = items[i + 1].toString().getBytes(StandardCharsets.UTF_8);
				avp.putShort((short) item).putShort((short) (4 + text.length)).put(text);
				avp.put(new byte[(4 - text.length % 4) % 4]);
			}
		}
		int sent = 0;
		for (Map.Entry<String, Client> e : online.entrySet())
			if (number == null || number.equals(e.getKey())) {
				try {
					e.getValue().info(avp);
					sent++;
				} catch (IOException x) {
					log("AVP to " + e.getKey() + ": " + x);
				}
			}
		log("AVP " + code + " sent to " + sent + " client(s)");
		return sent;
	}

	/** One signalling connection. Reads whole messages by their length field; one message per write. */
	final class Client {
		final Socket socket;
		final byte[] sid = new byte[8];
		byte[] endpoint = new byte[8];
		String number;
		int requestSeq;
		final Map<Integer, Call> dials = new HashMap<>();

		Client(Socket socket) {
			this.socket = socket;
		}

		void run() {
			try (Socket s = socket) {
				DataInputStream in = new DataInputStream(s.getInputStream());
				while (running) {
					byte[] header = new byte[12];
					in.readFully(header);
					byte[] body = new byte[((header[10] & 0xff) << 8) | (header[11] & 0xff)];
					in.readFully(body);
					handle(header, ByteBuffer.wrap(body));
				}
			} catch (EOFException e) {
			} catch (Exception e) {
				if (running)
					log("connection " + number + ": " + e);
			} finally {
				if (number != null)
					online.remove(number, this);
				clients.remove(this);
				log("disconnected " + (number != null ? number : ""));
			}
		}

		void handle(byte[] header, ByteBuffer body) throws IOException {
			int type = header[8] & 0xff, seq = header[9] & 0xff;
			switch (type) {
			case REGISTER:
			case REGISTER_V1:
				register(seq, body);
				break;
			case PING:
				send(sid, PONG, seq, new byte[4]);
				break;
			case CALL_SETUP_V2:
				dial(seq, body);
				break;
			case CALL_REQUEST_OK: {
				byte[] x = bytes(body, 8);
				Call call = calls.get(hex(x));
				if (call != null && call.callee == this) {
					ByteBuffer setup = ByteBuffer.allocate(82);
					setup.putInt(call.lcsid).putInt(0).put(x).put(address(call.caller));
					setup.put(bytes(body, 26)).put(callerId(number));
					call.caller.send(call.caller.sid, CALL_SETUP, call.dialSeq, setup.array());
				}
				break;
			}
			case CALL_REJECT: {
				byte[] x = bytes(body, 8);
				Call call = calls.remove(hex(x));
				if (call != null)
					call.caller.send(call.caller.sid, CALL_STATUS, call.dialSeq,
							ByteBuffer.allocate(24).putInt(call.lcsid).putInt(0).put(x).put(body.get()).array());
				break;
			}
			case SIPM_INFO:
				log("SIPM INFO from " + number + ": " + hex(Arrays.copyOfRange(body.array(), 16, body.limit())));
				body.position(16);
				while (body.remaining() >= 4)
					contacts(body);
				break;
			default:
				log("dropped message type " + type + " from " + number);
			}
		}

		void register(int seq, ByteBuffer body) throws IOException {
			body.get(endpoint);
			byte[] auth = Arrays.copyOfRange(body.array(), 16, 32);
			String key = hex(endpoint) + hex(auth);
			synchronized (StandInServer.this) {
				number = numbers.get(key);
				if (number == null && !pool.isEmpty()) {
					number = pool.removeFirst();
					numbers.put(key, number);
				}
			}
			if (number == null) {
				log("pool exhausted: RESET");
				send(new byte[8], RESET, seq, new byte[] { 0, RESET_POOL_EXHAUSTED - 1, 0, 0 });
				return;
			}
			random.nextBytes(sid);
			ByteBuffer ok = ByteBuffer.allocate(48);
			ok.put(endpoint).put((byte) 1).put((byte) 0).put(new byte[6]).put(callerId(number));
			send(sid, REGISTER_OK, seq, ok.array());
			online.put(number, this);
			log("registered " + number);
		}

		void dial(int seq, ByteBuffer body) throws IOException {
			Call call = dials.get(seq);
			if (call != null && calls.containsKey(hex(call.x)))
				return; // a resend of a dial in progress
			int lcsid = body.getInt();
			String callee = number(bytes(body, 32));
			byte[] config = bytes(body, 26);
			byte[] versions = bytes(body, 6);
			Client peer = null;
			for (Map.Entry<String, Client> e : online.entrySet())
				if (bare(e.getKey()).equals(bare(callee)))
					peer = e.getValue();
			if (peer == null) {
				boolean known;
				synchronized (StandInServer.this) {
					known = numbers.values().stream().anyMatch(n -> bare(n).equals(bare(callee)));
				}
				send(sid, CALL_STATUS, seq, ByteBuffer.allocate(24).putInt(lcsid).putInt(0).put(new byte[8])
						.put((byte) (known ? 19 : 20)).array());
				return;
			}
			call = new Call();
			call.caller = this;
			call.callee = peer;
			call.dialSeq = seq;
			call.lcsid = lcsid;
			call.x = new byte[8];
			random.nextBytes(call.x);
			call.x[7] &= ~1;
			dials.put(seq, call);
			calls.put(hex(call.x), call);
			ByteBuffer request = ByteBuffer.allocate(112);
			request.put(callerId(peer.number)).put(callerId(number)).put(call.x).put(address(peer)).put(config).put(versions);
			peer.send(peer.sid, CALL_REQUEST, ++peer.requestSeq & 0xff, request.array());
		}

		/**
		 * One AVP message of the address book transfer. Backup: 18 (27=1) empties the copy, each
		 * 12 adds a contact, 18 (27=3) ends. Restore: 14 asks the count (15), each 16 (25=index)
		 * gets a contact (17), 18 (27=2) ends. Every reply carries the correlator (7) and 8=200.
		 */
		void contacts(ByteBuffer body) throws IOException {
			int code = body.get() & 0xff;
			body.get();
			int count = body.get() & 0xff;
			body.get();
			List<byte[]> items = new ArrayList<>();
			Map<Integer, Long> values = new HashMap<>();
			for (int i = 0; i < count; i++) {
				int start = body.position(), item = body.getShort() & 0xffff, length = body.getShort() & 0xffff;
				int end = start + length + (4 - length % 4) % 4; // the item, padded to 4
				if (length == 8)
					values.put(item, body.getInt() & 0xffffffffL);
				body.position(end);
				if (item != 7)
					items.add(Arrays.copyOfRange(body.array(), start, end));
			}
			List<List<byte[]>> backup = backups.computeIfAbsent(number, n -> new CopyOnWriteArrayList<>());
			List<byte[]> reply = new ArrayList<>();
			reply.add(item(7, values.getOrDefault(7, 0L)));
			reply.add(item(8, 200));
			switch (code) {
			case 18:
				if (values.getOrDefault(27, 0L) == 1)
					backup.clear();
				break;
			case 12:
				backup.add(items);
				break;
			case 14:
				reply.add(item(26, backup.size()));
				break;
			case 16:
				reply.addAll(backup.get(values.getOrDefault(25, 0L).intValue()));
				break;
			default:
				return;
			}
			log("contacts " + code + " from " + number + ", " + backup.size() + " stored");
			ByteBuffer avp = ByteBuffer.allocate(2048);
			avp.put((byte) (code + 1)).put((byte) 1).put((byte) reply.size()).put((byte) 0);
			for (byte[] b : reply)
				avp.put(b);
			info(avp);
		}

		/** Sends one AVP message (the bytes of avp up to its position) in a SIPM INFO. */
		void info(ByteBuffer avp) throws IOException {
			ByteBuffer body = ByteBuffer.allocate(16 + avp.position());
			body.put(endpoint).putShort((short) 68).putShort((short) avp.position()).putInt(0);
			send(sid, SIPM_INFO, 0, body.put(avp.array(), 0, avp.position()).array());
		}

		byte[] address(Client c) {
			InetAddress local = c.socket.getLocalAddress();
			byte[] ip = local instanceof Inet4Address ? local.getAddress() : new byte[] { 127, 0, 0, 1 };
			return ByteBuffer.allocate(6).put(ip).putShort((short) getRipmPort()).array();
		}

		synchronized void send(byte[] id, int type, int seq, byte[] body) throws IOException {
			ByteBuffer m = ByteBuffer.allocate(12 + body.length);
			m.put(id).put((byte) type).put((byte) seq).putShort((short) body.length).put(body);
			OutputStream out = socket.getOutputStream();
			out.write(m.array());
			out.flush();
		}
	}

	static final class Call {
		Client caller, callee;
		int dialSeq, lcsid;
		byte[] x;
	}

	/** RIPm: legs are keyed by session id; a leg's peer differs in the low bit of its last byte. */
	void relay() {
		byte[] buffer = new byte[4096];
		while (running) {
			try {
				DatagramPacket p = new DatagramPacket(buffer, buffer.length);
				ripm.receive(p);
				if (p.getLength() < 12)
					continue;
				byte[] packet = Arrays.copyOf(p.getData(), p.getLength());
				byte[] sid = Arrays.copyOf(packet, 8);
				byte[] peer = sid.clone();
				peer[7] ^= 1;
				legs.put(hex(sid), p.getSocketAddress());
				int type = packet[8] & 0xff, seq = packet[9] & 0xff;
				switch (type) {
				case 0x0d: {
					int status = packet.length > 12 ? packet[12] & 0xff : 0;
					if (status == 35) {
						udp(p.getSocketAddress(), sid, 0x0f, seq, new byte[0]);
						toPeer(peer, 0x0d, nextDownlink(peer), new byte[] { 34 });
						calls.remove(hex(sid[7] % 2 == 0 ? sid : peer));
					} else if (status == 33 || status == 37)
						udp(p.getSocketAddress(), sid, 0x0d, seq, new byte[] { (byte) status });
					break;
				}
				case 0x0e:
					toPeer(peer, 0x0e, nextDownlink(peer), Arrays.copyOfRange(packet, 12, packet.length));
					break;
				case 0x0f:
				case 0x0c:
					toPeer(peer, type, seq, Arrays.copyOfRange(packet, 12, packet.length));
					break;
				case 0x10:
					udp(p.getSocketAddress(), sid, 0x11, seq, Arrays.copyOfRange(packet, 12, packet.length));
					break;
				default:
				}
			} catch (IOException e) {
				if (running)
					log("ripm: " + e);
			}
		}
	}

	private int nextDownlink(byte[] sid) {
		return downlinkSeq.merge(hex(sid), 1, Integer::sum) & 0xff;
	}

	private void toPeer(byte[] peer, int type, int seq, byte[] body) throws IOException {
		SocketAddress to = legs.get(hex(peer));
		if (to != null)
			udp(to, peer, type, seq, body);
	}

	private void udp(SocketAddress to, byte[] sid, int type, int seq, byte[] body) throws IOException {
		ByteBuffer m = ByteBuffer.allocate(12 + body.length);
		m.put(sid).put((byte) type).put((byte) seq).putShort((short) body.length).put(body);
		ripm.send(new DatagramPacket(m.array(), m.position(), to));
	}

	/** An Unsigned32 AVP item. */
	static byte[] item(int code, long value) {
		return ByteBuffer.allocate(8).putShort((short) code).putShort((short) 8).putInt((int) value).array();
	}

	static byte[] callerId(String number) {
		byte[] id = new byte[32];
		id[0] = 1;
		byte[] text = number.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(text, 0, id, 1, Math.min(31, text.length));
		return id;
	}

	static String number(byte[] callerId) {
		int end = 1;
		while (end < callerId.length && callerId[end] != 0)
			end++;
		return new String(callerId, 1, end - 1, StandardCharsets.UTF_8);
	}

	static byte[] bytes(ByteBuffer b, int n) {
		byte[] out = new byte[n];
		b.get(out);
		return out;
	}

	/** A number without its international '+': a dialled 1002 reaches +1002. */
	static String bare(String number) {
		return number.startsWith("+") ? number.substring(1) : number;
	}

	static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b)
			s.append(String.format("%02x", x));
		return s.toString();
	}

	static void close(java.io.Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	static void thread(String name, Runnable r) {
		Thread t = new Thread(r, "standin-" + name);
		t.setDaemon(true);
		t.start();
	}

	static void log(String s) {
		System.out.println("[stand-in] " + s);
	}

	/** SIPM_PORT RIPM_PORT ECHO_PORT NUMBER... (a NUMBER may be a range FIRST-LAST); then commands on stdin. */
	public static void main(String[] args) throws Exception {
		if (args.length < 4) {
			System.err.println("usage: StandInServer SIPM_PORT RIPM_PORT ECHO_PORT NUMBER|FIRST-LAST...");
			System.exit(2);
		}
		List<String> numbers = new ArrayList<>();
		for (String a : Arrays.copyOfRange(args, 3, args.length))
			if (a.matches("\\d+-\\d+"))
				for (long n = Long.parseLong(a.split("-")[0]); n <= Long.parseLong(a.split("-")[1]); n++)
					numbers.add(Long.toString(n));
			else
				numbers.add(a);
		StandInServer server = new StandInServer(Integer.parseInt(args[0]), Integer.parseInt(args[1]),
				Integer.parseInt(args[2]), numbers);
		server.start();
		server.command("help");
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;)
			if (line.trim().equals("online"))
				log("online: " + server.getOnline());
			else if (!line.trim().isEmpty())
				server.command(line);
		Thread.currentThread().join();
	}
}
