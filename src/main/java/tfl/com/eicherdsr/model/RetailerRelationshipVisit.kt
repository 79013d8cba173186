/*
 * Plain data holder for one retailer relationship visit. It covers the retailer's identity,
 * contact, location, preferences, enrolment flags, bank details and photo references. Every field
 * is nullable and starts as null, so a missing value stays null rather than becoming a default.
 * Because it implements Serializable, a whole instance can be passed as one Serializable value,
 * for example as a Bundle extra.
 */
package tfl.com.eicherdsr.model

import java.io.Serializable

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field makes previously serialized instances fail to deserialize.
 */
class RetailerRelationshipVisit : Serializable {
    var retailerCode: String?=null
    var disCode: String?=null
    /**
     * dsrName and strDSRName are separate fields, and setting one leaves the other unchanged. The
     * same holds for hfrEnrolment and strHFREnrolment, and for rlpRegistered and strRLPRegistered.
     */
    var dsrName: String?=null
    var hfrEnrolment: String?=null
    var retailerOnBoarded: String?=null
    var shopName: String?=null
    var strRLPEnrolment: String?=null
    var retailerName: String?=null
    var marketBeatName: String?=null
    var preferredCallTime: String?=null
    var address: String?=null
    var mobileNo1: String?=null
    var stateId: String?=null
    var stateName: String?=null
    var districtID: String?=null
    var districtName: String?=null
    var tehsil: String?=null
    var pincode: String?=null
    var alternateMobileNo: String?=null
    var prefLanguage1: String?=null
    var prefLanguage2: String?=null
    var customerCategory: String?=null
    var weeklyOffDay: String?=null
    var callFreq: String?=null
    var rlpRegistered: String?=null
    var rLPRetailerCode: String?=null
    var shopPhoto: String?=null
    var adhaarNo: String?=null
    var dateOfBirth: String?=null
    var interestJoinEicher: String?=null
    var reasonNotInterested: String?=null
    var maritalStatus: String?=null
    var typeofOutlet: String?=null
    var retailerPhoto: String?=null
    var distancefromDis: String?=null
    var strWhatsAppNo: String?=null
    var strGSTNo: String?=null
    var anniversary: String?=null
    var accountNo: String?=null
    var bankName: String?=null
    var iFSCCode: String?=null
    var bankCity: String?=null
    var accountHolderName: String?=null
    var accountPhoto: String?=null
    var preferredCallDay: String?=null
    var retailerMobileNo: String?=null
    /**
     * Latitude and longitude are kept as strings, so this class does no numeric checks on them.
     */
    var latitude: String?=null
    var longitude: String?=null
    var geoLocation: String?=null
    var strDSRName: String?=null
    var strHFREnrolment: String?=null
    var strRLPRegistered: String?=null
    var shopAddress: String?=null
    /**
     * addedBy and uvIntUserId are the only numeric fields. Being Int?, they distinguish an unset
     * value (null) from zero.
     */
    var addedBy: Int?=null
    var uvIntUserId: Int?=null
    var onBoardNowLater: String?=null
}
