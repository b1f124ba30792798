/*
 * Gives an EtherListViewModel its DataRepository and PreferencesHelper by assigning them straight
 * into the instance's fields. A component builds this object through create or the constructor
 * with two providers, then calls injectMembers once per view model. The two static setters carry
 * out the actual writes and work the same with values supplied by hand.
 */
package am.mister.misteram.delivery.ui.ether.list;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EtherListViewModel_MembersInjector implements MembersInjector<EtherListViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public EtherListViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<EtherListViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new EtherListViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  /**
   * If the repository provider throws, the call fails before the preferences provider is asked,
   * leaving preferencesHelper unset.
   */
  @Override
  public void injectMembers(EtherListViewModel instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(EtherListViewModel instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(EtherListViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
