/*
 * Runs a mobile-number login screen that requests an OTP and, on success, opens VerifyOTP with the
 * number. onCreate builds a Credentials API client, attaches listeners to the number field and
 * submit card, and starts a timer that drives the banner pager until onDestroy cancels it. Each
 * onStart asks for a phone-number hint, and the picked number comes back through onActivityResult
 * into the number field. sendOtp checks the number's length and connectivity, disables the submit
 * card and sends the request through WebRequester. The listener's outcome is handed to UI tasks,
 * and a granted SMS permission also triggers sendOtp.
 */
package net.fennenex.wani.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.viewpager.widget.ViewPager
import app.billing.responses.ActivityTaskRunnable
import app.billing.responses.ScreenClickListener
import app.network.WebRequester
import app.otp.AccessPointLoadTask
import app.otp.BaseActivity
import app.otp.DelayedUiTask
import app.otp.LoginLongClickListener
import app.otp.LoginProgressTask
import app.otp.PostTimerTask
import app.wifi.BannerPagerAdapter
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.credentials.Credential
import com.google.android.gms.auth.api.credentials.HintRequest
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.material.textfield.TextInputEditText
import com.railtel.railwirewifi.R
import data.ssid.InvDbHelper
import java.nio.charset.Charset
import java.io.IOException
import java.util.Timer
import kotlin.jvm.internal.Ref
import me.relex.circleindicator.CircleIndicator
import me.relex.circleindicator.Config
import org.json.JSONObject

/**
 * The login flow of the application. User will enter 10 digit mobile number.
 * Authenticate your mobile number by sending otp. Read mobile number from your SIM(If available)
 * and prompt a dialog to select the sim number.
 */
class LoginActivity : BaseActivity() {
    /**
     * Has the same value as smsPermissionRequestCode, but the two never collide because hint
     * results arrive in onActivityResult and permission results arrive in
     * onRequestPermissionsResult.
     */
    private val HINT_REQUEST_CODE = 123
    lateinit var googleApiClient:GoogleApiClient
    private val smsPermissionRequestCode = 123
    lateinit var dbHelper:InvDbHelper
    /**
     * Held so that onDestroy can cancel the banner timer, whose thread would otherwise keep
     * running after the activity is gone.
     */
    private var bannerTimer: Timer? = null
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == HINT_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The picked hint is read from the result extras under this Credential key.
                val credential = data?.getParcelableExtra<Credential>("com.google.android.gms.credentials.Credential")
                Log.d("result", "" + credential?.id)
                // keep only the last 10 digits of the picked number
                findViewById<TextInputEditText>(R.id.mobile_edit_text).setText(
                    credential?.id!!.substring(credential!!.id.length - 10)
                )
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()

        setContentView(R.layout.activity_login)

        dbHelper = InvDbHelper(this)

        // If building or connecting fails, the exception is only printed and googleApiClient stays
        // unassigned, yet requestPhoneHint in onStart reads it.
        try {
            val builder = GoogleApiClient.Builder(this)
            builder.addApi(Auth.CREDENTIALS_API)
            googleApiClient = builder.build()
            googleApiClient.connect()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        findViewById<TextInputEditText>(R.id.mobile_edit_text).setOnLongClickListener(LoginLongClickListener(this))
        findViewById<CardView>(R.id.btnSubmit).setOnClickListener(ScreenClickListener(this))

        val bannerAdapter = BannerPagerAdapter(this)
        findViewById<ViewPager>(R.id.view_pager).adapter = bannerAdapter

        findViewById<CircleIndicator>(R.id.indicator).setViewPager(findViewById<ViewPager>(R.id.view_pager))
        // The indicator must be bound to the pager before initialize, and the scale_with_alpha
        // animator animates the dot changes.
        findViewById<CircleIndicator>(R.id.indicator).initialize(Config.Builder().width(0).height(0).margin(0).animator(R.animator.scale_with_alpha)
            .animatorReverse(0).drawable(R.drawable.gray_radius).drawableUnselected(R.drawable.gray_radius).build())

        findViewById<CircleIndicator>(R.id.indicator).dataSetObserver
            .let {
                // Registering the indicator's observer on the adapter lets the dots follow any
                // change in the adapter's page set.
                bannerAdapter.registerDataSetObserver(it)

                //Auto start of viewpager
                val handler = Handler(Looper.myLooper()!!)
                // Looper.myLooper() here is the main looper because onCreate runs on the main
                // thread. The task gets a fresh mutable Int holder starting at 0.
                val bannerTask = DelayedUiTask(Ref.IntRef(), 3, this)
                val timer = Timer() // This will create a new Thread
                // The first run comes after 500 ms and then one every 3000 ms on the Timer's own
                // thread. The handler is passed so the work can reach the main looper.
                timer.schedule(PostTimerTask(handler,bannerTask), 500, 3000) // delay in ms
                bannerTimer = timer
            }
    }

    override fun onDestroy() {
        bannerTimer?.cancel()
        super.onDestroy()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // An empty grantResults array means the request was interrupted, so that case falls
        // through to the not-granted log.
        if (requestCode == smsPermissionRequestCode) {

            // Check if the only required permission has been granted
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.i("Permission", "SMS permission has now been granted. Showing result.")
                sendOtp()
                Toast.makeText(this, "SMS Permission is Granted", Toast.LENGTH_SHORT)
                    .show()
            } else {
                Log.i("Permission", "SMS permission was NOT granted.")
            }

        }
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so the hint picker opens each time the activity becomes
        // visible again.
        requestPhoneHint()
        AccessPointLoadTask(this).execute()
    }

    fun sendOtp(){
        val mobileNumber = findViewById<TextInputEditText>(R.id.mobile_edit_text).text.toString()
        // Only the length is checked, so "98765" gets the invalid-number message while any
        // 10-character text goes ahead.
        if(mobileNumber.length == 10){
            /*FORCEFUL CHECK NETWORK CONNECTIVITY*/
            val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            // With no active network, or one that is not connected, the method shows a message and
            // returns before the submit card is disabled.
            if(networkInfo == null || !networkInfo.isConnected) {
                try {
                    runOnUiThread(DelayedUiTask(this, "Please check your internet", 0))
                } catch (e: Exception) {
                    // ignored
                }
                return
            }

            // The number is appended directly to the base URL and send-OTP path resources.
            val url = "${getString(R.string.base_url)}${getString(R.string.api_send_otp)}$mobileNumber"
            runOnUiThread(LoginProgressTask(this, 0))
            // This blocks repeated taps while the request is in flight.
            findViewById<CardView>(R.id.btnSubmit).isEnabled = false

            val requester = WebRequester(object : WebRequester.ResponseListener {
                override fun onResponse(
                    jsonObject: JSONObject?,
                    responseString: String,
                    apiName: String,
                    statusCode: Int
                ) {
                    runOnUiThread(LoginProgressTask(this@LoginActivity, 1))
                    // Every path that reaches the final LoginProgressTask call sets the status
                    // first. A 200 reply with a JSON body always returns earlier.
                    var status: Int = DEFAULT_STATUS
                    when (statusCode) {
                        200 -> {
                            jsonObject?.let {
                                // The comparison is on the string form of "success", so only the
                                // exact text "true" counts as accepted.
                                if (it.getString("success").equals("true")) {
                                    val message = it.getString("msg")
                                    try {
                                        runOnUiThread(DelayedUiTask(this@LoginActivity, message, 0))
                                    } catch (e: Exception) {
                                        // ignored
                                    }
                                    startActivity(
                                            Intent(this@LoginActivity, VerifyOTP::class.java)
                                                    .putExtra("mobile", mobileNumber)
                                    )
                                    // Finishing after VerifyOTP starts takes the login screen off
                                    // the back stack.
                                    finish()
                                    return
                                } else {
                                    // A 200 reply whose success is not "true" hands the whole JSON
                                    // object to ActivityTaskRunnable and skips the final status
                                    // update.
                                    runOnUiThread(ActivityTaskRunnable(this@LoginActivity, it))
                                    return
                                }
                            } ?: run {
                                // A 200 reply with no parsed JSON body gives status 2.
                                status = 2
                            }
                        }
                        else -> {
                            // Any status code other than 200 gives status 3.
                            status = 3
                        }
                    }
                    runOnUiThread(LoginProgressTask(this@LoginActivity, status))
                }

                // On a transport-level error, only the error text is passed to
                // ActivityTaskRunnable, with no LoginProgressTask call.
                override fun onError(errorMsg: String, apiName: String) {
                    runOnUiThread(ActivityTaskRunnable(this@LoginActivity, errorMsg))
                }
            })

            // The final string is the API name that WebRequester passes back to the listener.
            requester.sendRequest(false, true, false, url, null, null, "LOGIN_AUTH_CHECK_ID")
        }else{
            try {
                runOnUiThread(DelayedUiTask(this, "Please enter valid mobile number!", 0))
            } catch (e: Exception) {
                // ignored
            }
        }
    }



    /**
     * The hint picker is launched with HINT_REQUEST_CODE, so its result is handled by the matching
     * branch in onActivityResult. This needs googleApiClient to have been assigned in onCreate.
     */
    fun requestPhoneHint() {
        val hintRequest = HintRequest.Builder()
                .setPhoneNumberIdentifierSupported(true)
                .build()

        val intent = Auth.CredentialsApi.getHintPickerIntent(googleApiClient, hintRequest)
        startIntentSenderForResult(intent.intentSender, HINT_REQUEST_CODE, null, 0, 0, 0)
    }

    fun readDefaultWifiJson(): String? {
        var json: String? = null
        try {
            val inputStream = assets.open("default_wifi.json")
            // The buffer is sized from available() and filled by a single read call.
            val size = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            json = String(buffer, Charset.defaultCharset())
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Returns null if opening or reading the asset throws IOException. Otherwise the bytes are
        // decoded with the platform default charset.
        return json
    }
    companion object{
        /**
         * Starting value of the status in onResponse, which the when branches reassign to 2 or 3.
         */
        const val DEFAULT_STATUS = 0
    }
}
