/*
 * Fills the presenter field of ExistingSubmitFragment with an ExistingUserRelationshipPresenter,
 * the same presenter type the other existing-visit screens receive; the Provider is kept from
 * construction and read only when injectMembers runs.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.submitPage;

import dagger.MembersInjector;

import javax.inject.Provider;

import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipPresenter;

public final class ExistingSubmitFragment_MembersInjector
        implements MembersInjector<ExistingSubmitFragment> {
    private final Provider<ExistingUserRelationshipPresenter> presenterProvider;

    public ExistingSubmitFragment_MembersInjector(
            Provider<ExistingUserRelationshipPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ExistingSubmitFragment> create(
            Provider<ExistingUserRelationshipPresenter> presenterProvider) {
        return new ExistingSubmitFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ExistingSubmitFragment instance) {
        // Whether this fragment gets the same presenter object as the other screens depends on the
        // Provider, since get is called here for every injection.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            ExistingSubmitFragment instance, ExistingUserRelationshipPresenter presenter) {
        instance.presenter = presenter;
    }
}
