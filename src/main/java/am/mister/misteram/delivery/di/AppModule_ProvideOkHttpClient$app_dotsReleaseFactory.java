/*
 * Supplies the OkHttpClient to Dagger by calling AppModule's client method on each get(). It holds
 * only the module, and nothing here keeps the client between calls.
 */
package am.mister.misteram.delivery.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideOkHttpClient$app_dotsReleaseFactory implements Factory<OkHttpClient> {
  private final AppModule module;

  public AppModule_ProvideOkHttpClient$app_dotsReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient$app_dotsRelease(module);
  }

  public static AppModule_ProvideOkHttpClient$app_dotsReleaseFactory create(AppModule module) {
    return new AppModule_ProvideOkHttpClient$app_dotsReleaseFactory(module);
  }

  public static OkHttpClient provideOkHttpClient$app_dotsRelease(AppModule instance) {
    // Throws with this message when the module returns null instead of a client.
    return Preconditions.checkNotNull(instance.provideOkHttpClient$app_dotsRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
