package mobile.enocta.com.nativeplayer.DataModels;

import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class for the LZW algorithm to compress and uncompress Strings.
 */
public class LzwCodec {
    /**
     * Compress the specified uncompressed string using LZW compression.
     *
     * @param uncompressed The string to compress.
     * @return The compressed string
     */
    public static String compress(String uncompressed) {

        // 1. Initialize the dictionary.
        Map<String, Integer> dictionary = new HashMap<String, Integer>();
        // Codes 0–255 are the single chars, so new entries start at 256.
        for (int i = 0; i < 256; i++)
            dictionary.put("" + (char) i, i);

        // 1.1 Create list for compressed output
        List<Integer> compressed = new ArrayList<Integer>();

        // 2. Find the longest stringAsChars S in the dictionary that matches the current input.
        // Codes 0–255 hold single chars only, so a text with a char above 255 is compressed as
        // its UTF-8 bytes, one char per byte; decompress reads such text back as UTF-8.
        if (!uncompressed.matches("[\\u0000-\\u00ff]*"))
            uncompressed = new String(uncompressed.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
        char[] messageAsChars = uncompressed.toCharArray();
        int curDictionarySize = 256;

        String toCompress = "";
        for (char c : messageAsChars) {
            // 2.1 When found, remove the recognized stringAsChars S from the input data.
            String tmp = toCompress + (char) c;
            // Extends the current match while the longer string is already known.
            if (dictionary.containsKey(tmp))
                toCompress = tmp;
            else {
                // 3. Append the index for stringAsChars S to the end of the encoded output.
                // this is the existing string with a longer match
                compressed.add(dictionary.get(toCompress));
                // we can now add the new stringAsChars to the dictionary,
                // so next time we encounter it, we can assign it the new code
                dictionary.put(toCompress + (char) c, curDictionarySize);
                curDictionarySize++;
                // this will be used on the next iteration as an initial match
                toCompress = "" + (char) c;
                // 4. Goto 2.
            }
        }

        // Flushes the last match. An empty input yields an empty output.
        if (toCompress != null && !toCompress.equals(""))
            // the stringAsChars can be found in the dictionary (it has at least been set in 2.1)
            compressed.add(dictionary.get(toCompress));

        String resultStringBuilder = "";
        try {
            for (int i = 0; i < compressed.size(); i++) {
                // Each code is stored as one char, so the cast keeps only its low 16 bits.
                resultStringBuilder = resultStringBuilder + Character.toString((char) compressed.get(i).intValue());
            }
        } catch (Exception e) {
            Log.e("builder exception: " , e.getMessage());
        }

        return resultStringBuilder;
    }

    /**
     * Decompresses the specified LZW-compressed string.
     *
     * @param compressed The string to decompress.
     * @return The decompressed string.
     */
    public static String decompress(String compressed) {

        // Each char of the input is read back as one code.
        List<Integer> compressedCodeList = new ArrayList<Integer>();
        for (int i = 0; i < compressed.length(); i++) {
            compressedCodeList.add((int) compressed.charAt(i));
        }

        if (compressedCodeList.size() > 0) {
            Map<Integer, String> dictionary = new HashMap<Integer, String>();
            for (int i = 0; i < 256; i++)
                dictionary.put(i, "" + (char) i);

            // The first code is always a single char from the initial table.
            String w = "" + (char) compressedCodeList.remove(0).intValue();
            StringBuffer result = new StringBuffer(w);

            for (Integer compressedK : compressedCodeList) {
                String entry = null;
                // A code equal to the next free index is the entry being defined right now.
                // Example: "aaa" compresses to [97, 256], and 256 decodes as w + w[0] = "aa".
                if (dictionary.containsKey(compressedK))
                    entry = dictionary.get(compressedK);
                else if (compressedK == dictionary.size())
                    entry = w + w.charAt(0);
                else
                    throw new IllegalArgumentException("Bad compressed k: " + compressedK);

                result.append(entry);

                // Add w+entry[0] to the dictionary.
                dictionary.put(dictionary.size(), w + entry.charAt(0));

                w = entry;
            }

            // Bytes that are whole UTF-8 text holding a char above 255 came from compress's UTF-8
            // coding; any other result is the text itself.
            String text = new String(result.toString().getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            return !text.contains("\uFFFD") && !text.matches("[\\u0000-\\u00ff]*") ? text : result.toString();
        } else {
            return "";
        }
    }
}
