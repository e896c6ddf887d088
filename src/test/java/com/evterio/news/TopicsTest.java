/*
 * Opens a topic and a person topic through the Router, as links do, checks the screen each queued
 * intent targets, and then starts that screen. The topic test waits for its sub-topic tabs and
 * articles, then switches tab by tapping a label. The person test passes the person's name, bio
 * and description in the bundle and taps the biography tab.
 */
package com.evterio.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.os.Bundle;

import com.evterio.base.router.Router;
import com.evterio.news.page.persontopic.PersonTopicDetailsActivity;
import com.evterio.news.page.topic.TopicDetailActivity;
import com.evterio.qicaiyun.MaAnShanApplication;
import com.evterio.testsupport.TestServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A topic with its sub topics' articles, and a person topic with its reports and biography. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MaAnShanApplication.class, instrumentedPackages = "com.umeng")
public class TopicsTest {

    @Before
    public void setUp() {
        // Ensures the test server exists before the topic screens request their data.
        TestServer.get();
    }

    @Test
    public void aTopicListsItsArticlesBySubTopic() {
        Bundle bundle = new Bundle();
        // TOPIC_ID selects topic t01, and IS_TOPIC is passed as true.
        bundle.putString("TOPIC_ID", "t01");
        bundle.putBoolean("IS_TOPIC", true);
        Router.launchTopicDetailsActivity(RuntimeEnvironment.getApplication(), bundle, true);
        Intent intent = NewsKit.nextStarted();
        assertEquals(TopicDetailActivity.class.getName(), NewsKit.target(intent));
        TopicDetailActivity topic = NewsKit.start(TopicDetailActivity.class, intent);

        // The sub-topic tab labels come from the server, so the test waits for them.
        TestServer.idleUntil("the sub topics", () -> NewsKit.text(topic, "民生") != null);
        assertNotNull(NewsKit.text(topic, "产业"));
        // the first tab holds all the topic's articles
        TestServer.idleUntil("its articles", () -> NewsKit.text(topic, "昆明地铁新线开通试运营，市民出行更便捷") != null);
        // click walks up from the label to the nearest clickable view and taps that view.
        NewsKit.click(topic, "产业");
        // The wait ends only once an article listed under 产业 shows.
        TestServer.idleUntil("the sub topic's articles", () -> NewsKit.text(topic, "洱海保护治理成效显著，水质连续改善") != null);
    }

    @Test
    public void aPersonTopicShowsThePersonTheReportsAndTheBiography() {
        Bundle bundle = new Bundle();
        bundle.putString("TOPIC_ID", "t04");
        bundle.putString("TOPIC_USER_NAME", "李护林");
        bundle.putString("TOPIC_USER_BIO", "高黎贡山护林员");
        bundle.putString("TOPIC_USER_DES", "在高黎贡山巡山三十年，守护着这片森林。");
        // All the person's fields travel in the bundle together with the company id.
        bundle.putString("TOPIC_COMPANYID", "ysxw");
        Router.launchPersonTopicDetailsActivity(RuntimeEnvironment.getApplication(), bundle, true);
        Intent intent = NewsKit.nextStarted();
        assertEquals(PersonTopicDetailsActivity.class.getName(), NewsKit.target(intent));
        PersonTopicDetailsActivity person = NewsKit.start(PersonTopicDetailsActivity.class, intent);

        // There is no wait here: the name and bio come from the intent's extras, so they show
        // right after setup.
        assertNotNull(NewsKit.text(person, "李护林"));
        assertNotNull(NewsKit.text(person, "高黎贡山护林员"));
        TestServer.idleUntil("the reports", () -> NewsKit.text(person, "云南中小学开展安全教育周活动") != null);
        // The biography tab shows the text passed as TOPIC_USER_DES.
        NewsKit.click(person, "人物简介");
        TestServer.idleUntil("the biography", () -> NewsKit.text(person, "在高黎贡山巡山三十年，守护着这片森林。") != null);
    }
}
