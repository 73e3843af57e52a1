/*
 * Checks where confirming a language leads, which depends on the user's step: "0" opens
 * CertificateActivity, "1" opens AssessmentActivity, and later steps stay on the screen. open()
 * sets the step on a fresh server user, then waits until the activity's private step field holds
 * it, so no tap runs before the step has loaded. The language is chosen from a popup window, and
 * confirming without a choice is refused.
 */
package com.zenvilio.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.interpreters.activity.R;
import com.zenvilio.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Choose language. */
public class ChoiceLanguageActivityTest extends AppTestBase {

	private ChoiceLanguageActivity open(String step) throws Exception {
		loginNewUser("0").step = step;
		ChoiceLanguageActivity a = Robolectric.buildActivity(ChoiceLanguageActivity.class).setup().get();
		// The field is read by reflection. Without this wait, a confirm could be handled before
		// the step arrives.
		waitFor(() -> step.equals(ReflectionHelpers.getField(a, "step")));
		return a;
	}

	@Test
	public void chosenLanguageAtStepZeroOpensTheCertificates() throws Exception {
		ChoiceLanguageActivity a = open("0");
		tap(a.findViewById(R.id.choiceLanguage_Spinner_ok_btn));
		assertEquals("请选择语言", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(app()).peekNextStartedActivity());

		tap(a.findViewById(R.id.choice_language_layout));
		PopupWindow popup = shadowOf(app()).getLatestPopupWindow();
		// While the popup is open, the second indicator image is shown; after a choice, the first
		// one is.
		assertEquals(View.VISIBLE, a.findViewById(R.id.choice_Image_2).getVisibility());
		tap(popup.getContentView().findViewById(R.id.mypopwindow3_layout_en));
		assertFalse(popup.isShowing());
		assertEquals("中英", ((TextView) a.findViewById(R.id.choice_language_tv)).getText().toString());
		assertEquals(View.VISIBLE, a.findViewById(R.id.choice_Image_1).getVisibility());

		tap(a.findViewById(R.id.choiceLanguage_Spinner_ok_btn));
		startedNext(CertificateActivity.class);
	}

	/**
	 * Makes the same choice as the first test and confirms it, for tests that only care about
	 * where the screen goes next.
	 */
	private void chooseAndConfirm(ChoiceLanguageActivity a) {
		tap(a.findViewById(R.id.choice_language_layout));
		tap(shadowOf(app()).getLatestPopupWindow().getContentView().findViewById(R.id.mypopwindow3_layout_en));
		tap(a.findViewById(R.id.choiceLanguage_Spinner_ok_btn));
	}

	@Test
	public void chosenLanguageAtStepOneOpensTheAssessment() throws Exception {
		chooseAndConfirm(open("1"));
		startedNext(AssessmentActivity.class);
	}

	@Test
	public void laterStepsStayOnTheScreen() throws Exception {
		chooseAndConfirm(open("2"));
		assertNull(shadowOf(app()).peekNextStartedActivity());
	}
}
