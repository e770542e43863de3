/*
 * Fetches one block of the organisation's subscriptions over SOAP while a loading dialog is up,
 * and turns such a response into SessionState objects. onPreExecute builds the dialog on the main
 * thread. doInBackground then sends getSubscriptionList with the session's organisation number,
 * the constructor's start and AppConfig.limit to AppConfig.subscriptionUrl. onPostExecute
 * dismisses the dialog and passes the raw SoapObject to the listener. SubscriptionParser is called
 * separately: a caller hands it that response and a list, and it appends one SessionState per
 * SubsList child, then sorts the whole list by created date.
 */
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

class SubscriptionTask(
    val context: Context,
    val listener: SoapResultCallback?,
    val start: Int
) : AsyncTask<String?, Void?, SoapObject?>(), SoapRequestTask {
    /**
     * Set in onPreExecute and read in onPostExecute, both on the main thread; if createDialog
     * returns null, there is nothing to dismiss later.
     */
    var progressDialog: LoadingDialog? = null

    override fun onPreExecute() {
        super.onPreExecute()
        val builder = LoadingDialog.LoadingDialogBuilder(context)
        builder.size = 100
        builder.textColor = Color.WHITE
        builder.backgroundColor = Color.DKGRAY
        progressDialog = DialogFactory.createDialog(builder, null, false)
    }

    override fun doInBackground(vararg args: String?): SoapObject? {
        // Both !! operators throw NullPointerException on the worker thread when there is no user
        // session or it lacks organisationNo, so a session must exist before execute is called.
        val organisationNo = AppController.getInstance().getUserSession()!!.organisationNo!!
        val start = start

        val request = SoapObject(AppConfig.namespace, "getSubscriptionList")

        // Each parameter is added as a PropertyInfo typed INTEGER_CLASS, which declares an integer
        // type for it in the request rather than leaving the type unset.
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

        // This posts to AppConfig.subscriptionUrl, not to the AppConfig.url that SoapCallTask
        // uses.
        return SoapClient().invokeApi(request, AppConfig.subscriptionUrl, true)
    }

    override fun onPostExecute(result: SoapObject?) {
        // Only a dialog that is still showing gets dismissed. The listener is called afterwards
        // either way, even when result is null.
        if (progressDialog != null && progressDialog!!.isShowing) {
            progressDialog!!.dismiss()
        }
        listener?.onResult(result)
    }

    object SubscriptionParser {
        @JvmStatic
        fun parseSubscriptions(list: ArrayList<SessionState>, response: SoapObject?): List<SessionState> {
            // A null response, or one without SubsList, returns the list exactly as it came in,
            // without sorting.
            response ?: return list
            if (!response.hasProperty("SubsList")) return list

            // SubsList must be a SoapObject, otherwise this cast throws ClassCastException.
            val subsList = response.getProperty("SubsList") as SoapObject
            val count = subsList.getPropertyCount()
            // With count 0 nothing is appended, but the list is still sorted below.
            if (count > 0) {
                var index = 0
                // This visits indexes 0 to count - 1; for example, count 3 reads 0, 1 and 2, then
                // stops when next reaches 3.
                while (true) {
                    val next = index + 1
                    val child = subsList.getProperty(index)
                    // Children that are not SoapObject are skipped while index still advances, so
                    // children [object, text, object] add two entries.
                    if (child is SoapObject) {
                        val subscription = SessionState()
                        child.let {
                            // Wire names differ from model names, for example pkgname becomes
                            // packageName and ob_bytesout becomes obBytesOut, so each read uses
                            // the server's spelling.
                            subscription.delayCharge = SoapFieldReader.readBoolean(it, "delayCharge")
                            subscription.serviceGroupNo = SoapFieldReader.readInt(it, "serviceGroupNo")
                            subscription.status = SoapFieldReader.readInt(it, "status")
                            subscription.orgNo = SoapFieldReader.readLong(it, "orgNo")
                            subscription.ipBinding = SoapFieldReader.readBoolean(it, "ipbinding")
                            subscription.alwaysOn = SoapFieldReader.readBoolean(it, "alwayson")
                            subscription.nscBinding = SoapFieldReader.readBoolean(it, "nscbinding")
                            // Without expiryDate, expiryDate keeps the value a new SessionState starts
                            // with.
                            if (it.hasProperty("expiryDate")) {
                                subscription.expiryDate = SoapFieldReader.readString(it, "expiryDate")
                            }
                            subscription.packageName = SoapFieldReader.readString(it, "pkgname")
                            subscription.finalFupTotal = SoapFieldReader.readString(it, "finalFupTotal")
                            subscription.finalFupOut = SoapFieldReader.readString(it, "finalFupOut")
                            subscription.obBytesOut = SoapFieldReader.readInt(it, "ob_bytesout")
                            subscription.finalFupIn = SoapFieldReader.readString(it, "finalFupIn")
                            subscription.obBytesIn = SoapFieldReader.readInt(it, "ob_bytesin")
                            subscription.packageNo = SoapFieldReader.readInt(it, "pkgNo")
                            subscription.balance = SoapFieldReader.readString(it, "balance")
                            subscription.sessionCount = SoapFieldReader.readInt(it, "sessioncount")
                            // Without idleTimeOut, idleTimeout keeps the value a new SessionState
                            // starts with.
                            if (it.hasProperty("idleTimeOut")) {
                                subscription.idleTimeout = SoapFieldReader.readLong(it, "idleTimeOut")
                            }
                            subscription.startDate = SoapFieldReader.readString(it, "startDt")
                            subscription.multi = SoapFieldReader.readBoolean(it, "multi")
                            subscription.contactNo = SoapFieldReader.readInt(it, "contactNo")
                            subscription.subscriptionNo = SoapFieldReader.readInt(it, "subsNo")
                            subscription.packageType = SoapFieldReader.readString(it, "pkgType")
                            subscription.obSeconds = SoapFieldReader.readInt(it, "ob_seconds")
                            subscription.serviceGroupName = SoapFieldReader.readString(it, "serviceGroupName")
                            subscription.createdDate = SoapFieldReader.readString(it, "createdDate")
                        }
                        list.add(subscription)
                    }
                    if (next >= count) {
                        break
                    }
                    index = next
                }
            }
            // Sorting runs after appending, so the returned order follows
            // ModelComparator.byCreatedDate rather than the order in SubsList.
            Collections.sort(list, ModelComparator.byCreatedDate)
            return list
        }
    }
}
