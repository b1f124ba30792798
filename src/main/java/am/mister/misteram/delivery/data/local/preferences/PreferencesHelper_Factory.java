/*
 * Builds PreferencesHelper objects for Dagger. The factory keeps a provider for a Context and a
 * provider for a Gson. Each get() pulls one of each and passes them to the constructor through
 * newInstance. Every call builds a new PreferencesHelper, so any sharing of one instance comes
 * from whoever wraps this factory.
 */
package am.mister.misteram.delivery.data.local.preferences;

import android.content.Context;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PreferencesHelper_Factory implements Factory<PreferencesHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<Gson> gsonProvider;

  public PreferencesHelper_Factory(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public PreferencesHelper get() {
    return newInstance(contextProvider.get(), gsonProvider.get());
  }

  public static PreferencesHelper_Factory create(Provider<Context> contextProvider,
      Provider<Gson> gsonProvider) {
    return new PreferencesHelper_Factory(contextProvider, gsonProvider);
  }

  public static PreferencesHelper newInstance(Context context, Gson gson) {
    return new PreferencesHelper(context, gson);
  }
}
