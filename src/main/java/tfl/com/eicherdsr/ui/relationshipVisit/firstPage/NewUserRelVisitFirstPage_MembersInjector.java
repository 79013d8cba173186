/*
 * Dagger members injector for NewUserRelVisitFirstPage. injectMembers takes a
 * NewRelationVisitPresenter from the provider and passes it to injectPresenter, which writes it
 * into the page's presenter field; NewUserRelVisitSecPage is injected with the same presenter
 * type.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.firstPage;

import dagger.MembersInjector;

import javax.inject.Provider;

import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewRelationVisitPresenter;

public final class NewUserRelVisitFirstPage_MembersInjector implements MembersInjector<NewUserRelVisitFirstPage> {
  private final Provider<NewRelationVisitPresenter> presenterProvider;

  public NewUserRelVisitFirstPage_MembersInjector(Provider<NewRelationVisitPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewUserRelVisitFirstPage> create(Provider<NewRelationVisitPresenter> presenterProvider) {
    return new NewUserRelVisitFirstPage_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewUserRelVisitFirstPage instance) {
    // Asks the provider on each injection and keeps no presenter in this injector.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NewUserRelVisitFirstPage instance, NewRelationVisitPresenter presenter) {
    // Plain field assignment, so presenter on the page must stay non-private.
    instance.presenter = presenter;
  }
}
