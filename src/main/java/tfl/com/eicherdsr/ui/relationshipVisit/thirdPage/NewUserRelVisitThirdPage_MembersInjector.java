/*
 * Dagger members injector for NewUserRelVisitThirdPage. injectMembers takes a FourthPagePresenter
 * from the provider and passes it to injectMPresenter, which writes it into the page's mPresenter
 * field, the same presenter type the fourth page gets.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.thirdPage;

import dagger.MembersInjector;

import javax.inject.Provider;

import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.FourthPagePresenter;

public final class NewUserRelVisitThirdPage_MembersInjector implements MembersInjector<NewUserRelVisitThirdPage> {
  private final Provider<FourthPagePresenter> mPresenterProvider;

  public NewUserRelVisitThirdPage_MembersInjector(Provider<FourthPagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NewUserRelVisitThirdPage> create(Provider<FourthPagePresenter> mPresenterProvider) {
    return new NewUserRelVisitThirdPage_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NewUserRelVisitThirdPage instance) {
    // Asks the provider once per injection and holds no presenter itself.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(NewUserRelVisitThirdPage instance, FourthPagePresenter mPresenter) {
    // Plain assignment, so mPresenter on the third page must stay non-private.
    instance.mPresenter = mPresenter;
  }
}
