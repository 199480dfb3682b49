/*
 * Stand-in for the BGAPhotoPicker library (cn.bingoogolapple.photopicker), which no registry
 * serves: its toast helper, shown with the running application's context.
 */
package cn.bingoogolapple.photopicker.util;

import android.content.Context;
import android.widget.Toast;

public class BGAPhotoPickerUtil {
    public static void show(int resId) {
        Context context = currentApplication();
        if (context != null) {
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
