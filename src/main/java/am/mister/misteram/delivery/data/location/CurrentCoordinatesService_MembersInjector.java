/*
 * Fills the two dependency fields of a CurrentCoordinatesService that already exists.
 * injectMembers fetches a DataRepository and a PreferencesHelper from the stored providers. It
 * hands each value to a static setter that writes the service's field directly. Those setters can
 * also be called on their own with values already in hand.
 */
package am.mister.misteram.delivery.data.location;

import am.mister.misteram.delivery.data.DataRepository;
import am.mister.misteram.delivery.data.local.preferences.PreferencesHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CurrentCoordinatesService_MembersInjector implements MembersInjector<CurrentCoordinatesService> {
  private final Provider<DataRepository> dataRepositoryProvider;

  private final Provider<PreferencesHelper> preferencesHelperProvider;

  public CurrentCoordinatesService_MembersInjector(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
    this.preferencesHelperProvider = preferencesHelperProvider;
  }

  public static MembersInjector<CurrentCoordinatesService> create(
      Provider<DataRepository> dataRepositoryProvider,
      Provider<PreferencesHelper> preferencesHelperProvider) {
    return new CurrentCoordinatesService_MembersInjector(dataRepositoryProvider, preferencesHelperProvider);
  }

  @Override
  public void injectMembers(CurrentCoordinatesService instance) {
    // The repository is fetched and assigned before the preferences helper, which matters only if
    // a provider's get() has side effects. The fields are set after the service is constructed, so
    // the service cannot use them before this call.
    injectDataRepository(instance, dataRepositoryProvider.get());
    injectPreferencesHelper(instance, preferencesHelperProvider.get());
  }

  public static void injectDataRepository(CurrentCoordinatesService instance,
      DataRepository dataRepository) {
    instance.dataRepository = dataRepository;
  }

  public static void injectPreferencesHelper(CurrentCoordinatesService instance,
      PreferencesHelper preferencesHelper) {
    instance.preferencesHelper = preferencesHelper;
  }
}
