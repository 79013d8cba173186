/*
 * Supplies the application object and its default shared preferences to the component. Both carry
 * the ForApplication qualifier, so injection points must use that qualifier to receive them.
 */
package tfl.com.eicherdsr

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

@Module
class ApplicationModule(eicherEGLApplication: EicherEGLApplication) {
    private var application: EicherEGLApplication = eicherEGLApplication

    /**
     * This is an ordinary method that happens to share the class name; the real constructor above
     * already sets the field.
     */
    fun ApplicationModule(application: EicherEGLApplication) {
        this.application = application
    }

    @Provides
    @ForApplication
    fun provideApplication(): EicherEGLApplication {
        return application
    }


    @Provides
    @ForApplication
    internal fun providesSharedPreferences(application: Application): SharedPreferences {
        // Returns the app-wide default preferences file for the given application context.
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
