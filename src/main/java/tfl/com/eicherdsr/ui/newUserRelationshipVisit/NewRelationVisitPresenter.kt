/*
 * Runs the server work of the new-user relationship visit screen through an attached view. Each
 * call shows the view's progress dialog, makes one request and stops the dialog before reporting.
 * attachView must run before any other method, because the view field is lateinit. The state,
 * district and distributor-code lookups put a hint entry at index 0 and hand the list to the view.
 * Submitting is two steps: uploadImages uploads the cached photos on a background thread and
 * writes each returned string into the cached visit, and on success submitDataToServer sends that
 * visit, where code "1" returns the user home.
 */
package tfl.com.eicherdsr.ui.newUserRelationshipVisit

import android.os.AsyncTask

import javax.inject.Inject

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.base.Presenter
import tfl.com.eicherdsr.model.DistributorRetailerCode
import tfl.com.eicherdsr.model.District
import tfl.com.eicherdsr.model.RetailerRelationshipVisit
import tfl.com.eicherdsr.model.State
import tfl.com.eicherdsr.model.Status
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestAPI
import tfl.com.eicherdsr.utils.CacheUtils
import tfl.com.eicherdsr.utils.FileUtils

class NewRelationVisitPresenter @Inject
constructor() : Presenter<NewRelationVisitView> {

    // Set only by attachView. Reading it earlier throws UninitializedPropertyAccessException.
    private lateinit var view: NewRelationVisitView

    fun attachView(view: NewRelationVisitView) {
        this.view = view
    }

    // Both callbacks stop the dialog before anything else. A null body, as Retrofit gives for a
    // non-2xx response, only stops the dialog and shows no message.
    fun submitDataToServer(user: User, retailerRelationshipVisit: RetailerRelationshipVisit) {
        view.showDialog()
        RestAPI.Service.service(user).saveRelationshipVisitForNewUser(retailerRelationshipVisit).enqueue(
                object : Callback<Status> {
                    override fun onResponse(call: Call<Status>, response: Response<Status>) {
                        view.stopDialog()
                        response.body()?.let {

                            // The code is compared as a string. "1" goes home with the server
                            // message, and any other code, e.g. "0", shows that message as an
                            // error.
                            if (it.code == "1")
                                view.navigateToHomeScreen(it.message!!)
                            else
                                view.showError(it.message!!)
                        }
                    }

                    override fun onFailure(call: Call<Status>, t: Throwable) {
                        view.stopDialog()
                        // Transport failures here get a fixed English text, while the lookup calls
                        // below read R.string.error_problem_occured.
                        view.showError("Problem occurred while handling request.")
                    }
                }
        )
    }

    //API called to get state data
    fun getStateData(user: User) {

        view.showDialog()
        RestAPI.Service.service(user).getStateData().enqueue(object : Callback<ArrayList<State>> {
            override fun onResponse(call: Call<ArrayList<State>>, response: Response<ArrayList<State>>) {
                view.stopDialog()

                // A null body only stops the dialog, and the view gets nothing.
                response.body()?.let { statesList ->

                    val hintState = State()
                    // The hint has id 0 and is put first so the spinner opens on a prompt; e.g.
                    // server list [A, B] becomes [State*, A, B]. An empty list is not passed on,
                    // so the view keeps its previous content.
                    hintState.name = "State*"
                    hintState.id = 0
                    if (statesList.isNotEmpty()) {
                        statesList.add(0, hintState)
                        view.setStateSpinner(statesList)
                    }
                }
            }

            override fun onFailure(call: Call<ArrayList<State>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })

    }

    //API called to get District data
    fun getDistrictData(user: User, stateId: Long?) {
        view.showDialog()
        // stateId must be non-null, and the Long is narrowed to Int for the request.
        RestAPI.Service.service(user).getDistrictData(stateId!!.toInt()).enqueue(object : Callback<ArrayList<District>> {
            override fun onResponse(call: Call<ArrayList<District>>, response: Response<ArrayList<District>>) {
                view.stopDialog()

                response.body()?.let { districtList->
                    val hintDistrict = District()
                    // Same hint pattern as the states: districtId 0 at index 0, and an empty list
                    // is not passed on.
                    hintDistrict.districtName = "District*"
                    hintDistrict.districtId = 0
                    if (districtList.isNotEmpty()) {
                        districtList.add(0, hintDistrict)
                        view.setDistrictSpinner(districtList)
                    }
                }
            }

            override fun onFailure(call: Call<ArrayList<District>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))
            }
        })

    }

    fun uploadImages(user: User) {


        uploadPhotos(user)

    }


    // The uploads run in AsyncTask.doInBackground, off the main thread. onPostExecute then runs on
    // the main thread.
    private fun uploadPhotos(user: User) {
        view.showDialog()
        object : AsyncTask<Void, Void, Status>() {

            override fun doInBackground(vararg params: Void): tfl.com.eicherdsr.model.Status {
                val status = tfl.com.eicherdsr.model.Status()
                // The cached visit is edited here and written back only at the end of this method,
                // so submitDataToServer reads the updated copy.
                val newVisit = CacheUtils.getNewVisit()
                val fileUploader = CacheUtils.getFileUploader()
                val retailerOwnerPhoto = fileUploader.retailerOwnerPhoto
                // Photos are sent in order: owner, shop front, cheque, GST. A null photo is
                // skipped and its field left as it was. A non-null photo must return a non-empty
                // string, otherwise the run stops with code "400" and the earlier results are not
                // written back to the cache.
                if (retailerOwnerPhoto != null) {
                    var resStr = FileUtils.sendImageToServer(retailerOwnerPhoto, Constants.RETAILER_PHOTO)
                    if (resStr.isNullOrEmpty()) {
                        status.code = "400"
                        status.message = "Failed"
                        return status
                    } else
                        newVisit.retailerPhoto = resStr

                }
                val retailerShopFrontPhoto = fileUploader.retailerShopFrontPhoto
                if (retailerShopFrontPhoto != null) {
                    var resStr = FileUtils.sendImageToServer(retailerShopFrontPhoto, Constants.SHOP_FRONT_PHOTO)
                    if (resStr.isNullOrEmpty()) {
                        status.code = "400"
                        status.message = "Failed"
                        return status
                    } else
                        newVisit.shopPhoto = resStr
                }

                val chequePhoto = fileUploader.chequePhoto
                if (chequePhoto != null) {
                    var resStr = FileUtils.sendImageToServer(chequePhoto, Constants.CHEQUE_PHOTO)
                    if (resStr.isNullOrEmpty()) {
                        status.code = "400"
                        status.message = "Failed"
                        return status
                    } else
                        newVisit.accountPhoto = resStr
                }

                val gstNoPhoto = fileUploader.gstNoPhoto
                if (gstNoPhoto != null) {
                    var resStr = FileUtils.sendImageToServer(gstNoPhoto, Constants.GST_NO_PHOTO)
                    if (resStr.isNullOrEmpty()) {
                        status.code = "400"
                        status.message = "Failed"
                        return status
                    } else
                        newVisit.strGSTNo = resStr
                }
                // This is reached only when every non-null photo uploaded, including the case
                // where all four are null.
                status.code = Constants.SUCCESS_CODE
                status.message = "Success"
                CacheUtils.setNewVisit(newVisit)
                return status
            }

            override fun onPostExecute(status: tfl.com.eicherdsr.model.Status) {
                view.stopDialog()
                // On success the save call starts and shows its own dialog. Any other code shows
                // "Files upload issue" and nothing is submitted.
                if (status.code == Constants.SUCCESS_CODE) {
                    submitDataToServer(user, CacheUtils.getNewVisit())
                } else
                    view.showError("Files upload issue")

                super.onPostExecute(status)
            }

        }.execute()

    }

    //API called to get Distributor Code data
    fun loadDisCode(user: User) {
        view.showDialog()
        RestAPI.Service.service(user).getDistributorCode().enqueue(object : Callback<ArrayList<DistributorRetailerCode>> {
            override fun onResponse(call: Call<ArrayList<DistributorRetailerCode>>, response: Response<ArrayList<DistributorRetailerCode>>) {
                view.stopDialog()
                response.body()?.let {

                    // The hint uses userId 0 and a "Distributor Code*" label. As with the other
                    // lookups, it is added only when the list is non-empty.
                    val hint = DistributorRetailerCode()
                    hint.distributorCode = "Distributor Code*"
                    hint.userId = 0
                    if (it.isNotEmpty()) {
                        it.add(0, hint)
                        view.setCodeSpinner(it)
                    }
                }
            }

            override fun onFailure(call: Call<ArrayList<DistributorRetailerCode>>, t: Throwable) {
                view.stopDialog()
                view.showError(view.getContext().getString(R.string.error_problem_occured))

            }
        })
    }
}
