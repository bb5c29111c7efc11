/*
 * Takes the introduce screen's question list through one video answer. Clicking a row asks to
 * start recording, and the neutral button starts CameraActivity with a "60" time extra. The
 * recording comes back as a "Filepath" broadcast, and that file is uploaded. After the upload, the
 * answered row reads "Has\nReplied" while the others keep "Give\nAnswer", and clicking the
 * answered row opens no new dialog.
 */
package com.tormevex.cbtnurses.activity;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.pixplicity.easyprefs.library.Prefs;
import com.tormevex.cbtnurses.R;
import com.tormevex.cbtnurses.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class IntroduceActivityTest {

    /**
     * Reads the label of a row that is already bound. It throws if that position has no view
     * holder yet, so callers wait for the row first.
     */
    private static String answerLabel(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_answer)).getText().toString();
    }

    @Test
    public void recordsAnAnswerUploadsItAndTheQuestionReadsHasReplied() throws Exception {
        TestSupport.backend();
        // A freshly registered user starts with every question unanswered, so row 1 is sure to
        // offer "Give\nAnswer".
        Prefs.putString("UserId", TestSupport.register("Ivy", System.nanoTime() + "@introduce.example", "", ""));

        IntroduceActivity introduce = TestSupport.open(IntroduceActivity.class, null);
        RecyclerView questions = introduce.findViewById(R.id.rvIntroduce);
        // Waiting for a third row's view holder means the list has been filled and laid out before
        // any label is read.
        TestSupport.waitUntil(() -> questions.findViewHolderForAdapterPosition(2) != null);
        assertEquals("Give\nAnswer", answerLabel(questions, 1));

        TestSupport.click(questions.findViewHolderForAdapterPosition(1).itemView);
        AlertDialog start = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Start recording your video answer", ((TextView) start.findViewById(android.R.id.message)).getText().toString());
        TestSupport.click(start.getButton(DialogInterface.BUTTON_NEUTRAL));
        Intent record = TestSupport.waitForNext(introduce);
        assertEquals(CameraActivity.class.getName(), record.getComponent().getClassName());
        // The limit is passed as a String extra, so it is compared as "60", not as a number.
        assertEquals("60", record.getStringExtra("time"));

        // The camera is a device: the recording ends as CameraActivity ends one, with the
        // "Filepath" broadcast of the file it wrote.
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, record).setup().get();
        // The path comes from the camera activity itself, so the broadcast below names the file
        // the upload will read.
        File video = new File(camera.getVideoFilePath());
        // Writes some bytes so that the upload sends a real, non-empty file.
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        camera.sendBroadcast(new Intent("Filepath").putExtra("filepath", video.getPath()));

        TestSupport.waitForToast("Your video answer has been uploaded");
        TestSupport.waitUntil(() -> "Has\nReplied".equals(answerLabel(questions, 1)));
        assertEquals("Give\nAnswer", answerLabel(questions, 0));

        // An answered question no longer offers to record (the dialog is the way to the camera).
        Dialog shown = ShadowDialog.getLatestDialog();
        TestSupport.click(questions.findViewHolderForAdapterPosition(1).itemView);
        // The newest dialog is still the same object, so the click on the answered row created no
        // dialog at all.
        assertEquals(shown, ShadowDialog.getLatestDialog());
    }
}
