/*
 * Runs the interpreter assessment screen against the server, which serves nine questions. The
 * question kinds are multiple choice, a listened prompt answered by a held recording, a listened
 * prompt with choices, several written translations, and a read-aloud that is recorded by tapping
 * to start and stop. Each answer is checked in the server user's answers map, keyed by question
 * number. The last answer sets ispassed to 2 and opens TestEndActivity. The Before hook feeds the
 * recorder synthetic samples and makes media players keep their state rules; the After hook undoes
 * this and restores the server's question count and full downloads.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;
import com.zenvilio.dao.RecordDao;
import com.zenvilio.server.YirenServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Assessment. */
public class AssessmentActivityTest extends AppTestBase {
	private AssessmentActivity a;

	/** The microphone: 320 bytes of samples every 10 ms; players keep to the real state rules. */
	@Before
	public void microphone() {
		// EMULATE makes a call in the wrong player state take the error path it would take on a
		// device, instead of passing unnoticed.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] b, int off, int size, boolean blocking) {
				try {
					// The sleep paces the recorder at about 32000 bytes a second, so a 100 ms hold
					// records at most about 3200 bytes.
					Thread.sleep(10);
				} catch (InterruptedException e) {
					// An interrupted read returns no bytes instead of throwing.
					return 0;
				}
				int n = Math.min(size, 320);
				for (int i = 0; i < n; i++) {
					// Every read is filled with the same fixed pattern, so each recording gets
					// content.
					b[off + i] = (byte) (i * 7);
				}
				return n;
			}
		});
	}

	@After
	public void noMicrophone() {
		ShadowAudioRecord.clearSource();
		ShadowMediaPlayer.setCreateListener(null);
		server.setCutDownloads(false);
		// Integer.MAX_VALUE restores the full question set after a test that served only two
		// questions.
		server.serveQuestions(Integer.MAX_VALUE);
	}

	private String text(int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void shows(int layout) {
		assertEquals(View.VISIBLE, a.findViewById(layout).getVisibility());
	}

	private void next() {
		tap(a.findViewById(R.id.assessment_next_button));
	}

	private void refused(String toast) {
		String number = text(R.id.assessment_number);
		// Toasts are reset first, so one left from an earlier step cannot satisfy the check; the
		// question number must also stay the same.
		ShadowToast.reset();
		next();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertEquals(number, text(R.id.assessment_number));
	}

	private void answered(int n) throws Exception {
		next();
		// The answer is sent asynchronously, so the test waits for the next number to appear, for
		// example 第2题 after the first question.
		waitFor(() -> ("第" + n + "题").equals(text(R.id.assessment_number)));
	}

	private void choose(int first, int second) {
		CheckBox one = (CheckBox) a.findViewById(first), two = (CheckBox) a.findViewById(second);
		// Clicking one box and then the other must leave only the second checked, so the boxes act
		// as a single choice.
		one.performClick();
		two.performClick();
		assertFalse(one.isChecked());
		assertTrue(two.isChecked());
	}

	private MediaPlayer player() {
		// The player sits in the activity's private recordDao field and is reached by reflection;
		// it can be null before a prompt has played.
		return ((RecordDao) ReflectionHelpers.getField(a, "recordDao")).getmMediaPlayer();
	}

	private static void hold(View v, long millis) throws InterruptedException {
		// A down event and then an up, with real time between them; the sleep lets the sample
		// source deliver data while the button is held.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		Thread.sleep(millis);
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Opens the assessment and waits for its questions. */
	private ActivityController<AssessmentActivity> open() throws Exception {
		ActivityController<AssessmentActivity> screen = Robolectric.buildActivity(AssessmentActivity.class).setup();
		a = screen.get();
		// The loading dialog appears as soon as the screen is set up and closes once the questions
		// have been handled.
		Dialog loading = dialog();
		waitFor(() -> !loading.isShowing());
		return screen;
	}

	@Test
	public void everyQuestionTypeIsAnsweredUntilTheTestEnds() throws Exception {
		YirenServer.User u = loginNewUser("0");
		// The user object is the server's own record, so setting step here and reading answers
		// later act directly on server state.
		u.step = "1";
		a = Robolectric.buildActivity(AssessmentActivity.class).setup().get();
		Dialog loading = dialog();
		assertEquals("正在获取试题...", ((TextView) loading.findViewById(R.id.myDilog_textView)).getText().toString());
		waitFor(() -> !loading.isShowing());
		assertEquals("第1题", text(R.id.assessment_number));

		shows(R.id.assessment_test_0);
		assertEquals("·  “口译”的英文是？", text(R.id.assessment_test_0_question_textView));
		refused("提交答案不能为空");
		choose(R.id.assessment_test_0_question_checkBoxA, R.id.assessment_test_0_question_checkBoxB);
		answered(2);
		// The server stores the letter of the checked choice under the question number.
		assertEquals("B", u.answers.get("1"));

		// type 1: the prompt is downloaded and played, then the answer is held to record
		shows(R.id.assessment_test_1);
		shows(R.id.assessment_test_1_listen_layout);
		refused("请录音回答");
		File prompt = new File(Environment.getExternalStorageDirectory(), "Interpreter/temp/AudioRecorder/2test.mp3");
		// Registering media info for the prompt's path lets the shadow player prepare it as a 1000
		// ms clip once it has been downloaded there.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(prompt.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		tap(a.findViewById(R.id.assessment_test_1_question_listen_btn));
		waitFor(() -> player() != null && player().isPlaying());
		// More than 8000 bytes shows the download wrote real data, not an empty file.
		assertTrue(prompt.length() > 8000);
		tap(a.findViewById(R.id.assessment_test_1_answer_btn));
		// Moving on to the answer part stops the prompt.
		assertFalse(player().isPlaying());
		shows(R.id.assessment_test_1_answer_layout);
		hold(a.findViewById(R.id.assessment_test_1_question_answer_btn), 100);
		answered(3);
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		// Recorded answers are uploaded as files whose stored names end in _ followed by the
		// question number and .mp3.
		assertTrue(u.answers.get("2").endsWith("_2.mp3"));

		shows(R.id.assessment_test_2);
		// this listen button only plays: holding it records nothing
		Object recorded = ReflectionHelpers.getField(a, "source");
		hold(a.findViewById(R.id.assessment_test_2_question_listen_btn), 100);
		assertSame(recorded, ReflectionHelpers.getField(a, "source"));
		assertEquals("banana", text(R.id.assessment_test_2_question_textViewC));
		refused("请选择答案");
		choose(R.id.assessment_test_2_question_checkBoxA, R.id.assessment_test_2_question_checkBoxC);
		answered(4);
		assertEquals("C", u.answers.get("3"));

		assertEquals("·  把“你好”译成英文", text(R.id.assessment_test_translation_tv));
		refused("请翻译作答");
		// Questions 4 to 7 share one translation layout; each answer must be stored, and the field
		// must be cleared afterwards.
		for (int n = 4; n <= 7; n++) {
			shows(R.id.assessment_test_3);
			((EditText) a.findViewById(R.id.assessment_test_translation_et)).setText("answer " + n);
			answered(n + 1);
			assertEquals("answer " + n, u.answers.get(String.valueOf(n)));
		}
		assertEquals("", text(R.id.assessment_test_translation_et));

		shows(R.id.assessment_test_4);
		refused("请翻译作答");
		((EditText) a.findViewById(R.id.assessment_test_4_edt)).setText("你好");
		answered(9);
		assertEquals("你好", u.answers.get("8"));
		assertEquals("", text(R.id.assessment_test_4_edt));

		// type 8: tap to start and to stop; no upload while recording
		shows(R.id.assessment_test_5);
		assertEquals("·  请朗读：我是一名口译员", text(R.id.assessment_test_5_question));
		refused("请录音回答");
		View record = a.findViewById(R.id.assessment_test_5_question_answer_btn);
		// The first tap starts recording and the label changes to offer a pause; the second tap
		// stops it.
		tap(record);
		assertEquals("暂停录音", text(R.id.textShow));
		Thread.sleep(100);
		tap(record);
		assertEquals("开始录音", text(R.id.textShow));
		// Starting again and tapping next during the recording is refused with its own toast; the
		// tap after that stops the recording.
		tap(record);
		refused("请点击录音结束按钮再进行上传");
		tap(record);
		// Until the last answer is sent, the user stays at ispassed 0.
		assertEquals("0", u.ispassed);
		next();
		waitForStart();
		startedNext(TestEndActivity.class);
		assertTrue(a.isFinishing());
		assertTrue(u.answers.get("9").endsWith("_9.mp3"));
		// Submitting the last recording ends the test: ispassed becomes 2, TestEndActivity is
		// started and the assessment finishes.
		assertEquals("2", u.ispassed);
	}

	@Test
	public void withoutAnAccountNoQuestionsComeAndLeavingAsksFirst() throws Exception {
		// No user is logged in here, so the question fetch fails and the failure toast shows.
		a = Robolectric.buildActivity(AssessmentActivity.class).setup().get();
		Dialog loading = dialog();
		waitFor(() -> "获取失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(loading.isShowing());
		// The questions are kept in a static field, so a list left by an earlier test would
		// otherwise be used here.
		AssessmentActivity.questionsEntities = null; // as on the app's first start
		refused("获取失败");

		a.onBackPressed();
		Dialog ask = dialog();
		assertEquals("正在考核，是否要退出?", ((TextView) ask.findViewById(R.id.nifty_message)).getText().toString());
		// Button 2 declines, so the dialog closes and the screen stays; the back arrow then asks
		// again, and button 1 leaves.
		tap(ask.findViewById(R.id.nifty_button2));
		assertFalse(ask.isShowing());
		assertFalse(a.isFinishing());
		tap(a.findViewById(R.id.back_about));
		tap(dialog().findViewById(R.id.nifty_button1));
		assertTrue(a.isFinishing());
	}

	@Test
	public void brokenPromptIsFetchedAgainLeavingStopsRecordingAndALastRecordingEndsTheTest() throws Exception {
		YirenServer.User u = loginNewUser("0");
		u.step = "1";
		// Only two questions are served, so the recorded second answer is the last one.
		server.serveQuestions(2);
		File prompt = new File(Environment.getExternalStorageDirectory(), "Interpreter/temp/AudioRecorder/2test.mp3");
		// Deleted so that the first listen has to download the prompt again.
		prompt.delete();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(prompt.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(1000, 0));
		ActivityController<AssessmentActivity> screen = open();
		choose(R.id.assessment_test_0_question_checkBoxA, R.id.assessment_test_0_question_checkBoxB);
		answered(2);
		// a download that breaks off leaves no prompt behind; the next listen fetches it whole
		server.setCutDownloads(true);
		tap(a.findViewById(R.id.assessment_test_1_question_listen_btn));
		// The sleep gives the cut download time to fail and clean up before the check.
		Thread.sleep(500);
		assertFalse(prompt.exists());
		server.setCutDownloads(false);
		tap(a.findViewById(R.id.assessment_test_1_question_listen_btn));
		waitFor(() -> player() != null && player().isPlaying());
		assertTrue(prompt.length() > 8000);

		// leaving while the answer is recorded stops the recorder and releases the player
		tap(a.findViewById(R.id.assessment_test_1_answer_btn));
		// Only a down event is sent, so the recording started here is never ended by an up;
		// destroying the screen must deal with it.
		a.findViewById(R.id.assessment_test_1_question_answer_btn).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		screen.destroy();
		// After destroy the source field must be set, and the player must have reached END, which
		// means it was released.
		assertNotNull("recording not stopped", ReflectionHelpers.getField(a, "source"));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player()).getState());

		// the second question is the last: its recording ends the test
		open();
		choose(R.id.assessment_test_0_question_checkBoxA, R.id.assessment_test_0_question_checkBoxB);
		answered(2);
		tap(a.findViewById(R.id.assessment_test_1_question_listen_btn));
		waitFor(() -> player() != null && player().isPlaying());
		tap(a.findViewById(R.id.assessment_test_1_answer_btn));
		hold(a.findViewById(R.id.assessment_test_1_question_answer_btn), 100);
		next();
		waitForStart();
		startedNext(TestEndActivity.class);
		assertTrue(u.answers.get("2").endsWith("_2.mp3"));
		assertEquals("2", u.ispassed);
	}
}
