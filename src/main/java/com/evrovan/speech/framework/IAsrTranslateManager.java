/*
 * Lifecycle contract for an ASR-translate manager: start, pause, stop, release.
 */
package com.evrovan.speech.framework;

public interface IAsrTranslateManager {

    void start();

    void pause();

    void stop();

    void release();
}
