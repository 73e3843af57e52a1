/*
 * Wraps a PopupWindow that is configured through a Builder. The Builder collects an inflated view
 * and an animation style resource. build fills in a default layout and animation for whichever is
 * unset, and then the private constructor copies both and creates the window at once. The
 * PopupWindow returned by getmPopupWindow is therefore fully set up as soon as build returns.
 */
package android.widget.popupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import com.interpreters.activity.R;

/**
 * 自定义的popupwindow
 * 
 */

public class MyPopupWindow
{
	//PopupWindow对象
	private PopupWindow mPopupWindow = null;
	private View view;
	private int animationStyle;


	/**
	 * Only reachable through Builder.build, which has already applied the defaults.
	 */
	private MyPopupWindow(Builder builder)
	{
		this.view = builder.view;
		this.animationStyle = builder.animationStyle;
		setPopupWindows();
	}

	public PopupWindow getmPopupWindow()
	{
		return mPopupWindow;
	}
	public View getView()
	{
		return view;
	}
	/**
	 *  创建PopupWindow
	 */
	private void setPopupWindows()
	{
		// The window spans the full width and takes its height from the view's content.
		mPopupWindow = new PopupWindow(this.view , LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		//加载动画
		mPopupWindow.setAnimationStyle(this.animationStyle);
		// Transparent, so only the inflated layout is drawn.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		//点击外部popueWindow消失
		mPopupWindow.setOutsideTouchable(true);
		//popueWindow里的控件可以获取焦点
		mPopupWindow.setFocusable(true);
	}

	/**
	 *  创建默认的样式
	 * @param context 上下文
	 * @return 默认的popupwindow
	 */
	public static MyPopupWindow createDefault(Context context)
	{
		return new Builder(context).build();
	}
	
	
	
	//**************************************内部类****************************
	public static class Builder
	{
		private LayoutInflater layoutInflater;

		private View view = null;
		private int animationStyle =0;

		public Builder(Context context) {
			this.layoutInflater = LayoutInflater.from(context);
		}
		public Builder setView(int R_Layout)
		{
			// Inflated with no parent, so the size comes from the PopupWindow's own width and
			// height rather than from a container.
			this.view = layoutInflater.inflate(R_Layout, null);
			return this;
		}
		/**
		 *  加载popupwindow的动画
		 * @param animation 动画样式资源id
		 * @return this
		 */
		public Builder setAnimation(int animation)
		{
			this.animationStyle =animation;
			return this;
		}

		/**
		 *  设置默认的view和动画
		 */
		public void inintDefalutPopWindow()
		{
			//popupwindow布局文件
			if(view == null)
			{
				this.setView(R.layout.popwindow_defalt);
			}
			// Zero counts as unset, so setAnimation(0) is also replaced by the default style.
			if(animationStyle == 0)
			{
				this.animationStyle =R.style.PopAnimationPreview;
			}
		}

		/**
		 * 创建MyPopupWindow对象
		 * @return new MyPopupWindow
		 */
		public MyPopupWindow build()
		{
			// Called here so a Builder with nothing set still yields a usable view and animation.
			inintDefalutPopWindow();
			return new MyPopupWindow(this);
		}

	}
	
}
