package net.dorsabex.android.manager;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import java.util.Stack;

import net.dorsabex.android.R;
import net.dorsabex.android.activity.IHomeActivity;
import net.dorsabex.android.commons.Animation;
import net.dorsabex.android.fragment.BaseFragment;
import net.dorsabex.android.fragment.LoginFragment;
import net.dorsabex.android.fragment.UpToYouFragment;

/**
 * PageManager manages all page transaction and holds the history of visited pages. HomeActivity is main activity for all pages.
 */
public class PageManager
{
	

    /* =====================================
     *             FIELDS
	 * =====================================
	 */	
	
	// Controller Fields
	private static IHomeActivity activity;
	private static AppCompatActivity appCompatActivity;
	private static FragmentManager fm;
	private static FragmentTransaction ft;
	private static Stack<BaseFragment> history;
	private static PageItem nextItem;
	
	// Page Fields
	private static BaseFragment activeFragment;

    private static boolean doubleBackToExitPressedOnce = false;

    /**
     * Initilize history
     */
	static 
	{
		if (history == null) {
			history = new Stack<BaseFragment>();
		}
	}
	
	
	/* =====================================
	 *             CONTROLLER METHODS
	 * =====================================
	 */	

    /**
     * Starts a new process and shows the defined page on the home activity
     * @param pageManagerFragment  Fragment to be opened
     * @param bundle Optional parameters
     */
	@SuppressLint("Recycle")
	public static void openFragment(PageManagerFragment pageManagerFragment, Animation animation, boolean keepInHistory, Bundle bundle) {
				
		if (activity != null) {

			fm = activity.getSupportFragmentManager();

	        ft = fm.beginTransaction();

	        setAnimation(animation);
	        
	        BaseFragment fragment = pageManagerFragment.getPageFragmentFor(bundle);
	        
		    if (fragment != null) {
		    	
		    	// Eğer ki geçmişte tutulacak ise listeye ekle.
		        if (keepInHistory) {
		        	history.push(fragment);
		        }

                fragment.setKeepHistory(keepInHistory);
                fragment.setRequestNeeded(true);

                activeFragment = fragment;

		        ft.replace(R.id.frame_main, fragment);
		    }

	        ft.commitAllowingStateLoss();
		}
		
	}
	
	/**
	 * Provides back pressing action on activity to manage pages
	 */
	@SuppressLint("Recycle")
	public static void getPageFromHistory(Animation animation, BaseFragment currentFragment) {

		fm = activity.getSupportFragmentManager();
        ft = fm.beginTransaction();
        
        setAnimation(animation);
        
        if (!history.isEmpty()) {

			// Eğer ki tutulmak isteniyor ise işi çıkart.
			if (currentFragment.isKeepHistory())
            	history.pop();

	        if (!history.isEmpty()) {
				activeFragment = history.peek();
	        	activeFragment.setRequestNeeded(false);
	        	ft.replace(R.id.frame_main, activeFragment);
	        	ft.commitAllowingStateLoss();
	        }
	        // Eğer burda bir değer alamıyor ise home sistemini aç
	        else {

				// UpToYou isen çıkmalısın
				if (currentFragment instanceof UpToYouFragment)
					showExitDialog();
				// Değilse UpToYou sayfasını aç.
				else
					openFragment(PageManagerFragment.UP_TO_YOU, animation, true, null);
			}

		} else {

			if(currentFragment instanceof UpToYouFragment)
				showExitDialog();
			else
				openFragment(PageManagerFragment.UP_TO_YOU, animation, true, null);
        }
        
	}
	
	public static void removeFromHistory() {

		if(!history.isEmpty()) {
			history.pop();
		} else {
			activity.finish();
		}
	}
	
	/**
	 * HomeActivity can access with this method to the page history. 
	 */
	@SuppressLint("Recycle")
	public static void getPageFromHistory(Animation animation, BaseFragment currentFragment, Bundle bundle) {
		if (activity != null) {
			fm = activity.getSupportFragmentManager();
			ft = fm.beginTransaction();
			setAnimation(animation);
			if (!history.isEmpty()) {


				

				if (currentFragment.isKeepHistory())
					history.pop();


				if (!history.isEmpty()) {
					activeFragment = history.peek();
				} else {
					activity.finish();
					return;
				}

				// Bundle eski bir birikime mi sahip yoksa eklenecek bir bilgiye mi ihtiyaç var baksana bir.
				Bundle oldBundle = activeFragment.getArguments();

				if (oldBundle != null) {
					oldBundle.putAll(bundle);
					activeFragment.setArguments(oldBundle);
				} else
					activeFragment.setArguments(bundle);

				activeFragment.setRequestNeeded(false);

				ft.replace(R.id.frame_main, activeFragment);
				ft.commit();
			} else {

				if (currentFragment instanceof LoginFragment)
					openFragment(PageManagerFragment.UP_TO_YOU, animation, true, null);
				else
					activity.finish();
			}
		}
	}
	
	/**
	 * Clears the page history
	 */
	public static void clearHistory() {
		history.clear();
	}
	
	/**
	 * Clears page and history cache
	 */
	public static void clearCache() {
		activeFragment = null;
		nextItem = null;
		clearHistory();
	}
	
	/**
	 * Sets Animation for Page transaction
	 * @param animation Animation
	 */
	private static void setAnimation(Animation animation) {
		animation.doAnimation(ft);
	}
	
	/* =====================================
	 *             GETTER  SETTER
	 * =====================================
	 */	
	
	public static IHomeActivity getActivity() {
		return activity;
	}

	public static void setActivity(IHomeActivity activity) {
		PageManager.activity = activity;
	}

	public static AppCompatActivity getAppCompatActivity() {
		return appCompatActivity;
	}

	public static void setAppCompatActivity(AppCompatActivity appCompatActivity) {
		PageManager.appCompatActivity = appCompatActivity;
	}

	public static PageItem getNextPageItem() {
		return nextItem;
	}

	public static void setNextPageItem(PageItem nextPageItem) {
		PageManager.nextItem = nextPageItem;
	}

	public static BaseFragment getActiveFragment() {
		return activeFragment;
	}

	/* =====================================
     *             STATIC METHODS
	 * =====================================
	 */

    // Uygulama kapatma sistemi
    private static void showExitDialog() {
        if (doubleBackToExitPressedOnce) {
            activity.finish();
        } else {
            doubleBackToExitPressedOnce = true;

            String exit_msg = activity.getResources().getString(R.string.exit_app_msg);
            Snackbar.make(activity.getmDrawerLayout(), exit_msg, Snackbar.LENGTH_SHORT).show();

            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

}
