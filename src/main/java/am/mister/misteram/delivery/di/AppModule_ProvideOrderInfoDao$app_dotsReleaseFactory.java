/*
 * Supplies OrderInfoDao to Dagger. Each get() fetches an AppDatabase from its provider and passes
 * it to AppModule's DAO method. The static create and provide methods follow the same path, so a
 * caller can build the factory or call the module directly with a database in hand.
 */
package am.mister.misteram.delivery.di;

import am.mister.misteram.delivery.data.local.db.AppDatabase;
import am.mister.misteram.delivery.data.local.db.dao.OrderInfoDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideOrderInfoDao$app_dotsReleaseFactory implements Factory<OrderInfoDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideOrderInfoDao$app_dotsReleaseFactory(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public OrderInfoDao get() {
    // The database is requested from the provider on every call, so this class holds no database
    // or DAO of its own.
    return provideOrderInfoDao$app_dotsRelease(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideOrderInfoDao$app_dotsReleaseFactory create(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideOrderInfoDao$app_dotsReleaseFactory(module, appDatabaseProvider);
  }

  public static OrderInfoDao provideOrderInfoDao$app_dotsRelease(AppModule instance,
      AppDatabase appDatabase) {
    // A null DAO from the module becomes an exception with this message.
    return Preconditions.checkNotNull(instance.provideOrderInfoDao$app_dotsRelease(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
