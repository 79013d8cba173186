package tfl.com.eicherdsr.model

/**
 * A geocoded address, filled by GPSTracker.getAddress.
 */
class Address {
    var joinAddress: String? = null
}
