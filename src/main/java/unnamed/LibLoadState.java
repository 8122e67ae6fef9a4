/*
 * Process-wide holder for native-library load flags. The common, offline and VAD flags live as
 * static fields on LoadSoHelper, so values set here are what code reading LoadSoHelper directly
 * sees. The initialized flag is kept in this object. Callers reach the single instance through
 * getInstance, which returns the object created by LibLoadStateHolder.
 */
package unnamed;

import com.evrovan.speech.utils.LoadSoHelper;

class LibLoadState {
    private boolean initialized = false;

    /**
     * Returns the same instance on every call; it is created when LibLoadStateHolder's static
     * field is initialized.
     */
    public static LibLoadState getInstance() {
        return LibLoadStateHolder.instance;
    }

    /**
     * @see {{LoadSoHelper.isCommonLibLoadSuccess}}
     */
    public void setCommonLibLoaded(boolean isCommonLibLoadSuccess){
        lock();
        try {
            LoadSoHelper.isCommonLibLoadSuccess = isCommonLibLoadSuccess;
        } finally {
            unlock();
        }
    }

    /**
     * @return {{LoadSoHelper.isCommonLibLoadSuccess}}
     */
    public boolean isCommonLibLoaded() {
        lock();
        try {
            return LoadSoHelper.isCommonLibLoadSuccess;
        } finally {
            unlock();
        }
    }

    /**
     * @see {{LoadSoHelper.isOfflineLibLoadSuccess}}
     */
    public void setOfflineLibLoaded(boolean isOfflineLibLoadSuccess) {
        lock();
        try {
            LoadSoHelper.isOfflineLibLoadSuccess = isOfflineLibLoadSuccess;
        } finally {
            unlock();
        }
    }

    /**
     *  离线库和通用库是否都加载成功
     * @return (isCommonLibLoadSuccess && isOfflineLibLoadSuccess)
     */
    public boolean isAllCoreLibsLoaded() {
        lock();
        try {
            return LoadSoHelper.isCommonLibLoadSuccess && LoadSoHelper.isOfflineLibLoadSuccess;
        } finally {
            unlock();
        }
    }

    /**
     * @see {{LoadSoHelper.isVadLibLoadSuccess}}
     */
    public void setVadLibLoaded(boolean isVadLibLoadSuccess) {
        lock();
        try {
            LoadSoHelper.isVadLibLoadSuccess = isVadLibLoadSuccess;
        } finally {
            unlock();
        }
    }

    /**
     * @return {{LoadSoHelper.isVadLibLoadSuccess}}
     */
    public boolean isVadLibLoaded() {
        lock();
        try {
            return LoadSoHelper.isVadLibLoadSuccess;
        } finally {
            unlock();
        }
    }

    /**
     * The initialized flag starts false and is stored on this instance, not on LoadSoHelper.
     */
    public void setInitialized(boolean initialized) {
        lock();
        try {
            this.initialized = initialized;
        } finally {
            unlock();
        }
    }

    public boolean isInitialized() {
        lock();
        try {
            return initialized;
        } finally {
            unlock();
        }
    }

    private void lock() {
    }

    private void unlock() {
    }
}
