package com.evterio.ugc;

import static com.evterio.seedingmaster.Screens.from;
import static com.evterio.seedingmaster.Screens.login;
import static com.evterio.seedingmaster.Screens.row;
import static com.evterio.seedingmaster.Screens.startNext;
import static com.evterio.seedingmaster.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.seedingmaster.Screens;
import com.evterio.testsupport.TestServer;
import com.evterio.ugc.createugc.UgcCreateActivity;
import com.evterio.ugc.detail.CommentView;
import com.evterio.ugc.detail.DetailHeaderView;
import com.evterio.ugc.detail.PostingDetailFragment;
import com.evterio.ugc.ugcdetail.PostingDetailActivity;
import com.evterio.ugc.ugcdetail.topic_detail.TopicsDetailsActivity;
import com.evterio.ugc.ugcdetail.topic_detail.TopicsDetailsFragment;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import stubserver.Store;

/** The UGC jobs: publish a post, the feed and its topics, my posts, read a post and like or comment. */
@RunWith(RobolectricTestRunner.class)
public class UgcTest {

    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
        // what a detail page leaves for the list it returns to
        ViewCountApi.getInstance().reset();
    }

    /** The "APP爆料" column as commonugc:// opens it. */
    private static Activity openFeed() {
        Bundle bundle = new Bundle();
        bundle.putString("WORD_TYPE", "APP爆料");
        Router.launchCommonUgcActivity(from(), bundle);
        Activity feed = startNext();
        assertTrue(feed instanceof UgcCommonActivity);
        return feed;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recycler_view);
    }

    /** The view of this id showing the text anywhere on the screen, or null. */
    private static View shown(View v, int id, String text) {
        if (v.getId() == id && v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = shown(((ViewGroup) v).getChildAt(i), id, text);
                if (hit != null) {
                    return hit;
                }
            }
        }
        return null;
    }

    /** How many rows of the list are views of this type (laid out at full height). */
    private static int rowsOf(RecyclerView list, Class<? extends View> type) {
        int n = 0;
        for (int i = 0; i < Screens.rows(list); i++) {
            n += type.isInstance(row(list, i)) ? 1 : 0;
        }
        return n;
    }

    private JSONObject written(String text) {
        synchronized (store.posts) {
            for (JSONObject p : store.posts) {
                if ("ugc".equals(p.getString("kind")) && text.equals(p.getString("srcontent"))) {
                    return p;
                }
            }
        }
        return null;
    }

    /** The editor the feed's publish button opens, logged in. */
    private static Activity openEditor(Activity feed) {
        feed.findViewById(R.id.ugcCreateImage).performClick();
        Activity editor = startNext();
        assertTrue(editor instanceof UgcCreateActivity);
        return editor;
    }

    /** Picks these files through the add tile's menu item, as the picker returns them to the editor. */
    private static void pick(Activity editor, String item, int mimeType, String... names) throws IOException {
        RecyclerView media = editor.findViewById(R.id.recyclerView);
        row(media, Screens.rows(media) - 1).findViewById(R.id.addmore).performClick();
        shown(ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom_menu_items), View.NO_ID, item).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        ArrayList<LocalMedia> result = new ArrayList<>();
        for (String name : names) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{0, 0, 0, 24});
            }
            LocalMedia picked = new LocalMedia();
            picked.setPath(file.getPath());
            picked.setMimeType(mimeType);
            result.add(picked);
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", result));
    }

    /** Publish a tip-off with text and a photo; it waits for review: in my posts (myugc://), not in the feed. */
    @Test
    public void publishATipOffWithAPhotoAndSeeItInMyPosts() throws IOException {
        login(store, "13900000031");
        // the start keeps the tip-off column of the app's region (HomeActivity.queryCompanyGroup)
        SpManager.getInstance().setCommit("BAOLIAOID", store.where("regions", "companyId", OnAirConsts.COMPANY_ID).get(0).getString("sourceId"));
        Activity editor = openEditor(openFeed());
        ((EditText) editor.findViewById(R.id.contentEdit)).setText("翠湖路的井盖松动了，过往车辆注意");

        // the add tile opens the media menu; "图片" opens the picker, which returns one picture
        RecyclerView media = editor.findViewById(R.id.recyclerView);
        row(media, 0).findViewById(R.id.addmore).performClick();
        ViewGroup menu = ShadowDialog.getLatestDialog().findViewById(R.id.ll_bottom_menu_items);
        shown(menu, View.NO_ID, "图片").performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "manhole.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        LocalMedia picked = new LocalMedia();
        picked.setPath(photo.getPath());
        picked.setMimeType(PictureMimeType.ofImage());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("extra_result_media", result));
        assertEquals(2, Screens.rows(media));

        editor.findViewById(R.id.iv_publish).performClick();
        TestServer.idleUntil("the post is kept", () -> written("翠湖路的井盖松动了，过往车辆注意") != null);
        JSONObject kept = written("翠湖路的井盖松动了，过往车辆注意");
        assertEquals("APP爆料", kept.getString("workMark"));
        assertEquals("no", kept.getString("isRelease"));
        String image = kept.getJSONArray("images").getJSONObject(0).getString("iurl");
        assertTrue(image, image.contains("/files/") && image.endsWith("manhole.png"));

        Router.launchMyUgcActivity(from());
        Activity mine = startNext();
        assertTrue(mine instanceof MyUgcActivity);
        TestServer.idleUntil("my post", () -> row(list(mine), R.id.content, "翠湖路的井盖松动了，过往车辆注意") != null);

        Activity feed = openFeed();
        TestServer.idleUntil("the feed", () -> row(list(feed), R.id.content, "南屏街周末有市集，手作和小吃都很多。") != null);
        assertNull(row(list(feed), R.id.content, "翠湖路的井盖松动了，过往车辆注意"));

        // once released it is in the column's feed
        kept.put("isRelease", "yes");
        Activity released = openFeed();
        TestServer.idleUntil("the released post", () -> row(list(released), R.id.content, "翠湖路的井盖松动了，过往车辆注意") != null);
    }

    /** The feed lists the column's reviewed posts with its popular topics; a topic opens its own posts. */
    @Test
    public void feedAndItsTopics() {
        Activity feed = openFeed();
        TestServer.idleUntil("posts and topics", () -> row(list(feed), R.id.content, "南屏街周末有市集，手作和小吃都很多。") != null
                && shown(feed.getWindow().getDecorView(), R.id.tv_label_name, "周末去哪儿") != null);
        assertNotNull(row(list(feed), R.id.content, "北京路公交站台积水严重，乘客只能站在马路上等车。"));
        // another column's post and a topic that is not popular stay out
        assertNull(row(list(feed), R.id.content, "早高峰大家都自觉排队上车，点赞！"));
        assertNull(shown(feed.getWindow().getDecorView(), R.id.tv_label_name, "雨季出行"));

        int views = store.viewCount("t02");
        ((View) shown(feed.getWindow().getDecorView(), R.id.tv_label_name, "周末去哪儿").getParent()).performClick();
        Activity topic = startNext();
        assertTrue(topic instanceof TopicsDetailsActivity);
        assertEquals("周末去哪儿", text(topic.getWindow().getDecorView(), R.id.title));
        TestServer.idleUntil("the topic's posts", () -> row(list(topic), R.id.content, "南屏街周末有市集，手作和小吃都很多。") != null
                && store.viewCount("t02") == views + 1);
        assertNull(row(list(topic), R.id.content, "北京路公交站台积水严重，乘客只能站在马路上等车。"));
    }

    /** A post from the feed: its detail, like it, comment on it. */
    @Test
    public void readAPostLikeAndComment() {
        JSONObject user = login(store, "13900000033");
        Activity feed = openFeed();
        String text = "北京路公交站台积水严重，乘客只能站在马路上等车。";
        TestServer.idleUntil("the feed", () -> row(list(feed), R.id.content, text) != null);
        row(list(feed), R.id.content, text).findViewById(R.id.uiv_my_ugc_list).performClick();
        Activity detail = startNext();
        assertTrue(detail instanceof PostingDetailActivity);
        TextView likes = detail.findViewById(R.id.likeNum);
        TestServer.idleUntil("the post", () -> shown(detail.getWindow().getDecorView(), R.id.content, text) != null
                && "2".equals(likes.getText().toString()));

        detail.findViewById(R.id.like_layout).performClick();
        TestServer.idleUntil("liked", () -> "3".equals(likes.getText().toString()));
        assertTrue(store.likes.containsKey(user.getString("_id") + "|u03"));

        detail.findViewById(R.id.commentContent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = Screens.fragment((FragmentActivity) detail, "COMMENT").getView();
        ((EditText) dialog.findViewById(R.id.et_comment)).setText("已经反映给公交公司了");
        dialog.findViewById(R.id.tv_send).performClick();
        // the column's comments are reviewed: kept, not listed until approved
        TestServer.idleUntil("the comment is kept", () -> store.comments("u03").size() == 1);
        assertEquals("已经反映给公交公司了", store.comments("u03").get(0).getString("content"));
        TestServer.idleUntil("under review", () -> "评论成功,正在审核中...".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shown(detail.getWindow().getDecorView(), R.id.content, "已经反映给公交公司了"));

        // postdetail:// opens a post by its id
        Bundle bundle = new Bundle();
        bundle.putString("id", "u03");
        Router.launchPostDetailActivity(from(), bundle);
        Activity byId = startNext();
        assertTrue(byId instanceof com.evterio.ugc.detail.PostingDetailActivity);
        TestServer.idleUntil("the post by id", () -> shown(byId.getWindow().getDecorView(), R.id.expandable_text, text) != null);
    }

    /** A post opened by its id with twelve comments: the second page adds its two under the one header. */
    @Test
    public void aPostByIdWithASecondPageOfComments() {
        for (int i = 1; i <= 12; i++) {
            JSONObject comment = new JSONObject();
            comment.put("commentId", "u04-c" + i);
            comment.put("sid", "u04");
            comment.put("docId", "u04");
            comment.put("content", "排队的第" + i + "条评论");
            comment.put("publishStatus", "yes");
            store.comments.add(comment);
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", "u04");
        Router.launchPostDetailActivity(from(), bundle);
        FragmentActivity post = (FragmentActivity) startNext();
        TestServer.idleUntil("the first page", () -> rowsOf(list(post), CommentView.class) == 10);

        // the list scrolled to its end asks for the next page
        ((PostingDetailFragment) post.getSupportFragmentManager().findFragmentById(R.id.detailContent)).requestNextPageData(2);
        TestServer.idleUntil("the second page", () -> rowsOf(list(post), CommentView.class) == 12);
        assertEquals(1, rowsOf(list(post), DetailHeaderView.class));
        assertTrue(row(list(post), 0) instanceof DetailHeaderView);
    }

    /** A like whose answer comes after its row was bound to another post: at no step does that post show as liked or change its count. */
    @Test
    public void aLikeAnsweredAfterItsRowShowsAnotherPost() throws InterruptedException {
        JSONObject user = login(store, "13900000051");
        Activity feed = openFeed();
        RecyclerView posts = list(feed);
        String lamp = "小区门口的路灯坏了三天，晚上很黑，希望有关部门尽快修理。";
        String market = "南屏街周末有市集，手作和小吃都很多。";
        TestServer.idleUntil("the posts", () -> row(posts, R.id.content, lamp) != null && row(posts, R.id.content, market) != null);
        RecyclerView.ViewHolder lampRow = posts.getChildViewHolder(row(posts, R.id.content, lamp));
        int marketPosition = posts.getChildAdapterPosition(row(posts, R.id.content, market));
        View like = lampRow.itemView.findViewById(R.id.likeLayout);
        ImageView likeImage = lampRow.itemView.findViewById(R.id.likeImage);
        TextView likes = lampRow.itemView.findViewById(R.id.like);

        // the lamp post is liked, and before the answer is handled the list binds its row to the market post
        like.performClick();
        posts.getAdapter().bindViewHolder(lampRow, marketPosition);
        // (the count is shown with a leading space on binding, without it once checked)
        String marketLikes = likes.getText().toString().trim();
        // the answers (the like, the market post's own check) are handled one by one, in the order they come
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 10000;
        while (!like.isEnabled() && System.currentTimeMillis() < end) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
                assertFalse("the market post shows as liked", likeImage.isSelected());
                assertEquals(marketLikes, likes.getText().toString().trim());
            }
        }
        assertTrue("the like is answered", like.isEnabled());
        assertTrue(store.likes.containsKey(user.getString("_id") + "|u01"));
    }

    /** An empty post is not sent; a post with a sensitive word is refused by the server and not kept. */
    @Test
    public void emptyAndSensitivePostsAreRefused() {
        login(store, "13900000039");
        Activity editor = openEditor(openFeed());
        editor.findViewById(R.id.iv_publish).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(!editor.isFinishing());

        // a post under an anchor (the editor in mode 1) checks words on the server
        Bundle bundle = new Bundle();
        bundle.putInt("type", 1);
        bundle.putString("id", "l01");
        bundle.putString("isCache", "yes");
        bundle.putString("moduleNamePinyin", "zhubo");
        Router.launchUgcCreateActivity(from(), bundle);
        Activity post = startNext();
        ((EditText) post.findViewById(R.id.contentEdit)).setText("加我微信一起赌博");
        post.findViewById(R.id.iv_publish).performClick();
        TestServer.idleUntil("refused", () -> "您输入的内容涉及敏感词".equals(ShadowToast.getTextOfLatestToast()));
        synchronized (store.posts) {
            for (JSONObject p : store.posts) {
                assertTrue(!"加我微信一起赌博".equals(p.getString("srcontent")));
            }
        }
    }

    /** A delete tile tapped twice before the grid is laid out again removes one picture and keeps the editor open. */
    @Test
    public void aPictureDeletedWithTwoQuickTaps() throws IOException {
        login(store, "13900000034");
        Activity editor = openEditor(openFeed());
        pick(editor, "图片", PictureMimeType.ofImage(), "bridge.png", "square.png");
        RecyclerView media = editor.findViewById(R.id.recyclerView);
        View delete = row(media, 0).findViewById(R.id.delete);
        delete.performClick();
        delete.performClick();
        assertEquals(2, Screens.rows(media));
    }

    /** A video named .MP4 is taken; an .avi one is refused and the grid shows no former pick. */
    @Test
    public void videosByTheirExtension() throws IOException {
        login(store, "13900000035");
        Activity editor = openEditor(openFeed());
        RecyclerView media = editor.findViewById(R.id.recyclerView);
        pick(editor, "图片", PictureMimeType.ofImage(), "bridge.png");
        pick(editor, "短视频", PictureMimeType.ofVideo(), "flood.avi");
        assertEquals("暂不支持.avi格式视频", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Screens.rows(media));
        pick(editor, "短视频", PictureMimeType.ofVideo(), "flood.MP4");
        assertEquals(2, Screens.rows(media));
    }

    /** Turned to landscape, a topic shows one list of its posts, and the view is counted once. */
    @Test
    public void aTopicAfterARotation() {
        Activity feed = openFeed();
        TestServer.idleUntil("the topics", () -> shown(feed.getWindow().getDecorView(), R.id.tv_label_name, "周末去哪儿") != null);
        int views = store.viewCount("t02");
        ((View) shown(feed.getWindow().getDecorView(), R.id.tv_label_name, "周末去哪儿").getParent()).performClick();
        ActivityController<TopicsDetailsActivity> controller = Robolectric.buildActivity(TopicsDetailsActivity.class, Screens.nextStarted()).setup();
        TestServer.idleUntil("the view counted", () -> store.viewCount("t02") == views + 1);
        controller.recreate();
        TestServer.idleUntil("the topic's posts", () -> row(list(controller.get()), R.id.content, "南屏街周末有市集，手作和小吃都很多。") != null);
        int lists = 0;
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            lists += fragment instanceof TopicsDetailsFragment ? 1 : 0;
        }
        assertEquals(1, lists);
        assertEquals(views + 1, store.viewCount("t02"));
    }
}
