/*
 * Part of the stand-in for the app's server (see HimServer): a small reader of
 * multipart/form-data bodies as OkHttp's MultipartBody writes them (boundary split,
 * Content-Disposition name and filename, Content-Type).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Splits a multipart/form-data body on the Content-Type boundary; each part runs from its header
 * block, ended by a blank line, to the CRLF before the next delimiter. Parsing stops at the
 * closing "--" or at a part with no header end or next delimiter; param unquotes a header
 * parameter and turns %22, %0A and %0D back into quote, LF and CR.
 */
class Multipart {

    static class Part {
        String name, filename, type;
        byte[] data;
    }

    static List<Part> parse(byte[] body, String contentType) {
        List<Part> parts = new ArrayList<>();
        String boundary = param(contentType, "boundary");
        if (boundary == null) return parts;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') start += 2;
            int head = indexOf(body, headEnd, start);
            if (head < 0) break;
            int end = indexOf(body, nextDelim, head + 4);
            if (end < 0) break;
            Part p = new Part();
            for (String line : new String(body, start, head - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) continue;
                String key = line.substring(0, colon).trim().toLowerCase();
                String value = line.substring(colon + 1).trim();
                if (key.equals("content-disposition")) {
                    p.name = param(value, "name");
                    p.filename = param(value, "filename");
                } else if (key.equals("content-type")) {
                    p.type = value;
                }
            }
            p.data = Arrays.copyOfRange(body, head + 4, end);
            parts.add(p);
            pos = end + 2;
        }
        return parts;
    }

    /** A parameter of a header value such as {@code form-data; name="uid"}, unquoted. */
    static String param(String header, String name) {
        if (header == null) return null;
        for (String item : header.split(";")) {
            int eq = item.indexOf('=');
            if (eq < 0 || !item.substring(0, eq).trim().equalsIgnoreCase(name)) continue;
            String v = item.substring(eq + 1).trim();
            if (v.length() >= 2 && v.startsWith("\"") && v.endsWith("\"")) v = v.substring(1, v.length() - 1);
            return v.replace("%22", "\"").replace("%0A", "\n").replace("%0D", "\r");
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) if (data[i + j] != what[j]) continue outer;
            return i;
        }
        return -1;
    }
}
