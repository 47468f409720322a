/*
 * Stand-in for the DCloud UniMP SDK (io.dcloud.feature.unimp): the JS function that came with an
 * event from the mini program. invoke() delivers a value to the mini program's side, where
 * getResults() reads it. A copy read back from a Parcel (an Intent extra) delivers to the same
 * place.
 */
package io.dcloud.feature.unimp;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DCUniMPJSCallback implements Parcelable {
    private static final AtomicInteger sNextId = new AtomicInteger();
    /** Delivered values by callback id, shared by a callback and its parcelled copies. */
    private static final Map<Integer, List<Object>> sResults = new ConcurrentHashMap<>();

    private final int mId;
    private final List<Object> mResults;

    public DCUniMPJSCallback() {
        this(sNextId.incrementAndGet());
    }

    private DCUniMPJSCallback(int id) {
        mId = id;
        mResults = sResults.computeIfAbsent(id, key -> new CopyOnWriteArrayList<>());
    }

    public void invoke(Object data) {
        mResults.add(data);
    }

    /** Every value delivered through this callback or a copy of it, oldest first. */
    public List<Object> getResults() {
        return mResults;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mId);
    }

    public static final Parcelable.Creator<DCUniMPJSCallback> CREATOR = new Parcelable.Creator<DCUniMPJSCallback>() {
        @Override
        public DCUniMPJSCallback createFromParcel(Parcel in) {
            return new DCUniMPJSCallback(in.readInt());
        }

        @Override
        public DCUniMPJSCallback[] newArray(int size) {
            return new DCUniMPJSCallback[size];
        }
    };
}
