/*
 * Both entry points build a map from package name to the set of process ids it runs in. Both then
 * hand it to toProcessInfos, which turns each package into one ProcessInfo. The older path walks
 * running app processes, where one process may list several packages. The Lollipop path walks
 * running services, where one process may host several services. LinkedHashMap and LinkedHashSet
 * keep first-seen order and drop repeated pids, so each process is measured once per package.
 */
package ads.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;

import com.brivanix.antivitus.antivitusapplication.clean.memory.entity.ProcessInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Lists the other installed apps that are running, with the memory their processes use, for
 * the memory cleaner.
 */
public class ProcessScanner {

    /**
     * From the running app processes: every package of each process.
     */
    public static List<ProcessInfo> loadProcesses(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, Set<Integer>> pidsByPackage = new LinkedHashMap<String, Set<Integer>>();
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // A process listed by several packages is added under each of them, so its memory
            // counts toward every package that shares it.
            for (String packName : process.pkgList) {
                addPid(pidsByPackage, packName, process.pid);
            }
        }
        return toProcessInfos(context, am, pidsByPackage);
    }

    /**
     * From the running services, since other apps' processes are hidden from Lollipop on: the
     * package of each service and the process it runs in.
     */
    public static List<ProcessInfo> loadProcessesForLollipop(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Map<String, Set<Integer>> pidsByPackage = new LinkedHashMap<String, Set<Integer>>();
        // Integer.MAX_VALUE asks for every running service rather than a capped list.
        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
            // Two services of one package in the same process add the same pid, which the set
            // keeps only once.
            addPid(pidsByPackage, service.service.getPackageName(), service.pid);
        }
        return toProcessInfos(context, am, pidsByPackage);
    }

    private static void addPid(Map<String, Set<Integer>> pidsByPackage, String packName, int pid) {
        // The package's set is created the first time the package is seen.
        Set<Integer> pids = pidsByPackage.get(packName);
        if (pids == null) {
            pids = new LinkedHashSet<Integer>();
            pidsByPackage.put(packName, pids);
        }
        pids.add(pid);
    }

    /**
     * One checked entry per package, skipping this app and packages PackageManager does not know.
     * The size is the total PSS of the package's processes, in bytes; a process whose memory
     * info is not available counts as 0.
     */
    private static List<ProcessInfo> toProcessInfos(Context context, ActivityManager am, Map<String, Set<Integer>> pidsByPackage) {
        PackageManager pm = context.getPackageManager();
        List<ProcessInfo> result = new ArrayList<ProcessInfo>();
        for (Map.Entry<String, Set<Integer>> entry : pidsByPackage.entrySet()) {
            String packName = entry.getKey();
            // This app is left out, so it never appears in the list it offers for cleaning.
            if (packName.equals(context.getPackageName())) {
                continue;
            }
            ApplicationInfo appInfo;
            try {
                // Packages that PackageManager cannot resolve are skipped, because the label and
                // icon come from their ApplicationInfo.
                appInfo = pm.getApplicationInfo(packName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                continue;
            }
            long memSize = 0;
            for (int pid : entry.getValue()) {
                // One pid is passed per call, so the result holds one element, read at index 0.
                Debug.MemoryInfo[] memoryInfos = am.getProcessMemoryInfo(new int[]{pid});
                if (memoryInfos != null && memoryInfos[0] != null) {
                    // getTotalPss is in kilobytes, so multiplying by 1024 gives bytes; 2,048 kB
                    // adds 2,097,152.
                    memSize += memoryInfos[0].getTotalPss() * 1024L;
                }
            }
            ProcessInfo info = new ProcessInfo(packName, pm.getApplicationLabel(appInfo).toString(),
                    pm.getApplicationIcon(appInfo), memSize);
            // Every entry starts checked, so all listed apps are selected for cleaning by default.
            info.setChecked(true);
            result.add(info);
        }
        return result;
    }
}
