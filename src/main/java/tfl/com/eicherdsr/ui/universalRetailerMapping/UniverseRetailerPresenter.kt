/*
 * Drives a retailer mapping screen: it loads states, districts, retailer codes and a shop name
 * over Retrofit, and saves a mapping record, passing every result back to the attached view.
 * attachView must be called first, because each request method shows a dialog on the view and its
 * callbacks stop it. Lists from the server get a placeholder entry with id 0 at index 0 before
 * they reach the view. Saving starts in sendImageToServer, which can upload a shop photo on a
 * background task, store the returned name in the mapping and then post the mapping.
 */
package tfl.com.eicherdsr.ui.universalRetailerMapping

import android.annotation.SuppressLint
import android.os.AsyncTask
import android.text.TextUtils
import io.paperdb.Paper
import javax.inject.Inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.FileUploader
import tfl.com.eicherdsr.model.State
import tfl.com.eicherdsr.model.Status
import tfl.com.eicherdsr.model.UniverseRetailerMapping
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestAPI
import tfl.com.eicherdsr.utils.FileUtils

class UniverseRetailerPresenter @Inject constructor() : Presenter<UniverseRetailerView> {
    /**
     * Set only by attachView; any request made before that throws
     * UninitializedPropertyAccessException at the first view call.
     */
    private lateinit var view: UniverseRetailerView
    fun attachView(view: UniverseRetailerView) {
        this.view = view
    }

    fun getStateData(user: User) {
        view.showDialog()
        val apiInterface = RestAPI.Service.service(user)
        apiInterface.getStateData().enqueue(object : Callback<ArrayList<State>> {
            override fun onResponse(call: Call<ArrayList<State>>, response: Response<ArrayList<State>>) {
                view.stopDialog()
                val stateList = response.body()
                // A null or empty body leaves the view without a list and without an error; only
                // the dialog is stopped.
                if (stateList != null && stateList.isNotEmpty()) {
                    val stateDefault = State()
                    stateDefault.name = "State*"
                    stateDefault.id = 0L
                    // The placeholder goes in front of the server data, so 5 states from the
                    // server reach the spinner as 6 entries, with "State*" at position 0.
                    stateList.add(0, stateDefault)
                    view.setStateSpinner(stateList)
                }
            }

            override fun onFailure(call: Call<ArrayList<State>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))

            }
        })
    }

    fun getDistrictData(user: User, stateId: Long?) {
        view.showDialog()
        val apiInterface = RestAPI.Service.service(user)
        // stateId must not be null: the !! throws after the dialog is already shown, so no
        // callback ever stops that dialog. The Long id is narrowed to Int for the request.
        apiInterface.getDistrictData(stateId!!.toInt()).enqueue(object : Callback<ArrayList<District>> {
            override fun onResponse(call: Call<ArrayList<District>>, response: Response<ArrayList<District>>) {
                view.stopDialog()
                val districtList = response.body()
                if (districtList != null && districtList.isNotEmpty()) {
                    val districtDefault = District()
                    districtDefault.districtName = "District*"
                    districtDefault.districtId = 0L
                    districtList.add(0, districtDefault)
                    view.setDistrictSpinner(districtList)
                }
            }

            override fun onFailure(call: Call<ArrayList<District>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })
    }

    fun getRetailerUniqueCode(user: User, searchString: String) {
        view.showDialog()
        val apiService = RestAPI.Service.service(user)
        apiService.getRetailerCodeList(searchString).enqueue(object : Callback<ArrayList<DistributorRetailerCode>> {
            override fun onResponse(
                call: Call<ArrayList<DistributorRetailerCode>>,
                response: Response<ArrayList<DistributorRetailerCode>>
            ) {
                view.stopDialog()
                val retailerCodeList = response.body()
                if (retailerCodeList != null && retailerCodeList.isNotEmpty()) {
                    val retailerCodeDefault = DistributorRetailerCode()
                    retailerCodeDefault.distributorCode = "Retailer Unique Code*"
                    // The placeholder uses userId 0, in the same way as the state and district
                    // placeholders use id 0.
                    retailerCodeDefault.userId = 0
                    retailerCodeList.add(0, retailerCodeDefault)
                    view.setRetailerUniqueCode(retailerCodeList)
                }
            }

            override fun onFailure(call: Call<ArrayList<DistributorRetailerCode>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })
    }

    fun sendImageToServer(
        user: User,
        universalRetailerMapping: UniverseRetailerMapping,
        fileUploader: FileUploader?
    ) {
        // With no uploader, the mapping is posted at once and no background task is started.
        if (fileUploader == null) {
            sendRetailerMappingDataToServer(user, universalRetailerMapping)
            return
        }
        view.showDialog()
        @SuppressLint("StaticFieldLeak")
        val asyncTask = object : AsyncTask<Void, Void, Status>() {
            // Runs on the main thread after doInBackground returns and stops the dialog shown
            // before execute; the returned status is not read.
            override fun onPostExecute(status: tfl.com.eicherdsr.model.Status?) {
                super.onPostExecute(status)
                view.stopDialog()
            }

            override fun doInBackground(vararg voids: Void): tfl.com.eicherdsr.model.Status? {
                // Without a shop photo the mapping is sent with shopPhoto left as it was.
                if (fileUploader.universeShopPhoto != null) {
                    val photoName = FileUtils.sendDSRShopImageToServer(
                        view.getContext(),
                        fileUploader.universeShopPhoto,
                        Paper.book().read(Constants.KEY_USER, User())
                    )
                    // An empty or null photo name ends the task without posting the mapping, so
                    // nothing is saved and no error is shown.
                    if (TextUtils.isEmpty(photoName).not()) {
                        universalRetailerMapping.shopPhoto = photoName
                    } else {
                        return null
                    }
                }
                // The post is only enqueued here, so doInBackground returns before the server
                // answers and the result arrives in the Retrofit callback.
                sendRetailerMappingDataToServer(user, universalRetailerMapping)

                // Each path returns null; the Status type parameter carries no result to
                // onPostExecute.
                return null
            }
        }
        asyncTask.execute()
    }


    fun sendRetailerMappingDataToServer(mUser: User, universalRetailerMapping: UniverseRetailerMapping) {
        view.showDialog()
        val apiService = RestAPI.Service.service(mUser)
        apiService.saveUniverseRetailerMapping(universalRetailerMapping).enqueue(object : Callback<Status> {
            override fun onResponse(call: Call<Status>, response: Response<Status>) {
                view.stopDialog()
                // A missing body or a blank code ends the callback with no message after the
                // dialog is stopped.
                val status = response.body() ?: return

                val statusCode = status.code
                if (statusCode.isNullOrBlank()) {
                    return
                }
                // Code "0" only shows the server message, "1" shows it and then navigates home,
                // and any other code is ignored; for "0" or "1" the message must not be null, or
                // the !! throws.
                when (statusCode) {
                    "0" -> {
                        view.showError(status.message!!)
                    }
                    "1" -> {
                        view.showError(status.message!!)
                        view.navigateToHomeScreen()
                    }
                }
            }

            override fun onFailure(call: Call<Status>, t: Throwable) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })
    }

    fun getShopName(user: User, userId: Int) {
        view.showDialog()
        val apiInterface = RestAPI.Service.service(user)
        apiInterface.getShopName(userId).enqueue(object : Callback<List<String>> {
            override fun onResponse(call: Call<List<String>>, response: Response<List<String>>) {
                view.stopDialog()
                val shopNameList = response.body()

                // Only the first name in the list is used; a null or empty list shows the generic
                // error.
                if (!shopNameList.isNullOrEmpty()) {
                    view.setShopName(shopNameList[0])
                } else {
                    view.showError(view.getContext().getString(R.string.error_problem_occured))

                }
            }

            override fun onFailure(call: Call<List<String>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))

            }
        })
    }


}
