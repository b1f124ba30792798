/*
 * Supplies NotificationDao to Dagger. get() obtains an AppDatabase from its provider and asks
 * AppModule to derive the DAO from it. The database is fetched on every call, so the DAO is built
 * from whatever database that provider returns at that moment.
 */
package am.mister.misteram.delivery.di;

import am.mister.misteram.delivery.data.local.db.AppDatabase;
import am.mister.misteram.delivery.data.local.db.dao.NotificationDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideNotificationDao$app_dotsReleaseFactory implements Factory<NotificationDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideNotificationDao$app_dotsReleaseFactory(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public NotificationDao get() {
    // The database provider is called before the module method, so any failure while building the
    // database appears here first, before the DAO is requested.
    return provideNotificationDao$app_dotsRelease(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideNotificationDao$app_dotsReleaseFactory create(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideNotificationDao$app_dotsReleaseFactory(module, appDatabaseProvider);
  }

  public static NotificationDao provideNotificationDao$app_dotsRelease(AppModule instance,
      AppDatabase appDatabase) {
    return Preconditions.checkNotNull(instance.provideNotificationDao$app_dotsRelease(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
