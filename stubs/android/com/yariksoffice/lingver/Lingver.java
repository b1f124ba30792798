/*
 * Stand-in for com.yariksoffice.lingver.Lingver (Lingver, served only by JitPack): the app's own
 * language, independent of the device's. The chosen locale is made the JVM default and written into
 * the configuration of the application's resources, of the given context's and of every activity
 * created afterwards; it is kept in SharedPreferences and applied again by init on the next start.
 */
package com.yariksoffice.lingver;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.Locale;

public class Lingver {
    private static final String PREFERENCES_NAME = "lingver";
    private static final String KEY_LANGUAGE = "language";

    private static Lingver instance;

    private final Application application;
    private final SharedPreferences preferences;
    private Locale locale;

    private Lingver(Application application, Locale locale) {
        this.application = application;
        this.preferences = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.locale = locale;
    }

    /** Applies the language saved by setLocale, or defaultLanguage when none was saved. */
    public static Lingver init(Application application, String defaultLanguage) {
        String language = application.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getString(KEY_LANGUAGE, defaultLanguage);
        instance = new Lingver(application, new Locale(language));
        application.registerActivityLifecycleCallbacks(new ActivityLocaleUpdater());
        instance.apply(application);
        return instance;
    }

    public static Lingver getInstance() {
        return instance;
    }

    public void setLocale(Context context, String language) {
        locale = new Locale(language);
        preferences.edit().putString(KEY_LANGUAGE, language).apply();
        apply(application);
        apply(context);
    }

    private void apply(Context context) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    private static class ActivityLocaleUpdater implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            instance.apply(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
