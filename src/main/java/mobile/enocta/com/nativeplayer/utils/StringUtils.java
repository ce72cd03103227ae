/*
 * Small static text helpers: the current time formatted in the default locale, XML converted to
 * JSON text, and newlines escaped as a pipe character.
 */
package mobile.enocta.com.nativeplayer.utils;

import org.json.XML;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class StringUtils {
    public static String getCurrentDate(){
        return getCurrentDate("dd.MM.yyyy HH:mm:ss");
    }
    public static String getCurrentDate(String format) {
        Calendar cal = Calendar.getInstance();
        Date currentDate = cal.getTime();
        SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
        String date = dateFormat.format(currentDate);
        return date;
    }

    public static String decodeText(String text){
        try{
            // Any conversion failure returns the empty string instead of throwing.
            return XML.toJSONObject(text).toString();
        }catch (Exception e){
            return "";
        }
    }

    public static String encodeNewlines(String text){
        return text.replace("\n", "|");
    }

    /**
     * Undoes encodeNewlines only for text without pipes: a|b encodes to a|b unchanged and then
     * decodes to two lines.
     */
    public static String decodeNewlines(String text){
        return text.replace("|", "\n");
    }
}
