package com.nortaza.wandong;

import static org.junit.Assert.fail;

import java.security.Permission;
import java.util.List;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowLog;

/** What the tests need of their host: the log lines of the stand-ins, and a process exit that doesn't end the JVM. */
final class TestHost {
    /** What Unity got ("SDKManager.Method: message"), or what reached the SDK stand-in ("WanGame"). */
    static List<String> logged(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    /** Runs an action that ends the process, and stops the exit. */
    static void expectExit(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            action.run();
            fail("the process was not ended");
        } catch (SecurityException expected) {
        } finally {
            System.setSecurityManager(before);
        }
    }
}
