/*
 * Stand-in for the state of the app's back-end server (its database and file store): kept in
 * memory, seeded from seed.json beside this class. It holds the app's version record and the files
 * that record names (the app package and the two web bundles, built as zip files from the small
 * folders under web/), and the tokens that log-in issued. Tests change it through the public
 * methods; every answer of the server is computed from it.
 */
package com.zaltarex.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ServerState {

    /** The version record as the app reads it (the fields of bean.UpdateTO). */
    static class VersionRecord {
        String version;
        String appMd5;
        String appUrl;
        String libVersion;
        String libMd5;
        String libUrl;
        String htmlVersion;
        String htmlMd5;
        String htmlUrl;
        String updateMsg;
        boolean forceUpdate;
    }

    /** One file the server hands out: its name in the download path, its bytes and their MD5. */
    static class Package {
        final String name;
        final byte[] bytes;
        final String md5;

        Package(String name, byte[] bytes) {
            this.name = name;
            this.bytes = bytes;
            this.md5 = md5(bytes);
        }
    }

    /** The seed file as read; later steps read their own parts (communities, buildings, ...) from it. */
    private static class Seed {
        VersionRecord version;
        Map<String, List<String>> bundles;
    }

    private final Seed seed;
    private final VersionRecord version;
    private final Map<String, Package> packages = new HashMap<>();
    private boolean appMd5Wrong;
    /** Issued log-in token -> user id. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** User id -> push device token the app reported. */
    private final Map<Integer, String> deviceTokens = new HashMap<>();

    public ServerState() {
        InputStream in = ServerState.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path beside " + ServerState.class.getName());
        }
        try {
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } finally {
            closeQuietly(in);
        }
        version = seed.version;
        buildPackages();
    }

    // ------------------------------------------------------------------ version record

    /** The version record with its download addresses under base (the server's base URL). */
    synchronized VersionRecord versionRecord(String base) {
        VersionRecord r = new VersionRecord();
        Package app = packages.get("app");
        Package html = packages.get("html");
        Package lib = packages.get("public");
        r.version = version.version;
        r.appUrl = base + "/download/" + app.name;
        r.appMd5 = appMd5Wrong ? md5((app.md5 + "x").getBytes(StandardCharsets.UTF_8)) : app.md5;
        r.htmlVersion = version.htmlVersion;
        r.htmlUrl = base + "/download/" + html.name;
        r.htmlMd5 = html.md5;
        r.libVersion = version.libVersion;
        r.libUrl = base + "/download/" + lib.name;
        r.libMd5 = lib.md5;
        r.updateMsg = version.updateMsg;
        r.forceUpdate = version.forceUpdate;
        return r;
    }

    /** The file served under /download/{name}, or null. */
    synchronized Package download(String name) {
        for (Package p : packages.values()) {
            if (p.name.equals(name)) {
                return p;
            }
        }
        return null;
    }

    /** Publishes app version v (e.g. "1.1"), as a forced or an optional update. */
    public synchronized void setAppVersion(String v, boolean forceUpdate) {
        version.version = v;
        version.forceUpdate = forceUpdate;
        buildPackages();
    }

    /** The update text; the app shows each "@" as a line break. */
    public synchronized void setUpdateMsg(String msg) {
        version.updateMsg = msg;
    }

    /** Publishes web bundle versions (whole numbers as text, e.g. "2"); a null leaves that one as it is. */
    public synchronized void setWebVersions(String htmlVersion, String libVersion) {
        if (htmlVersion != null) {
            version.htmlVersion = htmlVersion;
        }
        if (libVersion != null) {
            version.libVersion = libVersion;
        }
        buildPackages();
    }

    /** When true the record's appMd5 no longer matches the app package it serves. */
    public synchronized void setAppMd5Wrong(boolean wrong) {
        appMd5Wrong = wrong;
    }

    public synchronized String appVersion() {
        return version.version;
    }

    /** The MD5 (lower-case hex) of the app package, html or public bundle ("app", "html", "public"). */
    public synchronized String packageMd5(String kind) {
        return packages.get(kind).md5;
    }

    private void buildPackages() {
        packages.put("app", new Package("app_" + version.version + ".apk", zip("app", version.version)));
        packages.put("html", new Package("html_" + version.htmlVersion + ".zip", zip("html", version.htmlVersion)));
        packages.put("public", new Package("public_" + version.libVersion + ".zip", zip("public", version.libVersion)));
    }

    /** The files of web/{folder} listed in the seed, plus version.txt, as zip bytes (fixed entry times). */
    private byte[] zip(String folder, String ver) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            for (String file : seed.bundles.get(folder)) {
                addEntry(zip, file, read("web/" + folder + "/" + file));
            }
            addEntry(zip, "version.txt", ver.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void addEntry(ZipOutputStream zip, String name, byte[] bytes) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTimeLocal(LocalDateTime.of(2017, 7, 6, 0, 0));
        zip.putNextEntry(entry);
        zip.write(bytes);
        zip.closeEntry();
    }

    private static byte[] read(String resource) throws IOException {
        InputStream in = ServerState.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("missing beside the server: " + resource);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            closeQuietly(in);
        }
    }

    // ------------------------------------------------------------------ sessions

    /** Issues a new log-in token for the user (the log-in path calls this). */
    public synchronized String issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        return token;
    }

    /** Makes a token unknown again, so calls carrying it answer 403. */
    public synchronized void revokeToken(String token) {
        tokens.remove(token);
    }

    /** The user a token was issued to, or null when no log-in issued it. */
    public synchronized Integer userOf(String token) {
        return tokens.get(token);
    }

    synchronized void setDeviceToken(int userId, String deviceToken) {
        deviceTokens.put(userId, deviceToken);
    }

    /** The push device token the app last reported for the user, or null. */
    public synchronized String deviceTokenOf(int userId) {
        return deviceTokens.get(userId);
    }

    // ------------------------------------------------------------------ helpers

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void closeQuietly(InputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
