/*
 * Dagger members injector for NewUserRelVisitFourthPage. injectMembers takes a FourthPagePresenter
 * from the provider and passes it to injectMPresenter, which writes it into the page's mPresenter
 * field.
 */
package tfl.com.eicherdsr.ui.relationshipVisit.fourthPage;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewUserRelVisitFourthPage_MembersInjector implements MembersInjector<NewUserRelVisitFourthPage> {
  private final Provider<FourthPagePresenter> mPresenterProvider;

  public NewUserRelVisitFourthPage_MembersInjector(Provider<FourthPagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<NewUserRelVisitFourthPage> create(Provider<FourthPagePresenter> mPresenterProvider) {
    return new NewUserRelVisitFourthPage_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(NewUserRelVisitFourthPage instance) {
    // The provider is queried on every injection, so this injector holds no presenter of its own.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(NewUserRelVisitFourthPage instance, FourthPagePresenter mPresenter) {
    // Direct write into mPresenter, which must therefore stay non-private.
    instance.mPresenter = mPresenter;
  }
}
