/*
 * Asserts nothing, so it passes whenever launch, layout and drawing succeed; the tab labels and
 * row titles go to standard output. Native graphics mode is what makes the saved PNG hold real
 * pixels.
 */
package com.mivinex.bridalmakeups;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.Map;

/**
 * The start: runs the app against the API server replacement, prints what it shows and saves a
 * screenshot to target/screen.png. Run it with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {
	@Test
	public void start() throws Exception {
		VideoMainActivity activity = launch();
		for (int i = 0; i < activity.actionBar.getTabCount(); i++) {
			System.out.println("Tab: " + activity.actionBar.getTabAt(i).getText());
		}
		ListView list = list(activity, activity.actionBar.getSelectedNavigationIndex());
		for (int i = 0; i < list.getCount(); i++) {
			// Adapter items are the row maps, so title gives the shown text.
			System.out.println("Row: " + ((Map<?, ?>) list.getItemAtPosition(i)).get("title"));
		}
		View window = activity.getWindow().getDecorView();
		// The decor view is already laid out after setup, so the bitmap takes the window's size; a
		// missing target folder makes the write throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
