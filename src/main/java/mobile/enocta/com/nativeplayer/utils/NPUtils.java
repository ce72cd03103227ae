/*
 * Static helpers for converting XML to JSON text, formatting the current time, swapping newlines
 * and pipes in note text, and switching the app locale.
 */
package mobile.enocta.com.nativeplayer.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;
import org.json.XML;

public class NPUtils {
    /**
     * Any exception, including one caused by null input, yields "", so the caller cannot tell an
     * empty result from unparsable XML.
     */
    public static String convertXmlToJson(String xMLString) {

        String s = "";
        try {
            JSONObject xmlJSONObj = XML.toJSONObject(xMLString);
            s = xmlJSONObj.toString();
        } catch (Exception e) {
            // invalid XML yields an empty string
        }

        return s;
    }

    public static String getCurrentDate() {
        // The pattern gives day.month.year followed by 24-hour time with seconds.
        return getCurrentDate("dd.MM.yyyy HH:mm:ss");
    }

    public static String getCurrentDate(String dateformat) {
        Date currentTime = Calendar.getInstance().getTime();
        // Uses the default locale, which setLocale below changes.
        java.text.DateFormat dateFormat = new SimpleDateFormat(dateformat, Locale.getDefault());
        return dateFormat.format(currentTime);
    }

    public static String replaceNoteTextEnterCharactersWithPipe(String text) {
        return text.replace("\n", "|");
    }

    /**
     * The round trip loses information when the text already holds a pipe. "a|b\nc" is stored as
     * "a|b|c" and comes back as "a\nb\nc".
     */
    public static String replaceNoteTextPipeCharactersWithEnter(String text) {
        return text.replace("|", "\n");
    }

    public static void setLocale(Context context, String language) {
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();

        // The language code is lowercased first. setDefault changes the process-wide default
        // locale, and updateConfiguration applies the same locale to this context's resources.
        Locale locale = new Locale(language.toLowerCase());
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, displayMetrics);
    }
}
