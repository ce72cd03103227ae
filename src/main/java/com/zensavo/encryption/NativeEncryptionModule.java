/*
 * Exposes encryption helpers to JavaScript, each resolving or rejecting the Promise it is given.
 * The image URL methods build a plain query and add a fromMobile flag encrypted by AesCipher. They
 * then encrypt the whole query again with QueryStringCrypter and append it to urlPath. Every call
 * builds a new AesCipher, so it uses the key and IV that setImageShowKAndIv stored most recently.
 */
package com.zensavo.encryption;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class NativeEncryptionModule extends ReactContextBaseJavaModule {
    /**
     * A relative path only, so the result has no scheme or host.
     */
    static String urlPath = "common_show_picture_cached.aspx?pQS=";
    private final ReactApplicationContext reactContext;
    private String key = "ZS5XZThBcDE=";

    public NativeEncryptionModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "NativeEncryption";
    }

    private static String getCurrentDate(String template) {
        Date currentDate = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(template, new Locale("tr-TR"));
        return simpleDateFormat.format(currentDate);
    }

    /**
     * For objectId 7 and isUser true, the plain query is userID=7&fromMobile= followed by the
     * encrypted 1. For -1 and false it is photoID=-1&type=2&fromMobile= and the same suffix,
     * before the outer encryption.
     */
    private String createImageUrl(int objectId, Boolean isUser) {
        StringBuilder stringBuilder = new StringBuilder(urlPath);
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(isUser ? "userID=" : "photoID=").append(objectId);
        if (objectId == -1)
            queryBuilder.append("&type=2");
        queryBuilder.append("&fromMobile=").append(new AesCipher(reactContext).encrypt("1"));
        String query = queryBuilder.toString();

        // The whole query string is encrypted once more with the fixed module key
        String configQS = new QueryStringCrypter(this.key).encrypt(query);
        // Removes line breaks from the outer ciphertext so the URL stays on one line.
        configQS = configQS.replaceAll("\n", "");
        stringBuilder.append(configQS);

        return stringBuilder.toString();
    }

    private String createImageUrl(int objectId, Boolean isUser, String placeholderType) {
        StringBuilder stringBuilder = new StringBuilder(urlPath);
        StringBuilder queryBuilder = new StringBuilder();
        queryBuilder.append(isUser ? "userID=" : "photoID=").append(objectId);
        // Unlike the other overload, type=2 needs both the -1 id and the course placeholder. A
        // null placeholderType throws only when objectId is -1, because && short-circuits, and the
        // calling method then rejects.
        if (objectId == -1 && placeholderType.equals("course"))
            queryBuilder.append("&type=2");
        queryBuilder.append("&fromMobile=").append(new AesCipher(reactContext).encrypt("1"));
        String query = queryBuilder.toString();

        String configQS = new QueryStringCrypter(this.key).encrypt(query);
        configQS = configQS.replaceAll("\n", "");
        stringBuilder.append(configQS);

        return stringBuilder.toString();
    }

    @ReactMethod
    public void createImageUrlWithPlaceholderType(int objectId, Boolean isUser, String placeholderType, Promise promise) {
        try {
            promise.resolve(createImageUrl(objectId, isUser, placeholderType));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void createImageUrlWithoutPlaceholderType(int objectId, Boolean isUser, Promise promise) {
        try {
            promise.resolve(createImageUrl(objectId, isUser));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void calculateUserIdHash(int userId, Promise promise) {
        try {
            // The plain text is the id, a bar, and the current local time as day month year
            // hours:minutes:seconds in 24-hour form. The resolved value is that text as AES
            // ciphertext in Base64.
            String plainText = userId + "|" + getCurrentDate("dd MM yyyy HH:mm:ss");
            promise.resolve(new AesCipher(reactContext).encrypt(plainText));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void encryptData(String data, Promise promise) {
        try {
            // AesCipher catches its own errors, so a failed encryption resolves with an empty
            // string and null input resolves with null; neither rejects.
            promise.resolve(new AesCipher(reactContext).encrypt(data));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public  void decryptData(String data, Promise promise) {
        try {
            // A failed decryption also resolves, with null, so a null result does not mean the
            // promise was rejected.
            promise.resolve(new AesCipher(reactContext).decrypt(data));
        } catch (Exception e) {
            promise.reject(e);
        }
    }

    @ReactMethod
    public void setImageShowKAndIv(String imageShowK, String imageShowIv, Promise promise) {
        try {
            // Both values must be Base64 text, since AesCipher decodes them before use.
            AesCipher.saveImageShowKAndIv(reactContext, imageShowK, imageShowIv);
            promise.resolve(null);
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
