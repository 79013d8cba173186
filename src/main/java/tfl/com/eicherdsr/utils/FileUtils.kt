package tfl.com.eicherdsr.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import io.paperdb.Paper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestApiImageUpload

object FileUtils {

    /**
     * Longest side, in pixels, of a compressed copy.
     */
    private const val MAX_IMAGE_SIZE = 1024

    /**
     * Decodes the image at uriString, scales it down and writes it as a JPEG into the app's files.
     * Throws when the image cannot be read.
     */
    fun compressImage(context: Context, uriString: String): String {
        val uri = Uri.parse(uriString)
        val bounds = BitmapFactory.Options()
        bounds.inJustDecodeBounds = true
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, bounds) }

        val options = BitmapFactory.Options()
        var sampleSize = 1
        while (bounds.outWidth / (sampleSize * 2) >= MAX_IMAGE_SIZE || bounds.outHeight / (sampleSize * 2) >= MAX_IMAGE_SIZE) {
            sampleSize *= 2
        }
        options.inSampleSize = sampleSize
        val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            ?: throw IOException("Cannot read image $uriString")
        return getFilePath(bitmap, context)
    }

    /**
     * Writes bitmap as a compressed JPEG into the app's files and gives its path.
     */
    fun getFilePath(bitmap: Bitmap, context: Context): String {
        val file = File.createTempFile("IMG_", ".jpg", context.filesDir)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file.absolutePath
    }

    /**
     * Keeps the image at filePath on the cached file uploader under its request code:
     * 1 retailer photo, 2 shop front, 3 GST, 4 cheque, 5 universe retailer shop photo.
     */
    fun setToFileUploader(requestCode: Int, filePath: String) {
        val file = File(filePath)
        val part = MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse("image/*"), file))
        val fileUploader = CacheUtils.getFileUploader()
        when (requestCode) {
            1 -> {
                fileUploader.retailerOwnerPhoto = part
                fileUploader.retailerOwnerPhotoFile = file
            }
            2 -> {
                fileUploader.retailerShopFrontPhoto = part
                fileUploader.retailerShopFrontFile = file
            }
            3 -> {
                fileUploader.gstNoPhoto = part
                fileUploader.gstNoFile = file
            }
            4 -> {
                fileUploader.chequePhoto = part
                fileUploader.checkPhotoFile = file
            }
            5 -> fileUploader.setShopPhoto(part)
        }
        CacheUtils.setFileUploader(fileUploader)
    }

    /**
     * Uploads one visit photo for the stored user and gives the name the server stored it under,
     * or null when the upload fails. Blocking: call it off the main thread.
     */
    fun sendImageToServer(part: MultipartBody.Part, tag: String): String? {
        val user: User = Paper.book().read(Constants.KEY_USER, User())
        return try {
            RestApiImageUpload.service(user).upload(part, tag)?.execute()?.body()?.message
        } catch (e: IOException) {
            null
        }
    }

    /**
     * Uploads the universe retailer's shop photo and gives the name the server stored it under,
     * or null when there is no photo or the upload fails. Blocking: call it off the main thread.
     */
    fun sendDSRShopImageToServer(context: Context, part: MultipartBody.Part?, user: User): String? {
        if (part == null) {
            return null
        }
        return try {
            RestApiImageUpload.service(user).uploadRetailerUniverseShopPhoto(part).execute().body()?.message
        } catch (e: IOException) {
            null
        }
    }
}
