/*
 * Dagger members injector for RelationVisitActivity. injectMembers takes a RelationVisitPresenter
 * from the provider and passes it to injectPresenter, which writes it into the activity's
 * presenter field.
 */
package tfl.com.eicherdsr.ui.relationshipVisit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RelationVisitActivity_MembersInjector implements MembersInjector<RelationVisitActivity> {
  private final Provider<RelationVisitPresenter> presenterProvider;

  public RelationVisitActivity_MembersInjector(Provider<RelationVisitPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<RelationVisitActivity> create(Provider<RelationVisitPresenter> presenterProvider) {
    return new RelationVisitActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(RelationVisitActivity instance) {
    // Runs once per inject call and asks the provider each time rather than caching a presenter
    // here.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(RelationVisitActivity instance, RelationVisitPresenter presenter) {
    // Direct field write, so the activity's presenter field must not be private.
    instance.presenter = presenter;
  }
}
