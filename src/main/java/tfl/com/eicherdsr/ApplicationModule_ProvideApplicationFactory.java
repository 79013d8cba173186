/*
 * Supplies the EicherEGLApplication from ApplicationModule each time get() is called, and refuses
 * a null result.
 */
package tfl.com.eicherdsr;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<EicherEGLApplication> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public EicherEGLApplication get() {
    // Calls provideApplication again on every get; a null return throws NullPointerException
    // carrying this message.
    return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EicherEGLApplication> create(ApplicationModule module) {
    return new ApplicationModule_ProvideApplicationFactory(module);
  }
}
