/*
 * Takes two pictures one second after launch, with the clock paused: the activity's decor view,
 * and the promotion dialog, which has its own window and so never appears in the home picture.
 * Each one is drawn into an ARGB bitmap of the view's current size and saved as PNG. Native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.selratec.uneimage.fruit.it;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * The start: launches the app in its host, Robolectric, as the launcher does, lets it settle and
 * writes pictures of the home screen and of the dialog it shows. Run with mvn test -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// Paused, so the one-second idle below brings the animations to the same point on every
		// run and the pictures repeat.
		ShadowChoreographer.setPaused(true);
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		File dir = new File("target/start");
		// The result is ignored; if the folder can't be made, the FileOutputStream below fails
		// instead.
		dir.mkdirs();
		write(activity.getWindow().getDecorView(), new File(dir, "home.png"));
		write(activity.TryNewGame.getWindow().getDecorView(), new File(dir, "dialog.png"));
	}

	private static void write(View view, File file) throws Exception {
		// Uses the laid-out size: a view with zero width or height makes createBitmap throw, so
		// the view must be laid out first.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Wrote " + file.getAbsolutePath());
	}
}
