/*
 * Holds shared keys and codes as companion members, usable without an instance. The const entries
 * are inlined at compile time wherever they are used, while the plain val entries are read through
 * the companion at runtime.
 */
package tfl.com.eicherdsr.Constants

class Constants {
   companion object{
       const val IS_HOME_ACTIVITY = "home_activity"
       const val DISTRICT = "district"
       const val STATE = "state"
       const val DIS_CODE = "dis_code"
       const val RET_CODE = "ret_code"
       /**
        * Retailer type codes used in this program: 0 default, 1 existing, 2 new, 3 for the
        * universal-mapping existing case.
        */
       const val DEFAULT_RETAILERS = 0
       const val NEW_RETAILER = 2
       const val EXISTING_RETAILER = 1
       const val UV_EXISTING_RETAILER = 3

       /**
        * Keys naming the photo and gift kinds.
        */
       const val RETAILER_PHOTO = "retailer_photo"
       const val SHOP_FRONT_PHOTO = "shop_front_photo"
       const val CHEQUE_PHOTO = "cheque_photo"
       const val GST_NO_PHOTO = "gst_photo"
       const val GOLD_VOUCHER = "gold_voucher"
       const val VEHICLES = "Vehicle"
       const val GIFTS = "Gifts"
       const val LIFAFA = "Lifafa"

       val KEY_USER = "user"
       /**
        * A String, so it matches codes held as text, not numeric values.
        */
       val SUCCESS_CODE = "200"
       val PAYTM = "paytm"
       val CASH = "CASH"
       val ADD_MECHANIC_URL = "http://partner-portal.example/ADDmehanic.aspx"
       val MODE = "mode"
       val REDEMPTION = "redemption"
       val KEY_LANGUAGE = "selected_langauge"
       val FROM = "from"
       val egl = "egl"
       val egp = "egp"
   }
}
