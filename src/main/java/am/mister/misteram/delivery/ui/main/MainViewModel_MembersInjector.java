/*
 * Injects MainViewModel's two dependency fields, the data repository and the preferences helper.
 * injectMembers reads one value from each stored provider, repository first, and passes it to the
 * static setter for that field. The setters do a single assignment and return nothing.
 */
package am.mister.misteram.delivery.ui.main;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainViewModel_MembersInjector implements MembersInjector<MainViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  /**
   * Providers are stored unchanged and not called here, so building this injector does no work on
   * the dependencies themselves.
   */
  public MainViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<MainViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MainViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(MainViewModel instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Usable directly with a repository the caller already holds, bypassing the providers.
   */
  public static void injectDataRepository(MainViewModel instance, DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(MainViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
