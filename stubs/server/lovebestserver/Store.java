// Part of the stand-in for the app's backend (stubs/server): the in-memory data, seeded from seed.json.
package lovebestserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub's data: what seed.json gives plus what the app adds. Field names are the JSON keys the
 * app's Gson models read; transient fields stay out of the replies. Callers hold the lock.
 */
final class Store {
    static final String APPROVED = "审核通过";

    static class Item {
        String _id;
    }

    static class User extends Item {
        String userName, password, loginKey, avatarUrl, sex, signature;
        /** birthday in epoch ms; userLevel is the experience UserLevelTool turns into a level. */
        long birthday, userLevel, gold, followCount, fansCount;
        transient String countryPhoneCode, phoneNumber, machineInformation;
    }

    static class MovieType extends Item {
        String name, downloadUrl;
        long childCount, sort;
    }

    /** A wallpaper. downloadUrl stays unset: only doDownload hands out the file's address. */
    static class Movie extends Item {
        String name, feature, describe;
        double previewWidth, previewHeight, previewScale;
        String previewUrl, downloadUrl;
        long needGold, size, clickCounts, downloadCounts, praiseCounts;
        String movieType_id, uploadUser_id, uploadUser_avatarUrl;
        long uploadTimestamp, sort;
        String auditStatus;
        transient String file;
    }

    static class Comment extends Item {
        String target_id, content, user_id, user_userName, user_avatarUrl;
        long timestamp, praiseCounts;
    }

    /** user_id follows target_id; the user_* keys describe the followed user. */
    static class Follow extends Item {
        String target_id, user_userName, user_signature, user_avatarUrl;
        long timestamp;
        transient String user_id;
    }

    /** A collection (target_id is a wallpaper) or a praise (target_id is a comment). */
    static class Mark extends Item {
        String user_id, target_id;
        long timestamp;
    }

    /** A skin (status is its name) or a download (movie_name is the wallpaper's). */
    static class Consumption extends Item {
        String status, movie_name;
        long gold, timestamp;
        transient String user_id;
    }

    /** One file part of a multipart request. */
    static final class Upload {
        final String fileName;
        final byte[] bytes;

        Upload(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    // From seed.json
    List<MovieType> movieTypes;
    List<JsonObject> specifys, features, countryPhones;
    JsonObject version;
    List<String> stockAvatars;
    List<User> users;
    List<Movie> movies;

    // Added while running
    final List<Comment> comments = new ArrayList<Comment>();
    final List<Follow> follows = new ArrayList<Follow>();
    final List<Mark> collections = new ArrayList<Mark>();
    final List<Mark> praises = new ArrayList<Mark>();
    final List<Consumption> consumptions = new ArrayList<Consumption>();
    /** "user_id movie_id" of each first download done: later ones are free. */
    final Set<String> downloads = new HashSet<String>();
    /** File server content by path under its root, e.g. "/tall_1.png". */
    final Map<String, byte[]> files = new HashMap<String, byte[]>();
    int nextId = 1000;
    int featureCursor;

    static Store load() throws IOException {
        // Only static fields excluded, so the seed also fills the transient ones (phone, file).
        Gson seedGson = new GsonBuilder().excludeFieldsWithModifiers(Modifier.STATIC).create();
        Store s;
        InputStream in = Store.class.getResourceAsStream("/lovebestserver/seed.json");
        try {
            s = seedGson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Store.class);
        } finally {
            in.close();
        }
        for (MovieType t : s.movieTypes) s.loadFile(t.downloadUrl);
        for (JsonObject o : s.specifys) s.loadFile(o.get("downloadUrl").getAsString());
        for (String a : s.stockAvatars) s.loadFile(a);
        for (User u : s.users) s.loadFile(u.avatarUrl);
        long now = System.currentTimeMillis();
        for (int i = 0; i < s.movies.size(); i++) {
            Movie m = s.movies.get(i);
            byte[] png = s.loadFile(m.file);
            m.previewWidth = pngInt(png, 16);
            m.previewHeight = pngInt(png, 20);
            m.previewScale = m.previewHeight / m.previewWidth;
            m.previewUrl = m.file;
            m.size = png.length;
            m.uploadTimestamp = now - (s.movies.size() - i) * 3600000L;
        }
        return s;
    }

    private byte[] loadFile(String path) throws IOException {
        InputStream in = Store.class.getResourceAsStream("/lovebestserver/files" + path);
        if (in == null) throw new IOException("seed file missing: " + path);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        in.close();
        files.put(path, out.toByteArray());
        return out.toByteArray();
    }

    /** Width (offset 16) or height (offset 20) from a PNG's IHDR chunk. */
    private static int pngInt(byte[] b, int off) {
        return (b[off] & 255) << 24 | (b[off + 1] & 255) << 16 | (b[off + 2] & 255) << 8 | (b[off + 3] & 255);
    }

    String newId(String prefix) {
        return prefix + (nextId++);
    }

    /** The user whose loginKey the headers carry, or null for a visitor or a wrong key. */
    User caller(String userId, String loginKey) {
        User u = find(users, userId);
        return u != null && u.loginKey != null && u.loginKey.equals(loginKey) ? u : null;
    }

    static <T extends Item> T find(List<T> items, String id) {
        for (T t : items) {
            if (t._id.equals(id)) return t;
        }
        return null;
    }

    Mark mark(List<Mark> marks, String userId, String targetId) {
        for (Mark m : marks) {
            if (m.user_id.equals(userId) && m.target_id.equals(targetId)) return m;
        }
        return null;
    }
}
