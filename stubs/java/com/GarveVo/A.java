// Stand-in for the download library's registry of running tasks: the progress setting of each task.
package com.GarveVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class A {
    public static final Map<String, v> progressReport = new ConcurrentHashMap<>();

    public static v t(String taskId) {
        return progressReport.get(taskId);
    }
}
