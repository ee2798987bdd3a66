/*
 * Stand-in for the picture store (Aliyun OSS) that the app's OSS SDK uploads to and whose presigned
 * addresses the app shows. An HTTPS CONNECT proxy on the loopback address that ends the TLS itself
 * with a certificate made at run time (keytool, once per JVM), so the SDK's real host names
 * (data.sample-app.example, <bucket>.oss-cn-qingdao.aliyuncs.com, <bucket>.img-cn-qingdao...)
 * need not resolve. start() points this JVM at it: https.proxyHost/Port, the trust store
 * properties and the default host name verifier; close() puts them back.
 * PUT stores the bytes under bucket and key, GET/HEAD serve them, DELETE removes them (204), anything
 * else 404 NoSuchKey.
 * The bucket is the mapped one for a CNAME host, else the first label of the host; the key is
 * the decoded path. Limits: every https request of the JVM goes here; the signature is not
 * checked; a CNAME host serves one bucket. It writes its own headers (the SDK reads "ETag" and
 * "x-oss-request-id" case-sensitively).
 */
package com.zaltarex.server;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public final class OssStandIn implements Closeable {

    private static final String PASSWORD = "changeit";
    /** Where the certificate file is kept: a system property, so each Robolectric class loader finds the same file. */
    private static final String P12_PROPERTY = "zaltarex.oss.p12";
    private static final String[] PROPERTIES = {"https.proxyHost", "https.proxyPort",
            "javax.net.ssl.trustStore", "javax.net.ssl.trustStorePassword", "javax.net.ssl.trustStoreType"};

    private final Map<String, String> cnameBuckets;
    private final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final Map<String, String> types = new ConcurrentHashMap<>();
    private final Map<String, String> saved = new HashMap<>();
    private final Set<Socket> connections = ConcurrentHashMap.newKeySet();
    private HostnameVerifier savedVerifier;
    private ServerSocket listener;
    private SSLContext tls;

    /** cnameBuckets: host name → the bucket it serves (a CNAME host names no bucket itself). */
    public OssStandIn(Map<String, String> cnameBuckets) {
        this.cnameBuckets = cnameBuckets;
    }

    /** The bytes stored under this bucket and key, or null. */
    public byte[] get(String bucket, String key) {
        return objects.get(bucket + "/" + key);
    }

    /** Stores bytes under this bucket and key, as an upload would (pictures the seed names). */
    public void put(String bucket, String key, byte[] bytes) {
        objects.put(bucket + "/" + key, bytes);
    }

    /** The keys stored in this bucket, sorted. */
    public Set<String> keys(String bucket) {
        Set<String> keys = new TreeSet<>();
        for (String k : objects.keySet()) {
            if (k.startsWith(bucket + "/")) {
                keys.add(k.substring(bucket.length() + 1));
            }
        }
        return keys;
    }

    public void start() {
        try {
            File p12 = certificate();
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(p12)) {
                store.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(store, PASSWORD.toCharArray());
            tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            listener = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            for (String p : PROPERTIES) {
                saved.put(p, System.getProperty(p));
            }
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(listener.getLocalPort()));
            System.setProperty("javax.net.ssl.trustStore", p12.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            savedVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            HttpsURLConnection.setDefaultHostnameVerifier(okhttp3.internal.tls.OkHostnameVerifier.INSTANCE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        Thread accept = new Thread(this::acceptLoop, "oss-stand-in");
        accept.setDaemon(true);
        accept.start();
    }

    @Override
    public void close() {
        for (Map.Entry<String, String> e : saved.entrySet()) {
            if (e.getValue() == null) {
                System.clearProperty(e.getKey());
            } else {
                System.setProperty(e.getKey(), e.getValue());
            }
        }
        if (savedVerifier != null) {
            HttpsURLConnection.setDefaultHostnameVerifier(savedVerifier);
        }
        try {
            if (listener != null) {
                listener.close();
            }
            for (Socket s : connections) {
                s.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    /** The key pair and certificate for every host the app's picture store uses, made once per JVM. */
    private static synchronized File certificate() throws IOException, InterruptedException {
        String path = System.getProperty(P12_PROPERTY);
        if (path != null && new File(path).isFile()) {
            return new File(path);
        }
        File dir = Files.createTempDirectory("oss-stand-in").toFile();
        File p12 = new File(dir, "oss.p12");
        String san = "SAN=dns:data.sample-app.example,dns:*.data.sample-app.example,dns:oss-cn-qingdao.aliyuncs.com,"
                + "dns:*.oss-cn-qingdao.aliyuncs.com,dns:img-cn-qingdao.aliyuncs.com,dns:*.img-cn-qingdao.aliyuncs.com,"
                + "dns:localhost,ip:127.0.0.1";
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "oss", "-keyalg", "RSA", "-keysize", "2048", "-validity", "36500",
                "-dname", "CN=data.sample-app.example", "-ext", san, "-storetype", "PKCS12",
                "-keystore", p12.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(readAll(p.getInputStream()), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool failed: " + out);
        }
        p12.deleteOnExit();
        dir.deleteOnExit();
        System.setProperty(P12_PROPERTY, p12.getPath());
        return p12;
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                connections.add(s);
                Thread t = new Thread(() -> serve(s), "oss-stand-in-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** One proxied connection: the CONNECT, then TLS, then HTTP/1.1 requests until the client closes. */
    private void serve(Socket plain) {
        try (Socket s = plain) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            String connect = readLine(in);
            readHeaders(in);
            if (connect == null || !connect.startsWith("CONNECT ")) {
                s.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            String target = connect.split(" ")[1];
            s.getOutputStream().write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            s.getOutputStream().flush();
            SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, target.split(":")[0], s.getPort(), true);
            ssl.setUseClientMode(false);
            InputStream sin = new BufferedInputStream(ssl.getInputStream());
            OutputStream sout = ssl.getOutputStream();
            String line;
            while ((line = readLine(sin)) != null && !line.isEmpty()) {
                Map<String, String> headers = readHeaders(sin);
                String length = headers.get("content-length");
                byte[] body = new byte[length == null ? 0 : Integer.parseInt(length)];
                int read = 0;
                while (read < body.length) {
                    int n = sin.read(body, read, body.length - read);
                    if (n < 0) {
                        throw new IOException("body cut short");
                    }
                    read += n;
                }
                answer(line.split(" "), headers, body, sout);
                sout.flush();
                if ("close".equalsIgnoreCase(headers.get("connection"))) {
                    return;
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            connections.remove(plain);
        }
    }

    private void answer(String[] request, Map<String, String> headers, byte[] body, OutputStream out) throws IOException {
        String method = request[0];
        String host = headers.getOrDefault("host", "").replaceFirst(":\\d+$", "");
        String bucket = cnameBuckets.containsKey(host) ? cnameBuckets.get(host) : host.split("\\.")[0];
        String path = request[1];
        int q = path.indexOf('?');
        String key = StandInServer.percentDecode((q < 0 ? path : path.substring(0, q)).substring(1));
        String id = bucket + "/" + key;
        if ("PUT".equals(method)) {
            objects.put(id, body);
            types.put(id, headers.getOrDefault("content-type", "application/octet-stream"));
            respond(out, 200, "OK", etag(body), null, new byte[0], true);
        } else if ("DELETE".equals(method)) {
            objects.remove(id);
            types.remove(id);
            respond(out, 204, "No Content", null, null, new byte[0], true);
        } else if (("GET".equals(method) || "HEAD".equals(method)) && objects.containsKey(id)) {
            byte[] data = objects.get(id);
            respond(out, 200, "OK", etag(data), types.get(id), data, "GET".equals(method));
        } else {
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error>\n  <Code>NoSuchKey</Code>\n"
                    + "  <Message>The specified key does not exist.</Message>\n  <Key>" + key + "</Key>\n</Error>\n")
                    .getBytes(StandardCharsets.UTF_8);
            respond(out, 404, "Not Found", null, "application/xml", xml, !"HEAD".equals(method));
        }
    }

    private static void respond(OutputStream out, int code, String reason, String etag, String type, byte[] body,
                                boolean withBody) throws IOException {
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        StringBuilder h = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(reason).append("\r\n");
        h.append("Server: AliyunOSS\r\nDate: ").append(date.format(new Date())).append("\r\n");
        h.append("x-oss-request-id: ").append(UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.ROOT)).append("\r\n");
        if (etag != null) {
            h.append("ETag: ").append(etag).append("\r\n");
        }
        if (type != null) {
            h.append("Content-Type: ").append(type).append("\r\n");
        }
        h.append("Content-Length: ").append(body.length).append("\r\nConnection: keep-alive\r\n\r\n");
        out.write(h.toString().getBytes(StandardCharsets.US_ASCII));
        if (withBody) {
            out.write(body);
        }
    }

    private static String etag(byte[] data) {
        return "\"" + ServerState.md5(data).toUpperCase(Locale.ROOT) + "\"";
    }

    /** Header names in lower case. */
    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    /** One CRLF-ended line, without the CRLF; null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            if (b == '\n') {
                break;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
