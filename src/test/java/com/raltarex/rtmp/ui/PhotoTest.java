/*
 * Robolectric tests of taking, listing, viewing, saving and deleting photos against the
 * CameraDevice from CameraAppTest. Photos are files ending .raltarex in the app's picture folder;
 * takePhoto taps the shutter and waits for both a new file and the success toast, and takePhotos
 * waits for a new camera frame before each shot. The gallery's private mDatas list maps to adapter
 * positions offset by two, which openInViewer and the deletion test rely on. Native graphics mode
 * lets the tests decode the files and compare real pixels.
 */
package com.raltarex.rtmp.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltarex.Await;
import com.raltarex.CameraAppTest;
import com.raltarex.Phone;
import com.raltarex.utils.FileUtils;
import com.renraria.wifieyebox.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import camera.CameraDevice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest extends CameraAppTest {
    private PushRecordActivity main;

    @Before
    public void openMainScreen() throws Exception {
        main = launch();
    }

    /**
     * listFiles gives null when the folder cannot be listed; that becomes an empty list, so counts
     * start at zero.
     */
    private static List<File> photos() {
        File[] files = new File(FileUtils.getSavePICDir()).listFiles((dir, name) -> name.endsWith(".raltarex"));
        return files == null ? new ArrayList<File>() : Arrays.asList(files);
    }

    /** Taps the shutter in photo mode and returns the photo that lands. */
    private File takePhoto() throws Exception {
        int before = photos().size();
        // Clearing old toasts keeps a success toast from an earlier shot from satisfying the wait
        // below.
        ShadowToast.reset(); // the app toasts once the photo is written
        main.findViewById(R.id.iv_record_c).performClick();
        Await.until("the photo", () -> photos().size() > before && "拍摄照片成功".equals(ShadowToast.getTextOfLatestToast()));
        List<File> now = new ArrayList<>(photos());
        // Sorted by modification time so the last element, the newest file, is taken as the photo
        // just shot.
        now.sort((a, b) -> Long.compare(a.lastModified(), b.lastModified()));
        return now.get(now.size() - 1);
    }

    /** Takes photos one after the other, each once the preview is back, so that each shows another picture. */
    private void takePhotos(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // Waiting for at least one more camera frame than before gives each shot a picture the
            // previous one did not have.
            int sent = camera.framesSent();
            Await.until("a new picture", () -> camera.framesSent() > sent);
            takePhoto();
        }
    }

    @Test
    public void photoTakenOnTheMainScreenIsAJpegInTheGalleryAndEditModeDeletesIt() throws Exception {
        File photo = takePhoto();
        Bitmap picture = BitmapFactory.decodeFile(photo.getPath());
        // A decodable image the size of the camera's frames shows the file holds the camera's
        // picture despite its .raltarex extension.
        assertEquals(CameraDevice.WIDTH, picture.getWidth());
        assertEquals(CameraDevice.HEIGHT, picture.getHeight());

        main.findViewById(R.id.civ_photos).performClick();
        Activity gallery = Phone.follow(main);
        assertTrue(gallery instanceof PhotoActivity);
        // mDatas is the gallery's private list of the paths it shows.
        List<String> shown = ReflectionHelpers.getField(gallery, "mDatas");
        assertTrue(shown.contains(photo.getPath()));

        gallery.findViewById(R.id.tv_delete).performClick();          // edit mode
        gallery.findViewById(R.id.tv_delete).performClick();          // select all
        gallery.findViewById(R.id.tv_delete_selected).performClick(); // delete the selected
        Await.until("the deletion", () -> !photo.exists());
        assertTrue(photos().isEmpty());
    }

    @Test
    public void editModeDeletesThePickedItemsAfterEarlierDeletionsAndWithSelectAll() throws Exception {
        takePhotos(3);
        main.findViewById(R.id.civ_photos).performClick();
        Activity gallery = Phone.follow(main);
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        // Copied so indices into shown keep the order from before any deletion.
        List<String> shown = new ArrayList<>(ReflectionHelpers.<List<String>>getField(gallery, "mDatas"));
        TextView edit = gallery.findViewById(R.id.tv_delete);
        Phone.tap(edit); // edit mode
        for (int i = 0; i < 2; i++) { // the first item, deleted, then at once the one that took its place
            // Adapter position 2 is the first photo, as in openInViewer's offset of two; the first
            // pass deletes shown.get(0), the second, tapping the same position, deletes
            // shown.get(1), which moved up into it, and shown.get(2) survives both.
            Phone.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_item));
            Phone.tap(gallery.findViewById(R.id.tv_delete_selected));
            assertFalse(new File(shown.get(i)).exists());
            assertTrue(new File(shown.get(2)).exists());
        }
        Phone.run(gallery, 1000); // edit mode ends half a second after each deletion
        assertEquals("编辑", edit.getText().toString());
        Phone.tap(edit);
        // After the two deletions position 2 holds shown.get(2), the last photo left.
        Phone.tap(list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_item)); // picked by hand
        // A second tap on the edit text selects all, as in the first test, on top of the
        // hand-picked item.
        Phone.tap(edit); // and with select all
        Phone.tap(gallery.findViewById(R.id.tv_delete_selected));
        assertFalse(new File(shown.get(2)).exists());
    }

    @Test
    public void viewerSavesAWatermarkedCopyAndAPlainOneWhenTheSwitchIsOff() throws Exception {
        File marked = takePhoto();
        Bitmap original = BitmapFactory.decodeFile(marked.getPath());
        // Saving moves the photo: saveInViewer also asserts that the .raltarex file is gone.
        File saved = saveInViewer(marked);
        // With the watermark switch as launched, the saved copy's corner must differ from the
        // taken picture.
        assertTrue(differsAtCorner(BitmapFactory.decodeFile(saved.getPath()), original));

        RaltarexApplication.getInstance().setWaterMark(false);
        // A fresh photo is needed because saving moved the first one out of the picture folder.
        File plain = takePhoto();
        original = BitmapFactory.decodeFile(plain.getPath());
        assertFalse(differsAtCorner(BitmapFactory.decodeFile(saveInViewer(plain).getPath()), original));
    }

    @Test
    public void aRefusedShotShowsTheFailureAndSavesNothing() throws Exception {
        int before = photos().size();
        camera.refuse(37); // SDB_SET_SNAPSHOT
        main.findViewById(R.id.iv_record_c).performClick();
        Await.until("the failure toast", () -> "拍摄照片失败".equals(ShadowToast.getTextOfLatestToast()));
        // The refused shot must not have added any file.
        assertEquals(before, photos().size());
    }

    @Test
    public void whileRecordingTheViewerDeletesTheShownPhotoAndTheNextTakesItsPage() throws Exception {
        // Four photos, so that after the second is deleted, pages tagged 1 and 2 still exist.
        takePhotos(4);
        // The second photo in findAllPhotos' order is the one opened and deleted.
        String second = FileUtils.findAllPhotos().get(1);
        Activity viewer = openInViewer(new File(second));
        RaltarexApplication.getInstance().isStartRecord = true; // only the page being recorded, the first, is kept
        Phone.tap(viewer.findViewById(R.id.iv_rc_delete));
        assertFalse(new File(second).exists());
        ViewGroup pages = viewer.findViewById(R.id.view_pager);
        // Pages are found by their tags; since takePhotos gave each photo a different picture,
        // page 1 differing from page 2 shows page 1 now holds another photo than its neighbour.
        Bitmap page1 = ((BitmapDrawable) ((ImageView) pages.findViewWithTag(1).findViewById(R.id.photoview)).getDrawable()).getBitmap();
        Bitmap page2 = ((BitmapDrawable) ((ImageView) pages.findViewWithTag(2).findViewById(R.id.photoview)).getDrawable()).getBitmap();
        assertFalse(page1.sameAs(page2));
    }

    /** Opens the photo in the viewer from the gallery. */
    private Activity openInViewer(File photo) throws Exception {
        main.findViewById(R.id.civ_photos).performClick();
        Activity gallery = Phone.follow(main);
        RecyclerView list = gallery.findViewById(R.id.recyclerView);
        List<String> shown = ReflectionHelpers.getField(gallery, "mDatas");
        // A photo's adapter position is its index in mDatas plus two.
        RecyclerView.ViewHolder item = list.findViewHolderForAdapterPosition(2 + shown.indexOf(photo.getPath()));
        item.itemView.findViewById(R.id.iv_item).performClick();
        // The started intent is read before Phone.follow and asserted non-null below, so the
        // viewer is known to come from this tap.
        Intent open = shadowOf(gallery).peekNextStartedActivity();
        Activity viewer = Phone.follow(gallery);
        assertTrue(viewer instanceof PhotosActivity);
        assertNotNull(open);
        return viewer;
    }

    /** Opens the photo in the viewer from the gallery and taps save; returns the copy in the phone's gallery. */
    private File saveInViewer(File photo) throws Exception {
        Activity viewer = openInViewer(photo);
        viewer.findViewById(R.id.iv_rc_download).performClick();
        // The copy is named after the photo with raltarex replaced by jpg, e.g. a.raltarex gives
        // a.jpg in the folder from getSaveDCIMName; replace changes every occurrence in the name.
        File copy = new File(FileUtils.getSaveDCIMName(photo.getName().replace("raltarex", "jpg")));
        Await.until("the saved copy", copy::exists);
        assertFalse(photo.exists());
        return copy;
    }

    /** Whether the bottom-right corner, where the watermark goes, differs from the original picture. */
    private static boolean differsAtCorner(Bitmap copy, Bitmap original) {
        // Scans rows from height-40 to height-6 and columns from width-200 to width-6, 35 by 195 =
        // 6825 pixels; a pixel counts when its red and green differences add up to more than 60,
        // blue being ignored, e.g. 40 + 25 = 65 counts but 30 + 30 = 60 does not. More than 50
        // counted pixels means the corner differs; both bitmaps must be at least 200 wide and 40
        // high.
        int differing = 0;
        for (int y = copy.getHeight() - 40; y < copy.getHeight() - 5; y++) {
            for (int x = copy.getWidth() - 200; x < copy.getWidth() - 5; x++) {
                int a = copy.getPixel(x, y), b = original.getPixel(x, y);
                if (Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b)) > 60) {
                    differing++;
                }
            }
        }
        return differing > 50;
    }
}
