/*
 * Declares the contract of an adapter for paged views: subclasses supply the item count,
 * view-to-object matching, item lifecycle and state save and restore, while this base holds a
 * DataSetObservable in a and gives defaults for item position and page width.
 */
package b.t.a;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    public final DataSetObservable a = new DataSetObservable();

    // The observer is not kept.
    public void a(DataSetObserver observer) {
        // Synchronizes on the instance and does nothing else, so a is never touched by
        // registration.
        synchronized (this) {
        }
    }

    public abstract int getCount();

    public abstract boolean isViewFromObject(View view, Object object);

    public abstract void destroyItem(ViewGroup container, int position, Object object);

    public abstract void startUpdate(ViewGroup container);

    public abstract void setPrimaryItem(ViewGroup container, int position, Object object);

    public abstract void finishUpdate(ViewGroup container);

    public abstract Parcelable saveState();

    public abstract void restoreState(Parcelable state, ClassLoader loader);

    /**
     * Every item reports -1 unless a subclass overrides this.
     */
    public int getItemPosition() {
        return -1;
    }

    /**
     * Each page defaults to a width of 1.0.
     */
    public float getPageWidth() {
        return 1.f;
    }

}
