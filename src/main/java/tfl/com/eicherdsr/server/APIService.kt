/*
 * Declares the Retrofit endpoints the app calls and the base URLs they resolve against. RestAPI
 * and RestApiImageUpload pass API_URL or API_URL_Image_URL to ServiceGenerator, and each relative
 * path below is appended to that base. Each method returns an unexecuted Call that the caller must
 * execute or enqueue. Bodies and responses go through Gson, and the multipart methods send one
 * file part plus optional text parts.
 */
package tfl.com.eicherdsr.server

import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.RetailerDetails
import tfl.com.eicherdsr.model.RetailerRelationshipVisit
import tfl.com.eicherdsr.model.State
import tfl.com.eicherdsr.model.Status
import tfl.com.eicherdsr.model.UniverseRetailerMapping
import tfl.com.eicherdsr.model.User

interface APIService {

    companion object ApiService {

        /**
         * The getter reads the system property on every access, so setting it before a service is
         * created overrides the default; the base must end in a slash for Retrofit to accept it.
         */
        val API_URL_Image_URL: String
            get() = System.getProperty("eicherdsr.imageUrl", "http://203.0.113.20:18099/eichersrv/")

        val API_URL: String
            get() = System.getProperty("eicherdsr.apiUrl", "http://203.0.113.10:18093/eicherdsr/")




        /**
         * Unlike the two bases above, these three PDF bases are fixed and have no property
         * override.
         */
        val pdfURL: String
            get() = "http://files.example/imagesuser/"


        val pdfURLDownloadFolder: String
            get() = "http://files.example/img1/download/"


        val retailerStatementPdfUrl: String
            get() = "http://files.example/img1/RetailerStatement/"

    }

    //User APIs
    @POST("user/saveRelationshipVisitForExistingUser")
    fun saveRelationshipVisitForExistingUser(@Body retailerRelationshipVisit: RetailerRelationshipVisit): Call<Status>

    @POST("user/saveRelationshipVisitForNewUser")
    fun saveRelationshipVisitForNewUser(@Body retailerRelationshipVisit: RetailerRelationshipVisit): Call<Status>


    /**
     * The path variable is appended with no slash, so retCode 42 requests user/getShopName42.
     * getDistributorNameByCode, getDistrictData and getRetailersList build their paths the same
     * way.
     */
    @GET("user/getShopName{retCode}")
    fun getShopName(@Path("retCode") retCode: Int): Call<List<String>>

    @GET("user/getDistributorNameByCode{disCode}")
    fun getDistributorNameByCode(@Path("disCode") disCode: Int): Call<List<String>>

    @GET("user/getDistributorCode")
    fun getDistributorCode(): Call<ArrayList<DistributorRetailerCode>>

    @GET("user")
    fun getUser(): Call<User>

    @GET("user/reLogin")
    fun reLogin(): Call<User>

    @POST("user/forgotPwd")
    fun sendOTP(@Body user: User): Call<Status>

    @POST("user/verifyOtp")
    fun verifyOTP(@Body user: User): Call<Status>

    /**
     * searchString fills a whole path segment, and Retrofit percent-encodes it, so a space or
     * slash in a search term does not split the path.
     */
    @GET("user/searchRetailer/{searchString}")
    fun searchRetailer(@Path("searchString") searchString: String): Call<ArrayList<RetailerDetails>>

    @GET("user/getDistrict{stateId}")
    fun getDistrictData(@Path("stateId") stateId: Int): Call<ArrayList<District>>


    @GET("user/getState")
    fun getStateData(): Call<ArrayList<State>>

    @GET("user/getRetailerCodeList/{searchString}")
    fun getRetailerCodeList(@Path("searchString") searchString: String): Call<ArrayList<DistributorRetailerCode>>

    @GET("user/getRetailersList{retailerStatus}")
    fun getRetailersList(@Path("retailerStatus") retailerStatus: Int): Call<ArrayList<RetailerDetails>>

    @POST("user/saveUniverseRetailerMapping")
    fun saveUniverseRetailerMapping(@Body universeRetailerMapping: UniverseRetailerMapping): Call<Status>

    @Multipart
    @POST("retailer/shopPic")
    fun upload(@Part body: MultipartBody.Part): Call<Status>

    @Multipart
    @POST("retailer/retailerUniverseShopPhoto")
    fun uploadRetailerUniverseShopPhoto(@Part body: MultipartBody.Part): Call<Status>

    /**
     * Three upload overloads share this name and differ only in their extra text parts; this one
     * and the next return a nullable Call, so Kotlin callers must handle null.
     */
    @Multipart
    @POST("retailer/newRelationshipVisit")
    fun upload(@Part body: MultipartBody.Part, @Part("image_related") locationData: String):
            Call<Status>?

    @Multipart
    @POST("retailer/firstLoginGaragePhoto")
    fun upload(@Part body: MultipartBody.Part, @Part("location") locationData: String?,
               @Part("longitude") longitude: String?, @Part("latitude") latitude: String?): Call<Status>?


}
