/*
 * Wires a presenter into each login, retailer-home, retailer-mapping and relationship-visit screen
 * by building a fresh presenter object inside every inject call and handing it to that screen's
 * MembersInjector. The component holds no fields and keeps no scoped or cached instances, so
 * screens that take the same presenter type each receive a distinct object, as does one screen
 * injected twice. Callers get the component from create() or builder().build(); the builder
 * carries no configuration, and injecting an ApplicationModule changes nothing.
 */
package tfl.com.eicherdsr;

import dagger.internal.Preconditions;

import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipPresenter;
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipUserVisit;
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipUserVisit_MembersInjector;
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage.ExistingFirstPage;
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage.ExistingFirstPage_MembersInjector;
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingSecPage.ExistingSecPageFragment;
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingSecPage.ExistingSecPageFragment_MembersInjector;
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.submitPage.ExistingSubmitFragment;
import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.submitPage.ExistingSubmitFragment_MembersInjector;
import tfl.com.eicherdsr.ui.forgotPassword.ForgotPasswordActivity;
import tfl.com.eicherdsr.ui.forgotPassword.ForgotPasswordActivity_MembersInjector;
import tfl.com.eicherdsr.ui.forgotPassword.ForgotPasswordPresenter;
import tfl.com.eicherdsr.ui.login.LoginActivity;
import tfl.com.eicherdsr.ui.login.LoginActivity_MembersInjector;
import tfl.com.eicherdsr.ui.login.LoginPresenter;
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewRelationVisitPresenter;
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity;
import tfl.com.eicherdsr.ui.newUserRelationshipVisit.NewUserRelationVisitActivity_MembersInjector;
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomeActivity;
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomeActivity_MembersInjector;
import tfl.com.eicherdsr.ui.nonRetailerHome.DSRRetailerHomePresenter;
import tfl.com.eicherdsr.ui.relationshipVisit.RelationVisitActivity;
import tfl.com.eicherdsr.ui.relationshipVisit.RelationVisitActivity_MembersInjector;
import tfl.com.eicherdsr.ui.relationshipVisit.RelationVisitPresenter;
import tfl.com.eicherdsr.ui.relationshipVisit.firstPage.NewUserRelVisitFirstPage;
import tfl.com.eicherdsr.ui.relationshipVisit.firstPage.NewUserRelVisitFirstPage_MembersInjector;
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.FourthPagePresenter;
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.NewUserRelVisitFourthPage;
import tfl.com.eicherdsr.ui.relationshipVisit.fourthPage.NewUserRelVisitFourthPage_MembersInjector;
import tfl.com.eicherdsr.ui.relationshipVisit.secPage.NewUserRelVisitSecPage;
import tfl.com.eicherdsr.ui.relationshipVisit.secPage.NewUserRelVisitSecPage_MembersInjector;
import tfl.com.eicherdsr.ui.relationshipVisit.thirdPage.NewUserRelVisitThirdPage;
import tfl.com.eicherdsr.ui.relationshipVisit.thirdPage.NewUserRelVisitThirdPage_MembersInjector;
import tfl.com.eicherdsr.ui.universalRetailerMapping.UniverseRetailerActivity;
import tfl.com.eicherdsr.ui.universalRetailerMapping.UniverseRetailerActivity_MembersInjector;
import tfl.com.eicherdsr.ui.universalRetailerMapping.UniverseRetailerPresenter;

/**
 * Each public inject overload forwards to a private helper for the same target type, and Java
 * overload resolution picks the overload from the argument's static type.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * The builder argument is not read because no module or dependency is stored, so construction
   * does no work and cannot fail.
   */
  private DaggerApplicationComponent(Builder builder) {  
  }

  /**
   * Returns a new empty Builder; calling applicationModule on it is optional and does not change
   * the component that build() makes.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Same as builder().build(); it works without setup because the component needs no module
   * instance.
   */
  public static ApplicationComponent create() {    
    return new Builder().build();
  }

  /**
   * Passes a new LoginPresenter on every call, so injecting the same activity again hands it a
   * different presenter object.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    injectLoginActivity(loginActivity);
  }

  @Override
  public void inject(ForgotPasswordActivity forgotPasswordActivity) {
    injectForgotPasswordActivity(forgotPasswordActivity);
  }

  @Override
  public void inject(DSRRetailerHomeActivity dsrRetailerHomeActivity) {
    injectDSRRetailerHomeActivity(dsrRetailerHomeActivity);
  }

  @Override
  public void inject(UniverseRetailerActivity universeRetailerActivity) {
    injectUniverseRetailerActivity(universeRetailerActivity);
  }

  @Override
  public void inject(RelationVisitActivity relationVisitActivity) {
    injectRelationVisitActivity(relationVisitActivity);
  }

  @Override
  public void inject(ExistingUserRelationshipUserVisit existingUserRelationshipUserVisit) {
    injectExistingUserRelationshipUserVisit(existingUserRelationshipUserVisit);
  }

  @Override
  public void inject(NewUserRelationVisitActivity newUserRelationVisitActivity) {
    injectNewUserRelationVisitActivity(newUserRelationVisitActivity);
  }

  @Override
  public void inject(NewUserRelVisitFirstPage newUserRelVisitFirstPage) {
    injectNewUserRelVisitFirstPage(newUserRelVisitFirstPage);
  }

  @Override
  public void inject(NewUserRelVisitFourthPage newUserRelVisitFourthPage) {
    injectNewUserRelVisitFourthPage(newUserRelVisitFourthPage);
  }

  @Override
  public void inject(NewUserRelVisitSecPage newUserRelVisitSecPage) {
    injectNewUserRelVisitSecPage(newUserRelVisitSecPage);
  }

  @Override
  public void inject(NewUserRelVisitThirdPage newUserRelVisitThirdPage) {
    injectNewUserRelVisitThirdPage(newUserRelVisitThirdPage);
  }

  @Override
  public void inject(ExistingFirstPage existingFirstPage) {
    injectExistingFirstPage(existingFirstPage);
  }

  @Override
  public void inject(ExistingSecPageFragment existingSecPageFragment) {
    injectExistingSecPageFragment(existingSecPageFragment);
  }

  @Override
  public void inject(ExistingSubmitFragment existingSubmitFragment) {
    injectExistingSubmitFragment(existingSubmitFragment);
  }

  /**
   * Exists to satisfy the interface: the module gets no members, so the call returns without
   * touching its argument and accepts null.
   */
  @Override
  public void inject(ApplicationModule applicationModule) {
  }

  /**
   * Creates the presenter with its no-argument constructor at injection time; nothing else has to
   * be resolved first. Returns the same instance it received.
   */
  private LoginActivity injectLoginActivity(LoginActivity instance) {
    LoginActivity_MembersInjector.injectPresenter(instance, new LoginPresenter());
    return instance;
  }

  private ForgotPasswordActivity injectForgotPasswordActivity(ForgotPasswordActivity instance) {
    ForgotPasswordActivity_MembersInjector.injectPresenter(instance, new ForgotPasswordPresenter());
    return instance;
  }

  private DSRRetailerHomeActivity injectDSRRetailerHomeActivity(DSRRetailerHomeActivity instance) {
    DSRRetailerHomeActivity_MembersInjector.injectPresenter(instance, new DSRRetailerHomePresenter());
    return instance;
  }

  private UniverseRetailerActivity injectUniverseRetailerActivity(UniverseRetailerActivity instance) {
    UniverseRetailerActivity_MembersInjector.injectPresenter(instance, new UniverseRetailerPresenter());
    return instance;
  }

  private RelationVisitActivity injectRelationVisitActivity(RelationVisitActivity instance) {
    RelationVisitActivity_MembersInjector.injectPresenter(instance, new RelationVisitPresenter());
    return instance;
  }

  private ExistingUserRelationshipUserVisit injectExistingUserRelationshipUserVisit(ExistingUserRelationshipUserVisit instance) {
    ExistingUserRelationshipUserVisit_MembersInjector.injectPresenter(instance, new ExistingUserRelationshipPresenter());
    return instance;
  }

  private NewUserRelationVisitActivity injectNewUserRelationVisitActivity(NewUserRelationVisitActivity instance) {
    NewUserRelationVisitActivity_MembersInjector.injectPresenter(instance, new NewRelationVisitPresenter());
    return instance;
  }

  /**
   * The first and second pages get NewRelationVisitPresenter, the same type as the activity, but
   * each inject call makes its own instance, so state kept in one presenter is not seen by the
   * others.
   */
  private NewUserRelVisitFirstPage injectNewUserRelVisitFirstPage(NewUserRelVisitFirstPage instance) {
    NewUserRelVisitFirstPage_MembersInjector.injectPresenter(instance, new NewRelationVisitPresenter());
    return instance;
  }

  /**
   * Uses injectMPresenter, the setter for an mPresenter field, instead of the injectPresenter used
   * by most other screens.
   */
  private NewUserRelVisitFourthPage injectNewUserRelVisitFourthPage(NewUserRelVisitFourthPage instance) {
    NewUserRelVisitFourthPage_MembersInjector.injectMPresenter(instance, new FourthPagePresenter());
    return instance;
  }

  private NewUserRelVisitSecPage injectNewUserRelVisitSecPage(NewUserRelVisitSecPage instance) {
    NewUserRelVisitSecPage_MembersInjector.injectPresenter(instance, new NewRelationVisitPresenter());
    return instance;
  }

  /**
   * Gets a FourthPagePresenter, the same type as the fourth page, through the same
   * injectMPresenter form, yet it is a separate object from the one given to the fourth page.
   */
  private NewUserRelVisitThirdPage injectNewUserRelVisitThirdPage(NewUserRelVisitThirdPage instance) {
    NewUserRelVisitThirdPage_MembersInjector.injectMPresenter(instance, new FourthPagePresenter());
    return instance;
  }

  /**
   * The existing-user activity and its three fragments all take ExistingUserRelationshipPresenter,
   * with one new object per inject call.
   */
  private ExistingFirstPage injectExistingFirstPage(ExistingFirstPage instance) {
    ExistingFirstPage_MembersInjector.injectPresenter(instance, new ExistingUserRelationshipPresenter());
    return instance;
  }

  private ExistingSecPageFragment injectExistingSecPageFragment(ExistingSecPageFragment instance) {
    ExistingSecPageFragment_MembersInjector.injectPresenter(instance, new ExistingUserRelationshipPresenter());
    return instance;
  }

  private ExistingSubmitFragment injectExistingSubmitFragment(ExistingSubmitFragment instance) {
    ExistingSubmitFragment_MembersInjector.injectPresenter(instance, new ExistingUserRelationshipPresenter());
    return instance;
  }

  /**
   * Holds no fields, so every component it builds behaves the same whatever was called on it
   * first.
   */
  public static final class Builder {
    private Builder() {  
    }

    /**
     * Rejects a null module through Preconditions.checkNotNull, which throws NullPointerException,
     * then drops the module because no binding here reads it; returns this so the call can chain
     * into build().
     */
    @Deprecated
    public Builder applicationModule(ApplicationModule applicationModule) {
      Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Each call creates a new component; because components keep no state, separate instances
     * inject the same way.
     */
    public ApplicationComponent build() {      
      return new DaggerApplicationComponent(this);
    }
  }
}
