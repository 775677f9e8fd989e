package com.ralsatix.jiuyuan.backend;

import java.nio.charset.StandardCharsets;

/**
 * Reads one part out of a multipart/form-data body.
 */
final class Multipart {

    private Multipart() {
    }

    /** The bytes of the part named {@code name}, or null. */
    static byte[] part(String contentType, byte[] body, String name) {
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return null;
        }
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return null;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String d = new String(delimiter, StandardCharsets.ISO_8859_1);
        int pos = text.indexOf(d);
        while (pos >= 0) {
            int headerStart = pos + d.length() + 2;
            int headerEnd = text.indexOf("\r\n\r\n", headerStart);
            int next = text.indexOf("\r\n" + d, headerEnd < 0 ? headerStart : headerEnd);
            if (headerEnd < 0 || next < 0) {
                return null;
            }
            String headers = text.substring(headerStart, headerEnd);
            if (headers.contains("name=\"" + name + "\"")) {
                return text.substring(headerEnd + 4, next).getBytes(StandardCharsets.ISO_8859_1);
            }
            pos = next + 2;
        }
        return null;
    }
}
