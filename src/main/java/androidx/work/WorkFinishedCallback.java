/*
 * Declares one callback, run on a worker thread, that receives the Worker.Result of finished work.
 */
package androidx.work;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;
import android.support.annotation.WorkerThread;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface WorkFinishedCallback {
    @WorkerThread
    void onWorkFinished(@NonNull Worker.Result result);
}
