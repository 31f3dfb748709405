/*
 * Stand-in for the app's REST back end (RetrofitHelper.TwineApi): the in-memory accounts,
 * sessions and interactions that RestServer works on. The chat stand-in shares it for users and
 * their inbox user ids (byInboxId, inboxUser). Nothing is persisted.
 */
package stubs.rest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

public class UserStore {

    /** One registered member; RestServer turns it into the app's User and FeedUser JSON. */
    public static final class Account {
        public final int id;
        public final int inboxUserId;
        public long createdAt = System.currentTimeMillis();
        public String email, password, name, gender, lookingFor;
        public int yearOfBirth;
        public String location, city, state, countryCode, zipCode;
        public double latitude, longitude;
        /** The social identities the Facebook and Google tokens stand for. */
        public String facebookId, googleId;
        public String authToken, deviceId, pushToken, resetToken;
        public String status = "active";
        public int credits;
        public String aboutYou, occupation, ethnicity, education, religion, religionSeriousness;
        public String languagePreference;
        public List<String> lookingForCountries = new ArrayList<>();
        public List<String> speaksLanguages = new ArrayList<>();
        public Integer lookingForDistance, lookingForMinAge, lookingForMaxAge;
        public Boolean lookingGlobally;
        public boolean feedSearchHidden, gdprAccepted, verified;
        public String verificationStatus = "not_verified";
        public long lastActiveAt, lastLoginAt, previousLoginAt;
        public long unlockedFansUntil, unlockedViewedMeUntil, lastRandomRewardAt, nextLuckySpinAt;
        /** Media rows: id, name, key, status (photos) or video_key/thumb_key (videos). */
        public final List<Map<String, Object>> photos = new ArrayList<>();
        public final List<Map<String, Object>> videos = new ArrayList<>();
        public Map<String, Object> verificationPhoto;
        public int primaryPhotoId, primaryVideoId;
        public final LinkedHashSet<Integer> blocked = new LinkedHashSet<>();
        public final LinkedHashSet<Integer> flagged = new LinkedHashSet<>();
        public final LinkedHashSet<Integer> liked = new LinkedHashSet<>();
        public final LinkedHashSet<Integer> reminded = new LinkedHashSet<>();
        public final LinkedHashSet<Integer> matches = new LinkedHashSet<>();
        public final List<Integer> labelIds = new ArrayList<>();
        /** Hi's sent, by receiver id. */
        public final Map<Integer, Integer> charmsSent = new LinkedHashMap<>();
        /** Who liked me and who viewed me, by user id, with the time, newest last. */
        public final LinkedHashMap<Integer, Long> fans = new LinkedHashMap<>();
        public final LinkedHashMap<Integer, Long> viewers = new LinkedHashMap<>();
        public int unreadFans, unreadViewedMe;
        public final List<Map<String, Object>> discounts = new ArrayList<>();
        /** The lucky-spin prize won and not claimed yet ({id, coins}), and the sale campaign (id, color, banner_url, end_date). */
        public int[] luckySpinPrize;
        public Map<String, Object> campaign;
        /** Times the member opened the Plus screen. */
        public int plusScreenViews;
        public final Map<String, Object> userSetting = new LinkedHashMap<>();

        Account(int id, int inboxUserId) {
            this.id = id;
            this.inboxUserId = inboxUserId;
        }

        public int age() {
            return yearOfBirth == 0 ? 0 : Calendar.getInstance().get(Calendar.YEAR) - yearOfBirth;
        }

        public boolean isActive() {
            return !"deleted".equals(status);
        }
    }

    /** A hi (charm) one member sent another. */
    public static final class Charm {
        public final int id, senderId, receiverId;
        public long createdAt = System.currentTimeMillis();
        public boolean viewed, hidden, rewarded;
        public long readAt;

        Charm(int id, int senderId, int receiverId) {
            this.id = id;
            this.senderId = senderId;
            this.receiverId = receiverId;
        }
    }

    public static final int START_CREDITS = 100;

    private final Map<Integer, Account> accounts = new LinkedHashMap<>();
    public final List<Charm> charms = new ArrayList<>();
    /** Told of each new match, the member who liked last first (the chat stand-in sends the pair its match message). */
    public volatile BiConsumer<Account, Account> onMatch;
    private int nextId = 1001, nextInboxId = 5001, nextMediaId = 1, nextCharmId = 1;
    private String s3BaseUrl = "";

    public synchronized void setS3BaseUrl(String url) {
        s3BaseUrl = url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public synchronized String s3BaseUrl() {
        return s3BaseUrl;
    }

    /** The public URL of an uploaded object, or "" when none. */
    public synchronized String objectUrl(Object key) {
        return key == null ? "" : s3BaseUrl + "/" + key;
    }

    /** Creates an active member with the starting credits; email may be null (social sign-up). */
    public synchronized Account create(String email, String password, String name, String gender,
                                       int yearOfBirth, String countryCode) {
        Account a = new Account(nextId++, nextInboxId++);
        a.email = email == null ? null : email.trim().toLowerCase(Locale.US);
        a.password = password;
        a.name = name;
        a.gender = gender == null ? "male" : gender;
        a.lookingFor = "female".equals(a.gender) ? "male" : "female";
        a.yearOfBirth = yearOfBirth;
        a.countryCode = countryCode;
        a.credits = START_CREDITS;
        a.lastActiveAt = a.createdAt;
        if (countryCode != null) a.lookingForCountries.add(countryCode);
        accounts.put(a.id, a);
        return a;
    }

    /** Starts a session: a fresh auth token, and the login times that news-since-login reads. */
    public synchronized String login(Account a) {
        a.authToken = UUID.randomUUID().toString().replace("-", "");
        a.previousLoginAt = a.lastLoginAt == 0 ? a.createdAt : a.lastLoginAt;
        a.lastLoginAt = System.currentTimeMillis();
        a.lastActiveAt = a.lastLoginAt;
        return a.authToken;
    }

    /** The first active member that matches, or null. */
    public synchronized Account find(Predicate<Account> test) {
        for (Account a : accounts.values()) if (a.isActive() && test.test(a)) return a;
        return null;
    }

    public Account byId(int id) {
        return find(a -> a.id == id);
    }

    public Account byInboxId(int inboxUserId) {
        return find(a -> a.inboxUserId == inboxUserId);
    }

    public Account byToken(String token) {
        return token == null || token.isEmpty() ? null : find(a -> token.equals(a.authToken));
    }

    public Account byEmail(String email) {
        return email == null ? null : find(a -> email.trim().equalsIgnoreCase(a.email));
    }

    public Account byFacebookId(String id) {
        return id == null ? null : find(a -> id.equals(a.facebookId));
    }

    public Account byGoogleId(String id) {
        return id == null ? null : find(a -> id.equalsIgnoreCase(a.googleId));
    }

    /** Forgets every member and hi (between tests on a shared server). */
    public synchronized void clear() {
        accounts.clear();
        charms.clear();
    }

    /** All active members, oldest first. */
    public synchronized List<Account> all() {
        List<Account> list = new ArrayList<>();
        for (Account a : accounts.values()) if (a.isActive()) list.add(a);
        return list;
    }

    /** The reset token that forgot_password mailed (there is no mail here), or null. */
    public synchronized String resetTokenFor(String email) {
        Account a = byEmail(email);
        return a == null ? null : a.resetToken;
    }

    synchronized int nextMediaId() {
        return nextMediaId++;
    }

    public synchronized Charm addCharm(Account from, Account to) {
        Charm c = new Charm(nextCharmId++, from.id, to.id);
        charms.add(c);
        return c;
    }

    /** True when either member blocked the other. */
    public synchronized boolean blockedBetween(Account a, Account b) {
        return a.blocked.contains(b.id) || b.blocked.contains(a.id);
    }

    /** The small profile photo URL of the primary photo, or "". */
    public synchronized String photoUrl(Account a) {
        for (Map<String, Object> p : a.photos) {
            if (((Number) p.get("id")).intValue() == a.primaryPhotoId) return objectUrl(p.get("key"));
        }
        return "";
    }

    /** The chat's view of a member (InboxUser): inbox id, twine user id and the profile basics. */
    public synchronized Map<String, Object> inboxUser(Account a) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", a.inboxUserId);
        m.put("user_id", a.id);
        m.put("name", a.name);
        m.put("photo", photoUrl(a));
        m.put("age", a.age());
        m.put("gender", a.gender);
        m.put("location", a.location);
        return m;
    }

    /** Server time as the app parses it (yyyy-MM-dd'T'HH:mm:ss.SSSZ, UTC). */
    public static String time(long millis) {
        if (millis == 0) return null;
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(millis));
    }

    public static long parseTime(String value) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
            return f.parse(value).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** A few members to meet, for the start and the tests (women and men, TH and US). */
    public synchronized List<Account> seed() {
        String[][] rows = {
                {"Mali", "female", "1995", "TH", "Bangkok, Thailand"},
                {"Ploy", "female", "1992", "TH", "Chiang Mai, Thailand"},
                {"Anna", "female", "1990", "US", "Austin, Texas, United States"},
                {"Somchai", "male", "1988", "TH", "Phuket, Thailand"},
                {"James", "male", "1991", "US", "Denver, Colorado, United States"}};
        List<Account> list = new ArrayList<>();
        for (String[] r : rows) {
            Account a = create(r[0].toLowerCase(Locale.US) + "@example.com", "secret1", r[0], r[1],
                    Integer.parseInt(r[2]), r[3]);
            a.location = r[4];
            a.aboutYou = "Hello, I am " + r[0] + ".";
            list.add(a);
        }
        return list;
    }
}
