// Part of the stand-in for the app's backend (stubs/server): what each endpoint of the app does.
package lovebestserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

/**
 * The endpoints, one case each, over the Store. A reply is a map turned into JSON: the payload key
 * the app's Gson model reads, {"result": text} for a status or a message, or an error key.
 */
final class Api {
    private static final int PAGE_SIZE = 25;
    private static final int FEATURE_BATCH = 8;
    private static final int TYPE_PREVIEW = 4;
    private static final int SKIN_PRICE = 5;
    private static final List<String> SKINS = Arrays.asList("少女", "姨妈", "早苗", "胖次", "基佬");
    private static final String LOGIN_FIRST = "请先登录";
    private static final String NO_MOVIE = "壁纸不存在";

    private final Store s;
    private final Gson gson = new Gson();
    private final Random random = new Random();

    Api(Store s) {
        this.s = s;
    }

    static Map<String, Object> reply(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<String, Object>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> result(String text) {
        return reply("result", text);
    }

    /** me is the caller (null for a visitor); p holds the form fields, up the file parts. */
    Map<String, Object> handle(String path, Map<String, String> p, Map<String, Store.Upload> up, Store.User me) {
        switch (path) {
            case "/loadingActivity_getLoadingImage":
                List<JsonObject> loading = specifys("loading");
                return reply("specify", loading.isEmpty() ? null : loading.get(0));
            case "/mainActivity_getLastVersion":
                return reply("version", s.version);
            case "/mainActivity_fragment_aiYou_getMoviesInitForAiYou":
                return reply("specifys", specifys("banner"), "movies", page(movies("all", null), null));
            case "/mainActivity_fragment_aiYou_getMoviesNextForAiYou":
                return reply("movies", page(movies("all", null), arg(p, "movie_id")));
            case "/mainActivity_fragment_mostHot_getMoviesInitForMostHot":
                return reply("specifys", specifys("banner"), "movies", page(mostHot(), null));
            case "/mainActivity_fragment_mostHot_getMoviesNextForMostHot":
                return reply("movies", page(mostHot(), arg(p, "movie_id")));
            case "/mainActivity_fragment_recommend_getMoviesInitForRecommend":
                return recommend();
            case "/mainActivity_fragment_screenNumber_getMoviesInitForScreenNumber":
                return reply("movies", page(movies("screen", arg(p, "screenNumber")), null));
            case "/mainActivity_fragment_screenNumber_getMoviesNextForScreenNumber":
                return reply("movies", page(movies("screen", arg(p, "screenNumber")), arg(p, "movie_id")));
            case "/mainActivity_fragment_type_getMovieTypes":
            case "/uploadActivity_getMovieTypes":
                return reply("movieTypes", movieTypes());
            case "/typeActivity_getMoviesInitForMovieType":
                return reply("movies", page(movies("type", arg(p, "movieType_id")), null));
            case "/typeActivity_getMoviesNextForMovieType":
                return reply("movies", page(movies("type", arg(p, "movieType_id")), arg(p, "movie_id")));
            case "/searchActivity_getFeatures":
                return features();
            case "/searchDetalisActivity_getFeatureMoviesInit":
                return reply("movies", page(movies("search", arg(p, "featureName")), null));
            case "/searchDetalisActivity_getFeatureMoviesNext":
                return reply("movies", page(movies("search", arg(p, "featureName")), arg(p, "movie_id")));
            case "/otherUserDetailsActivity_getMoviesInitForUser":
                return reply("movies", page(movies("user", arg(p, "user_id")), null));
            case "/otherUserDetailsActivity_getMoviesNextForUser":
                return reply("movies", page(movies("user", arg(p, "user_id")), arg(p, "movie_id")));
            case "/lookDetailsActivity_getMovieByIdWithAddClickCounts":
                return movieDetails(arg(p, "movie_id"), me);
            case "/lookDetailsActivity_getCommentInit":
                return reply("comments", page(comments(arg(p, "movie_id")), null));
            case "/lookDetailsActivity_getCommentNext":
                return reply("comments", page(comments(arg(p, "movie_id")), arg(p, "comment_id")));
            case "/lookDetailsActivity_sendComment":
                return sendComment(me, arg(p, "target_id"), arg(p, "content"));
            case "/lookDetailsActivity_doPraise":
                return praise(me, arg(p, "target_id"));
            case "/lookDetailsActivity_doCollection":
                return collect(me, arg(p, "target_id"));
            case "/lookDetailsActivity_doDownload":
                return download(me, arg(p, "target_id"));
            case "/collectionActivity_getCollectionInit":
                return me == null ? result(LOGIN_FIRST) : reply("movies", page(collected(me), null));
            case "/collectionActivity_getCollectionNext":
                return me == null ? result(LOGIN_FIRST) : reply("movies", page(collected(me), arg(p, "movie_id")));
            case "/switchSkinActivity_getSkin":
                return me == null ? result(LOGIN_FIRST) : reply("consumptions", skins(me));
            case "/switchSkinActivity_skinConsumption":
                return buySkin(me, arg(p, "status"));
            case "/consumptionActivity_getConsumptionInit":
                return me == null ? result(LOGIN_FIRST) : reply("consumptions", page(consumptions(me), null));
            case "/consumptionActivity_getConsumptionNext":
                return me == null ? result(LOGIN_FIRST) : reply("consumptions", page(consumptions(me), arg(p, "consumption_id")));
            case "/followUserActivity_getFollowInit":
                return me == null ? result(LOGIN_FIRST) : reply("follows", page(follows(me), null));
            case "/followUserActivity_getFollowNext":
                return me == null ? result(LOGIN_FIRST) : reply("follows", page(follows(me), arg(p, "follow_id")));
            case "/otherUserInformationActivity_getUserInformation":
                return userInformation(me, arg(p, "user_id"));
            case "/otherUserInformationActivity_doFollow":
                return follow(me, arg(p, "target_id"));
            case "/loginActivity_login":
                return login(arg(p, "loginName"), arg(p, "password"), arg(p, "machineInformation"));
            case "/theApplication_loginById":
                return loginById(arg(p, "_id"), arg(p, "password"), arg(p, "machineInformation"));
            case "/registActivity_getAllCountryPhones":
                return reply("countryPhones", s.countryPhones);
            case "/registActivity_isHaveLoginName":
                return isHaveLoginName(arg(p, "objectType"), arg(p, "loginName"));
            case "/registActivity_registByPhone":
                return regist(p);
            case "/userInformationActivity_updateUserInformation":
                return updateUser(me, arg(p, "objectType"), arg(p, "updateValue"));
            case "/userInformationActivity_updateAvatarWithRandom":
                return randomAvatar(me);
            case "/userInformationActivity_updateAvatarWithUpload":
                return uploadAvatar(me, up.get("fileAvatar"));
            case "/uploadActivity_uploadMovie":
                return uploadMovie(me, p, up.get("filePreview"), up.get("fileMovie"));
            default:
                return reply("error_404", "没有这个接口: " + path);
        }
    }

    /** A form field, "" when it was not sent. */
    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    /** The first page when lastId is null, else the page after the item with that id (empty if gone). */
    private static <T extends Store.Item> List<T> page(List<T> all, String lastId) {
        int from = lastId == null ? 0 : all.size();
        for (int i = 0; lastId != null && i < all.size(); i++) {
            if (all.get(i)._id.equals(lastId)) {
                from = i + 1;
                break;
            }
        }
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private List<JsonObject> specifys(String specifyType) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : s.specifys) {
            if (specifyType.equals(o.get("specifyType").getAsString())) out.add(o);
        }
        return out;
    }

    // ---- wallpapers ----

    /** Approved wallpapers, newest first, filtered by "all", "screen", "type", "user" or "search". */
    private List<Store.Movie> movies(String by, String value) {
        List<Store.Movie> out = new ArrayList<Store.Movie>();
        for (int i = s.movies.size() - 1; i >= 0; i--) {
            Store.Movie m = s.movies.get(i);
            boolean keep;
            switch (by) {
                case "screen":
                    keep = "1".equals(value) ? m.previewWidth <= m.previewHeight : "2".equals(value) && m.previewWidth > m.previewHeight;
                    break;
                case "type":
                    keep = value.equals(m.movieType_id);
                    break;
                case "user":
                    keep = value.equals(m.uploadUser_id);
                    break;
                case "search":
                    keep = value.equals(m.feature) || (m.name != null && m.name.contains(value));
                    break;
                default:
                    keep = true;
            }
            if (keep && Store.APPROVED.equals(m.auditStatus)) out.add(withAvatar(m));
        }
        // Stable: equal times keep the newest-added first.
        Collections.sort(out, new Comparator<Store.Movie>() {
            @Override
            public int compare(Store.Movie a, Store.Movie b) {
                return Long.compare(b.uploadTimestamp, a.uploadTimestamp);
            }
        });
        return out;
    }

    /** Sets the uploader's current avatar on the wallpaper. */
    private Store.Movie withAvatar(Store.Movie m) {
        Store.User u = Store.find(s.users, m.uploadUser_id);
        m.uploadUser_avatarUrl = u == null ? "error" : u.avatarUrl;
        return m;
    }

    private List<Store.Movie> mostHot() {
        List<Store.Movie> out = movies("all", null);
        Collections.sort(out, new Comparator<Store.Movie>() {
            @Override
            public int compare(Store.Movie a, Store.Movie b) {
                return Long.compare(b.clickCounts, a.clickCounts);
            }
        });
        return out;
    }

    private List<Store.MovieType> movieTypes() {
        List<Store.MovieType> out = new ArrayList<Store.MovieType>(s.movieTypes);
        Collections.sort(out, new Comparator<Store.MovieType>() {
            @Override
            public int compare(Store.MovieType a, Store.MovieType b) {
                return Long.compare(a.sort, b.sort);
            }
        });
        for (Store.MovieType t : out) t.childCount = movies("type", t._id).size();
        return out;
    }

    private Map<String, Object> recommend() {
        List<Map<String, Object>> groups = new ArrayList<Map<String, Object>>();
        for (Store.MovieType t : movieTypes()) {
            List<Store.Movie> ms = movies("type", t._id);
            groups.add(reply("movieType_id", t._id, "movieType_name", t.name, "movieType_downloadUrl", t.downloadUrl,
                    "movieType_childCount", t.childCount, "movieType_sort", t.sort,
                    "movies", ms.subList(0, Math.min(TYPE_PREVIEW, ms.size()))));
        }
        return reply("specifys", specifys("banner"), "movieTypeMovies", groups);
    }

    /** The next batch of eight search words, going round the list. */
    private Map<String, Object> features() {
        List<JsonObject> batch = new ArrayList<JsonObject>();
        int n = Math.min(FEATURE_BATCH, s.features.size());
        for (int i = 0; i < n; i++) batch.add(s.features.get((s.featureCursor + i) % s.features.size()));
        if (n > 0) s.featureCursor = (s.featureCursor + n) % s.features.size();
        return reply("features", batch);
    }

    private Map<String, Object> movieDetails(String movieId, Store.User me) {
        Store.Movie m = Store.find(s.movies, movieId);
        if (m == null) return result(NO_MOVIE);
        m.clickCounts++;
        withAvatar(m);
        boolean collected = me != null && s.mark(s.collections, me._id, m._id) != null;
        return reply("movie", m, "isCollection", collected ? "#已收藏#" : "#未收藏#");
    }

    private Map<String, Object> collect(Store.User me, String movieId) {
        if (me == null) return result(LOGIN_FIRST);
        if (Store.find(s.movies, movieId) == null) return result(NO_MOVIE);
        Store.Mark old = s.mark(s.collections, me._id, movieId);
        if (old != null) {
            s.collections.remove(old);
            return result("#未收藏#");
        }
        s.collections.add(mark("l", me._id, movieId));
        return result("#已收藏#");
    }

    private Store.Mark mark(String prefix, String userId, String targetId) {
        Store.Mark k = new Store.Mark();
        k._id = s.newId(prefix);
        k.user_id = userId;
        k.target_id = targetId;
        k.timestamp = System.currentTimeMillis();
        return k;
    }

    /** The caller's collected wallpapers, the latest collected first. */
    private List<Store.Movie> collected(Store.User me) {
        List<Store.Movie> out = new ArrayList<Store.Movie>();
        for (int i = s.collections.size() - 1; i >= 0; i--) {
            Store.Mark k = s.collections.get(i);
            Store.Movie m = Store.find(s.movies, k.target_id);
            if (k.user_id.equals(me._id) && m != null) out.add(withAvatar(m));
        }
        return out;
    }

    /** The first download costs needGold and is recorded as a consumption; later ones are free. */
    private Map<String, Object> download(Store.User me, String movieId) {
        if (me == null) return result(LOGIN_FIRST);
        Store.Movie m = Store.find(s.movies, movieId);
        if (m == null) return result(NO_MOVIE);
        String key = me._id + " " + m._id;
        if (!s.downloads.contains(key)) {
            if (me.gold < m.needGold) return result("优币不足,下载需要" + m.needGold + "优币");
            me.gold -= m.needGold;
            m.downloadCounts++;
            s.downloads.add(key);
            consume(me, null, m.name, m.needGold);
        }
        return reply("downloadUrl", m.file);
    }

    private void consume(Store.User me, String status, String movieName, long gold) {
        Store.Consumption c = new Store.Consumption();
        c._id = s.newId("b");
        c.user_id = me._id;
        c.status = status;
        c.movie_name = movieName;
        c.gold = gold;
        c.timestamp = System.currentTimeMillis();
        s.consumptions.add(c);
    }

    /** The caller's consumptions, newest first. */
    private List<Store.Consumption> consumptions(Store.User me) {
        List<Store.Consumption> out = new ArrayList<Store.Consumption>();
        for (int i = s.consumptions.size() - 1; i >= 0; i--) {
            if (s.consumptions.get(i).user_id.equals(me._id)) out.add(s.consumptions.get(i));
        }
        return out;
    }

    private List<Store.Consumption> skins(Store.User me) {
        List<Store.Consumption> out = new ArrayList<Store.Consumption>();
        for (Store.Consumption c : consumptions(me)) {
            if (SKINS.contains(c.status)) out.add(c);
        }
        return out;
    }

    private Map<String, Object> buySkin(Store.User me, String skin) {
        if (me == null) return result(LOGIN_FIRST);
        if (!SKINS.contains(skin)) return result("没有这款皮肤");
        for (Store.Consumption c : skins(me)) {
            if (c.status.equals(skin)) return result("您已购买过该皮肤");
        }
        if (me.gold < SKIN_PRICE) return result("优币不足,购买皮肤需要" + SKIN_PRICE + "优币");
        me.gold -= SKIN_PRICE;
        consume(me, skin, null, SKIN_PRICE);
        return result("#购买成功#");
    }

    // ---- comments ----

    /** A wallpaper's comments, newest first, with each writer's current name and avatar. */
    private List<Store.Comment> comments(String movieId) {
        List<Store.Comment> out = new ArrayList<Store.Comment>();
        for (int i = s.comments.size() - 1; i >= 0; i--) {
            Store.Comment c = s.comments.get(i);
            if (!c.target_id.equals(movieId)) continue;
            Store.User u = Store.find(s.users, c.user_id);
            c.user_userName = u.userName;
            c.user_avatarUrl = u.avatarUrl;
            out.add(c);
        }
        return out;
    }

    private Map<String, Object> sendComment(Store.User me, String movieId, String content) {
        if (me == null) return result(LOGIN_FIRST);
        if (Store.find(s.movies, movieId) == null) return result(NO_MOVIE);
        if (content.isEmpty()) return result("评论内容不能为空");
        Store.Comment c = new Store.Comment();
        c._id = s.newId("c");
        c.target_id = movieId;
        c.content = content;
        c.user_id = me._id;
        c.timestamp = System.currentTimeMillis();
        s.comments.add(c);
        return result("#评论成功#");
    }

    private Map<String, Object> praise(Store.User me, String commentId) {
        Store.Comment c = Store.find(s.comments, commentId);
        if (c == null) return result("评论不存在");
        c.praiseCounts++;
        s.praises.add(mark("z", me == null ? "visitor" : me._id, commentId));
        return reply("praiseCounts", c.praiseCounts);
    }

    // ---- users ----

    /** Another user as others see it: no password, no loginKey. */
    private Store.User others(Store.User u) {
        Store.User copy = gson.fromJson(gson.toJson(u), Store.User.class);
        copy.password = null;
        copy.loginKey = null;
        return copy;
    }

    /**
     * Logs the user in and returns the own user (password and loginKey included). A new loginKey
     * when newKey (login, registration) or when the user has none; else the current one stays, so
     * requests sent while the app logs in again at start still carry a valid key.
     */
    private Map<String, Object> signIn(Store.User u, String machineInformation, boolean newKey) {
        if (newKey || u.loginKey == null) u.loginKey = UUID.randomUUID().toString();
        u.machineInformation = machineInformation;
        return reply("user", u);
    }

    private Store.User byLoginName(String loginName) {
        for (Store.User u : s.users) {
            if (loginName.equals(u.phoneNumber) || loginName.equals(u.userName)) return u;
        }
        return null;
    }

    private Map<String, Object> login(String loginName, String password, String machineInformation) {
        if (loginName.isEmpty() || password.isEmpty()) return result("用户名和密码不能为空");
        Store.User u = byLoginName(loginName);
        if (u == null) return result("用户不存在");
        if (!u.password.equals(password)) return result("密码错误");
        return signIn(u, machineInformation, true);
    }

    private Map<String, Object> loginById(String id, String password, String machineInformation) {
        Store.User u = Store.find(s.users, id);
        if (u == null || !u.password.equals(password)) return result("登录已失效,请重新登录");
        return signIn(u, machineInformation, false);
    }

    private Map<String, Object> isHaveLoginName(String objectType, String loginName) {
        if (!"phoneNumber".equals(objectType)) return result("不支持的查询类型");
        for (Store.User u : s.users) {
            if (loginName.equals(u.phoneNumber)) return result("该手机号已注册");
        }
        return result("#不存在#");
    }

    private Map<String, Object> regist(Map<String, String> p) {
        String phone = arg(p, "phoneNumber"), password = arg(p, "password"), name = arg(p, "userName");
        if (phone.isEmpty()) return result("手机号不能为空");
        if (password.isEmpty()) return result("密码不能为空");
        if (name.isEmpty()) return result("用户名不能为空");
        for (Store.User u : s.users) {
            if (phone.equals(u.phoneNumber)) return result("该手机号已注册");
        }
        if (byLoginName(name) != null) return result("用户名已存在");
        Store.User u = new Store.User();
        u._id = s.newId("u");
        u.countryPhoneCode = arg(p, "countryPhoneCode");
        u.phoneNumber = phone;
        u.password = password;
        u.userName = name;
        u.avatarUrl = "error";
        u.signature = "error";
        u.sex = "未知";
        s.users.add(u);
        return signIn(u, arg(p, "machineInformation"), true);
    }

    private Map<String, Object> updateUser(Store.User me, String objectType, String value) {
        if (me == null) return result(LOGIN_FIRST);
        switch (objectType) {
            case "sex":
                if (!Arrays.asList("男", "女", "未知").contains(value)) return result("性别只能是男、女或未知");
                me.sex = value;
                break;
            case "birthday":
                try {
                    me.birthday = Long.parseLong(value);
                } catch (NumberFormatException e) {
                    return result("生日格式错误");
                }
                break;
            case "signature":
                if (value.isEmpty()) return result("签名不能为空");
                me.signature = value;
                break;
            case "userName":
                if (value.isEmpty()) return result("用户名不能为空");
                Store.User other = byLoginName(value);
                if (other != null && other != me) return result("用户名已存在");
                me.userName = value;
                break;
            default:
                return result("不支持修改该项");
        }
        return reply("user", me);
    }

    private Map<String, Object> randomAvatar(Store.User me) {
        if (me == null) return result(LOGIN_FIRST);
        List<String> choices = new ArrayList<String>(s.stockAvatars);
        if (choices.size() > 1) choices.remove(me.avatarUrl);
        me.avatarUrl = choices.get(random.nextInt(choices.size()));
        return reply("user", me);
    }

    private Map<String, Object> uploadAvatar(Store.User me, Store.Upload avatar) {
        if (me == null) return result(LOGIN_FIRST);
        if (avatar == null) return result("请选择头像");
        me.avatarUrl = store(s.newId("/avatar_" + me._id + "_"), avatar);
        return reply("user", me);
    }

    /** Stores an uploaded file under name + its extension and returns its path on the file server. */
    private String store(String name, Store.Upload file) {
        String ext = ".png";
        int dot = file.fileName.lastIndexOf('.');
        if (dot >= 0 && file.fileName.substring(dot).matches("\\.[A-Za-z0-9]{1,5}")) ext = file.fileName.substring(dot).toLowerCase();
        s.files.put(name + ext, file.bytes);
        return name + ext;
    }

    private Map<String, Object> userInformation(Store.User me, String userId) {
        Store.User u = Store.find(s.users, userId);
        if (u == null) return result("用户不存在");
        boolean follows = me != null && followOf(me, userId) != null;
        return reply("user", others(u), "isFollow", follows ? "#已关注#" : "#未关注#");
    }

    private Store.Follow followOf(Store.User me, String targetId) {
        for (Store.Follow f : s.follows) {
            if (f.user_id.equals(me._id) && f.target_id.equals(targetId)) return f;
        }
        return null;
    }

    private Map<String, Object> follow(Store.User me, String targetId) {
        if (me == null) return result(LOGIN_FIRST);
        Store.User target = Store.find(s.users, targetId);
        if (target == null) return result("用户不存在");
        Store.Follow old = followOf(me, targetId);
        if (old != null) {
            s.follows.remove(old);
            me.followCount--;
            target.fansCount--;
            return result("#未关注#");
        }
        Store.Follow f = new Store.Follow();
        f._id = s.newId("f");
        f.user_id = me._id;
        f.target_id = targetId;
        f.timestamp = System.currentTimeMillis();
        s.follows.add(f);
        me.followCount++;
        target.fansCount++;
        return result("#已关注#");
    }

    /** The users the caller follows, the latest first, with their current name, signature, avatar. */
    private List<Store.Follow> follows(Store.User me) {
        List<Store.Follow> out = new ArrayList<Store.Follow>();
        for (int i = s.follows.size() - 1; i >= 0; i--) {
            Store.Follow f = s.follows.get(i);
            if (!f.user_id.equals(me._id)) continue;
            Store.User u = Store.find(s.users, f.target_id);
            f.user_userName = u.userName;
            f.user_signature = u.signature;
            f.user_avatarUrl = u.avatarUrl;
            out.add(f);
        }
        return out;
    }

    // ---- upload ----

    private Map<String, Object> uploadMovie(Store.User me, Map<String, String> p, Store.Upload preview, Store.Upload file) {
        if (me == null) return result(LOGIN_FIRST);
        if (Store.find(s.movieTypes, arg(p, "movieType_id")) == null) return result("请选择壁纸分类");
        if (arg(p, "name").isEmpty()) return result("壁纸名称不能为空");
        long needGold;
        try {
            needGold = Long.parseLong(arg(p, "needGold").trim());
        } catch (NumberFormatException e) {
            return result("售价必须是数字");
        }
        if (needGold < 0 || needGold > 10) return result("售价只能在0到10优币之间");
        if (preview == null || file == null) return result("请选择预览图和壁纸");
        Store.Movie m = new Store.Movie();
        m._id = s.newId("m");
        m.name = arg(p, "name");
        m.feature = arg(p, "feature");
        m.describe = arg(p, "describe");
        m.movieType_id = arg(p, "movieType_id");
        m.needGold = needGold;
        m.previewWidth = number(arg(p, "previewWidth"));
        m.previewHeight = number(arg(p, "previewHeight"));
        m.previewScale = m.previewWidth > 0 ? m.previewHeight / m.previewWidth : 0;
        m.previewUrl = store("/" + m._id + "_preview", preview);
        m.file = store("/" + m._id, file);
        m.size = file.bytes.length;
        m.uploadUser_id = me._id;
        m.uploadTimestamp = System.currentTimeMillis();
        m.auditStatus = Store.APPROVED;
        s.movies.add(m);
        me.gold += 20;
        me.userLevel += 10;
        return reply("movie", withAvatar(m));
    }

    private static double number(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
