/*
 * Holds one state's id and name as the state spinner lists them.
 */
package tfl.com.eicherdsr.model

class State {
    var id: Long? = null
    var name: String? = null
}
