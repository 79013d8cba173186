/*
 * Fills the presenter field of an ExistingUserRelationshipUserVisit: injectMembers asks the stored
 * Provider for a presenter and hands it to the static injectPresenter, which writes the field
 * directly, so that field must be visible from this package.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ExistingUserRelationshipUserVisit_MembersInjector
        implements MembersInjector<ExistingUserRelationshipUserVisit> {
    private final Provider<ExistingUserRelationshipPresenter> presenterProvider;

    public ExistingUserRelationshipUserVisit_MembersInjector(
            Provider<ExistingUserRelationshipPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ExistingUserRelationshipUserVisit> create(
            Provider<ExistingUserRelationshipPresenter> presenterProvider) {
        return new ExistingUserRelationshipUserVisit_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ExistingUserRelationshipUserVisit instance) {
        // Calls get on each injection, so whether several targets share one presenter depends on
        // the Provider passed in.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            ExistingUserRelationshipUserVisit instance, ExistingUserRelationshipPresenter presenter) {
        instance.presenter = presenter;
    }
}
