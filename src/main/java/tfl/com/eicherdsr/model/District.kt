/*
 * Holds one district's id and name as the district spinner lists them.
 */
package tfl.com.eicherdsr.model

class District {
    var districtId: Long? = null
    var districtName: String? = null
}
