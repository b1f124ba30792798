/*
 * Supplies AppDatabase to Dagger. get() takes an Application from its provider, passes it to
 * AppModule's database method and returns the result. This class stores no result, so every get()
 * calls the module method again and fetches a new Application from the provider each time.
 */
package am.mister.misteram.delivery.di;

import am.mister.misteram.delivery.data.local.db.AppDatabase;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideAppDatabase$app_dotsReleaseFactory implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Application> applicationProvider;

  public AppModule_ProvideAppDatabase$app_dotsReleaseFactory(AppModule module,
      Provider<Application> applicationProvider) {
    this.module = module;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase$app_dotsRelease(module, applicationProvider.get());
  }

  public static AppModule_ProvideAppDatabase$app_dotsReleaseFactory create(AppModule module,
      Provider<Application> applicationProvider) {
    return new AppModule_ProvideAppDatabase$app_dotsReleaseFactory(module, applicationProvider);
  }

  public static AppDatabase provideAppDatabase$app_dotsRelease(AppModule instance,
      Application application) {
    // A null result fails here with the given message, so callers of get() never receive a null
    // database.
    return Preconditions.checkNotNull(instance.provideAppDatabase$app_dotsRelease(application), "Cannot return null from a non-@Nullable @Provides method");
  }
}
