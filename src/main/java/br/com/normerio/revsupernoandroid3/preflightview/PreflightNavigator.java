package br.com.normerio.revsupernoandroid3.preflightview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import br.com.normerio.revsupernoandroid3.collectionview.CollectionActivity;

import java.util.Arrays;
import java.util.List;

public class PreflightNavigator
{
    /**
     * Starts the target without an entrance animation, adds one flag for each detail given, and
     * finishes the current activity only after startActivity.
     */
    private static void launchActivity(Activity currentActivity, Class<?> targetActivity, NavigationDetails... navigation)
    {
        Context appContext = currentActivity.getApplicationContext();
        Intent intent = new Intent(appContext, targetActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);               //Disable entrance transition
        // Repeated details have no effect. With no details, only the no-animation flag is set.
        List<NavigationDetails> navigationDetails = Arrays.asList(navigation);
        if(navigationDetails.contains(NavigationDetails.CLEAR_TOP))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);              //Pop anything on top of the target activity off the activity stack
        }
        if(navigationDetails.contains(NavigationDetails.NEW_TASK))
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);               //Start a new task instead of going to another activity in the same task
        }
        // ADJACENT is ignored below Android N.
        if(navigationDetails.contains(NavigationDetails.ADJACENT) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);        //Start the new activity in a new window in a multi-window environment
        }

        currentActivity.startActivity(intent);
        if(navigationDetails.contains(NavigationDetails.FINISH) || navigationDetails.contains(NavigationDetails.FINISH_AND_REMOVE_TASK))
        {
            // FINISH_AND_REMOVE_TASK wins when both finish details are given. Below Lollipop it
            // falls back to a plain finish.
            if(navigationDetails.contains(NavigationDetails.FINISH_AND_REMOVE_TASK) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                currentActivity.finishAndRemoveTask();                    //Finish the current activity and removes it from the recent apps list
            }
            else
            {
                currentActivity.finish();                                 //Just finish the current activity
            }
        }
    }

    public static void goToLoginActivity(Activity activity)
    {
        launchActivity(activity, PreflightLoginActivity.class, NavigationDetails.CLEAR_TOP, NavigationDetails.FINISH);
    }

    /**
     * From CollectionActivity, which runs in its own task, the drawer starts in a new task and the
     * collection's task is removed. The drawer opens adjacent when in multi-window mode.
     */
    public static void goToDrawerActivity(Activity activity)
    {
        if(activity instanceof CollectionActivity)
        {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode())
            {
                launchActivity(activity, PreflightDrawerActivity.class, NavigationDetails.CLEAR_TOP, NavigationDetails.FINISH_AND_REMOVE_TASK, NavigationDetails.NEW_TASK, NavigationDetails.ADJACENT);
            }
            else
            {
                launchActivity(activity, PreflightDrawerActivity.class, NavigationDetails.CLEAR_TOP, NavigationDetails.FINISH_AND_REMOVE_TASK, NavigationDetails.NEW_TASK);
            }
        }
        else
        {
            launchActivity(activity, PreflightDrawerActivity.class, NavigationDetails.CLEAR_TOP, NavigationDetails.FINISH);
        }
    }

    /**
     * No details: the profile is stacked on the current activity, which stays open.
     */
    public static void goToProfileActivity(Activity activity)
    {
        launchActivity(activity, PreflightProfileActivity.class);
    }

    /**
     * The collection always opens in a new task, adjacent on Android N and later; the caller is
     * not finished.
     */
    public static void goToCollectionActivity(Activity activity, String preflightPublication, String preflightOrientation)
    {
        Intent intent = new Intent(activity, CollectionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCH_ADJACENT);
        }
        intent.putExtra("PreflightPublication", preflightPublication);
        intent.putExtra("PreflightOrientation", preflightOrientation);
        activity.startActivity(intent);
    }

    public enum NavigationDetails
    {
        FINISH,                  //Finish the current activity
        FINISH_AND_REMOVE_TASK,  //Finish the current activity AND remove it from the recents list
        CLEAR_TOP,               //Clear the activity stack so the target activity is on top
        NEW_TASK,                //Start a new task
        ADJACENT                 //Start the new activity in a new window in a multi-window environment
    }
}
