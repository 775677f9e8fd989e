package com.ralsatix.jiuyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralsatix.jiuyuan.manager.ConfigManager;
import com.ralsatix.jiuyuan.update.DownloadFileService;
import com.ralsatix.jiuyuan.utils.PreferencesUtils;
import com.ralsatix.jiuyuan.widgets.UpdateDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

public class MainJobsTest extends AppTestBase {

    /** Serves a newer version in CONFIG for this test only and lets ConfigManager store it. */
    private static void configOffers(String version, boolean force) throws Exception {
        System.setProperty("jiuyuan.latestVersion", version);
        System.setProperty("jiuyuan.forceUpdate", String.valueOf(force));
        try {
            ConfigManager.getConfig();
            waitFor(() -> version.equals(PreferencesUtils.getString("last_version", ""))
                    && force == PreferencesUtils.getBoolean(YApplication.getInstance(), "force_update", !force));
        } finally {
            System.clearProperty("jiuyuan.latestVersion");
            System.clearProperty("jiuyuan.forceUpdate");
        }
    }

    // J47
    @Test
    public void newerVersionIsOfferedDownloadedAndHandedToTheInstaller() throws Exception {
        configOffers("1.9.0", false);
        MainActivity activity = start(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateDialog && dialog.isShowing());
        assertEquals("发现新版本", ((TextView) dialog.findViewById(R.id.update_dialog_title)).getText().toString());
        dialog.findViewById(R.id.update_dialog_down).performClick();
        assertFalse(dialog.isShowing());
        Intent service = shadowOf(activity).getNextStartedService();
        assertEquals(DownloadFileService.class.getName(), service.getComponent().getClassName());

        Robolectric.buildService(DownloadFileService.class, service).create();
        AtomicReference<Intent> install = new AtomicReference<Intent>();
        waitFor(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && Intent.ACTION_VIEW.equals(next.getAction())) {
                install.set(next);
            }
            return install.get() != null;
        });
        assertEquals("application/vnd.android.package-archive", install.get().getType());
        File apk = new File(install.get().getData().getPath());
        assertEquals(PreferencesUtils.getLong(activity, "new_package_size", -1), apk.length());
    }
}
