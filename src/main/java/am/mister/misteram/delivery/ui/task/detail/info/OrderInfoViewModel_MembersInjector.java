/*
 * Supplies the repository and preferences helper to an existing OrderInfoViewModel under Dagger's
 * MembersInjector contract. The two providers are fixed at construction, and injectMembers takes
 * one value from each and passes it to the static setter for that field, which assigns it
 * directly.
 */
package am.mister.misteram.delivery.ui.task.detail.info;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OrderInfoViewModel_MembersInjector implements MembersInjector<OrderInfoViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public OrderInfoViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<OrderInfoViewModel> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new OrderInfoViewModel_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(OrderInfoViewModel instance) {
    // The repository is fetched and set before the preferences helper; repeating the call asks
    // both providers again.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(OrderInfoViewModel instance,
      DataRepository dataRepository) {
    // Direct assignment, so the field must not be private; a null argument is kept as is.
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(OrderInfoViewModel instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
