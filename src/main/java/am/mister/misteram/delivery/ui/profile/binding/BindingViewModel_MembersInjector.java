/*
 * Sets the one repository field of an existing BindingViewModel under Dagger's MembersInjector
 * contract: the stored provider is asked for a value on each injectMembers call, and the static
 * setter writes it into the instance.
 */
package am.mister.misteram.delivery.ui.profile.binding;

import am.mister.misteram.delivery.data.DataRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BindingViewModel_MembersInjector implements MembersInjector<BindingViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public BindingViewModel_MembersInjector(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  public static MembersInjector<BindingViewModel> create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new BindingViewModel_MembersInjector(dataRepositoryProvider);
  }

  @Override
  public void injectMembers(BindingViewModel instance) {
    injectDataRepository(instance, dataRepositoryProvider.get());
  }

  public static void injectDataRepository(BindingViewModel instance,
      DataRepository dataRepository) {
    // Assigns straight to the field, which therefore cannot be private, and overwrites any earlier
    // value, null included.
    instance.dataRepository = dataRepository;
  }
}
