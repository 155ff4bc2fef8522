/*
 * Tests run AppAction requests against the server replacement and record which HttpResponseHandler
 * callbacks fire, and in what order. Recorder stores the callback names, the last code, the last
 * entity and the last failure text. await waits until done() says the sequence has ended. A
 * successful reply produces success, finish, onFinish. A server refusal produces refused, fail,
 * finish, onFinish. A request that fails before it is posted produces only fail.
 */
package com.obveria.yifushop.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.yifushop.ShopTestBase;
import com.obveria.yifushop.app.ShopApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The network library as AppAction drives it, against the server replacement. */
public class AppActionNetworkTest extends ShopTestBase {

    /** Records every callback a request gets. */
    static class Recorder extends HttpResponseHandler {
        /**
         * Callback names in the order they arrive. Tests compare the whole list as a string, so
         * both order and repeats matter.
         */
        final List<String> calls = new ArrayList<String>();
        int code;
        BaseJsonEntity json;
        String failText;

        @Override
        public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            calls.add("success");
            this.code = code;
            json = baseJson;
        }

        @Override
        public void onResponeseFail(BaseJsonEntity baseJson) {
            calls.add("refused");
            json = baseJson;
            // The refusal test expects fail to follow refused, with failText equal to the server's
            // message. That test depends on this call to the base handler.
            super.onResponeseFail(baseJson);
        }

        @Override
        public void onResponeseFail(Throwable reason, String e) {
            calls.add("fail");
            failText = e;
        }

        @Override
        public void onResponesefinish() {
            calls.add("finish");
        }

        @Override
        public void onFinish() {
            calls.add("onFinish");
        }

        /**
         * True once onFinish has arrived, or once fail has arrived with no refusal before it. A
         * refusal is also followed by fail, so that path counts as done only at onFinish.
         */
        boolean done() {
            return calls.contains("onFinish") || (calls.contains("fail") && !calls.contains("refused"));
        }
    }

    /** Has the server send a change-phone code to the number, and returns it. */
    private String code(String phone) {
        // Type "3" asks for a change-phone code. The code is then read from the store, because no
        // callback carries it.
        Recorder r = new Recorder();
        AppAction.getInstance().sendCode(app, phone, "3", r);
        await(r);
        return server.store().lastCode(phone);
    }

    private Recorder await(Recorder r) {
        waitFor(r::done);
        return r;
    }

    @Test
    public void keyResolvesAndReplyReachesSuccessWithItsObj() {
        Recorder r = new Recorder();
        AppAction.getInstance().getVersion(app, r);
        await(r);
        assertEquals(200, r.code);
        assertEquals(server.store().setting("version"), FastJsonUtils.getStr(r.json.getObj(), "version"));
        // A successful reply goes through all three callbacks: success, then finish, then
        // onFinish.
        assertEquals("[success, finish, onFinish]", r.calls.toString());
    }

    @Test
    public void unknownKeyReachesOnFailAndTheHandlersFailPath() {
        Recorder r = new Recorder();
        // The server's key table has no entry for this request, so it fails before anything is
        // posted and gets only fail.
        AppAction.getInstance().getInfoForPay(app, "1", "1", r);
        await(r);
        assertEquals("[fail]", r.calls.toString());
        assertNotNull(r.failText);
    }

    @Test
    public void refusalReachesFailWithServerMessageAndObj() {
        Recorder r = new Recorder();
        AppAction.getInstance().login(app, "13800000001", "wrong-password", "0", "", r);
        await(r);
        assertEquals("[refused, fail, finish, onFinish]", r.calls.toString());
        assertTrue(r.json.getMessage().length() > 0);
        assertEquals(r.json.getMessage(), r.failText);

        Recorder third = new Recorder();
        // A third-party login with type "1" and an unknown open id is refused. The refusal's obj
        // echoes the type and th_id that were sent.
        AppAction.getInstance().login(app, "", "", "1", "unknown-open-id", third);
        await(third);
        assertEquals("1", FastJsonUtils.getStr(third.json.getObj(), "type"));
        assertEquals("unknown-open-id", FastJsonUtils.getStr(third.json.getObj(), "th_id"));
    }

    @Test
    public void code350CountsAsSuccess() {
        Recorder first = new Recorder();
        // The first phone change replies with code 350, which is still routed to success. A second
        // change to another number replies with 200.
        AppAction.getInstance().postModifyPhone(app, 2, "13900000002", "13800000002", code("13900000002"), first);
        await(first);
        assertEquals(350, first.code);
        assertEquals("[success, finish, onFinish]", first.calls.toString());

        Recorder again = new Recorder();
        AppAction.getInstance().postModifyPhone(app, 2, "13900000003", "13800000002", code("13900000003"), again);
        await(again);
        assertEquals(200, again.code);
    }

    @Test
    public void unreachableServerReachesTransportFail() {
        // With the server stopped before any request, the key lookup itself fails, so only fail
        // arrives.
        server.stop();
        Recorder r = new Recorder();
        AppAction.getInstance().getVersion(app, r);
        await(r);
        assertEquals("[fail]", r.calls.toString());

        // The key table is kept, so a server gone after the lookup fails the post itself.
        pointAtServer();
        // This first request loads the key table. The following request needs no lookup, so its
        // post fails on its own and then also gets finish and onFinish.
        Recorder warm = new Recorder();
        AppAction.getInstance().getVersion(app, warm);
        await(warm);
        server.stop();
        Recorder late = new Recorder();
        AppAction.getInstance().getVersion(app, late);
        await(late);
        assertEquals("[fail, finish, onFinish]", late.calls.toString());
    }

    @Test
    public void userDefaultsParseAsNumbers() {
        // With nobody logged in, the stored user values must parse as numbers. FastJsonUtils
        // returns null, or an empty list, for an empty string.
        assertEquals(0, Integer.parseInt(ShopApplication.UserPF.readUserId()));
        assertEquals(0, Integer.parseInt(ShopApplication.UserPF.readCity_id()));
        assertEquals(0.0, Double.parseDouble(ShopApplication.UserPF.readBalance()), 0);
        assertEquals(0f, Float.parseFloat(ShopApplication.UserPF.readUserPayPoint()), 0);
        assertEquals("0", ShopApplication.UserPF.readVip());
        assertNull(FastJsonUtils.getStr("", "version"));
        assertTrue(FastJsonUtils.getObjectsList("", Object.class).isEmpty());
    }
}
