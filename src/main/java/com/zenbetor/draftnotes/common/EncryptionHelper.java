/*
 * Turns note text into Base64 ciphertext and back with a DES key built from the note password, so
 * encryptNote and decryptNote need the same password for a round trip. Both methods return their
 * input unchanged on any caught failure, so a caller cannot tell success from failure by the
 * return type.
 */
package com.zenbetor.draftnotes.common;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * Encrypts and decrypts notes with the given `note_password`.
 * On failure the input text is returned unchanged.
 */

public class EncryptionHelper {
    /**
     * The key factory and the cipher share this name, and with only "DES" the provider picks the
     * default mode and padding, so both methods must keep using the same string.
     */
    private static String DES = "DES";
    private static String UTF8 = "UTF8";

    public static String encryptNote(String text, String note_password) {
        try {
            // DESKeySpec reads the first 8 bytes of the UTF-8 password; a shorter password throws
            // InvalidKeyException, and the note is then returned as plain text.
            DESKeySpec keySpec = new DESKeySpec(note_password.getBytes(UTF8));
            SecretKey key = SecretKeyFactory.getInstance(DES).generateSecret(keySpec);

            byte[] clearText = text.getBytes(UTF8);
            Cipher cipher = Cipher.getInstance(DES);
            cipher.init(Cipher.ENCRYPT_MODE, key);

            return Base64.encodeToString(cipher.doFinal(clearText), Base64.DEFAULT);
        }
        catch (InvalidKeyException
                | UnsupportedEncodingException
                | InvalidKeySpecException
                | NoSuchAlgorithmException
                | NoSuchPaddingException
                | BadPaddingException
                | IllegalBlockSizeException e)
        {
            e.printStackTrace();
        }

        return text;
    }

    public static String decryptNote(String text, String note_password) {
        try {
            DESKeySpec keySpec = new DESKeySpec(note_password.getBytes(UTF8));
            SecretKey key = SecretKeyFactory.getInstance(DES).generateSecret(keySpec);

            // Malformed Base64 throws IllegalArgumentException, which is caught below; a wrong
            // password typically fails at doFinal with BadPaddingException.
            byte[] cipherText = Base64.decode(text, Base64.DEFAULT);
            Cipher cipher = Cipher.getInstance(DES);
            cipher.init(Cipher.DECRYPT_MODE, key);

            byte[] deciphered = cipher.doFinal(cipherText);

            return new String(deciphered);
        }
        catch (InvalidKeyException
            | UnsupportedEncodingException
            | InvalidKeySpecException
            | BadPaddingException
            | NoSuchAlgorithmException
            | IllegalBlockSizeException
            | NoSuchPaddingException
            | IllegalArgumentException e)
        {
            e.printStackTrace();
        }

        // On failure the caller gets the ciphertext back instead of an exception.
        return text;
    }

}
