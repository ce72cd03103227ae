// Stand-in for the download library's registry of running tasks: the progress setting of each task.
package com.GarveVo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TaskRegistry {
    public static final Map<String, ProgressConfig> progressConfigs = new ConcurrentHashMap<>();

    public static ProgressConfig getProgressConfig(String taskId) {
        return progressConfigs.get(taskId);
    }
}
