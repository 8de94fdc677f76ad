/*
 * Exercises the request layer against the local backend server in two ways. A raw NetWorkTask runs
 * with no server, and CircleManager's paged collected-images call runs signed out, signed in and
 * with an unknown ticket. Both are asynchronous: callbacks append to the shared got list, and each
 * check idles the main looper until something arrives. tearDown stops any server a test started.
 */
package com.galnerex.weitu.app.protocol.recognitionService;

import static org.junit.Assert.assertEquals;

import com.galnerex.weitu.TestSupport;
import com.galnerex.weitu.app.model.MWTUserManager;
import com.galnerex.weitu.app.protocol.QJImgCollectListData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTaskTest {
    private final List<String> got = new ArrayList<>();

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void serverDownGivesAnEmptyStringAndNetError() {
        NetRequestParams request = new NetRequestParams();
        request.url = NetRequestParams.NetUr.USERREGINFO;
        request.type = NetRequestParams.RequestType.GET;
        // The result is wrapped in brackets before the second argument, so an empty-string result
        // shows as "[]".
        request.listener = (result, sure) -> got.add("[" + result + "] " + sure);
        new NetWorkTask().execute(request);
        TestSupport.idleUntil(() -> !got.isEmpty());
        // No server was started in this test, so the request fails with an empty result and 0.
        assertEquals("[[] 0]", got.toString());
    }

    /**
     * Clears got so each call reports only its own outcome, then asks for the given page with 30
     * as the first argument. Success is recorded as "ok" plus one number per image, failure as the
     * code alone.
     */
    private String collect(int page) {
        got.clear();
        CircleManager.getInstall(null).getQjImgCollectList(30, page, new OnAsyncResultListener<QJImgCollectListData>() {
            public void onSuccess(QJImgCollectListData r) {
                StringBuilder sb = new StringBuilder("ok");
                // Reduces each preview URL to the digits between "/img/p" and the next underscore;
                // for example ".../img/p1312_x.png" gives "1312".
                for (QJImgCollectListData.DataBean.ListBean b : r.data.list) sb.append(' ').append(b.previewUrl.replaceAll(".*/img/p(\\d+)_.*", "$1"));
                got.add(sb.toString());
            }

            public void onFailure(int code, String message) {
                got.add(code + "");
            }

            // Cached results are ignored, so only the network answer is counted.
            public void onCache(int code, QJImgCollectListData r) {
            }
        });
        TestSupport.idleUntil(() -> !got.isEmpty());
        return got.toString();
    }

    @Test
    public void userPathsPageAndNeedAKnownTicket() {
        TestSupport.startServer();
        assertEquals("[1002]", collect(1)); // signed out: no ticket
        TestSupport.signIn(101, "林小溪"); // 35 collected images
        // 35 collected images at 30 per page leave five for page 2 and none for page 3.
        assertEquals("[ok 1312 1319 1326 1333 1340]", collect(2));
        assertEquals("[ok]", collect(3));
        // A ticket the server never issued is rejected with the same code as having no ticket.
        MWTUserManager.getInstance().setTicket("stale");
        assertEquals("[1002]", collect(1));
    }
}
