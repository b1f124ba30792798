/*
 * Sets the DataRepository and PreferencesHelper fields on an EtherBaseViewModel, taking each value
 * from a Provider held since construction. injectMembers fetches the repository first and the
 * preferences second. Both writes are plain field assignments, so the fields must be visible from
 * this package, and any value already there is replaced.
 */
package am.mister.misteram.delivery.ui.ether;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EtherBaseViewModel_MembersInjector implements MembersInjector<EtherBaseViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public EtherBaseViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  /**
   * Static factory equal to the constructor, so callers can get a MembersInjector without naming
   * this type.
   */
  public static MembersInjector<EtherBaseViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new EtherBaseViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(EtherBaseViewModel instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(EtherBaseViewModel instance,
      DataRepository dataRepository) {
    // No null check is made, so a null from the caller or the provider is stored as is.
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(EtherBaseViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
