/*
 * Fills the two dependency fields of an already-built ProfileViewModel under Dagger's
 * MembersInjector contract. The constructor or create keeps both providers, and each injectMembers
 * call takes one value from each provider and passes it to the matching static setter, which
 * writes the field directly.
 */
package am.mister.misteram.delivery.ui.profile;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileViewModel_MembersInjector implements MembersInjector<ProfileViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public ProfileViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<ProfileViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new ProfileViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(ProfileViewModel instance) {
    // The repository is set before the preferences helper, and the providers are asked again on
    // every call, so a second injection replaces both fields with whatever the providers then
    // return.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(ProfileViewModel instance,
      DataRepository dataRepository) {
    // A direct field write, so ProfileViewModel must keep this field non-private in this package;
    // a null argument is stored as given.
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(ProfileViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
