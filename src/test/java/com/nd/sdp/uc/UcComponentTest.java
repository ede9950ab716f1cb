/*
 * Checks the UC component after the app's start: no user is current, guest mode follows its
 * setter, and the logout page leaves no user. Two tests install a sibling package under this app's
 * uid with its own account database. They run the shared-token lookup through the token manager
 * and through the account client, then require zero open handles from this process on that
 * database. The last test opens the avatar activity for another uid.
 */
package com.nd.sdp.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.nd.sdp.uc.ui.activity.AvatarHandlerActivity;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.uc.authentication.UCTokenManager;
import com.nd.uc.authentication.dao.CurrentUserDaoLocalImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

/** The start creates the UC component, which starts the account client; nobody is signed in until a sign-in. */
@RunWith(RobolectricTestRunner.class)
public class UcComponentTest {

    @Test
    public void startInitsTheAccountClientAndLogoutLeavesNoUser() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.uc_component") instanceof UcComponent);
        UCManager manager = UCManager.getInstance();
        assertNull(manager.getCurrentUser());
        // With nobody signed in, the current user id is 0.
        assertEquals(0, manager.getCurrentUserId());
        // Guest mode is set both ways to show that the flag follows the setter rather than holding
        // a fixed value.
        manager.setGuestMode(false);
        assertFalse(manager.isGuest());
        manager.setGuestMode(true);
        assertTrue(manager.isGuest());

        // Logout with nobody signed in still leaves no user and id 0.
        AppFactory.instance().goPage(app, "cmp://com.nd.sdp.uc_component/logout");
        assertNull(manager.getCurrentUser());
        assertEquals(0, manager.getCurrentUserId());
    }

    @Test
    public void aSharedTokenLookupClosesTheOtherAppsDatabase() throws Exception {
        File db = siblingAccountDb();
        // The sibling database exists but holds no signed-in user, so no shared token is found.
        assertFalse(UCTokenManager.getInstance().hadShareToken());
        // A handle left open on the sibling's file would show up here as a nonzero count.
        assertEquals(0, openHandles(db));
    }

    @Test
    public void theAccountClientsSharedTokenLookupClosesTheOtherAppsDatabase() throws Exception {
        File db = siblingAccountDb();
        assertFalse(UCManager.getInstance().hadShareToken());
        assertEquals(0, openHandles(db));
    }

    /** Another package under this app's uid, with its account database and nobody signed in there. */
    private static File siblingAccountDb() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo sibling = new PackageInfo();
        // The sibling's package name is this package's name plus .sibling.
        sibling.packageName = app.getPackageName() + ".sibling";
        sibling.applicationInfo = new ApplicationInfo();
        sibling.applicationInfo.packageName = sibling.packageName;
        // Its data directory sits beside this app's own data directory.
        sibling.applicationInfo.dataDir = new File(app.getDataDir().getParentFile(), "sibling-dataDir").getAbsolutePath();
        shadowOf(app.getPackageManager()).installPackage(sibling);
        // Both packages are listed under this app's uid, as apps that share a uid are.
        shadowOf(app.getPackageManager()).setPackagesForUid(app.getApplicationInfo().uid, app.getPackageName(),
                sibling.packageName);
        // A context for the sibling package, so the helper below creates its database under the
        // sibling's directory.
        Context context = app.createPackageContext(sibling.packageName, 0);
        // Opening the writable database creates UcAccount.db; it is closed at once so that setup
        // leaves no handle that openHandles would count.
        new CurrentUserDaoLocalImpl.DBHelper(context).getWritableDatabase().close();
        return context.getDatabasePath("UcAccount.db");
    }

    /** The open file handles of this process on that file. */
    private static long openHandles(File file) throws IOException {
        // Each entry in /proc/self/fd is a symbolic link to the file that the descriptor holds
        // open, so this count needs a Linux /proc.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.filter(fd -> {
                try {
                    return Files.readSymbolicLink(fd).toString().equals(file.getAbsolutePath());
                } catch (IOException gone) {
                    // A descriptor that closes while the list is being read can no longer be
                    // followed, so it is not counted.
                    return false;
                }
            }).count();
        }
    }

    @Test
    public void anotherUsersAvatarOpensNoOwnAvatarSheet() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AvatarHandlerActivity.class)
                .putExtra("uid", "42");
        // Only create is run, and the activity is already finishing after it. The uid 42 is not
        // the current user, since nobody is signed in.
        Activity activity = Robolectric.buildActivity(AvatarHandlerActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
        // No dialog was shown, so no avatar sheet was opened.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
