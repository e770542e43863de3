/*
 * Builds a minimal PDF by hand. The invoice text becomes one content stream, five numbered objects
 * wrap it, and a cross-reference table records each object's byte offset. The file is written as
 * Latin-1, so string length equals byte count.
 */
package app.tasks;

import android.content.Context;
import android.os.AsyncTask;
import android.text.Html;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Writes an invoice as a one-page PDF (the text of its HTML, one line per paragraph, Helvetica)
 * into the app's files folder, named after the invoice, and reports the file's path, or null when
 * it could not be written.
 */
public final class InvoicePdfTask extends AsyncTask<Void, Void, String> {
    public interface PdfCallback {
        void onPdfReady(String filePath);
    }

    private final Context context;
    private final String name;
    private final String text;
    private final PdfCallback callback;

    public InvoicePdfTask(Context context, String name, String html, PdfCallback callback) {
        this.context = context;
        this.name = name;
        // Html.fromHtml runs in the constructor, on the creating thread; a null html becomes empty
        // text.
        this.text = Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY).toString();
        this.callback = callback;
    }

    @Override
    public String doInBackground(Void... params) {
        // This sets font F1 at 12 points, 14-point leading and a start point of 50, 800. Each '
        // moves down 14 before drawing, so lines sit at y 786, 772 and so on.
        StringBuilder page = new StringBuilder("BT /F1 12 Tf 14 TL 50 800 Td");
        for (String line : text.split("\n")) {
            // Helvetica is written in Latin-1: other characters become '?'; \ ( ) are escaped.
            String shown = line.trim().replaceAll("[^\\x20-\\x7E\\xA0-\\xFF]", "?").replaceAll("([\\\\()])", "\\\\$1");
            // A blank line adds no operator, so empty paragraphs leave no gap on the page.
            if (!shown.isEmpty()) page.append(" (").append(shown).append(") '");
        }
        page.append(" ET");
        // Array position fixes the object numbers 1 to 5, which the "N 0 R" references rely on, so
        // reordering this array breaks the file.
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + page.length() + " >>\nstream\n" + page + "\nendstream"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            // The offset is taken before the object is appended, so it points at "N 0 obj". The
            // first offset is 9, the length of "%PDF-1.4\n", and each entry is exactly 20 bytes.
            xref.append(String.format(Locale.US, "%010d 00000 n \n", pdf.length()));
            pdf.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xrefStart = pdf.length();
        pdf.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(xrefStart).append("\n%%EOF\n");
        File dir = context.getExternalFilesDir(null);
        // Runs of other characters become one underscore, so "INV 2/3" gives INV_2_3.pdf. When
        // getExternalFilesDir returns null, the internal files folder is used instead.
        File file = new File(dir != null ? dir : context.getFilesDir(), name.replaceAll("[^A-Za-z0-9._-]+", "_") + ".pdf");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(pdf.toString().getBytes(StandardCharsets.ISO_8859_1));
            return file.getAbsolutePath();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void onPostExecute(String filePath) {
        // This runs on the main thread and must accept a null path.
        callback.onPdfReady(filePath);
    }
}
