/*
 * Checks the shell's services against the stub server's Store. Each test takes the Store and
 * clears user info. The login helper runs the store's SMS-code login directly and writes the
 * user's id, nickname and token into UserInfoManager, so later service calls go out as that user.
 * Services are looked up through IService.getService and answer through callbacks that fill
 * AtomicReferences. TestServer.idleUntil polls until an answer arrives, and results are checked
 * against the answer or the store's own collections.
 */
package com.evterio.qicaiyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.userinfo.UserInfoManager;
import com.evterio.base.model.PublishInfo;
import com.evterio.base.service.IComment;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportCallback;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.publish.IPublish;
import com.evterio.base.service.report.IReport;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;

/** The rules the shell's services (ServiceImp) rest on: likes per logged-in user, speak bans, own comments, reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class ServicesTest {

    /**
     * Reassigned per test. Tests read its collections directly to check what the services did on
     * the server.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
        // Every test starts as a guest. The first like depends on this to fail.
        UserInfoManager.clearUserInfo();
    }

    private JSONObject login(String phone) {
        // Elements 1 and 0 of the returned array go to loginBySmsCode as its second and third
        // arguments.
        String[] code = store.sendSmsCode(phone);
        JSONObject user = store.loginBySmsCode(phone, code[1], code[0]);
        // The store already holds the user, so these writes only make the client side act as the
        // logged-in user.
        UserInfoManager.saveUserId(user.getString("_id"));
        UserInfoManager.saveNickName(user.getString("nickName"));
        UserInfoManager.saveToken(user.getString("token"));
        return user;
    }

    /** Records what a like call answers: "add:n", "cancel:n", "status:liked:n" or "failed". */
    private static SupportCallback recorder(AtomicReference<String> into) {
        // Every callback writes to the same reference. Callers reset it to null before each call
        // and wait for non-null. For example, addSupportSuccess(1) leaves "add:1".
        return new SupportCallback() {
            public void supportStatus(boolean isSupport, int count) { into.set("status:" + isSupport + ":" + count); }
            public void addSupportSuccess(int count) { into.set("add:" + count); }
            public void cancelSupportSuccess(int count) { into.set("cancel:" + count); }
            public void failed(boolean isAdd) { into.set("failed"); }
        };
    }

    @Test
    public void likesNeedALoginAndAreCountedOncePerUser() {
        IInteract interact = IService.getService(IInteract.class);
        SupportInfo info = new SupportInfo();
        // Likes target the docid of the second article in the store's pool.
        info.id = store.pool("articles").getJSONObject(1).getString("docid");
        info.type = "content";
        info.countType = "support";
        AtomicReference<String> answer = new AtomicReference<>();

        interact.addSupportNew(info, recorder(answer));
        TestServer.idleUntil("the guest's like", () -> answer.get() != null);
        // Without a login the like fails, which confirms that setUp cleared the user.
        assertEquals("failed", answer.get());

        login("13800000001");
        answer.set(null);
        interact.addSupportNew(info, recorder(answer));
        TestServer.idleUntil("the like", () -> answer.get() != null);
        assertEquals("add:1", answer.get());
        answer.set(null);
        interact.addSupportNew(info, recorder(answer));
        TestServer.idleUntil("the second like", () -> answer.get() != null);
        // A second like by the same user still answers 1, so one user is counted once.
        assertEquals("add:1", answer.get());
        answer.set(null);
        interact.checkSupport(info.id, recorder(answer));
        TestServer.idleUntil("the check", () -> answer.get() != null);
        // The check reports both that the current user likes the article and the total.
        assertEquals("status:true:1", answer.get());
        answer.set(null);
        interact.cancelSupportNew(info, recorder(answer));
        TestServer.idleUntil("the cancel", () -> answer.get() != null);
        // Cancelling the only like brings the count back to 0.
        assertEquals("cancel:0", answer.get());
    }

    @Test
    public void aBannedUserMayNotSpeakAndNobodyDeletesAnothersComment() {
        JSONObject author = login("13800000002");
        // The comment is written straight into the store. The returned object carries the _id used
        // for deletion below.
        JSONObject comment = store.addComment("a01", author, "好新闻", null);
        login("13800000009"); // on the server's forbidden list
        AtomicReference<Boolean> canSpeak = new AtomicReference<>();
        // The callback receives a Boolean. Null means no answer yet, which is what the wait polls
        // for.
        IService.getService(IUserData.class).querySpeakStatus(canSpeak::set);
        TestServer.idleUntil("the speak status", () -> canSpeak.get() != null);
        assertFalse(canSpeak.get());

        JSONObject which = new JSONObject();
        which.put("sid", "a01");
        which.put("commentId", comment.getString("_id"));
        AtomicReference<Boolean> deleted = new AtomicReference<>();
        // The service takes a JSON string holding the article id under "sid" and the comment id
        // under "commentId".
        IService.getService(IComment.class).deleteComment(which.toJSONString(), deleted::set);
        TestServer.idleUntil("the refused delete", () -> deleted.get() != null);
        assertFalse(deleted.get());
        // The refused delete leaves the store unchanged.
        assertEquals(1, store.comments("a01").size());

        // Logging back in as the author makes the same request succeed.
        login("13800000002");
        deleted.set(null);
        IService.getService(IComment.class).deleteComment(which.toJSONString(), deleted::set);
        TestServer.idleUntil("the delete", () -> deleted.get() != null);
        assertTrue(deleted.get());
        assertEquals(0, store.comments("a01").size());
    }

    @Test
    public void aReportIsKeptWithItsReason() {
        login("13800000003");
        // Counted before the call, because reports from earlier tests may remain in the shared
        // store.
        int before = store.reports.size();
        ReportInfo info = new ReportInfo();
        info.contentId = "ugc-1";
        info.contentType = ReportInfo.REPORT_UGC;
        info.type = "ad";
        // An empty description is allowed; only the id and type are checked.
        info.desc = "";
        IService.getService(IReport.class).startReport(info);
        // startReport has no callback, so success is seen only as the store's report list growing.
        TestServer.idleUntil("the report", () -> store.reports.size() > before);
        // The newest report is taken to be the last one appended.
        JSONObject kept = store.reports.get(store.reports.size() - 1);
        assertEquals("ugc-1", kept.getString("contentId"));
        assertEquals("ad", kept.getString("type"));
    }

    /** A post with a picture under an anchor's label, as the circle editor hands it to IPublish. */
    private static PublishInfo picturePost(String path, String text) {
        // The picture count in setImgSize matches the one path in the source list.
        PublishInfo info = new PublishInfo();
        info.setPublishType(2);
        info.setId("l01");
        info.setIsCache("yes");
        info.setContent(text);
        info.setType(PublishInfo.PublishType.IMAGES);
        info.setSource(new ArrayList<>(Collections.singletonList(path)));
        info.setImgSize(1);
        return info;
    }

    @Test
    public void aRefusedPicturePostEndsAndTheNextIsSentAfterACommentPicture() throws IOException {
        login("13800000004");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "lake.jpg");
        // Three arbitrary bytes are enough; only the file's path is handed on.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        IPublish publish = IService.getService(IPublish.class);
        publish.startPublish(picturePost(picture.getPath(), "网上赌博的广告"));
        // The test only waits for the publisher to become idle. The next startPublish on the same
        // publisher comes after this point.
        TestServer.idleUntil("the refused post ends", () -> !publish.isPublishing());

        // a comment's picture goes up through the same uploader, with its own listener
        AtomicReference<List<String>> commentPicture = new AtomicReference<>();
        // onError records nothing, so a failed upload never satisfies the wait below.
        IService.getService(IUpload.class).addUploadStatusListener(new IUpload.UploadStatusListener() {
            public void onSuccess(IUpload.SrcType type, List<String> fileUrls) { commentPicture.set(fileUrls); }
            public void onError(IUpload.SrcType type, String error) { }
        });
        IService.getService(IUpload.class).upload(IUpload.SrcType.IMAGE, new ArrayList<>(Collections.singletonList(picture.getPath())));
        TestServer.idleUntil("the comment picture", () -> commentPicture.get() != null);

        publish.startPublish(picturePost(picture.getPath(), "滇池的红嘴鸥回来了"));
        // Same picture and settings as the first post; only the text differs.
        TestServer.idleUntil("the post is sent", () -> !publish.isPublishing());
        // Locks store.posts while streaming it, so the check reads the list under the same lock as
        // any code that synchronizes on it.
        synchronized (store.posts) {
            // The store keeps the post's text under "srcontent".
            assertTrue(store.posts.stream().anyMatch(p -> "滇池的红嘴鸥回来了".equals(p.getString("srcontent"))));
        }
    }
}
