/*
 * Routes request results that arrive on one shared Handler back to registered callbacks. Each Fire
 * starts its request in OnFire with that handler and returns an int, which is stored under its key
 * and later matched against Message.what. Status 0 goes to onResult of every key whose stored int
 * matches. Any other status, a null obj, or an exception shows a toast and calls onWrong on
 * matching FireWithWrong callbacks. The wait dialog is hidden in every case.
 */
package com.rq.vgo.yuxiao.secondedition.data;

import android.os.Handler;
import android.os.Message;

import com.rich.vgo.parent.ParentActivity;
import com.rich.vgo.tool.JsonResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HandlerHelper
{
    HashMap<String,Fire> fires=new HashMap<>();
    /**
     * Holds the int that each key's latest OnFire returned, and that int is what Message.what is
     * matched against.
     */
    HashMap<String,Integer> times=new HashMap<>();
    public interface Fire
    {
        int OnFire(Handler handler);
        void onResult(JsonResult result);
    }
    public interface FireWithWrong extends Fire
    {
        void onWrong();
    }
    public void addFire(String key,Fire fire)
    {
        fires.put(key,fire);
        // Registering fires the request at once, and registering again under the same key replaces
        // the callback.
        int time=fire.OnFire(handler);
        times.put(key,time);
    }
    public void fire(String key)
    {
        // The key must have been added through addFire first, otherwise fires.get returns null and
        // this throws.
        int time=fires.get(key).OnFire(handler);
        times.put(key,time);
    }
    private void notifyWrong(int what)
    {
        for (Map.Entry<String, Integer> entry : times.entrySet())
        {
            Fire fire = fires.get(entry.getKey());
            // The Integer value unboxes for the == check, so this compares values rather than
            // object identity.
            if (entry.getValue() == what && fire instanceof FireWithWrong)
            {
                ((FireWithWrong) fire).onWrong();
            }
        }
    }
    /**
     * A Handler built with no Looper argument binds to the creating thread's Looper, so this
     * helper must be created on a thread that has one.
     */
    Handler handler=new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if (msg.obj != null)
            {
                try
                {
                    // A non-JsonResult obj, or an exception thrown inside an onResult callback,
                    // lands in the catch below and triggers onWrong.
                    JsonResult result = (JsonResult) msg.obj;
                    if (result.getStatus() == 0)
                    {
                        Iterator<Map.Entry<String, Integer>> iter = times.entrySet().iterator();
                        while (iter.hasNext())
                        {
                            Map.Entry<String, Integer> entry = iter.next();
                            // Several keys that returned the same int all receive this result.
                            if (entry.getValue() == msg.what)
                            {
                                fires.get(entry.getKey()).onResult(result);
                            }
                        }
                    } else
                    {
                        ParentActivity.showToast(result.getErrorMessage());
                        notifyWrong(msg.what);
                    }

                } catch (Exception e)
                {
                    ParentActivity.showToast("请求失败");
                    notifyWrong(msg.what);
                }
            } else
            {
                ParentActivity.showToast("请求失败");
                notifyWrong(msg.what);
            }
            ParentActivity.hideWaitIngDialog();
        }
    };

}
