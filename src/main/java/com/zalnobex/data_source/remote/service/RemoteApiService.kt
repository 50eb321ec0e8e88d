/*
 * Builds one shared Retrofit instance on a tuned OkHttp client and exposes the RemoteApi
 * implementation created from it. The base URL is fixed when this file's top-level value
 * initializes, so any override must be in place before then.
 */
package com.zalnobex.data_source.remote.service

import com.zalnobex.data_source.remote.api.RemoteApi
import java.util.concurrent.TimeUnit
import okhttp3.CipherSuite
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import okhttp3.TlsVersion
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

// The system property azulejar.baseUrl points the service at another server.
private val BASE_URL = System.getProperty("azulejar.baseUrl", "http://203.0.113.10:8080/")

object RemoteApiService {
    // Though lazy, this runs as soon as the object is first touched, because remoteApiService
    // below is initialized eagerly from it.
    private val retrofit by lazy {
        // 540 seconds gives nine minutes each for connect, read and write; the spec list accepts
        // plain HTTP, or HTTPS limited to TLS 1.2 with the four listed suites.
        val okHttpClient = OkHttpClient.Builder()
            .connectTimeout(540, TimeUnit.SECONDS)
            .readTimeout(540, TimeUnit.SECONDS)
            .writeTimeout(540, TimeUnit.SECONDS)
            .cache(null)
            .retryOnConnectionFailure(true)
            .connectionSpecs(
                listOf(
                    ConnectionSpec.CLEARTEXT,
                    //for https
                    ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .cipherSuites(
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_256_GCM_SHA384,
                            CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                        )
                        .build()
                )
            )
            .build()

        // Retrofit rejects a base URL without a trailing slash, so an override lacking one throws
        // here.
        Retrofit
            .Builder()
            .baseUrl(BASE_URL)
            .client(okHttpClient)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
    
    val remoteApiService: RemoteApi = retrofit.create(RemoteApi::class.java)
}
