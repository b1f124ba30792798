/*
 * Fills the two injected fields of a SignInViewModel from Dagger providers. injectMembers pulls a
 * DataRepository and then a PreferencesHelper, and hands each to a static setter that writes the
 * field directly. The static setters can also be called on their own with ready values, which is
 * why they take the instance as an argument instead of using this class's providers.
 */
package am.mister.misteram.delivery.ui.auth;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInViewModel_MembersInjector implements MembersInjector<SignInViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public SignInViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<SignInViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new SignInViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(SignInViewModel instance) {
    // Each call asks the provider again, so the provider's scope, not this class, decides whether
    // two view models share one repository.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(SignInViewModel instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(SignInViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
