package app.remote.task

import android.content.Context
import android.graphics.Color
import android.os.AsyncTask
import app.billing.responses.DialogFactory
import app.models.SessionState
import app.soap.AppConfig
import app.soap.SoapResultCallback
import app.soap.SoapClient
import app.soap.SoapRequestTask
import dialog.LoadingDialog
import net.fennenex.wani.AppController
import org.ksoap2.serialization.PropertyInfo
import org.ksoap2.serialization.SoapObject
import java.util.ArrayList
import java.util.Collections

/**
 * Fetches one page of the organisation's subscriptions, starting at start, with AppConfig.limit
 * entries per page.
 */
class SubscriptionTask(
    val context: Context,
    val listener: SoapResultCallback?,
    val start: Int
) : AsyncTask<String?, Void?, SoapObject?>(), SoapRequestTask {
    var progressDialog: LoadingDialog? = null

    /**
     * The dialog is created here on the main thread and closed again in onPostExecute.
     */
    override fun onPreExecute() {
        super.onPreExecute()
        val builder = LoadingDialog.LoadingDialogBuilder(context)
        builder.size = 100
        builder.textColor = Color.WHITE
        builder.backgroundColor = Color.DKGRAY
        progressDialog = DialogFactory.createDialog(builder, null, false)
    }

    override fun doInBackground(vararg args: String?): SoapObject? {
        // This needs an active session with an organisationNo; if either is null, the background
        // call throws.
        val organisationNo = AppController.getInstance().getUserSession()!!.organisationNo!!
        val start = start

        val request = SoapObject(AppConfig.namespace, "getSubscriptionList")

        // Each parameter is given an explicit integer type instead of relying on addProperty(name,
        // value).
        val organisationNoProperty = PropertyInfo().apply {
            name = "organisationNo"
            type = PropertyInfo.INTEGER_CLASS
            value = organisationNo
        }
        request.addProperty(organisationNoProperty)

        val startProperty = PropertyInfo().apply {
            name = "start"
            type = PropertyInfo.INTEGER_CLASS
            value = start
        }
        request.addProperty(startProperty)

        val limitProperty = PropertyInfo().apply {
            name = "limit"
            type = PropertyInfo.INTEGER_CLASS
            value = AppConfig.limit
        }
        request.addProperty(limitProperty)

        return SoapClient().invokeApi(request, AppConfig.subscriptionUrl, true)
    }

    override fun onPostExecute(result: SoapObject?) {
        // The dismiss happens only if the dialog is still showing, and the listener gets the
        // result even when it is null.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        listener?.onResult(result)
    }

    /**
     * Appends parsed entries to the caller's list and returns that same list instance.
     */
    object SubscriptionParser {
        @JvmStatic
        fun parseSubscriptions(list: ArrayList<SessionState>, response: SoapObject?): List<SessionState> {
            // A null response, or one without SubsList, returns the list untouched and unsorted.
            response ?: return list
            if (!response.hasProperty("SubsList")) return list

            val subsList = response.getProperty("SubsList") as SoapObject
            val count = subsList.getPropertyCount()
            if (count > 0) {
                var index = 0
                // This visits indexes 0 to count - 1; for example, count 3 reads 0, 1 and 2, then
                // stops when next reaches 3.
                while (true) {
                    val next = index + 1
                    val child = subsList.getProperty(index)
                    // Children that are not SoapObject are skipped without adding an entry.
                    if (child is SoapObject) {
                        val state = SessionState()
                        child.let {
                            state.enabled = SoapFieldReader.readBoolean(it, "delayCharge")
                            state.retries = SoapFieldReader.readInt(it, "serviceGroupNo")
                            state.limit = SoapFieldReader.readInt(it, "status")
                            state.lastSeen = SoapFieldReader.readLong(it, "orgNo")
                            state.verified = SoapFieldReader.readBoolean(it, "ipbinding")
                            state.subscribed = SoapFieldReader.readBoolean(it, "alwayson")
                            state.marketing = SoapFieldReader.readBoolean(it, "nscbinding")
                            // Without expiryDate, plan keeps the value a new SessionState starts
                            // with.
                            if (it.hasProperty("expiryDate")) {
                                state.plan = SoapFieldReader.readString(it, "expiryDate")
                            }
                            state.name = SoapFieldReader.readString(it, "pkgname")
                            state.address = SoapFieldReader.readString(it, "finalFupTotal")
                            state.city = SoapFieldReader.readString(it, "finalFupOut")
                            state.score = SoapFieldReader.readInt(it, "ob_bytesout")
                            state.zip = SoapFieldReader.readString(it, "finalFupIn")
                            state.rank = SoapFieldReader.readInt(it, "ob_bytesin")
                            state.weight = SoapFieldReader.readInt(it, "pkgNo")
                            state.state = SoapFieldReader.readString(it, "balance")
                            state.level = SoapFieldReader.readInt(it, "sessioncount")
                            // Without idleTimeOut, expiresAt keeps the value a new SessionState
                            // starts with.
                            if (it.hasProperty("idleTimeOut")) {
                                state.expiresAt = SoapFieldReader.readLong(it, "idleTimeOut")
                            }
                            state.phone = SoapFieldReader.readString(it, "startDt")
                            state.locked = SoapFieldReader.readBoolean(it, "multi")
                            state.attempts = SoapFieldReader.readInt(it, "contactNo")
                            state.maxAttempts = SoapFieldReader.readInt(it, "subsNo")
                            state.tag = SoapFieldReader.readString(it, "pkgType")
                            state.ordinal = SoapFieldReader.readInt(it, "ob_seconds")
                            state.email = SoapFieldReader.readString(it, "serviceGroupName")
                            state.notes = SoapFieldReader.readString(it, "createdDate")
                        }
                        list.add(state)
                    }
                    if (next >= count) {
                        break
                    }
                    index = next
                }
            }
            // The whole list is sorted, so entries the caller passed in are reordered together
            // with the new ones.
            Collections.sort(list, ModelComparator.byNotes)
            return list
        }
    }
}
