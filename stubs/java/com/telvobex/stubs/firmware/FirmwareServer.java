/*
 * Stand-in for the firmware server: a small HTTP file server on 127.0.0.1 for the one endpoint the
 * app calls, fileServer/fileDownload/downloadToClient, and for its reachability ping ("/").
 */
package com.telvobex.stubs.firmware;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Serves the firmware kept under a root folder (stubs/firmware by default), one folder per request:
 * {@code <ptype>/hw<hardwareVersion>/<jointNumber>/} holding {@code firmware.json} and the bin it
 * names. filetype=json answers that json with "MD5" (lower-case hex) computed from the bin when the
 * file gives none (an empty file: an empty body); filetype=dir lists the folder's bins as [{FileName, FileSize}]; filetype=bin
 * answers the named file's bytes. A missing folder or file answers 404. Any GET on "/" answers 200:
 * that is the ping.
 * <p>
 * {@link #start()} sets the system property {@value #URL_PROPERTY} to the base URL; the app reads
 * it once, when CommonNetwork and ServiceDownloadHelper are first used, so start the server before.
 * A later start after {@link #stop()} binds the same port again; the first binds the port of a
 * 127.0.0.1 URL already in the property when it can, so a fixed -D setting works in any order.
 */
public final class FirmwareServer {
    /** The app's setting (CommonNetwork.URL_PROPERTY). */
    public static final String URL_PROPERTY = "slide_rail.firmware.base_url";
    public static final String ENDPOINT = "/fileServer/fileDownload/downloadToClient";
    public static final String JSON_NAME = "firmware.json";

    private static HttpServer server;
    private static int lastPort;
    private static volatile File root = new File("stubs/firmware");

    private FirmwareServer() {
    }

    /** Starts (or keeps) the server on stubs/firmware; returns the base URL, ending in "/". */
    public static String start() {
        return start(new File("stubs/firmware"));
    }

    /** As start(), serving the given folder instead (also when already running). */
    public static synchronized String start(File firmwareRoot) {
        root = firmwareRoot;
        if (server == null) {
            try {
                server = bind(lastPort != 0 ? lastPort : propertyPort());
            } catch (IOException e) {
                try {
                    server = bind(0);
                } catch (IOException e2) {
                    throw new IllegalStateException("Firmware server cannot bind", e2);
                }
            }
            lastPort = server.getAddress().getPort();
        }
        String url = baseUrl();
        System.setProperty(URL_PROPERTY, url);
        return url;
    }

    /** Stops the server; the property stays, so the app then finds nothing there. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static synchronized String baseUrl() {
        return "http://127.0.0.1:" + lastPort + "/";
    }

    /** The port of a 127.0.0.1 URL already in the property (e.g. given with -D), else 0. */
    private static int propertyPort() {
        String url = System.getProperty(URL_PROPERTY, "");
        String prefix = "http://127.0.0.1:";
        if (url.startsWith(prefix) && url.endsWith("/")) {
            try {
                return Integer.parseInt(url.substring(prefix.length(), url.length() - 1));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    private static HttpServer bind(int port) throws IOException {
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", FirmwareServer::handle);
        s.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "FirmwareServer");
            t.setDaemon(true);
            return t;
        }));
        s.start();
        return s;
    }

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if ("/".equals(path)) {
                send(ex, 200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
            } else if (ENDPOINT.equals(path)) {
                download(ex, query(ex.getRequestURI().getRawQuery()));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } finally {
            ex.close();
        }
    }

    private static void download(HttpExchange ex, Map<String, String> q) throws IOException {
        File dir = new File(root, q.getOrDefault("ptype", "") + "/hw" + q.getOrDefault("hardwareVersion", "")
                + "/" + q.getOrDefault("jointNumber", ""));
        String filetype = q.getOrDefault("filetype", "");
        if (!dir.isDirectory()) {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        switch (filetype) {
            case "json": {
                File jsonFile = new File(dir, JSON_NAME);
                if (!jsonFile.isFile()) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                if (jsonFile.length() == 0) {
                    send(ex, 200, "application/json", new byte[0]);
                    return;
                }
                JsonObject json = JsonParser.parseString(
                        new String(Files.readAllBytes(jsonFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                if (!json.has("MD5") && json.has("FirmwareName")) {
                    File bin = new File(dir, json.get("FirmwareName").getAsString());
                    if (bin.isFile()) {
                        json.addProperty("MD5", md5Hex(Files.readAllBytes(bin.toPath())));
                    }
                }
                send(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "dir": {
                JsonArray list = new JsonArray();
                File[] files = dir.listFiles((d, name) -> name.endsWith(".bin"));
                if (files != null) {
                    Arrays.sort(files);
                    for (File f : files) {
                        JsonObject o = new JsonObject();
                        o.addProperty("FileName", f.getName());
                        o.addProperty("FileSize", f.length());
                        list.add(o);
                    }
                }
                send(ex, 200, "application/json", list.toString().getBytes(StandardCharsets.UTF_8));
                break;
            }
            case "bin": {
                String name = q.getOrDefault("filename", "");
                File bin = new File(dir, name);
                if (name.isEmpty() || name.contains("/") || name.contains("\\") || !bin.isFile()) {
                    send(ex, 404, "text/plain", new byte[0]);
                    return;
                }
                send(ex, 200, "application/octet-stream", Files.readAllBytes(bin.toPath()));
                break;
            }
            default:
                send(ex, 400, "text/plain", new byte[0]);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            q.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return q;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Lower-case hex MD5, as the app computes it from the bin it downloaded. */
    public static String md5Hex(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
