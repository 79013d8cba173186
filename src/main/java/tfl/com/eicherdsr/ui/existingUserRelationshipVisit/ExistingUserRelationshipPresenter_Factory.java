/*
 * Gives Dagger a Factory for ExistingUserRelationshipPresenter, with one shared factory object
 * handed out by create.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit;

import dagger.internal.Factory;

public final class ExistingUserRelationshipPresenter_Factory
        implements Factory<ExistingUserRelationshipPresenter> {
    private static final ExistingUserRelationshipPresenter_Factory INSTANCE =
            new ExistingUserRelationshipPresenter_Factory();

    @Override
    public ExistingUserRelationshipPresenter get() {
        // Builds a fresh presenter on each call, so no instance is cached here.
        return new ExistingUserRelationshipPresenter();
    }

    public static Factory<ExistingUserRelationshipPresenter> create() {
        return INSTANCE;
    }
}
