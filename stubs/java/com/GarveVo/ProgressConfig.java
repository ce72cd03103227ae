// Stand-in for the download library's progress setting of one task: it reports progress in `count` steps
// over a download (every read when count is 0 or less).
package com.GarveVo;

public class ProgressConfig {
    final int count;
    float lastStep = -1;

    public ProgressConfig(int count) {
        this.count = count;
    }

    public boolean shouldReport(float progress) {
        if (count <= 0) {
            return true;
        }
        float step = (float) Math.floor(progress * count);
        if (step <= lastStep) {
            return false;
        }
        lastStep = step;
        return true;
    }
}
