/*
 * Links a navigation drawer to the toolbar's toggle button and hides the soft keyboard each time
 * the drawer finishes opening or closing. The toolbar is cast to MaterialToolbar when the object
 * is built, so passing any other View type fails at construction.
 */
package app.otp

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.appbar.MaterialToolbar
import com.railtel.railwirewifi.R

class DrawerKeyboardToggle(
    val activity: Activity,
    drawerLayout: DrawerLayout?,
    toolbar: View
) :
    ActionBarDrawerToggle(
        activity, drawerLayout, toolbar as MaterialToolbar?,
        R.string.navigation_drawer_open, R.string.navigation_drawer_close
    ) {
    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        try {
            val imm: InputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // currentFocus!! throws when no view has focus. The catch absorbs that, and super has
            // already run, so the drawer still opens normally.
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        } catch (e: Exception) {
            e.stackTrace
        }
    }

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        try {
            val imm: InputMethodManager =
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
            // Here a missing focus passes a null token instead of throwing.
            imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
        } catch (e: Exception) {
            e.stackTrace
        }
    }
}
