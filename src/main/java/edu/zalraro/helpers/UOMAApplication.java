/*
 * Keeps the application context in a static field set in onCreate so static helpers can reach it;
 * both static methods depend on onCreate having run first.
 */
package edu.zalraro.helpers;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The app's Application; keeps the application context for code that has no other.
 */
public class UOMAApplication extends Application {

    private static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static Context getAppContext() {
        return _context;
    }

    public static boolean isDeviceAPhone() {
        TelephonyManager manager = (TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE);
        // Any phone type other than PHONE_TYPE_NONE, such as GSM, counts as a phone.
        return manager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }
}
