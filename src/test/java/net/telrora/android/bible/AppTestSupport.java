/*
 * Shared setup and helpers for Robolectric tests. Each test starts with the database files deleted
 * and ends with the database closed and any data server process stopped. The main looper is driven
 * by hand, so posted or delayed work runs only inside waitFor, open, clickMenu and click. The data
 * server runs as a separate Java process, and the app reaches it through JVM proxy properties that
 * stopAll clears again.
 */
package net.telrora.android.bible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import net.telrora.android.bible.act.base.BaseMainAct;
import net.telrora.android.bible.util.DatabaseUtil;
import net.telrora.android.bible.util.Global;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/**
 * What the tests share: a fresh database per test, the app started as the launcher starts it, the
 * screens it opens, menus, dialogs, and the data server's stand-in (stubs/DataServer.java).
 */
public abstract class AppTestSupport {
	/**
	 * Set by startDataServer; null means no server was started in this test.
	 */
	private Process dataServer;

	/** Global.DIR_DATABASE is fixed for the whole run, so each test begins on an empty database. */
	@Before
	public void freshDatabase() {
		// Closed first, so no open handle still points at the files about to be deleted.
		closeDatabase();
		for (File file : new File[] { new File(Global.DIR_DATABASE, "database.sqlite"),
				new File(Global.DIR_DATABASE, "database.sqlite-journal") }) {
			// The delete result is ignored, so files that are already missing are fine.
			file.delete();
		}
	}

	@After
	public void stopAll() {
		if (dataServer != null) {
			dataServer.destroy();
			// The proxy properties are cleared only when this test started a server.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
		}
		closeDatabase();
	}

	private static void closeDatabase() {
		// getSqlite may still be null when nothing has opened the database yet.
		if (DatabaseUtil.getSqlite() != null && DatabaseUtil.getSqlite().isOpen()) {
			DatabaseUtil.getSqlite().close();
		}
	}

	/** Starts BaseMainAct from the launcher and waits for its first-start migration to end. */
	protected static BaseMainAct startApp() {
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		final BaseMainAct main = Robolectric.buildActivity(BaseMainAct.class, launch).setup().get();
		// Also holds at once when no dialog was ever shown.
		waitFor(new BooleanSupplier() {
			public boolean getAsBoolean() {
				// The migration's progress dialog closes when it ends.
				return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return main;
	}

	/** Runs the main looper, as the device would, until the condition holds (at most 60 s). */
	protected static void waitFor(BooleanSupplier condition) {
		// Each round sleeps 100 ms in real time, then advances the looper 500 ms; there are 600
		// rounds at most.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		}
		// Checked once more after the loop, so a condition still false fails the test.
		assertTrue("timed out", condition.getAsBoolean());
	}

	/**
	 * Runs start, which begins a search on worker threads of that class, while this thread holds the
	 * database as a long query would; once the workers wait for the database, runs check, then lets
	 * them go. Returns the number of workers that start began.
	 */
	protected static int whileSearching(Class<? extends Thread> worker, Runnable start, Runnable check) {
		SQLiteDatabase db = DatabaseUtil.getSqlite();
		// The open transaction is held on this thread, and workers that reach the database are
		// expected to block inside SQLiteConnectionPool, which waitsForDatabase looks for.
		db.beginTransaction();
		try {
			start.run();
			// A snapshot of the live threads of that class, taken right after start; a thread that
			// has not started yet or has already ended is not counted.
			List<Thread> workers = Thread.getAllStackTraces().keySet().stream().filter(worker::isInstance)
					.collect(Collectors.toList());
			for (Thread thread : workers) {
				// Polls up to 1000 times at 10 ms, about 10 s per worker.
				for (int i = 0; i < 1000 && !waitsForDatabase(thread); i++) {
					Thread.sleep(10);
				}
				assertTrue("worker not at the database", waitsForDatabase(thread));
			}
			check.run();
			return workers.size();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		} finally {
			// Ends without setTransactionSuccessful, so nothing done here is committed, and the
			// waiting workers are released.
			db.endTransaction();
		}
	}

	private static boolean waitsForDatabase(Thread thread) {
		for (StackTraceElement frame : thread.getStackTrace()) {
			// Matched by class name suffix only, so the package of the pool class does not matter.
			if (frame.getClassName().endsWith("SQLiteConnectionPool")) {
				return true;
			}
		}
		return false;
	}

	/** The next screen that activity started, which must be of that class, created and shown. */
	protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
		// getNextStartedActivity takes the intent off the shadow's list, so each call sees the
		// next started screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return open(screen, intent);
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		// Uses an empty intent, for screens opened directly rather than followed from another.
		return open(screen, new Intent());
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		// Runs what onCreate and the other lifecycle calls posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Picks an item of the activity's options menu, as the user would. */
	protected static void clickMenu(Activity activity, int itemId) {
		// A PopupMenu supplies a real Menu for the activity to inflate its options into.
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		// Fails when the activity does not handle the item.
		assertTrue(activity.onOptionsItemSelected(menu.findItem(itemId)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Presses a dialog button, which closes it; AlertDialog runs its listener from the main looper. */
	protected static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The name of a list row built as a TableLayout (bibles, dictionaries, bookmarks). */
	protected static String nameOf(TableLayout row) {
		// A row is a TableLayout whose first child is a TableRow, with the name's TextView in the
		// first cell.
		return ((TextView) ((TableRow) row.getChildAt(0)).getChildAt(0)).getText().toString();
	}

	/** The delete button beside that name. */
	protected static View deleteButton(TableLayout row) {
		return ((TableRow) row.getChildAt(0)).getChildAt(1);
	}

	/**
	 * Starts the data server's stand-in on a free loopback port with the given data folder (its
	 * bible/ and dict/ XML files) and points the app at it through http.proxyHost/http.proxyPort.
	 */
	protected void startDataServer(File dataFolder) throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// Runs the Java source file directly in a new JVM, with port 0 and the data folder as
		// arguments.
		dataServer = new ProcessBuilder(java, "stubs/DataServer.java", "0", dataFolder.getAbsolutePath())
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(dataServer.getInputStream(), StandardCharsets.UTF_8));
		String line = out.readLine();
		assertTrue("data server: " + line, line != null && line.startsWith("listening on "));
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The port is the text after the prefix; e.g. listening on 41234 gives 41234.
		System.setProperty("http.proxyPort", line.substring("listening on ".length()));
	}

	/** Writes a data file for the stand-in: <folder>/<kind>/<code>.xml. */
	protected static void writeData(File dataFolder, String kind, String code, String xml) throws Exception {
		File file = new File(new File(dataFolder, kind), code + ".xml");
		// Creates the kind folder, e.g. bible or dict, when it does not exist yet.
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
	}
}
