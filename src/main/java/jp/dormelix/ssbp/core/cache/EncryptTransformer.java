/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding. Both directions use the
 * same fixed key and IV from the constants, so decrypt reverses encrypt. Ciphertext travels as
 * Base64 text, and plaintext is encoded as UTF-8 both ways. Any failure escapes unwrapped through
 * rethrow.
 */
package jp.dormelix.ssbp.core.cache;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 値を暗号化・復号します。
 */
public class EncryptTransformer {

    /**
     * Each string is 16 ASCII characters and so encodes to 16 bytes: an AES-128 key and an IV of
     * one AES block, as CBC needs. Changing either one leaves values already stored unreadable by
     * decrypt.
     */
    public static final String CIPHER_IV =  "CIPHER_IV_HERE__";
    public static final String CIPHER_KEY = "CIPHER_KEY_HERE_";

    /**
     * 値を暗号化
     */
    public static String encrypt(String source) {
        byte[] encrypted;
        try {
            byte[] keyBytes = source.getBytes(Charset.forName("UTF-8"));
            byte[] secretKeyBytes = CIPHER_KEY.getBytes(Charset.forName("UTF-8"));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKeyBytes, "AES");
            byte[] secertIv = CIPHER_IV.getBytes(Charset.forName("UTF-8"));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(secertIv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,secretKeySpec,ivParameterSpec);
            encrypted = cipher.doFinal(keyBytes);
            // Base64.DEFAULT adds line breaks to the output, and decode with the same flag accepts
            // them.
            return Base64.encodeToString(encrypted,Base64.DEFAULT);
        }catch (Throwable e) {
            throw rethrow(e);
        }
    }

    /**
     * 値を復号
     */
    public static String decrypt(String source) {
        byte[] decrypted;
        try {
            byte[] textBytes = Base64.decode(source.getBytes(Charset.forName("UTF-8")),Base64.DEFAULT);
            byte[] secretKeyBytes = CIPHER_KEY.getBytes(Charset.forName("UTF-8"));
            SecretKeySpec secretKeySpec = new SecretKeySpec(secretKeyBytes, "AES");
            byte[] secertIv = CIPHER_IV.getBytes(Charset.forName("UTF-8"));
            IvParameterSpec ivParameterSpec = new IvParameterSpec(secertIv);

            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,secretKeySpec,ivParameterSpec);
            decrypted = cipher.doFinal(textBytes);
            return new String(decrypted,Charset.forName("UTF-8"));
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // 例外をラップせずにそのまま再送出する
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original Throwable, even a checked one such as
        // BadPaddingException, is thrown as it is; the RuntimeException return type only lets
        // callers write throw rethrow(e).
        throw (T) thrown;
    }

}
