/*
 * Declares the server endpoints as a Retrofit interface, almost all taking the session cookie as a
 * header and most taking pcode as a query value. Fixed query parts are written into each
 * annotation, and Retrofit appends the @Query arguments to them. ApiFactory.create builds an
 * implementation for a given base URL. It uses a Gson converter that writes nulls and special
 * floating-point values, and an OkHttpClient whose TLS setup comes from the platform's default
 * trust store.
 */
package app.settings.query

import com.google.gson.GsonBuilder
import io.valvadex.app.ValvaDex.model.Login
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import java.security.KeyStore
import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

// 모바일앱 서버로 api 요청
interface ValvaDexApi {

    /**
     * These headers mark the request as JSON; the RequestBody is sent as the caller built it.
     */
    @Headers("accept: application/json", "content-type: application/json")
    @POST("/yard/api/wpm")
    fun postWpmData(@Header("cookie") cookie: String,
                    @Body query: RequestBody): Call<ResponseBody>

    @GET("/yard/api?type=sm&path=panel&params=%7B%7D")
    fun getSmPanel(@Header("cookie") cookie: String,
                   @Query("pcode") pcode: String): Call<ResponseBody>

    /**
     * This request takes no oid argument, so only the cookie and pcode vary between calls.
     */
    @GET("/yard/api/wpm?type=agent&oid=oids&path=cache")
    fun getAgentCache(@Header("cookie") cookie: String,
                      @Query("pcode") pcode: String): Call<ResponseBody>

    @GET("/yard/api?type=sm&path=/sm")
    fun getSmRoot(@Header("cookie") cookie: String,
                  @Query("pcode") pcode: String): Call<ResponseBody>

    /**
     * Has the same shape as getSmData below: the caller passes path and params, and Retrofit
     * URL-encodes them.
     */
    @GET("/yard/api?type=sm")
    fun getSmWithParams(@Header("cookie") cookie: String,
                        @Query("pcode") pcode: String,
                        @Query("path") path: String,
                        @Query("params") params: String): Call<ResponseBody>

    @GET("/yard/api/wpm?type=agent&oid=oids")
    fun getAgentOids(@Header("cookie") cookie: String,
                     @Query("pcode") pcode: String): Call<ResponseBody>

    @GET("/yard/api?type=mobile&path=/agents")
    fun getMobileAgents(@Header("cookie") cookie: String,
                        @Query("pcode") pcode: String): Call<ResponseBody>

    @GET("/noti/api?&type=noti/sm&path=/event_history")
    fun getEventHistory(@Header("cookie") cookie: String,
                        @Query("pcode") pcode: String,
                        @Query("params") params: String): Call<ResponseBody>

    @Headers("accept: application/json", "content-type: application/json")
    @POST("/yard/api/flush")
    fun postFlush(@Header("cookie") cookie: String,
                  @Body pack: RequestBody): Call<ResponseBody>

    /**
     * The oid value is passed through as one string, such as the comma-joined worker list built in
     * UrlSyncCallback.
     */
    @GET("/yard/api/wpm?type=agent&path=webcheck_config")
    fun getWebcheckConfig(@Header("cookie") cookie: String,
                          @Query("pcode") pcode: String,
                          @Query("oid") oid: String): Call<ResponseBody>

    /**
     * This is the only endpoint without a cookie header; the Login object is turned into JSON by
     * the Gson converter set up in create.
     */
    @POST("/mobile/api/login")
    fun postLogin(@Body body: Login): Call<ResponseBody>

    @GET("/yard/api?type=dbx&path=panel&params=%7B%7D")
    fun getDbxPanel(@Header("cookie") cookie: String,
                    @Query("pcode") pcode: String): Call<ResponseBody>

    /**
     * Both path segments are filled from the arguments, and Retrofit encodes fcmtoken as a path
     * segment.
     */
    @DELETE("/account/{accountid}/mobile/{fcmtoken}")
    fun deleteMobileToken(@Header("cookie") cookie: String,
                          @Path("accountid") accountid: Int,
                          @Path("fcmtoken") fcmtoken: String): Call<ResponseBody>

    @GET("/yard/api?type=dbx&path=%2Finstance_list%2Flast")
    fun getDbxInstanceList(@Header("cookie") cookie: String,
                           @Query("pcode") pcode: String): Call<ResponseBody>

    @GET("/yard/api?type=panel")
    fun getPanel(@Header("cookie") cookie: String,
                 @Query("pcode") pcode: String): Call<ResponseBody>

    @Headers("accept: application/json", "content-type: application/json")
    @POST("/noti/api/alert/history")
    fun postAlertHistory(@Header("cookie") cookie: String,
                         @Body body: SearchQuery): Call<ResponseBody>

    @GET("/yard/api?type=sm")
    fun getSmData(@Header("cookie") cookie: String,
                  @Query("pcode") pcode: String,
                  @Query("path") path: String,
                  @Query("params") params: String): Call<ResponseBody>

    /**
     * Without a leading slash, Retrofit resolves this relative to the base URL's path, while the
     * slash-prefixed paths above resolve from the host root.
     */
    @GET("yard/api?type=kube&path=/panel")
    fun getKubePanel(@Header("cookie") cookie: String,
                     @Query("pcode") pcode: String): Call<ResponseBody>

    object ApiFactory {
        // Each call builds a new Gson, clients and Retrofit instance, so callers should keep the
        // returned object and reuse it.
        @JvmStatic
        fun create(url: String): ValvaDexApi {

            // serializeSpecialFloatingPointValues lets NaN and Infinity be written instead of
            // throwing; serializeNulls writes null fields rather than leaving them out.
            val gson = GsonBuilder().serializeSpecialFloatingPointValues().serializeNulls().create()

            val loggingInterceptor = HttpLoggingInterceptor()
            // BODY level logs request and response headers and bodies.
            loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY

            val client = OkHttpClient.Builder()
                    .addInterceptor(loggingInterceptor)
                    .build()

            // the second client() call replaces the logging client
            return Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .client(buildSslClient())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build().create(ValvaDexApi::class.java)
        }

        // OkHttpClient whose TLS uses the platform's default trust managers
        private fun buildSslClient(): OkHttpClient {
            val builder = try {
                val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                // Passing a null KeyStore makes the factory use the platform's default trusted
                // certificates.
                trustManagerFactory.init(null as KeyStore?)
                val trustManagers: Array<TrustManager> = trustManagerFactory.trustManagers
                val sslContext = SSLContext.getInstance("TLS")
                // Null key managers mean no client certificate is offered; the trust managers come
                // from the factory above.
                sslContext.init(null, trustManagers, SecureRandom())
                val sslSocketFactory = sslContext.socketFactory
                OkHttpClient.Builder()
                        .sslSocketFactory(sslSocketFactory, trustManagers[0] as X509TrustManager)
            } catch (e: Exception) {
                // Any setup failure is rethrown unchecked, so create throws instead of returning
                // an API object.
                throw RuntimeException(e)
            }
            // This builder has only the TLS settings and no interceptors, so requests made through
            // it are not logged.
            return builder.build()
        }
    }
}
