/*
 * One shared instance encrypts text as Base64 of a 12-byte random IV followed by the AES-GCM
 * cipher text and its 128-bit tag, and decrypt reverses this. Any exception in either method turns
 * into a null return, so callers must check for null.
 */
package com.example.tuitui99.api;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The client backup's format: AES-GCM with a key made from the user name (SHA-256), a random
 * 12-byte IV before the cipher text, all as one line of Base64.
 */
public class Encryption {
	private static final Encryption instance = new Encryption();

	public static Encryption getInstance() {
		return instance;
	}

	public String encrypt(String key, String text) {
		try {
			byte[] iv = new byte[12];
			// A fresh random IV on each call means the same text and key give different output
			// every time.
			new SecureRandom().nextBytes(iv);
			byte[] data = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(text.getBytes("UTF-8"));
			byte[] out = new byte[iv.length + data.length];
			System.arraycopy(iv, 0, out, 0, iv.length);
			System.arraycopy(data, 0, out, iv.length, data.length);
			return Base64.encodeToString(out, Base64.NO_WRAP);
		} catch (Exception e) {
			return null;
		}
	}

	/** null when the text is no backup of this key. */
	public String decrypt(String key, String text) {
		try {
			byte[] in = Base64.decode(text.trim(), Base64.NO_WRAP);
			byte[] iv = new byte[12];
			System.arraycopy(in, 0, iv, 0, iv.length);
			// Input shorter than 12 bytes makes arraycopy throw, and a wrong key or altered data
			// fails the GCM tag check; both end in null.
			byte[] data = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(in, iv.length, in.length - iv.length);
			return new String(data, "UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static Cipher cipher(int mode, String key, byte[] iv) throws Exception {
		// SHA-256 yields 32 bytes, so the cipher runs with a 256-bit AES key.
		byte[] k = MessageDigest.getInstance("SHA-256").digest(key.getBytes("UTF-8"));
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(mode, new SecretKeySpec(k, "AES"), new GCMParameterSpec(128, iv));
		return c;
	}
}
