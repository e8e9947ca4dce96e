/*
 * Stand-in for the crypto bundle's Client (the bundle com.taobao.trip.train.crypto, which the host
 * installs through BundleInstaller and the script bridge loads by name): AES of the link.
 */
package com.taobao.trip.train.crypto;

import android.content.Context;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES of the link bundle (CBC, PKCS5 padding, a 16-byte key). encode gives {key, cipher text, iv};
 * align joins the iv and the cipher text into the content that is sent; decode takes that content
 * (iv first) with the key back to the plain bytes. A failure gives null.
 */
public class Client {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    private static final int BLOCK = 16;

    /** mode is the Cipher mode: 1 encrypts. */
    public static byte[][] encode(Context context, byte[] key, byte[] content, int mode) {
        if (key == null || content == null || mode != Cipher.ENCRYPT_MODE) {
            return null;
        }
        try {
            byte[] iv = new byte[BLOCK];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return new byte[][]{key, cipher.doFinal(content), iv};
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    public static byte[] align(byte[] head, byte[] tail) {
        byte[] all = new byte[head.length + tail.length];
        System.arraycopy(head, 0, all, 0, head.length);
        System.arraycopy(tail, 0, all, head.length, tail.length);
        return all;
    }

    public static byte[] decode(Context context, byte[] key, byte[] content) {
        if (key == null || content == null || content.length < 2 * BLOCK) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(content, 0, BLOCK));
            return cipher.doFinal(content, BLOCK, content.length - BLOCK);
        } catch (GeneralSecurityException e) {
            return null;
        }
    }
}
