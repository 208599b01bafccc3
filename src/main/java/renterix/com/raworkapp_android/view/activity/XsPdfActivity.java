/*
 * Downloads the PDF whose address arrives in the "pdffill" extra and shows every page as a stacked
 * image, with the "filename" extra as the title. The URL is read from the intent in initView, and
 * initData starts the download with it. The download runs on an OkHttp background thread and
 * writes the file into the cache directory. It then posts showPages to the UI thread through the
 * pdfFile field. Every failure path ends in showMessage, which hides the spinner and shows text in
 * tvPdfMsg.
 */
package renterix.com.raworkapp_android.view.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import butterknife.BindView;
import butterknife.OnClick;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import renterix.com.raworkapp_android.R;
import renterix.com.raworkapp_android.model.base.BaseActivity;
import renterix.com.raworkapp_android.utils.OkHttpSingletonUtil;

/**
 * 附件PDF查看：下载 "pdffill" 地址的文件到缓存目录，逐页显示。
 */
public class XsPdfActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.progrs)
    ProgressBar progrs;
    @BindView(R.id.ll_pdf_pages)
    LinearLayout llPdfPages;
    @BindView(R.id.tv_pdf_msg)
    TextView tvPdfMsg;

    private String pdfUrl;
    private String fileName;
    /** The downloaded copy, kept for the pages shown. */
    private File pdfFile;

    @Override
    public int initLayout() {
        return R.layout.activity_xs_pdf;
    }

    @Override
    public void initView() {
        // The URL is stored in a field because initData and the download callback both read it; it
        // is null when the extra is absent.
        pdfUrl = getIntent().getStringExtra("pdffill");
        fileName = getIntent().getStringExtra("filename");
        tvTitle.setText(TextUtils.isEmpty(fileName) ? getString(R.string.pdf_file) : fileName);
    }

    @Override
    public void initData() {
        // A null or empty address shows a message and never starts a request, so the spinner is
        // never made visible.
        if (TextUtils.isEmpty(pdfUrl)) {
            showMessage(getString(R.string.pdf_no_address));
            return;
        }
        download();
    }

    /** Downloads the file, then shows its pages. */
    private void download() {
        progrs.setVisibility(View.VISIBLE);
        Request request = new Request.Builder().url(pdfUrl).get().build();
        // enqueue returns at once; both callbacks run off the UI thread, which is why every view
        // change below goes through runOnUiThread.
        OkHttpSingletonUtil.getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG, "download: " + e.getMessage());
                showMessage(getString(R.string.pdf_download_failed));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful() || response.body() == null) {
                    // The body is closed here to release the connection; the success path closes
                    // it through the try-with-resources on byteStream.
                    response.close();
                    showMessage(getString(R.string.pdf_download_failed));
                    return;
                }
                // The same URL always maps to the same cache file, so a repeat download overwrites
                // it. Math.abs keeps the usual hash positive, but Integer.MIN_VALUE stays
                // negative, giving the name "pdf_-2147483648.pdf".
                File file = new File(getCacheDir(), "pdf_" + Math.abs(pdfUrl.hashCode()) + ".pdf");
                try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    // read returns -1 at end of stream, which ends the copy.
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                } catch (IOException e) {
                    Log.e(TAG, "save: " + e.getMessage());
                    showMessage(getString(R.string.pdf_download_failed));
                    return;
                }
                // The field is set before the runnable is posted, so showPages finds the saved
                // file.
                pdfFile = file;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showPages();
                    }
                });
            }
        });
    }

    /** Renders each page of the downloaded file into an image, one under the other. */
    private void showPages() {
        // The download can finish after the user has left, and touching views of a finished
        // activity is skipped.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        progrs.setVisibility(View.GONE);
        // The bitmap width is the screen width in pixels, never below 320.
        int width = Math.max(getResources().getDisplayMetrics().widthPixels, 320);
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(pdfFile, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            llPdfPages.removeAllViews();
            for (int i = 0; i < renderer.getPageCount(); i++) {
                PdfRenderer.Page page = renderer.openPage(i);
                // The height keeps the page's aspect ratio. For example, a 612x792 page at width
                // 1080 gives 1080*792/612 = 1397 after integer division. A zero page width falls
                // back to a square.
                int height = page.getWidth() <= 0 ? width : width * page.getHeight() / page.getWidth();
                Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                // PdfRenderer allows only one open page at a time, so each page must be closed
                // before the next openPage.
                page.close();
                ImageView iv = new ImageView(this);
                iv.setAdjustViewBounds(true);
                iv.setImageBitmap(bitmap);
                llPdfPages.addView(iv, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
            }
            tvPdfMsg.setText(String.format(getString(R.string.pdf_pages), renderer.getPageCount()));
            tvPdfMsg.setVisibility(View.VISIBLE);
        } catch (IOException | RuntimeException | LinkageError | OutOfMemoryError e) {
            // LinkageError: no PDF library on the device; OutOfMemoryError: too many pages to
            // hold at once, so the pages drawn so far are let go
            Log.e(TAG, "render: " + e);
            // Views added before the failure are removed so no partial document stays on screen.
            llPdfPages.removeAllViews();
            showMessage(getString(R.string.pdf_open_failed));
        }
    }

    /**
     * Safe to call from any thread, since the view updates are always posted to the UI thread.
     */
    private void showMessage(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progrs.setVisibility(View.GONE);
                tvPdfMsg.setText(msg);
                tvPdfMsg.setVisibility(View.VISIBLE);
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
