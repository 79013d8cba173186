/*
 * Injects the presenter field of UniverseRetailerActivity under Dagger's MembersInjector contract.
 * create wraps a provider. Each injectMembers call asks that provider for a presenter and assigns
 * it through injectPresenter. Code that already holds a presenter can call injectPresenter
 * directly.
 */
package tfl.com.eicherdsr.ui.universalRetailerMapping;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UniverseRetailerActivity_MembersInjector implements MembersInjector<UniverseRetailerActivity> {
  private final Provider<UniverseRetailerPresenter> presenterProvider;

  public UniverseRetailerActivity_MembersInjector(Provider<UniverseRetailerPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<UniverseRetailerActivity> create(Provider<UniverseRetailerPresenter> presenterProvider) {
    return new UniverseRetailerActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(UniverseRetailerActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(UniverseRetailerActivity instance, UniverseRetailerPresenter presenter) {
    instance.presenter = presenter;
  }
}
