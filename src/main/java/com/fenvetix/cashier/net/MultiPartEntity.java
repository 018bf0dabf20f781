package com.fenvetix.cashier.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * multipart/form-data 请求体，BaseServiceManager.postRequest(url, entity, pairs)发送。
 */
public class MultiPartEntity {

    private final String boundary = UUID.randomUUID().toString().replace("-", "");
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public String getContentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    public void addPart(String name, String value) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"\r\n\r\n" + value + "\r\n");
    }

    public void addPart(String name, String fileName, byte[] data) {
        write("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\"; filename=\"" + fileName
                + "\"\r\nContent-Type: application/octet-stream\r\n\r\n");
        if (data != null) {
            out.write(data, 0, data.length);
        }
        write("\r\n");
    }

    public byte[] getContent() {
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        byte[] parts = out.toByteArray();
        all.write(parts, 0, parts.length);
        byte[] end = ("--" + boundary + "--\r\n").getBytes();
        all.write(end, 0, end.length);
        return all.toByteArray();
    }

    private void write(String s) {
        try {
            out.write(s.getBytes("UTF-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
