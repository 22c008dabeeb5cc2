/*
 * Runs as a JUnit test with no assertions. It polls the main looper until BaseMainAct starts
 * another activity, builds that activity from the same intent, and reports what it shows. Each
 * round sleeps 100 ms in real time so worker threads can progress, then advances the looper clock
 * 500 ms so delayed messages fire.
 */
package net.telrora.android.bible;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import net.telrora.android.bible.act.base.BaseMainAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its host would: BaseMainAct from the launcher, the first-start migration, then
 * the screen it opens. Prints that screen's title and first verses and writes its screenshot to
 * target/app-start.png. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		BaseMainAct main = Robolectric.buildActivity(BaseMainAct.class, launch).setup().get();
		
		Intent next = null;
		// At most 600 rounds, about 60 s of real time, before giving up.
		for (int i = 0; i < 600 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			next = shadowOf(main).getNextStartedActivity();
		}
		// Ends the test quietly when no screen was started, instead of failing it.
		if (next == null) {
			System.out.println("BaseMainAct opened no screen (first screen: Main)");
			return;
		}
		
		@SuppressWarnings("unchecked")
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		
		System.out.println(activity.getTitle());
		TableLayout verses = (TableLayout) activity.findViewById(R.id.layout_bible_read_result_table);
		// A screen without the verse table gives null and prints nothing; otherwise up to the
		// first five rows are printed as number and text.
		for (int i = 0; verses != null && i < 5 && i < verses.getChildCount(); i++) {
			TableRow row = (TableRow) verses.getChildAt(i);
			System.out.println(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(1)).getText());
		}
		
		View decor = activity.getWindow().getDecorView();
		// The bitmap is sized from the decor view that setup laid out, and drawing it needs the
		// native graphics mode set on the class.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		File png = new File("target/app-start.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
