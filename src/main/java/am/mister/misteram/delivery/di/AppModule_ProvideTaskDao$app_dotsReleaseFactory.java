/*
 * Supplies TaskDao to Dagger. Each get() pulls an AppDatabase from the stored provider and has
 * AppModule derive the DAO from it. The module and that provider are the only state the class
 * keeps.
 */
package am.mister.misteram.delivery.di;

import am.mister.misteram.delivery.data.local.db.AppDatabase;
import am.mister.misteram.delivery.data.local.db.dao.TaskDao;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideTaskDao$app_dotsReleaseFactory implements Factory<TaskDao> {
  private final AppModule module;

  private final Provider<AppDatabase> appDatabaseProvider;

  public AppModule_ProvideTaskDao$app_dotsReleaseFactory(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    this.module = module;
    this.appDatabaseProvider = appDatabaseProvider;
  }

  @Override
  public TaskDao get() {
    // Each call fetches the database again from its provider. Whether that yields one shared
    // database depends on the provider, not on this class.
    return provideTaskDao$app_dotsRelease(module, appDatabaseProvider.get());
  }

  public static AppModule_ProvideTaskDao$app_dotsReleaseFactory create(AppModule module,
      Provider<AppDatabase> appDatabaseProvider) {
    return new AppModule_ProvideTaskDao$app_dotsReleaseFactory(module, appDatabaseProvider);
  }

  public static TaskDao provideTaskDao$app_dotsRelease(AppModule instance,
      AppDatabase appDatabase) {
    // A null TaskDao from the module throws here with this message.
    return Preconditions.checkNotNull(instance.provideTaskDao$app_dotsRelease(appDatabase), "Cannot return null from a non-@Nullable @Provides method");
  }
}
