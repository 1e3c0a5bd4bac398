/*
 * Tests Preview entered two ways: with a captured JPEG's extras as MainActivity sends them, or
 * with an empty intent, which starts the gallery pick and then the edit round trip. Helpers write
 * four-colour quadrant JPEGs to external storage and decode the shown and cached bitmaps. at turns
 * a pixel into a quadrant code, so turning, mirroring and cropping are checked by which colour
 * lands where. AsyncTasks run inline, set before each test, so their results are in place once
 * start has idled the main looper.
 */
package com.valvitix.sweetselfiecamera;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import unnamed.GirlStickerAdapter;

/** Preview (jobs 10-15) started as MainActivity and the gallery start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewTest {
    static File ext(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    @Before
    public void runTasksInline() {
        // Runs AsyncTask work on the calling thread. It must be set before any Preview is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** A JPEG with red, green, blue and yellow quadrants (top left, top right, bottom left, right). */
    static File jpeg(String name, int w, int h) throws Exception {
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        Paint p = new Paint();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW};
        for (int i = 0; i < 4; i++) {
            p.setColor(colors[i]);
            // For w=400, h=300 and i=3 (yellow), the rectangle runs from (200, 150) to (400, 300).
            // Products are divided after multiplying, so odd sizes still meet at the halfway line.
            c.drawRect(i % 2 * w / 2, i / 2 * h / 2, (i % 2 + 1) * w / 2, (i / 2 + 1) * h / 2, p);
        }
        File f = ext(name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return f;
    }

    /** 1 red, 2 green, 3 yellow, 4 blue: the quadrant colour at (x, y). */
    static int at(Bitmap b, int x, int y) {
        int c = b.getPixel(x, y);
        // Sets bit 1 for red, 2 for green and 4 for blue above half intensity. Yellow sets red and
        // green, giving 3.
        return (Color.red(c) > 128 ? 1 : 0) | (Color.green(c) > 128 ? 2 : 0) | (Color.blue(c) > 128 ? 4 : 0);
    }

    static void assertGrey(int grey, int c) {
        assertColor(Color.rgb(grey, grey, grey), c);
    }

    static void assertColor(int expected, int c) {
        // A tolerance of 8 per channel absorbs JPEG loss.
        assertEquals(Color.red(expected), Color.red(c), 8);
        assertEquals(Color.green(expected), Color.green(c), 8);
        assertEquals(Color.blue(expected), Color.blue(c), 8);
    }

    static Preview start(Intent i) {
        Preview p = Robolectric.buildActivity(Preview.class, i).setup().get();
        // Runs work posted during setup, including the inline AsyncTask results, before the test
        // inspects the screen.
        shadowOf(getMainLooper()).idle();
        return p;
    }

    /** Preview as MainActivity opens it, for a 400x300 capture (scaled to the 320 px screen). */
    static Preview capture(int rotation, int cameraId, int flag, int filterPos) throws Exception {
        // rotation, cameraId, flag and filterPos go in as extras next to the 400x300 quadrant
        // JPEG.
        return start(new Intent(RuntimeEnvironment.getApplication(), Preview.class)
                .putExtra("file_cap", jpeg("cap.jpg", 400, 300).getPath()).putExtra("flag", flag)
                .putExtra("rotation", rotation).putExtra("cameraId", cameraId).putExtra("filterPos", filterPos));
    }

    static Bitmap shown(Preview p) {
        // Throws ClassCastException if captureImage holds anything other than a BitmapDrawable.
        return ((BitmapDrawable) p.captureImage.getDrawable()).getBitmap();
    }

    static Bitmap cache(Preview p) {
        // Reads selfie camera/<sessionId>.jpg on external storage, the same layout
        // ImageHelper.saveToCache writes.
        return BitmapFactory.decodeFile(ext("selfie camera/" + p.sessionId + ".jpg").getPath());
    }

    /** Preview as the gallery opens it: the picker's and then the editor's results come back. */
    static Preview gallery(File picked, File edited) {
        Preview p = start(new Intent(RuntimeEnvironment.getApplication(), Preview.class));
        IntentForResult pick = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(99, pick.requestCode);
        // The started intent carries the pick intent inside EXTRA_INTENT, so the action is read
        // from there.
        assertEquals(Intent.ACTION_PICK, pick.intent.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
        shadowOf(p).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Only after the pick result does an edit request (code 1) on the picked file's Uri start;
        // its result supplies the image shown.
        IntentForResult edit = shadowOf(p).getNextStartedActivityForResult();
        assertEquals(1, edit.requestCode);
        assertEquals(Intent.ACTION_EDIT, edit.intent.getAction());
        assertEquals(Uri.fromFile(picked), edit.intent.getData());
        shadowOf(p).receiveResult(edit.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(edited)));
        return p;
    }

    /** Opens the sticker dialog, picks a set and taps sticker pos of its grid. */
    static void sticker(Preview p, int set, int pos) {
        p.stickerButton.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        // set is a view id inside the dialog. Tapping it must close the dialog and show the grid.
        // A pos below 0 stops there and leaves the grid open.
        d.findViewById(set).performClick();
        assertFalse(d.isShowing());
        assertEquals(View.VISIBLE, p.stickerGridLayout.getVisibility());
        if (pos >= 0) p.stickerGrid.performItemClick(null, pos, pos);
    }

    static int centre(Bitmap b) {
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static int stickerColor(Preview p, int id) {
        // The colour at the centre of the sticker's own resource image, to compare with what ends
        // up drawn.
        return centre(BitmapFactory.decodeResource(p.getResources(), id));
    }

    /**
     * The edited 200x150 image is narrower than the 320 px screen and is shown at its own size.
     * (50, 30) lies in red and (150, 120) in yellow. The share layout appears, and the cached copy
     * is also 200 wide.
     */
    @Test
    public void job10GalleryShowsEditedImage() throws Exception {
        Preview p = gallery(jpeg("picked.jpg", 300, 200), jpeg("edited.jpg", 200, 150));
        Bitmap b = shown(p);
        assertEquals(200, b.getWidth());
        assertEquals(150, b.getHeight());
        assertEquals(1, at(b, 50, 30));
        assertEquals(3, at(b, 150, 120));
        assertEquals(View.VISIBLE, p.shareLayout.getVisibility());
        assertEquals(200, cache(p).getWidth());
    }

    @Test
    public void job11PhotoIsTurnedFilteredShownAndCached() throws Exception {
        // At rotation 0 the 400x300 capture becomes portrait, 240x320. Inkwell maps blue to grey
        // 29 and green to grey 150, which are 0.114*255 and 0.587*255 as luminance weights.
        Preview p = capture(0, 0, 0, 6); // Inkwell: grey of luminance
        Bitmap b = shown(p), c = cache(p);
        assertEquals(240, b.getWidth());
        assertEquals(320, b.getHeight());
        assertGrey(29, b.getPixel(60, 80)); // blue
        assertGrey(150, b.getPixel(180, 240)); // green
        assertEquals(240, c.getWidth());
        assertGrey(29, c.getPixel(60, 80));
    }

    @Test
    public void job12RotateTurnsAndRecachesOrClosesWithoutImage() throws Exception {
        // At 270 the frame stays landscape with red at the top left. After rotate it is 240 wide
        // with blue (4) at (60, 80), and the cache is rewritten to match. A Preview with no image
        // finishes on rotate.
        Preview p = capture(270, 0, 0, 0);
        assertEquals(1, at(shown(p), 80, 60));
        p.rotateButton.performClick();
        Bitmap b = shown(p), c = cache(p);
        assertEquals(240, b.getWidth());
        assertEquals(4, at(b, 60, 80));
        assertEquals(240, c.getWidth());
        assertEquals(4, at(c, 60, 80));
        Preview g = start(new Intent(RuntimeEnvironment.getApplication(), Preview.class));
        g.rotateButton.performClick();
        assertTrue(g.isFinishing());
    }

    @Test
    public void job13TappedStickerIsDrawnOverPhoto() throws Exception {
        Preview p = capture(270, 0, 0, 0);
        sticker(p, R.id.girls_mask, 1);
        assertEquals(View.INVISIBLE, p.stickerGridLayout.getVisibility());
        View v = p.stickerView;
        // Renders the sticker view at its own size so its centre pixel can be compared with the
        // sticker image.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        assertEquals(stickerColor(p, GirlStickerAdapter.stickerIds[1]), centre(b));
    }

    /**
     * Save writes one JPEG under Selfie Camera, a different directory name from the selfie camera
     * cache. It is named CC_, eight digits, underscore, four digits, and it is as wide as
     * saveLayout. Its centre matches the sticker within tolerance and (20, 20) stays red. Then
     * MyClass starts and Preview finishes.
     */
    @Test
    public void job14SaveWritesPhotoWithStickerAndOpensMain() throws Exception {
        Preview p = capture(270, 0, 0, 0);
        sticker(p, R.id.boy_mask, 0);
        p.saveButton.performClick();
        File[] saved = ext("Selfie Camera").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("CC_\\d{8}_\\d{4}\\.jpg"));
        Bitmap b = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(p.saveLayout.getWidth(), b.getWidth());
        assertColor(stickerColor(p, unnamed.BoyStickerAdapter.stickerIds[0]), centre(b)); // JPEG
        assertEquals(1, at(b, 20, 20));
        assertEquals(MyClass.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        assertTrue(p.isFinishing());
        capture(270, 0, 0, 0).saveButton.performClick(); // same minute: kept beside the first
        assertEquals(2, ext("Selfie Camera").list().length);
    }

    @Test
    public void job15DeleteClosesBackCleansUp() throws Exception {
        Preview d = capture(0, 0, 0, 0);
        d.deleteButton.performClick();
        assertTrue(d.isFinishing());
        Preview p = capture(0, 0, 0, 0);
        File files = p.getFilesDir(), cached = ext("selfie camera/" + p.sessionId + ".jpg");
        // Puts a file in the files dir so the last check shows the directory goes even when it
        // isn't empty.
        assertTrue(cached.exists() && new File(files, "x").createNewFile());
        p.onBackPressed();
        assertTrue(p.isFinishing());
        assertFalse(new File(p.capturedPath).exists());
        assertFalse(cached.exists());
        assertFalse(files.exists());
    }

    /**
     * Rotations 46 to 135 and 226 to 315 give landscape 320x240, and the rest give portrait
     * 240x320, so height is 560 minus width. Camera 1 is mirrored: at 0 it shows yellow top left,
     * while camera 0 at 316 shows blue.
     */
    @Test
    public void rotationBandsAndCamera1Mirror() throws Exception {
        // rotation, cameraId, shown width, colour at its top left
        int[][] cases = {{45, 0, 240, 4}, {46, 0, 320, 3}, {135, 0, 320, 3}, {136, 0, 240, 2}, {225, 0, 240, 2},
                {226, 0, 320, 1}, {315, 0, 320, 1}, {316, 0, 240, 4}, {0, 1, 240, 3}, {90, 1, 320, 4}};
        for (int[] c : cases) {
            Bitmap b = shown(capture(c[0], c[1], 0, 0));
            assertEquals("rotation " + c[0], c[2], b.getWidth());
            assertEquals("rotation " + c[0], 560 - c[2], b.getHeight());
            assertEquals("rotation " + c[0], c[3], at(b, 20, 20));
        }
    }

    @Test
    public void flag1CropsCentredSquareFlag0KeepsFrame() throws Exception {
        // Flag 1 crops a centred 240 square. At 270, the landscape 320x240 loses 40 px on each
        // side, so the red/green edge moves from 160 to 120, between x=110 and x=130.
        Bitmap b = shown(capture(270, 0, 1, 0));
        assertEquals(240, b.getWidth());
        assertEquals(240, b.getHeight());
        assertEquals(1, at(b, 110, 60));
        assertEquals(2, at(b, 130, 60));
        // At rotation 0, the portrait 240x320 loses 40 px top and bottom, so the blue/green edge
        // falls at y=120.
        b = shown(capture(0, 0, 1, 0));
        assertEquals(240, b.getHeight());
        assertEquals(4, at(b, 60, 110));
        assertEquals(2, at(b, 180, 130));
        b = shown(capture(270, 0, 0, 0));
        assertEquals(320, b.getWidth());
        assertEquals(240, b.getHeight());
    }

    @Test
    public void pickedImageWiderThanScreenIsScaledDown() throws Exception {
        // 640x480 is wider than the 320 px screen and is halved to 320x240, with yellow still at
        // the bottom right, (240, 180).
        File f = jpeg("wide.jpg", 640, 480);
        Bitmap b = shown(gallery(f, f));
        assertEquals(320, b.getWidth());
        assertEquals(240, b.getHeight());
        assertEquals(3, at(b, 240, 180));
    }

    @Test
    public void backClosesOpenGridFirst() throws Exception {
        // The first back only hides an open sticker grid and keeps the activity and the captured
        // file. The second back finishes.
        Preview p = capture(0, 0, 0, 0);
        sticker(p, R.id.boy_mask1, -1);
        p.onBackPressed();
        assertEquals(View.INVISIBLE, p.stickerGridLayout.getVisibility());
        assertFalse(p.isFinishing());
        assertTrue(new File(p.capturedPath).exists());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }
}
