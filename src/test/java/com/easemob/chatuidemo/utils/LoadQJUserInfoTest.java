/*
 * Checks fetchUserByID against the local test server. Each callback is recorded as
 * avatar|nickname. An unknown id, or a stopped server, still calls back, with empty values.
 */
package com.easemob.chatuidemo.utils;

import static org.junit.Assert.assertEquals;

import com.galnerex.weitu.TestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadQJUserInfoTest {
    private final List<String> got = new ArrayList<>();

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    private String fetch(String id) {
        got.clear();
        new LoadQJUserInfo().fetchUserByID(id, (avatar, nickname) -> got.add(avatar + "|" + nickname));
        // If the first wait ends without a callback, the wait is tried once more before the result
        // is read.
        if (!TestSupport.idleUntil(() -> !got.isEmpty())) TestSupport.idleUntil(() -> !got.isEmpty());
        return got.toString();
    }

    @Test
    public void fetchesTheServersUser() {
        String base = TestSupport.startServer().baseUrl();
        // The avatar URL is the server's base plus the image path, so it follows whatever address
        // the server was given.
        assertEquals("[" + base + "img/avatar102_200x200.png|陈默]", fetch("qj102"));
    }

    @Test
    public void unknownIdOrNoServerGiveEmptyValues() {
        TestSupport.startServer();
        // Both failure cases report empty strings rather than null, which would print as
        // null|null.
        assertEquals("[|]", fetch("qj999"));
        TestSupport.stopServer();
        assertEquals("[|]", fetch("qj102"));
    }
}
