package app.otp;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base screen: an AppCompatActivity whose action bar is also reachable as the title bar.
 */
public abstract class BaseActivity extends AppCompatActivity {
    public ActionBar getTitleBar() {
        return getSupportActionBar();
    }
}
