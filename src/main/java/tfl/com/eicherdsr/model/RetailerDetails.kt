/*
 * Holds the data fields of one retailer record, all nullable so that any missing value stays null.
 */
package tfl.com.eicherdsr.model

import java.io.Serializable

/**
 * Implements Serializable, so any field added here must also be serializable; the String and Int
 * fields already are.
 */
class RetailerDetails : Serializable {
    var retailerStatus: String? = null
    var status: String? = null
    var userName: String? = null
    var shopName: String? = null
    var address: String? = null
    var mobileNo: String? = null
    var rlpStatus: Int? = null
    var state: String? = null
    var district: String? = null
    var districtId: String? = null
    var stateId: String? = null
    var pinCode: String? = null
    var city: String? = null
    var userId: Int? = null
    var dsrName: String? = null
    var disCode: String? = null
    var retCode: String? = null
}
