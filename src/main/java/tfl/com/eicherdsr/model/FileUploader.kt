package tfl.com.eicherdsr.model

import java.io.File

import okhttp3.MultipartBody

class FileUploader {
    var retailerOwnerPhoto: MultipartBody.Part? = null
    /**
     * This returns the part stored through setShopPhoto, and it is null until that method is
     * called.
     */
    val universeShopPhoto: MultipartBody.Part?
        get() = shopPhoto

    var gstNoPhoto: MultipartBody.Part? = null

    var chequePhotoFile: File? = null
    var retailerOwnerPhotoFile: File? = null
    var gstNoFile: File? = null
    var retailerShopFrontFile: File? = null

    fun setShopPhoto(photo: MultipartBody.Part){
        shopPhoto = photo
    }

    /**
     * This is private, so it is only written through setShopPhoto and only read through
     * universeShopPhoto.
     */
    private var shopPhoto: MultipartBody.Part? = null
    var retailerShopFrontPhoto: MultipartBody.Part? = null
    var chequePhoto: MultipartBody.Part? = null
}
