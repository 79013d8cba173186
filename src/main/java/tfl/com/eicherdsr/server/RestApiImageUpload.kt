package tfl.com.eicherdsr.server

import tfl.com.eicherdsr.model.User

class RestApiImageUpload {

    companion object Service {

        // A null username or password becomes the text "null", which ServiceGenerator treats as missing
        fun service(username: String?, password: String?): APIService {
            return ServiceGenerator.createService(APIService::class.java, APIService.ApiService.API_URL_Image_URL, "$username", "$password")
        }

        fun service(user: User): APIService {
            return service(user.userId, user.password)
        }
    }
}
