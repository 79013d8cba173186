package tfl.com.eicherdsr.utils

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.app.ActivityCompat
import com.desmond.squarecamera.CameraActivity
import io.paperdb.Paper
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import tfl.com.eicherdsr.Constants.Constants
import tfl.com.eicherdsr.R
import tfl.com.eicherdsr.model.User
import tfl.com.eicherdsr.server.RestApiImageUpload

object FileUtils {

    /**
     * Longest side, in pixels, of a compressed copy.
     */
    private const val MAX_IMAGE_SIZE = 1024

    /**
     * Asks whether to pick the image from the gallery or take it with the camera, and opens the
     * chosen one through start with requestCode, so the result comes back under that code. The
     * camera is the system's capture intent, or SquareCamera's screen from M until Q. On M and
     * above a missing CAMERA permission is only asked for; the user taps again once it is granted.
     */
    fun selectOrCaptureImage(activity: Activity, requestCode: Int, start: (Intent, Int) -> Unit) {
        val items = arrayOf(activity.getString(R.string.select_from_gallery), activity.getString(R.string.capture_from_camera))
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity.getString(R.string.select_action))
        // The index of which follows the order of items: 0 is gallery, 1 is camera.
        builder.setItems(items) { _, which ->
            when {
                which == 0 -> start(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), requestCode)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && !PermissionUtils.isPermissionGranted(activity, Manifest.permission.CAMERA) ->
                    ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA),
                        PermissionUtils.REQUEST_CAMERA_PERMISSION)
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ->
                    start(Intent(activity, CameraActivity::class.java), requestCode)
                else -> start(Intent(MediaStore.ACTION_IMAGE_CAPTURE), requestCode)
            }
        }
        builder.show()
    }

    /**
     * The image of a gallery or camera result: its Uri, for the preview, and the path of a
     * compressed copy, for the upload. A capture intent without EXTRA_OUTPUT gives no Uri, only a
     * thumbnail Bitmap under "data", which is written to a file first. When compression fails
     * only that Bitmap can be written again, so a failed gallery pick gives null.
     */
    fun imageFromResult(context: Context, data: Intent): Pair<Uri, String>? {
        val bitmap = if (data.data == null) data.extras?.get("data") as Bitmap else null
        val imageUri = data.data ?: AppUtils.getImageUri(context, bitmap!!)
        val filePath = try {
            compressImage(context, imageUri.toString())
        } catch (e: Exception) {
            bitmap?.let { getFilePath(it, context) } ?: return null
        }
        return imageUri to filePath
    }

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
                fileUploader.chequePhotoFile = file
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
