/*
 * Injects an ExistingUserRelationshipPresenter, not the first-page presenter type, into the
 * presenter field of ExistingFirstPage; injectMembers pulls one from the Provider and passes it to
 * injectPresenter, which assigns the field directly.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage;

import dagger.MembersInjector;

import javax.inject.Provider;

import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipPresenter;

public final class ExistingFirstPage_MembersInjector implements MembersInjector<ExistingFirstPage> {
    private final Provider<ExistingUserRelationshipPresenter> presenterProvider;

    public ExistingFirstPage_MembersInjector(
            Provider<ExistingUserRelationshipPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ExistingFirstPage> create(
            Provider<ExistingUserRelationshipPresenter> presenterProvider) {
        return new ExistingFirstPage_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ExistingFirstPage instance) {
        // The presenter comes from the Provider on every call, so sharing it with other screens
        // injected from the same Provider depends on how that Provider is scoped.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            ExistingFirstPage instance, ExistingUserRelationshipPresenter presenter) {
        instance.presenter = presenter;
    }
}
