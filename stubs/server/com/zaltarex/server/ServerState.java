/*
 * Stand-in for the state of the app's back-end server (its database and file store): kept in
 * memory, seeded from seed.json beside this class. It holds the app's version record and the files
 * that record names (the app package and the two web bundles, built as zip files from the small
 * folders under web/), the communities with their buildings and houses, the users with their
 * houses, and the tokens that log-in issued. Tests change it through the public methods; every
 * answer of the server is computed from it.
 */
package com.zaltarex.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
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

    /** A region (期、区) of a community. */
    static class Region {
        int id;
        String name;
    }

    /** A community, with its buildings as the app's BuildingTO tree (building, unit, floor, room). */
    static class Zone {
        int id;
        String name;
        String city;
        boolean hot;
        double lng;
        double lat;
        String servicePhone;
        List<String> disabledModules = new ArrayList<>();
        List<Region> regions = new ArrayList<>();
        List<Building> buildings = new ArrayList<>();
    }

    static class Building {
        String id;
        String name;
        Integer regionId;
        List<Unit> units = new ArrayList<>();
    }

    static class Unit {
        String id;
        String name;
        List<Floor> floors = new ArrayList<>();
    }

    static class Floor {
        String id;
        String name;
        List<Room> rooms = new ArrayList<>();
    }

    static class Room {
        String id;
        String name;
        Integer houseId;
    }

    /** A house (one room) and the owners the property office has on record for it. */
    static class House {
        int id;
        int zoneId;
        String building;
        String unit;
        String floor;
        String room;
        List<Owner> owners = new ArrayList<>();
    }

    static class Owner {
        String name;
        String mobile;
    }

    /** A user's link to a house: role (1 owner, 2 family, 3 tenant), verification status, default. */
    static class UserHouse {
        int houseId;
        int houseRole;
        /** 0 not verified, 1 verified, 2 certificate under review, 4 owner details under review. */
        int status;
        boolean isDefault;
    }

    /** An account; the password is kept as the app sends it (md5, lower-case hex). */
    static class User {
        int id;
        String mobile;
        String password;
        String userSsoId;
        String realname;
        String nickname;
        int sex;
        String avatar;
        int status = 1;
        Integer zoneId;
        String wechatUid;
        String qqUid;
        String weiboUid;
        List<String> roles = new ArrayList<>();
        List<String> permissions = new ArrayList<>();
        List<UserHouse> houses = new ArrayList<>();
    }

    /** The seed file as read. */
    private static class Seed {
        VersionRecord version;
        Map<String, List<String>> bundles;
        List<Zone> zones;
        List<House> houses;
        List<User> users;
    }

    private final JsonObject seedJson;
    private final Seed seed;
    private final VersionRecord version;
    private final Map<String, Package> packages = new HashMap<>();
    private boolean appMd5Wrong;
    /** Issued log-in token -> user id. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** User id -> push device token the app reported. */
    private final Map<Integer, String> deviceTokens = new HashMap<>();
    final Map<Integer, Zone> zones = new LinkedHashMap<>();
    final Map<Integer, House> houses = new LinkedHashMap<>();
    final Map<Integer, User> users = new LinkedHashMap<>();

    public ServerState() {
        InputStream in = ServerState.class.getResourceAsStream("seed.json");
        if (in == null) {
            throw new IllegalStateException("seed.json is not on the class path beside " + ServerState.class.getName());
        }
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            reader.setLenient(true);
            seedJson = new JsonParser().parse(reader).getAsJsonObject();
            seed = new Gson().fromJson(seedJson, Seed.class);
        } finally {
            closeQuietly(in);
        }
        version = seed.version;
        buildPackages();
        for (Zone z : seed.zones) {
            zones.put(z.id, z);
        }
        for (House h : seed.houses) {
            houses.put(h.id, h);
        }
        for (User u : seed.users) {
            users.put(u.id, u);
        }
    }

    /** The part of seed.json under this key, read into the type given (a parts' own data). */
    <T> T seedPart(String key, Type type) {
        return new Gson().fromJson(seedJson.get(key), type);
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

    /** Switches a module of the community off (zoneProfile disabledModules, which the app reads at log-in). */
    public synchronized void disableModule(int zoneId, String code) {
        zones.get(zoneId).disabledModules.add(code);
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

    /** The user with this phone number and password (md5), or null. */
    synchronized User login(String mobile, String passwordMd5) {
        User u = userByMobile(mobile);
        return u != null && u.password.equalsIgnoreCase(passwordMd5) ? u : null;
    }

    synchronized User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    synchronized void setDeviceToken(int userId, String deviceToken) {
        deviceTokens.put(userId, deviceToken);
    }

    /** The push device token the app last reported for the user, or null. */
    public synchronized String deviceTokenOf(int userId) {
        return deviceTokens.get(userId);
    }

    // ------------------------------------------------------------------ the app's UserTO

    /**
     * The user as the app's bean.UserTO reads it: profile, current community (zone, zoneId), the
     * communities of the user's houses (zones), the houses (HouseTO), and the role and community
     * settings as JSON text (userProfile, zoneProfile). token is the caller's token, or null.
     */
    synchronized JsonObject userJson(User u, String token) {
        Gson gson = new Gson();
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("mobile", u.mobile);
        o.addProperty("userSsoId", u.userSsoId);
        o.addProperty("realname", u.realname);
        o.addProperty("nickname", u.nickname);
        o.addProperty("sex", u.sex);
        o.addProperty("avatar", u.avatar);
        o.addProperty("status", u.status);
        o.addProperty("wechatUid", u.wechatUid);
        o.addProperty("qqUid", u.qqUid);
        o.addProperty("weiboUid", u.weiboUid);
        o.addProperty("token", token);
        JsonArray zoneList = new JsonArray();
        JsonArray houseList = new JsonArray();
        List<Integer> zoneIds = new ArrayList<>();
        for (UserHouse uh : u.houses) {
            House h = houses.get(uh.houseId);
            if (!zoneIds.contains(h.zoneId)) {
                zoneIds.add(h.zoneId);
                zoneList.add(zoneJson(zones.get(h.zoneId)));
            }
            houseList.add(houseJson(h, uh));
            if (uh.isDefault) {
                o.addProperty("houseRole", uh.houseRole);
            }
        }
        o.add("zones", zoneList);
        o.add("houses", houseList);
        Zone zone = u.zoneId == null ? null : zones.get(u.zoneId);
        if (zone != null) {
            o.addProperty("zoneId", zone.id);
            o.add("zone", zoneJson(zone));
            JsonObject profile = new JsonObject();
            profile.addProperty("servicePhone", zone.servicePhone);
            profile.add("disabledModules", gson.toJsonTree(zone.disabledModules));
            o.addProperty("zoneProfile", profile.toString());
        }
        JsonObject permissions = new JsonObject();
        permissions.add("roles", gson.toJsonTree(u.roles));
        permissions.add("permissions", gson.toJsonTree(u.permissions));
        o.addProperty("userProfile", permissions.toString());
        return o;
    }

    /** A community as the app's bean.ZoneEntity reads it. */
    synchronized JsonObject zoneJson(Zone z) {
        JsonObject o = new JsonObject();
        o.addProperty("id", z.id);
        o.addProperty("name", z.name);
        o.add("regions", new Gson().toJsonTree(z.regions));
        return o;
    }

    /** A house as the app's bean.HouseTO reads it, with the user's role and status when uh is given. */
    synchronized JsonObject houseJson(House h, UserHouse uh) {
        Zone z = zones.get(h.zoneId);
        JsonObject o = new JsonObject();
        o.addProperty("id", h.id);
        o.addProperty("zoneId", h.zoneId);
        o.addProperty("zoneName", z.name);
        o.addProperty("region", z.city);
        o.addProperty("building", h.building);
        o.addProperty("unit", h.unit);
        o.addProperty("floor", h.floor);
        o.addProperty("room", h.room);
        if (uh != null) {
            o.addProperty("houseRole", uh.houseRole);
            o.addProperty("status", uh.status);
            o.addProperty("isDefault", uh.isDefault);
        }
        return o;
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
