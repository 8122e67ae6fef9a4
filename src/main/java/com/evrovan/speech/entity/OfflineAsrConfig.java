/*
 * Pairs a model path with a libsDir directory string. Both are plain strings, stored without
 * checking and replaceable through setters.
 */
package com.evrovan.speech.entity;

public class OfflineAsrConfig {
    private String modelPath;
    private String libsDir;

    public OfflineAsrConfig(String modelPath, String libsDir) {
        this.modelPath = modelPath;
        this.libsDir = libsDir;
    }

    public String getModelPath() {
        return modelPath;
    }

    public void setModelPath(String modelPath) {
        this.modelPath = modelPath;
    }

    public String getLibsDir() {
        return libsDir;
    }

    public void setLibsDir(String libsDir) {
        this.libsDir = libsDir;
    }
}
