/*
 * Holds one retailer-universe mapping as mutable, nullable properties.
 * APIService.saveUniverseRetailerMapping sends an instance as its JSON body, so the property names
 * become the JSON keys, and Gson as built in ServiceGenerator leaves out properties that are still
 * null.
 */
package tfl.com.eicherdsr.model

class UniverseRetailerMapping {
    var address1: String? = null
    /**
     * addedBy is the only numeric property; every other field, including ids, codes, distance and
     * pincode, is sent as text.
     */
    var addedBy: Long? = null
    var cityName: String? = null
    var districtID: String? = null
    var disCode: String? = null
    var disName: String? = null
    var distance: String? = null
    var districtName: String? = null
    var dsrCode: String? = null
    var dsrName: String? = null
    var geoAddress: String? = null
    var geoCode: String? = null
    var landMark: String? = null
    var marketBeat: String? = null
    var mobileNo: String? = null
    var pincode: String? = null
    var retCodeToBeGenerated: String? = null
    var retailerCode: String? = null
    var retailerStatus: String? = null
    var shopPhoto: String? = null
    var shopName: String? = null
    var typesOfOutlet: String? = null
    var stateId: String? = null
    var stateName: String? = null
    var userName: String? = null
}
