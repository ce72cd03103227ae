/*
 * Runs one HTTP request on an AsyncTask worker thread and reports the outcome on the main thread
 * to a delegate, keyed by an integer tag the caller picks. doInBackground chooses the work from
 * dataType: a text body read as a String, a decoded Bitmap, or a file saved to the public
 * Downloads folder. The text and download helpers store the HTTP status in responseCode, which
 * onPostExecute then reads to choose the success or failure callback. A static CookieManager is
 * shared by all instances: a request whose URL contains "mobiletoken" stores the Set-Cookie values
 * it receives, and other requests send them back in a Cookie header.
 */
package mobile.enocta.com.nativeplayer.Utils.Connections;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NPDataConnection extends AsyncTask {

    /**
     * Type codes for the constructor, compared with == in doInBackground and onPostExecute.
     * DATA_TYPE_GET has no branch, so it yields null and no callback. These fields are not final,
     * so assigning one would change dispatch for every instance.
     */
    public static int DATA_TYPE_FILE = 1;
    public static int DATA_TYPE_IMAGE = 2;
    public static int DATA_TYPE_GET = 3;
    public static int DATA_TYPE_FILE_DOWNLOAD = 4;

    static final String COOKIES_HEADER = "Set-Cookie";

    /**
     * Static so that the session cookies captured by the token request reach the later requests,
     * which are made by separate instances. getCookies fills it, and setCookies and
     * getCookieString read it.
     */
    public static CookieManager msCookieManager = new CookieManager();
    public static String cookie;


    /**
     * For the text type, dataConnectionDidFinish receives the body String. For a download it
     * receives null. The failure callback gets text such as "RESPONSE CODE 404". The tag echoes
     * the constructor's tag, so one delegate can tell several requests apart.
     */
    public interface NPDataConnectionDelegate {
        void dataConnectionDidFinish(Object o, int tag);

        void dataConnectionDidFailedWithError(String error, int tag);
    }

    String url;
    /**
     * Written on the worker thread and read in onPostExecute on the main thread. It stays 0 when
     * an exception happens before the status is read, and onPostExecute treats 0 as a failure.
     */
    int responseCode;

    int tag;
    int dataType;
    NPDataConnectionDelegate delegate;

    public NPDataConnection(String url, int tag, int dataType, NPDataConnectionDelegate delegate) {
        this.url = url;
        this.tag = tag;
        this.dataType = dataType;
        this.delegate = delegate;
    }


    @Override
    protected Object doInBackground(Object[] objects) {
        if (dataType == DATA_TYPE_FILE) {
            return getURLContentsAsString(url);
        } else if (dataType == DATA_TYPE_IMAGE) {
            return getBitmapFromURL(url);
        } else if (dataType == DATA_TYPE_FILE_DOWNLOAD) {
            return downloadFile(url);
        }

        return null;
    }

    @Override
    protected void onPostExecute(Object o) {
        super.onPostExecute(o);

        // Only the text and download types reach the delegate. Success needs exactly 200, so a
        // 204, or a 0 left after an exception, is reported as a failure.
        if (dataType == DATA_TYPE_FILE) {
            if (responseCode == 200) {
                delegate.dataConnectionDidFinish(o, tag);
            } else {
                delegate.dataConnectionDidFailedWithError("RESPONSE CODE " + responseCode, tag);
            }
        } else if (dataType == DATA_TYPE_FILE_DOWNLOAD) {
            if (responseCode == 200) {
                delegate.dataConnectionDidFinish(o, tag);
            } else {
                delegate.dataConnectionDidFailedWithError("RESPONSE CODE " + responseCode, tag);
            }
        }
    }

    /**
     * Overwrites "transcript.pdf" in the public Downloads directory and always returns null, so
     * the caller learns the outcome only through responseCode. The status is read after the body
     * is copied. If an IOException comes earlier, responseCode stays 0 and a failure is reported.
     */
    public Object downloadFile(String url) {
        try {
            URL imageUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File file2 = new File(file, "transcript.pdf");

            FileOutputStream fileOutput = new FileOutputStream(file2);
            InputStream inputStream = conn.getInputStream();

            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int bufferLength = 0;
            // read returns -1 at end of stream, and each pass writes only the bytes actually read.
            // For example, a 2500-byte body is written as 1024, 1024 and 452 bytes.
            while ((bufferLength = inputStream.read(buffer)) > 0) {
                fileOutput.write(buffer, 0, bufferLength);
            }
            fileOutput.close();

            responseCode = conn.getResponseCode();
            return null;

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Download Error", e.getMessage());
        }
        return null;
    }

    /**
     * Returns null when decoding fails or an IOException occurs. It leaves responseCode unchanged,
     * and onPostExecute does not forward image results.
     */
    public Bitmap getBitmapFromURL(String src) {
        try {
            URL url = new URL(src);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Image Download Error", e.getMessage());
        }
        return null;
    }

    /**
     * readLine strips line breaks, so the lines are joined without separators: "a\nb" becomes
     * "ab". Returns null for any final status other than 200. On an exception it returns whatever
     * was read so far and sets responseCode to 0.
     */
    public String getURLContentsAsString(String url) {
        if(url.contains("//ims"))
            url = url.replace("//ims","/ims");
        String returnStr = "";

        try {

            URL urlChecking = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlChecking.openConnection();
            // This setting is static, so it applies to every HttpURLConnection the process creates
            // afterwards.
            HttpURLConnection.setFollowRedirects(true);

            // The token request goes out without stored cookies, because its own response is what
            // supplies them (see the getCookies call below).
            if (!url.contains("mobiletoken"))
                setCookies(conn);

            conn.setInstanceFollowRedirects(true);
            // getResponseCode sends the request, so the Cookie header must already be set at this
            // point.
            int status = conn.getResponseCode();
            boolean redirect = false;

            if (status == HttpURLConnection.HTTP_OK) {

            } else {
                // HttpURLConnection follows redirects within the same protocol on its own. A 301,
                // 302 or 303 arriving here typically means a switch between http and https, which
                // is handled by hand below.
                if (status == HttpURLConnection.HTTP_MOVED_TEMP
                        || status == HttpURLConnection.HTTP_MOVED_PERM
                        || status == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
            }

            // Only one hop is followed. If the new location answers with another redirect, that
            // status becomes responseCode and is reported as a failure.
            if (redirect) {
                // get redirect url from "location" header field
                String newUrl = conn.getHeaderField("Location");

                // open the new connnection again
                URL redirectUrl = new URL(newUrl);
                conn = (HttpURLConnection) redirectUrl.openConnection();

                // Cookies go only to the same host, and never from an https page to http.
                if (isSameHostWithoutDowngrade(urlChecking, redirectUrl))
                    setCookies(conn);

            }
            this.responseCode = conn.getResponseCode();

            if (this.responseCode == 200) {
                // When a redirect occurred, the cookies are read from the redirected connection's
                // final response.
                if (url.contains("mobiletoken")) {
                    getCookies(conn);
                }
                BufferedReader br = new BufferedReader(new InputStreamReader((conn.getInputStream())));

                String output;

                output = br.readLine();
                while (output != null) {
                    returnStr += output;
                    output = br.readLine();
                }
                br.close();
            } else {
                conn.disconnect();
                return null;

            }

            return returnStr;
        } catch (Exception e) {
            // on failure, whatever has been read so far is returned, and responseCode is reset so
            // that onPostExecute reports the failure
            this.responseCode = 0;
        }

        return returnStr;
    }

    /**
     * Hosts are compared ignoring case, and a null source host gives false. The result is true
     * unless the source uses https and the target does not. For example, http to https on the same
     * host gives true, and https to http gives false.
     */
    private static boolean isSameHostWithoutDowngrade(URL from, URL to) {
        if (from.getHost() == null || !from.getHost().equalsIgnoreCase(to.getHost())) {
            return false;
        }
        return !"https".equalsIgnoreCase(from.getProtocol()) || "https".equalsIgnoreCase(to.getProtocol());
    }

    /**
     * Attaches every stored cookie, as name=value pairs joined by "; ", in one Cookie request
     * header. Nothing is set when the store is empty.
     */
    public void setCookies(HttpURLConnection conn) {

        if (msCookieManager.getCookieStore().getCookies().size() > 0) {
            StringBuilder cookies = new StringBuilder();
            for (HttpCookie cookie : msCookieManager.getCookieStore().getCookies()) {

                cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.toString());
            }
            conn.setRequestProperty("Cookie", cookies.toString());
        }
    }

    /**
     * Builds the same cookie text as setCookies as one "Cookie" map entry. The entry is present,
     * with an empty value, when no cookies are stored.
     */
    public static Map<String, String> getCookieString() {
        String Cookie = "";
        if (msCookieManager.getCookieStore().getCookies().size() > 0) {
            for (HttpCookie cookie : msCookieManager.getCookieStore().getCookies()) {

                Cookie += (Cookie.isEmpty() ? "" : "; ") + cookie.toString();
            }
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Cookie", Cookie);


        return headers;
    }

    /**
     * Only the first cookie from each parsed Set-Cookie value is kept. Each is stored with a null
     * URI, so it is not tied to a host and setCookies sends it with any request. HttpCookie.parse
     * throws on a malformed header; in getURLContentsAsString that lands in the catch, which sets
     * responseCode to 0.
     */
    public void getCookies(HttpURLConnection conn) {
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        List<String> cookiesHeader = headerFields.get(COOKIES_HEADER);

        if (cookiesHeader != null) {
            for (String cookie : cookiesHeader) {
                msCookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
            }
        }

    }
}
