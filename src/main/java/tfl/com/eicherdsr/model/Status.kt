/*
 * Holds a status code and message pair, both nullable.
 */
package tfl.com.eicherdsr.model

class Status {
    var code: String? = null
    var message: String? = null
}
