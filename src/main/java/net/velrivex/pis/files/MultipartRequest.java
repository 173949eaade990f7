/*
 * Builds and sends a multipart/form-data POST over HttpURLConnection, writing each part to the
 * request body as it is added. The constructor already opens the connection and its output stream,
 * so calls must come in order. First construct, then add any number of form fields and files, then
 * call finish once. finish writes the closing boundary, checks the status and reads the reply as
 * lines.
 */
package net.velrivex.pis.files;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** A multipart/form-data POST: text fields and files, then the reply's lines. */
public class MultipartRequest {
    private static final String LINE_END = "\r\n";
    /**
     * Separates the parts. For example, a timestamp of 42 gives "===42===", each part starts with
     * "--===42===", and the body ends with "--===42===--".
     */
    private final String boundary = "===" + System.currentTimeMillis() + "===";
    private final String charset;
    private final HttpURLConnection connection;
    private final OutputStream output;

    public MultipartRequest(String requestURL, String charset) throws IOException {
        this.charset = charset;
        connection = (HttpURLConnection) new URL(requestURL).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        connection.setUseCaches(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream connects, so the method and headers above must be set first; a
        // connection failure surfaces here as an IOException from the constructor.
        output = connection.getOutputStream();
    }

    private void write(String text) throws IOException {
        // Header and field text is encoded with the given charset; file bytes go straight to the
        // stream and are copied unchanged.
        output.write(text.getBytes(charset));
    }

    public void addFormField(String name, String value) throws IOException {
        write("--" + boundary + LINE_END);
        write("Content-Disposition: form-data; name=\"" + name + "\"" + LINE_END);
        write("Content-Type: text/plain; charset=" + charset + LINE_END + LINE_END);
        write(value + LINE_END);
    }

    public void addFilePart(String fieldName, File uploadFile) throws IOException {
        InputStream input = new FileInputStream(uploadFile);
        try {
            write("--" + boundary + LINE_END);
            write("Content-Disposition: form-data; name=\"" + fieldName + "\"; filename=\"" + uploadFile.getName() + "\"" + LINE_END);
            write("Content-Type: application/octet-stream" + LINE_END + LINE_END);
            byte[] buffer = new byte[4096];
            int read;
            // Streams the file in 4096-byte chunks, so a large file is never held whole in memory.
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            write(LINE_END);
        } finally {
            // The file is closed even when a write fails partway.
            input.close();
        }
    }

    public List<String> finish() throws IOException {
        write("--" + boundary + "--" + LINE_END);
        output.close();
        int status = connection.getResponseCode();
        // Any status other than 200, including other 2xx codes, disconnects and throws without
        // reading the body.
        if (status != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("Server returned status " + status);
        }
        List<String> lines = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), charset));
        try {
            String line;
            // readLine drops the line terminators, so the reply's line breaks are lost.
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } finally {
            reader.close();
            connection.disconnect();
        }
        return lines;
    }
}
