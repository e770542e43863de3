/*
 * Shows one invoice in a WebView and lets the user print it. The invoice arrives as an HTML string
 * in the intent extra "data". onCreate reconfigures the shared title bar, turning the settings
 * icon into a save icon, and loads the page. onClick then sends the back icon to onBackPressed and
 * the save icon to the system print service, which renders the same WebView.
 */
package net.fennenex.wani.selfcare.activities

import android.content.Context
import android.os.Bundle
import android.print.PrintAttributes
import android.print.PrintManager
import android.util.Base64
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.railtel.railwirewifi.R

class InvoicesViewerActivity : AppCompatActivity(), View.OnClickListener {

    private var invoiceHtml: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_invoices_viewer)

        invoiceHtml = intent.getStringExtra("data")

        findViewById<ImageView>(R.id.iv_setting).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_back).visibility = View.VISIBLE
        findViewById<ImageView>(R.id.iv_setting).setImageResource(R.drawable.ic_save_black_24dp)

        findViewById<WebView>(R.id.invoice_webview).settings.javaScriptEnabled = true
        findViewById<ImageView>(R.id.iv_setting).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener(this)
        findViewById<WebView>(R.id.invoice_webview).settings.layoutAlgorithm =
            WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        findViewById<WebView>(R.id.invoice_webview).settings.loadWithOverviewMode = true
        findViewById<WebView>(R.id.invoice_webview).settings.useWideViewPort = true
        findViewById<WebView>(R.id.invoice_webview).isScrollbarFadingEnabled = false
        findViewById<WebView>(R.id.invoice_webview).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
        // Together with wide viewport and overview mode, an initial scale of 1 lets the WebView
        // zoom the page out to fit the screen width. Built-in zoom lets the user enlarge it again.
        findViewById<WebView>(R.id.invoice_webview).setInitialScale(1)
        findViewById<WebView>(R.id.invoice_webview).settings.builtInZoomControls = true


        // The HTML is Base64-encoded before loadData because, sent as plain data, characters such
        // as '#' or '%' would be read as URL syntax and cut off or garble the page.
        val encodedHtml = Base64.encodeToString(invoiceHtml?.toByteArray(), Base64.DEFAULT)
        findViewById<WebView>(R.id.invoice_webview).loadData(
            encodedHtml,
            "text/html; charset=UTF-8",
            "base64"
        )
    }

    override fun onClick(view: View?) {
        // Both icons share this listener, so the clicked view's id decides the action.
        val id = view!!.id
        if (id == findViewById<ImageView>(R.id.iv_back).id) {
            onBackPressed()
        } else if (id == findViewById<ImageView>(R.id.iv_setting).id) {
            val printManager =
                this.getSystemService(Context.PRINT_SERVICE) as PrintManager
            val jobName = "${getString(R.string.app_name)} Print Test"
            val webView: WebView = findViewById(R.id.invoice_webview)
            // The adapter renders the page already loaded in the WebView, so the printout matches
            // what is on screen when the icon is pressed. The job name is the app name followed by
            // " Print Test".
            val printAdapter = webView.createPrintDocumentAdapter(jobName)
            printManager.print(jobName, printAdapter!!, PrintAttributes.Builder().build())
        }
    }
}
