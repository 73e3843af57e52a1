/*
 * Builds a title-less dialog from the nifty_dialog layout and keeps references to its message view
 * and two buttons. The with* and set* calls return this for chaining and set text, colour,
 * buttons, listeners and an entry effect before show. show displays the dialog, then plays the
 * chosen effect on the content view for the stored duration. The static instance lets getInstance
 * hand out the same dialog until a caller clears it.
 */
package android.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.interpreters.activity.R;

/**
 * A dialog with a message and up to two buttons (a button shows once it has a text). Callers
 * take the shared instance and set it back to null after show, so the next getInstance builds
 * a new dialog.
 */
public class NiftyDialogBuilder extends Dialog {
	/**
	 * The field is public so callers can null it. Until then every getInstance returns the same
	 * dialog, with its earlier texts, listeners and Context.
	 */
	public static NiftyDialogBuilder instance;
	private final View content;
	private final TextView message;
	private final Button button1;
	private final Button button2;
	private Effectstype effect;
	private int duration;

	public NiftyDialogBuilder(Context context) {
		super(context);
		// This must come before setContentView, because requesting a window feature after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The layout is inflated with a null parent, so the root's layout params in the XML are
		// not applied.
		content = LayoutInflater.from(context).inflate(R.layout.nifty_dialog, null);
		setContentView(content);
		message = (TextView) content.findViewById(R.id.nifty_message);
		button1 = (Button) content.findViewById(R.id.nifty_button1);
		button2 = (Button) content.findViewById(R.id.nifty_button2);
	}

	public static NiftyDialogBuilder getInstance(Context context) {
		if (instance == null) {
			// The context is used only when a new dialog is built.
			instance = new NiftyDialogBuilder(context);
		}
		return instance;
	}

	public NiftyDialogBuilder withMessage(CharSequence text) {
		message.setText(text);
		return this;
	}

	public NiftyDialogBuilder withMessageColor(String color) {
		// parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB". Other text throws
		// IllegalArgumentException.
		message.setTextColor(Color.parseColor(color));
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	public NiftyDialogBuilder withDuration(int duration) {
		// The duration defaults to 0, so an effect set without withDuration jumps straight to
		// rest.
		this.duration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype effect) {
		this.effect = effect;
		return this;
	}

	public NiftyDialogBuilder withButton1Text(CharSequence text) {
		button1.setText(text);
		// Setting a text is what makes a button visible, and nothing here hides it again.
		button1.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder withButton2Text(CharSequence text) {
		button2.setText(text);
		button2.setVisibility(View.VISIBLE);
		return this;
	}

	public NiftyDialogBuilder setButton1Click(View.OnClickListener listener) {
		// The new listener replaces any earlier one. The dialog is not dismissed unless the
		// listener does it.
		button1.setOnClickListener(listener);
		return this;
	}

	public NiftyDialogBuilder setButton2Click(View.OnClickListener listener) {
		button2.setOnClickListener(listener);
		return this;
	}

	@Override
	public void show() {
		// super.show runs first so the content is attached before the animation starts.
		super.show();
		if (effect != null) {
			effect.start(content, duration);
		}
	}
}
