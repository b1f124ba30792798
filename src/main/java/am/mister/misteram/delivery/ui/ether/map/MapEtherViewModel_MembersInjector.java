/*
 * Completes a MapEtherViewModel by writing a DataRepository and a PreferencesHelper into its
 * fields. Both come from providers fixed at construction, and injectMembers obtains them on each
 * call. It delegates each write to a static method, so repeating injectMembers on the same
 * instance simply replaces the two references.
 */
package am.mister.misteram.delivery.ui.ether.map;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MapEtherViewModel_MembersInjector implements MembersInjector<MapEtherViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public MapEtherViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<MapEtherViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new MapEtherViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(MapEtherViewModel instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  /**
   * Public and static so the same assignment can be made from outside this class without a
   * MembersInjector instance.
   */
  public static void injectDataRepository(MapEtherViewModel instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  /**
   * Writes the field without checking the argument.
   */
  public static void injectPreferencesHelper(MapEtherViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
