/*
 * Dagger members injector for DSRRetailerHomeActivity. injectMembers asks the provider for a
 * presenter and hands it to injectPresenter, which writes it into the activity's presenter field.
 */
package tfl.com.eicherdsr.ui.nonRetailerHome;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class DSRRetailerHomeActivity_MembersInjector implements MembersInjector<DSRRetailerHomeActivity> {
  private final Provider<DSRRetailerHomePresenter> presenterProvider;

  public DSRRetailerHomeActivity_MembersInjector(Provider<DSRRetailerHomePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<DSRRetailerHomeActivity> create(Provider<DSRRetailerHomePresenter> presenterProvider) {
    return new DSRRetailerHomeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(DSRRetailerHomeActivity instance) {
    // The provider is asked again on every injection, so each call gets the instance the provider
    // returns at that moment.
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Assigns the field directly, so presenter must stay visible to this package and must not be
   * private.
   */
  public static void injectPresenter(DSRRetailerHomeActivity instance, DSRRetailerHomePresenter presenter) {
    instance.presenter = presenter;
  }
}
