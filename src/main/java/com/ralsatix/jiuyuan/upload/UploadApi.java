/*
 * Uploads an image file in one multipart POST. uploadImg builds the whole request body in memory
 * first; if reading the file fails, the listener's error callback runs at once and nothing is
 * sent. Otherwise MultipartRequest goes on the shared queue of YjjHttpRequest with the app's
 * headers and a single attempt. Its reply decodes as UTF-8 text for onResponse, or becomes a
 * ParseError when decoding fails.
 */
package com.ralsatix.jiuyuan.upload;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.ralsatix.jiuyuan.YApplication;
import com.ralsatix.jiuyuan.net.HttpConstants;
import com.ralsatix.jiuyuan.net.YjjHttpRequest;
import com.ralsatix.jiuyuan.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Avatar upload. The image file is posted as multipart/form-data (part "file") to
 * HttpConstants.UPLOAD_IMG, with the same headers as YjjHttpRequest. The raw reply text reaches
 * onResponse; its "data" object carries the new "iconUrl".
 */
public class UploadApi {

    /**
     * Fixed once when the class loads, so every upload in the process uses the same boundary in
     * its body and content type.
     */
    private static final String BOUNDARY = "----YjjUploadBoundary" + System.currentTimeMillis();
    private static final String LINE_END = "\r\n";

    public static void uploadImg(File file, ResponseListener<String> listener) {
        byte[] body;
        try {
            // Body layout: "--BOUNDARY", the part headers, a blank line, the file bytes, then
            // "--BOUNDARY--"; every line ends in CRLF.
            body = buildBody(file);
        } catch (IOException e) {
            e.printStackTrace();
            // Also covers a missing file, as FileInputStream throws an IOException subclass; the
            // listener is called on the calling thread.
            listener.onErrorResponse(new ParseError(e));
            return;
        }
        MultipartRequest request = new MultipartRequest(HttpConstants.UPLOAD_IMG, body, listener);
        YjjHttpRequest.getRequestQueue().add(request);
    }

    private static byte[] buildBody(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder head = new StringBuilder();
        head.append("--").append(BOUNDARY).append(LINE_END);
        head.append("Content-Disposition: form-data; name=\"file\"; filename=\"")
                .append(file.getName()).append("\"").append(LINE_END);
        // Each upload is labelled image/jpeg whatever the file holds.
        head.append("Content-Type: image/jpeg").append(LINE_END);
        head.append(LINE_END);
        out.write(head.toString().getBytes("UTF-8"));

        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int len;
            // Copies the file in 4096-byte chunks; the finally block closes the stream even when a
            // read fails.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            in.close();
        }

        out.write((LINE_END + "--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static class MultipartRequest extends Request<String> {

        private final byte[] mBody;
        private final ResponseListener<String> mListener;

        MultipartRequest(String url, byte[] body, ResponseListener<String> listener) {
            super(Method.POST, url, listener);
            mBody = body;
            mListener = listener;
            setShouldCache(false);
            // One attempt with a long timeout: a repeated upload would only send the same image
            // again.
            setRetryPolicy(new DefaultRetryPolicy(60000, 0, 1.0f));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            Map<String, String> map = new HashMap<String, String>();
            // Same client header as the other requests; the Cookie holding the access token is
            // sent only while the user is logged in.
            map.put("X-User-Agent", "platform=Android|version=" + AppUtils.getVersionName());
            if (YApplication.getInstance().isLoin()) {
                map.put("Cookie", YApplication.getInstance().accessToken);
            }
            return map;
        }

        @Override
        public String getBodyContentType() {
            // Must name the same boundary written into the body.
            return "multipart/form-data; boundary=" + BOUNDARY;
        }

        @Override
        public byte[] getBody() throws AuthFailureError {
            // The prepared bytes are sent unchanged, and again on each attempt.
            return mBody;
        }

        @Override
        protected Response<String> parseNetworkResponse(NetworkResponse response) {
            try {
                // The whole reply body becomes the string passed on; cache headers are parsed
                // though caching is off for this request.
                return Response.success(new String(response.data, "UTF-8"),
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                return Response.error(new ParseError(e));
            }
        }

        @Override
        protected void deliverResponse(String response) {
            // Volley delivers this on the main thread; errors go to the listener's onErrorResponse
            // instead.
            mListener.onResponse(response);
        }
    }
}
