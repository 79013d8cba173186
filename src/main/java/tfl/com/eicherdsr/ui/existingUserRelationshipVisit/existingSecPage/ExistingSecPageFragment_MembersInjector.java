/*
 * Sets the presenter field of ExistingSecPageFragment to an ExistingUserRelationshipPresenter;
 * injectMembers fetches the value from the stored Provider and delegates to the static
 * injectPresenter, which can also be called on its own to set the field without a Provider.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingSecPage;

import dagger.MembersInjector;

import javax.inject.Provider;

import tfl.com.eicherdsr.ui.existingUserRelationshipVisit.ExistingUserRelationshipPresenter;

public final class ExistingSecPageFragment_MembersInjector
        implements MembersInjector<ExistingSecPageFragment> {
    private final Provider<ExistingUserRelationshipPresenter> presenterProvider;

    public ExistingSecPageFragment_MembersInjector(
            Provider<ExistingUserRelationshipPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<ExistingSecPageFragment> create(
            Provider<ExistingUserRelationshipPresenter> presenterProvider) {
        return new ExistingSecPageFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(ExistingSecPageFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(
            ExistingSecPageFragment instance, ExistingUserRelationshipPresenter presenter) {
        // Plain field assignment: a null presenter is stored as is, and a second call overwrites
        // the earlier value.
        instance.presenter = presenter;
    }
}
