/*
 * Holds app-wide ids, support contacts and the local folders for crash logs, images and audio. All
 * three folders sit under one base folder, which is chosen once when the class loads.
 */
package com.melsatro.insurance.constant;

import android.os.Environment;

import com.melsatro.insurance.InsuranceApplication;

import java.io.File;

public class Constants {
    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String BUGLY_APP_ID_TEST = "YOUR_BUGLY_APP_ID_TEST";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String WX_APP_ID_TEST = "YOUR_WX_APP_ID_TEST";

    public static final String SERVICE_400 = "4000000000";
    public static final String MAIL = "support@mail.example";

    private static final String rootName = "baoxianying";

    public static String BASE_FILE_PATH;

    static{
        // This runs before the path constants below because static initializers execute in source
        // order; if it were placed after them, they would be built on a null base.
        BASE_FILE_PATH = getBasePath();
    }
    private static String getBasePath() {
        // Shared external storage is preferred when mounted, giving for example <external
        // dir>/baoxianying/. Otherwise the app's private files folder is used, which needs
        // InsuranceApplication.getInstance() to be available at class load.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory() + File.separator + rootName + File.separator;
        } else {
            return InsuranceApplication.getInstance().getFilesDir() + File.separator + rootName + File.separator;
        }
    }

    public static final String CRASH_PATH = BASE_FILE_PATH + "crach/";
    public static final String IMAGE_PATH = BASE_FILE_PATH + "image/";
    public static final String AUDIO_PATH = BASE_FILE_PATH + "audio/";
}
