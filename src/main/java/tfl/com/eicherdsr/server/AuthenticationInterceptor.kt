/*
 * Adds credentials and fixed headers to every outgoing request. ServiceGenerator builds authToken
 * with Credentials.basic and registers this interceptor, and header() replaces any value of the
 * same name the caller set.
 */
package tfl.com.eicherdsr.server

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class AuthenticationInterceptor : Interceptor {

    var authToken: String

    constructor(authToken: String) {
        this.authToken = authToken
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val builder = original.newBuilder().header("Authorization", authToken).header("Accept", "application/json").header("tenantUid", "EICHER_DSR")
        val request = builder.build()
        return chain.proceed(request)
    }
}
