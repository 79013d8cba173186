/*
 * Injects a NewRelationVisitPresenter into the presenter field of NewUserRelationVisitActivity;
 * the constructor keeps the Provider, injectMembers reads one presenter from it per call, and
 * injectPresenter performs the assignment.
 */
package tfl.com.eicherdsr.ui.newUserRelationshipVisit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewUserRelationVisitActivity_MembersInjector implements MembersInjector<NewUserRelationVisitActivity> {
  private final Provider<NewRelationVisitPresenter> presenterProvider;

  public NewUserRelationVisitActivity_MembersInjector(
      Provider<NewRelationVisitPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewUserRelationVisitActivity> create(
      Provider<NewRelationVisitPresenter> presenterProvider) {
    return new NewUserRelationVisitActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewUserRelationVisitActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(
      NewUserRelationVisitActivity instance, NewRelationVisitPresenter presenter) {
    // A direct field write: calling it again replaces the earlier presenter, and a null argument
    // is stored without complaint.
    instance.presenter = presenter;
  }
}
