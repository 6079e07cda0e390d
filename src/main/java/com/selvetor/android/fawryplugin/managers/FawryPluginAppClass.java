/*
 * Holds process-wide plugin settings and customer data in static fields, keeps the application
 * context for code that has no Context of its own, and can replace the platform's default
 * typefaces with fonts bundled in assets. getAppContext returns null until onCreate has run.
 * setDefaultFont changes Typeface statics for the whole process, so only text created after the
 * call picks up the new fonts.
 */
package com.selvetor.android.fawryplugin.managers;

import android.app.Application;
import android.content.Context;
import android.graphics.Typeface;

import java.lang.reflect.Field;

import unnamed.ErrorLogger;

public class FawryPluginAppClass extends Application {

    public static final String REQUEST_RESULT = "request_result";
    public static final String TRX_ID_KEY = "trx_id";
    public static final String ERROR_MESSAGE_KEY = "error_message";
    public static final String ERROR_OBJECT = "error_object";
    public static final String CUSTOM_PARAMS = "custom_param";
    public static final String EXPIRY_DATE_KEY = "expiry_date_key";
    public static final String CARD_TOKEN_KEY = "card_token";
    public static final int SUCCESS_CODE = 200;
    public static final int FAILURE_CODE = 199;
    /**
     * The mutable static fields below exist once per process and are read and written without any
     * synchronization.
     */
    public static boolean enableMockups;
    public static boolean enableLogging;
    public static String customerCIF;
    public static String customerId;
    public static String customerBirthDate;
    public static String customerTypeCode;
    public static String email;
    public static String username;
    public static boolean skipCustomerInput;
    public static boolean skipReciept;
    /**
     * Set once in onCreate to the application context rather than an Activity, so this static
     * reference does not hold a screen in memory.
     */
    private static Context context;

    public static Context getAppContext() {
        return context;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        FawryPluginAppClass.context = getApplicationContext();
    }

    /**
     * Replaces the framework's default typefaces through reflection.
     */
    public void setDefaultFont(String normalFont, String boldFont) {
        // All four faces are loaded before any field is touched. createFromAsset throws if a path
        // is missing, and nothing here catches that. Italic and bold-italic reuse the normal and
        // bold files.
        Typeface bold = Typeface.createFromAsset(getAssets(), boldFont);
        Typeface italic = Typeface.createFromAsset(getAssets(), normalFont);
        Typeface boldItalic = Typeface.createFromAsset(getAssets(), boldFont);
        Typeface regular = Typeface.createFromAsset(getAssets(), normalFont);
        // Each field has its own try block, so a field that is absent or not accessible only skips
        // that one replacement. The first three fail silently; the last three report to
        // ErrorLogger.
        try {
            Field staticField = Typeface.class.getDeclaredField("DEFAULT");
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        try {
            Field staticField = Typeface.class.getDeclaredField("DEFAULT_BOLD");
            staticField.setAccessible(true);
            staticField.set(null, bold);
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        try {
            Field staticField = Typeface.class.getDeclaredField("sDefaults");
            staticField.setAccessible(true);
            // The array order follows the Typeface style constants NORMAL, BOLD, ITALIC and
            // BOLD_ITALIC (0 to 3), so a lookup by style index returns the matching face.
            staticField.set(null, new Typeface[]{
                    regular, bold, italic, boldItalic
            });
        } catch (NoSuchFieldException e) {
        } catch (IllegalArgumentException e) {
        } catch (IllegalAccessException e) {
        }
        try {
            // The generic families are all pointed at the regular face, so text that asks for
            // monospace, serif or sans-serif also renders in normalFont.
            Field staticField = Typeface.class.getDeclaredField("MONOSPACE");
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException e) {
            ErrorLogger.logException(e);
        } catch (IllegalArgumentException e) {
            ErrorLogger.logException(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.logException(e);
        }
        try {
            Field staticField = Typeface.class.getDeclaredField("SERIF");
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException e) {
            ErrorLogger.logException(e);
        } catch (IllegalArgumentException e) {
            ErrorLogger.logException(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.logException(e);
        }
        try {
            Field staticField = Typeface.class.getDeclaredField("SANS_SERIF");
            staticField.setAccessible(true);
            staticField.set(null, regular);
        } catch (NoSuchFieldException e) {
            ErrorLogger.logException(e);
        } catch (IllegalArgumentException e) {
            ErrorLogger.logException(e);
        } catch (IllegalAccessException e) {
            ErrorLogger.logException(e);
        }
    }

}
