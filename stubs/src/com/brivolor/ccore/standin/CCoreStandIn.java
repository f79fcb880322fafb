/*
 * Stand-in for the product's native crypto core (libccore-jni, not available here). The thin C
 * layer stubs/native/ccore-jni.c hands every native method of CCoreImpl, CCoreSessionImpl,
 * DoubleWrapCipherPairImpl and RandomSource to the static method of the same name below, with the
 * receiver first. The work is done with the JDK's crypto (BouncyCastle for X.509 and CMS).
 *
 * Files under the engine path: cf_seed.dat (256 bytes, mixed into the RNG, rewritten on init),
 * ccore_keys.bin (own RSA-2048 and EC P-256 identity keys), peers/<hex id>/rsa_pub.bin, ec_pub.bin
 * (peer public keys, X.509 encoded). Identity id = first 16 bytes of SHA-256(rsaPub | ecPub).
 *
 * Handshake (RIPm DATA payloads, all starting with 0xFFFF; each side sends on every 1 s tick):
 *   HELLO   FF FF 01 role(1 alice, 0 bob) | eph EC pub | id EC pub | id RSA pub | ECDSA sig
 *           (each field u16 length + bytes; sig = SHA256withECDSA by the id EC key over "HELLO", role, eph)
 *   CONFIRM FF FF 02 role | HMAC-SHA256(Z, "C" role th)[0..16]
 *   Z = ECDH(eph keys), th = SHA-256(alice HELLO | bob HELLO). Until secured a tick sends HELLO
 *   (and CONFIRM once the peer HELLO is known); once secured it sends CONFIRM as the "core ack".
 *   Secured when the peer's CONFIRM checks. SAS = u32(HMAC(Z, "S" th)) mod 10^6.
 * Packets: u16 sequence (0..65528, clear) + AES-128-CTR ciphertext of the same length; per
 * direction key|salt = HMAC(Z, "A"|"B" th); IV = salt[0..10] | u16 wrap epoch | u16 seq | 00 00.
 */
package com.brivolor.ccore.standin;

import com.brivolor.ccore.CCoreCallback;
import com.brivolor.ccore.KeyBlock;
import com.brivolor.model.ByteUtils;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAlgorithm;
import org.bouncycastle.cms.CMSEnvelopedDataGenerator;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.jcajce.JceCMSContentEncryptorBuilder;
import org.bouncycastle.cms.jcajce.JceKeyTransRecipientInfoGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class CCoreStandIn {
	private static final SecureRandom RNG = new SecureRandom();
	private static final int SEQ_MOD = 65529;
	private static final Map<Integer, Sess> SESSIONS = new ConcurrentHashMap<>();
	private static int nextHandle = 1;
	private static String dataPath;
	private static KeyPair rsa, ec;
	private static byte[] identity;

	private static final class Sess {
		boolean alice, secured, failed;
		CCoreCallback peer;
		Object owner;
		KeyPair eph;
		byte[] hello, peerHello, peerIdentity, pendingConfirm, z, th, txSalt, rxSalt;
		SecretKeySpec txKey, rxKey;
		Cipher tx, rx;
		long txCount;
		int rxEpoch, rxMax;
	}

	// ---- CCoreImpl ----

	public static int doInitEngine(Object core, Object callback, String path) {
		dataPath = path;
		File seed = new File(path, "cf_seed.dat");
		try {
			if (!seed.exists()) {
				call(callback, "onError", 9);
				return 9;
			}
			RNG.setSeed(Files.readAllBytes(seed.toPath()));
			Files.write(seed.toPath(), bytes(256));
			call(callback, "onFIPSComplete");
			if (!loadKeys(path)) {
				call(callback, "onGeneratingKeys");
				KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
				g.initialize(2048, RNG);
				KeyPair r = g.generateKeyPair();
				g = KeyPairGenerator.getInstance("EC");
				g.initialize(new ECGenParameterSpec("secp256r1"), RNG);
				KeyPair e = g.generateKeyPair();
				ByteArrayOutputStream bo = new ByteArrayOutputStream();
				DataOutputStream o = new DataOutputStream(bo);
				for (byte[] b : new byte[][] { r.getPrivate().getEncoded(), r.getPublic().getEncoded(),
						e.getPrivate().getEncoded(), e.getPublic().getEncoded() }) {
					o.writeInt(b.length);
					o.write(b);
				}
				Files.write(new File(path, "ccore_keys.bin").toPath(), bo.toByteArray());
				setKeys(r, e);
			}
			call(callback, "onInitialisationComplete");
			return 0;
		} catch (Exception ex) {
			ex.printStackTrace();
			call(callback, "onError", 6);
			return 6;
		}
	}

	private static synchronized boolean loadKeys(String path) throws Exception {
		File f = new File(path, "ccore_keys.bin");
		if (!f.exists()) {
			return false;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(Files.readAllBytes(f.toPath())));
		byte[][] b = new byte[4][];
		for (int i = 0; i < 4; i++) {
			b[i] = new byte[in.readInt()];
			in.readFully(b[i]);
		}
		KeyFactory rf = KeyFactory.getInstance("RSA"), ef = KeyFactory.getInstance("EC");
		setKeys(new KeyPair(rf.generatePublic(new X509EncodedKeySpec(b[1])), rf.generatePrivate(new PKCS8EncodedKeySpec(b[0]))),
				new KeyPair(ef.generatePublic(new X509EncodedKeySpec(b[3])), ef.generatePrivate(new PKCS8EncodedKeySpec(b[2]))));
		return true;
	}

	private static synchronized void setKeys(KeyPair r, KeyPair e) throws Exception {
		rsa = r;
		ec = e;
		identity = identityOf(r.getPublic().getEncoded(), e.getPublic().getEncoded());
	}

	private static byte[] identityOf(byte[] rsaPub, byte[] ecPub) throws Exception {
		MessageDigest d = MessageDigest.getInstance("SHA-256");
		d.update(rsaPub);
		return Arrays.copyOf(d.digest(ecPub), 16);
	}

	private static File peerFile(String path, byte[] key, String name) {
		return new File(path + "/peers/" + ByteUtils.toHexString(key, 0, key.length), name);
	}

	private static byte[] read(File f) {
		try {
			return f.exists() ? Files.readAllBytes(f.toPath()) : null;
		} catch (Exception e) {
			return null;
		}
	}

	public static byte[] doGetRSAPublicKey(Object core, byte[] key, String path) {
		return read(peerFile(path, key, "rsa_pub.bin"));
	}

	public static byte[] doGetECPublicKey(Object core, byte[] key, String path) {
		return read(peerFile(path, key, "ec_pub.bin"));
	}

	public static void doSetPublicKeys(Object core, byte[] key, byte[] rsaPub, byte[] ecPub, String path) throws Exception {
		peerFile(path, key, "").mkdirs();
		Files.write(peerFile(path, key, "rsa_pub.bin").toPath(), rsaPub);
		Files.write(peerFile(path, key, "ec_pub.bin").toPath(), ecPub);
	}

	public static int doCreateNewSession(Object core, CCoreCallback peer, boolean alice) {
		try {
			if (ec == null && (dataPath == null || !loadKeys(dataPath))) {
				call(core, "onError", 6);
				return 0;
			}
			Sess s = new Sess();
			s.alice = alice;
			s.peer = peer;
			KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
			g.initialize(new ECGenParameterSpec("secp256r1"), RNG);
			s.eph = g.generateKeyPair();
			byte role = (byte) (alice ? 1 : 0);
			byte[] ephPub = s.eph.getPublic().getEncoded();
			Signature sig = Signature.getInstance("SHA256withECDSA");
			sig.initSign(ec.getPrivate(), RNG);
			sig.update("HELLO".getBytes(StandardCharsets.US_ASCII));
			sig.update(role);
			sig.update(ephPub);
			s.hello = pack(1, role, ephPub, ec.getPublic().getEncoded(), rsa.getPublic().getEncoded(), sig.sign());
			synchronized (CCoreStandIn.class) {
				int h = nextHandle++;
				SESSIONS.put(h, s);
				return h;
			}
		} catch (Exception e) {
			e.printStackTrace();
			call(core, "onError", 7);
			return 0;
		}
	}

	public static boolean encryptPKCS7(Object core, String file, String pem, String outFile) {
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509")
					.generateCertificate(new ByteArrayInputStream(pem.getBytes(StandardCharsets.US_ASCII)));
			CMSEnvelopedDataGenerator gen = new CMSEnvelopedDataGenerator();
			gen.addRecipientInfoGenerator(new JceKeyTransRecipientInfoGenerator(cert));
			byte[] out = gen.generate(new CMSProcessableByteArray(Files.readAllBytes(new File(file).toPath())),
					new JceCMSContentEncryptorBuilder(CMSAlgorithm.AES256_CBC).setSecureRandom(RNG).build()).getEncoded();
			Files.write(new File(outFile).toPath(), out);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** TLS client key and self-signed certificate (the identity RSA key), PKCS#12 with an empty password. */
	public static byte[] createPKCS12(Object core) {
		try {
			if (rsa == null && (dataPath == null || !loadKeys(dataPath))) {
				return null;
			}
			X500Name name = new X500Name("CN=" + ByteUtils.toHexString(identity, 0, 16));
			long now = System.currentTimeMillis();
			X509Certificate cert = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(name,
					new BigInteger(64, RNG), new Date(now - 86400000L), new Date(now + 20L * 365 * 86400000L), name,
					rsa.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(rsa.getPrivate())));
			KeyStore ks = KeyStore.getInstance("PKCS12");
			ks.load(null, null);
			ks.setKeyEntry("client", rsa.getPrivate(), new char[0], new Certificate[] { cert });
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ks.store(out, new char[0]);
			return out.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static int getBuildType(Object core) {
		return 0;
	}

	// ---- CCoreSessionImpl ----

	public static int doInitCCoreSession(Object owner, int h, Object callback) {
		Sess s = SESSIONS.get(h);
		if (s != null) {
			s.owner = callback;
		}
		return s == null ? -1 : 0;
	}

	public static void doTickSession(Object owner, int h) {
		Sess s = SESSIONS.get(h);
		if (s == null || s.failed || s.owner == null) {
			return;
		}
		if (!s.secured) {
			call(s.owner, "onSendHandshakeData", (Object) s.hello);
		}
		if (s.z != null) {
			sendConfirm(s);
		}
	}

	public static void doReceiveHandshakeData(Object owner, int h, byte[] data, int off, int len) {
		Sess s = SESSIONS.get(h);
		if (s == null || s.failed || len < 4 || data[off] != (byte) 0xFF || data[off + 1] != (byte) 0xFF
				|| data[off + 3] == (s.alice ? 1 : 0)) {
			return; // not a handshake packet of the peer
		}
		byte[] p = Arrays.copyOfRange(data, off, off + len);
		try {
			if (p[2] == 1 && s.peerHello == null) {
				onPeerHello(s, p);
			} else if (p[2] == 1 && s.z != null) {
				sendConfirm(s); // the peer is still waiting for our confirm
			} else if (p[2] == 2 && s.z == null) {
				s.pendingConfirm = p;
			} else if (p[2] == 2) {
				checkConfirm(s, p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void onPeerHello(Sess s, byte[] p) throws Exception {
		ByteBuffer b = ByteBuffer.wrap(p, 4, p.length - 4);
		byte[] ephPub = field(b), ecPub = field(b), rsaPub = field(b), sigBytes = field(b);
		KeyFactory ef = KeyFactory.getInstance("EC");
		Signature sig = Signature.getInstance("SHA256withECDSA");
		sig.initVerify(ef.generatePublic(new X509EncodedKeySpec(ecPub)));
		sig.update("HELLO".getBytes(StandardCharsets.US_ASCII));
		sig.update(p[3]);
		sig.update(ephPub);
		if (!sig.verify(sigBytes)) {
			fail(s, 7);
			return;
		}
		byte[] remote = identityOf(rsaPub, ecPub);
		KeyBlock expected = s.peer == null ? null : s.peer.getLocalKey();
		if (expected != null && dataPath != null) {
			byte[] storedEc = read(peerFile(dataPath, expected.getBytes(), "ec_pub.bin"));
			byte[] storedRsa = read(peerFile(dataPath, expected.getBytes(), "rsa_pub.bin"));
			if (storedEc != null && (!Arrays.equals(storedEc, ecPub) || !Arrays.equals(storedRsa, rsaPub))) {
				s.failed = true;
				call(s.owner, "onSessionMITMAttack");
				return;
			}
		}
		if (dataPath != null && !peerFile(dataPath, remote, "ec_pub.bin").exists()) {
			if (!Boolean.TRUE.equals(call(s.owner, "onRequestFirstTrust"))) {
				fail(s, 10);
				return;
			}
			doSetPublicKeys(null, remote, rsaPub, ecPub, dataPath);
		}
		KeyAgreement ka = KeyAgreement.getInstance("ECDH");
		ka.init(s.eph.getPrivate());
		ka.doPhase(ef.generatePublic(new X509EncodedKeySpec(ephPub)), true);
		s.z = ka.generateSecret();
		MessageDigest d = MessageDigest.getInstance("SHA-256");
		d.update(s.alice ? s.hello : p);
		s.th = d.digest(s.alice ? p : s.hello);
		byte[] mine = kdf(s, s.alice ? "A" : "B"), theirs = kdf(s, s.alice ? "B" : "A");
		s.txKey = new SecretKeySpec(mine, 0, 16, "AES");
		s.rxKey = new SecretKeySpec(theirs, 0, 16, "AES");
		s.txSalt = Arrays.copyOfRange(mine, 16, 26);
		s.rxSalt = Arrays.copyOfRange(theirs, 16, 26);
		s.tx = Cipher.getInstance("AES/CTR/NoPadding");
		s.rx = Cipher.getInstance("AES/CTR/NoPadding");
		s.peerHello = p;
		s.peerIdentity = remote;
		sendConfirm(s);
		if (s.pendingConfirm != null) {
			checkConfirm(s, s.pendingConfirm);
		}
	}

	private static void checkConfirm(Sess s, byte[] p) throws Exception {
		byte[] want = Arrays.copyOf(kdf(s, "C" + (s.alice ? 0 : 1)), 16);
		if (!MessageDigest.isEqual(want, Arrays.copyOfRange(p, 4, p.length))) {
			fail(s, 7);
		} else if (!s.secured) {
			s.secured = true;
			byte[] sas = kdf(s, "S");
			int code = (int) ((ByteBuffer.wrap(sas).getInt() & 0xFFFFFFFFL) % 1000000);
			call(s.owner, "onSessionSecured", s.peerIdentity, code);
		}
	}

	private static void sendConfirm(Sess s) {
		try {
			byte[] tag = Arrays.copyOf(kdf(s, "C" + (s.alice ? 1 : 0)), 16);
			byte[] p = new byte[4 + 16];
			p[0] = p[1] = (byte) 0xFF;
			p[2] = 2;
			p[3] = (byte) (s.alice ? 1 : 0);
			System.arraycopy(tag, 0, p, 4, 16);
			call(s.owner, "onSendHandshakeData", (Object) p);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void fail(Sess s, int code) {
		s.failed = true;
		call(s.owner, "onSessionFailed", code);
	}

	public static boolean doGetIsSecured(Object owner, int h) {
		Sess s = SESSIONS.get(h);
		return s != null && s.secured;
	}

	public static void doClose(Object owner, int h) {
		SESSIONS.remove(h);
	}

	// ---- DoubleWrapCipherPairImpl ----

	public static void doEncryptPacket(Object pair, int h, byte[] plain, int off, int len, byte[] out) throws Exception {
		Sess s = SESSIONS.get(h);
		if (s == null || s.tx == null) {
			return;
		}
		int seq = (int) (s.txCount % SEQ_MOD);
		s.tx.init(Cipher.ENCRYPT_MODE, s.txKey, iv(s.txSalt, (int) (s.txCount++ / SEQ_MOD), seq));
		out[0] = (byte) (seq >> 8);
		out[1] = (byte) seq;
		s.tx.doFinal(plain, off, len, out, 2);
	}

	public static void doDecryptPacket(Object pair, int h, byte[] cipher, int off, int len, byte[] out) throws Exception {
		Sess s = SESSIONS.get(h);
		if (s == null || s.rx == null || len < 2) {
			return;
		}
		int seq = ((cipher[off] & 0xFF) << 8) | (cipher[off + 1] & 0xFF);
		// wrap epoch of this packet, guessed from the highest sequence seen (as SRTP's roll-over counter)
		int epoch = seq < s.rxMax - SEQ_MOD / 2 ? s.rxEpoch + 1 : seq > s.rxMax + SEQ_MOD / 2 && s.rxEpoch > 0 ? s.rxEpoch - 1 : s.rxEpoch;
		if (epoch > s.rxEpoch || (epoch == s.rxEpoch && seq > s.rxMax)) {
			s.rxEpoch = epoch;
			s.rxMax = seq;
		}
		s.rx.init(Cipher.DECRYPT_MODE, s.rxKey, iv(s.rxSalt, epoch, seq));
		s.rx.doFinal(cipher, off + 2, len - 2, out, 0);
	}

	// ---- RandomSource ----

	public static byte[] getRandomBytes(Object source, int size) {
		return bytes(size);
	}

	// ---- helpers ----

	private static byte[] bytes(int n) {
		byte[] b = new byte[n];
		RNG.nextBytes(b);
		return b;
	}

	private static byte[] kdf(Sess s, String label) throws Exception {
		Mac m = Mac.getInstance("HmacSHA256");
		m.init(new SecretKeySpec(s.z, "HmacSHA256"));
		m.update(label.getBytes(StandardCharsets.US_ASCII));
		return m.doFinal(s.th);
	}

	private static IvParameterSpec iv(byte[] salt, int epoch, int seq) {
		byte[] iv = new byte[16];
		System.arraycopy(salt, 0, iv, 0, 10);
		iv[10] = (byte) (epoch >> 8);
		iv[11] = (byte) epoch;
		iv[12] = (byte) (seq >> 8);
		iv[13] = (byte) seq;
		return new IvParameterSpec(iv);
	}

	private static byte[] pack(int type, byte role, byte[]... fields) {
		ByteBuffer b = ByteBuffer.allocate(4 + Arrays.stream(fields).mapToInt(f -> f.length + 2).sum());
		b.put((byte) 0xFF).put((byte) 0xFF).put((byte) type).put(role);
		for (byte[] f : fields) {
			b.putShort((short) f.length).put(f);
		}
		return b.array();
	}

	private static byte[] field(ByteBuffer b) {
		byte[] f = new byte[b.getShort() & 0xFFFF];
		b.get(f);
		return f;
	}

	/** Calls a (private) callback of the Java side by name, as the native core does through JNI. */
	private static Object call(Object target, String name, Object... args) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterCount() == args.length) {
					try {
						m.setAccessible(true);
						return m.invoke(target, args);
					} catch (Exception e) {
						e.printStackTrace();
						return null;
					}
				}
			}
		}
		return null;
	}
}
