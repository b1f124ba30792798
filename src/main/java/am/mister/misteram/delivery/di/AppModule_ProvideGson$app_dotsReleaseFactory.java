/*
 * Supplies the Gson instance to Dagger by calling AppModule's Gson method on each get(), with the
 * module as its only stored state.
 */
package am.mister.misteram.delivery.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideGson$app_dotsReleaseFactory implements Factory<Gson> {
  private final AppModule module;

  public AppModule_ProvideGson$app_dotsReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return provideGson$app_dotsRelease(module);
  }

  public static AppModule_ProvideGson$app_dotsReleaseFactory create(AppModule module) {
    return new AppModule_ProvideGson$app_dotsReleaseFactory(module);
  }

  public static Gson provideGson$app_dotsRelease(AppModule instance) {
    // If the module returns null, this throws with the message rather than passing null on.
    return Preconditions.checkNotNull(instance.provideGson$app_dotsRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
