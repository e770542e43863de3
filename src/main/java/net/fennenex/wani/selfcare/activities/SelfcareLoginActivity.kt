/*
 * Self-care sign-in screen. On creation it starts a SoapCallTask with a SelfcareLoginCallback. The
 * login button validates the typed username and password, while loginWithCredentials takes them
 * from a SOAP reply instead. Both paths keep the credentials in the username and password fields
 * and start AuthenticateTask with this activity as its callback, so onResult can save them after a
 * successful reply. On success, onResult copies the account details into the user session, opens
 * SelfcareHomeActivity and finishes; otherwise it shows a toast with the reason.
 */
package net.fennenex.wani.selfcare.activities

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import app.soap.SoapResultCallback
import com.google.android.material.textfield.TextInputLayout
import com.railtel.railwirewifi.R
import listeners.PasswordWatcher
import app.billing.responses.SelfcareLoginCallback
import listeners.UsernameWatcher
import net.fennenex.wani.AppController
import com.optimus.edittextfield.EditTextField
import org.ksoap2.serialization.SoapObject
import app.remote.task.AuthenticateTask
import app.remote.task.SoapFieldReader
import app.remote.task.SoapCallTask

class SelfcareLoginActivity : AppCompatActivity(), View.OnClickListener, SoapResultCallback {

    /**
     * Kept in fields rather than locals because onResult writes them to the session once
     * authentication succeeds. They hold whichever values were sent last.
     */
    private var password: String = ""
    private var context : Context? = null
    private var username: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_selfcare_login)
        context = this
        findViewById<EditTextField>(R.id.tv_username).setClearButtonMode(EditTextField.ClearButtonMode.WHILEEDITING)
        findViewById<AppCompatButton>(R.id.btn_login).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_forgotpassword).setOnClickListener(this)
        findViewById<EditTextField>(R.id.tv_username).addTextChangedListener(UsernameWatcher(this))
        findViewById<EditTextField>(R.id.tv_password).addTextChangedListener(PasswordWatcher(this))

        val loginTask =
            SoapCallTask(this, SelfcareLoginCallback(this, "5550100199"), "5550100199", 3)
        loginTask.execute()
    }

    /**
     * Expects result to hold a nested return object with credentialKey and credentialValue. These
     * overwrite the fields before AuthenticateTask starts, so they are the values a successful
     * login stores.
     */
    fun loginWithCredentials(result: SoapObject) {
        val response = result.getProperty("return") as SoapObject
        username = response.getPropertyAsString("credentialKey")
        password = response.getPropertyAsString("credentialValue")

        val loginTask = AuthenticateTask(this, this, username, password)
        loginTask.execute()

    }

    companion object {
        /**
         * Sets both field errors to an empty string, clearing any message left by a failed check
         * in onClick.
         */
        fun clearErrors(loginActivity: SelfcareLoginActivity) {
            loginActivity.findViewById<TextInputLayout>(R.id.edit_userlayout).error = ""
            loginActivity.findViewById<TextInputLayout>(R.id.edit_passlayout).error = ""
        }
    }
    override fun onClick(view: View?) {
        if (view != null && view.id == findViewById<AppCompatButton>(R.id.btn_login).id) {
            val connectivityManager =
                getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetworkInfo = connectivityManager.activeNetworkInfo
            // Connectivity is checked before validation, so when offline the user sees only the
            // toast and no field errors.
            if (activeNetworkInfo == null || !activeNetworkInfo.isConnected) {
                Toast.makeText(this, getString(R.string.no_internet_avaliable), Toast.LENGTH_SHORT)
                    .show()
                return
            }
            username = findViewById<EditTextField>(R.id.tv_username).getText().toString()
            password = findViewById<EditTextField>(R.id.tv_password).getText().toString()
            val error: String?
            if (username.isEmpty()) {
                error = getString(R.string.error_username_cant_empty)
                findViewById<TextInputLayout>(R.id.edit_userlayout).setError(error)
                return
            } else if (password.isEmpty()) {
                error = getString(R.string.error_password_cant_empty)
                findViewById<TextInputLayout>(R.id.edit_passlayout).setError(error)
                return
            } else {
                if (username.length >= 2) {
                    if (password.length >= 2) {
                        val loginTask = AuthenticateTask(this, this, username, password)
                        loginTask.execute()
                        return
                    }
                    error = getString(R.string.error_password_length)
                    findViewById<TextInputLayout>(R.id.edit_passlayout).setError(error)
                    return
                }
                error = getString(R.string.error_username_length)
                findViewById<TextInputLayout>(R.id.edit_userlayout).setError(error)
                return
            }
        }
    }

    /**
     * A nonzero status counts as success. Status 0 shows the server's message with every run of
     * whitespace, line breaks included, collapsed to one space. A reply without status, or a null
     * reply, shows the generic failure text.
     */
    override fun onResult(result: SoapObject?) {
        val message = if (result != null) {
            val response = result.getProperty("return") as SoapObject
            if (response.hasProperty("status")) {
                val status = SoapFieldReader.readInt(response, "status")
                if (status != 0) {
                    // Without a user session the method returns at once: nothing is saved, no
                    // toast is shown and the screen stays open.
                    val userSession = AppController.getInstance().getUserSession() ?: return


                    // Each account value is written only when the reply contains it, so keys the
                    // reply lacks keep whatever an earlier sign-in stored.
                    if (response.hasProperty("contactNo")) {
                        val contactNo = SoapFieldReader.readNonNullString(response, "contactNo")
                        userSession.editor.putString("contactNo", contactNo).apply()
                    }

                    if (response.hasProperty("enableResellerEPGPayment")) {
                        val enableResellerEPGPayment = SoapFieldReader.readBoolean(response, "enableResellerEPGPayment")
                        userSession.editor.putBoolean("enableResellerEPGPayment", enableResellerEPGPayment).apply()
                    }

                    if (response.hasProperty("credentialNo")) {
                        val credentialNo = SoapFieldReader.readNonNullString(response, "credentialNo")
                        userSession.editor.putString("credentialNo", credentialNo).apply()
                    }

                    if (response.hasProperty("domno")) {
                        // domno arrives as text and is converted with toInt, so it has to be a
                        // plain integer.
                        val domno = SoapFieldReader.readNonNullString(response, "domno").toInt()
                        userSession.editor.putInt("domno", domno).apply()
                    }

                    if (response.hasProperty("orgNo")) {
                        val orgNo = SoapFieldReader.readInt(response, "orgNo")
                        // Stored under the lowercase key orgno, not orgNo.
                        userSession.editor.putInt("orgno", orgNo).apply()
                    }
                    if (response.hasProperty("defaultLedgerAccount")) {
                        val defaultLedgerAccount = SoapFieldReader.readNonNullString(response, "defaultLedgerAccount")

                        userSession.editor.putString(
                            "defaultLedgerAccount",
                            defaultLedgerAccount
                        ).apply()
                    }

                    if (response.hasProperty("currentBalance")) {
                        val currentBalance = SoapFieldReader.readNonNullString(response, "currentBalance")
                        userSession.editor.putString("currentBalance", currentBalance).apply()
                    }

                    if (response.hasProperty("currency")) {
                        // currency is a nested object, and only its symbol is kept.
                        val currency = response.getProperty("currency") as SoapObject
                        val currencySymbol = currency.getPropertyAsString("symbol")
                        userSession.editor.putString("currencySymbol", currencySymbol).apply()
                    }

                    if (response.hasProperty("orgName")) {
                        val orgName = SoapFieldReader.readNonNullString(response, "orgName")
                        userSession.editor.putString("orgName", orgName).apply()
                    }

                    // These are the values set just before AuthenticateTask started, by onClick or
                    // by loginWithCredentials.
                    userSession.editor.putString("password", password).apply()
                    userSession.editor.putString("username", username).apply()
                    startActivity(Intent(this, SelfcareHomeActivity::class.java))
                    // Finishing removes the login screen, so pressing back on the home screen does
                    // not return here.
                    finish()
                    return
                }
                SoapFieldReader.readNonNullString(response, "message")
                    .replace("\\s+".toRegex(), " ")
            } else {
                getString(R.string.error_Authotication_failed)
            }
        } else {
            getString(R.string.error_Authotication_failed)
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
