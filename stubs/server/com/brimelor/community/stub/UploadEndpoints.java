package com.brimelor.community.stub;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * imgmgr/upload (AccountService.uploadImage / uploadImageMultipart, used by utils.ImageUploader): stores the uploaded
 * picture (the "file" part of a multipart body, or the whole body otherwise) and answers an ImageUrlBean
 * {"urls": "<server>/imgmgr/file/<id>.<ext>"}; that address then serves the stored bytes. The store's "uploads" list
 * records each upload (id, name, size, url, and the picture's width and height, 0 when it can't be read).
 */
final class UploadEndpoints {

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILE_NAME = Pattern.compile("filename=\"([^\"]*)\"");

    private UploadEndpoints() {
    }

    static void register(StubServer s) {
        s.route("imgmgr/upload", r -> {
            String name = "image.jpg";
            byte[] bytes = r.raw;
            String type = r.header("content-type");
            Matcher boundary = type == null ? null : BOUNDARY.matcher(type);
            if (boundary != null && type.startsWith("multipart/") && boundary.find()) {
                Map<String, Object> part = filePart(r.raw, boundary.group(1));
                if (part == null) {
                    throw new StubServer.Fail(1, "没有图片");
                }
                name = (String) part.get("name");
                bytes = (byte[]) part.get("bytes");
            }
            if (bytes.length == 0) {
                throw new StubServer.Fail(1, "没有图片");
            }
            long id = s.nextId();
            int dot = name.lastIndexOf('.');
            String path = "imgmgr/file/" + id + (dot >= 0 ? name.substring(dot) : ".jpg");
            final byte[] stored = bytes;
            s.route(path, get -> stored);

            String url = s.baseUrl() + path;
            JSONObject record = new JSONObject();
            record.put("id", id);
            record.put("name", name);
            record.put("size", bytes.length);
            record.put("url", url);
            BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
            record.put("width", picture == null ? 0 : picture.getWidth());
            record.put("height", picture == null ? 0 : picture.getHeight());
            JSONArray uploads = s.list("uploads");
            uploads.add(record);

            JSONObject data = new JSONObject();
            data.put("urls", url);
            return data;
        });
    }

    /**
     * The size ({width, height}) of the picture at a stored image path or URL: an upload's, read when it came; the
     * placeholder's for the store's own paths; 0 x 0 when unknown.
     */
    static JSONObject geo(StubServer s, String pathOrUrl) {
        String url = UserEndpoints.url(s, pathOrUrl);
        for (Object o : s.list("uploads")) {
            JSONObject upload = (JSONObject) o;
            if (upload.getString("url").equals(url)) {
                return new JSONObject().fluentPut("width", upload.getIntValue("width")).fluentPut("height", upload.getIntValue("height"));
            }
        }
        boolean placeholder = url.startsWith(s.baseUrl() + "img/");
        return new JSONObject().fluentPut("width", placeholder ? StubServer.PLACEHOLDER_WIDTH : 0)
                .fluentPut("height", placeholder ? StubServer.PLACEHOLDER_HEIGHT : 0);
    }

    /**
     * The first part of a multipart body that carries a file name: its name and bytes, or null when there is none.
     */
    private static Map<String, Object> filePart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0) {
                return null;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            Matcher fileName = FILE_NAME.matcher(headers);
            if (fileName.find()) {
                Map<String, Object> part = new HashMap<>();
                part.put("name", fileName.group(1));
                // the part's content ends with CRLF before the next delimiter
                part.put("bytes", Arrays.copyOfRange(body, headersEnd + 4, next - 2));
                return part;
            }
            start = next;
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
