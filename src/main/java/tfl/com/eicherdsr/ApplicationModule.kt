package tfl.com.eicherdsr

import android.app.Application
import android.content.SharedPreferences
import android.preference.PreferenceManager

import dagger.Module
import dagger.Provides

@Module
class ApplicationModule(eicherEGLApplication: EicherEGLApplication) {
    private var Activoapplication: EicherEGLApplication = eicherEGLApplication

    fun ApplicationModule(application: EicherEGLApplication) {
        Activoapplication = application
    }

    @Provides
    @ForApplication
    fun provideActivooApplication(): EicherEGLApplication {
        return Activoapplication
    }


    @Provides
    @ForApplication
    internal fun providesSharedPreferences(application: Application): SharedPreferences {
        return PreferenceManager.getDefaultSharedPreferences(application)
    }
}
