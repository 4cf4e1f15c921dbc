package app.network

import com.raltara.color.free.App
import com.raltara.color.free.R
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.QueryMap

object ServerClients {

    interface AdminApi {
        /**
         * The ad config as the server sends it: a JSON array whose first object is used.
         */
        @GET("ad/config")
        suspend fun getAdConfig(@QueryMap map: Map<String, String>): String
    }

    /**
     * The server is the setting ad_config_url.
     */
    val adminApi: AdminApi by lazy {
        Retrofit.Builder()
            .baseUrl(App.context.getString(R.string.ad_config_url))
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(AdminApi::class.java)
    }

    @Suppress("DEPRECATION")
    fun buildVersionCode(): String =
        App.context.packageManager.getPackageInfo(App.context.packageName, 0).versionCode.toString()
}
