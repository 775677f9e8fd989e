/*
 * Launches one activity with extras taken from system properties. It lets the main looper run for
 * a fixed time, then walks the window's view tree to print each visible non-empty text. It also
 * renders the decor view into a PNG. It extends AppTestBase, so the backend server is already
 * running, the token is cleared, and the shared setup applies. It uses Robolectric.buildActivity
 * directly, not start(), so this activity is not in the list destroyed after the test.
 */
package com.ralsatix.jiuyuan;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): launches an activity under Robolectric against the backend
 * stand-in, MainActivity unless -Dactivity names another, with the extras of
 * -Dextras="key=text,key:int=5,key:bool=true"; prints the texts the screen shows and writes
 * target/screenshot.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppTestBase {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        // The cast is unchecked, so a class name that is not an Activity gets past this line. A
        // name that cannot be loaded throws ClassNotFoundException here.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(
                System.getProperty("activity", MainActivity.class.getName()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        String extras = System.getProperty("extras", "");
        // Splits only on commas, so a value cannot hold a comma. Splitting at the first '=' lets a
        // value hold '='. For example, "n:int=5,ok:bool=true,q=a=b" gives n=5 (int), ok=true
        // (boolean) and q="a=b". The empty default splits to one empty pair, which has no '=' and
        // is skipped.
        for (String pair : extras.split(",")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // The 4 and 5 are the lengths of ":int" and ":bool", which are cut off to get the bare
            // extra name.
            if (key.endsWith(":int")) {
                intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
            } else if (key.endsWith(":bool")) {
                intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
            } else {
                intent.putExtra(key, value);
            }
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the stand-in's answers arrive.
        long end = System.currentTimeMillis() + 3000;
        // The wait is a fixed three seconds, not a condition. The looper is idled every 50 ms so
        // queued network answers get delivered; an answer that arrives later is missed.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<String>();
        collectTexts(root, texts);
        System.out.println("== " + type.getSimpleName() + " shows:");
        for (String text : texts) {
            System.out.println(text);
        }
        // Bitmap.createBitmap throws if the decor view has zero width or height, which would
        // happen if no layout pass had run.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path is resolved against the working directory. If the target folder does
        // not exist there, the FileOutputStream constructor throws.
        File file = new File("target/screenshot.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== screenshot: " + file.getAbsolutePath());
        // The test fails only when the screen showed no visible text at all. It does not check
        // what was shown.
        assertFalse(texts.isEmpty());
    }

    private static void collectTexts(View view, List<String> texts) {
        // isShown() is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped in one step.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
