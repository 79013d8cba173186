/*
 * Qualifier kept at runtime, marking the application-level bindings.
 */
package tfl.com.eicherdsr

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ForApplication
