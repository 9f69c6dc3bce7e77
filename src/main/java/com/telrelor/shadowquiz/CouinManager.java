/*
 * Keeps the player's coin balance, shows it in a TextView and saves it to shared preferences after
 * every change. The constructor loads the balance, using 1000 when none is saved. addCouin and
 * delCouin build a counting animation from the old value to the new one, then update and persist
 * the balance. The animation runs on the UI thread Handler, stepping the displayed number by
 * INCREMANT_SPEED every 10 ms and always finishing on the exact target.
 */
package com.telrelor.shadowquiz;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.TextView;

public class CouinManager
{
    
    /**
     * Direction flags chosen in setSlotAnimation: decremental when the count goes down,
     * incremental otherwise, including when the count is unchanged.
     */
    private final int    decremental = 0;
    private final int    incremental = 1;

    private int          currentCouin;
    /** Main UI thread handler */
    private Handler      mHandler;
    Activity             activity;
    /**
     * Amount added or removed on each 10 ms tick; because the field is static, a change applies to
     * every instance.
     */
    public static int    INCREMANT_SPEED = 2;
    /** Setter TextView */
    private TextView     setter;
    /**
     * The value the running animation currently shows. Each new animation resets it, which is why
     * only one animation may run at a time.
     */
    private int          counter;

    public CouinManager(Activity act, TextView view)
    {
        activity = act;
        // A Handler created with no arguments binds to the Looper of the thread that creates it,
        // so this object must be built on the UI thread for the animation's setText calls to be
        // legal.
        mHandler = new Handler();
        readPreferences();
        
        setter = view;
        setView();
    }

    /**
     * Saves the current coin count
     */
    private void persistData() 
    {
        SharedPreferences prefs = activity.getSharedPreferences("201401", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = prefs.edit();
        prefsEditor.putInt("couin", currentCouin);
        prefsEditor.commit();
    }
    
    private void readPreferences()
    {
        SharedPreferences prefs = activity.getSharedPreferences("201401", Context.MODE_PRIVATE);
        currentCouin =  prefs.getInt("couin", 1000);
    }
    
    public void addCouin(int addValue)
    {
        // The animation is built before the balance changes, because setSlotAnimation reads the
        // old balance as its start value. For example, 1000 plus 5 shows 1000, 1002, 1004; the
        // next step, 1006, passes 1005, so the final text is set to 1005.
        slotAnimation(setSlotAnimation(getCouin(), getCouin() + addValue));
        currentCouin += addValue;
        persistData();
    }
    public void delCouin(int delValue)
    {
        // Subtracts whatever value is passed, with no lower bound in the shown code. For example,
        // 1000 minus 50 counts 1000, 998 and on down to 950; the next step, 948, is below 950, so
        // the text lands on 950.
        slotAnimation(setSlotAnimation(getCouin(), getCouin() - delValue));
        currentCouin -= delValue;
        persistData();
    }

    private void setView()
    {
        setter.setText(currentCouin+"");
    }
    
    public int getCouin()
    {
        return currentCouin;
    }
    
    
    /**
     * For Animation
     * 
     * @param obj
     */
    private void slotAnimation(final Runnable obj)
    {
        // Posting through runOnUiThread means callers do not have to be on the UI thread.
        activity.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // A count still running stops here: two at once would hold the shared counter.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.post(obj);
            }
        });
    }

    /**
     * Animation for Couin setter
     * 
     * @param start
     * @param end
     * @return
     */
    private Runnable setSlotAnimation(final int start, final int end)
    {
        counter = getCouin();
        final int rotation;
        if (start > end)
            rotation = decremental;
        else
            rotation = incremental;
        Runnable runnable = new Runnable()
        {
            public void run()
            {
                if (rotation == incremental)
                {
                    // The step reposts itself until the count passes the target, then writes the
                    // target itself. A step that overshoots, as with an odd difference, therefore
                    // still ends on the exact value.
                    if (counter <= end)
                    {
                        setter.setText(counter + "");
                        counter = counter + INCREMANT_SPEED;
                        mHandler.postDelayed(this, 10);
                    }
                    else
                        setter.setText(end + "");
                }
                else
                {
                    if (rotation == decremental)
                    {
                        if (counter >= end)
                        {
                            setter.setText(counter + "");
                            counter = counter - INCREMANT_SPEED;
                            mHandler.postDelayed(this, 10);
                        }
                        else
                            setter.setText(end + "");
                    }
                }
            }
        };
        return runnable;
    }
}
