/*
 * Tests UserFriendManager's merged friend list, its follow list and ticket renewal. Each test gets
 * a freshly seeded server in setUp. The server is kept in a field so the test can compare the
 * ticket it issues with the one stored after renewal. Callbacks append one line per outcome to
 * events. Signed-out calls fail synchronously; signed-in calls need the looper idled.
 */
package com.galnerex.weitu.app.protocol.recognitionService;

import static org.junit.Assert.assertEquals;

import com.galnerex.server.BackendServer;
import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.common.MWTCallback;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.model.MyFollow;
import com.galnerex.weitu.app.model.UserFollow;
import com.galnerex.weitu.app.protocol.MWTError;
import com.galnerex.weitu.app.protocol.UserFriendData;
import com.galnerex.weitu.app.protocol.service.ResetTicketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserFriendManagerTest {
    private BackendServer server;
    /**
     * Holds one entry per callback; tests clear it between calls so indexes and contents stay
     * predictable.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    /**
     * Records success as "ok" followed by each friend's id glued to its nickname, so "102陈默" is id
     * 102. Failure records only its code.
     */
    private void friends() {
        UserFriendManager.getInstall().getUserFriendList(RuntimeEnvironment.getApplication(), new UserFriendManager.OnUserFriendCallbackListener() {
            public void onSuccess(ArrayList<UserFriendData> list) {
                StringBuilder sb = new StringBuilder("ok");
                for (UserFriendData d : list) sb.append(' ').append(d.userID).append(d.nickname);
                events.add(sb.toString());
            }

            public void onFailure(int what, String reason) {
                events.add("fail " + what);
            }
        });
    }

    /**
     * Records success as "ok" plus each followed user's id and nickname, and failure as the code
     * and message.
     */
    private void follow() {
        UserFriendManager.getInstall().getFollow(RuntimeEnvironment.getApplication(), new OnAsyncResultListener() {
            public void onSuccess(Object result) {
                StringBuilder sb = new StringBuilder("ok");
                for (MyFollow f : ((UserFollow) result).data) sb.append(' ').append(f.followId).append(f.nickName);
                events.add(sb.toString());
            }

            public void onFailure(int code, String message) {
                events.add(code + " " + message);
            }

            public void onCache(int code, Object result) {
            }
        });
    }

    @Test
    public void friendListIsFansThenFollowsOncePerUser() {
        friends();
        // The failure arrives before the call returns, so no idling is needed.
        assertEquals("[fail -1]", events.toString()); // signed out: at once, no request
        events.clear();
        TestSupport.signIn(101, "林小溪"); // seed: fans 102, 105, 104; follows 102, 103, 105
        friends();
        TestSupport.idleUntil(() -> !events.isEmpty());
        // Fans 102, 105 and 104 come first in seed order. Of the follows 102, 103 and 105, only
        // 103 is new, so each user appears once: 102, 105, 104, 103.
        assertEquals("[ok 102陈默 1058号摄影 104Amy 103王一帆]", events.toString());
    }

    @Test
    public void getFollowGivesTheFollowList() {
        follow();
        // With no session the listener gets -1 and that message synchronously.
        assertEquals("[-1 userId is null]", events.toString());
        events.clear();
        TestSupport.signIn(102, "陈默");
        follow();
        TestSupport.idleUntil(() -> !events.isEmpty());
        // In the seed, user 102 follows 101 and 103.
        assertEquals("[ok 101林小溪 103王一帆]", events.toString());
    }

    @Test
    public void expiredTicketIsRenewedAndOnlyTheRepeatReports() {
        TestSupport.signIn(101, "林小溪");
        // Replaces the issued ticket with one the server rejects. The manager renews it and
        // repeats the request, and only the repeat reaches the listener, so events holds a single
        // ok line.
        MWTUserManager.getInstance().setTicket("stale");
        friends();
        TestSupport.idleUntil(() -> !events.isEmpty());
        assertEquals("[ok 102陈默 1058号摄影 104Amy 103王一帆]", events.toString());
        events.clear();
        TestSupport.signIn(102, "陈默");
        MWTUserManager.getInstance().setTicket("stale");
        follow();
        TestSupport.idleUntil(() -> !events.isEmpty());
        assertEquals("[ok 101林小溪 103王一帆]", events.toString());
        // After renewal the stored ticket is the one the server issues for user 102.
        assertEquals(server.ticketOf(102), MWTUserManager.getInstance().getTicket());
        // Code 0 is not a renewal code, so the service reports failure with the same code and
        // fetches nothing. This happens synchronously, since the next line reads it without
        // idling.
        ResetTicketService.getInstall(null).getResetTicket(0, new MWTCallback() { // other codes: no renewal
            public void success() {
                events.add("renewed");
            }

            public void failure(MWTError error) {
                events.add("kept " + error.code);
            }
        });
        // Index 1, because the follow result still sits at index 0.
        assertEquals("kept 0", events.get(1));
    }
}
