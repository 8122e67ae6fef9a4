package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.appcompat.app.AppCompatDelegateImpl;

/**
 * Panel 状态的 Parcelable Creator
 *
 * <p>用于从 Parcel 中创建 {@link AppCompatDelegateImpl.PanelFeatureState.SavedState} 对象。
 *
 * @see AppCompatDelegateImpl.PanelFeatureState.SavedState
 */
public class PanelStateCreator implements Parcelable.ClassLoaderCreator {

    /**
     * 从 Parcel 中创建对象
     *
     * @param in Parcel 输入
     * @return 创建的 SavedState 对象
     */
    @Override
    public Object createFromParcel(Parcel in) {
        // The raw ClassLoaderCreator makes both factories return Object; the typed helpers below
        // do the reading.
        return readState(in);
    }

    /**
     * 从 Parcel 和 ClassLoader 创建对象
     *
     * @param in Parcel 输入
     * @param cl ClassLoader
     * @return 创建的 SavedState 对象
     */
    @Override
    public Object createFromParcel(Parcel in, ClassLoader cl) {
        // Parcel uses this overload when it has a class loader to pass along.
        return readStateWithLoader(in, cl);
    }

    /**
     * 创建指定大小的数组
     *
     * @param size 数组大小
     * @return 创建的数组
     */
    @Override
    public Object[] newArray(int size) {
        return newStateArray(size);
    }

    /**
     * 使用指定的 ClassLoader 读取状态
     *
     * @param in Parcel 输入
     * @param cl ClassLoader
     * @return 读取的 SavedState 对象
     */
    public AppCompatDelegateImpl.PanelFeatureState.SavedState readStateWithLoader(Parcel in, ClassLoader cl) {
        return AppCompatDelegateImpl.PanelFeatureState.SavedState.readFromParcel(in, cl);
    }

    /**
     * 读取状态（不指定 ClassLoader）
     *
     * @param in Parcel 输入
     * @return 读取的 SavedState 对象
     */
    public AppCompatDelegateImpl.PanelFeatureState.SavedState readState(Parcel in) {
        // Without a loader, readFromParcel receives null as its class loader.
        return AppCompatDelegateImpl.PanelFeatureState.SavedState.readFromParcel(in, null);
    }

    /**
     * 创建指定大小的 SavedState 数组
     *
     * @param size 数组大小
     * @return 创建的数组
     */
    public AppCompatDelegateImpl.PanelFeatureState.SavedState[] newStateArray(int size) {
        // Every element starts as null.
        return new AppCompatDelegateImpl.PanelFeatureState.SavedState[size];
    }
}
