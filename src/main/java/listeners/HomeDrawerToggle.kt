package listeners

import android.app.Activity
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import com.railtel.railwirewifi.R

/**
 * Drawer toggle of the selfcare home screen: opening or closing the drawer hides the soft
 * keyboard (as app.otp.DrawerKeyboardToggle does for the scanner screen).
 */
class HomeDrawerToggle(
    val activity: Activity,
    drawerLayout: DrawerLayout?,
    toolbar: View
) : ActionBarDrawerToggle(
    activity, drawerLayout, toolbar as Toolbar?,
    R.string.navigation_drawer_open, R.string.navigation_drawer_close
) {
    override fun onDrawerOpened(drawerView: View) {
        super.onDrawerOpened(drawerView)
        hideKeyboard()
    }

    override fun onDrawerClosed(drawerView: View) {
        super.onDrawerClosed(drawerView)
        hideKeyboard()
    }

    private fun hideKeyboard() {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(activity.currentFocus?.windowToken, 0)
    }
}
