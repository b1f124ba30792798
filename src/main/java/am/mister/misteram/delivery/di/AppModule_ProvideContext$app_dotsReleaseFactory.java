/*
 * Supplies a Context to Dagger by calling AppModule's context method on each get(). It needs no
 * other provider, so the module is its only state.
 */
package am.mister.misteram.delivery.di;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideContext$app_dotsReleaseFactory implements Factory<Context> {
  private final AppModule module;

  public AppModule_ProvideContext$app_dotsReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext$app_dotsRelease(module);
  }

  public static AppModule_ProvideContext$app_dotsReleaseFactory create(AppModule module) {
    return new AppModule_ProvideContext$app_dotsReleaseFactory(module);
  }

  public static Context provideContext$app_dotsRelease(AppModule instance) {
    // A null context from the module raises an exception that carries this message.
    return Preconditions.checkNotNull(instance.provideContext$app_dotsRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
