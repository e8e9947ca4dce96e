/*
 * Stand-in for the host app's EncryptionUtils: values kept AES-encrypted with the given key, in the
 * app's SharedPreferences "encrypted_values".
 */
package com.taobao.trip.common.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptionUtils {

    private final SecretKeySpec key;

    public EncryptionUtils(byte[] key) {
        this.key = new SecretKeySpec(key, "AES");
    }

    public void setEncryptionValue(Context context, String name, String value) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        String encrypted = Base64.encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        context.getSharedPreferences("encrypted_values", Context.MODE_PRIVATE).edit().putString(name, encrypted).apply();
    }

    /** Null when nothing is kept under the name. */
    public String getEncryptionValue(Context context, String name) throws Exception {
        String encrypted = context.getSharedPreferences("encrypted_values", Context.MODE_PRIVATE).getString(name, null);
        if (encrypted == null) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        return new String(cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }
}
