package com.melvovex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.LoaderManager;
import android.widget.AbsListView;

import com.android.volley.toolbox.NetworkImageView;
import com.melvovex.android.activity.AlbumActivity;
import com.melvovex.android.app.Melvovex;
import com.melvovex.android.entity.DBAlbum;

import example.folio.PortfolioServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs each test against the portfolio stand-in, serving a copy of stubs/portfolios that a test
 * may change, with the app's settings pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PortfolioTestCase {

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();
	protected File portfolios;
	protected PortfolioServer server;

	@Before
	public void startServer() throws IOException {
		// The test works on a copy, so a test can change the portfolio files without touching
		// stubs.
		portfolios = temp.newFolder("portfolios");
		Path from = new File("stubs/portfolios").toPath();
		// Closed by try-with-resources; the walk keeps directories open until then.
		try (Stream<Path> paths = Files.walk(from)) {
			for (Path p : (Iterable<Path>) paths::iterator) {
				Path to = portfolios.toPath().resolve(from.relativize(p).toString());
				if (Files.isDirectory(p)) Files.createDirectories(to);
				else Files.copy(p, to, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// Port 0 takes any free port, and the base URL comes from the server.
		server = new PortfolioServer(portfolios, 0);
		server.start();
		Melvovex.dbSharedPrefs.dbSettings.setBaseUrl(server.getBaseUrl());
		// The app's statics outlive one test's application.
		Melvovex.dbAlbumsInfo = new ArrayList<DBAlbum>();
		Melvovex.albumArrayAdapter = null;
		Melvovex.setCurrentAlbumRefreshFlag(false);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static void storeLogin(String username) {
		Melvovex.dbSharedPrefs.setUsernamePreference(username);
		Melvovex.dbSharedPrefs.setPasswordPreference("secret");
	}

	/**
	 * Runs the main looper until the condition holds, while background threads work.
	 */
	protected static void waitFor(BooleanSupplier condition) {
		// Each wait gives up after 30 s.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) fail("timed out");
			// Runs the UI work posted so far, then sleeps so background threads can move on.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Waits until the album screen's loaders are done, and gives its list or grid.
	 */
	protected static AbsListView loaded(AlbumActivity albums) {
		LoaderManager loaders = albums.getSupportLoaderManager();
		// The album-info loader must exist and no loader may still run. Either check alone would
		// also pass before the load starts.
		waitFor(() -> loaders.getLoader(Melvovex.DBLoadAlbumInfoTask_ID) != null && !loaders.hasRunningLoaders());
		return (AbsListView) albums.findViewById(R.id.albums_view);
	}

	/**
	 * The URL a network image view was given; Volley keeps it private.
	 */
	protected static String imageUrl(NetworkImageView view) {
		try {
			// Read by reflection through the private field name, so this breaks if Volley renames
			// the field.
			Field url = NetworkImageView.class.getDeclaredField("mUrl");
			url.setAccessible(true);
			return (String) url.get(view);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Waits for the activity that from starts, checks its class, and starts it as Android would.
	 */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		final Intent[] started = new Intent[1];
		// Each call takes the next started intent, so an earlier start is consumed here.
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(type.getName(), started[0].getComponent().getClassName());
		// setup runs the new activity through to resume.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}
}
