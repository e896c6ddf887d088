/*
 * Robolectric tests that drive an article page's comment area against the test server's store.
 * Each test logs in, opens an article, sends text through the comment dialog, then checks both
 * what the screen shows and the comment records the store holds. Each test first sets the default
 * config's comment state to "0", the case the test calls showing comments without review, so a new
 * comment appears at once. The static send helper is also used by NewsRulesTest. The stored helper
 * reads comments straight from the store.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.news.page.newsdetail.CommonNewsDetailActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** Comment on an article, like a comment, reply in its thread, delete one's own reply. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class CommentsTest {

    /**
     * The shared server's store, fetched again in each setUp; tests write config into it and read
     * comments back from it.
     */
    private Store store;

    @Before
    public void setUp() {
        store = TestServer.get().getStore();
        // Set before any page is built, so every page in these tests reads FIRST_OPEN as false.
        SpManager.getInstance().set("FIRST_OPEN", false);
    }

    /** Types into the comment dialog the page opened and sends it. */
    static void send(CommonNewsDetailActivity page, String text) {
        // Assumes the article's detail fragment is the activity's first fragment; the comment
        // dialog is a child of that fragment, tagged "COMMENT".
        Fragment detail = page.getSupportFragmentManager().getFragments().get(0);
        // The dialog appears only after the tap on the input is handled, so the lookup waits for
        // the tag to resolve and is then repeated to get the fragment.
        TestServer.idleUntil("the comment dialog", () -> detail.getChildFragmentManager().findFragmentByTag("COMMENT") != null);
        DialogFragment dialog = (DialogFragment) detail.getChildFragmentManager().findFragmentByTag("COMMENT");
        // Views are looked up in the dialog's own window, because they are not part of the page's
        // view tree.
        Dialog window = dialog.getDialog();
        ((EditText) window.findViewById(R.id.et_comment)).setText(text);
        window.findViewById(R.id.tv_send).performClick();
    }

    /** The stored comment with this text. */
    private JSONObject stored(String content) {
        synchronized (store.comments) {
            for (JSONObject c : store.comments) {
                // The first comment with equal text wins, and a record with no content never
                // matches because equals is called on the argument.
                if (content.equals(c.getString("content"))) {
                    return c;
                }
            }
        }
        // Null means no stored comment has this text; the deletion check waits on exactly this.
        return null;
    }

    @Test
    public void commentingLikingReplyingInTheThreadAndDeletingTheReply() {
        // this product shows comments without review
        store.where("configs", "default", "true").get(0).getJSONObject("comment").put("state", "0");
        // The user's _id is kept so it can be compared with the comment's doCommentId.
        JSONObject user = NewsKit.login("13700000011");
        CommonNewsDetailActivity page = NewsKit.openArticle("a03");
        String title = store.find("articles", "a03").getString("title");
        // Waiting for the title makes sure the article has loaded before the comment controls are
        // used.
        TestServer.idleUntil("the article", () -> NewsKit.text(page, title) != null);

        // open the article's comments, then write one
        page.findViewById(R.id.comment_layout).performClick();
        // Tapping the input is what opens the COMMENT dialog that send waits for.
        page.findViewById(R.id.editview1).performClick();
        send(page, "咖啡真香");
        TestServer.idleUntil("the comment shown", () -> NewsKit.text(page, "咖啡真香") != null);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        JSONObject first = stored("咖啡真香");
        assertEquals("a03", first.getString("sid"));
        assertEquals(user.getString("_id"), first.getString("doCommentId"));

        // like it: the count the server keeps shows on the row
        View row = NewsKit.row(page, "咖啡真香");
        row.findViewById(R.id.like_layout).performClick();
        // Reads the record returned by stored rather than the screen, so the wait ends only when
        // the store's count on that record reaches 1.
        TestServer.idleUntil("the like", () -> first.getIntValue("commentLikeNum") == 1);

        // another reader opens its thread and replies there (one's own comment can't be answered)
        JSONObject other = NewsKit.login("13700000012");
        row.performClick();
        page.findViewById(R.id.editview1).performClick();
        send(page, "同感");
        // A reply shows its text followed by "//@", so containing is used instead of an exact text
        // match.
        TestServer.idleUntil("the reply in the thread", () -> NewsKit.containing(page, "同感//@") != null);
        JSONObject reply = stored("同感");
        // A reply links to its parent through scid, which equals the parent's commentId, and
        // replyContent carries the parent's text.
        assertEquals(first.getString("commentId"), reply.getString("scid"));
        assertEquals("咖啡真香", reply.getString("replyContent"));
        assertEquals(other.getString("_id"), reply.getString("doCommentId"));

        // delete the reply, confirming the dialog
        NewsKit.row(page, NewsKit.containing(page, "同感//@").getText().toString()).findViewById(R.id.delete).performClick();
        // The latest dialog is the delete confirmation, and its left button confirms the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
        // Both conditions must hold: the reply is gone from the store and from the screen.
        TestServer.idleUntil("the reply gone", () -> stored("同感") == null && NewsKit.containing(page, "同感//@") == null);
        // Deleting the reply leaves the parent comment stored.
        assertNotNull(stored("咖啡真香"));
    }

    @Test
    public void openingTheThreadOfANewCommentKeepsTheCommentCount() {
        store.where("configs", "default", "true").get(0).getJSONObject("comment").put("state", "0");
        NewsKit.login("13700000013");
        CommonNewsDetailActivity page = NewsKit.openArticle("a05");
        String title = store.find("articles", "a05").getString("title");
        TestServer.idleUntil("the article", () -> NewsKit.text(page, title) != null);
        page.findViewById(R.id.comment_layout).performClick();
        page.findViewById(R.id.editview1).performClick();
        send(page, "象群真壮观");
        TestServer.idleUntil("the comment shown", () -> NewsKit.text(page, "象群真壮观") != null);
        TextView count = page.findViewById(R.id.commentsCount);
        // The count text is captured only after the new comment shows, so it already includes that
        // comment.
        String before = count.getText().toString();

        // its thread (no replies yet), then back to the comments
        NewsKit.row(page, "象群真壮观").performClick();
        // The same commentsCount view is reused in the thread, where its text ends with "条回复".
        TestServer.idleUntil("the thread", () -> count.getText().toString().endsWith("条回复"));
        page.findViewById(R.id.back).performClick();
        // After going back, the view must show the same text it showed before the thread opened.
        assertEquals(before, count.getText().toString());
    }
}
