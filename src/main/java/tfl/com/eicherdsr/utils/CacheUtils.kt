/*
 * Holds in-memory form state in one process-wide singleton: a visit record, a file uploader,
 * several integer selections and two day maps. Callers store values through setters and read them
 * back through getters, and nothing is persisted, so values last only while the process lives.
 * Getters for the object and map fields return a fresh empty instance when nothing was set, and
 * edits to that instance are kept only if it is passed to a setter. clear() puts most fields back
 * to their starting values.
 */
package tfl.com.eicherdsr.utils

import tfl.com.eicherdsr.model.FileUploader
import tfl.com.eicherdsr.model.RetailerRelationshipVisit

object CacheUtils {

    private lateinit var retailerRelationshipVisit: RetailerRelationshipVisit
    private lateinit var fileUploader: FileUploader
    /**
     * Integer fields start at 0, which their getters return until a setter runs.
     */
    private var statePosition: Int = 0
    private var districtPosition: Int = 0
    private var maritalStatus: Int = 0
    private var customerCategory: Int = 0
    private var typeOfOutlet: Int = 0
    private lateinit var weekDayOff: HashMap<Int, String>
    private lateinit var prefDay: HashMap<Int, String>
    private var rlpStatus: Int = 0

    // Before anything is cached, a fresh instance is returned without being stored.
    fun getNewVisit(): RetailerRelationshipVisit {
        return if (this::retailerRelationshipVisit.isInitialized)
            retailerRelationshipVisit
        else
            RetailerRelationshipVisit()
    }

    fun setNewVisit(retailerRelationshipVisit: RetailerRelationshipVisit) {
        this.retailerRelationshipVisit = retailerRelationshipVisit
    }

    /**
     * Stores a fresh visit, so later getNewVisit calls return this one stored instance instead of
     * a new one each time.
     */
    fun clearNewRetailer() {
        retailerRelationshipVisit = RetailerRelationshipVisit()
    }

    fun setFileUploader(fileUploader: FileUploader) {
        this.fileUploader = fileUploader
    }

    fun setDistrictPosition(districtPosition: Int) {
        this.districtPosition = districtPosition
    }

    fun setStatePosition(statePosition: Int) {
        this.statePosition = statePosition
    }

    fun getStatePosition(): Int {
        return statePosition
    }

    fun setMaritalStatus(maritalStatus: Int) {
        this.maritalStatus = maritalStatus
    }

    fun setCustomerCategory(customerCategory: Int) {
        this.customerCategory = customerCategory
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it appear in later reads; when
     * unset, the map returned is not stored.
     */
    fun getWeeklyDayOff(): HashMap<Int, String> {
        return if (this::weekDayOff.isInitialized)
            weekDayOff
        else
            HashMap()
    }

    fun getPrefDay(): HashMap<Int, String> {
        return if (this::prefDay.isInitialized)
            prefDay
        else
            HashMap()
    }

    fun setTypeOfOutlet(typeOfOutlet: Int) {
        this.typeOfOutlet = typeOfOutlet
    }

    fun setRLPStatus(rlpStatus: Int) {
        this.rlpStatus = rlpStatus
    }

    fun getMaritalStatus(): Int {
        return maritalStatus
    }

    fun getDistrictPosition(): Int {
        return districtPosition
    }

    fun getCustomerCategory(): Int {
        return customerCategory
    }

    fun getRLPStatus(): Int {
        return rlpStatus
    }

    fun setWeeklyDayOff(weekDayOff: HashMap<Int, String>) {
        this.weekDayOff = weekDayOff
    }

    fun setPrefDay(prefDay: HashMap<Int, String>) {
        this.prefDay = prefDay
    }

    fun getTypeOfOutlet(): Int {
        return typeOfOutlet
    }

    /**
     * Same rule as getNewVisit: when unset, the FileUploader returned is not stored.
     */
    fun getFileUploader(): FileUploader {
        return if (this::fileUploader.isInitialized)
            fileUploader
        else
            FileUploader()
    }

    /**
     * Replaces objects and maps with new instances, so references callers still hold to the old
     * ones no longer reach the cache.
     */
    fun clear() {
        retailerRelationshipVisit = RetailerRelationshipVisit()
        fileUploader = FileUploader()
        statePosition = 0
        districtPosition = 0
        maritalStatus = 0
        customerCategory = 0
        typeOfOutlet = 0
        weekDayOff = HashMap()
        prefDay = HashMap()
    }

}
