/*
 * Supplies the Application to Dagger by calling AppModule's application method on each get(). It
 * has no providers to consult, so the module is its only input.
 */
package am.mister.misteram.delivery.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesApplication$app_dotsReleaseFactory implements Factory<Application> {
  private final AppModule module;

  public AppModule_ProvidesApplication$app_dotsReleaseFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Application get() {
    return providesApplication$app_dotsRelease(module);
  }

  public static AppModule_ProvidesApplication$app_dotsReleaseFactory create(AppModule module) {
    return new AppModule_ProvidesApplication$app_dotsReleaseFactory(module);
  }

  public static Application providesApplication$app_dotsRelease(AppModule instance) {
    // Throws with this message if the module returns no Application, so get() never returns null.
    return Preconditions.checkNotNull(instance.providesApplication$app_dotsRelease(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
