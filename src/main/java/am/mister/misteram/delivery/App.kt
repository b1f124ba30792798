/*
 * Builds the dependency graph when the process starts, sets the app language, and registers this
 * device's Android ID together with a new push token through the repository.
 */
package am.mister.misteram.delivery

import am.mister.misteram.delivery.di.AppComponent
import am.mister.misteram.delivery.di.AppModule
import am.mister.misteram.delivery.di.DaggerAppComponent
import android.app.Application
import android.provider.Settings
import com.yariksoffice.lingver.Lingver
import java.util.Locale

class App : Application(){

    lateinit var component: AppComponent
        private set

    override fun onCreate() {
        super.onCreate()

        component = DaggerAppComponent.builder()
            .appModule(AppModule(this))
            .build()

        // The component must exist first because the saved language comes from its preferences
        // helper; a null value falls back to the device language.
        Lingver.init(this, component.preferencesHelper().getUserLangLocal() ?: Locale.getDefault().language)
    }

    fun generateAppToken(fcmToken : String) {
        val androidId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        component.dataRepository().registerAppToken(androidId, fcmToken)
    }
}
