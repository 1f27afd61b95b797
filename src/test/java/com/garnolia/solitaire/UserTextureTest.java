/*
 * Tests that UserTexture.GenTexture turns a picked picture into a texture file of the given size
 * under the app's files dir, or returns false. The Gallery provider, registered under the
 * "gallery" authority in start, answers queries with the picture's file path and serves its bytes.
 * Each test has picture() write a striped source into Gallery.picture, calls GenTexture, then
 * decodes the result with texture() to check its size and pixels. start must run before each test
 * so that UserTexture.Init and the provider's registration come first.
 */
package com.garnolia.solitaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserTextureTest {
	/** The picture gallery: it gives the picked picture's file path and its bytes. */
	public static class Gallery extends ContentProvider {
		/**
		 * Shared by the test and the provider: picture() sets it, and a test may point it at a
		 * file that was never written.
		 */
		static File picture;

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The last path segment picks the case: "unlisted" gives no cursor, "empty" a cursor
			// without rows, "pathless" a row whose path is null, and any other segment a row with
			// the picture's path.
			String which = uri.getLastPathSegment();
			if (which.equals("unlisted")) return null;
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			if (!which.equals("empty")) cursor.addRow(new Object[] { which.equals("pathless") ? null : picture.getPath() });
			return cursor;
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
			// Opens the current picture whatever the URI, so a missing file throws
			// FileNotFoundException here.
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}
	}

	private Activity activity;

	@Before
	public void start() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		UserTexture.Init(activity);
		Robolectric.setupContentProvider(Gallery.class, "gallery");
	}

	/** Writes a picture of vertical stripes, one colour each, as the gallery's picture. */
	private void picture(int width, int height, Bitmap.CompressFormat format, int... colours) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint();
		// Integer division, e.g. 600 / 3 gives 200 per stripe; when the width doesn't divide
		// evenly, the rightmost columns stay unpainted.
		int stripe = width / colours.length;
		for (int i = 0; i < colours.length; i++) {
			paint.setColor(colours[i]);
			canvas.drawRect(i * stripe, 0, (i + 1) * stripe, height, paint);
		}
		Gallery.picture = new File(activity.getCacheDir(), "picture");
		try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
			bitmap.compress(format, 100, out);
		}
	}

	private Bitmap texture(String name) {
		return BitmapFactory.decodeFile(new File(activity.getFilesDir(), name).getPath());
	}

	@Test
	public void pickedPictureIsCroppedToItsMiddleScaledAndRounded() throws Exception {
		// Three 200-wide stripes: the middle 200 by 200 square is all green, and scaling it to 100
		// by 100 keeps it green from x 2 to x 97.
		picture(600, 200, Bitmap.CompressFormat.PNG, Color.RED, Color.GREEN, Color.BLUE);
		assertTrue(UserTexture.GenTexture("content://gallery/1", "back.png", 100, 100, 20));
		Bitmap back = texture("back.png");
		assertEquals(100, back.getWidth());
		assertEquals(100, back.getHeight());
		assertEquals(Color.GREEN, back.getPixel(2, 50));
		assertEquals(Color.GREEN, back.getPixel(97, 50));
		// With 20 as the last argument, the corner pixel is expected to be fully transparent.
		assertEquals(0, Color.alpha(back.getPixel(0, 0)));

		// With 0, the corner is expected to stay opaque green.
		assertTrue(UserTexture.GenTexture("content://gallery/1", "square.png", 100, 100, 0));
		assertEquals(Color.GREEN, texture("square.png").getPixel(0, 0));

		// Without a file path from the gallery the EXIF can't be read, so no texture is made.
		for (String uri : new String[] { "content://gallery/unlisted", "content://gallery/empty", "content://gallery/pathless" })
			assertFalse(uri, UserTexture.GenTexture(uri, "none.png", 100, 100, 20));

		// The gallery now lists a path to a file that doesn't exist, so GenTexture must fail and
		// leave no output file.
		Gallery.picture = new File(activity.getCacheDir(), "missing");
		assertFalse(UserTexture.GenTexture("content://gallery/2", "none.png", 100, 100, 20));
		assertFalse(new File(activity.getFilesDir(), "none.png").exists());
	}

	@Test
	public void pictureTurnedByItsExifOrientationIsCroppedUpright() throws Exception {
		// Four 100-wide stripes, red, green, blue and white from left to right.
		picture(400, 200, Bitmap.CompressFormat.JPEG, Color.RED, Color.GREEN, Color.BLUE, Color.WHITE);
		ExifInterface exif = new ExifInterface(Gallery.picture.getPath());
		// Turned upright, the 400 by 200 picture becomes 200 wide and 400 tall, with its red left
		// edge at the top and its white right edge at the bottom.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, Integer.toString(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// Both a gallery URI and a plain file URI must give the same texture.
		for (String uri : new String[] { "content://gallery/1", Uri.fromFile(Gallery.picture).toString() }) {
			assertTrue(uri, UserTexture.GenTexture(uri, "backdrop.png", 100, 300, 0));
			Bitmap backdrop = texture("backdrop.png");
			assertEquals(100, backdrop.getWidth());
			assertEquals(300, backdrop.getHeight());
			// The picture's left edge is now its top: the whole width of it is kept.
			int top = backdrop.getPixel(50, 10);
			int bottom = backdrop.getPixel(50, 290);
			// JPEG is lossy, so the colours are checked against thresholds rather than exact
			// values.
			assertTrue(Integer.toHexString(top), Color.red(top) > 200 && Color.green(top) < 60 && Color.blue(top) < 60);
			assertTrue(Integer.toHexString(bottom), Color.red(bottom) > 200 && Color.green(bottom) > 200 && Color.blue(bottom) > 200);
		}
	}
}
