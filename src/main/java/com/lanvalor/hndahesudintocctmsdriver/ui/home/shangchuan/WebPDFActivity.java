/*
 * Downloads a PDF to one fixed file in the cache directory on a background thread, renders up to
 * MAX_PAGES pages into bitmaps scaled to the screen width, and hands the list to the main thread
 * through hd. load() does the download and calls render(); send() wraps the result in a Message so
 * msgMethod can build one ImageView per page in showPages or show the error text. Every download
 * overwrites the same contract.pdf.
 */
package com.lanvalor.hndahesudintocctmsdriver.ui.home.shangchuan;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.os.Bundle;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvalor.hndahesudintocctmsdriver.R;
import com.lanvalor.hndahesudintocctmsdriver.util.statusbar.StateStyleUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.string.StringUtil;
import com.lanvalor.hndahesudintocctmsdriver.util.view.BaseActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 电子合同：下载传入 "url" 的 PDF 到缓存目录，逐页画成图片显示；标题取 "title"。
 */
public class WebPDFActivity extends BaseActivity {
    /**
     * Message codes the background thread sends through hd.
     */
    private static final int PDF_OK = 41;
    private static final int PDF_FAIL = 42;
    //最多显示的页数，避免超长文件占满内存
    private static final int MAX_PAGES = 50;

    private TextView pdf_state;
    private LinearLayout pdf_pages;

    @Override
    public void msgMethod(Message m) {
        super.msgMethod(m);
        switch (m.what) {
            case PDF_OK:
                @SuppressWarnings("unchecked")
                List<Bitmap> pages = (List<Bitmap>) m.obj;
                showPages(pages);
                break;
            case PDF_FAIL:
                pdf_state.setVisibility(View.VISIBLE);
                // PDF_FAIL always carries a String message.
                pdf_state.setText((String) m.obj);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateStyleUtil.stateTextColor(this);
        setContentView(R.layout.activity_web_pdf);
        con = this;
        act = this;
        setTitle(StringUtil.isNull(getIntent().getStringExtra("title"), "电子合同"));
        initView(null);
        pdf_state = findViewById(R.id.pdf_state);
        pdf_pages = findViewById(R.id.pdf_pages);

        String url = StringUtil.isNull(getIntent().getStringExtra("url"), "");
        if (url.equals("")) {
            pdf_state.setText("暂无合同");
            // With no url nothing is downloaded and the status text stays visible.
            return;
        }
        // The width is read here on the main thread and passed in, so the background thread only
        // needs the number.
        int width = getResources().getDisplayMetrics().widthPixels;
        // Network and rendering run off the main thread; results come back only through send().
        new Thread(() -> load(url, width)).start();
    }

    /**
     * 在后台线程下载并渲染，结果以消息 PDF_OK / PDF_FAIL 交回主线程
     */
    private void load(String url, int width) {
        // The same file name is reused, so each load replaces the previous download.
        File file = new File(getCacheDir(), "contract.pdf");
        try {
            Request request = new Request.Builder().url(url).build();
            try (Response response = new OkHttpClient().newCall(request).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    // A non-success status or missing body stops here with the status code in the
                    // text, e.g. 合同下载失败（404）.
                    send(PDF_FAIL, "合同下载失败（" + response.code() + "）");
                    return;
                }
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(file)) {
                    // Copies in 8 KB chunks until read returns -1.
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                }
            }
            // Rendering starts only after try-with-resources has closed the response and file
            // streams, so the whole file is on disk.
            send(PDF_OK, render(file, width));
        } catch (Exception e) {
            // Any download, IO or render error ends in the same generic failure message.
            Log.e("合同加载失败", String.valueOf(e));
            send(PDF_FAIL, "合同加载失败，请稍后重试");
        }
    }

    private List<Bitmap> render(File file, int width) throws Exception {
        List<Bitmap> list = new ArrayList<>();
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            // At most MAX_PAGES pages are drawn; a 120-page file shows its first 50.
            int count = Math.min(renderer.getPageCount(), MAX_PAGES);
            for (int i = 0; i < count; i++) {
                try (PdfRenderer.Page page = renderer.openPage(i)) {
                    // 按屏幕宽度等比缩放
                    int w = Math.max(1, width);
                    // Height keeps the page's aspect ratio at width w, multiplied in long before
                    // dividing; e.g. a 595×842 page at w=1080 gives h=1528.
                    int h = Math.max(1, (int) ((long) page.getHeight() * w / Math.max(1, page.getWidth())));
                    Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                    // Filled white first so transparent page areas show as white.
                    bitmap.eraseColor(Color.WHITE);
                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                    list.add(bitmap);
                }
            }
        }
        return list;
    }

    private void send(int what, Object obj) {
        // Message.obtain takes a message from the shared pool instead of allocating one.
        Message message = Message.obtain();
        message.what = what;
        message.obj = obj;
        hd.sendMessage(message);
    }

    private void showPages(List<Bitmap> pages) {
        pdf_pages.removeAllViews();
        // An empty result, e.g. a zero-page file, shows a notice instead of pages.
        if (pages == null || pages.size() == 0) {
            pdf_state.setVisibility(View.VISIBLE);
            pdf_state.setText("合同没有内容");
            return;
        }
        pdf_state.setVisibility(View.GONE);
        for (Bitmap bitmap : pages) {
            ImageView iv = new ImageView(con);
            // Adjusting view bounds with wrap-content height keeps each page's aspect ratio at
            // full width.
            iv.setAdjustViewBounds(true);
            iv.setImageBitmap(bitmap);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // The margin is 8 pixels, not dp.
            lp.bottomMargin = 8;
            pdf_pages.addView(iv, lp);
        }
    }
}
