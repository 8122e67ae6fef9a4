/*
 * Loads native speech libraries through LoadSoHelper and records the outcome in LibLoadState.
 * Offline loading requires an offline decoder version of at least 1 and loads the common library
 * first, then the offline one. Both read the listener's flag as soon as the load call returns. The
 * lstm-vad library is loaded on an io scheduler and its result is applied on the main thread, with
 * LibLoadState's initialized flag marking a load in progress.
 */
package unnamed;

import com.evrovan.speech.utils.LoadSoHelper;

public class VoiceLibLoader {
    public static boolean loadOfflineLib() {
        if(VoiceInputPrefs.getInstance().getOfflineDecoderVersion() >= 1) {
            LoadSoHelper loadSoHelper = LoadSoHelper.getInstance(AppContextHolder.getContext());
            // Without a helper, the last recorded state is the answer.
            if(loadSoHelper == null) {
                return LibLoadState.getInstance().isAllCoreLibsLoaded();
            } else if(!loadCommonLib()) {
                return false;
            } else if(LibLoadState.getInstance().isAllCoreLibsLoaded()) {
                return true;
            } else if(loadSoHelper.isOfflineLibExit()) {
                boolean recycleOfflineLibs = false;
                boolean isLoaded[] = new boolean[1];

                loadSoHelper.loadOfflineLib(new OfflineLibLoadListener(isLoaded));
                // Read as soon as loadOfflineLib returns. The array starts false, so if no
                // callback has run by then the load counts as failed, and that outcome is stored.
                recycleOfflineLibs = isLoaded[0];
                LibLoadState.getInstance().setOfflineLibLoaded(recycleOfflineLibs);
                return recycleOfflineLibs;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private static boolean loadCommonLib() {
        LoadSoHelper loadSoHelper = LoadSoHelper.getInstance(AppContextHolder.getContext());
        if(loadSoHelper == null) {
            return LibLoadState.getInstance().isCommonLibLoaded();
        } else if(LibLoadState.getInstance().isCommonLibLoaded()) {
            return true;
        } else if(loadSoHelper.isCommonLibExit()) {
            boolean ret = false;
            boolean isLoaded[] = new boolean[1];

            loadSoHelper.loadCommonLib(new CommonLibLoadListener(isLoaded));
            // Same rule as the offline load: the flag is read right after the call, and false is
            // stored if no success callback has run.
            ret = isLoaded[0];
            LibLoadState.getInstance().setCommonLibLoaded(ret);
            return ret;
        } else {
            return false;
        }
    }

    /**
     * Returns true only when the library is already loaded. Otherwise it starts a background load,
     * unless one is in progress, and returns false at once; the outcome shows up later in
     * LibLoadState.
     */
    public static boolean loadLstmVadAsync() {
        if (LibLoadState.getInstance().isVadLibLoaded()) {
            return true;
        } else if (LibLoadState.getInstance().isInitialized()) {
            return false;
        }

        final LoadSoHelper loadSoHelper = LoadSoHelper.getInstance(AppContextHolder.getContext());
        if(loadSoHelper == null) {
            return LibLoadState.getInstance().isVadLibLoaded();
        }
        AsyncChain.create(new EmitterAction<Integer>() {
            public void emit(Emitter<Integer> emitter) {
                VoiceLibLoader.loadLstmVadLib(loadSoHelper, emitter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.mainThread())
                .subscribe(new ResultConsumer<Integer>() {
                    public void call(Integer t) {
                        VoiceLibLoader.applyLstmVadResult(t);
                    }
                });
        return false;
    }

    private static void loadLstmVadLib(LoadSoHelper loadSoHelper, Emitter<Integer> emitter) {
        if (!emitter.isDisposed()) {
            // Result codes: -1 when another load had already started, 0 when the library file is
            // absent or the load failed, 1 on success.
            int ret = 0;
            try {
                boolean initialized = LibLoadState.getInstance().isInitialized();
                if (initialized) {
                    ret = -1;
                } else {
                    // Set before loading so that other callers back off; applyLstmVadResult clears
                    // it again.
                    LibLoadState.getInstance().setInitialized(true);
                    int[] result = new int[1];
                    if (loadSoHelper.isLstmVadLibExit()) {
                        loadSoHelper.loadLstmVadLib(new LstmVadLoadListener(result));
                        ret = result[0];
                    }
                }
                emitter.onNext(Integer.valueOf(ret));
            } catch (Throwable t) {
                ErrorReporter.report(t);
                emitter.onError(t);
                return;
            }
            if (!emitter.isDisposed()) {
                emitter.onCompleted();
            }
        }
    }

    private static void applyLstmVadResult(Integer ret) {
        // A -1 result is ignored so that the load actually running keeps the initialized flag. A 0
        // or 1 result stores the loaded state and clears the flag.
        if (ret != null && ret.intValue() >= 0) {
            boolean flag = false;
            if (ret.intValue() > 0) {
                flag = true;
            }
            LibLoadState.getInstance().setVadLibLoaded(flag);
            LibLoadState.getInstance().setInitialized(false);
        }
    }
}
