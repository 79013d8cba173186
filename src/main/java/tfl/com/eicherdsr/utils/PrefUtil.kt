/*
 * Keeps a login flag in the private preference file opened in init, so every instance reads and
 * writes the same stored value.
 */
package tfl.com.eicherdsr.utils

import android.content.Context
import android.content.SharedPreferences

class PrefUtil(context: Context) {
   var context = context
   private var sharedpreferences: SharedPreferences? = null
   val IS_LOGGED_IN = "is_logged_in"
   val IS_REMEMBER = "is_remember"

   init {
      if (sharedpreferences == null) {
         sharedpreferences = context.getSharedPreferences("egl_pref_util", Context.MODE_PRIVATE)
      }
   }

   fun setIsLoggedIn(isLoggedIn: Boolean) {
      val editor = sharedpreferences!!.edit()
      editor.putBoolean(IS_LOGGED_IN, isLoggedIn)
      // commit writes to disk before returning, blocking the calling thread until the flag is
      // saved.
      editor.commit()
   }

   fun getIsLoggedIn(): Boolean {
      // Returns false until a value has been stored.
      return sharedpreferences!!.getBoolean(IS_LOGGED_IN, false)
   }
}
