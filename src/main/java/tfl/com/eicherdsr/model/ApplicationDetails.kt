package tfl.com.eicherdsr.model

/**
 * Property initializers run in order, so setappVersion and setreqFrom start as null.
 */
class ApplicationDetails {

    var appVersion: String? = null
    var reqFrom: String? = null

    // Read back the value captured at construction; writing updates appVersion
    var setappVersion: String? = appVersion
        set(value) {
            appVersion = value
        }

    // Read back the value captured at construction; writing updates reqFrom
    var setreqFrom: String? = reqFrom
        set(value) {
            reqFrom = value
        }
}
