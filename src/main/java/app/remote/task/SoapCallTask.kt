/*
 * Runs one of several SOAP calls off the main thread, chosen by kind, and hands the result to an
 * optional callback. AsyncTask calls doInBackground on a worker thread, and doInBackground
 * forwards the execute arguments to invoke. For kind 0 or 1, invoke builds the request from
 * argument. For kind 2, createCredentials builds it from six execute arguments, and any other kind
 * goes through invokeDefault. Each path sends its request with a new SoapClient to AppConfig.url,
 * and onPostExecute passes the returned SoapObject, possibly null, to deliverResult on the main
 * thread.
 */
package app.remote.task

import android.content.Context
import android.net.wifi.WifiManager
import android.os.AsyncTask
import android.util.Log
import app.models.CommunicationParams
import app.models.UserParams
import app.soap.AppConfig
import app.soap.SoapResultCallback
import app.soap.SoapClient
import app.soap.SoapRequestTask
import net.fennenex.wani.AppController
import org.ksoap2.serialization.SoapObject
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.net.InetAddress

/**
 * Kind selects the remote operation, and argument supplies its single id or user name; the context
 * parameter is not stored.
 */
class SoapCallTask(
    context: Context,
    val listener: SoapResultCallback?,
    val argument: String,
    val kind: Int
) : AsyncTask<String, Void?, SoapObject?>(), SoapRequestTask {

    override fun onPreExecute() {
        when (kind) {
            0 -> super.onPreExecute()
            1 -> super.onPreExecute()
            2 -> super.onPreExecute()
            else -> super.onPreExecute()
        }
    }

    override fun doInBackground(vararg params: String): SoapObject? {
        return when (kind) {
            0 -> invoke(*params)
            1 -> invoke(*params)
            2 -> invoke(*params)
            else -> invoke(*params)
        }
    }

    /**
     * Kinds 0 and 1 both send argument as serviceGroupId and differ only in the operation name;
     * kind 1 also logs argument under the tag soapParam.
     */
    fun invoke(vararg params: String): SoapObject? {
        return when (kind) {
            0 -> {
                val request = SoapObject(AppConfig.namespace, "getServiceGroupById")
                request.addProperty("serviceGroupId", argument)
                SoapClient().invokeApi(request, AppConfig.url, true)
            }
            1 -> {
                val request = SoapObject(AppConfig.namespace, "getConcurrentSessionByServiceGroup")
                request.addProperty("serviceGroupId", argument)
                Log.i("soapParam", argument)
                SoapClient().invokeApi(request, AppConfig.url, true)
            }
            // Kind 2 needs at least six execute arguments in the order activeIds, activeSubsNos,
            // commTypeNo, contactNo, credentialKey, credentialValue. The middle three go through
            // toInt, so a value such as "1a" throws NumberFormatException, and fewer than six
            // arguments throw an index error, both on the worker thread.
            2 -> createCredentials(
                params[0],
                params[1].toInt(),
                params[2].toInt(),
                params[3].toInt(),
                params[4],
                params[5]
            )
            else -> invokeDefault()
        }
    }

    /**
     * Reached from invoke only when kind is none of 0, 1 or 2, so from there the else branch runs
     * and sends argument as actId to selfCareCredentialsByActId.
     */
    fun invokeDefault(): SoapObject? = when (kind) {
        0 -> {
            val request = SoapObject(AppConfig.namespace, "getServiceGroupById")
            request.addProperty("serviceGroupId", argument)
            SoapClient().invokeApi(request, AppConfig.url, true)
        }
        1 -> {
            val request = SoapObject(AppConfig.namespace, "getConcurrentSessionByServiceGroup")
            request.addProperty("serviceGroupId", argument)
            Log.i("soapParam", argument)
            SoapClient().invokeApi(request, AppConfig.url, true)
        }
        else -> {
            val request = SoapObject(AppConfig.namespace, "selfCareCredentialsByActId")
            request.addProperty("actId", argument)
            SoapClient().invokeApi(request, AppConfig.url, true)
        }
    }

    /**
     * Sends the six values as one entityCredentials object along with a sessionObject, so here
     * argument serves as the user name rather than as an id.
     */
    fun createCredentials(
        activeIds: String,
        activeSubsNos: Int,
        commTypeNo: Int,
        contactNo: Int,
        credentialKey: String,
        credentialValue: String
    ): SoapObject? {
        val request = SoapObject(AppConfig.namespace, "createEntityCredentials")
        request.addProperty("entityCredentials", CommunicationParams().apply {
            this.activeIds = activeIds
            this.activeSubsNos = activeSubsNos
            this.commTypeNo = commTypeNo
            this.contactNo = contactNo
            this.credentialKey = credentialKey
            this.credentialValue = credentialValue
        })
        request.addProperty("sessionObject", UserParams().apply {
            userName = argument
            // Wi-Fi IP address of the device, only when an application context is available
            val appContext = AppController.applicationContext
            val wifiIp = if (appContext == null) {
                null
            } else {
                val wifiManager = appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
                // The Int from WifiManager holds the address's first byte lowest, so its four
                // little-endian bytes are the raw address (0.0.0.0 while Wi-Fi is disconnected).
                InetAddress.getByAddress(
                    ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(wifiManager.connectionInfo.ipAddress).array()
                ).hostAddress
            }
            // With no application context, ipAddress keeps whatever value a new UserParams starts
            // with.
            wifiIp?.let { ipAddress = it }
        })
        return SoapClient().invokeApi(request, AppConfig.url, true)
    }

    override fun onPostExecute(result: SoapObject?) {
        when (kind) {
            0 -> deliverResult(result)
            1 -> deliverResult(result)
            2 -> deliverResult(result)
            else -> deliverResult(result)
        }
    }

    /**
     * A null listener means the result is discarded, while a null result is still passed to a
     * listener that exists.
     */
    fun deliverResult(result: SoapObject?) {
        when (kind) {
            0 -> listener?.onResult(result)
            1 -> if (listener != null) listener.onResult(result)
            2 -> if (listener != null) listener.onResult(result)
            else -> if (listener != null) listener.onResult(result)
        }
    }
}
