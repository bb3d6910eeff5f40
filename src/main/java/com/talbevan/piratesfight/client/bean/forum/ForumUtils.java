/*
 * Keeps the client's forum state in static fields: the latest response of each kind, the ids of
 * the theme and topic being viewed, and three id-keyed maps of parts, posts and themes. The
 * setters for the topic, theme-list and post-list responses store the response and then put each
 * item of its list into the matching map, so later lookups by id need no list scan. Those setters
 * never clear the maps, so items from earlier responses stay until clearCache or a remove call
 * drops them. The privilege checks, the remove methods and updatePostCount read the stored
 * responses, so the matching setter must have run first.
 */
package com.talbevan.piratesfight.client.bean.forum;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every member is static, so the state is shared by all callers in the process.
 */
public class ForumUtils {
    static int STATE_ACCESS_ERROR = 2;
    static int STATE_ERROR = 4;

    static int STATE_OK = 1;

    /**
     * Current theme id.
     */
    private static long currentThemeId;
    /**
     * Current topic id.
     */
    private static long currentTopicId;
    /**
     * Forum faq item response.
     */
    private static ForumFaqItemListResponse forumFaqItemListResponse;
    /**
     * Forum part data map.
     */
    private static Map<Long, ForumPartData> forumPartDataMap = new HashMap<>();
    /**
     * Forum post data map.
     */
    private static Map<Long, ForumPostData> forumPostDataMap = new HashMap<>();
    /**
     * Forum post list response.
     */
    private static ForumPostListResponse forumPostListResponse;
    /**
     * forum theme data map.
     */
    private static Map<Long, ForumThemeData> forumThemeDataMap = new HashMap<>();
    /**
     * Forum theme list response.
     */
    private static ForumThemeListResponse forumThemeListResponse;
    /**
     * Forum topic response.
     */
    private static ForumTopicResponse forumTopicResponse;
    /**
     * Forum user action response.
     */
    private static ForumUserActionResponse forumUserActionResponse;

    /**
     * Returns true when the given action appears in the stored user action list, compared by
     * reference with ==. A null list means no privileges. setForumUserActionResponse must have
     * been called with a non-null response first.
     */
    public static boolean checkPrivilege(ForumUserAction action) {
        if (forumUserActionResponse.getForumUserActionList() == null) {
            return false;
        }
        for (ForumUserAction forumUserAction : forumUserActionResponse.getForumUserActionList()) {
            if (action == forumUserAction) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when id is one of the moderated partition ids in the stored user action
     * response, comparing unboxed long values. A null list gives false. Example: with the list [3,
     * 7], id 7 returns true and id 5 returns false.
     */
    public static boolean checkUserMd(long id) {
        List<Long> moderatedPartitions = forumUserActionResponse.getModeratedPartitions();

        if (moderatedPartitions == null) {
            return false;
        } else {
            for (Long moderatedPartition : moderatedPartitions) {
                if (moderatedPartition.longValue() == id) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Empties the three id maps but keeps the stored responses and current ids. Until the next
     * setter refills the maps, lookups such as getCurrentTheme return null.
     */
    public static void clearCache() {
        forumPartDataMap.clear();
        forumPostDataMap.clear();
        forumThemeDataMap.clear();
    }

    /**
     * Looks up the part map with currentTopicId as the key, autoboxed to Long. Returns null when
     * no topic response has cached a part with that id.
     */
    public static ForumPartData getCurrentPart() {
        return forumPartDataMap.get(currentTopicId);
    }

    /**
     * Returns the cached theme whose id equals currentThemeId, or null when none is cached.
     */
    public static ForumThemeData getCurrentTheme() {

        return forumThemeDataMap.get(currentThemeId);
    }

    public static long getCurrentThemeId() {
        return currentThemeId;
    }

    public static long getCurrentTopicId() {
        return currentTopicId;
    }

    public static ForumFaqItemListResponse getForumFaqItemListResponse() {
        return forumFaqItemListResponse;
    }

    public static ForumPostListResponse getForumPostListResponse() {
        return forumPostListResponse;
    }

    public static ForumThemeListResponse getForumThemeListResponse() {
        return forumThemeListResponse;
    }

    public static ForumTopicResponse getForumTopicResponse() {
        return forumTopicResponse;
    }

    public static ForumUserActionResponse getForumUserActionResponse() {
        return forumUserActionResponse;
    }

    /**
     * Deletes the post with the given id from the stored post list response and from the post map.
     * A post list response must already be stored.
     */
    public static void removePost(long id) {
        List<ForumPostData> postDatas = getForumPostListResponse().getForumPostDataList();

        if (postDatas != null) {
            Iterator<ForumPostData> iterator = postDatas.iterator();

            // Only the first match is removed. Iterator.remove avoids the
            // ConcurrentModificationException that a list remove inside a for-each loop would
            // raise, and the list must support removal.
            while (iterator.hasNext()) {
                ForumPostData current = iterator.next();
                if (current.getId() == id) {
                    iterator.remove();
                    break;
                }
            }
        }

        // Runs even when the list is null or holds no match, so a post cached from an earlier
        // response is still dropped.
        forumPostDataMap.remove(id);
    }

    /**
     * Does the same two-step removal as removePost, for the stored theme list response and the
     * theme map.
     */
    public static void removeTheme(long id) {
        List<ForumThemeData> themes = getForumThemeListResponse().getForumThemeDataList();

        if (themes != null) {
            Iterator<ForumThemeData> iterator = themes.iterator();

            while (iterator.hasNext()) {
                ForumThemeData current = iterator.next();
                if (current.getId() == id) {
                    iterator.remove();
                    break;
                }

            }
        }

        forumThemeDataMap.remove(id);
    }

    public static void setCurrentThemeId(long currentThemeId) {
        ForumUtils.currentThemeId = currentThemeId;
    }

    public static void setCurrentTopicId(long currentTopicId) {
        ForumUtils.currentTopicId = currentTopicId;
    }

    public static void setForumFaqItemListResponse(
            ForumFaqItemListResponse forumFaqItemListResponse) {
        ForumUtils.forumFaqItemListResponse = forumFaqItemListResponse;
    }

    /**
     * Stores the response and then caches each post by its id; when two posts share an id, the
     * later one wins. The argument must not be null, because its list is read right after it is
     * stored.
     */
    public static void setForumPostListResponse(ForumPostListResponse forumPostListResponse) {
        ForumUtils.forumPostListResponse = forumPostListResponse;
        if (forumPostListResponse.getForumPostDataList() != null) {
            for (ForumPostData forumPostData : forumPostListResponse.getForumPostDataList()) {
                forumPostDataMap.put(forumPostData.getId(), forumPostData);
            }
        }
    }

    /**
     * Stores the response and caches each theme by id. These are the same objects that
     * updatePostCount later changes through the list.
     */
    public static void setForumThemeListResponse(ForumThemeListResponse forumThemeListResponse) {
        ForumUtils.forumThemeListResponse = forumThemeListResponse;
        if (forumThemeListResponse.getForumThemeDataList() != null) {
            for (ForumThemeData forumThemeData : forumThemeListResponse.getForumThemeDataList()) {
                forumThemeDataMap.put(forumThemeData.getId(), forumThemeData);
            }
        }
    }

    /**
     * Caches each part of the topic response by its id; getCurrentPart reads this map.
     */
    public static void setForumTopicResponse(ForumTopicResponse forumTopicResponse) {
        ForumUtils.forumTopicResponse = forumTopicResponse;
        if (forumTopicResponse.getForumPartDataList() != null) {
            for (ForumPartData forumPartData : forumTopicResponse.getForumPartDataList()) {
                forumPartDataMap.put(forumPartData.getId(), forumPartData);
            }
        }
    }

    public static void setForumUserActionResponse(ForumUserActionResponse forumUserActionResponse) {
        ForumUtils.forumUserActionResponse = forumUserActionResponse;
    }

    /**
     * Sets count on every theme in the stored list whose id equals currentThemeId. The map holds
     * the same objects that setForumThemeListResponse put in, so getCurrentTheme sees the new
     * count when its entry came from the current list. Expects a stored theme list response with a
     * non-null list.
     */
    public static void updatePostCount(int count) {
        List<ForumThemeData> forumThemeDataList = forumThemeListResponse.getForumThemeDataList();
        for (ForumThemeData data : forumThemeDataList) {
            if (data.getId() == currentThemeId)
                data.setPostCount(count);
        }

    }
}
