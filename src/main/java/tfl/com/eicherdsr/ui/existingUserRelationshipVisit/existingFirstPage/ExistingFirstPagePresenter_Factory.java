/*
 * Lets Dagger obtain ExistingFirstPagePresenter instances through one shared factory object
 * returned by create.
 */
package tfl.com.eicherdsr.ui.existingUserRelationshipVisit.existingFirstPage;

import dagger.internal.Factory;

public final class ExistingFirstPagePresenter_Factory implements Factory<ExistingFirstPagePresenter> {
    private static final ExistingFirstPagePresenter_Factory INSTANCE = new ExistingFirstPagePresenter_Factory();

    @Override
    public ExistingFirstPagePresenter get() {
        // Each call builds a separate presenter with its no-argument constructor.
        return new ExistingFirstPagePresenter();
    }

    public static Factory<ExistingFirstPagePresenter> create() {
        return INSTANCE;
    }
}
