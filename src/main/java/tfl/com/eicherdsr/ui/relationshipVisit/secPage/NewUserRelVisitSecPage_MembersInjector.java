/*
 * Dagger members injector for NewUserRelVisitSecPage. initDagger reaches injectMembers, which
 * takes a NewRelationVisitPresenter from the provider and passes it to injectPresenter, which
 * writes it into the page's presenter field before initPresenter reads it.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.secPage;

import dagger.MembersInjector;

import javax.inject.Provider;

import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewRelationVisitPresenter;

public final class NewUserRelVisitSecPage_MembersInjector implements MembersInjector<NewUserRelVisitSecPage> {
  private final Provider<NewRelationVisitPresenter> presenterProvider;

  public NewUserRelVisitSecPage_MembersInjector(Provider<NewRelationVisitPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<NewUserRelVisitSecPage> create(Provider<NewRelationVisitPresenter> presenterProvider) {
    return new NewUserRelVisitSecPage_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(NewUserRelVisitSecPage instance) {
    // The provider is queried on every injection; this injector keeps no instance between calls.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(NewUserRelVisitSecPage instance, NewRelationVisitPresenter presenter) {
    // Direct field write, which is why presenter on the page is internal rather than private.
    instance.presenter = presenter;
  }
}
