/*
 * Unit-tests the Helpers utilities under Robolectric: OTP format, date conversion both ways with
 * an empty result on the wrong format, YouTube id extraction, file-extension lookup and multipart
 * form parts. PdfProvider is registered under a test authority, so a content URI has a MIME type
 * the resolver can report. body turns a part into its media type plus its UTF-8 text, so parts can
 * be compared as strings.
 */
package com.tormevex.cbtnurses.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.RequestBody;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** A provider whose files are PDFs, so a content URI's type comes from the resolver. */
    public static class PdfProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Every URI gets the same type, so the path used in the test only needs to resolve to this
         * provider.
         */
        @Override public String getType(Uri uri) { return "application/pdf"; }
        /**
         * The remaining operations are not used by these tests and return null or zero.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Writes the part into an okio Buffer and prefixes its media type; for example, a part holding
     * "42" gives "multipart/form-data 42".
     */
    private static String body(RequestBody part) throws IOException {
        Buffer buffer = new Buffer();
        part.writeTo(buffer);
        return part.contentType().type() + "/" + part.contentType().subtype() + " " + buffer.readUtf8();
    }

    @Test
    public void otpHasSevenDigits() {
        // The output is random, so it is drawn repeatedly; each draw must be seven digits with a
        // first digit from 1 to 9.
        for (int i = 0; i < 500; i++) {
            assertTrue(Helpers.generateOTP().matches("[1-9][0-9]{6}"));
        }
    }

    @Test
    public void datesConvertBothWaysAndBadInputGivesEmpty() {
        assertEquals("05 Mar 2024", Helpers.convertToDisplayFormat("2024-03-05"));
        assertEquals("2024-03-05", Helpers.convertToServerDateFormat("05 Mar 2024"));
        // Each converter returns an empty string, rather than throwing, when fed the other
        // converter's format.
        assertEquals("", Helpers.convertToDisplayFormat("05 Mar 2024"));
        assertEquals("", Helpers.convertToServerDateFormat("2024-03-05"));
    }

    @Test
    public void youTubeIdIsTakenFromYouTubeLinksOnly() {
        assertEquals("cBt0vErv1ew", Helpers.getVideoId("https://www.youtube.com/watch?v=cBt0vErv1ew"));
        assertEquals("cBt0vErv1ew", Helpers.getVideoId("https://youtu.be/cBt0vErv1ew?t=10"));
        assertEquals("cBt0vErv1ew", Helpers.getVideoId("http://m.youtube.com/embed/cBt0vErv1ew"));
        // A link that is not from YouTube gives an empty string, not null.
        assertEquals("", Helpers.getVideoId("https://player.vimeo.com/video/402345678"));
    }

    @Test
    public void extensionComesFromTheResolverForContentAndFromThePathForFiles() {
        Robolectric.setupContentProvider(PdfProvider.class, "com.tormevex.cbtnurses.test.files");
        // For a content URI the extension comes from the MIME type the provider reports, so
        // application/pdf gives pdf; for a file URI it comes from the suffix of the path.
        assertEquals("pdf", Helpers.getFileExtension(RuntimeEnvironment.getApplication(), Uri.parse("content://com.tormevex.cbtnurses.test.files/doc/7")));
        assertEquals("jpg", Helpers.getFileExtension(RuntimeEnvironment.getApplication(), Uri.parse("file:///sdcard/DCIM/photo.jpg")));
    }

    @Test
    public void partsAreFormTextAndEditPostSendsItsFields() throws IOException {
        assertEquals("multipart/form-data Ada Lovelace", body(Helpers.createPartFromString("Ada Lovelace")));
        HashMap<String, RequestBody> form = Helpers.generateEditPostReqData("42", "Hello", "10 Example Street", "51.5,-0.1");
        // The map holds exactly five keys; with these arguments vTitle is sent as an empty part,
        // and the other four carry the arguments.
        assertEquals(5, form.size());
        assertEquals("multipart/form-data ", body(form.get("vTitle")));
        assertEquals("multipart/form-data 42", body(form.get("iWallpostId")));
        assertEquals("multipart/form-data Hello", body(form.get("vContent")));
        assertEquals("multipart/form-data 10 Example Street", body(form.get("address")));
        assertEquals("multipart/form-data 51.5,-0.1", body(form.get("lat_long")));
    }
}
