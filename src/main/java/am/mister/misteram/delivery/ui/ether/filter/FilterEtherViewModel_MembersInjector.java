/*
 * Injects the repository and preferences dependencies into a FilterEtherViewModel after it has
 * been built. The constructor only stores the two providers, and nothing is fetched until
 * injectMembers runs. injectMembers then calls get on each provider in turn and passes the result
 * to the matching static setter.
 */
package am.mister.misteram.delivery.ui.ether.filter;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterEtherViewModel_MembersInjector implements MembersInjector<FilterEtherViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public FilterEtherViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<FilterEtherViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new FilterEtherViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  /**
   * Has to run before the view model reads dataRepository or preferencesHelper, since until then
   * those fields keep whatever the view model's own construction left in them.
   */
  @Override
  public void injectMembers(FilterEtherViewModel instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(FilterEtherViewModel instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(FilterEtherViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
