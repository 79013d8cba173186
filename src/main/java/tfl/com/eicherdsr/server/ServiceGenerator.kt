/*
 * Builds a Retrofit implementation of a service interface for one base URL. Each call creates a
 * fresh OkHttp client with 60-second connect and read timeouts and a lenient Gson converter. When
 * both credentials are usable, it also attaches an AuthenticationInterceptor, so every request
 * carries a Basic Authorization header.
 */
package tfl.com.eicherdsr.server

import android.text.TextUtils
import com.google.gson.GsonBuilder
import okhttp3.Credentials
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object ServiceGenerator {


    fun <S> createService(serviceClass: Class<S>, baseUrl: String, username: String, password: String): S {
        val httpClient = OkHttpClient.Builder()
        httpClient.connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
        // Lenient mode lets Gson accept loosely formed JSON, such as unquoted names, instead of
        // throwing.
        val gson = GsonBuilder().setLenient().create()
        val builder = Retrofit.Builder().baseUrl(baseUrl)

        // Basic auth is only added when both credentials are present
        if (!TextUtils.isEmpty(username) && username != "null" && !TextUtils.isEmpty(password) && password != "null") {
            val authToken = Credentials.basic(username, password)
            val authInterceptor = AuthenticationInterceptor(authToken)
            builder.addConverterFactory(
                    GsonConverterFactory.create(gson))


            if (!httpClient.interceptors().contains(authInterceptor)) {
                httpClient.addInterceptor(authInterceptor)
            }

            builder.client(httpClient.build())
            return builder.build().create(serviceClass)
        } else {
            builder.addConverterFactory(
                    GsonConverterFactory.create(gson))

            return builder.client(httpClient.build()).build().create(serviceClass)
        }
    }
}
