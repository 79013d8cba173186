package tfl.com.eicherdsr.extensions

import android.app.Activity
import android.content.Intent

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

inline fun <reified T : Any> Activity.launchActivity(noinline init: Intent.() -> Unit = {}) {
    val intent = Intent(this, T::class.java)
    intent.init()
    startActivity(intent)
}

fun replaceFragment(activity: AppCompatActivity, fragment: Fragment, containerId: Int, tag: String) {
    activity.supportFragmentManager.beginTransaction()
        .replace(containerId, fragment, tag)
        .commit()
}

/**
 * Puts the next page on top of the current one in the container; Back returns to the current page,
 * which is the new page's target with the given request code.
 */
fun AppCompatActivity.addFragment(fragment: Fragment, containerId: Int, targetFragment: Fragment, requestCode: Int) {
    fragment.setTargetFragment(targetFragment, requestCode)
    supportFragmentManager.beginTransaction()
        .add(containerId, fragment)
        .addToBackStack(null)
        .commit()
}
