/*
 * Sets up a screen with a sliding side menu: onCreate puts a LeftMenuFragment in the frame behind
 * the content and sizes the menu from the display width, and the up arrow toggles that menu.
 */
package com.zenvilio.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.Window;

import com.actionbarsherlock.view.MenuItem;
import com.zenvilio.fragments.LeftMenuFragment;
import com.interpreters.activity.R;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

public class MainActivity extends SlidingFragmentActivity {
	
	
	protected Fragment mFrag;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before any content is set, so this call comes before
		// setBehindContentView.
		requestWindowFeature(Window.FEATURE_ACTION_BAR_OVERLAY);
		setBehindContentView(R.layout.slide_menu_layout);
		FragmentTransaction mFragementTransaction =  getSupportFragmentManager().beginTransaction();
		
        //将侧滑菜单的内容替换为 LeftMenuFragment
		mFrag = new LeftMenuFragment();
		// slide_menu_frame lives in the layout set just above, so this replace has to follow
		// setBehindContentView.
		mFragementTransaction.replace(R.id.slide_menu_frame, mFrag);
       //提交一系列的改变
		mFragementTransaction.commit();
		
		

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int  mScreenWidth = dm.widthPixels;
		int   mScreenHeight = dm.heightPixels;
		// 设置滑动菜单的属性值
		SlidingMenu slidingMenu = getSlidingMenu();
		
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		// The division runs first: a width of 1080 gives 1080 / 4 * 3 = 810 pixels, and 1082 also
		// gives 810 because the remainder is dropped.
		slidingMenu.setBehindWidth(mScreenWidth / 4 * 3);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		boolean result=true;
        switch (item.getItemId()) {
        // The up arrow enabled in onCreate toggles the menu here; every other item goes to the
        // superclass handler.
        case android.R.id.home:
                toggle();
                break;
        default:
                result= super.onOptionsItemSelected(item);
        }
        return result;
}
	
	
}
