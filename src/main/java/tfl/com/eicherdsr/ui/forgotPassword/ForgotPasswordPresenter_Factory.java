/*
 * Provides ForgotPasswordPresenter objects to Dagger from one shared, stateless factory; get
 * constructs a new presenter on every call.
 */
package tfl.com.eicherdsr.ui.forgotPassword;

import dagger.internal.Factory;

public final class ForgotPasswordPresenter_Factory implements Factory<ForgotPasswordPresenter> {
    private static final ForgotPasswordPresenter_Factory INSTANCE = new ForgotPasswordPresenter_Factory();

    @Override
    public ForgotPasswordPresenter get() {
        return new ForgotPasswordPresenter();
    }

    public static Factory<ForgotPasswordPresenter> create() {
        return INSTANCE;
    }
}
