/*
 * Holds one user profile for the feed. Gson fills it from JSON: an annotated field takes the given
 * key, and any other field takes its own name. Java serialization can also carry it. Next to the
 * server data it keeps client-side flags such as visibility, loading, footer, temp-object, cache
 * time and load time. The static arrangeFeed reorders a page of users so that photo users sit
 * between video users, and it uses the tail of the previous page to decide how the new page
 * begins. Primary media is found in two ways: by id inside the photo and video lists, or through
 * the separately stored primary objects.
 */
package com.mingle.twine.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.mingle.twine.utils.ViewUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.Queue;
import java.util.Stack;

public class FeedUser implements Serializable {
    /**
     * Gson builds objects through the no-argument constructor when one exists, so a user with no
     * such key keeps this default of true.
     */
    private boolean visible = true;
    /**
     * 30 * 60 * 1000 is 1,800,000 milliseconds, which is thirty minutes.
     */
    public final static long VALID_CACHE_TIME_IN_MILLISECONDS = 30 * 60 * 1000L;
    public final static int SAY_HI_COUNT_MAX = 10;
    public final static String STATUS_DELETED = "deleted";
    private int id;
    private int inbox_user_id;
    private boolean isFlagged = false;
    private boolean isWatched;
    private String location;
    private String name;
    private ArrayList<UserPhoto> photos;
    /**
     * A value of 0 means there is no primary photo: getDisplayImageUrl skips the photo lookup when
     * the id is 0. The same holds for primary_video_id and the video lookup.
     */
    private int primary_photo_id = 0;
    private int primary_video_id = 0;
    private boolean is_matched;
    private boolean unview_feed;
    private ArrayList<UserVideo> videos;

    @SerializedName("is_verified")
    private boolean verified;
    private String religion;
    /**
     * This object is kept apart from primary_photo_id. hasPrimaryPhotos and getPrimaryMediaUrl
     * read this object, while getDisplayImageUrl looks the photo up by id in photos, so the two
     * paths can disagree.
     */
    private UserPhoto primary_photo;
    private UserVideo primary_video;
    private ArrayList<Label> labels;
    private String user_status;
    private String about_you;
    private String education;
    private String occupation;
    private int year_of_birth;
    private long cacheTime;
    private UserSetting user_setting;
    @SerializedName("interaction_info")
    private InteractionInfo interactionInfo;
    @SerializedName("liked_me")
    private boolean likedMe;
    private long loadedTime;
    private boolean isLoading;
    private boolean isFooter;
    private boolean reminded;
    private String ethnicity;
    @SerializedName("ethnicities")
    private ArrayList<String> ethnicities;
    private String religion_seriousness;
    private ArrayList<String> ispeak_languages;
    private String gender;
    private boolean isTempObject;
    @SerializedName("test_mode_info")
    private TestModeInfo testModeInfo;

    public FeedUser() {
    }

    /**
     * Lists and objects are stored by reference. Fields that are not parameters, such as gender,
     * ethnicities and likedMe, keep their defaults, and visible stays true.
     */
    public FeedUser(int id, int inbox_user_id, boolean isFlagged, boolean isWatched, String location,
                    String name, ArrayList<UserPhoto> photos, int primary_photo_id,
                    int primary_video_id, boolean is_matched, ArrayList<UserVideo> videos,
                    String religion, UserVideo primary_video, UserPhoto primary_photo, ArrayList<Label> labels, String user_status,
                    String about_you, String education, String occupation, int year_of_birth, long cacheTime, UserSetting user_setting, InteractionInfo interactionInfo) {
        this.id = id;
        this.inbox_user_id = inbox_user_id;
        this.isFlagged = isFlagged;
        this.isWatched = isWatched;
        this.location = location;
        this.name = name;
        this.photos = photos;
        this.primary_photo_id = primary_photo_id;
        this.primary_video_id = primary_video_id;
        this.is_matched = is_matched;
        this.videos = videos;

        this.religion = religion;
        this.primary_photo = primary_photo;
        this.primary_video = primary_video;
        this.labels = labels;

        this.user_status = user_status;
        this.about_you = about_you;
        this.education = education;
        this.occupation = occupation;
        this.year_of_birth = year_of_birth;
        this.cacheTime = cacheTime;
        this.user_setting = user_setting;
        this.interactionInfo = interactionInfo;
    }

    /**
     * ranking video in feed
     *
     * @param feeds   new feed
     * @param oldFeed old feed list
     * @return ranked list
     */
    public static ArrayList<FeedUser> arrangeFeed(ArrayList<FeedUser> feeds, ArrayList<FeedUser> oldFeed) {
        // When true, one photo user goes to the front before the usual pairing starts, which
        // shifts every later pair by one.
        boolean startWithTwoPhoto = false;
        // The size of the new page serves both as the capacity of the result and as the length of
        // the old-feed tail that is inspected.
        int size = feeds.size();
        Queue<FeedUser> feedPhotoQueue = new LinkedList<>();
        Queue<FeedUser> feedVideoQueue = new LinkedList<>();

        // Order is kept in both queues. Any user without video content goes to the photo queue,
        // including a user who has no photo either.
        for (int i = 0; i < feeds.size(); i++) {
            FeedUser feedUser = feeds.get(i);
            if (feedUser.hasVideoContent()) {
                feedVideoQueue.add(feeds.get(i));
            } else {
                feedPhotoQueue.add(feeds.get(i));
            }
        }
        // nothing to interleave without both video and photo users
        if (feedPhotoQueue.isEmpty()
                || feedVideoQueue.isEmpty())
            return feeds;

        // decide from the end of the old feed whether the new part starts with a photo user
        if (oldFeed != null && oldFeed.size() > 2 && oldFeed.get(oldFeed.size() - 1).hasPrimaryPhotos()) {
            // The old feed ends with a video user followed by a photo user.
            if (oldFeed.get(oldFeed.size() - 2).hasVideoContent()) {
                startWithTwoPhoto = true;
            } else if (oldFeed.size() >= size) {
                Stack<FeedUser> oldFeedStack = new Stack<>();
                // The stack holds the last `size` old users, so the most recent one is on top.
                oldFeedStack.addAll(oldFeed.subList(oldFeed.size() - size, oldFeed.size()));
                while (!oldFeedStack.isEmpty()) { // running from the last to the first
                    FeedUser feedPop = oldFeedStack.pop();
                    // This second pop consumes the item it inspects, so each round moves two
                    // places back. The rounds check the pairs (last, second last), (third last,
                    // fourth last), and so on. For example, with a tail of V, P, P, P and size 4,
                    // round one sees P and P and goes on. Round two sees P then V and sets the
                    // flag.
                    FeedUser feedPeek = oldFeedStack.isEmpty() ? null : oldFeedStack.pop();
                    // The search stops without setting the flag at the first popped user who has
                    // video.
                    if (feedPop.hasVideoContent()) { // is video
                        break;
                    } else if (feedPop.hasPrimaryPhotos() && feedPeek != null && feedPeek.hasVideoContent()) { // is photo and next item is video
                        startWithTwoPhoto = true;
                        break;
                    }
                }
            }
        }
        ArrayList<FeedUser> result = new ArrayList<>(size);
        // if start with 2 photo, add first user photo to result
        if (startWithTwoPhoto)
            result.add(feedPhotoQueue.poll());

        // put two photo users before each video user while more than two photo users remain
        while (!feedVideoQueue.isEmpty()) {
            if (feedPhotoQueue.size() > 2) {
                result.add(feedPhotoQueue.poll());
                result.add(feedPhotoQueue.poll());
            }
            // Trace with the flag false, photos P1 to P4 and videos V1 and V2. Four photos remain,
            // so P1, P2 and V1 are added. Then only two remain, so V2 follows directly. The result
            // is P1, P2, V1, V2, P3, P4.
            result.add(feedVideoQueue.poll());
        }
        // The photo users left over go last, so every input user appears exactly once in the
        // result.
        result.addAll(feedPhotoQueue);
        return result;
    }

    /**
     * This is a linear search of photos for the entry whose id equals primary_photo_id. It skips
     * null entries and returns null when there is no list or no match.
     */
    private UserPhoto getPrimaryPhoto() {
        if (photos == null) {
            return null;
        }
        for (UserPhoto userPhoto : photos) {
            if (userPhoto != null && userPhoto.getId() == primary_photo_id) {
                return userPhoto;
            }
        }
        return null;
    }

    /**
     * The same search as getPrimaryPhoto, run over videos with primary_video_id.
     */
    private UserVideo getPrimaryVideo() {
        if (videos == null) {
            return null;
        }
        for (UserVideo userVideo : videos) {
            if (userVideo != null && userVideo.getId() == primary_video_id) {
                return userVideo;
            }
        }
        return null;
    }

    public String getReligion() {
        return religion;
    }

    public void setReminded(boolean reminded) {
        this.reminded = reminded;
    }

    public String getReligionSeriousness() {
        return religion_seriousness;
    }

    public void setSayHi(boolean saidHi) {
        // InteractionInfo is created on first use, so setting the flag works even when the server
        // sent no interaction info.
        if (interactionInfo == null) {
            interactionInfo = new InteractionInfo();
        }
        interactionInfo.setSaidHi(saidHi);
    }

    public String getDisplayImageUrl() {
        // The primary photo found by id wins, then the primary video thumbnail found by id.
        // Without either, the result is "". Each lookup runs twice: once for the test and once for
        // the value.
        if (getPrimaryPhotoId() != 0 && !TextUtils.isEmpty(UserPhoto.smallProfileUrlOrEmpty(getPrimaryPhoto()))) {
            return UserPhoto.smallProfileUrlOrEmpty(getPrimaryPhoto());
        } else if (getPrimaryVideoId() != 0 && !TextUtils.isEmpty(UserVideo.largeThumbnailUrlOrEmpty(getPrimaryVideo()))) {
            return UserVideo.largeThumbnailUrlOrEmpty(getPrimaryVideo());
        } else {
            return "";
        }
    }

    public void setTempObject(boolean isTempObject) {
        this.isTempObject = isTempObject;
    }

    public TestModeInfo getTestModeInfo() {
        return testModeInfo;
    }

    public void setTestModeInfo(TestModeInfo testModeInfo) {
        this.testModeInfo = testModeInfo;
    }

    public UserSetting getUserSetting() {
        return user_setting;
    }

    public void setUnviewFeed(boolean unview_feed) {
        this.unview_feed = unview_feed;
    }

    public String getUserStatus() {
        return user_status;
    }

    public void setUserSetting(UserSetting user_setting) {
        this.user_setting = user_setting;
    }

    public ArrayList<UserVideo> getVideos() {
        return videos;
    }

    public void setUserStatus(String user_status) {
        this.user_status = user_status;
    }

    public int getYearOfBirth() {
        return year_of_birth;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public boolean isFlagged() {
        return isFlagged;
    }

    public void setVideos(ArrayList<UserVideo> videos) {
        this.videos = videos;
    }

    public boolean isFooter() {
        return isFooter;
    }

    public void setWatched(boolean watched) {
        isWatched = watched;
    }

    /** This user liked the signed-in user. */
    public boolean isLikedMe() {
        return likedMe;
    }

    public boolean isLiked() {
        // Without interaction info this reports false.
        return interactionInfo != null && interactionInfo.isLiked();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public boolean hasPrimaryPhotos() {
        // Only checks that the photo list and the primary photo object are non-null. It does not
        // check that the object is in the list.
        return getPhotos() != null && getPrimaryPhotoObject() != null;
    }

    public boolean isReminded() {
        return reminded;
    }

    public void setYearOfBirth(int year_of_birth) {
        this.year_of_birth = year_of_birth;
    }

    public boolean isSaidHi() {
        return interactionInfo != null && interactionInfo.isSaidHi();
    }

    /**
     * Reads the stored primary objects and prefers the video. getDisplayImageUrl prefers the photo
     * instead.
     */
    public String getPrimaryMediaUrl() {
        if (primary_video != null) {
            return primary_video.getLargeThumbnailUrl();
        } else if (primary_photo != null) {
            return primary_photo.getSmallProfileUrl();
        }
        return "";
    }

    public boolean isTempObject() {
        return isTempObject;
    }

    public boolean isUnviewFeed() {
        return unview_feed;
    }

    public boolean isVerified() {
        return verified;
    }

    /**
     * this user has video
     *
     * @return boolean true if has video
     */
    public boolean hasVideoContent() {
        // Like hasPrimaryPhotos, this needs only a non-null videos list and a non-null primary
        // video object. arrangeFeed uses it to put a user in the video queue.
        return getVideos() != null && getPrimaryVideoObject() != null;
    }

    public boolean isWatched() {
        return isWatched;
    }

    public boolean isMatched() {
        return is_matched;
    }

    public void setAboutYou(String about_you) {
        this.about_you = about_you;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public void setEthnicities(ArrayList<String> ethnicities) {
        this.ethnicities = ethnicities;
    }

    /**
     * Compares what is shown rather than identity: name, birth year, location and interaction
     * info, each through ViewUtils.areEqual. Users with different ids can still match.
     */
    public boolean isSameAs(FeedUser feedUser) {
        return ViewUtils.areEqual(name, feedUser.name)
                && year_of_birth == feedUser.year_of_birth
                && ViewUtils.areEqual(location, feedUser.location)
                && ViewUtils.areEqual(interactionInfo, feedUser.interactionInfo);
    }

    public void setEthnicity(String ethnicity) {
        this.ethnicity = ethnicity;
    }

    public void setFlagged(boolean flagged) {
        isFlagged = flagged;
    }

    public void setFooter(boolean footer) {
        isFooter = footer;
    }

    public String getAboutYou() {
        return about_you;
    }

    /**
     * Identity here is id, inbox user id and name. Photos, interaction info and flags do not
     * count.
     */
    public boolean equals(Object obj) {
        if (!(obj instanceof FeedUser)) {
            return false;
        }

        FeedUser o = (FeedUser) obj;
        return id == o.getId()
                && inbox_user_id == o.getInboxUserId()
                && ViewUtils.areEqual(name, o.getName());
    }

    public int getAge() {
        // Only calendar years are counted. Before this year's birthday the result is one more than
        // the completed years.
        return Calendar.getInstance().get(Calendar.YEAR) - year_of_birth;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLocationOrDefault(String defaultStr) {
        // TextUtils.isEmpty treats both null and "" as empty, and either one yields defaultStr.
        return TextUtils.isEmpty(getLocation()) ? defaultStr : getLocation();
    }

    public void setInboxUserId(int inbox_user_id) {
        this.inbox_user_id = inbox_user_id;
    }

    public String getEducation() {
        return education;
    }

    public void setInteractionInfo(InteractionInfo interactionInfo) {
        this.interactionInfo = interactionInfo;
    }

    public ArrayList<String> getEthnicities() {
        return ethnicities;
    }

    public void setMatched(boolean matched) {
        is_matched = matched;
    }

    public String getEthnicity() {
        return ethnicity;
    }

    public void setIspeakLanguages(ArrayList<String> ispeakLanguages) {
        ispeak_languages = ispeakLanguages;
    }

    public String getGender() {
        return gender;
    }

    public void setLabels(ArrayList<Label> labels) {
        this.labels = labels;
    }

    public int getId() {
        return id;
    }

    public void setLiked(boolean liked) {
        // Lazily creates InteractionInfo, as setSayHi does.
        if (interactionInfo == null) {
            interactionInfo = new InteractionInfo();
        }
        interactionInfo.setLiked(liked);
    }

    public int getInboxUserId() {
        return inbox_user_id;
    }

    public void setLoadedTime(long loadedTime) {
        this.loadedTime = loadedTime;
    }

    public InteractionInfo getInteractionInfo() {
        return interactionInfo;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public ArrayList<String> getIspeakLanguages() {
        return ispeak_languages;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public ArrayList<Label> getLabels() {
        return labels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLoadedTime() {
        return loadedTime;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getLocation() {
        return location;
    }

    public void setPhotos(ArrayList<UserPhoto> photos) {
        this.photos = photos;
    }

    public String getName() {
        // Never returns null: a null or empty name comes back as "".
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setPrimaryPhoto(UserPhoto primary_photo) {
        this.primary_photo = primary_photo;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setPrimaryPhotoId(int primary_photo_id) {
        this.primary_photo_id = primary_photo_id;
    }

    public ArrayList<UserPhoto> getPhotos() {
        return photos;
    }

    public void setPrimaryVideo(UserVideo primary_video) {
        this.primary_video = primary_video;
    }

    public UserPhoto getPrimaryPhotoObject() {
        return primary_photo;
    }

    public void setPrimaryVideoId(int primary_video_id) {
        this.primary_video_id = primary_video_id;
    }

    public int getPrimaryPhotoId() {
        return primary_photo_id;
    }

    public void setReligion(String religion) {
        this.religion = religion;
    }

    public UserVideo getPrimaryVideoObject() {
        return primary_video;
    }

    public void setReligionSeriousness(String religion_seriousness) {
        this.religion_seriousness = religion_seriousness;
    }

    public int getPrimaryVideoId() {
        return primary_video_id;
    }

    /** False once the user is blocked: the cached feed then hides the user. */
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
