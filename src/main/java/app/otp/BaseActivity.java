package app.otp;

/**
 * Declares nothing itself. All behaviour comes from base.CoreActivity.
 */
public abstract class BaseActivity extends base.CoreActivity {
}
