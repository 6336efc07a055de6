/*
 * Checks that the app's permission constant and its string ids agree with what the merged manifest
 * and resources hold.
 */
package com.galnetra.narutoblazingna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageManager;

import com.galnetra.narutoblazingna.resources.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ConstantsTest {
    @Test
    public void constantsNameWhatTheManifestAndResourcesHold() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PackageManager packageManager = app.getPackageManager();
        // Two Manifest classes, one in this package and one in the resources package, must carry
        // the same C2D_MESSAGE name. The package manager must also know that name as a declared
        // permission and list it among the app's requested permissions.
        assertEquals(Manifest.permission.C2D_MESSAGE, com.galnetra.narutoblazingna.resources.Manifest.permission.C2D_MESSAGE);
        assertEquals(Manifest.permission.C2D_MESSAGE, packageManager.getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0).name);
        String[] requested = packageManager.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(Manifest.permission.C2D_MESSAGE));
        // Each public field of R.string must hold the id that getIdentifier finds under the
        // field's name, so no constant points at a different resource. The field name serves as
        // the failure message.
        for (Field field : R.string.class.getFields()) {
            assertEquals(field.getName(), field.getInt(null),
                    app.getResources().getIdentifier(field.getName(), "string", app.getPackageName()));
        }
    }
}
