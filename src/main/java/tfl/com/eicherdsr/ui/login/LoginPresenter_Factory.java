/*
 * Hands Dagger LoginPresenter objects through a single shared factory, with get building a new
 * presenter each time it is called.
 */
package tfl.com.eicherdsr.ui.login;

import dagger.internal.Factory;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
    private static final LoginPresenter_Factory INSTANCE = new LoginPresenter_Factory();

    @Override
    public LoginPresenter get() {
        return new LoginPresenter();
    }

    public static Factory<LoginPresenter> create() {
        return INSTANCE;
    }
}
