// Stand-in for the download library's progress setting of one task: it reports progress in `count` steps
// over a download (every read when count is 0 or less).
package com.GarveVo;

public class v {
    final int count;
    float lastStep = -1;

    public v(int count) {
        this.count = count;
    }

    public boolean w(float progress) {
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
