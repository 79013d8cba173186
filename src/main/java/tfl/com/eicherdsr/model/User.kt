/*
 * Holds the signed-in user; the screens here read it from Paper under Constants.KEY_USER.
 */
package tfl.com.eicherdsr.model

class User {
    var userId: String? = null
    var password: String? = null
    var userType: String? = null
    var name: String? = null
    var mobileNo1: String? = null
    var version: String? = null
    var strDisCode: String? = null
    var otp: String? = null
}
