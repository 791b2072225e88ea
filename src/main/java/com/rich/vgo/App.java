/*
 * Application subclass that runs startup work and holds process-wide state. onCreate stores the
 * singleton returned by getApp, installs a crash handler on the main thread, sets screen metrics,
 * emoji size and the image loader, loads addresses in the background, and clears stale stored data
 * after an upgrade. The crash handler logs the throwable, appends its trace to a local file, sends
 * it with telephony details as feedback, then calls exit and ends the process. A static map keyed
 * by an Intent's hash code passes objects between screens without serializing them.
 */
package com.rich.vgo;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.rich.vgo.tool.Common;
import com.rich.vgo.tool.ImageHelper;
import com.rich.vgo.tool.LogTool;
import com.rich.vgo.tool.ThreadManager;
import com.rich.vgo.tool.WebTool;
import com.rich.vgo.tool.tuisong.TuiSongDatatore;
import com.rich.vgo.tool.tuisong.TuisongDBManager;
import com.rich.vgo.wangzhi.adapter.LocList;
import com.rq.vgo.yuxiao.secondedition.qixin.BiaoQing;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Date;
import java.util.HashMap;

public class App extends Application
{

    /**
     * Set at the start of onCreate. Every static helper below reaches instance state through it,
     * so a call made before onCreate hits a null and falls into its catch block.
     */
    private static App app;
    public Handler ui_handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
        }
    };

    /**
     * The main thread's handler as it was before onCreate replaced it.
     */
    static Thread.UncaughtExceptionHandler defaultUnHandler;
    /**
     * Installed only on the thread that runs onCreate, not as the process default, so crashes on
     * other threads do not reach it. It logs a marker and the throwable, reports through upError,
     * calls exit, then ends the process with System.exit(0). Anything thrown during exit is
     * swallowed.
     */
    public static Thread.UncaughtExceptionHandler uncaughtExceptionHandler = new Thread.UncaughtExceptionHandler()
    {
        @Override
        public void uncaughtException(Thread thread, Throwable ex)
        {
            LogTool.ex(new RuntimeException("下面是导致崩溃的错误.........................."));
            LogTool.ex(ex);
            try
            {
                upError(ex);
                app.exit();
                System.exit(0);
            } catch (Exception | Error e)
            {
            }
        }

        // Builds newline-separated "name = value" lines of telephony values for the crash report.
        // The result is assigned only after every query succeeds, so if any query throws, the
        // exception is logged and the empty string is returned rather than a partial list.
        public String getPhoneState()
        {
            String result = "";
            try
            {
                TelephonyManager tm = (TelephonyManager) App.getApp().getSystemService(Context.TELEPHONY_SERVICE);

                String DeviceId = "\nDeviceId(IMEI) = " + tm.getDeviceId();
                String DeviceSoftwareVersion = "\nDeviceSoftwareVersion = " + tm.getDeviceSoftwareVersion();
                String Line1Number = "\nLine1Number = " + tm.getLine1Number();
                String NetworkCountryIso = "\nNetworkCountryIso = " + tm.getNetworkCountryIso();
                String NetworkOperator = "\nNetworkOperator = " + tm.getNetworkOperator();
                String NetworkOperatorName = "\nNetworkOperatorName = " + tm.getNetworkOperatorName();
                String NetworkType = "\nNetworkType = " + tm.getNetworkType();
                String PhoneType = "\nPhoneType = " + tm.getPhoneType();
                String SimCountryIso = "\nSimCountryIso = " + tm.getSimCountryIso();
                String SimOperator = "\nSimOperator = " + tm.getSimOperator();
                String SimOperatorName = "\nSimOperatorName = " + tm.getSimOperatorName();
                String SimSerialNumber = "\nSimSerialNumber = " + tm.getSimSerialNumber();
                String SimState = "\nSimState = " + tm.getSimState();
                String SubscriberId = "\nSubscriberId(IMSI) = " + tm.getSubscriberId();
                String VoiceMailNumber = "\nVoiceMailNumber = " + tm.getVoiceMailNumber();
                result = DeviceId + DeviceSoftwareVersion + Line1Number + NetworkCountryIso + NetworkOperator + NetworkOperatorName + NetworkType + PhoneType + SimCountryIso + SimOperator + SimOperatorName + SimSerialNumber + SimState + SubscriberId + VoiceMailNumber;
            } catch (Exception e)
            {
                LogTool.s(e);
            }
            return result;
        }

        // Renders the full stack trace into a string first, then tries the local file and the
        // server in separate try blocks, so a failed file write does not stop the upload.
        public void upError(Throwable ex)
        {
            try
            {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                ex.printStackTrace(pw);
                try
                {
                    saveErrorToSdcard(ex);
                } catch (Exception e)
                {
                    LogTool.s(e);
                }
                try
                {
                    saveErrorToServer(sw.toString());
                } catch (Exception e)
                {
                    LogTool.s(e);
                }

            } catch (Exception e)
            {
                LogTool.s(e);
            }
        }

        public void saveErrorToServer(String s)
        {
            WebTool.getIntance().feedback("error", getPhoneState() + "\r\n\n**********************************************\n\r\n" + s, null);
        }

        // Appends to atem.txt under Common.getCachePath(), creating it if needed. If that file
        // cannot be opened, it falls back to an app-private atem.txt opened with MODE_APPEND. If
        // both fail, it logs and returns without writing.
        public void saveErrorToSdcard(Throwable ex)
        {
            FileWriter fos = null;
            try
            {
                File f = new File(Common.getCachePath() + "/atem.txt");
                if (!f.exists())
                    f.createNewFile();
                fos = new FileWriter(f, true);
            } catch (Exception e)
            {
            }
            if (fos == null)
            {
                try
                {
                    fos = new FileWriter(App.getApp().openFileOutput("atem.txt", Context.MODE_APPEND).getFD());
                } catch (Exception e)
                {
                    LogTool.s(e);
                    return;
                }
            }
            try
            {

                // Each entry is a run of blank lines, a star separator, the local date and the
                // stack trace; closing the PrintWriter flushes it to the file.
                PrintWriter pw = new PrintWriter(fos);
                pw.append("\n\n\n\n\n\n");
                pw.append("***********************************************");
                pw.append(new java.util.Date().toLocaleString());
                ex.printStackTrace(pw);
                pw.close();
                fos.close();
            } catch (Exception e)
            {
                LogTool.s(e);
            }
        }
    };
    public final String action_exit = "action_exit";


    /**
     * app must be assigned before the init calls below, since they use getApp. The main thread is
     * raised to top priority, and its previous crash handler is saved before the app's own handler
     * replaces it.
     */
    @Override
    public void onCreate()
    {
        super.onCreate();
        app = this;
        ui_handler = new Handler();
        LogTool.s("程序启动了");
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        defaultUnHandler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler(App.uncaughtExceptionHandler);
        ImageHelper.a0_getInstance(null);
        initAttri();
        initAddress();
        initLogic();

    }

    /**
     * Stored-version housekeeping. With no recorded version (zero or less), the saved pwd and euid
     * are blanked and the cached UserInfo.ser is deleted. Below 168, the serialized
     * TuiSongDatatore file is deleted. The current version is then recorded, so the next launch
     * compares against it. For example, a stored 150 deletes the file once and is then overwritten
     * by the installed version code.
     */
    public void initLogic()
    {
        int lastVersion = Common.getModifyVersionCode();
        if (lastVersion <= 0)
        {
            SharedPreferences sharedPreferences = App.getApp().getSharedPreferences("user_info", Context.MODE_PRIVATE);
            sharedPreferences.edit().putString("pwd", "").commit();
            sharedPreferences.edit().putString("euid", "").commit();
            Common.deleFileInInCurrentThread(Common.getCachePath() + "UserInfo.ser");
        }
        if (Common.getModifyVersionCode() < 168)
        {
            // The file name is the text of Class.toString(), which is "class " followed by the
            // fully qualified name.
            Common.deleFileInInCurrentThread(Common.getCachePath() + "/obj/" + TuiSongDatatore.class.toString());
        }
        Common.setModifyVersionCode(Common.getAndroidVersionCode());

        TuisongDBManager.initialize(this);
    }

    /**
     * Caches screen size and a unique id in Common, then picks the emoji scale by screen height.
     * For example, a 1920-pixel-high screen fails the 2000 test, passes 1600 and gets 55.
     */
    public void initAttri()
    {
        Common.SCREENW = Common.screenW();
        Common.SCREENH = Common.screenH();
        Common.UUID = Common.getUniqueId();
        // 按屏幕高度设置表情缩放尺寸
        if (Common.SCREENH >= 2000)
        {
            BiaoQing.scaleBiaoqingSize = 80;
        } else if (Common.SCREENH >= 1600)
        {
            BiaoQing.scaleBiaoqingSize = 55;
        } else if (Common.SCREENH >= 1280)
        {
            BiaoQing.scaleBiaoqingSize = 45;
        } else
        {
            BiaoQing.scaleBiaoqingSize = 35;
        }
        // Two low-priority loader threads serve the newest request first (LIFO). Disk files are
        // named by MD5 in the app files directory, and in-memory images are limited to 480x800.
        // The LRU memory cache is one eighth of the maximum heap, e.g. 32 MB when maxMemory is 256
        // MB.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPriority(Thread.NORM_PRIORITY - 2).threadPoolSize(2).diskCache(new UnlimitedDiskCache(getFilesDir())).diskCacheFileNameGenerator(new Md5FileNameGenerator()).diskCacheSize(50 * 1024 * 1024).diskCacheFileCount(100).tasksProcessingOrder(QueueProcessingType.LIFO).memoryCache(new LruMemoryCache((int) (Runtime.getRuntime().maxMemory() / 8))).memoryCacheExtraOptions(480, 800).build();
// Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);


    }


    /**
     * Sends the action_exit broadcast, then calls a9_destoryAll on the ImageHelper instance. It
     * does not end the process itself.
     */
    public void exit()
    {
        Intent exit = new Intent();
        exit.setAction(action_exit);
        sendBroadcast(exit);
        ImageHelper.a0_getInstance().a9_destoryAll();
        LogTool.s("退出程序");
    }

    public static App getApp()
    {
        return app;
    }

    /**
     * Runs the address load on a ThreadManager worker instead of blocking onCreate.
     */
    private void initAddress()
    {
        ThreadManager.execute(new Runnable()
        {
            @Override
            public void run()
            {
                LocList.MyXMlParser.Address.getAddress();
            }
        });
    }

    /**
     * Entries stay here, strongly referenced, until removeData is called with an Intent carrying
     * the same "hashCode" extra.
     */
    HashMap<Integer, Object> dataMap = new HashMap<>();

    /**
     * Uses intent.hashCode() as the map key and stores the same int as the "hashCode" extra. The
     * Intent delivered to the started Activity therefore carries only that number, which getData
     * reads back. Calling putData again on the same Intent replaces its entry.
     */
    public static void putData(Intent intent, Object data)
    {
        int hashCode;
        try
        {
            hashCode = intent.hashCode();
            intent.putExtra("hashCode", hashCode);
            App.getApp().dataMap.put(hashCode, data);
        } catch (Exception e)
        {
            LogTool.ex(e);
        }
    }

    /**
     * Reads the "hashCode" extra (0 when absent) and returns the stored object, or null. The entry
     * is left in the map.
     */
    public static Object getData(Intent intent)
    {
        try
        {
            int hashCode = intent.getIntExtra("hashCode", 0);
            Object o = App.getApp().dataMap.get(hashCode);
            if (o != null)
                return o;
        } catch (Exception e)
        {
            LogTool.ex(e);

        }
        return null;
    }

    /**
     * The cast to T is unchecked, so a wrong T surfaces as a ClassCastException where the caller
     * assigns the result, not inside this try.
     */
    public static <T> T getIntentData(Activity activity)
    {
        T result = null;
        try
        {
            result = (T) App.getData(activity.getIntent());
        } catch (Exception e)
        {

        }
        return result;
    }

    /**
     * With no "hashCode" extra, this removes key 0.
     */
    public static void removeData(Intent intent)
    {
        try
        {
            int hashCode = intent.getIntExtra("hashCode", 0);
            App.getApp().dataMap.remove(hashCode);
        } catch (Exception e)
        {
            LogTool.ex(e);

        }

    }

    /**
     * With null data no extra is set, so getData on the returned Intent looks up key 0.
     */
    public static Intent getIntent(Object data)
    {
        Intent intent = new Intent();
        if (data != null)
            App.putData(intent, data);
        return intent;
    }

    /**
     * While the referent is alive, hashCode and toString follow it; once it is cleared, they fall
     * back to the reference object's own hash. equals treats any object with the same hash code as
     * equal.
     */
    static class MyWeakReference<T> extends WeakReference<T>
    {
        public MyWeakReference(T r)
        {
            super(r);
        }

        public MyWeakReference(T r, ReferenceQueue<? super T> q)
        {
            super(r, q);
        }

        @Override
        public int hashCode()
        {
            if (get() != null)
                return get().hashCode();
            return super.hashCode();
        }

        @Override
        public boolean equals(Object o)
        {
            return o.hashCode() == hashCode();
        }

        @Override
        public String toString()
        {
            return hashCode() + "";
        }
    }
}
