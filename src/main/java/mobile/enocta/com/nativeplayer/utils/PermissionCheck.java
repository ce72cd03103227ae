/*
 * Each method checks one group of runtime permissions. If any is missing, it requests the whole
 * group and returns false at once. The user's answer arrives later in the Activity's
 * onRequestPermissionsResult, under request codes 1 to 5, one per method. The Context must be an
 * Activity, or the cast throws ClassCastException. A true result means every permission in the
 * group was already granted.
 */
package mobile.enocta.com.nativeplayer.Utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

public class PermissionCheck {

    /**
     * Request code 1. Both permissions are requested even when only one is missing.
     */
    public static boolean readAndWriteExternalStorage(Context mContext) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions((Activity) mContext, new String[]{
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            return false;
        }
        return true;
    }

    public static boolean audioRecord(Context mContext) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Request code 2.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.RECORD_AUDIO}, 2);
            return false;
        }
        return true;
    }

    public static boolean readAndWriteContacts(Context mContext) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Request code 3. Both contact permissions are requested together.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{
                    Manifest.permission.READ_CONTACTS,
                    Manifest.permission.WRITE_CONTACTS}, 3);
            return false;
        }
        return true;
    }

    public static boolean vibrate(Context mContext) {
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.VIBRATE) != PackageManager.PERMISSION_GRANTED) {
            // Request code 4.
            ActivityCompat.requestPermissions((Activity) mContext, new String[]{Manifest.permission.VIBRATE}, 4);
            return false;
        }
        return true;
    }

    public static boolean sendSms(Context mContext){
        if(ActivityCompat.checkSelfPermission(mContext,Manifest.permission.SEND_SMS) != PackageManager.PERMISSION_GRANTED){
            // Request code 5.
            ActivityCompat.requestPermissions((Activity) mContext,new String[]{Manifest.permission.SEND_SMS},5);
            return false;
        }
            return true;
    }


}
