package com.ixbebex.attendance.record.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption of request fields with the bundled server public key.
 */
public class RsaEncryptor {

    // X.509 (SubjectPublicKeyInfo) DER, Base64; the private key stays on the server.
    private static final String DEFAULT_PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAq1zsJZpi0Z/aGNM00AF+GxS/KlV5OAbvyZb26dmCsAwkwTAA3izVbVpApmnCn3WraqjtRV5rg8ruMj6J8ttyAz7QzGY1W9zuf3z5c3Up5ByoNZ0Fq58U0coQpq19S65Rb9D3FJ1VjkmaQYlVIpGh6OhGiYz/n6ii9AxBPIyxvtR8QWT4UDsYKyPM12EIQDgsHIBqErJuYjM18eU3RwbJyEQy9GBqBZi/W4PNob832eXqJml/BT3BwOb9FfsrMICgVUURLI/BYDiduGRcSzvO9bGDFhkcMYc2tgThoMMdoxYWyxeHYEIaUWXV81HSsVfUVxPnKkMb2g78uN4x8wpkowIDAQAB";

    /**
     * RSA/ECB/PKCS1Padding of the UTF-8 text (at most 245 bytes), Base64 without line breaks.
     */
    public static String encryptWithDefaultKey(String plain) {
        try {
            // The key is decoded and built on every call; nothing is cached.
            byte[] keyBytes = Base64.decode(DEFAULT_PUBLIC_KEY, Base64.NO_WRAP);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            // PKCS#1 v1.5 padding takes 11 bytes, which gives the 245-byte input limit (256 − 11).
            // Longer UTF-8 input makes doFinal throw.
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // The padding is random, so the same text encrypts differently each time and
            // ciphertexts cannot be compared.
            byte[] encrypted = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(encrypted, Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including too-long input, becomes an unchecked exception.
            throw new IllegalStateException("RSA encryption failed", e);
        }
    }
}
