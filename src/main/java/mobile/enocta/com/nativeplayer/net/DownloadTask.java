/*
 * Performs one HTTP download on an AsyncTask background thread and reports the outcome to a
 * DownloadDelegate on the main thread. The request type chooses between reading text, decoding a
 * bitmap and saving a file. The responseCode field, written in the background and read in
 * onPostExecute, decides between onSuccess and onError. A static cookie store keeps cookies from a
 * successful token request and sends them with later text requests.
 */
package mobile.enocta.com.nativeplayer.net;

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
import java.util.List;
import java.util.Map;

public class DownloadTask extends AsyncTask {

    public interface DownloadDelegate {
        public void onSuccess(Object responseObject, int tag);
        public void onError(String response, int tag);
    }

    /**
     * TYPE_IMAGE is downloaded, but onPostExecute has no branch for it, so no delegate method is
     * called for image requests.
     */
    public static int TYPE_TEXT = 1;
    public static int TYPE_IMAGE = 2;
    public static int TYPE_FILE = 4;

    String url;
    int tag;
    DownloadDelegate delegate;
    /**
     * Stays 0 until a request sets it. onPostExecute reports any value other than 200, such as the
     * 0 left after an exception, as an error that carries the code.
     */
    int responseCode;
    int requestType;

    /**
     * Static, so cookies stored by one task are sent by every later task in the process.
     */
    public static CookieManager cookieManager = new CookieManager();

    public DownloadTask(String url, int tag, int requestType, DownloadDelegate delegate) {
        super();

        this.url = url;
        this.tag = tag;
        this.requestType = requestType;
        this.delegate = delegate;
    }


    /**
     * Copies the body into transcript.pdf in the public Downloads directory, replacing any earlier
     * copy, and returns null. The status code is read only after the whole body is written.
     */
    public Object downloadFile(String myurl){
        try {
            URL url = new URL(myurl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            //the file is saved in the public downloads directory
            File sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            //create a new file, specifying the path, and the filename
            //which we want to save the file as.
            File file = new File(sdCard, "transcript.pdf");

            FileOutputStream fileOutput = new FileOutputStream(file);
            InputStream inputStream = connection.getInputStream();

            //create a buffer...
            byte[] buffer = new byte[1024];
            int bufferLength = 0;

            // read returns -1 at the end of the stream, which ends the loop.
            while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
                fileOutput.write(buffer, 0, bufferLength);

            }
            fileOutput.close();
            responseCode = connection.getResponseCode();
            return null;

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Download Error", e.getMessage());
        }
        return null;
    }

    /**
     * Decodes the body straight into a Bitmap; responseCode is left unset here.
     */
    public Bitmap downloadImage(String myurl) {
        try {
            URL url = new URL(myurl);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            InputStream input = connection.getInputStream();
            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;

        } catch (IOException e) {
            e.printStackTrace();
            Log.e("Image Download Error", e.getMessage());
            return null;
        }
    }

    public String downloadText(String myurl) {
        // Collapses a doubled slash before ims, so a base ending in a slash gives
        // course//imsmanifest.xml, which becomes course/imsmanifest.xml.
        myurl = myurl.replace("//ims", "/ims");
        String result = "";
        try {
            URL url = new URL(myurl);

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Sets the static default for every HttpURLConnection created afterwards; the instance
            // setting comes next.
            HttpURLConnection.setFollowRedirects(true);

            // send cookie if provisioned
            if(!myurl.contains("mobiletoken"))
                attachCookies(connection);

            connection.setInstanceFollowRedirects(true);

            // getResponseCode sends the request. HttpURLConnection does not follow a 301, 302 or
            // 303 between http and https on its own, so such a redirect is followed once by hand
            // below.
            int responseCode2 = connection.getResponseCode();

            boolean redirect = false;

            if(responseCode2 != HttpURLConnection.HTTP_OK) {
                if(responseCode2 == HttpURLConnection.HTTP_MOVED_PERM ||
                        responseCode2 == HttpURLConnection.HTTP_MOVED_TEMP ||
                        responseCode2 == HttpURLConnection.HTTP_SEE_OTHER)
                    redirect = true;
            }

            if(redirect) {

                String newUrl = connection.getHeaderField("Location");
                connection = (HttpURLConnection) new URL(newUrl).openConnection();

                attachCookies(connection);
            }


            responseCode = connection.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK) {
                // Cookies are stored only from a successful token request, so the manifest reply
                // sets up the session used by later file requests.
                if (myurl.contains("mobiletoken"))
                    storeCookies(connection);
                BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                String line;
                while ((line = in.readLine()) != null) {
                    // readLine drops line breaks, so a body with lines a and b comes back as ab.
                    result += line;
                }
                in.close();
                return result;
            }
            connection.disconnect();
            // A non-200 reply returns null, and responseCode keeps that status for the error
            // message.
            return null;
        }catch (Exception e){
            // On an exception, returns whatever was read so far, often the empty string, and the
            // step fails: a body cut short after a 200 reply is not reported as a success.
            responseCode = 0;
            return result;
        }
    }

    public void storeCookies(HttpURLConnection connection){
        Map<String, List<String>> headerFields = connection.getHeaderFields();
        List<String> cookiesHeader = headerFields.get("Set-Cookie");

        if(cookiesHeader != null)
        {
            for (String cookie : cookiesHeader)
            {
                // Only the first cookie parsed from each Set-Cookie header is kept, stored with a
                // null URI. attachCookies sends every stored cookie to any host.
                cookieManager.getCookieStore().add(null, HttpCookie.parse(cookie).get(0));
            }
        }
    }

    public void attachCookies(HttpURLConnection connection){

        // send cookie if provisioned
        if(cookieManager.getCookieStore().getCookies().size() > 0)
        {
            // One Cookie header holds every stored cookie as name=value pairs joined by "; ".
            StringBuilder cookies = new StringBuilder();
            for (HttpCookie cookie : cookieManager.getCookieStore().getCookies())
            {
                cookies.append(cookies.length() > 0 ? "; " : "").append(cookie.toString());
            }
            connection.setRequestProperty("Cookie", cookies.toString());
        }
    }

    @Override
    protected Object doInBackground(Object[] params) {

            // Any other request type returns null.
            if(requestType == TYPE_TEXT)
                return downloadText(url);

            else if(requestType == TYPE_IMAGE)
                return downloadImage(url);

            else if(requestType == TYPE_FILE)
                return downloadFile(url);

        return null;
    }

    @Override
    protected void onPostExecute(Object result) {
        super.onPostExecute(result);
        if(requestType == TYPE_TEXT){
            if(responseCode == HttpURLConnection.HTTP_OK){
                delegate.onSuccess(result, tag);
                return;
            }
            delegate.onError("RESPONSE CODE " + responseCode, tag);
        }else if(requestType == TYPE_FILE){
            if(responseCode == HttpURLConnection.HTTP_OK){
                delegate.onSuccess(result, tag);
                return;
            }
            delegate.onError("RESPONSE CODE " + responseCode, tag);
        }
    }

}
