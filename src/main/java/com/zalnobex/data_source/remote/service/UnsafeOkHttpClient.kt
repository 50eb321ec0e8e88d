/*
 * Returns a new OkHttpClient.Builder whose TLS is set up by hand from the platform's default X509
 * trust manager. Each call builds a fresh SSLContext and builder.
 */
package com.zalnobex.data_source.remote.service

import java.security.KeyStore
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * The builder uses the platform's default certificate and host name checks; timeouts and connection specs are left
 * to the caller.
 */
object UnsafeOkHttpClient {
    fun getUnsafeOkHttpClient(): OkHttpClient.Builder {
        val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        // A null KeyStore makes the factory use the system's default certificate store.
        trustManagerFactory.init(null as KeyStore?)
        // first() throws NoSuchElementException if the platform offers no X509TrustManager.
        val defaultTrustManager = trustManagerFactory.trustManagers.filterIsInstance<X509TrustManager>().first()
        val sslContext = SSLContext.getInstance("TLS")
        sslContext.init(null, arrayOf<TrustManager>(defaultTrustManager), SecureRandom())
        // OkHttp takes the trust manager together with the socket factory built from it, so both
        // are passed here.
        return OkHttpClient.Builder()
            .sslSocketFactory(sslContext.socketFactory, defaultTrustManager)
            .hostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier())
    }
}
