/*
 * Holds a distributor code, null until set, and a user id that starts at zero.
 */
package tfl.com.eicherdsr.model

class DistributorRetailerCode {
    var distributorCode : String? = null
    var userId            = 0
}
