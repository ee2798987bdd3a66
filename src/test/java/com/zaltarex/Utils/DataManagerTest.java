package com.zaltarex.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.google.gson.reflect.TypeToken;
import com.zaltarex.Host;
import com.zaltarex.bean.ResultEntity;
import com.zaltarex.bean.ReturnStatusResultEntity;
import com.zaltarex.server.StandInServer;
import com.zaltarex.ui.LoginActivity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every job rests on: the signed headers are accepted, and an unknown token sends the app to log-in (J04). */
@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    private StandInServer server;
    private final Object[] outcome = new Object[1];

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        server.start();
        LoginActivity.loginFailed = false;
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Keeps whichever answer the call gets. */
    private final DataManager.Callback record = new DataManager.Callback() {
        @Override
        public void onSuccess(Object data) {
            outcome[0] = data;
        }

        @Override
        public void onFailure(ReturnStatusResultEntity resultEntity) {
            outcome[0] = resultEntity;
        }
    };

    private void resetDeviceToken(String token) {
        DataManager.getInst().putHttpRequestJsonClass(server.baseUrl() + "/user/reset/devicetoken/设备1", token,
                ResultEntity.class, record);
    }

    @Test
    public void signedCallWithAnIssuedTokenIsServed() {
        String token = server.state().issueToken(7);
        resetDeviceToken(token);
        assertTrue(Host.runUntil(() -> outcome[0] != null, 5_000));
        assertEquals(0, ((ResultEntity) outcome[0]).code);
        assertEquals("设备1", server.state().deviceTokenOf(7));
    }

    /** J04: a token that no log-in issued answers 403; the app forgets the token and opens log-in. */
    @Test
    public void unknownTokenSendsTheAppBackToLogin() {
        Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("token", "t-old").commit();
        resetDeviceToken("t-old");
        Intent[] next = new Intent[1];
        assertTrue(Host.runUntil(() -> (next[0] = shadowOf(Host.app()).getNextStartedActivity()) != null, 5_000));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(LoginActivity.loginFailed);
        assertFalse(Host.app().getSharedPreferences("login", Context.MODE_PRIVATE).contains("token"));
        assertEquals(null, outcome[0]);
    }

    /** A 200 answer that does not parse as the asked type ends in onFailure, so no screen waits for it forever. */
    @Test
    public void answerThatDoesNotParseIsAFailure() {
        DataManager.getInst().getHttpRequestJsonType(server.baseUrl() + "/user", server.state().issueToken(1),
                new TypeToken<List<ResultEntity>>() {
                }.getType(), record);
        assertTrue(Host.runUntil(() -> outcome[0] != null, 5_000));
        assertEquals(200, ((ReturnStatusResultEntity) outcome[0]).httpCode);
    }
}
