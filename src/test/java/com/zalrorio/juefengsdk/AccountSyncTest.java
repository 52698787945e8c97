/*
 * Tests the bridge calls that sync the game's account and roles with the server. syncUserId saves
 * the game's user id and token, stores the returned platform id and token in DataUtils, and
 * reports OnSyncSuccess with an empty payload; an empty user id is refused and reaches the game as
 * OnNativeLoginFailed. syncRole takes JSON and syncInfo takes a map plus a type, and both add a
 * role record on the server. A bad type, a missing field or unparsable JSON report
 * OnRoleSyncFailed, and nothing is saved.
 */
package com.zalrorio.juefengsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melnetix.util.DataUtils;
import com.zalbetro.sdk.juefengsdk.JALNOMEX;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import apiserver.ApiServer;

public class AccountSyncTest extends SdkTestBase {
    /**
     * The stored role shows "Hero1", so the "#" in roleName is removed, while attach is passed
     * through as given.
     */
    private static final String ROLE = "{\"type\":\"1\",\"serverId\":\"s1\",\"serverName\":\"Server 1\",\"roleId\":\"r1\","
            + "\"roleName\":\"Hero#1\",\"gameRoleLevel\":\"10\",\"attach\":\"guild=7\"}";

    @Test
    public void syncUserIdSavesTheGameUserAndReportsSuccess() {
        startSdk();
        MwiZalbetroSdkBridge.syncUserId("u1", "t1");
        assertEquals("", await("OnSyncSuccess"));
        // The server keys users as the channel type and the game's user id joined by a colon.
        ApiServer.User user = server.users.get("localchannel:u1");
        assertEquals("t1", user.thirdToken);
        assertEquals(user.jfUserId, DataUtils.getJfUserId());
        assertEquals(user.jfToken, DataUtils.getJfToken());
    }

    @Test
    public void refusedSaveReachesTheGameAsLoginFailure() {
        startSdk();
        MwiZalbetroSdkBridge.syncUserId("", "t1");
        assertEquals("LoginErrorMsg{code=-1, msg='userId required'}", await("OnNativeLoginFailed"));
    }

    @Test
    public void syncRoleStoresTheRoleWithTheGamesAttach() {
        startSdk();
        MwiZalbetroSdkBridge.syncUserId("u1", "t1");
        await("OnSyncSuccess");
        MwiZalbetroSdkBridge.syncRole(ROLE);
        assertTrue(waitFor(() -> server.roles.size() == 1));
        Map<String, String> role = server.roles.get(0);
        assertEquals("guild=7", role.get("attach"));
        // gameRoleLevel is stored as level, and thirdMemId is the user id synced before.
        assertEquals("Hero1", role.get("roleName"));
        assertEquals("u1", role.get("thirdMemId"));
        assertEquals("1", role.get("type"));
        assertEquals("10", role.get("level"));

        Map<String, String> legacy = new HashMap<>();
        legacy.put("roleId", "r2");
        legacy.put("roleName", "Mage");
        legacy.put("serverId", "s2");
        legacy.put("serverName", "Server 2");
        legacy.put("level", "3");
        legacy.put("attach", "a2");
        // The second argument becomes the role's type, "2" here.
        JALNOMEX.getInstance().syncInfo(legacy, 2);
        assertTrue(waitFor(() -> server.roles.size() == 2));
        assertEquals("2", server.roles.get(1).get("type"));
        assertEquals("a2", server.roles.get(1).get("attach"));
    }

    @Test
    public void syncRoleRejectsBadInput() {
        startSdk();
        // Type 5 is rejected; the two following calls test a missing roleName and JSON cut short
        // after the roleId key.
        MwiZalbetroSdkBridge.syncRole(ROLE.replace("\"type\":\"1\"", "\"type\":\"5\""));
        assertEquals("unsupported role type", await("OnRoleSyncFailed"));
        MwiZalbetroSdkBridge.syncRole(ROLE.replace("\"roleName\":\"Hero#1\",", ""));
        assertEquals("missing required role field", await("OnRoleSyncFailed"));
        MwiZalbetroSdkBridge.syncRole("{roleId");
        assertTrue(await("OnRoleSyncFailed").contains("roleId"));
        // Settling first lets any request still in flight arrive before checking that no role was
        // saved.
        settle(server);
        assertTrue(server.roles.isEmpty());
    }
}
