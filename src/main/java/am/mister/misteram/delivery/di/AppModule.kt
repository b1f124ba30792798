/*
 * Supplies the application-wide objects for the Dagger graph: the Application and its context, and
 * an HTTP client that stamps stored credentials and language onto every request. It also provides
 * the Retrofit service built on that client, a Gson instance, and the Room database with its three
 * DAOs. Every provider is @Singleton, so each object is made once per component and later requests
 * reuse it. The DAOs all come from that one database.
 */
package am.mister.misteram.delivery.di

import am.mister.misteram.delivery.App
import am.mister.misteram.delivery.data.local.db.AppDatabase
import am.mister.misteram.delivery.data.local.db.dao.NotificationDao
import am.mister.misteram.delivery.data.local.db.dao.OrderInfoDao
import am.mister.misteram.delivery.data.local.db.dao.TaskDao
import am.mister.misteram.delivery.data.network.ApiRestService
import android.app.Application
import android.content.Context
import androidx.room.Room
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.io.IOException
import javax.inject.Singleton
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.TlsVersion
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
class AppModule (// передаем application
                 private val application: Application) {

    @Provides
    @Singleton
    internal fun providesApplication(): Application {
        return application
    }

    @Provides
    @Singleton
    internal fun provideContext(): Context {
        return application.applicationContext
    }

    @Provides @Singleton
    internal fun provideOkHttpClient(): OkHttpClient {
        // This casts to App and calls back into App's component. The component must already be
        // built and reachable from App before the client is first requested.
        val preferencesHelper = (application as App).component.preferencesHelper()
        val builder = OkHttpClient.Builder()
        val loggingInterceptor = HttpLoggingInterceptor()
        // Level NONE makes this interceptor pass requests through without logging anything. It is
        // added before the header interceptor, so at a higher level it would log requests without
        // the token headers.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.NONE
        builder.addInterceptor(loggingInterceptor)


        // Only this one spec is given, so connections must negotiate one of the listed TLS
        // versions and cipher suites, and plain http URLs are refused.
        builder.connectionSpecs(listOf(ConnectionSpec.Builder(ConnectionSpec.COMPATIBLE_TLS)
            .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1, TlsVersion.TLS_1_0)
            .cipherSuites( CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_CHACHA20_POLY1305_SHA256,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA)
            .build()))

        builder.addInterceptor(object : Interceptor{
            @Throws(IOException::class)
            override fun intercept(chain: Interceptor.Chain): Response {

                // Headers are read from preferences on each request, so a token saved after
                // sign-in applies to the next call without rebuilding the client. A null token
                // simply leaves its header out.
                val requestBuilder = chain.request().newBuilder()

                val appToken: String? = preferencesHelper.getAppToken()
                if (appToken != null)
                    requestBuilder.addHeader("App-Token", appToken)

                val authToken: String? = preferencesHelper.getAuthToken()
                if (authToken != null)
                    requestBuilder.addHeader("App-Auth-Token", authToken)
                val accountToken: String? = preferencesHelper.getAccountToken()
                if (accountToken != null)
                    requestBuilder.addHeader("App-Account-Token", accountToken)

                // App-Lang is always sent, falling back to "ua" when no language code is stored.
                requestBuilder.addHeader("App-Lang", preferencesHelper.getUserLangCode() ?: "ua")

                return chain.proceed(requestBuilder.build())
            }
        })

        return builder.build()
    }

    @Provides
    @Singleton
    internal fun provideApiRestService(okHttpClient: OkHttpClient): ApiRestService {
        // The converter uses Gson's defaults, not the instance from provideGson, so settings added
        // there do not affect response parsing. Retrofit rejects a base URL that does not end in
        // "/", and any value of courier.api.url must respect this.
        return Retrofit.Builder()
            .addConverterFactory(GsonConverterFactory.create())
            // The system property points the app at another server, e.g. the stand-in on this machine.
            .baseUrl(System.getProperty("courier.api.url", "https://api.courier-platform.example/business-app/api/"))
            .client(okHttpClient)
            .build().create(ApiRestService::class.java)
    }

    @Provides
    @Singleton
    internal fun provideGson(): Gson {
        return GsonBuilder().create()
    }

    @Provides
    @Singleton
    internal fun provideAppDatabase(application: Application): AppDatabase {
        // When the schema version changes without a matching migration, Room drops and recreates
        // the tables, so all locally stored rows are lost rather than upgraded.
        return Room.databaseBuilder(application, AppDatabase::class.java, "misteram-business-db")
            .fallbackToDestructiveMigration()
            .addCallback(AppDatabase.CALLBACK)
            .build()
    }

    // dao

    @Provides
    @Singleton
    internal fun provideTaskDao(appDatabase: AppDatabase): TaskDao {
        return appDatabase.taskDao()
    }

    @Provides
    @Singleton
    internal fun provideNotificationDao(appDatabase: AppDatabase): NotificationDao {
        return appDatabase.notificationDao()
    }

    @Provides
    @Singleton
    internal fun provideOrderInfoDao(appDatabase: AppDatabase): OrderInfoDao {
        return appDatabase.orderInfoDao()
    }


}
