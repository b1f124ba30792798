/*
 * Supplies ApiRestService to Dagger by handing the work to AppModule. Each get() asks the
 * OkHttpClient provider for a client, passes it to the module's provide method and returns the
 * result. The static create and provide methods let callers build the factory, or call the module
 * without a factory instance.
 */
package am.mister.misteram.delivery.di;

import am.mister.misteram.delivery.data.network.ApiRestService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class AppModule_ProvideApiRestService$app_dotsReleaseFactory implements Factory<ApiRestService> {
  private final AppModule module;

  private final Provider<OkHttpClient> okHttpClientProvider;

  public AppModule_ProvideApiRestService$app_dotsReleaseFactory(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    this.module = module;
    this.okHttpClientProvider = okHttpClientProvider;
  }

  @Override
  public ApiRestService get() {
    return provideApiRestService$app_dotsRelease(module, okHttpClientProvider.get());
  }

  public static AppModule_ProvideApiRestService$app_dotsReleaseFactory create(AppModule module,
      Provider<OkHttpClient> okHttpClientProvider) {
    return new AppModule_ProvideApiRestService$app_dotsReleaseFactory(module, okHttpClientProvider);
  }

  public static ApiRestService provideApiRestService$app_dotsRelease(AppModule instance,
      OkHttpClient okHttpClient) {
    // If the module method returns null, this throws an exception with the given message instead
    // of passing null on.
    return Preconditions.checkNotNull(instance.provideApiRestService$app_dotsRelease(okHttpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
