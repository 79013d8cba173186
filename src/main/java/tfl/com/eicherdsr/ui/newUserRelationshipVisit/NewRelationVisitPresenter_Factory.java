/*
 * Serves as Dagger's factory for NewRelationVisitPresenter: create always returns the one static
 * instance, and get constructs a new presenter on every call.
 */
package tfl.com.eicherdsr.ui.newUserRelationshipVisit;

import dagger.internal.Factory;

public final class NewRelationVisitPresenter_Factory implements Factory<NewRelationVisitPresenter> {
    private static final NewRelationVisitPresenter_Factory INSTANCE = new NewRelationVisitPresenter_Factory();

    @Override
    public NewRelationVisitPresenter get() {
        return new NewRelationVisitPresenter();
    }

    public static Factory<NewRelationVisitPresenter> create() {
        return INSTANCE;
    }
}
